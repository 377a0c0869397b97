/*
 * Plays a network video whose address and preview-image address arrive as the intent extras
 * "videoURL" and "videoPreviewImageURL". initViews finds the player view, hides its full-screen
 * control and calls initvideo. initvideo loads the preview image with Glide and starts playback
 * through a XiaoxiaoVideoPlayerManager. Resume, pause, destroy, configuration changes and back
 * presses are all passed on to that manager's userPlayer, so they depend on initvideo having run
 * first.
 */
package com.lanleria.school.videolib.videoui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import chuangyuan.ycj.videolibrary.widget.VideoPlayerView;

import com.bumptech.glide.Glide;
import com.lanleria.school.R;
import com.lanleria.school.ui.activity.BaseActivity;
import com.lanleria.school.videolib.XiaoxiaoVideoPlayerManager;

/**
 * 播放视频的Activity
 */

public class XiaoVideoPlayerActivity extends BaseActivity {

    /**
     * Overwritten from the intent in initvideo; getStringExtra returns null when the extra is
     * missing, so the empty default is lost.
     */
    public String videoURL = "";
    public String videoPreviewImageURL = "";

    public VideoPlayerView videoPlayerView;

    private XiaoxiaoVideoPlayerManager xiaoxiaoVideoPlayerManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int setLayout() {
        return R.layout.activity_simple_xiao_video_player;
    }

    @Override
    public void initViews() {

        videoPlayerView = (VideoPlayerView) findViewById(R.id.video_detail_vp);
        videoPlayerView.getExoFullscreen().setVisibility(View.GONE);
        initvideo();
    }

    public void initvideo() {

        this.videoURL = getIntent().getStringExtra("videoURL");
        this.videoPreviewImageURL = getIntent().getStringExtra("videoPreviewImageURL");

        // Loads the preview image as a bitmap into the player's preview image view while the video
        // starts.
        Glide.with(this).asBitmap().load(videoPreviewImageURL).into(videoPlayerView.getPreviewImage());

        xiaoxiaoVideoPlayerManager = new XiaoxiaoVideoPlayerManager(this, videoPlayerView, false);

        xiaoxiaoVideoPlayerManager.playUrlVideo(videoURL, false);//播放网络视频

    }

    @Override
    public void onResume() {
        super.onResume();
        xiaoxiaoVideoPlayerManager.userPlayer.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        xiaoxiaoVideoPlayerManager.userPlayer.onPause();
    }

    @Override
    protected void onDestroy() {
        // The player is released before the base class tears the activity down.
        xiaoxiaoVideoPlayerManager.userPlayer.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        xiaoxiaoVideoPlayerManager.userPlayer.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // Closes, with any shared-element transition, only when userPlayer.onBackPressed returns
        // true; because super is not called, any other press is consumed.
        if (xiaoxiaoVideoPlayerManager.userPlayer.onBackPressed()) {
            ActivityCompat.finishAfterTransition(this);
        }
    }

    @Override
    public void setListener() {

    }
}
