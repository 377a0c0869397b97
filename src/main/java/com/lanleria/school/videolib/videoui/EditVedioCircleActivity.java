/*
 * Screen for publishing a video circle post. Tapping the cover opens the camera screen for a
 * result when no video is held yet, and plays the held video otherwise. onActivityResult stores
 * the returned cover and local video path. Commit first uploads that video through
 * UploadvideoMultifilePresenter. Only the upload's success callback stores the server URL and
 * calls submitCircle, which publishes the description and URL through PublishPresenter. The screen
 * closes once publishing succeeds. Both presenters are attached in initViews.
 */
package com.lanleria.school.videolib.videoui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanleria.school.R;
import com.lanleria.school.entity.SimpleEntity;
import com.lanleria.school.helper.GlideImageLoader;
import com.lanleria.school.presenter.PublishPresenter;
import com.lanleria.school.ui.activity.BaseActivity;
import com.lanleria.school.videolib.CameraResult;
import com.lanleria.school.videolib.UploadvideoMultifilePresenter;
import com.lanleria.school.videolib.utils.TextUtils;
import com.lanleria.school.videolib.utils.ToastUtils;
import com.lanleria.school.view.PublishView;
import com.lanleria.school.view.UploadMultifileView;

import java.util.ArrayList;
import java.util.List;

/**
 * @class Name:EditVedioCircleActivity
 * @describe: 创建视频圈子的activity
 */

public class EditVedioCircleActivity extends BaseActivity implements View.OnClickListener, PublishView, UploadMultifileView {
    public EditText videoDescribeEt;//视频描述
    public View commitBt; //发布
    public ImageView vedioCover;    //视频封面图
    public TextView mCountHint; //字数提示

    public PublishPresenter mPresenter;
    public UploadvideoMultifilePresenter videoPresenter;

    /**
     * Empty until a camera result arrives. Whether it is blank decides if tapping the cover
     * records a video or plays it.
     */
    public String videoLocalUrl = "";   //本地video路径
    /**
     * Set only from the first URL of a successful upload, just before submitCircle reads it.
     */
    public String videoServerUrl = "";  //服务器上传后返回的video路径

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int setLayout() {
        return R.layout.activity_edit_video_circle;
    }

    @Override
    public void initViews() {
        videoDescribeEt = (EditText) findViewById(R.id.et_video_describe_video_edit_activity);
        commitBt = findViewById(R.id.bt_commit_video_video_edit_activity);
        vedioCover = (ImageView) findViewById(R.id.iv_video_cover_video_edit_activity);
        mCountHint = (TextView) findViewById(R.id.tv_count_hint_video_edit_activity);
        videoPresenter = new UploadvideoMultifilePresenter();
        // Both presenters are attached with this activity as their view, since it implements
        // UploadMultifileView and PublishView.
        videoPresenter.onAttach(this);
        mPresenter = new PublishPresenter();
        mPresenter.onAttach(this);
    }


    @Override
    public void setListener() {
        commitBt.setOnClickListener(this);
        vedioCover.setOnClickListener(this);
        videoDescribeEt.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override public void afterTextChanged(Editable s) {
                int length = s.length();
                // Shows the current length against 150; for example, 12 characters gives 12/150.
                // This only displays the count.
                mCountHint.setText(length + "/150");
            }
        });
    }


    @Override
    public void onClick(View v) {
        if(v == commitBt){
            commitVideoMedia();
        }else if(v == vedioCover){
            if(TextUtils.isBlank(videoLocalUrl)){
                VideoCameraActivity.launch(this,INTENT_CAMERA);
            }else{
                Intent intent = new Intent(this, XiaoVideoPlayerActivity.class);
                intent.putExtra("videoURL",videoLocalUrl);
                startActivity(intent);
            }
        }
    }

    public void commitVideoMedia(){
        // With no recorded video, nothing happens and no message is shown.
        if(!TextUtils.isBlank(videoLocalUrl)){
            List<String> list = new ArrayList<>();
            list.add(videoLocalUrl);
            videoPresenter.requestUploadvideoMultifile(list);
        }

    }

    private void submitCircle(){
        String content = videoDescribeEt.getText().toString().trim();
        // The description is checked only here, after the upload has succeeded. A blank
        // description therefore still uploads the video before this toast stops publishing.
        if (TextUtils.isBlank(content)){
            ToastUtils.showBottomText(this,"圈子内容不能为空");
            return;
        }
        // Passes the trimmed text, the uploaded URL, a fixed label string and the value 1 to the
        // publish request.
        mPresenter.publishCircle(content,videoServerUrl,"校内圈子",1);
    }

    @Override public void showLoading() {

    }

    @Override public void hideLoading() {

    }

    @Override public void onUploadMultifileError(int code, String msg) {
        ToastUtils.showBottomText(this,"视频上传出错");
    }

    @Override public void onUploadMultifileSuccess(List<String> result) {
        ToastUtils.showBottomText(this,"视频上传成功");
        // Only the first returned URL is used, since a single file was uploaded. An empty or null
        // list shows the success toast but publishes nothing.
        if(result!=null&&result.size()>0){
            videoServerUrl = result.get(0);
            Log.i("aaaa",videoServerUrl);
            submitCircle();
        }
    }

    @Override public void onPublishCircleError(int code, String msg) {
        ToastUtils.showBottomText(this,"圈子上传出错");
    }

    @Override public void onPublishCircleSuccess(SimpleEntity result) {
        ToastUtils.showBottomText(this,"圈子上传成功");
        finish();
    }

    @Override public void onPublishGoodsError(int code, String msg) {

    }

    @Override public void onPublishGoodsSuccess(SimpleEntity result) {

    }


    @Override protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Handles only the camera request code, with RESULT_OK and data present. The CameraResult
        // is read from the data extra. Its cover is shown in the ImageView, and its video Uri's
        // path is kept for upload and playback.
        if(requestCode == INTENT_CAMERA && resultCode == Activity.RESULT_OK&&data!=null){
            CameraResult result = data.getParcelableExtra("data");

            new GlideImageLoader().displayImage(this,result.getImageUri(),vedioCover);
            videoLocalUrl = result.getVideoUri().getPath();
            Log.i("aaaa",videoLocalUrl);
        }
    }


    private static final int INTENT_CAMERA = 65313;

}
