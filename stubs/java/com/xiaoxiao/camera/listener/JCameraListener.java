// Plain stand-in for the xiaoxiao camera view's JCameraListener: does no real work, lets the app's code
// run; with no camera nothing is ever captured or recorded, so it is never called.
package com.xiaoxiao.camera.listener;

import android.graphics.Bitmap;
import android.net.Uri;

import java.util.List;

public interface JCameraListener {

    void captureSuccess(Bitmap bitmap);

    void recordSuccess(String url, Bitmap firstFrame);

    void quit();

    void captureSuccess(List<Uri> data);

    void editImage(Bitmap bitmap);

    void onQuickCapture(Bitmap bitmap);
}
