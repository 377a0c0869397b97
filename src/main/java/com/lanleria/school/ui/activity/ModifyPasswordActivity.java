/*
 * Changes the account password. The old and new values are read trimmed, and each must be
 * non-empty before UserPresenter.modifyPassword is called while a progress HUD is shown. Both
 * callbacks dismiss the HUD and toast the server message, and the screen stays open in either
 * case.
 */
package com.lanleria.school.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.lanleria.school.R;
import com.lanleria.school.presenter.SMSCodePresenter;
import com.lanleria.school.presenter.UserPresenter;
import com.lanleria.school.util.ToastUtil;
import com.lanleria.school.view.UserView;

public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener, UserView {

    private EditText oldPasswordET;
    private EditText newPasswordET;
    private Button submitBtn;
    private SVProgressHUD progressHUD;

    private SMSCodePresenter smsCodePresenter;
    private UserPresenter userPresenter;

    @Override
    public int setLayout() {
        return R.layout.activity_modify_password;
    }

    @Override
    public void initViews() {
        oldPasswordET = findViewById(R.id.et_old_password);
        newPasswordET = findViewById(R.id.et_new_password);
        submitBtn = findViewById(R.id.btn_submit);
        progressHUD = new SVProgressHUD(this);
        userPresenter = new UserPresenter();
        userPresenter.onAttach(this);
    }

    @Override
    public void setListener() {
        submitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            String oldPassword = oldPasswordET.getText().toString().trim();
            if (oldPassword == null || oldPassword.length() == 0) {
                ToastUtil.showLongToast(this, "原密码不能为空");
                return;
            }
            // The new password is neither compared with the old one nor checked for length here,
            // so any non-empty text is sent.
            String newPassword = newPasswordET.getText().toString().trim();
            if (newPassword == null || newPassword.length() == 0) {
                ToastUtil.showLongToast(this, "新密码不能为空");
                return;
            }
            progressHUD.showWithStatus("正在提交");
            // The HUD stays up until onError or onSuccess dismisses it, so the presenter has to
            // call one of them for each request.
            userPresenter.modifyPassword(oldPassword, newPassword);
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onError(int errorCode, String msg) {
        progressHUD.dismiss();
        ToastUtil.showLongToast(this, msg);
    }

    @Override
    public void onSuccess(String msg) {
        progressHUD.dismiss();
        // Unlike the nickname screen, success neither finishes the activity nor changes cached
        // user data.
        ToastUtil.showLongToast(this, msg);
    }
}
