/*
 * Shows a non-cancelable full-screen version update prompt whose single update button notifies a
 * VersionUpdateCallback and then closes the dialog. Back and outside touches are turned off in
 * onCreate. The background and content views get no listeners, so the update button is the only
 * way to leave the dialog.
 */
package com.lanleria.school.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lanleria.school.R;

/**
 * 版本升级
 */
public class VersionUpdateDialog extends Dialog implements View.OnClickListener {

    public static Dialog dialog;
    private Context mContext;
    private RelativeLayout backgroudRL;
    private LinearLayout contentLL;
    private TextView updateTV;
    private VersionUpdateCallback callback;

    public VersionUpdateDialog(@NonNull Context context) {
        this(context, R.style.publish_dialog_style);
    }

    public VersionUpdateDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置弹出的对话框占满屏幕
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        dialog = this;
        // With this false, the back key cannot close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_update) {
            // The callback runs before dismiss() and must have been set through setCallback, since
            // it is called without a null check.
            callback.onClick();
            dismiss();
        }
    }

    private void init() {
        setContentView(R.layout.dialog_version_update);
        // These two views are only looked up and get no click listener, so tapping them does
        // nothing.
        backgroudRL = findViewById(R.id.ll_bg);
        contentLL = findViewById(R.id.ll_content);
        updateTV = findViewById(R.id.tv_update);
        updateTV.setOnClickListener(this);
    }

    public void setCallback(VersionUpdateDialog.VersionUpdateCallback callback) {
        this.callback = callback;
    }

    public interface VersionUpdateCallback {
        void onClick();
    }
}
