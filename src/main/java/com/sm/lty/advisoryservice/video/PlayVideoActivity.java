/*
 * Plays the video whose local path or URL arrives in the intent, with standard playback controls,
 * starting as soon as the screen is created.
 */
package com.sm.lty.advisoryservice.video;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

import com.sm.lty.advisoryservice.R;

/**
 * 视频播放: plays the "playVideoPath" extra, a local path or a URL.
 */
public class PlayVideoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        VideoView videoView = findViewById(R.id.play_video_view);
        videoView.setMediaController(new MediaController(this));
        // The extra is read only here in onCreate, and start() follows at once, so playback begins
        // without any user input.
        videoView.setVideoPath(getIntent().getStringExtra("playVideoPath"));
        videoView.start();
    }
}
