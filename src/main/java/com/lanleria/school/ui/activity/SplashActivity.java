/*
 * Shows the launch screen and then sends the user to login or to the main screen. On the first
 * launch, or while the stored "isAgree" flag is false, it shows a service and privacy dialog
 * first. Otherwise it waits 2 seconds. Both paths post the same Handler message, which asks for a
 * set of runtime permissions. Whatever the permission outcome, loadUserInfo decides between the
 * login screen and a profile load through PersonagePresenter. The presenter's success or error
 * callback then picks MainActivity or LoginActivity. Each path ends by finishing this activity.
 */
package com.lanleria.school.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;

import com.lanleria.school.R;
import com.lanleria.school.callback.PermissionCallBack;
import com.lanleria.school.dialog.ServicePrivacyDialog;
import com.lanleria.school.entity.UserEntity;
import com.lanleria.school.manager.UserManager;
import com.lanleria.school.presenter.PersonagePresenter;
import com.lanleria.school.util.SPUtils;
import com.lanleria.school.view.PersonageView;

import java.util.List;

public class SplashActivity extends BaseActivity implements PersonageView{


    private PersonagePresenter mPresenter;

    @Override
    public int setLayout() {
        // The flag is set here because setLayout runs before the layout is inflated. It lets the
        // window extend past the screen bounds so the splash image can fill the whole display.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        return R.layout.activity_splash;
    }

    @Override
    public void setListener() {

    }

    /**
     * 开启主界面
     */
    public final int MSG_FINISH_LAUNCHER_ACTIVITY = 220;

    /**
     * This Handler is created without a Looper argument, so it binds to the thread that builds the
     * activity (the main thread). Its one message starts the permission request. Delaying the
     * message is what gives the 2000 ms or 500 ms pause before navigation.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_FINISH_LAUNCHER_ACTIVITY) {
                // The request code 100 passed below is only echoed back to the callback. Whichever
                // permissions are granted or refused, the flow continues the same way.
                String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION,// 手机定位信息
                        Manifest.permission.ACCESS_COARSE_LOCATION,//获取粗略位置
                        Manifest.permission.ACCESS_FINE_LOCATION,//获取精确位置
                        Manifest.permission.CALL_PHONE,//允许程序拨打电话,不经过拨号用户界面需要用户确认
                        Manifest.permission.READ_LOGS,//检索系统底层的日志文件
                        Manifest.permission.READ_PHONE_STATE,//读取手机状态
                        Manifest.permission.SET_DEBUG_APP,
                        Manifest.permission.SYSTEM_ALERT_WINDOW,// 悬浮窗权限
                        Manifest.permission.GET_ACCOUNTS,
                        Manifest.permission.WRITE_APN_SETTINGS,
                };
                // Both callbacks call loadUserInfo, so refusing any permission never blocks the
                // app from moving on.
                requestPermission(100, permissions, new PermissionCallBack() {
                    @Override
                    public void onPermissionGranted(int requestCode, List<String> perms) {
                        loadUserInfo();
                    }

                    @Override
                    public void onPermissionDenied(int requestCode, List<String> deniedPerms) {
                        Log.e("", "拒绝-----");
                        loadUserInfo();
                    }
                });
            }

        }
    };

    @Override
    public void initViews() {

        mPresenter = new PersonagePresenter();
        mPresenter.onAttach(this);

        //为true，首次打开app
        boolean isFirstLauncher = (boolean) SPUtils.get(this, "isFirstLauncher", true);
        // The user skips the dialog only when both conditions hold: not the first launch and
        // already agreed. So a user who closed the dialog without choosing sees it again on the
        // next launch.
        boolean isAgree = (boolean) SPUtils.get(this,"isAgree",false);
        if (!isFirstLauncher && isAgree){
            //不是首次打开app(已经同意过)
            mHandler.sendEmptyMessageDelayed(MSG_FINISH_LAUNCHER_ACTIVITY, 2000);
        }else {
            // The first-launch flag is cleared before the user answers. Example: first launch,
            // dialog dismissed with no choice → next launch reads isFirstLauncher=false,
            // isAgree=false → the else branch runs again and the dialog reappears.
            SPUtils.put(this, "isFirstLauncher", false);
            //判断是否已经同意
            showServicePrivacyDialog();

        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Any error from the profile request falls back to the login screen and drops the splash from
     * the back stack.
     */
    @Override
    public void onPersonageError(int code, String msg) {

        startActivity(new Intent(SplashActivity.this,LoginActivity.class));
        finish();
    }

    /**
     * The user is stored in the UserManager singleton before MainActivity starts, so screens
     * opened from there can read it.
     */
    @Override
    public void onPersonageSuccess(UserEntity userEntity) {
        UserManager.getInstance().setUser(userEntity);

        startActivity(new Intent(SplashActivity.this,MainActivity.class));
        finish();
    }

    /**
     * 显示是否同意隐私政策 dialog
     */
    private void showServicePrivacyDialog(){
        ServicePrivacyDialog servicePrivacyDialog = new ServicePrivacyDialog(this);
        servicePrivacyDialog.setCallback(new ServicePrivacyDialog.ServicePrivacyCallback() {
            @Override
            public void onClick(int index) {
                // The dialog reports 0 for opening the agreement page, 1 for refusing and 2 for
                // agreeing. Opening the page leaves the dialog flow waiting for a later click.
                // Refusing stores false, finishes the activity and ends the process.
                if (index== 0){
                    //协议
                    Intent intent = new Intent(SplashActivity.this, CommonWebActivity.class);
                    intent.putExtra("title","校一校用户协议和隐私政策");
                    intent.putExtra("url","http://school-market.example/api/v1/about/read/9");
                    startActivity(intent);
                }else if (index == 1){
                    SPUtils.put(SplashActivity.this,"isAgree",false);

                    SplashActivity.this.finish();
                    //用户不同意权限  关闭app
                    System.exit(0);
                }else if(index == 2){
                    SPUtils.put(SplashActivity.this,"isAgree",true);

                    // Agreeing uses a shorter 500 ms delay than a returning user, then follows the
                    // same permission and login path.
                    mHandler.sendEmptyMessageDelayed(MSG_FINISH_LAUNCHER_ACTIVITY, 500);
                }
            }
        });
        servicePrivacyDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash left before its delay ends goes no further.
        mHandler.removeMessages(MSG_FINISH_LAUNCHER_ACTIVITY);
    }

    /**
     * A stored login flag leads to a network profile load keyed by the saved "UserId" (default 0).
     * Without it, the login screen opens immediately.
     */
    public void loadUserInfo(){
        boolean isLogin = (boolean) SPUtils.get(this,"isLogin",false);
        if (isLogin){
            int userId = (int) SPUtils.get(this,"UserId",0);
            mPresenter.loadPersonageInfo(userId);
        }else {
            startActivity(new Intent(SplashActivity.this,LoginActivity.class));
            finish();
        }

    }


}
