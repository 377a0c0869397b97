/*
 * Shows the cached user's profile and lets them change avatar and birthday here, or open screens
 * for nickname, sex, addresses, verification and school. The labels are reloaded from UserManager
 * in every onResume, so edits saved on the other screens appear on return. An avatar is picked
 * with Matisse under request code 22 and uploaded; on success the returned info is written into
 * the cached user as the new avatar path and the view refreshed. A birthday is picked in a date
 * picker and sent through modifyUserInfo. Its onSuccess then copies the shown birthday into the
 * cache.
 */
package com.lanleria.school.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.lanleria.school.R;
import com.lanleria.school.callback.PermissionCallBack;
import com.lanleria.school.entity.SimpleEntity;
import com.lanleria.school.entity.UserEntity;
import com.lanleria.school.helper.ImageLoaderHelper;
import com.lanleria.school.helper.MatisseGlideEngine;
import com.lanleria.school.manager.UserManager;
import com.lanleria.school.presenter.UploadAvatarPresenter;
import com.lanleria.school.presenter.UserPresenter;
import com.lanleria.school.util.ToastUtil;
import com.lanleria.school.view.UploadAvatarView;
import com.lanleria.school.view.UserView;
import com.lanleria.school.widget.datepicker.CustomDatePicker;
import com.lanleria.school.widget.datepicker.DateFormatUtils;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.List;

public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener, UploadAvatarView, UserView {

    private UploadAvatarPresenter mPresenter;
    private UserPresenter userPresenter;
    private SVProgressHUD progressHUD;

    private RelativeLayout avatarRL;
    private ImageView avatarIV;
    private RelativeLayout nickNameRL;
    private TextView nickTV;
    private RelativeLayout sexRL;
    private TextView sexTV;
    private RelativeLayout birthdayRL;
    private TextView birthdayTV;
    private RelativeLayout mineAddressRL;
    private RelativeLayout mineAuthRL;
    private RelativeLayout mineSchoolRL;

    private CustomDatePicker datePicker;

    @Override
    public int setLayout() {
        return R.layout.activity_personal_info;
    }

    @Override
    public void initViews() {
        progressHUD = new SVProgressHUD(this);
        avatarRL = (RelativeLayout) findViewById(R.id.rl_avatar);
        avatarIV = (ImageView) findViewById(R.id.iv_avatar);
        nickNameRL = (RelativeLayout) findViewById(R.id.rl_nickname);
        nickTV = (TextView) findViewById(R.id.tv_nick);
        sexRL = (RelativeLayout) findViewById(R.id.rl_sex);
        sexTV = (TextView) findViewById(R.id.tv_sex);
        birthdayRL = (RelativeLayout) findViewById(R.id.rl_birthday);
        birthdayTV = (TextView) findViewById(R.id.tv_birthday);
        mineAddressRL = (RelativeLayout) findViewById(R.id.rl_mine_address);
        mineAuthRL = (RelativeLayout) findViewById(R.id.rl_mine_auth);
        mineSchoolRL = (RelativeLayout) findViewById(R.id.rl_mine_school);
        mPresenter = new UploadAvatarPresenter();
        mPresenter.onAttach(this);
        userPresenter = new UserPresenter();
        userPresenter.onAttach(this);
        // Asks for storage and camera permissions under request code 100; both callbacks are
        // empty, so the answer does not change what this screen does.
        checkPermission();
    }

    @Override
    public void setListener() {
        avatarRL.setOnClickListener(this);
        nickNameRL.setOnClickListener(this);
        sexRL.setOnClickListener(this);
        birthdayRL.setOnClickListener(this);
        mineAddressRL.setOnClickListener(this);
        mineAuthRL.setOnClickListener(this);
        mineSchoolRL.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after returning from the nickname or sex screens, so their changes to the cached
        // user show here.
        updateUserInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 22 matches the choosePicture call made for the avatar row.
        if (requestCode == 22 && resultCode == Activity.RESULT_OK) {
            List<String> images = Matisse.obtainPathResult(data);
            if (images != null && images.size() > 0) {
                // Only the first chosen path is uploaded; the picker is opened with a limit of one
                // image.
                mPresenter.uploadAvatar(images.get(0));
            } else {
                Toast.makeText(getApplicationContext(), "请选择图片", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_avatar) {
            choosePicture(1, 22);
        } else if (v.getId() == R.id.rl_nickname) {
            Intent intent = new Intent(this, ModifyNicknameActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.rl_sex) {
            Intent intent = new Intent(this, ModifySexActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.rl_birthday) {
            showDatePicker();
        } else if (v.getId() == R.id.rl_mine_address) {
            Intent intent = new Intent(this, MineAddressActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.rl_mine_auth) {
            // Verification state picks the screen: 0 opens submission, 1 opens the audit screen, 2
            // and 3 open the result screen; any other value does nothing.
            int isAuth = UserManager.getInstance().getUser().getIsauth();
            if (isAuth == 0) {
                startActivity(new Intent(this, AuthSubmitActivity.class));
            } else if (isAuth == 1) {
                startActivity(new Intent(this, AuthAuditActivity.class));
            } else if (isAuth == 2) {
                Intent intent = new Intent(this, AuthResultActivity.class);
                // The result screen receives 0 for state 2 and 1 for state 3.
                intent.putExtra("AuthResult", 0);
                startActivity(intent);
            } else if (isAuth == 3) {
                Intent intent = new Intent(this, AuthResultActivity.class);
                intent.putExtra("AuthResult", 1);
                startActivity(intent);
            }
        } else if (v.getId() == R.id.rl_mine_school) {
            Intent intent = new Intent(this, MineSchoolActivity.class);
            startActivity(intent);
        }
    }

    private void checkPermission() {
        String[] storePermissions = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA};
        requestPermission(100, storePermissions, new PermissionCallBack() {
            @Override
            public void onPermissionGranted(int requestCode, List<String> perms) {
            }

            @Override
            public void onPermissionDenied(int requestCode, List<String> perms) {
            }
        });
    }

    private void updateAvatar() {

    }

    private void updateUserInfo() {
        UserEntity user = UserManager.getInstance().getUser();
        if (user != null) {
            String picUrl = "http://campus-shop.example/uploads" + user.getFaceimg();
            ImageLoaderHelper.glideDisplayImage(this, avatarIV, picUrl);
            nickTV.setText(user.getUsername());
            // A sex of 0 shows the first label; every other value shows the second.
            if (user.getSex() == 0) {
                sexTV.setText("男");
            } else  {
                sexTV.setText("女");
            }
            birthdayTV.setText(user.getBirthday());
        }
    }

    private void showDatePicker() {
        // Selectable dates run from 1970-01-02 up to the current moment, and the picker opens at
        // that same moment.
        long beginTimestamp = DateFormatUtils.str2Long("1970-01-02", false);
        long endTimestamp = System.currentTimeMillis();
        datePicker = new CustomDatePicker(this, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                // Name and sex are resent unchanged from the cache, so only the birthday differs
                // from the stored profile.
                String name = UserManager.getInstance().getUser().getUsername();
                String birthday = DateFormatUtils.long2Str(timestamp, false);
                int sex = UserManager.getInstance().getUser().getSex();
                // The label changes before the request completes; onError only dismisses the HUD,
                // so a failed change stays visible until the next onResume reloads the cached
                // birthday.
                birthdayTV.setText(birthday);
                progressHUD.showWithStatus("提交中...");
                userPresenter.modifyUserInfo(name, birthday, sex);
            }
        }, beginTimestamp, endTimestamp);
        datePicker.setCancelable(false);
        datePicker.setCanShowPreciseTime(false);
        datePicker.setScrollLoop(false);
        datePicker.setCanShowAnim(false);
        datePicker.show(endTimestamp);
    }

    private void choosePicture(int count, int requestCode) {
        // Limits selection to images, allows camera capture saved through the app's FileProvider
        // authority, and returns the result to onActivityResult under the given request code.
        Matisse.from(PersonalInfoActivity.this)
                .choose(MimeType.ofImage())
                .theme(R.style.Matisse_Zhihu)
                .countable(true)
                .maxSelectable(count)
                .originalEnable(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.lanleria.school.fileProvider"))
                .maxOriginalSize(2)
                .imageEngine(new MatisseGlideEngine())
                .forResult(requestCode);
    }

    @Override
    public void onUpLoadAvatarError(int errCode, String msg) {
        // Upload failures show the error code together with the message.
        Toast.makeText(getApplicationContext(), errCode + ": " + msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onUpLoadAvatarSuccess(SimpleEntity simpleEntity) {
        ToastUtil.showLongToast(this, "头像修改成功");
        // The info string returned by the upload is stored as the new avatar path; updateUserInfo
        // then builds the image address from it.
        UserManager.getInstance().getUser().setFaceimg(simpleEntity.getInfo());
        updateUserInfo();
    }

    @Override
    public void onError(int errCode, String msg) {
        progressHUD.dismiss();
    }

    @Override
    public void showLoading() {
        // The same HUD is used for the birthday submission, so loading and error callbacks both
        // dismiss that one indicator.
        progressHUD.showWithStatus("正在加载");
    }

    @Override
    public void hideLoading() {
        progressHUD.dismiss();
    }

    /**
     * modifyUserInfo is the only UserPresenter call made here, so success is reported as a
     * birthday change, and the cached user takes the birthday shown.
     */
    @Override
    public void onSuccess(String info) {
        progressHUD.dismiss();
        ToastUtil.showLongToast(this, "生日修改成功");
        UserManager.getInstance().getUser().setBirthday(birthdayTV.getText().toString());
    }
}
