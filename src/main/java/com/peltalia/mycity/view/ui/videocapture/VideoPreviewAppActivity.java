/*
 * Shows a thumbnail of a recorded video whose path arrives in the "filePath" extra and offers two
 * ways on: playing it or sending it to the upload screen. Both routes pass the same path in the
 * same extra and finish this screen, so it does not stay on the back stack.
 */
package com.peltalia.mycity.view.ui.videocapture;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bumptech.glide.Glide;

import com.peltalia.customviews.PeltaliaImageView;
import com.peltalia.customviews.PeltaliaTextView;
import com.peltalia.mycity.R;
import com.peltalia.mycity.view.ui.BaseAppActivity;

import java.io.File;

public class VideoPreviewAppActivity extends BaseAppActivity {

    /**
     * The extra key is shared with the capture screen and reused for both next screens.
     */
    private String filePathStr = "filePath";
    private String filePath;

    private PeltaliaImageView videoThumbnail, videoPlayButton;
    private PeltaliaTextView sendvideo_police;

    private void initUI() {
        videoThumbnail = findViewById(R.id.videoThumbnail);
        sendvideo_police = findViewById(R.id.sendvideo_police);
        videoPlayButton = (PeltaliaImageView) findViewById(R.id.videoPlayButton);
        filePath = getIntent().getStringExtra(filePathStr);
        // Load the recorded video's thumbnail into the preview image
        Glide.with(this).load(new File(filePath)).into(videoThumbnail);
        sendvideo_police.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Sending fires only when the finger lifts and consumes that event. Other events
                // return false, so the view's own touch handling still gets them.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    sendVideotoPolice(v);
                    return true;
                }
                return false;
            }
        });
        videoPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playVideo(view);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, and the full-screen flag hides
        // the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_preview_screen);
        initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void playVideo(View view) {
        // finish removes the preview, so back from the player does not return here.
        startActivity(new Intent(this, PlayVideoPreviewActivity.class).putExtra(filePathStr, filePath));
        finish();
    }

    public void sendVideotoPolice(View view) {
        // The upload screen receives the same file path under the same key.
        startActivity(new Intent(this, UploadPlayVideoAppActivity.class).putExtra(filePathStr, filePath));
        finish();
    }
}
