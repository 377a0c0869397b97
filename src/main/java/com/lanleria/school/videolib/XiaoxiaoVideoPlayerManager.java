/*
 * Sets up a video player bound to a given VideoPlayerView. The constructor stores the context and
 * view and calls init, which builds the ExoUserPlayer, applies the controller and seek bar
 * settings and registers an info listener. playUrlVideo needs that player, so it can only be used
 * after construction.
 */
package com.lanleria.school.videolib;

import android.content.Context;
import android.support.annotation.Nullable;

import chuangyuan.ycj.videolibrary.listener.VideoInfoListener;
import chuangyuan.ycj.videolibrary.video.ExoUserPlayer;
import chuangyuan.ycj.videolibrary.video.VideoPlayerManager;
import chuangyuan.ycj.videolibrary.widget.VideoPlayerView;

import com.google.android.exoplayer2.ExoPlaybackException;

public class XiaoxiaoVideoPlayerManager {
    /**
     * 自定义的视频核心管理器（可扩展自定义功能）
     */
    public ExoUserPlayer userPlayer;
    /**
     * 当前界面所处的上下文
     */
    public Context context;
    /**
     *   本地播放器控件
     */
    public VideoPlayerView playerView;

    public XiaoxiaoVideoPlayerManager(Context context, VideoPlayerView playerView, boolean hideController) {
        this.context = context;
        this.playerView = playerView;
        init(playerView,hideController);
    }

    /**
     * Sets the source. Playback starts here only when autoStart is true; otherwise the caller must
     * start the player later.
     */
    public  void playUrlVideo(String videoUrl, boolean autoStart){
        userPlayer.setPlayUri(videoUrl);
        if (autoStart) userPlayer.startPlayer();
    }

    public void init(VideoPlayerView playerView,boolean hideController){
        userPlayer = new VideoPlayerManager.Builder(0, playerView)
                .create();
        userPlayer.hideControllerView(hideController);
        // Seek bar seeking is turned off for every player built here.
        userPlayer.setSeekBarSeek(false);
        userPlayer.addVideoInfoListener(new VideoInfoListener() {
            @Override public void onPlayStart(long startPos) {

            }

            @Override public void onLoadingChanged() {

            }

            @Override public void isPlaying(boolean playing) {

            }

            @Override public void onPlayEnd() {
            }

            @Override public void onPlayerError(@Nullable ExoPlaybackException error) {

            }
        });
    }
}
