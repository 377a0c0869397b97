/*
 * Lets the user write a circle post with a character counter out of 150, attach images or one
 * video, pick a mark and set whether it is anonymous, then publish it. Media come from an album
 * picker or a video recorder, both opened from a chooser dialog, and arrive in onActivityResult,
 * which adds them to the sortable grid. Publishing takes two steps: if the grid has items,
 * UploadMultifilePresenter uploads them, and its success callback stores the returned URLs in
 * uploadList and calls submitCircle. submitCircle passes the text, the joined URLs, the mark and
 * the anonymity flag to PublishPresenter. The progress HUD opened before uploading is closed by
 * either presenter's error callback or by the final success, which broadcasts and finishes.
 */
package com.lanleria.school.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.lanleria.school.R;
import com.lanleria.school.callback.PermissionCallBack;
import com.lanleria.school.entity.SimpleEntity;
import com.lanleria.school.helper.MatisseGlideEngine;
import com.lanleria.school.presenter.PublishPresenter;
import com.lanleria.school.presenter.UploadMultifilePresenter;
import com.lanleria.school.util.ToastUtil;
import com.lanleria.school.videolib.CameraResult;
import com.lanleria.school.videolib.videoui.MediaChooseDialog;
import com.lanleria.school.videolib.videoui.VideoCameraActivity;
import com.lanleria.school.view.PublishView;
import com.lanleria.school.view.UploadMultifileView;
import com.lanleria.school.widget.BGASortableNinePhotoLayout;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.ArrayList;
import java.util.List;

public class PublishCircleActivity extends BaseActivity implements BGASortableNinePhotoLayout.Delegate,View.OnClickListener,RadioGroup.OnCheckedChangeListener,PublishView,UploadMultifileView {

    /**
     * Request codes that tell the album picker, video recorder and mark screen results apart in
     * onActivityResult.
     */
    private static final int REQUST_CAMERA_CODE=0xFF21;
    private static final int REQUST_ALBUM_CODE=0xFF22;
    private static final int Request_Mark_Code=300;
    private EditText mCircleContent;
    private TextView mCountHint;
    private BGASortableNinePhotoLayout mPhotosSnpl;
    private RelativeLayout markRL;
    private TextView markTV;
    private RadioGroup mRadioGroup;
    private Button publishBtn;


    private ArrayList<String> selectedList=new ArrayList<>();
    private UploadMultifilePresenter filePresenter;
    /**
     * Server URLs from the last successful upload; submitCircle joins them into the image field,
     * so the list is cleared when publishing without media.
     */
    private List<String> uploadList=new ArrayList<>();
    private PublishPresenter mPresenter;
    /**
     * 0 or 1 from the anonymity radio group, sent as the last publish argument; it stays 0 until
     * the group reports a change.
     */
    private int isNiMing;
    private SVProgressHUD progressHUD;

    @Override
    public void initViews() {
        progressHUD=new SVProgressHUD(this);
        mCircleContent=(EditText)findViewById(R.id.et_publish_circle);
        mCountHint=(TextView)findViewById(R.id.tv_count_hint);
        mPhotosSnpl=(BGASortableNinePhotoLayout)findViewById(R.id.snpl_moment_add_photos);
        markRL=(RelativeLayout) findViewById(R.id.rl_mark);
        markTV=(TextView)findViewById(R.id.tv_mark);
        mRadioGroup=(RadioGroup)findViewById(R.id.rg_nim);
        publishBtn=(Button)findViewById(R.id.btn_publish);

        // Both presenters are attached with this activity as their view, so their results come
        // back through the UploadMultifileView and PublishView callbacks below.
        filePresenter=new UploadMultifilePresenter();
        filePresenter.onAttach(this);

        mPresenter=new PublishPresenter();
        mPresenter.onAttach(this);

        // Nothing here acts on the permission result, since both callbacks are empty, so the
        // screen carries on either way.
        checkPermission();
    }


    @Override
    public void setListener() {
        mCircleContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
               // Shows the current length against 150; for example, 12 characters gives "12/150".
               // This watcher only updates the counter and does not stop further typing.
               int count=s.length();
               mCountHint.setText(count+"/150");
            }
        });

        mPhotosSnpl.setDelegate(this);
        publishBtn.setOnClickListener(this);
        markRL.setOnClickListener(this);

        mRadioGroup.setOnCheckedChangeListener(this);
    }



    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.btn_publish){
            publishCircle();
        }else if(v.getId()==R.id.rl_mark){
            Intent intent=new Intent(this,CircleCategoryActivity.class);
            // The chosen mark comes back as the "MarkName" extra under Request_Mark_Code.
            startActivityForResult(intent,Request_Mark_Code);
        }
    }


    /**
     * 是否匿名
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if(checkedId==R.id.rb_nim_no){
            isNiMing=0;
        }else if(checkedId==R.id.rb_nim_yes){
            isNiMing=1;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUST_ALBUM_CODE && resultCode == RESULT_OK) {//打开相册
            // Only the first returned path sets the grid limit: if it contains ".mp4", the grid is
            // cut to one item so a video stands alone; otherwise up to nine images are allowed.
            String videoUrl= Matisse.obtainPathResult(data).get(0);
            if(videoUrl.contains(".mp4")){
                mPhotosSnpl.setMaxItemCount(1);
            }else{
                mPhotosSnpl.setMaxItemCount(9);
            }
            mPhotosSnpl.addMoreData((ArrayList<String>) Matisse.obtainPathResult(data));
        } else if(requestCode==REQUST_CAMERA_CODE && resultCode==RESULT_OK){
            // The recorder returns a CameraResult under the "data" extra; its video URI path is
            // added as the last grid item, and the same .mp4 test sets the limit.
            CameraResult result= data.getParcelableExtra("data");
            String videoUrl=result.getVideoUri().getPath();
            if(videoUrl.contains(".mp4")){
                mPhotosSnpl.setMaxItemCount(1);
            }else{
                mPhotosSnpl.setMaxItemCount(9);
            }
            mPhotosSnpl.addLastItem(result.getVideoUri().getPath());
        }else if(requestCode==Request_Mark_Code && resultCode==RESULT_OK){
            String content=data.getStringExtra("MarkName");
            // The label text also serves as the selection state: publishCircle rejects the post
            // while it still reads the placeholder "请选择标签".
            markTV.setText(content);
        }
    }

    /**
     * 请求各个接口的权限
     */
    private void checkPermission() {
        String[] permissions={
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_LOGS,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.SET_DEBUG_APP,
                Manifest.permission.SYSTEM_ALERT_WINDOW,
                Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.WRITE_APN_SETTINGS,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.MODIFY_AUDIO_SETTINGS
        };

        requestPermission(100, permissions, new PermissionCallBack() {
            @Override
            public void onPermissionGranted(int requestCode, List<String> permissions) {

            }

            @Override
            public void onPermissionDenied(int requestCode, List<String> permissions) {

            }
        });
    }


    /**
     * Checks first that the trimmed content is not empty and that the mark label differs from its
     * placeholder; each failure shows a toast and returns before the HUD appears.
     */
    private void publishCircle() {
        String content=mCircleContent.getText().toString().trim();
        if(content==null || content.length()==0){
            ToastUtil.showLongToast(this,"圈子内容不能为空");
            return;
        }

        String markName=markTV.getText().toString().trim();
        if(markName.equalsIgnoreCase("请选择标签")){
            ToastUtil.showLongToast(this,"请选择标签");
            return;
        }
        progressHUD.showWithStatus("发布中...");
        // With media, submission waits for onUploadMultifileSuccess. Without media, uploadList is
        // emptied first so URLs from an earlier upload are not reused, and the circle is submitted
        // at once.
        if(mPhotosSnpl.getData().size()>0){
            uploadPicture(mPhotosSnpl.getData());
        }else{
            uploadList.clear();
            submitCircle();
        }
    }

    /**
     * 上传图片或视频
     */
    private void uploadPicture(List<String> data) {
        filePresenter.requestUploadMultifile(data);

    }


    /**
     * 提交圈子
     */
    private void submitCircle() {
        String content=mCircleContent.getText().toString().trim();
        String markName=markTV.getText().toString().trim();
        // Joins the uploaded URLs with commas and drops the trailing comma; for example, [a.jpg,
        // b.jpg] builds "a.jpg,b.jpg," and then "a.jpg,b.jpg". With no uploads, the field stays
        // empty.
        String imgUrl="";
        if(uploadList.size()>0){
            StringBuilder stringBuilder=new StringBuilder();
            for(String url:uploadList){
                stringBuilder.append(url).append(",");
            }

            imgUrl=stringBuilder.toString().substring(0,stringBuilder.toString().length()-1);
        }
        mPresenter.publishCircle(content,imgUrl,markName,isNiMing);
    }


    /**
     * Offers album or camera: the album choice opens the Matisse picker and the camera choice
     * opens the video recorder, and both return through onActivityResult.
     */
    private void chooseMediaFile(){
        MediaChooseDialog mediaChooseDialog=new MediaChooseDialog(this);
        mediaChooseDialog.setListener(new MediaChooseDialog.DialoCheckListener() {
            @Override
            public void chooseFormAlbum() {
                choosePicture();
            }

            @Override
            public void chooseFormCamera() {
                chooseVideo();
            }
        });

        mediaChooseDialog.show();
    }


    private void choosePicture(){
        // Allows every media type. The image quota is the grid's free slots (a limit of 9 with 3
        // items gives 6), and at most one video may be picked; paths return under
        // REQUST_ALBUM_CODE, and capture uses the app's file provider authority.
        Matisse.from(this)
                .choose(MimeType.ofAll())
                .theme(R.style.Matisse_Zhihu)
                .countable(true)
                .maxSelectablePerMediaType(mPhotosSnpl.getMaxItemCount()-mPhotosSnpl.getData().size(),1)
                .originalEnable(false)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true,"com.lanleria.school.fileProvider"))
                .maxOriginalSize(2)
                .imageEngine(new MatisseGlideEngine())
                .forResult(REQUST_ALBUM_CODE);
    }


    private void chooseVideo(){
        VideoCameraActivity.launch(this, REQUST_CAMERA_CODE);
    }


    @Override
    public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // Deleting the last item resets the limit to nine, undoing the one-item limit a video set,
        // so images can be added again.
        if(models.size()==1){
            mPhotosSnpl.setMaxItemCount(9);
        }
        mPhotosSnpl.removeItem(position);
    }

    @Override
    public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {

    }

    @Override
    public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models) {
        // The grid's add cell opens the media chooser.
        chooseMediaFile();
    }


    @Override
    public void onNinePhotoItemExchanged(BGASortableNinePhotoLayout sortableNinePhotoLayout, int fromPosition, int toPosition, ArrayList<String> models) {

    }

    @Override
    public void onUploadMultifileError(int code, String msg) {
        progressHUD.dismiss();
        ToastUtil.showLongToast(this,msg);
    }

    @Override
    public void onUploadMultifileSuccess(List<String> uploadList) {
        // Submits only when URLs came back; they replace uploadList's contents so submitCircle
        // reads exactly this upload.
        if(uploadList!=null && uploadList.size()>0){
            this.uploadList.clear();
            this.uploadList.addAll(uploadList);
            submitCircle();
        }
    }


    @Override
    public void onPublishCircleError(int code, String msg) {
        progressHUD.dismiss();
        ToastUtil.showLongToast(this,msg);
    }

    @Override
    public void onPublishCircleSuccess(SimpleEntity simpleEntity) {
        progressHUD.dismiss();
        ToastUtil.showLongToast(this,simpleEntity.getInfo());
        // Announces the new circle with a broadcast on this action before closing, for any
        // receiver registered for it.
        sendBroadcast(new Intent("com.lanleria.publish.circle"));
        finish();
    }

    /**
     * These goods callbacks come from the shared PublishView interface and have nothing to do on
     * this circle screen.
     */
    @Override
    public void onPublishGoodsError(int code, String msg) {

    }

    @Override
    public void onPublishGoodsSuccess(SimpleEntity simpleEntity) {

    }

    @Override
    public int setLayout() {
        return R.layout.activity_publish_circle;
    }

    /**
     * Progress is shown through progressHUD directly, so these view hooks are empty.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
