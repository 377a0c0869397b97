/*
 * Full-screen confirmation dialog with cancel and exit buttons. Each button closes the dialog
 * first and then reports the choice through LogoutCallback. Unlike LocationDialog, it keeps
 * Dialog's default cancelable setting, so back press can close it without calling either callback
 * method.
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
 * 退出
 */

public class LogoutDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    private TextView cancelTV, exitTV;

    private LogoutCallback callback;

    /**
     * Static handle set in onCreate on first show. It stays null until a LogoutDialog has been
     * displayed and then points at the latest one.
     */
    public static Dialog dialog;

    public interface LogoutCallback{
        void onCancelClick();
        void onExitClick();
    }

    public LogoutDialog(Context context) {
        this(context, R.style.publish_dialog_style);
    }

    public LogoutDialog(Context context, int themeResId) {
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

        dialog = this;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            dismiss();
            callback.onCancelClick();
        } else {
            dismiss();
            callback.onExitClick();
        }
    }

    private void init() {
        setContentView(R.layout.dialog_logout);
        cancelTV = (TextView) findViewById(R.id.tv_cancel);
        exitTV = (TextView) findViewById(R.id.tv_exit);
        cancelTV.setOnClickListener(this);
        exitTV.setOnClickListener(this);
    }

    public void setCallback(LogoutCallback callback) {
        this.callback = callback;
    }
}
