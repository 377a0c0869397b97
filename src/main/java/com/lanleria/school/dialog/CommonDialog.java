/*
 * Wraps a plain Dialog that shows a picker layout anchored to the bottom of the screen at full
 * width, with cancel and confirm buttons that both close it. The dialog is built once in the
 * constructor. After onDestroy releases it, show and setCancelable become no-ops, so a caller can
 * keep the wrapper after destruction without crashing.
 */
package com.lanleria.school.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.lanleria.school.R;

/**
 * 通用dialog
 */

public class CommonDialog implements View.OnClickListener {

    private Context mContext;
    private Dialog mDialog;
    private Callback mCallback;
    private boolean mCanDialogShow;

    public CommonDialog(Context context, Callback callback) {
        mContext = context;
        mCallback = callback;
        initView();
        mCanDialogShow = true;
    }

    private void initView() {
        mDialog = new Dialog(mContext, R.style.CommonDialogTheme);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_education_picker);
        // getWindow can be null, and in that case the bottom, full-width placement is skipped and
        // the dialog keeps its theme's default layout.
        Window dialogWindow=mDialog.getWindow();
        if(dialogWindow!=null){
            WindowManager.LayoutParams lp=dialogWindow.getAttributes();
            lp.gravity= Gravity.BOTTOM;
            lp.width=ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height=ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
        }
        mDialog.findViewById(R.id.tv_cancel).setOnClickListener(this);
        mDialog.findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.tv_cancel) {

        }else if(v.getId()==R.id.tv_confirm){

        }
        // The isShowing check avoids dismissing a dialog that is already closed or was never
        // shown. The null check covers a click arriving after onDestroy.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Returns false after onDestroy because that method nulls mDialog. mCanDialogShow is set to
     * true after initView and is never cleared in this class.
     */
    private boolean canShow() {
        return mCanDialogShow && mDialog != null;
    }

    public void show() {
        if (!canShow()) {
            return;
        }
        mDialog.show();
    }

    public void setCancelable(boolean cancelable) {
        if (!canShow()) {
            return;
        }
        mDialog.setCancelable(cancelable);
    }

    public void onDestroy() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    public interface Callback {
        void onDialogClick(int type);
    }
}
