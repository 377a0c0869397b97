/*
 * Collects a real name, an ID number and three ID-card photos (front, back, held in hand), uploads
 * each photo as soon as it is picked, and then submits the text fields together with the three
 * returned upload results. A tap on a photo area opens the Matisse picker with that area's request
 * code. onActivityResult shows the picked image, records its slot in uploadType and hands a
 * one-item list to the upload presenter. onUploadMultifileSuccess then reads uploadType to store
 * the first returned string in the matching field. submit calls the auth presenter only once all
 * five values are non-empty, and each presenter callback dismisses the progress HUD.
 */
package com.lanleria.school.ui.activity;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.lanleria.school.R;
import com.lanleria.school.helper.ImageLoaderHelper;
import com.lanleria.school.helper.MatisseGlideEngine;
import com.lanleria.school.presenter.AuthPresenter;
import com.lanleria.school.presenter.UploadMultifilePresenter;
import com.lanleria.school.util.ToastUtil;
import com.lanleria.school.view.AuthView;
import com.lanleria.school.view.UploadMultifileView;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.ArrayList;
import java.util.List;

/**
 * 认证信息提交页
 */
public class AuthSubmitActivity extends BaseActivity implements View.OnClickListener, AuthView, UploadMultifileView {

    private EditText realNameET, cardNoET;
    private LinearLayout uploadCardZM, uploadCardFM, uploadCardSC;
    private ImageView cardZMIV, cardFMIV, cardSCIV;
    private Button submitBtn;

    private static final int REQUEST_PICTURE_CODE = 1000;

    /**
     * Request codes passed to forResult so that onActivityResult can tell which of the three photo
     * areas started the picker; they must differ from each other.
     */
    private static final int CHOOSE_TYPE_ZM = 1001;
    private static final int CHOOSE_TYPE_FM = 1002;
    private static final int CHOOSE_TYPE_SC = 1003;

    private AuthPresenter authPresenter;
    private UploadMultifilePresenter uploadPresenter;
    /**
     * Set just before an upload starts and read when it succeeds, so the upload result is stored
     * in the slot whose picture was picked last.
     */
    private int uploadType;//1=正面，2=反面，3-手持

    private SVProgressHUD progressHUD;

    /**
     * Values returned by the upload presenter for each photo, not local paths. Each stays null
     * until that photo's upload succeeds, and submit refuses to proceed while any of them is null
     * or empty.
     */
    private String cardZMStr;
    private String cardFMStr;
    private String cardSCStr;

    @Override
    public void initViews() {
        realNameET = (EditText) findViewById(R.id.et_real_name);
        cardNoET = (EditText) findViewById(R.id.et_card_no);
        uploadCardZM = (LinearLayout) findViewById(R.id.ll_card_zm);
        uploadCardFM = (LinearLayout) findViewById(R.id.ll_card_fm);
        uploadCardSC = (LinearLayout) findViewById(R.id.ll_card_sc);
        cardZMIV = (ImageView) findViewById(R.id.iv_card_zm);
        cardFMIV = (ImageView) findViewById(R.id.iv_card_fm);
        cardSCIV = (ImageView) findViewById(R.id.iv_card_sc);
        submitBtn = (Button) findViewById(R.id.btn_submit);

        // One progress HUD is shared by uploads and submission; every success and error callback
        // below dismisses it.
        progressHUD = new SVProgressHUD(AuthSubmitActivity.this);

        // Both presenters are attached to this activity, which receives their results through the
        // UploadMultifileView and AuthView callbacks below.
        uploadPresenter = new UploadMultifilePresenter();
        uploadPresenter.onAttach(this);

        authPresenter = new AuthPresenter();
        authPresenter.onAttach(this);
    }

    @Override
    public void setListener() {
        uploadCardZM.setOnClickListener(this);
        uploadCardFM.setOnClickListener(this);
        uploadCardSC.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_card_zm) {
            // Each photo area allows one picture, so maxSize is 1 and the picker result holds at
            // most that single path.
            choosePicture(1, CHOOSE_TYPE_ZM);
        } else if (v.getId() == R.id.ll_card_fm) {
            choosePicture(1, CHOOSE_TYPE_FM);
        } else if (v.getId() == R.id.ll_card_sc) {
            choosePicture(1, CHOOSE_TYPE_SC);
        } else if (v.getId() == R.id.btn_submit) {
            submit();
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * The HUD is shown before the request and is dismissed only in onUploadMultifileSuccess or
     * onUploadMultifileError.
     */
    private void uploadPicture(List<String> list) {
        progressHUD.showWithStatus("上传中...");
        uploadPresenter.requestUploadMultifile(list);
    }

    /**
     * Checks the fields in order and stops at the first empty one with a toast; for example, a
     * filled name with a blank ID number reports only the ID number. The photos are checked by
     * their upload results, so a picture that has been picked but not yet uploaded still fails the
     * check.
     */
    private void submit() {
        String realName = realNameET.getText().toString().trim();
        if (realName.length() == 0) {
            ToastUtil.showLongToast(AuthSubmitActivity.this, "真实姓名不能为空");
            return;
        }
        String cardNo = cardNoET.getText().toString().trim();
        if (cardNo.length() == 0) {
            ToastUtil.showLongToast(AuthSubmitActivity.this, "身份证号不能为空");
            return;
        }

        if (cardZMStr == null || cardZMStr.length() == 0) {
            ToastUtil.showLongToast(AuthSubmitActivity.this, "请选择身份证正面照");
            return;
        }

        if (cardFMStr == null || cardFMStr.length() == 0) {
            ToastUtil.showLongToast(AuthSubmitActivity.this, "请选择身份证反面照");
            return;
        }

        if (cardSCStr == null || cardSCStr.length() == 0) {
            ToastUtil.showLongToast(AuthSubmitActivity.this, "请选择手持身份证照");
            return;
        }

        progressHUD.showWithStatus("正在提交...");
        authPresenter.submitAuthInfo(realName, cardNo, cardZMStr, cardFMStr, cardSCStr);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns a different result code and leaves the previews and stored
        // values unchanged.
        if (resultCode == RESULT_OK) {
            List<String> mSelected = Matisse.obtainPathResult(data);

            if (requestCode == CHOOSE_TYPE_ZM) {
                // The preview uses the local path right away, before the upload finishes; the
                // stored value comes later from the upload callback.
                ImageLoaderHelper.glideDisplayImage(AuthSubmitActivity.this, cardZMIV, mSelected.get(0));
                uploadType = 1;
                List<String> temp = new ArrayList<>();
                temp.add(mSelected.get(0));
                uploadPicture(temp);
            } else if (requestCode == CHOOSE_TYPE_FM) {
                ImageLoaderHelper.glideDisplayImage(AuthSubmitActivity.this, cardFMIV, mSelected.get(0));
                uploadType = 2;
                List<String> temp = new ArrayList<>();
                temp.add(mSelected.get(0));
                uploadPicture(temp);
            } else if (requestCode == CHOOSE_TYPE_SC) {
                ImageLoaderHelper.glideDisplayImage(AuthSubmitActivity.this, cardSCIV, mSelected.get(0));
                uploadType = 3;
                List<String> temp = new ArrayList<>();
                temp.add(mSelected.get(0));
                uploadPicture(temp);
            }

        }
    }

    /**
     * Opens the image picker with camera capture enabled through the given file provider
     * authority. type is used as the request code, so it must be one of the CHOOSE_TYPE constants
     * for onActivityResult to act on the result.
     */
    private void choosePicture(int maxSize, int type) {
        Matisse.from(AuthSubmitActivity.this)
                .choose(MimeType.ofImage())
                .theme(R.style.Matisse_Zhihu)
                .countable(true)
                .maxSelectable(maxSize)
                .originalEnable(true)//原图
                //表示开启拍照功能
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.lanleria.school.fileProvider"))
                //原图大小限制
                .maxOriginalSize(2)
                //图片加载引擎
                .imageEngine(new MatisseGlideEngine())
                //设置待返回的requestCode
                .forResult(type);
    }

    @Override
    public int setLayout() {
        return R.layout.activity_auth_submit;
    }

    @Override
    public void onUploadMultifileError(int errorCode, String errorMsg) {
        progressHUD.dismiss();
        ToastUtil.showLongToast(AuthSubmitActivity.this, errorMsg);
    }

    @Override
    public void onUploadMultifileSuccess(List<String> result) {
        progressHUD.dismiss();
        ToastUtil.showLongToast(AuthSubmitActivity.this, "上传成功");
        // Only the first returned entry is used, matching the one-item list that onActivityResult
        // sends.
        if (uploadType == 1) {
            cardZMStr = result.get(0);
        } else if (uploadType == 2) {
            cardFMStr = result.get(0);
        } else if (uploadType == 3) {
            cardSCStr = result.get(0);
        }
    }

    @Override
    public void onAuthError(int errorCode, String errorMsg) {
        progressHUD.dismiss();
        ToastUtil.showLongToast(AuthSubmitActivity.this, errorMsg);
    }

    @Override
    public void onAuthSuccess(String successMsg) {
        progressHUD.dismiss();
        ToastUtil.showLongToast(AuthSubmitActivity.this, successMsg);
    }
}
