// Plain stand-in for ExoPlayer's ExoPlaybackException: does no real work, lets the app's code run; the
// error a VideoInfoListener would be told about (nothing is played here, so it never is).
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {

    public ExoPlaybackException(String message) {
        super(message);
    }
}
