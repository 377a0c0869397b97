/*
 * Drives the account screens end to end through the JobCase helpers. Each test opens an Activity,
 * types into fields and taps views. It then checks the toast shown, the Activity in front, the
 * values SPUtils holds or the server's records. Codes come from backend.Server.smsCode, whose
 * second argument differs per screen here: 3 register, 1 fast login, 4 reset, 5 phone change. The
 * validation tests also check that a code stays unused, which shows the client stopped before
 * sending it.
 */
package com.lanleria.school;

import android.content.Intent;
import android.widget.TextView;

import com.lanleria.school.im.cache.UserDao;
import com.lanleria.school.manager.UserManager;
import com.lanleria.school.ui.activity.FastLoginActivity;
import com.lanleria.school.ui.activity.ForgetPasswordActivity;
import com.lanleria.school.ui.activity.LoginActivity;
import com.lanleria.school.ui.activity.MainActivity;
import com.lanleria.school.ui.activity.ModifyPasswordActivity;
import com.lanleria.school.ui.activity.ModifyPhoneActivity;
import com.lanleria.school.ui.activity.RegisterActivity;
import com.lanleria.school.ui.activity.SettingActivity;
import com.lanleria.school.util.SPUtils;
import com.luozm.captcha.Captcha;
import com.lzy.okgo.OkGo;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * J4 register, J5 log in, J6 fast login, J7 reset a password, J8 log out, J57 change phone, J58 change
 * password; the checks of these screens and the server's refusals as the user sees them.
 */
public class AccountTest extends JobCase {

    /**
     * Toast expected after a code request on the register, fast-login and reset screens.
     */
    private static final String SENT = "验证码已发送，10分钟内有效";

    private static String freshNumber() {
        // An 11-digit number from 13610000000 to 13699999999, since nextInt(90000000) adds 0 to
        // 89,999,999 to ten million.
        return "136" + (10000000 + new Random().nextInt(90000000));
    }

    /** Taps the code button and drags the slider captcha onto its mark. */
    private void requestCode() throws Exception {
        phone.click(R.id.tv_sms_code);
        // The captcha's private mMark field holds the position it accepts. It is read by
        // reflection so the slide lands on it.
        Field mark = Captcha.class.getDeclaredField("mMark");
        mark.setAccessible(true);
        phone.slide(R.id.captCha, mark.getFloat(phone.view(R.id.captCha)));
    }

    private void openSettings(String number) {
        logIn(number);
        phone.click(R.id.ll_tab_mine);
        phone.click(R.id.tv_mine_setting);
        // The later steps depend on the settings screen being in front.
        assertEquals(SettingActivity.class, phone.front().getClass());
    }

    @Test
    public void registeringWithTheSmsCodeOpensTheMainScreen() throws Exception {
        String number = freshNumber();
        phone.open(LoginActivity.class, new Intent());
        phone.click(R.id.tv_register);
        phone.type(R.id.et_phone, number);
        requestCode();
        assertEquals(SENT, phone.toast());
        // While counting down, the button is disabled and shows whole seconds such as 60s, the
        // format set by CountDownTimerUtil.
        TextView button = phone.view(R.id.tv_sms_code);
        assertFalse(button.isEnabled());
        assertTrue(button.getText().toString().matches("\\d+s"));
        // After phone.later(60000) the countdown must have ended and the button must be usable
        // again.
        phone.later(60000);
        assertEquals("重新获取", button.getText().toString());
        assertTrue(button.isEnabled());

        phone.type(R.id.et_sms_code, backend.Server.smsCode(number, "3"));
        phone.type(R.id.et_password, "abc123");
        phone.click(R.id.cb_agree);
        phone.click(R.id.btn_register);
        assertEquals(MainActivity.class, phone.front().getClass());
        // A successful registration must set the login flag, store the current user's phone and
        // cache an entry for the number.
        assertTrue((boolean) SPUtils.get(phone.front(), "isLogin", false));
        assertEquals(number, UserManager.getInstance().getUser().getPhone());
        assertNotNull(new UserDao(phone.front()).get(number));
    }

    @Test
    public void loggingInWithThePasswordOpensTheMainScreen() {
        logIn(OTHER);
        assertEquals("登录成功", phone.toast());
        assertTrue((boolean) SPUtils.get(phone.front(), "isLogin", false));
        // Phone holds the number last logged in, read back with a String default as SPUtils
        // requires.
        assertEquals(OTHER, SPUtils.get(phone.front(), "Phone", ""));
        assertNotNull(new UserDao(phone.front()).get(OTHER));
    }

    @Test
    public void theLoginAndTheMainScreenSendNothingInClearText() {
        List<HttpUrl> sent = new CopyOnWriteArrayList<>();
        OkHttpClient.Builder client = OkGo.getInstance().getOkHttpClient().newBuilder();
        // Added at index 0 so it sees each request before the client's other interceptors. URLs
        // may be recorded on OkHttp worker threads while the test thread reads the list, hence the
        // CopyOnWriteArrayList.
        client.interceptors().add(0, chain -> {
            sent.add(chain.request().url());
            return chain.proceed(chain.request());
        });
        // OkGo must use the rebuilt client, or the interceptor never runs.
        OkGo.getInstance().setOkHttpClient(client.build());
        logIn(DEMO);
        phone.click(R.id.ll_tab_mine);
        // Requiring more than two requests keeps the https check below from passing on an empty
        // list.
        assertTrue(sent.size() > 2);
        for (HttpUrl url : sent) {
            assertTrue(url.toString(), url.isHttps());
        }
    }

    @Test
    public void fastLoginWithTheSmsCodeOpensTheMainScreen() throws Exception {
        String number = newUser();
        phone.open(LoginActivity.class, new Intent());
        phone.click(R.id.tv_fast_login);
        phone.type(R.id.et_phone, number);
        requestCode();
        assertEquals(SENT, phone.toast());
        // Fast login uses the code with second argument 1 and, unlike registration, no password is
        // typed.
        phone.type(R.id.et_sms_code, backend.Server.smsCode(number, "1"));
        phone.click(R.id.cb_agree);
        phone.click(R.id.btn_login);
        assertEquals("登录成功", phone.toast());
        assertEquals(MainActivity.class, phone.front().getClass());
        assertTrue((boolean) SPUtils.get(phone.front(), "isLogin", false));
        assertEquals(number, SPUtils.get(phone.front(), "Phone", ""));
    }

    @Test
    public void aResetPasswordIsTheOneThatLogsIn() throws Exception {
        String number = newUser();
        phone.open(LoginActivity.class, new Intent());
        phone.click(R.id.tv_forget_password);
        phone.type(R.id.et_phone, number);
        requestCode();
        assertEquals(SENT, phone.toast());
        phone.type(R.id.et_sms_code, backend.Server.smsCode(number, "4"));
        phone.type(R.id.et_password, "654321");
        phone.click(R.id.btn_submit);
        assertEquals("密码重置成功，请使用新密码登录", phone.toast());
        // A successful reset stays on the reset screen. Back then leads to the login screen, where
        // the new password must work.
        assertEquals(ForgetPasswordActivity.class, phone.front().getClass());

        phone.click(R.id.iv_back);
        phone.type(R.id.et_phone, number);
        phone.type(R.id.et_password, "654321");
        phone.click(R.id.cb_agree);
        phone.click(R.id.btn_login);
        assertEquals(MainActivity.class, phone.front().getClass());
    }

    @Test
    public void loggingOutReturnsToLoginAndForgetsTheLogin() throws Exception {
        openSettings(newUser());
        phone.click(R.id.tv_exit_login);
        // Cancel in the logout dialog must leave the user on the settings screen.
        phone.click(R.id.tv_cancel);
        assertEquals(SettingActivity.class, phone.front().getClass());
        phone.click(R.id.tv_exit_login);
        phone.click(R.id.tv_exit);
        assertEquals(LoginActivity.class, phone.front().getClass());
        // Logging out must clear the login flag and leave Authentication empty or absent, both of
        // which read as "".
        assertFalse((boolean) SPUtils.get(phone.front(), "isLogin", false));
        assertEquals("", SPUtils.get(phone.front(), "Authentication", ""));
        // Back from the login screen must leave no Activity, so nothing remains beneath it.
        phone.back();
        assertNull(phone.front());
    }

    @Test
    public void aLogoutBroadcastFromOutsideTheAppLogsNobodyOut() throws Exception {
        logIn(newUser());
        // The test sends the logout action itself. The app must not act on it and must keep the
        // main screen and the login flag.
        phone.front().sendBroadcast(new Intent("com.shop.app.logout_action"));
        phone.settle();
        assertEquals(MainActivity.class, phone.front().getClass());
        assertTrue((boolean) SPUtils.get(phone.front(), "isLogin", false));
    }

    @Test
    public void aChangedPhoneNumberIsTheOneThatLogsIn() throws Exception {
        String number = newUser();
        String moved = freshNumber();
        openSettings(number);
        phone.click(R.id.rl_modify_phone);
        assertEquals(ModifyPhoneActivity.class, phone.front().getClass());
        phone.type(R.id.et_phone, moved);
        // Reads and discards any toast left from earlier steps, so the assertNull below concerns
        // only the code request.
        phone.toast();
        requestCode();
        assertNull("this screen shows no toast for the code", phone.toast());
        phone.type(R.id.et_sms_code, backend.Server.smsCode(moved, "5"));
        phone.type(R.id.et_password, "000000");
        phone.click(R.id.btn_submit);
        // A wrong account password must be refused before the phone changes; the right one then
        // moves the account to the new number.
        assertEquals("密码错误", phone.toast());
        phone.type(R.id.et_password, PASSWORD);
        phone.click(R.id.btn_submit);
        assertEquals("手机号修改成功", phone.toast());
        // The server's record found under the new number must carry that number as its phone.
        assertEquals(moved, account(moved).get("phone").getAsString());
    }

    @Test
    public void aChangedPasswordNeedsTheOldOne() throws Exception {
        String number = newUser();
        openSettings(number);
        phone.click(R.id.rl_modify_password);
        assertEquals(ModifyPasswordActivity.class, phone.front().getClass());
        phone.type(R.id.et_old_password, "000000");
        phone.type(R.id.et_new_password, "abcdef");
        phone.click(R.id.btn_submit);
        // The server checks the old password; after success the screen stays open.
        assertEquals("原密码错误", phone.toast());
        phone.type(R.id.et_old_password, PASSWORD);
        phone.click(R.id.btn_submit);
        assertEquals("密码修改成功", phone.toast());
        assertEquals(ModifyPasswordActivity.class, phone.front().getClass());
        // The new password is then sent in a direct login request to the API.
        call(null, "/api/v1/user/login", "phone", number, "password", "abcdef");
    }

    @Test
    public void loginChecksStopBeforeSending() {
        phone.open(LoginActivity.class, new Intent());
        // Each tap with one more field filled must stop at the next missing one, in the order
        // phone, password, agreement.
        phone.click(R.id.btn_login);
        assertEquals("手机号不能为空", phone.toast());
        phone.type(R.id.et_phone, DEMO);
        phone.click(R.id.btn_login);
        assertEquals("密码不能为空", phone.toast());
        phone.type(R.id.et_password, PASSWORD);
        phone.click(R.id.btn_login);
        assertEquals("请同意《校一校用户协议和隐私政策》", phone.toast());
        assertEquals(LoginActivity.class, phone.front().getClass());
        // None of these refusals may log the user in.
        assertFalse((boolean) SPUtils.get(phone.front(), "isLogin", false));
    }

    @Test
    public void registerChecksStopBeforeSending() throws Exception {
        String number = freshNumber();
        phone.open(RegisterActivity.class, new Intent());
        phone.click(R.id.tv_sms_code);
        assertEquals("手机号不能为空", phone.toast());
        // With no number, the code tap must show a toast and open no captcha dialog.
        assertNull(phone.dialog());
        phone.click(R.id.btn_register);
        assertEquals("手机号不能为空", phone.toast());

        phone.type(R.id.et_phone, number);
        phone.click(R.id.tv_sms_code);
        // Sliding to 0 misses the mark: the captcha shows 验证失败 and stays open, and no code with
        // argument 3 exists for the number.
        phone.slide(R.id.captCha, 0f);
        assertTrue(phone.texts().contains("验证失败"));
        assertNotNull(phone.dialog());
        assertNull(backend.Server.smsCode(number, "3"));
        phone.back();

        requestCode();
        phone.click(R.id.btn_register);
        assertEquals("验证码不能为空", phone.toast());
        phone.type(R.id.et_sms_code, backend.Server.smsCode(number, "3"));
        phone.click(R.id.btn_register);
        assertEquals("密码不能为空", phone.toast());
        phone.type(R.id.et_password, PASSWORD);
        phone.click(R.id.btn_register);
        assertEquals("请同意《校一校(含App)服务协议》", phone.toast());
        assertEquals(RegisterActivity.class, phone.front().getClass());
        // The code still exists, so none of the refused taps reached the server with it.
        assertNotNull("the code is still unused", backend.Server.smsCode(number, "3"));
    }

    @Test
    public void codeScreensCheckTheirFieldsBeforeSending() throws Exception {
        String number = newUser();
        phone.open(FastLoginActivity.class, new Intent());
        phone.click(R.id.btn_login);
        assertEquals("手机号不能为空", phone.toast());
        phone.type(R.id.et_phone, number);
        phone.click(R.id.btn_login);
        assertEquals("验证码不能为空", phone.toast());
        requestCode();
        phone.type(R.id.et_sms_code, backend.Server.smsCode(number, "1"));
        phone.click(R.id.btn_login);
        assertEquals("登录须同意《校一校(含App)服务协议》", phone.toast());
        assertNotNull("the code is still unused", backend.Server.smsCode(number, "1"));

        phone.open(ForgetPasswordActivity.class, new Intent());
        phone.click(R.id.tv_sms_code);
        assertEquals("手机号不能为空", phone.toast());
        phone.type(R.id.et_phone, number);
        phone.click(R.id.btn_submit);
        assertEquals("验证码不能为空", phone.toast());
        // A made-up code is enough to pass the local check; the screen must still stop at the
        // empty new password.
        phone.type(R.id.et_sms_code, "123456");
        phone.click(R.id.btn_submit);
        assertEquals("新密码不能为空", phone.toast());
        assertEquals(ForgetPasswordActivity.class, phone.front().getClass());
    }

    @Test
    public void settingsScreensCheckTheirFieldsBeforeSending() throws Exception {
        openSettings(newUser());
        phone.click(R.id.rl_modify_password);
        phone.click(R.id.btn_submit);
        assertEquals("原密码不能为空", phone.toast());
        phone.type(R.id.et_old_password, PASSWORD);
        phone.click(R.id.btn_submit);
        assertEquals("新密码不能为空", phone.toast());
        phone.back();

        phone.click(R.id.rl_modify_phone);
        phone.click(R.id.tv_sms_code);
        assertEquals("手机号不能为空", phone.toast());
        phone.click(R.id.btn_submit);
        assertEquals("手机号不能为空", phone.toast());
        phone.type(R.id.et_phone, freshNumber());
        phone.click(R.id.btn_submit);
        assertEquals("验证码不能为空", phone.toast());
        phone.type(R.id.et_sms_code, "123456");
        phone.click(R.id.btn_submit);
        assertEquals("密码不能为空", phone.toast());
        assertEquals(ModifyPhoneActivity.class, phone.front().getClass());
    }

    @Test
    public void theServersRefusalsAreShown() throws Exception {
        phone.open(LoginActivity.class, new Intent());
        phone.type(R.id.et_phone, DEMO);
        phone.type(R.id.et_password, "000000");
        phone.click(R.id.cb_agree);
        phone.click(R.id.btn_login);
        assertEquals("密码错误", phone.toast());
        assertEquals(LoginActivity.class, phone.front().getClass());

        phone.click(R.id.tv_register);
        phone.type(R.id.et_phone, DEMO);
        requestCode();
        // Requesting a code for a registered number must show the server's refusal.
        assertEquals("该手机号已注册，请直接登录", phone.toast());

        String number = freshNumber();
        phone.type(R.id.et_phone, number);
        // Lets the code button's countdown, if one is running from the request above, end before
        // the next request.
        phone.later(60000);
        requestCode();
        String code = backend.Server.smsCode(number, "3");
        // Drops the first digit and appends 9, or 0 when the first digit is 9; for example, 482910
        // becomes 829109. The result always differs from the real code. A match would need every
        // digit equal to the first and the appended digit equal to it too, which the 9/0 choice
        // rules out.
        phone.type(R.id.et_sms_code, code.substring(1) + (code.charAt(0) == '9' ? '0' : '9'));
        phone.type(R.id.et_password, PASSWORD);
        phone.click(R.id.cb_agree);
        phone.click(R.id.btn_register);
        assertEquals("验证码错误", phone.toast());
        assertEquals(RegisterActivity.class, phone.front().getClass());
    }
}
