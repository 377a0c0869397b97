/*
 * Publishes a text post with optional photos and an anonymity flag. initViews attaches two
 * presenters to this activity, and their results come back through the PublishView and
 * UploadMultifileView callbacks. Pressing publish checks the text and shows a progress HUD. It
 * then either uploads the photos first or submits straight away. A successful upload fills
 * uploadList and then calls submitCircle, so photos always finish uploading before the post is
 * sent. The HUD is dismissed by the error callbacks and by publish success, which also closes the
 * screen.
 */
package com.lanleria.school.ui.activity;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.lanleria.school.R;
import com.lanleria.school.entity.SimpleEntity;
import com.lanleria.school.helper.MatisseGlideEngine;
import com.lanleria.school.presenter.PublishPresenter;
import com.lanleria.school.presenter.UploadMultifilePresenter;
import com.lanleria.school.util.ToastUtil;
import com.lanleria.school.view.PublishView;
import com.lanleria.school.view.UploadMultifileView;
import com.lanleria.school.widget.BGASortableNinePhotoLayout;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.ArrayList;
import java.util.List;

public class PublishMomentActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,
        BGASortableNinePhotoLayout.Delegate ,PublishView ,UploadMultifileView {


    private RadioGroup mRadioGroup;
    private EditText mLoveContentET;
    private BGASortableNinePhotoLayout mPhotosSnpl;
    /**
     * Server-side paths from the last successful upload; submitCircle joins them into the pic
     * parameter.
     */
    private List<String> uploadList = new ArrayList<String>();
    private Button publishBtn;
    private UploadMultifilePresenter filePresenter;
    private PublishPresenter mPresenter;
    /**
     * Request code for MomentCategoryActivity; it differs from the photo picker's code 22, which
     * is the one onActivityResult matches.
     */
    private static final int Request_Mark_Code=300;
    private SVProgressHUD progressHUD;
    /**
     * Anonymity flag sent with the post: 1 when the yes radio is checked, 0 for no; it stays 0
     * until the group reports a change.
     */
    private int isNiMing;


    @Override
    public int setLayout() {
        return R.layout.activity_publish_moment;
    }

    @Override
    public void initViews() {
        progressHUD = new SVProgressHUD(this);
        mLoveContentET= (EditText) findViewById(R.id.et_love_content);
        mPhotosSnpl = (BGASortableNinePhotoLayout) findViewById(R.id.snpl_moment_add_photos);
        mRadioGroup= (RadioGroup) findViewById(R.id.rg_nim);
        publishBtn = (Button) findViewById(R.id.btn_publish);
        filePresenter = new UploadMultifilePresenter();
        // Each presenter is attached to this activity so its upload or publish result comes back
        // through the callbacks below.
        filePresenter.onAttach(this);
        mPresenter=new PublishPresenter();
        mPresenter.onAttach(this);
    }

    @Override
    public void setListener() {
        mRadioGroup.setOnCheckedChangeListener(this);
        mPhotosSnpl.setDelegate(this);
        publishBtn.setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
            if(checkedId==R.id.rb_nim_no){
                isNiMing=0;
            }else if(checkedId==R.id.rb_nim_yes){
                isNiMing=1;
            }
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.btn_publish){
            publishCircle();
        }else if(v.getId()==R.id.rl_love_tag){
            Intent intent = new Intent(PublishMomentActivity.this, MomentCategoryActivity.class);
            startActivityForResult(intent,Request_Mark_Code);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 22 is the request code passed to choosePicture from onClickAddNinePhotoItem; the
        // picker's selected paths are appended to the photo grid.
        if (requestCode == 22 && resultCode == RESULT_OK) {
            mPhotosSnpl.addMoreData((ArrayList<String>) Matisse.obtainPathResult(data));
        }
    }

    private void publishCircle() {
        // Whitespace-only text trims to empty and is rejected with a toast before any network work
        // starts.
        String content = mLoveContentET.getText().toString().trim();
        if(content==null||content.length()==0){
            ToastUtil.showLongToast(PublishMomentActivity.this,"内容不能为空");
            return;
        }
        // The HUD stays up across both the upload and the publish request; only the error
        // callbacks and publish success dismiss it.
        progressHUD.showWithStatus("发布中...");
        // With photos, submission waits for onUploadMultifileSuccess; with none, the post goes out
        // at once with an empty pic string.
        if (mPhotosSnpl.getData().size()>0) {
            uploadPicture(mPhotosSnpl.getData());
        }else{
            submitCircle();
        }
    }

    private void uploadPicture(List<String> data) {
        filePresenter.requestUploadMultifile(data);
    }



    /**
     * The text is read again here rather than passed along, so edits made while the upload runs
     * end up in the post.
     */
    private void submitCircle() {
        String content = mLoveContentET.getText().toString().trim();
        String pic="";
        if(uploadList.size()>0){
            StringBuilder builder=new StringBuilder();
            for(String s:uploadList){
                builder.append(s).append(",");
            }
            // Drops the trailing comma; for uploads a and b the builder holds "a,b," and pic
            // becomes "a,b".
            pic=builder.toString().substring(0,builder.toString().length()-1);
        }
        mPresenter.publishLove(content,pic,isNiMing);
    }

    private void choosePicture(int maxCount,int requestCode) {
        Matisse.from(PublishMomentActivity.this).choose(MimeType.ofImage())
                .theme(R.style.Matisse_Zhihu)
                .countable(true)
                .maxSelectable(mPhotosSnpl.getMaxItemCount()-mPhotosSnpl.getData().size())   //图片选择张数
                .originalEnable(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.lanleria.school.fileProvider"))
                .maxOriginalSize(2)
                .imageEngine(new MatisseGlideEngine())
                .forResult(requestCode);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // Deleting only removes the item from the grid; uploadList is rebuilt on the next
        // successful upload.
        mPhotosSnpl.removeItem(position);
    }

    @Override
    public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {

    }

    @Override
    public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models) {
        // 22 is the request code that onActivityResult checks before appending the picked paths.
        choosePicture(9, 22);
    }

    @Override
    public void onNinePhotoItemExchanged(BGASortableNinePhotoLayout sortableNinePhotoLayout, int fromPosition, int toPosition, ArrayList<String> models) {

    }



    @Override
    public void onUploadMultifileError(int errCode, String errMsg) {
        progressHUD.dismiss();
        ToastUtil.showLongToast(PublishMomentActivity.this,errMsg);
    }

    @Override
    public void onUploadMultifileSuccess(List<String> data) {
        // uploadList is cleared before adding, so a retry after an error posts only the paths from
        // this upload.
        if(data!=null&&data.size()>0){
            uploadList.clear();
            uploadList.addAll(data);
            submitCircle();
        }
    }

    @Override
    public void onPublishGoodsError(int errorCode, String errorMsg) {

    }

    @Override
    public void onPublishGoodsSuccess(SimpleEntity simpleEntity) {

    }

    @Override
    public void onPublishCircleError(int errorCode, String errorMsg) {
        progressHUD.dismiss();
        ToastUtil.showLongToast(PublishMomentActivity.this,errorMsg);
    }

    @Override
    public void onPublishCircleSuccess(SimpleEntity simpleEntity) {
        progressHUD.dismiss();
        // Shows the server's info message before closing the screen.
        ToastUtil.showLongToast(PublishMomentActivity.this,simpleEntity.getInfo());
        finish();
    }
}
