/*
 * Offers five fixed report reasons in a full-screen dialog and passes the chosen reason's text to
 * a ReportCallback before closing. init points the background, the content panel and the five
 * reason views at this class's onClick, which maps the clicked view id to a reason label. Tapping
 * the background, touching outside or pressing back closes the dialog without any report.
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

public class ReportDialog extends Dialog implements View.OnClickListener {

    /**
     * Set in onCreate, which runs on the first show, so it holds the most recently shown
     * ReportDialog.
     */
    public static Dialog dialog;
    private Context mContext;
    private RelativeLayout backgroudRL;
    private LinearLayout contentLL;
    private TextView report01TV;
    private TextView report02TV;
    private TextView report03TV;
    private TextView report04TV;
    private TextView report05TV;
    /**
     * Must be supplied through setCallback before any reason is tapped, because onClick calls it
     * without a null check.
     */
    private ReportCallback callback;

    public ReportDialog(@NonNull Context context) {
        this(context, R.style.publish_dialog_style);
    }

    public ReportDialog(@NonNull Context context, int themeResId) {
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
        // A background tap only dismisses. Each reason branch calls the callback first and then
        // dismiss(), so the dialog is still showing while the caller handles the reason.
        if (view.getId() == R.id.ll_bg) {
            dismiss();
        } else if (view.getId() == R.id.tv_report_01) {
            callback.onReport("低俗色情");
            dismiss();
        } else if (view.getId() == R.id.tv_report_02) {
            callback.onReport("垃圾内容");
            dismiss();
        } else if (view.getId() == R.id.tv_report_03) {
            callback.onReport("内容不实");
            dismiss();
        } else if (view.getId() == R.id.tv_report_04) {
            callback.onReport("诱导行为");
            dismiss();
        } else if (view.getId() == R.id.tv_report_05) {
            callback.onReport("涉嫌侵权");
            dismiss();
        }
    }

    private void init() {
        setContentView(R.layout.dialog_report);
        backgroudRL = findViewById(R.id.ll_bg);
        backgroudRL.setOnClickListener(this);
        contentLL = findViewById(R.id.ll_content);
        // The panel listens too but matches no branch in onClick, so a tap on it between the
        // reasons does nothing and the dialog stays open.
        contentLL.setOnClickListener(this);

        report01TV = findViewById(R.id.tv_report_01);
        report01TV.setOnClickListener(this);
        report02TV = findViewById(R.id.tv_report_02);
        report02TV.setOnClickListener(this);
        report03TV = findViewById(R.id.tv_report_03);
        report03TV.setOnClickListener(this);
        report04TV = findViewById(R.id.tv_report_04);
        report04TV.setOnClickListener(this);
        report05TV = findViewById(R.id.tv_report_05);
        report05TV.setOnClickListener(this);
    }

    public void setCallback(ReportDialog.ReportCallback callback) {
        this.callback = callback;
    }

    public interface ReportCallback {
        void onReport(String report);
    }
}
