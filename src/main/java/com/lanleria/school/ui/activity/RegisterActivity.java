/*
 * Registers a new account with phone, SMS code and password, then signs the user in. Tapping the
 * SMS code link opens a verification dialog. Only when the dialog's callback fires does it start a
 * 60-second countdown on the link and request a code through SMSCodePresenter. register validates
 * the form and calls RegisterPresenter. Its success callback stores the login flag, the current
 * user and a local contact record, then opens MainActivity.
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
import com.lanleria.school.presenter.RegisterPresenter;
import com.lanleria.school.presenter.SMSCodePresenter;
import com.lanleria.school.util.CountDownTimerUtil;
import com.lanleria.school.util.SPUtils;
import com.lanleria.school.util.ToastUtil;
import com.lanleria.school.view.RegisterView;
import com.lanleria.school.view.SmsCodeView;

public class RegisterActivity extends BaseActivity implements View.OnClickListener,RegisterView ,SmsCodeView{

    private ImageView backIV;
    private EditText phoneET;
    private EditText smsCodeET;
    private TextView smsCodeTV;
    private CheckBox agreeCB;
    private EditText passwordET;
    private Button registerBtn;
    private TextView loginTV;
    private RegisterPresenter registerPresenter;
    private SMSCodePresenter smsCodePresenter;
    /**
     * Shown while registration is in flight; the SMS code request does not use it.
     */
    private SVProgressHUD progressHUD;
    private TextView serviceTV;

    @Override
    public int setLayout() {
        return R.layout.activity_register;
    }

    @Override
    public void initViews() {
        backIV = (ImageView) findViewById(R.id.iv_back);
        phoneET = (EditText) findViewById(R.id.et_phone);
        smsCodeET = (EditText) findViewById(R.id.et_sms_code);
        smsCodeTV = (TextView) findViewById(R.id.tv_sms_code);
        agreeCB = (CheckBox) findViewById(R.id.cb_agree);
        passwordET = (EditText) findViewById(R.id.et_password);
        registerBtn = (Button) findViewById(R.id.btn_register);
        loginTV = (TextView) findViewById(R.id.tv_login);
        serviceTV = (TextView) findViewById(R.id.tv_service);
        progressHUD = new SVProgressHUD(this);
        smsCodePresenter = new SMSCodePresenter();
        smsCodePresenter.onAttach(this);
        registerPresenter = new RegisterPresenter();
        registerPresenter.onAttach(this);
    }

    @Override
    public void setListener() {
        backIV.setOnClickListener(this);
        smsCodeTV.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
        loginTV.setOnClickListener(this);
        serviceTV.setOnClickListener(this);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.iv_back){
            finish();
        }else if(v.getId()==R.id.tv_sms_code){
            final String phone = phoneET.getText().toString().trim();
            // Only the phone is checked before requesting a code; an empty number stops here with
            // a toast and no dialog.
            if(phone==null||phone.length()==0){
                ToastUtil.showLongToast(RegisterActivity.this,"手机号不能为空");
                return;
            }
            VerifyCodeDialog dialog = new VerifyCodeDialog(this);
            dialog.setCallback(new VerifyCodeDialog.CommentHandleCallback() {
                @Override
                public void onCommentHandle(int extroInfo) {
                    // Countdown of 60000 ms ticking every 1000 ms, so the link steps down through
                    // 60 one-second ticks; it starts before the request is sent, whatever the
                    // outcome.
                    CountDownTimerUtil timer=new CountDownTimerUtil(smsCodeTV,60000,1000);
                    timer.start();
                    smsCodePresenter.loadSmsCode(phone,"3");
                }
            });
            dialog.show();
        }else if(v.getId()==R.id.btn_register){
            register();
        }else if(v.getId()==R.id.tv_login){
            finish();
        }else if(v.getId()==R.id.tv_service){
            // Opens the service agreement in the shared web view activity, with its title and page
            // address passed as extras.
            Intent intent=new Intent(this,CommonWebActivity.class);
            intent.putExtra("title","校一校注册协议");
            intent.putExtra("url","http://school.example/api/v1/about/read/9");
            startActivity(intent);
        }
    }

    /**
     * Checks phone, code, password and the agreement box in that order; the first failure shows
     * its toast and returns, so the HUD appears only once every check passes.
     */
    private void register() {
        String phone = phoneET.getText().toString().trim();
        if(phone.length()==0){
            ToastUtil.showLongToast(RegisterActivity.this,"手机号不能为空");
            return;
        }
        String smsCode = smsCodeET.getText().toString().trim();
        if(smsCode.length()==0){
            ToastUtil.showLongToast(RegisterActivity.this,"验证码不能为空");
            return;
        }
        String password = passwordET.getText().toString().trim();
        if(password.length()==0){
            ToastUtil.showLongToast(RegisterActivity.this,"密码不能为空");
            return;
        }
        if(!agreeCB.isChecked()){
            ToastUtil.showLongToast(RegisterActivity.this,"请同意《校一校(含App)服务协议》");
            return;
        }
        progressHUD.showWithStatus("正在提交");
        registerPresenter.register(phone,password,smsCode);
    }

    @Override
    public void onSmsCodeError(int errorCode, String errorMsg) {
        ToastUtil.showLongToast(RegisterActivity.this,errorMsg);
    }

    @Override
    public void onSmsCodeSuccess(SimpleEntity simpleEntity) {
        ToastUtil.showLongToast(RegisterActivity.this,simpleEntity.getInfo());
    }

    @Override
    public void onRegisterError(int errorCode, String errorMsg) {
        progressHUD.dismiss();
        ToastUtil.showLongToast(RegisterActivity.this,errorMsg);
    }

    /**
     * The login flag and current user are stored before MainActivity is started, so they are
     * already set when it opens.
     */
    @Override
    public void onRegisterSuccess(UserEntity entity) {
        progressHUD.dismiss();
        SPUtils.put(RegisterActivity.this,"isLogin",true);
        UserManager.getInstance().setUser(entity);
        UserDao userDao = new UserDao(RegisterActivity.this);
        // Saves the user's phone, name and full avatar address (the server upload prefix plus the
        // returned faceimg path) into the local UserDao cache.
        userDao.add(entity.getPhone(),entity.getUsername(),"http://school.example/uploads"+entity.getFaceimg());
        Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing MainActivity in the task;
        // this screen also finishes itself right after.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
