package com.lanleria.school.video;

import android.os.Bundle;

import com.lanleria.school.videolib.videoui.XiaoVideoPlayerActivity;

/**
 * 全屏播放视频：started with the full url in "VideoUrl"; XiaoVideoPlayerActivity plays it from "videoURL".
 */
public class FullscreenActivity extends XiaoVideoPlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Handed on before super.onCreate, which reads "videoURL" in initViews.
        getIntent().putExtra("videoURL", getIntent().getStringExtra("VideoUrl"));
        super.onCreate(savedInstanceState);
    }
}
