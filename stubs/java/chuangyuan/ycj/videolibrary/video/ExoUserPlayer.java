// Plain stand-in for the chuangyuan video library's ExoUserPlayer: does no real work, lets the app's code
// run; it keeps the URI it is given and plays nothing (the view keeps showing the preview image).
package chuangyuan.ycj.videolibrary.video;

import android.content.res.Configuration;

import chuangyuan.ycj.videolibrary.listener.VideoInfoListener;
import chuangyuan.ycj.videolibrary.widget.VideoPlayerView;

public class ExoUserPlayer {

    private final VideoPlayerView playerView;
    private String playUri;
    private VideoInfoListener videoInfoListener;

    ExoUserPlayer(VideoPlayerView playerView) {
        this.playerView = playerView;
    }

    public void setPlayUri(String uri) {
        this.playUri = uri;
    }

    public void startPlayer() {
    }

    public void hideControllerView(boolean hide) {
    }

    public void setSeekBarSeek(boolean seek) {
    }

    public void addVideoInfoListener(VideoInfoListener listener) {
        this.videoInfoListener = listener;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    /** Nothing is in full screen to leave, so back is not consumed: true lets the screen close. */
    public boolean onBackPressed() {
        return true;
    }
}
