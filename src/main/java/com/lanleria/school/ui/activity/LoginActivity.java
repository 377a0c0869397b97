/*
 * Phone-and-password sign-in screen. initViews binds the widgets, builds the progress HUD and
 * attaches itself to a LoginPresenter as its LoginView. setListener routes clicks to onClick,
 * which either starts a login or opens the agreement page, quick login, password reset or
 * registration. login checks the input locally, shows the HUD and hands the credentials to the
 * presenter, which answers through onLoginError or onLoginSuccess; both dismiss the HUD first. On
 * success the user is recorded in preferences, UserManager and the local UserDao, then
 * MainActivity replaces this screen.
 */
package com.lanleria.school.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.lanleria.school.R;
import com.lanleria.school.entity.UserEntity;
import com.lanleria.school.im.cache.UserDao;
import com.lanleria.school.manager.UserManager;
import com.lanleria.school.presenter.LoginPresenter;
import com.lanleria.school.util.SPUtils;
import com.lanleria.school.util.ToastUtil;
import com.lanleria.school.view.LoginView;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginView {

    // 手机号
    private EditText phoneET;
    // 密码
    private EditText passwordET;
    // 登录
    private Button loginBtn;
    // 同意
    private CheckBox agreeCB;
    // 协议
    private TextView serviceTV;
    // 快速登录
    private TextView fastLoginTV;
    // 忘记密码
    private TextView forgetPwdTV;
    // 立即注册
    private TextView registerTV;
    // 进度条
    private SVProgressHUD progressHUD;
    // 登陆
    private LoginPresenter mPresenter;

    @Override
    public int setLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void initViews() {
        phoneET = (EditText) findViewById(R.id.et_phone);
        passwordET = (EditText) findViewById(R.id.et_password);
        loginBtn = (Button) findViewById(R.id.btn_login);
        agreeCB = (CheckBox) findViewById(R.id.cb_agree);
        serviceTV = (TextView) findViewById(R.id.tv_service);
        fastLoginTV = (TextView) findViewById(R.id.tv_fast_login);
        forgetPwdTV = (TextView) findViewById(R.id.tv_forget_password);
        registerTV = (TextView) findViewById(R.id.tv_register);
        progressHUD = new SVProgressHUD(this);
        mPresenter = new LoginPresenter();
        // Attaching here, before any click can arrive, is what lets login call mPresenter.login;
        // the presenter's results come back through the LoginView methods below.
        mPresenter.onAttach(this);
    }

    @Override
    public void setListener() {
        loginBtn.setOnClickListener(this);
        serviceTV.setOnClickListener(this);
        fastLoginTV.setOnClickListener(this);
        forgetPwdTV.setOnClickListener(this);
        registerTV.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_login) {
            login();
        } else if (view.getId() == R.id.tv_service) {
            Intent intent = new Intent(this, CommonWebActivity.class);
            // CommonWebActivity receives its page title and address through the title and url
            // extras.
            intent.putExtra("title", "校一校用户协议和隐私政策");
            intent.putExtra("url", "http://campus-market.example/api/v1/about/read/9");
            startActivity(intent);
        } else if (view.getId() == R.id.tv_fast_login) {
            startActivity(new Intent(this, FastLoginActivity.class));
        } else if (view.getId() == R.id.tv_forget_password) {
            startActivity(new Intent(this, ForgetPasswordActivity.class));
        } else if (view.getId() == R.id.tv_register) {
            startActivity(new Intent(this, RegisterActivity.class));
        }
    }

    /**
     * 关闭键盘事件
     */
    protected void hideSoftInputFromWindow() {
        InputMethodManager manager = (InputMethodManager) this.
                getSystemService(Activity.INPUT_METHOD_SERVICE);
        // peekDecorView returns null while the window's decor view has not been created, so the
        // keyboard is hidden only when there is a window token to pass.
        View view = getWindow().peekDecorView();
        if (view != null) {
            IBinder binder = view.getWindowToken();
            manager.hideSoftInputFromWindow(binder, 0);
        }
    }

    /**
     * 登录
     */
    private void login() {
        // The keyboard is closed on every tap, even when a check below fails and no request is
        // sent.
        hideSoftInputFromWindow();
        // Input is trimmed, so a phone of only spaces counts as empty; the checks run in the order
        // phone, password, agreement, and only the first failure is shown.
        String phone = phoneET.getText().toString().trim();
        if (phone.length() == 0) {
            ToastUtil.showLongToast(this, "手机号不能为空");
            return;
        }
        // Leading and trailing spaces are stripped from the password too, so they never reach the
        // presenter.
        String password = passwordET.getText().toString().trim();
        if (password.length() == 0) {
            ToastUtil.showLongToast(this, "密码不能为空");
            return;
        }
        if (!agreeCB.isChecked()) {
            ToastUtil.showLongToast(this, "请同意《校一校用户协议和隐私政策》");
            return;
        }
        // The HUD stays up until onLoginError or onLoginSuccess dismisses it.
        progressHUD.showWithStatus("正在登陆");
        mPresenter.login(phone, password);
    }

    /**
     * Progress is shown with progressHUD instead, so these LoginView hooks do nothing.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onLoginError(int errorCode, String errorInfo) {
        progressHUD.dismiss();
        // The presenter's error text is shown as is; the fields keep their input for another
        // attempt.
        Toast.makeText(getApplicationContext(), errorInfo, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLoginSuccess(final UserEntity entity) {
        progressHUD.dismiss();
        // A null entity, or one without a phone, ends here: the HUD is already gone, no toast is
        // shown and the screen stays open.
        if (entity == null || entity.getPhone() == null) {
            return;
        }
        Toast.makeText(getApplicationContext(), "登录成功", Toast.LENGTH_LONG).show();
        // 登录状态
        SPUtils.put(this, "isLogin", true);
        // 用户信息
        UserManager.getInstance().setUser(entity);
        // 用户数据库
        UserDao userDao = new UserDao(this);
        // The avatar column is a fixed base address with getFaceimg appended directly, with no
        // separator added between them.
        userDao.add(entity.getPhone(), entity.getUsername(),
                "http://campus-market.example/uploads" + entity.getFaceimg());
        // 跳转
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the login screen, so Back from MainActivity does not return here.
        finish();
    }
}
