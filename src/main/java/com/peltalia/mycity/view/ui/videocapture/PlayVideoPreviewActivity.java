/*
 * Plays a local video file, named by the "filePath" intent extra, in an ExoPlayer view that loops
 * forever and shows on-screen controls. onCreate builds the player through initExoPlayer, which
 * sets up the view and player and then calls startVideoPlayer to load and start the media. onStop
 * releases the player and clears the field, and onStart rebuilds it whenever the field is null, so
 * a player exists only between start and stop.
 */
package com.peltalia.mycity.view.ui.videocapture;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.Player;
import com.peltalia.mycity.R;

public class PlayVideoPreviewActivity extends AppCompatActivity {


    private PlayerView playVideoPlayerView;
    private SimpleExoPlayer player;


    /**
     * Listener attached to each player built here; both callbacks only defer to the default
     * behaviour.
     */
    private final Player.DefaultEventListener eventListener = new Player.DefaultEventListener() {


        @Override
        public void onPlayerError(ExoPlaybackException error) {
            super.onPlayerError(error);
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            super.onPlayerStateChanged(playWhenReady, playbackState);
        }
    };


    /**
     * Needs playVideoPlayerView to be found first. The view is bound to the new player before
     * playback starts, and the track selector is handed to the factory to choose tracks.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initExoPlayer(String localFileName) {
        playVideoPlayerView.requestFocus();
        playVideoPlayerView.setUseController(true);
        DefaultTrackSelector bandwidthMeter = new DefaultTrackSelector();
        player = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(this), bandwidthMeter);
        playVideoPlayerView.setPlayer(player);
        // Set resize mode to ensure video fit to the screen
        playVideoPlayerView.setResizeMode(3);
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        player.addListener(eventListener);
        startVideoPlayer(localFileName);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video_preview_screen);
        playVideoPlayerView = findViewById(R.id.player_view);


        String filePathStr = "filePath";
        // The player is built here, and again in onStart after onStop has released it.
        if (player == null) {
            initExoPlayer(getIntent().getStringExtra(filePathStr));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (player == null) {
            initExoPlayer(getIntent().getStringExtra("filePath"));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // No null check is needed here because onStart rebuilds the player whenever the field is
        // null, so every stop follows a build.
        player.release();
        player = null;

    }

    /**
     * Needs player to be non-null. The path string is parsed as a URI and read through a default
     * data source with a fixed user agent. Play-when-ready is set before prepare, so playback
     * begins as soon as enough media is buffered.
     */
    public void startVideoPlayer(String localFileName) {
        // Media source reading the local file
        ExtractorMediaSource mediaSource = new ExtractorMediaSource(Uri.parse(localFileName), new DefaultDataSourceFactory(this, "MyJaipur"), new DefaultExtractorsFactory(), null, null);
        player.setPlayWhenReady(true);
        player.prepare(mediaSource);

    }
}
