/*
 * A dialog docked to the bottom edge with delete and cancel buttons. A click on either closes it,
 * and only delete passes 0 to the CommentHandleCallback. The window layout is set in onCreate
 * after setContentView, so the dialog spans the full width and is as tall as its content.
 */
package com.lanleria.school.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.lanleria.school.R;

/**
 * 评论操作：删除 (type 0) / 取消
 */
public class CommentHandleDialog extends Dialog implements View.OnClickListener {

    private CommentHandleCallback callback;

    public CommentHandleDialog(Context context) {
        super(context, R.style.CommonDialogTheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_comment_handle);
        // 底部弹出，宽度占满
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        findViewById(R.id.tv_delete).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // This runs for both buttons, so cancel needs no branch of its own.
        dismiss();
        // With no callback set, delete only closes the dialog.
        if (view.getId() == R.id.tv_delete && callback != null) {
            callback.onCommentHandle(0);
        }
    }

    public void setCallback(CommentHandleCallback callback) {
        this.callback = callback;
    }

    public interface CommentHandleCallback {
        void onCommentHandle(int type);
    }
}
