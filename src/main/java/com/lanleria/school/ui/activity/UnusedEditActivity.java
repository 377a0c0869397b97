/*
 * Edits an existing second-hand listing passed in the intent extra "unused". setData fills the
 * form and photo grid from that entity. Pictures chosen in the Matisse picker are uploaded at once
 * through UploadMultifilePresenter, and the returned paths are added to the grid as full URLs with
 * the uploads prefix. On publish, submitEdit checks that the title, description, photos and both
 * prices are not empty. submitUnused then strips the prefix from each photo, joins the paths and
 * sends everything with the entity's id and tid through EditUnusedPresenter. The activity closes
 * on success. One SVProgressHUD is shown before each request and dismissed in every success and
 * error callback.
 */
package com.lanleria.school.ui.activity;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.lanleria.school.R;
import com.lanleria.school.entity.GoodsEntity;
import com.lanleria.school.entity.SimpleEntity;
import com.lanleria.school.helper.MatisseGlideEngine;
import com.lanleria.school.presenter.EditUnusedPresenter;
import com.lanleria.school.presenter.UploadMultifilePresenter;
import com.lanleria.school.util.ToastUtil;
import com.lanleria.school.view.EditUnusedView;
import com.lanleria.school.view.UploadMultifileView;
import com.lanleria.school.widget.BGASortableNinePhotoLayout;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.ArrayList;
import java.util.List;

public class UnusedEditActivity extends BaseActivity implements View.OnClickListener, EditUnusedView,
        UploadMultifileView, BGASortableNinePhotoLayout.Delegate{


    private EditText  titleET, descET, currentPriceET, originalPriceET;
    private RadioGroup newGoodsRG, bargainRG;
    private RadioButton doodsNORB, doodsYESRB, bargainNORB, bargainYESRB;

    private ImageView countAddIV, countSubIV;
    private TextView countTV;
    private BGASortableNinePhotoLayout mPhotosSnpl;
    private Button publishBtn;
    private SVProgressHUD progressHUD;

    private UploadMultifilePresenter filePresenter;
    private EditUnusedPresenter editPresenter;

    /**
     * These hold the codes sent to the server, not view ids. newGoods is 1 (the "no" button) or 2;
     * bargain is 0 (the "no" button) or 1. setData overwrites both from the listing.
     */
    private int newGoods=1, bargain=1;

    /**
     * Matched in onActivityResult so that only results from the photo picker start an upload.
     */
    private static final int REQUEST_PICTURE_CODE = 250;
    private GoodsEntity goodsEntity;

    @Override
    public int setLayout() {
        return R.layout.activity_unused_edit;
    }

    /**
     * Registers listeners on views found in initViews, so those fields must already be assigned
     * when this runs.
     */
    @Override
    public void setListener() {

        countAddIV.setOnClickListener(this);
        countSubIV.setOnClickListener(this);
        publishBtn.setOnClickListener(this);
        mPhotosSnpl.setDelegate(this);
        newGoodsRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Any checked id other than the "no" button maps to 2, including the "yes" button.
                if (checkedId== R.id.rb_new_goods_no){
                    newGoods = 1;
                }else {
                    newGoods = 2;
                }
            }
        });

        bargainRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the "no" button maps to 1, so the default is
                // bargaining allowed.
                if (checkedId == R.id.rb_bargain_no){
                    bargain = 0;
                }else {
                    bargain = 1;
                }
            }
        });

    }

    @Override
    public void initViews() {

        titleET = (EditText) findViewById(R.id.et_goods_title);
        descET = (EditText) findViewById(R.id.et_goods_desc);
        currentPriceET = (EditText) findViewById(R.id.et_current_price);
        originalPriceET = (EditText) findViewById(R.id.et_original_price);

        newGoodsRG = (RadioGroup) findViewById(R.id.rg_new_goods);
        doodsNORB = (RadioButton) findViewById(R.id.rb_new_goods_no);
        doodsYESRB = (RadioButton) findViewById(R.id.rb_new_goods_yes);

        bargainRG = (RadioGroup) findViewById(R.id.rg_bargain);
        bargainNORB = (RadioButton) findViewById(R.id.rb_bargain_no);
        bargainYESRB = (RadioButton) findViewById(R.id.rb_bargain_yes);

        countAddIV = (ImageView) findViewById(R.id.iv_count_add);
        countTV = (TextView) findViewById(R.id.tv_count);
        countSubIV = (ImageView) findViewById(R.id.iv_count_sub);

        mPhotosSnpl = (BGASortableNinePhotoLayout) findViewById(R.id.snpl_publish_goods);
        publishBtn = (Button) findViewById(R.id.btn_publish);

        progressHUD = new SVProgressHUD(this);

        editPresenter = new EditUnusedPresenter();
        editPresenter.onAttach(this);

        filePresenter = new UploadMultifilePresenter();
        filePresenter.onAttach(this);
        // The listing must be present in the intent: setData and submitUnused both dereference it
        // without a null check.
        goodsEntity = (GoodsEntity) getIntent().getSerializableExtra("unused");

        // Called last, because it writes into views and the mode fields set up above.
        setData();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_count_add){
            // The count text always comes from setData or from these buttons, so it parses as an
            // int. Adding has no upper bound.
            int count = Integer.parseInt(countTV.getText().toString());
            count = count + 1;
            countTV.setText(String.valueOf(count));

        }else if (v.getId() == R.id.iv_count_sub){
            int count = Integer.parseInt(countTV.getText().toString());
            // Decrementing stops at 1, so a listing never goes below one item.
            if (count == 1){
                return;
            }
            count = count-1;
            countTV.setText(String.valueOf(count));

        }else if (v.getId() == R.id.btn_publish){
            submitEdit();


        }
    }

    /**
     * 第一步 -- 选择图片后开始上传
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns a result other than RESULT_OK. In that case no HUD is shown
        // and no upload starts.
        if (requestCode == REQUEST_PICTURE_CODE && resultCode == RESULT_OK){
            progressHUD.showWithStatus("正在上传...");
            List<String> mSelected = Matisse.obtainPathResult(data);
            submitPicture(mSelected);
        }

    }

    @Override
    public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {

    }

    @Override
    public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models) {

        // The position is ignored; every tap on the add cell opens the picker.
        choosePicture(REQUEST_PICTURE_CODE);
    }

    @Override
    public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {

        // Removes the photo from the grid only. Nothing is sent to the server until publish.
        mPhotosSnpl.removeItem(position);
    }

    @Override
    public void onNinePhotoItemExchanged(BGASortableNinePhotoLayout sortableNinePhotoLayout, int fromPosition, int toPosition, ArrayList<String> models) {

    }


    /**
     * 第三步 -- 图片上传失败
     */
    @Override
    public void onUploadMultifileError(int code, String msg) {
        progressHUD.dismiss();
        ToastUtil.showLongToast(this, msg);
    }

    /**
     * 第四步 -- 图片上传成功，显示图片
     */
    @Override
    public void onUploadMultifileSuccess(List<String> urls) {

        // The server returns relative paths. Each one gets the uploads prefix so the grid can load
        // it, and submitUnused strips the same prefix again later.
        ArrayList<String> result = new ArrayList<>();
        for (String item:urls){
            String str = "http://school-market.example/uploads"+item;
            result.add(str);
        }

        // Uploaded photos are appended after the ones already in the grid.
        mPhotosSnpl.addMoreData(result);

        progressHUD.dismiss();
        ToastUtil.showLongToast(this, "图片上成功");
    }

    @Override
    public void onEditUnusedError(int code, String msg) {
        progressHUD.dismiss();
        ToastUtil.showLongToast(this, msg);

    }

    @Override
    public void onEditUnusedSuccess(SimpleEntity simpleEntity) {
        progressHUD.dismiss();
        ToastUtil.showLongToast(this, simpleEntity.getInfo());

        // Closing happens only on success. On error the form stays filled so the user can retry.
        finish();
    }

    /**
     * 打开相册
     */
    private void choosePicture(int requestCode) {
        // The picker limit is the space left in the grid. For example, if the grid allows 9 items
        // and holds 3, at most 6 can be picked, so the grid cannot overflow.
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .theme(R.style.Matisse_Zhihu)
                .countable(true)
                .maxSelectable(mPhotosSnpl.getMaxItemCount()-mPhotosSnpl.getData().size())
                .originalEnable(true)
                .capture(true)
                .captureStrategy(
                        new CaptureStrategy(true,"com.lanleria.school.fileProvider"))
                .maxOriginalSize(2)
                .imageEngine(new MatisseGlideEngine())
                .forResult(requestCode);
    }

    /**
     * 校验并提交修改
     */
    private void submitEdit(){
        String title = titleET.getText().toString().trim();
        if (title == null || title.length() == 0){
            ToastUtil.showLongToast(this,"标题不能为空");
            return;
        }

        String desc = descET.getText().toString().trim();
        if (desc == null || desc.length() == 0){
            ToastUtil.showLongToast(this,"描述不能为空");
            return;
        }

        // The grid holds prefixed URLs from setData or from uploads, never local paths, because
        // photos are uploaded as soon as they are picked.
        List<String> photoPaths = mPhotosSnpl.getData();
        if (photoPaths.size() == 0){
            ToastUtil.showLongToast(this,"图片不能为空");
            return;
        }


        String currentPrice = currentPriceET.getText().toString().trim();
        if (currentPrice == null || currentPrice.length() == 0){
            ToastUtil.showLongToast(this,"现价不能为空");
            return;
        }

        String oldPrice = originalPriceET.getText().toString().trim();
        if (oldPrice == null || oldPrice.length() == 0){
            ToastUtil.showLongToast(this,"原价不能为空");
            return;
        }

        // The HUD stays up until onEditUnusedSuccess or onEditUnusedError dismisses it.
        progressHUD.showWithStatus("正在提交...");
        submitUnused(photoPaths);
    }

    /**
     * 第二步 --上传图片
     */
    private void submitPicture(List<String> paths){
        filePresenter.requestUploadMultifile(paths);
    }

    /**
     * 第五步 -- 提交二手物品
     */
    private void submitUnused(List<String> images){

        StringBuilder builder = new StringBuilder();
        for (String item:images){
            String str = item.replace("http://school-market.example/uploads","");
            builder.append(str);
            builder.append(",");
        }
        // Each path loses the prefix and gains a trailing comma, and then the last character is
        // cut off. Example: two photos "<prefix>/a.jpg" and "<prefix>/b.jpg" give "/a.jpg,/b.jpg".
        // submitEdit rejects an empty photo list, so there is always a comma to cut.
        String imgs =  builder.toString().substring(0,builder.toString().length()-1);
        String title = titleET.getText().toString().trim();
        String desc = descET.getText().toString().trim();
        String price = currentPriceET.getText().toString().trim();
        String oldPrice = originalPriceET.getText().toString().trim();
        String count = countTV.getText().toString();
        // The id and tid come from the listing being edited, not from the form, so the server
        // updates that existing listing.
        String id = String.valueOf(goodsEntity.getId());

        String tid = String.valueOf(goodsEntity.getTid());
        String pricing = String.valueOf(bargain);
        String chengdu = String.valueOf(newGoods);
        editPresenter.editUnused(id,title,desc,imgs,price,oldPrice,tid,count,pricing,chengdu);
    }

    /**
     * Fills the form from the listing. Stored image paths get the same uploads prefix as newly
     * uploaded ones, so both kinds look alike in the grid.
     */
    public void setData(){
        titleET.setText(goodsEntity.getTitle());
        descET.setText(goodsEntity.getDescription());
        currentPriceET.setText(goodsEntity.getPrice());
        originalPriceET.setText(goodsEntity.getYuanjia());
        countTV.setText(goodsEntity.getShuliang()+"");

        ArrayList<String> photos = new ArrayList<>();
        String url  = "";
        for (String item: goodsEntity.getImgs()){
            url = "http://school-market.example/uploads"+item;
            photos.add(url);
        }
        mPhotosSnpl.addMoreData(photos);

        //成色：1为旧(no = 1)，否则为全新(yes = 2)
        if (goodsEntity.getChengdu().equalsIgnoreCase("1")){
            // The field is assigned directly as well as through setChecked. This keeps it right
            // whether or not the check-change listeners are registered yet when setData runs.
            newGoods = 1;
            doodsNORB.setChecked(true);
        }else {
            doodsYESRB.setChecked(true);
            newGoods = 2;
        }

        //议价：1为可议价(yes = 1)，否则不可议价(no = 0)
        if (goodsEntity.getPricing().equalsIgnoreCase("1")){
            // Only the exact string "1" (case ignored) means bargaining allowed; any other value
            // selects the "no" button and code 0.
            bargain = 1;
            bargainYESRB.setChecked(true);
        }else {
            bargain = 0;
            bargainNORB.setChecked(true);
        }
    }
}
