/*
 * Changes the phone number in two steps: first request an SMS code for the entered number, then
 * submit the number, code and password. The code request passes through VerifyCodeDialog, and only
 * the dialog's callback starts the 60-second resend countdown on the code label and calls
 * SMSCodePresenter. Submission goes through UserPresenter with a progress HUD, which both UserView
 * callbacks dismiss before toasting the message.
 */
package com.lanleria.school.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.lanleria.school.R;
import com.lanleria.school.dialog.VerifyCodeDialog;
import com.lanleria.school.entity.SimpleEntity;
import com.lanleria.school.presenter.SMSCodePresenter;
import com.lanleria.school.presenter.UserPresenter;
import com.lanleria.school.util.CountDownTimerUtil;
import com.lanleria.school.util.ToastUtil;
import com.lanleria.school.view.SmsCodeView;
import com.lanleria.school.view.UserView;

public class ModifyPhoneActivity extends BaseActivity implements View.OnClickListener, UserView, SmsCodeView {

    private EditText phoneET;
    private EditText smsCodeET;
    private TextView smsCodeTV;
    private EditText passwordET;
    private Button submitBtn;
    private SVProgressHUD progressHUD;

    private SMSCodePresenter smsCodePresenter;
    private UserPresenter userPresenter;

    @Override
    public int setLayout() {
        return R.layout.activity_modify_phone;
    }

    @Override
    public void initViews() {
        phoneET = findViewById(R.id.et_phone);
        smsCodeET = findViewById(R.id.et_sms_code);
        smsCodeTV = findViewById(R.id.tv_sms_code);
        passwordET = findViewById(R.id.et_password);
        submitBtn = findViewById(R.id.btn_submit);
        progressHUD = new SVProgressHUD(this);
        userPresenter = new UserPresenter();
        userPresenter.onAttach(this);
        smsCodePresenter = new SMSCodePresenter();
        smsCodePresenter.onAttach(this);
    }

    @Override
    public void setListener() {
        smsCodeTV.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_sms_code) {
            // final so the dialog callback, which runs later, can still use the number.
            final String phone = phoneET.getText().toString().trim();
            if (phone == null || phone.length() == 0) {
                ToastUtil.showLongToast(this, "手机号不能为空");
                return;
            }
            VerifyCodeDialog dialog = new VerifyCodeDialog(this);
            dialog.setCallback(new VerifyCodeDialog.CommentHandleCallback() {
                @Override
                public void onCommentHandle(int type) {
                    // 60 * 1000 ms in total with 1000 ms ticks gives a 60-second countdown on
                    // smsCodeTV. It starts before the code request is sent and runs regardless of
                    // that request's outcome.
                    new CountDownTimerUtil(smsCodeTV, 60 * 1000, 1000).start();
                    smsCodePresenter.loadSmsCode(phone, "5");
                }
            });
            dialog.show();
        } else if (v.getId() == R.id.btn_submit) {
            // Each field is checked only for being non-empty, in the order phone, code, password,
            // and the first empty one stops the submit with its own message.
            String phone = phoneET.getText().toString().trim();
            if (phone == null || phone.length() == 0) {
                ToastUtil.showLongToast(this, "手机号不能为空");
                return;
            }
            String smsCode = smsCodeET.getText().toString().trim();
            if (smsCode == null || smsCode.length() == 0) {
                ToastUtil.showLongToast(this, "验证码不能为空");
                return;
            }
            String password = passwordET.getText().toString().trim();
            if (password == null || password.length() == 0) {
                ToastUtil.showLongToast(this, "密码不能为空");
                return;
            }
            progressHUD.showWithStatus("正在提交");
            userPresenter.modifyPhone(phone, smsCode, password);
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * SMS code results are not shown; after a code is requested, the countdown on the label is the
     * only feedback.
     */
    @Override
    public void onSmsCodeError(int errorCode, String msg) {

    }

    @Override
    public void onSmsCodeSuccess(SimpleEntity entity) {

    }

    @Override
    public void onError(int errorCode, String msg) {
        progressHUD.dismiss();
        ToastUtil.showLongToast(this, msg);
    }

    @Override
    public void onSuccess(String msg) {
        progressHUD.dismiss();
        // Success leaves the screen open and does not change cached user data.
        ToastUtil.showLongToast(this, msg);
    }
}
