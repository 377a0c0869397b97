/*
 * Signs a user in with a phone number and an SMS code. Tapping the code label opens a verification
 * dialog, and only that dialog's callback starts the resend countdown and asks SMSCodePresenter
 * for a code. The login button checks the phone, the code and the agreement box, shows the
 * progress HUD and hands off to LoginPresenter. Both of LoginPresenter's result callbacks must
 * dismiss that HUD. On success the user is recorded before MainActivity replaces this screen.
 */
package com.lanleria.school.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.lanleria.school.R;
import com.lanleria.school.dialog.VerifyCodeDialog;
import com.lanleria.school.entity.SimpleEntity;
import com.lanleria.school.entity.UserEntity;
import com.lanleria.school.im.cache.UserDao;
import com.lanleria.school.manager.UserManager;
import com.lanleria.school.presenter.LoginPresenter;
import com.lanleria.school.presenter.SMSCodePresenter;
import com.lanleria.school.util.CountDownTimerUtil;
import com.lanleria.school.util.SPUtils;
import com.lanleria.school.util.ToastUtil;
import com.lanleria.school.view.LoginView;
import com.lanleria.school.view.SmsCodeView;

public class FastLoginActivity extends BaseActivity implements View.OnClickListener, LoginView, SmsCodeView {
    private ImageView backIV;
    private EditText phoneET;
    private EditText smsCodeET;
    private TextView smsCodeTV;
    private Button loginBtn;
    private CheckBox agreeCB;
    private TextView serviceTV;

    private SMSCodePresenter smsCodePresenter;
    private LoginPresenter loginPresenter;
    private SVProgressHUD progressHUD;

    @Override
    public int setLayout() {
        return R.layout.activity_fast_login;
    }

    @Override
    public void initViews() {
        backIV = (ImageView) findViewById(R.id.iv_back);
        phoneET = (EditText) findViewById(R.id.et_phone);
        smsCodeET = (EditText) findViewById(R.id.et_sms_code);
        smsCodeTV = (TextView) findViewById(R.id.tv_sms_code);
        loginBtn = (Button) findViewById(R.id.btn_login);
        agreeCB = (CheckBox) findViewById(R.id.cb_agree);
        serviceTV = (TextView) findViewById(R.id.tv_service);

        progressHUD = new SVProgressHUD(this);

        smsCodePresenter = new SMSCodePresenter();
        // Both presenters are given this activity here, so any click that reaches them depends on
        // initViews having already run.
        smsCodePresenter.onAttach(this);

        loginPresenter = new LoginPresenter();
        loginPresenter.onAttach(this);
    }

    @Override
    public void setListener() {
        // Every view used here is assigned in initViews, so setListener must run after it or these
        // calls hit null fields.
        backIV.setOnClickListener(this);
        smsCodeTV.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        serviceTV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_service) {
            Intent intent = new Intent(this, CommonWebActivity.class);
            intent.putExtra("title", "校一校注册协议");
            intent.putExtra("url", "http://app-server.example/api/v1/about/read/9");
            startActivity(intent);
        } else if (v.getId() == R.id.tv_sms_code) {
            // The trimmed number is captured as a final local, so the SMS request uses the number
            // present at tap time even if the field is edited while the dialog is open.
            final String phone = phoneET.getText().toString().trim();
            if (phone == null || phone.length() == 0) {
                ToastUtil.showLongToast(this, "手机号不能为空");
                return;
            }


            final VerifyCodeDialog dialog = new VerifyCodeDialog(this);
            dialog.setCallback(new VerifyCodeDialog.CommentHandleCallback() {
                @Override
                public void onCommentHandle(int id) {
                    // The countdown and the request both sit inside the dialog callback, so
                    // nothing is sent and the label does not count down until the dialog invokes
                    // it. The id argument is ignored.
                    new CountDownTimerUtil(smsCodeTV, 60000, 1000).start();

                    smsCodePresenter.loadSmsCode(phone,"1");
                }
            });

            dialog.show();
        } else if (v.getId() == R.id.btn_login) {
            // The checks run phone, then code, then agreement box. The first failure toasts and
            // returns, so each tap shows at most one message and sends no request.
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

            if(!agreeCB.isChecked()) {
                ToastUtil.showLongToast(this, "登录须同意《校一校(含App)服务协议》");
                return;
            }

            // The HUD appears only on this path and stays up until onLoginError or onLoginSuccess
            // dismisses it. The SMS callbacks only toast.
            progressHUD.showWithStatus("正在登陆");
            loginPresenter.fastLogin(phone, smsCode);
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
    public void onLoginError(int code, String msg) {
        progressHUD.dismiss();
        ToastUtil.showLongToast(this, msg);
    }

    @Override
    public void onLoginSuccess(UserEntity userEntity) {
        progressHUD.dismiss();
        ToastUtil.showLongToast(this, "登录成功");

        // Login state is written in three places in turn: the isLogin preference flag, the
        // in-memory UserManager user, and a UserDao row.
        SPUtils.put(this, "isLogin", true);

        UserManager.getInstance().setUser(userEntity);

        //保存到数据库
        UserDao userDao = new UserDao(this);

        // The stored avatar is the upload base address with the returned face image path appended,
        // so a path such as /a/b.jpg ends up as the base followed by /a/b.jpg.
        userDao.add(userEntity.getPhone(), userEntity.getUsername(), "http://app-server.example/uploads" + userEntity.getFaceimg());

        //进入主界面
        Intent intent = new Intent(this, MainActivity.class);

        startActivity(intent);

        // Finishing after starting MainActivity takes the login screen off the back stack, so Back
        // from the main screen does not return here.
        finish();
    }
}
