/*
 * Collects an item listing (title, description, photos, current and original price, category,
 * quantity, and the newGoods and bargain choices) and publishes it in two steps. publishGoods
 * checks the fields, shows a progress HUD and uploads the grid's photos through
 * UploadMultifilePresenter. Its success callback passes the returned URLs to submitGoods, which
 * reads every field again and calls PublishPresenter.publishGoods. Either presenter's error
 * callback closes the HUD and shows the message; a publish success shows the server info,
 * broadcasts and finishes. Photos come from the Matisse picker and the category from
 * CategoryActivity, both through onActivityResult.
 */
package com.lanleria.school.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.lanleria.school.R;
import com.lanleria.school.callback.PermissionCallBack;
import com.lanleria.school.entity.AreaEntity;
import com.lanleria.school.entity.CategoryEntity;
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

/**
 * 发布闲置物品
 */
public class PublishGoodsActivity extends BaseActivity implements View.OnClickListener,PublishView,UploadMultifileView, BGASortableNinePhotoLayout.Delegate{


    /**
     * Request codes that tell the photo picker, category and area results apart in
     * onActivityResult.
     */
    private static final int REQUEST_PICTURE_CODE=250;
    private static final int REQUEST_CATEGORY_CODE=251;
    private static final int REQUEST_AREA_CODE=252;

    private EditText titleET,descET;
    private EditText currentPriceET,originalPriceET;
    private RadioGroup newGoodsRG;
    private RadioGroup bargainRG;
    private RelativeLayout categoryRL;
    private TextView categoryTV;
    private ImageView countAddIV;
    private TextView countTV;
    private ImageView countSubIV;
    private BGASortableNinePhotoLayout mPhotosSnpl;
    private Button publishBtn;
    /**
     * newGoods is 1 for its "no" button and 2 otherwise; bargain is 0 for its "no" button and 1
     * otherwise. Both start at 1, so these defaults are sent unless a radio group reports a
     * change.
     */
    private int newGoods=1;
    private int bargain=1;
    /**
     * Set from CategoryActivity's result; publishGoods refuses to go on while it is null, and
     * submitGoods sends its cid.
     */
    private CategoryEntity categoryEntity;
    private AreaEntity areaEntity;
    private UploadMultifilePresenter filePresenter;
    private PublishPresenter mPresenter;
    private SVProgressHUD progressHUD;

    @Override
    public void initViews() {
        titleET=(EditText)findViewById(R.id.et_goods_title);
        descET=(EditText)findViewById(R.id.et_goods_desc);
        currentPriceET=(EditText)findViewById(R.id.et_current_price);
        originalPriceET=(EditText)findViewById(R.id.et_original_price);
        newGoodsRG=(RadioGroup)findViewById(R.id.rg_new_goods);
        bargainRG=(RadioGroup)findViewById(R.id.rg_bargain);
        categoryRL=(RelativeLayout) findViewById(R.id.rl_category);
        categoryTV=(TextView)findViewById(R.id.tv_category);
        countAddIV=(ImageView)findViewById(R.id.iv_count_add);
        countTV=(TextView) findViewById(R.id.tv_count);
        countSubIV=(ImageView)findViewById(R.id.iv_count_sub);
        mPhotosSnpl=(BGASortableNinePhotoLayout)findViewById(R.id.snpl_publish_goods);
        publishBtn=(Button)findViewById(R.id.btn_publish);
        progressHUD=new SVProgressHUD(this);
        filePresenter=new UploadMultifilePresenter();
        filePresenter.onAttach(this);
        mPresenter=new PublishPresenter();
        mPresenter.onAttach(this);

        checkPermission();
    }

    @Override
    public void setListener() {
        categoryRL.setOnClickListener(this);
        countAddIV.setOnClickListener(this);
        countSubIV.setOnClickListener(this);
        publishBtn.setOnClickListener(this);

        mPhotosSnpl.setDelegate(this);
        newGoodsRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId==R.id.rb_new_goods_no){
                    newGoods=1;
                }else{
                    newGoods=2;
                }
            }
        });

        bargainRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId==R.id.rb_bargain_no){
                    bargain=0;
                }else{
                    bargain=1;
                }
            }
        });

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.rl_category){
            Intent intent=new Intent(this,CategoryActivity.class);
            // CategoryActivity receives the FromPublish flag and sends back the picked category as
            // the "Category" extra.
            intent.putExtra("FromPublish",true);
            startActivityForResult(intent,REQUEST_CATEGORY_CODE);
        }else if(v.getId()==R.id.iv_count_add){
            // The quantity lives only in countTV's text and is parsed on each tap, so
            // Integer.parseInt throws if that text is not a plain integer.
            int count=Integer.parseInt(countTV.getText().toString());
            countTV.setText(String.valueOf(++count));
        }else if(v.getId()==R.id.iv_count_sub){
            int count=Integer.parseInt(countTV.getText().toString());
            // The quantity never drops below 1: at 1 the tap is ignored, and at 3 it becomes 2.
            if(count==1){
                return;
            }
            countTV.setText(String.valueOf(--count));
        }else if(v.getId()==R.id.btn_publish){
            publishGoods();
        }
    }

    private void checkPermission() {
        String[] permissions={
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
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
     * Checks title, description, photos, current price, original price and category in that order.
     * The first missing one shows a toast and returns before the HUD appears, and prices are only
     * checked for being non-empty.
     */
    private void publishGoods(){
        String title=titleET.getText().toString().trim();
        if(title==null || title.length()==0){
            ToastUtil.showLongToast(this,"标题不能为空");
            return;
        }

        String desc=descET.getText().toString().trim();
        if(desc==null || desc.length()==0){
            ToastUtil.showLongToast(this,"描述不能为空");
            return;
        }

        if(mPhotosSnpl.getData().size()==0){
            ToastUtil.showLongToast(this,"图片不能为空");
            return;
        }

        String currentPrice=currentPriceET.getText().toString().trim();
        if(currentPrice==null || currentPrice.length()==0){
            ToastUtil.showLongToast(this,"现价不能为空");
            return;
        }

        String originalPrice=originalPriceET.getText().toString().trim();
        if(originalPrice==null || originalPrice.length()==0){
            ToastUtil.showLongToast(this,"原价不能为空");
            return;
        }

        if(categoryEntity==null){
            ToastUtil.showLongToast(this,"请选择商品类别");
            return;
        }

        progressHUD.showWithStatus("发布中...");
        // Submission continues in onUploadMultifileSuccess once the photos are uploaded.
        submitPicture(mPhotosSnpl.getData());
    }


    /**
     * 上传图片
     */
    private void submitPicture(List<String> data) {
        filePresenter.requestUploadMultifile(data);
    }


    /**
     * 提交商品
     */
    private void submitGoods(List<String> data) {
        // Joins the URLs with commas and strips the trailing one; for example, [a.jpg, b.jpg]
        // becomes "a.jpg,b.jpg". data must hold at least one URL, because substring(0, -1) throws
        // on an empty list.
        StringBuilder urlBuilder=new StringBuilder();
        for(String url:data){
            urlBuilder.append(url).append(",");
        }

        String imgUrl=urlBuilder.toString().substring(0,urlBuilder.toString().length()-1);
        // Fields are read again at submit time, so edits made while the upload ran are included;
        // count is taken untrimmed from countTV.
        String title=titleET.getText().toString().trim();
        String desc=descET.getText().toString().trim();
        String currentPrice=currentPriceET.getText().toString().trim();
        String originalPrice=originalPriceET.getText().toString().trim();
        String count=countTV.getText().toString();
        // categoryEntity is set here because publishGoods checked it before the upload began.
        String cid=String.valueOf(categoryEntity.getCid());
        String bargainStr=String.valueOf(bargain);
        String newGoodsStr=String.valueOf(newGoods);
        mPresenter.publishGoods(title,desc,imgUrl,currentPrice,originalPrice,cid,count,bargainStr,newGoodsStr);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==REQUEST_PICTURE_CODE && resultCode==RESULT_OK){
            // Picked paths are appended to the grid; choosePicture already capped how many could
            // be picked to the free slots.
            mPhotosSnpl.addMoreData((ArrayList<String>) Matisse.obtainPathResult(data));
        }else if(requestCode==REQUEST_CATEGORY_CODE && resultCode==RESULT_OK){
            // The returned category is kept for validation and submission, and its name replaces
            // the prompt text.
            categoryEntity=(CategoryEntity) data.getSerializableExtra("Category");
            categoryTV.setText(categoryEntity.getCatname());
        }else if(requestCode==REQUEST_AREA_CODE && resultCode==RESULT_OK){
            areaEntity=(AreaEntity)data.getSerializableExtra("Area");
        }
    }

    @Override
    public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models) {
        choosePicture(REQUEST_PICTURE_CODE);
    }

    @Override
    public void onNinePhotoItemExchanged(BGASortableNinePhotoLayout sortableNinePhotoLayout, int fromPosition, int toPosition, ArrayList<String> models) {

    }

    @Override
    public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // Unlike the circle screen, removal leaves the grid limit alone, because only images are
        // picked here.
        mPhotosSnpl.removeItem(position);
    }

    @Override
    public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {

    }

    /**
     * 选择图片或者拍摄
     */
    private void choosePicture(int requestCode){
        // Images only, at most the grid's free slots; for example, a limit of 9 with 4 photos
        // allows 5 more. Camera capture goes through the app's file provider, and the result
        // returns under the given request code.
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .theme(R.style.Matisse_Zhihu)
                .countable(true)
                .maxSelectable(mPhotosSnpl.getMaxItemCount()-mPhotosSnpl.getData().size())
                .originalEnable(false)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true,"com.lanleria.school.fileProvider"))
                .maxOriginalSize(2)
                .imageEngine(new MatisseGlideEngine())
                .forResult(requestCode);

    }

    @Override
    public void onUploadMultifileError(int code, String msg) {
        progressHUD.dismiss();
        ToastUtil.showLongToast(this,msg);
    }

    @Override
    public void onUploadMultifileSuccess(List<String> uploadList) {
        // The uploaded URLs go straight to submitGoods, which combines them with the current form
        // fields.
        submitGoods(uploadList);
    }

    /**
     * These circle callbacks come from the shared PublishView interface and have nothing to do on
     * this goods screen.
     */
    @Override
    public void onPublishCircleError(int code, String msg) {

    }

    @Override
    public void onPublishCircleSuccess(SimpleEntity simpleEntity) {

    }

    @Override
    public void onPublishGoodsError(int code, String msg) {
        progressHUD.dismiss();
        ToastUtil.showLongToast(this,msg);
    }

    @Override
    public void onPublishGoodsSuccess(SimpleEntity simpleEntity) {
        progressHUD.dismiss();
        ToastUtil.showLongToast(this,simpleEntity.getInfo());
        // Announces the new listing with a broadcast on this action before closing, for any
        // receiver registered for it.
        sendBroadcast(new Intent("com.lanleria.publish.unused"));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Detaching lets the models cancel a running upload or publish, so no late reply reaches
        // the closed screen.
        filePresenter.onDetach();
        mPresenter.onDetach();
        super.onDestroy();
    }

    @Override
    public int setLayout() {
        return R.layout.activity_publish_goods;
    }

    /**
     * Progress is shown through progressHUD instead, so these view hooks stay empty.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
