// Plain stand-in for the xiaoxiao camera view's JCameraView: does no real work, lets the app's code run;
// shows "没有可用的相机" and, on doInitView and onResume, reports through the ErrorListener that no camera
// is there.
package com.xiaoxiao.camera;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xiaoxiao.camera.listener.ErrorListener;
import com.xiaoxiao.camera.listener.JCameraListener;

public class JCameraView extends FrameLayout {

    private ErrorListener errorListener;
    private JCameraListener cameraListener;

    public JCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        TextView message = new TextView(context);
        message.setText("没有可用的相机");
        message.setTextColor(Color.WHITE);
        message.setGravity(Gravity.CENTER);
        addView(message, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void doInitView() {
        reportNoCamera();
    }

    public void setDuration(int millis) {
    }

    public void setSaveVideoPath(String path) {
    }

    public void setFeatures(int features) {
    }

    public void setMediaQuality(int quality) {
    }

    public void setShowMode(int mode, int count) {
    }

    public void setErrorLisenter(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setJCameraLisenter(JCameraListener cameraListener) {
        this.cameraListener = cameraListener;
    }

    /**
     * In this stub onResume opens no camera. It only posts onError to the ErrorListener, whereas
     * the real view starts the camera preview here.
     */
    public void onResume() {
        reportNoCamera();
    }

    public void onPause() {
    }

    private void reportNoCamera() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (errorListener != null) {
                    errorListener.onError();
                }
            }
        });
    }
}
