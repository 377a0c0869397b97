/*
 * Full-screen dialog asking the user to turn on location services. Back press and outside touches
 * cannot dismiss it, so the setting button is the only way out. Tapping that button closes the
 * dialog and then notifies the LocationCallback.
 */
package com.lanleria.school.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanleria.school.R;

/**
 * 定位权限
 */

public class LocationDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    private TextView messageTV, settingTV;

    private LocationCallback callback;

    /**
     * Static handle to the most recently created instance. It is set in onCreate, which runs when
     * the dialog is first shown, so it stays null until some LocationDialog has been shown.
     */
    public static Dialog dialog;

    public interface LocationCallback{
        void onSettingClick();
    }

    public LocationDialog(Context context) {
        this(context, R.style.publish_dialog_style);
    }

    public LocationDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        dialog = this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_setting:
                dismiss();
                // setCallback must be called before the dialog is shown, because the callback is
                // invoked here without a null check.
                callback.onSettingClick();
                break;
            default:
                break;
        }
    }

    private void init() {
        setContentView(R.layout.dialog_location);
        messageTV = (TextView) findViewById(R.id.tv_message);
        messageTV.setText("打开\"定位服务\"来允许\"校一校\"确定您的位置");
        settingTV = (TextView) findViewById(R.id.tv_setting);
        settingTV.setOnClickListener(this);
    }

    public void setCallback(LocationCallback callback) {
        this.callback = callback;
    }
}
