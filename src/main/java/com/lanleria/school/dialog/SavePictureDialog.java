/*
 * Asks whether to save a picture, in a full-screen dialog with save and cancel actions. init
 * routes the background, the content panel and both buttons to onClick. Only save notifies the
 * SaveCallback, passing type 1. Every other branch except the panel tap dismisses silently, and
 * back or an outside touch also closes the dialog.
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

public class SavePictureDialog extends Dialog implements View.OnClickListener {

    public static Dialog dialog;
    private Context mContext;
    private RelativeLayout backgroudRL;
    private LinearLayout contentLL;
    private TextView saveTV;
    private TextView cancelTV;
    /**
     * Must be set before save is tapped, since onClick calls it without a null check.
     */
    private SaveCallback callback;

    public SavePictureDialog(@NonNull Context context) {
        this(context, R.style.publish_dialog_style);
    }

    public SavePictureDialog(@NonNull Context context, int themeResId) {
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
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View view) {
        // Background and cancel both just dismiss; save calls onSave(1) and then dismisses. The
        // content panel has no branch, so tapping it keeps the dialog open.
        if (view.getId() == R.id.ll_bg) {
            dismiss();
        } else if (view.getId() == R.id.tv_save) {
            callback.onSave(1);
            dismiss();
        } else if (view.getId() == R.id.tv_cancel) {
            dismiss();
        }
    }

    private void init() {
        setContentView(R.layout.dialog_save_picture);
        backgroudRL = findViewById(R.id.ll_bg);
        backgroudRL.setOnClickListener(this);
        contentLL = findViewById(R.id.ll_content);
        contentLL.setOnClickListener(this);

        saveTV = findViewById(R.id.tv_save);
        saveTV.setOnClickListener(this);
        cancelTV = findViewById(R.id.tv_cancel);
        cancelTV.setOnClickListener(this);
    }

    public void setCallback(SavePictureDialog.SaveCallback callback) {
        this.callback = callback;
    }

    public interface SaveCallback {
        /**
         * This class only ever passes 1 here.
         */
        void onSave(int type);
    }
}
