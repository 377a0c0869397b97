/*
 * A dialog with one confirm button: a click closes the dialog and then runs the BoundCallback, if
 * one was set.
 */
package com.lanleria.school.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanleria.school.R;

/**
 * 未绑定学校时提示添加学校
 */
public class AuthSchoolDialog extends Dialog implements View.OnClickListener {

    private TextView confirmTV;
    private BoundCallback callback;

    public AuthSchoolDialog(Context context) {
        super(context, R.style.CommonDialogTheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_auth_school);
        confirmTV = findViewById(R.id.tv_confirm);
        confirmTV.setOnClickListener(this);
        // 返回键可关闭，点击外部不关闭
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_confirm) {
            // The dialog closes first and the callback runs after it; with no callback set, the
            // click only closes the dialog.
            dismiss();
            if (callback != null) {
                callback.onClick();
            }
        }
    }

    /**
     * The callback is read when the button is clicked, so it may be set before or after show().
     */
    public void setCallback(BoundCallback callback) {
        this.callback = callback;
    }

    public interface BoundCallback {
        void onClick();
    }
}
