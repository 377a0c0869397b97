/*
 * Centered, wrap-content dialog offering two choices: camera or album. onCreate inflates the
 * layout with the constructor's context and sets it as content. init then adjusts the window, and
 * initView finds the two rows and makes the dialog their click listener. A click on either row is
 * forwarded to the DialoCheckListener set through setListener, if one is set, and then the dialog
 * closes.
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
import android.widget.RelativeLayout;

import com.lanleria.school.R;

public class MediaChooseDialog extends Dialog implements View.OnClickListener {
    public RelativeLayout cameraRL;
    public RelativeLayout albumRL;
    public Context context;

    public MediaChooseDialog(Context context) {
        super(context);
        this.context = context;
    }

    public MediaChooseDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates through the constructor's context. The inflated view is passed to initView,
        // since the click targets live in it.
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_pop_dialog, null);
        setContentView(view);  //加载布局文件
        init();
        initView(view);
    }

    public void init() {
        Window win = getWindow();   //得到对话框的窗口
        win.setGravity(Gravity.CENTER | Gravity.CENTER);    //设置对话框显示的位置
        //获得窗口的布局参数，设置宽高
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        // Touching outside the dialog closes it without calling the listener.
        setCanceledOnTouchOutside(true);    //点击外部可取消

    }

    public void initView(View v) {

        cameraRL = (RelativeLayout) v.findViewById(R.id.rl_camera);
        albumRL = (RelativeLayout) v.findViewById(R.id.rl_album);

        cameraRL.setOnClickListener(this);
        albumRL.setOnClickListener(this);

    }

    /**
     * Dismisses after every click, whether or not a listener is set. Only the two row ids trigger
     * a callback.
     */
    @Override public void onClick(View v) {
        if (v.getId() == R.id.rl_camera) {
            if(listener!=null){
                listener.chooseFormCamera();
            }
        } else if (v.getId() == R.id.rl_album) {
            if(listener!=null){
                listener.chooseFormAlbum();
            }
        }
        this.dismiss();
    }

    /**
     * Callback for the two rows. The dialog dismisses itself after calling either method, so
     * implementations need not do so.
     */
    public interface DialoCheckListener {
        void chooseFormCamera();
        void chooseFormAlbum();
    }

    public DialoCheckListener listener;

    public void setListener(DialoCheckListener listener) {
        this.listener = listener;
    }
}
