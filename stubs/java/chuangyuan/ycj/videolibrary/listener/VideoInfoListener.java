// Plain stand-in for the chuangyuan video library's VideoInfoListener: does no real work, lets the app's
// code run; nothing is played here, so it is never called.
package chuangyuan.ycj.videolibrary.listener;

import com.google.android.exoplayer2.ExoPlaybackException;

public interface VideoInfoListener {

    void onPlayStart(long currPosition);

    void onLoadingChanged();

    void isPlaying(boolean playWhenReady);

    void onPlayEnd();

    void onPlayerError(ExoPlaybackException e);
}
