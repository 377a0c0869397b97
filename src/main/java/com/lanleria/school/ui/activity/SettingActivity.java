/*
 * Settings screen that shows the current user's phone number and routes taps on its rows. The two
 * rows open the modify-phone and modify-password screens, and the exit text first asks for
 * confirmation through a LogoutDialog. On confirmation the screen does not clear anything itself.
 * It starts MainActivity, announces the logout with a local broadcast and closes itself, while
 * cancelling does nothing.
 */
package com.lanleria.school.ui.activity;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanleria.school.R;
import com.lanleria.school.dialog.LogoutDialog;
import com.lanleria.school.manager.UserManager;

/**
 * @ClassName: SettingActivity
 * @Description: 设置页
 */

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout modifyPhoneRL;
    private RelativeLayout modifyPasswordRL;
    private TextView exitLoginTV;
    private TextView phoneTV;

    @Override
    public int setLayout() {
        return R.layout.activity_setting;
    }

    @Override
    public void initViews() {
        modifyPhoneRL = findViewById(R.id.rl_modify_phone);
        phoneTV = findViewById(R.id.tv_phone);
        modifyPasswordRL = findViewById(R.id.rl_modify_password);
        exitLoginTV = findViewById(R.id.tv_exit_login);

        // Assumes UserManager already holds a user, because a null user would throw here before
        // the screen finishes setting up.
        phoneTV.setText(UserManager.getInstance().getUser().getPhone());
    }

    @Override
    public void setListener() {
        modifyPhoneRL.setOnClickListener(this);
        modifyPasswordRL.setOnClickListener(this);
        exitLoginTV.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_modify_phone){
            startActivity(new Intent(this, ModifyPhoneActivity.class));
        } else if (view.getId() == R.id.rl_modify_password){
            startActivity(new Intent(this, ModifyPasswordActivity.class));
        } else if (view.getId() == R.id.tv_exit_login){
            // A new dialog is built on each tap.
            LogoutDialog dialog = new LogoutDialog(this);
            // The callback is set before show so the user's choice is delivered to it.
            dialog.setCallback(new LogoutDialog.LogoutCallback() {
                @Override
                public void onExitClick() {
                    // Goes to MainActivity, then announces logout with a local broadcast.
                    // Every receiver this app registered for this exact action string gets it, so
                    // the string must match theirs.
                    Intent intent = new Intent(SettingActivity.this, MainActivity.class);
                    startActivity(intent);
                    Intent broadcast = new Intent("com.shop.app.logout_action");
                    LocalBroadcastManager.getInstance(SettingActivity.this).sendBroadcast(broadcast);
                    // Closing this screen keeps the back button from returning to settings after
                    // logout.
                    finish();
                }

                @Override
                public void onCancelClick() {

                }
            });

            dialog.show();
        }
    }
}
