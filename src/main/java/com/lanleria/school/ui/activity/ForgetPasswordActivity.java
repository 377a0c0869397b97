/*
 * Resets a forgotten password from a phone number, an SMS code and a new password. The code label
 * opens a verification dialog, and only its callback starts the countdown on the label and asks
 * SMSCodePresenter for a code. Submit checks phone, code and new password, shows the HUD and calls
 * UserPresenter.forgetPassword. UserPresenter's onError and onSuccess both dismiss the HUD and
 * toast the message, and the screen stays open either way.
 */
package com.lanleria.school.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener, SmsCodeView, UserView {
    private ImageView backIV;
    private EditText phoneET;
    private TextView smsCodeTV;
    private EditText smsCodeET;
    private EditText passwordET;
    private Button submitBtn;

    private SMSCodePresenter smsCodePresenter;
    private UserPresenter userPresenter;
    /**
     * The HUD is shown only for the submit request; the SMS request runs without it.
     */
    private SVProgressHUD progressHUD;

    @Override
    public int setLayout() {
        return R.layout.activity_forget_password;
    }

    @Override
    public void initViews() {
        backIV = (ImageView) findViewById(R.id.iv_back);
        phoneET = (EditText) findViewById(R.id.et_phone);
        smsCodeTV = (TextView) findViewById(R.id.tv_sms_code);
        smsCodeET = (EditText) findViewById(R.id.et_sms_code);
        passwordET = (EditText) findViewById(R.id.et_password);
        submitBtn = (Button) findViewById(R.id.btn_submit);

        progressHUD = new SVProgressHUD(this);

        smsCodePresenter = new SMSCodePresenter();
        smsCodePresenter.onAttach(this);

        userPresenter = new UserPresenter();
        userPresenter.onAttach(this);
    }

    @Override
    public void setListener() {
        // These views are assigned in initViews, so this method relies on initViews having run
        // first.
        backIV.setOnClickListener(this);
        smsCodeTV.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_sms_code) {
            // The number is captured as a final local, so the code is requested for the number
            // entered at tap time, not for whatever the field holds when the dialog calls back.
            final String phone = phoneET.getText().toString().trim();
            if (phone == null || phone.length() == 0) {
                ToastUtil.showLongToast(this, "手机号不能为空");
                return;
            }

            final VerifyCodeDialog dialog = new VerifyCodeDialog(this);
            dialog.setCallback(new VerifyCodeDialog.CommentHandleCallback() {
                @Override
                public void onCommentHandle(int id) {
                    // Neither the countdown nor the request starts until the dialog invokes this
                    // callback, and the id argument is not used.
                    new CountDownTimerUtil(smsCodeTV, 60000, 1000).start();

                    smsCodePresenter.loadSmsCode(phone,"4");
                }
            });

            dialog.show();
        } else if (v.getId() == R.id.btn_submit) {
            // Fields are checked phone, code, new password. The first empty one toasts and
            // returns, so no request goes out and the HUD is never shown.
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
                ToastUtil.showLongToast(this, "新密码不能为空");
                return;
            }

            progressHUD.showWithStatus("正在提交");
            // The presenter takes phone, password, code in that order, which differs from the
            // validation order above. Swapping the last two would send the code as the password.
            userPresenter.forgetPassword(phone, password, smsCode);
        } else if (v.getId() == R.id.tv_login) {
            finish();
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onSmsCodeError(int code, String msg) {
        ToastUtil.showLongToast(this, msg);
    }

    @Override
    public void onSmsCodeSuccess(SimpleEntity simpleEntity) {
        ToastUtil.showLongToast(this, simpleEntity.getInfo());
    }

    @Override
    public void onError(int code, String msg) {
        progressHUD.dismiss();
        ToastUtil.showLongToast(this, msg);
    }

    @Override
    public void onSuccess(String msg) {
        // Success only dismisses and toasts. The activity does not finish, so the user leaves with
        // Back.
        progressHUD.dismiss();
        ToastUtil.showLongToast(this, msg);
    }

    private void loadSmsCode() {

    }
}
