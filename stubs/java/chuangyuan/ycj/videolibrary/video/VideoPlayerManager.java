// Plain stand-in for the chuangyuan video library's VideoPlayerManager: does no real work, lets the app's
// code run; Builder makes an ExoUserPlayer for a view, the lifecycle calls have nothing to act on.
package chuangyuan.ycj.videolibrary.video;

import android.content.res.Configuration;

import chuangyuan.ycj.videolibrary.widget.VideoPlayerView;

public class VideoPlayerManager {

    private static final VideoPlayerManager INSTANCE = new VideoPlayerManager();

    private VideoPlayerManager() {
    }

    public static VideoPlayerManager getInstance() {
        return INSTANCE;
    }

    public void onResume() {
    }

    public void onPause(boolean isPause) {
    }

    public void onDestroy() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public static class Builder {

        private final VideoPlayerView view;

        public Builder(int type, VideoPlayerView view) {
            this.view = view;
        }

        public ExoUserPlayer create() {
            return new ExoUserPlayer(view);
        }
    }
}
