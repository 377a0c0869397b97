/*
 * Base for the activities here: onCreate applies a white immersive status bar, inflates the layout
 * id returned by setLayout, then calls initViews and setListener in that order, locks portrait and
 * fetches the input method service. Subclasses therefore find their views in initViews and attach
 * listeners afterwards. It also reports resume and pause to the Umeng analytics agent, and it
 * routes runtime permission results through EasyPermissions to a callback stored by
 * requestPermission.
 */
package com.lanleria.school.ui.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.umeng.analytics.MobclickAgent;
import com.lanleria.school.callback.PermissionCallBack;
import com.lanleria.school.util.StatusBarUtil;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public abstract class BaseActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    protected InputMethodManager inputMethodManager;

    /**
     * Tells a list screen whether a response should replace its data (REFRESH) or be appended to
     * it (LOAD_MORE); LOAD serves as the starting value.
     */
    public enum RequestMode{
        LOAD,REFRESH,LOAD_MORE
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#FFFFFF"));
        // setContentView must run before initViews, or findViewById calls in subclasses find no
        // views.
        setContentView(setLayout());
        initViews();
        setListener();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Fetched after initViews, so subclasses cannot use it inside initViews.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public abstract int setLayout();

    public abstract void initViews();

    public abstract void setListener();

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    protected void hideSoftKeyboard() {
        // Skips hiding when the window's soft input mode is already the hidden state, and when no
        // view holds focus, because the window token comes from the focused view.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Holds the callback from the latest requestPermission call; a newer request replaces it, and
     * the grant and deny handlers forward to it.
     */
    private PermissionCallBack mPermissionCallBack;


    protected void requestPermission(int requestCode,String[] permissions,PermissionCallBack permissionCallBack){
        mPermissionCallBack = permissionCallBack;
        EasyPermissions.requestPermissions(BaseActivity.this, "校一校需获取以下相关权限", requestCode, permissions);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the raw result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        mPermissionCallBack.onPermissionGranted(requestCode, perms);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        mPermissionCallBack.onPermissionDenied(requestCode, perms);
    }
}
