/*
 * Presents a slider captcha, built on the Captcha widget with a fixed background image, and
 * reports success to a CommentHandleCallback. init loads the image, selects bar mode and installs
 * a listener. A pass dismisses the dialog and calls back with 0, and a failure resets the puzzle
 * for another try. Each handler returns a message string to the widget. Back and outside touches
 * can also close the dialog.
 */
package com.lanleria.school.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.luozm.captcha.Captcha;
import com.lanleria.school.R;

public class VerifyCodeDialog extends Dialog implements View.OnClickListener {

    public static Dialog dialog;
    private Context mContext;
    private Captcha captCha;
    private TextView confirmTV;
    private CommentHandleCallback callback;

    public VerifyCodeDialog(@NonNull Context context) {
        this(context, R.style.publish_dialog_style);
    }

    public VerifyCodeDialog(@NonNull Context context, int themeResId) {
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
        if (view.getId() == R.id.tv_confirm) {

        }
    }

    private void init() {
        setContentView(R.layout.dialog_verifycode);
        captCha = findViewById(R.id.captCha);
        confirmTV = findViewById(R.id.tv_confirm);
        confirmTV.setOnClickListener(this);

        captCha.setBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.pic11));
        captCha.setMode(Captcha.MODE_BAR);
        captCha.setCaptchaListener(new Captcha.CaptchaListener() {
            @Override
            public String onAccess(long time) {
                // dismiss() runs before the callback, so the dialog is already closing when the
                // caller acts on the 0. A callback must have been set, or this call throws.
                dismiss();
                callback.onCommentHandle(0);
                return "验证通过";
            }

            @Override
            public String onFailed(int failCount) {
                // reset(true) restarts the puzzle so the user can try again; failCount itself is
                // not used here.
                captCha.reset(true);
                return "验证失败";
            }

            @Override
            public String onMaxFailed() {
                // Hitting the failure limit only returns text. Nothing is reset or dismissed, so
                // the dialog stays until back or an outside touch.
                return "可以走了";
            }
        });
    }

    public void setCallback(VerifyCodeDialog.CommentHandleCallback callback) {
        this.callback = callback;
    }

    public interface CommentHandleCallback {
        void onCommentHandle(int report);
    }
}
