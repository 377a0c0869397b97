/*
 * Records a short video in a full-screen camera view, then returns the recording and a saved JPEG
 * of its first frame to the caller as an activity result. onCreate sets up the camera view and
 * registers an error listener and a capture listener. When recording succeeds, the cover image is
 * written to external storage, and gotoFinish wraps both Uris in a CameraResult and closes with
 * RESULT_OK. onStart applies full-screen flags and asks for storage, audio and camera permissions.
 * The camera view is resumed and paused with the activity, and resumed again once all three
 * permissions are granted.
 */
package com.lanleria.school.videolib.videoui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.xiaoxiao.camera.JCameraView;
import com.xiaoxiao.camera.listener.ErrorListener;
import com.xiaoxiao.camera.listener.JCameraListener;
import com.lanleria.school.R;
import com.lanleria.school.videolib.CameraResult;
import com.lanleria.school.videolib.utils.ImageUtils;
import com.lanleria.school.videolib.utils.ToastUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 录制视频的Activity
 */

public class VideoCameraActivity extends AppCompatActivity {

    /**
     * Operation mode placed in the CameraResult when a video was recorded; recordSuccess is the
     * only place that passes it to gotoFinish.
     */
    public static final int OPT_MODE_VIDEO = 2;

    private JCameraView jCameraView;
    /**
     * Request code that links the request in getPermissions to the check in
     * onRequestPermissionsResult; results under any other code are ignored.
     */
    private final int GET_PERMISSION_REQUEST = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the window extend past the screen decorations, so the camera preview can also cover
        // the status bar area.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_video_jcamera);
        jCameraView = (JCameraView) findViewById(R.id.jcameraview);
        jCameraView.doInitView();
        jCameraView.setDuration(11000);
        //设置视频保存路径
        jCameraView.setSaveVideoPath(Environment.getExternalStorageDirectory().getPath() + File.separator + "XiaoxiaoVedio");

        jCameraView.setFeatures(258);
        jCameraView.setMediaQuality(1600000);
        jCameraView.setShowMode(65280, 5);
        // The error callbacks only log, except singerOptartionToast, which shows a short toast;
        // none of them sets a result or closes the activity.
        jCameraView.setErrorLisenter(new ErrorListener() {
            @Override
            public void onError() {
                //错误监听
                Log.i("CJT", "open camera error");
            }

            @Override
            public void AudioPermissionError(String error) {
                Log.i("CJT", "AudioPermissionError");
            }

            @Override
            public void singerOptartionToast() {
                ToastUtils.showText(VideoCameraActivity.this, "不能拍照哦");
            }
        });
        //JCameraView监听
        jCameraView.setJCameraLisenter(new JCameraListener() {
            // A single photo is only logged here; this activity returns a result only for recorded
            // videos.
            @Override
            public void captureSuccess(Bitmap bitmap) {
                //获取图片bitmap
                Log.i("JCameraView", "bitmap = " + bitmap.getWidth());


            }

            // Runs when a recording ends: it saves the first frame as a cover JPEG named by the
            // current time in a temp images folder on external storage, parses url into a Uri, and
            // hands both Uris to gotoFinish, which closes the activity.
            @Override
            public void recordSuccess(final String url, Bitmap firstFrame) {
                //获取视频路径

                Log.i("JCameraView", "recordSuccess = " + url);
                //视频封面
                String imagePath = Environment.getExternalStorageDirectory() + File.separator + "xiaoxiao/tempImages/" + getImageFileNameByData();
                // The Uri is built from the path before the bitmap is written; it points at the
                // file that saveBitmap is asked to create at JPEG quality 100.
                Uri videoImage = Uri.fromFile(new File(imagePath));
                //保存封面
                ImageUtils.saveBitmap(firstFrame, imagePath, Bitmap.CompressFormat.JPEG, 100);
                Uri videoUri = Uri.parse(url);
                gotoFinish(OPT_MODE_VIDEO, videoImage, videoUri);


            }


            // Closes without calling setResult, so the caller receives RESULT_CANCELED and no
            // data.
            @Override
            public void quit() {
                //退出按钮
                finish();
            }

            // Shows one toast per returned Uri; an empty list shows nothing and sets no result.
            @Override
            public void captureSuccess(List<Uri> data) {
                //多图处理
                for (Uri o : data) {
                    Toast.makeText(VideoCameraActivity.this, o.toString(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void editImage(Bitmap bitmap) {
                // Only reports the bitmap on screen and in the log; the activity stays open.
                ToastUtils.showBottomText(VideoCameraActivity.this, bitmap.toString());
                Log.i("JCameraView", "editImage: " + bitmap);
            }

            @Override
            public void onQuickCapture(Bitmap bitmap) {
                //快速拍照监听
                Log.i("JCameraView", "onQuickCapture: " + bitmap);
            }
        });
    }

    // 使用系统当前日期加以调整作为照片的名称
    private String getImageFileNameByData() {
        // The pattern gives 17 digits (four for the year, then two each for month, day, 24-hour
        // hour, minute and second, then three for milliseconds), and ".jpg" is appended. It uses
        // the default time zone, and two covers saved in the same millisecond get the same name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String date = dateFormat.format(new Date());
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(date);
        stringBuilder.append(".jpg");
        return stringBuilder.toString();
    }

    /**
     * Packs the mode and both Uris into a CameraResult under the extra key "data" and closes;
     * callers read the result back from that key in onActivityResult.
     */
    private void gotoFinish(int optMode, Uri imageUri, Uri videoUri) {

        CameraResult result = new CameraResult();
        result.setOptMode(optMode);
        result.setVideoUri(videoUri);
        result.setImageUri(imageUri);
        Intent data = new Intent();
        data.putExtra("data", result);
        // Set before finish() so the result is delivered when the activity closes.
        setResult(RESULT_OK, data);
        finish();
    }


    @Override
    protected void onStart() {
        super.onStart();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From KitKat on, sticky immersive mode hides the status and navigation bars; a swipe
            // shows them only briefly before they hide again.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION //隐藏虚拟键盘
                    | View.SYSTEM_UI_FLAG_FULLSCREEN //全屏
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        } else {
            // Earlier versions can only hide the status bar.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        // Runs on every start, so permissions are checked again after the user comes back from
        // settings or another app.
        getPermissions();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the camera view with the activity; onPause stops it again, so the camera is held
        // only while the activity is in the foreground.
        jCameraView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        jCameraView.onPause();
    }

    /**
     * Below API 23, permissions are granted at install time, so nothing is asked. Otherwise, if
     * any of the three is missing, a single request asks for all three.
     */
    private void getPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkWritePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int checkAudioPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
            int checkCAMERAPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            if (checkWritePermission != PackageManager.PERMISSION_GRANTED
                    || checkAudioPermission != PackageManager.PERMISSION_GRANTED
                    || checkCAMERAPermission != PackageManager.PERMISSION_GRANTED) {
                // The order of this array fixes the indices read in onRequestPermissionsResult: 0
                // for storage, 1 for audio, 2 for the camera.
                ActivityCompat.requestPermissions(this, new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.CAMERA},
                        GET_PERMISSION_REQUEST);
            }
        }
    }


    /**
     * Counts the denied permissions among the three results. If none are denied, the camera view
     * is resumed; otherwise a toast sends the user to the permission settings and the activity
     * closes. For example, storage granted, audio denied and camera granted gives size 1, so the
     * activity finishes.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == GET_PERMISSION_REQUEST) {
            int size = 0;
            // An empty results array, which Android delivers when the request is interrupted,
            // leaves the activity as it is.
            if (grantResults.length >= 1) {
                int writeResult = grantResults[0];
                //读写内存权限
                boolean writeGranted = writeResult == PackageManager.PERMISSION_GRANTED;

                int recordPermissionResult = grantResults[1];
                boolean recordPermissionGranted = recordPermissionResult == PackageManager.PERMISSION_GRANTED;

                int cameraPermissionResult = grantResults[2];
                boolean cameraPermissionGranted = cameraPermissionResult == PackageManager.PERMISSION_GRANTED;

                if (!writeGranted) {
                    size++;
                }
                //录音权限
                if (!recordPermissionGranted) {
                    size++;
                }
                //camera
                if (!cameraPermissionGranted) {
                    size++;
                }
                if (size == 0) {
                    // Restarts the camera view now that all three permissions are granted.
                    jCameraView.onResume();
                } else {
                    Toast.makeText(getApplicationContext(), "请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
                    finish();
                }

            }
        }

    }

    /**
     * Starts this activity for a result under reqCode; a null caller is silently ignored. The
     * options bundle is empty, so the intent carries no extras.
     */
    public static void launch(Activity from, int reqCode) {
        if (from == null) return;
        Bundle options = new Bundle();
        Intent intent = new Intent(from, VideoCameraActivity.class);
        intent.putExtras(options);
        from.startActivityForResult(intent, reqCode);
    }

}
