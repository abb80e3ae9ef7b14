package com.priletro.lab.cloud.ui.activity.impl;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.priletro.lab.R;
import com.priletro.lab.global.base.activity.BaseActivity;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

/**
 * Plays the video whose URL comes in the "videoUrl" extra.
 */
public class VideoActivity extends BaseActivity {
    private JzvdStd mVideoPlayer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
    }

    @Override
    public void initViews() {
        mVideoPlayer = findViewById(R.id.videoPlayer);
    }

    @Override
    public void initData() {
        mVideoPlayer.setUp(getIntent().getStringExtra("videoUrl"), "", Jzvd.SCREEN_WINDOW_NORMAL);
    }

    @Override
    public void onBackPressed() {
        // Back first leaves fullscreen playback.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stop playback when the screen leaves the foreground.
        Jzvd.releaseAllVideos();
    }
}
