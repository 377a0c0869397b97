// Plain stand-in for the xiaoxiao camera view's ErrorListener: does no real work, lets the app's code run;
// JCameraView calls onError() because no camera is there.
package com.xiaoxiao.camera.listener;

public interface ErrorListener {

    void onError();

    void AudioPermissionError(String error);

    void singerOptartionToast();
}
