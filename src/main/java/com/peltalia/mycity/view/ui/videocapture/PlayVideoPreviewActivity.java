package com.peltalia.mycity.view.ui.videocapture;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.e0;
import com.google.android.exoplayer2.g_2;
import com.google.android.exoplayer2.h_2;
import com.google.android.exoplayer2.i0.c_2;
import com.google.android.exoplayer2.j;
import com.google.android.exoplayer2.k0.d_2;
import com.google.android.exoplayer2.m0.b;
import com.google.android.exoplayer2.n0.k;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.x;
import com.peltalia.mycity.R;

/**
 * Full-screen preview of a local video whose path comes from the "filePath" intent extra. Playback
 * starts as soon as the activity is created.
 */
public class PlayVideoPreviewActivity extends AppCompatActivity {


    private PlayerView playVideoPlayerView;
    private e0 player;


    private final x.a eventListener = new x.a() {


        @Override
        public void onPlayerError(h_2 error) {
            super.onPlayerError(error);
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            super.onPlayerStateChanged(playWhenReady, playbackState);
        }
    };


    @SuppressLint("ClickableViewAccessibility")
    private void initExoPlayer(String localFileName) {
        playVideoPlayerView.requestFocus();
        playVideoPlayerView.setUseController(true);
        b bandwidthMeter = new b();
        player = j.a(new g_2(this), bandwidthMeter);
        playVideoPlayerView.setPlayer(player);
        // Set resize mode to ensure video fit to the screen
        playVideoPlayerView.setResizeMode(3);
        player.X(2);
        player.k(eventListener);
        startVideoPlayer(localFileName);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video_preview_screen);
        playVideoPlayerView = findViewById(R.id.player_view);


        String filePathStr = "filePath";
        // The player is built once per activity instance; onStop releases it.
        if (player == null) {
            initExoPlayer(getIntent().getStringExtra(filePathStr));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        player.release();

    }

    /**
     * The path string is parsed as a Uri, so it must be in a form Uri.parse accepts.
     */
    public void startVideoPlayer(String localFileName) {
        // Media source reading the local file
        d_2 mediaSource = new d_2(Uri.parse(localFileName), new k(this, "MyJaipur"), new c_2(), null, null);
        player.p(true);
        player.u(mediaSource);

    }
}
