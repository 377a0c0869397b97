/*
 * A small, centred dialog with two tappable options that reports the choice through
 * DialoCheckListener. onCreate inflates the layout, sizes the window to its content and wires both
 * text views to onClick. onClick forwards the tap to checkImg or checkVideo and then closes the
 * dialog.
 */
package com.lanleria.school.videolib.videoui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanleria.school.R;

public class XiaoPopDialog extends Dialog implements View.OnClickListener{
    /**
     * Kept so onCreate can obtain the layout inflater.
     */
    public Context context;
    /**
     * May stay null; onClick checks it before each call, so setListener may be called at any point
     * before a tap.
     */
    public DialoCheckListener listener;

    public TextView checkImgTv;
    public TextView checkVideoTv;

    public XiaoPopDialog(Context context) {
        super(context);
        this.context = context;
    }

    public XiaoPopDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    // 设置接口
    public interface DialoCheckListener{
        void checkImg();
        void checkVideo();
    }

    public void setListener(DialoCheckListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's own layout parameters are dropped; init then sets
        // the window to wrap its content.
        View v = li.inflate(R.layout.layout_pop_dialog, null);
        this.setContentView(v);
        init();
        // initView searches v directly, so it must receive this inflated layout.
        initView(v);
    }

    public void init() {
        //获取对话框所在的窗体
        Window dialogWindow = getWindow();
        //弹出窗口居中显示
        dialogWindow.setGravity(Gravity.CENTER);

        //获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        //设置窗口宽度为包裹内容
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        //设置窗口高度为包裹内容
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //将属性设置给窗体
        dialogWindow.setAttributes(lp);
        //设置点击外围解散
        setCanceledOnTouchOutside(true);
    }

    public void initView(View v) {
        checkImgTv = (TextView) v.findViewById(R.id.dialog_circle_check_img);
        checkVideoTv = (TextView) v.findViewById(R.id.dialog_circle_check_video);

        checkImgTv.setOnClickListener(this);
        checkVideoTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are compared by reference with the two fields, so any other clicked view skips the
        // listener but still closes the dialog.
        if (v == checkImgTv) {
            if (listener != null) listener.checkImg();
        } else if (v == checkVideoTv) {
            if (listener != null) listener.checkVideo();
        }
        // Runs after every click, whether or not a listener is set.
        dismiss();
    }
}
