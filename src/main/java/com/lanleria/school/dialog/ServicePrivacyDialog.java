/*
 * Shows the user agreement and privacy notice in a non-cancelable full-screen dialog and reports
 * the user's choice to a ServicePrivacyCallback as a position code. init fills the body text and
 * colors the agreement title inside the description line. onClick maps the description to 0,
 * cancel to 1 and agree to 2. Only cancel and agree dismiss. Back and outside touches are turned
 * off in onCreate, so those two buttons are the only way to close the dialog.
 */
package com.lanleria.school.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lanleria.school.R;

/**
 * 用户服务协议和隐私政策
 */
public class ServicePrivacyDialog extends Dialog implements View.OnClickListener {

    public static Dialog dialog;
    private Context mContext;
    private TextView titleTV;
    private TextView contentTV;
    private TextView descTV;
    private TextView cancelTV;
    private TextView agreeTV;
    private ServicePrivacyCallback callback;

    public ServicePrivacyDialog(@NonNull Context context) {
        this(context, R.style.publish_dialog_style);
    }

    public ServicePrivacyDialog(@NonNull Context context, int themeResId) {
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
        // With both false, neither the back key nor a touch outside closes the dialog, so the user
        // must choose cancel or agree.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View view) {
        // Description tap sends 0 and leaves the dialog open, so it is still showing when the
        // caller handles it. Cancel (1) and agree (2) call back first and then dismiss. The
        // callback must already be set.
        if (view.getId() == R.id.tv_dialog_desc) {
            callback.onClick(0);
        } else if (view.getId() == R.id.tv_dialog_cancel) {
            callback.onClick(1);
            dismiss();
        } else if (view.getId() == R.id.tv_dialog_agree) {
            callback.onClick(2);
            dismiss();
        }
    }

    private void init() {
        setContentView(R.layout.dialog_vervice_privacy);
        titleTV = findViewById(R.id.tv_dialog_title);
        contentTV = findViewById(R.id.tv_dialog_content);
        descTV = findViewById(R.id.tv_dialog_desc);
        cancelTV = findViewById(R.id.tv_dialog_cancel);
        agreeTV = findViewById(R.id.tv_dialog_agree);

        descTV.setOnClickListener(this);
        cancelTV.setOnClickListener(this);
        agreeTV.setOnClickListener(this);

        contentTV.setText("请你务必审慎阅读、充分理解《用户协议和隐私政策》各条款，" +
                "包括但不限于：为了向你提供内容分享等服务，我们需要收集你的设备信息，" +
                "操作日志等个人信息。你可以在设置中查看、变更、删除个人信息并管理你的授权。");

        SpannableString spannableString = new SpannableString("你可阅读《用户协议和隐私政策》了解详细信息，" +
                "如你同意，请点击同意开始接受我们的服务");
        // Span 4 to 15, end exclusive: the four leading characters fill indices 0 to 3, and the
        // bracketed title is 11 characters at 4 to 14, so exactly the title with its brackets is
        // colored. Changing the sentence means recomputing both indices.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#21BDFF")),
                4, 15, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        descTV.setText(spannableString);
    }

    /**
     * Joins the parts as nickName:content, or inserts 回复 and replyName before the colon when
     * replyName is non-empty; no span is added to the result.
     */
    private SpannableString getTextWithSpan(String nickName, String replyName, String content) {
        SpannableString spannableString;
        if (TextUtils.isEmpty(replyName)) {
            spannableString = new SpannableString(nickName + ":" + content);
        } else {
            spannableString = new SpannableString(nickName + "回复" + replyName + ":" + content);
        }
        return spannableString;
    }

    public void setCallback(ServicePrivacyDialog.ServicePrivacyCallback callback) {
        this.callback = callback;
    }

    public interface ServicePrivacyCallback {
        /**
         * Position codes: 0 for the description line, 1 for cancel, 2 for agree.
         */
        void onClick(int position);
    }
}
