/*
 * Full-screen chooser between video and picture that reports the choice as an int through
 * BoundCallback: 0 for the video button and 1 for the picture button. Touching the surrounding
 * content layout, tapping outside, or pressing back closes it without any callback.
 */
package com.lanleria.school.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanleria.school.R;

/**
 * 类型
 */

public class PictureTypelDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    private RelativeLayout contentLL;

    private TextView videoTV, pictureTV;

    private BoundCallback callback;

    public static Dialog dialog;

    public interface BoundCallback{
        void onClick(int type);
    }

    public PictureTypelDialog(Context context) {
        this(context, R.style.publish_dialog_style);
    }

    public PictureTypelDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);

        // Static handle that is set on first show and stays null until then. setCancelable and
        // setCanceledOnTouchOutside are set explicitly here, so both back press and outside taps
        // close the dialog.
        dialog = this;

        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {

        // Here the callback runs before dismiss, the reverse order of the other dialogs, so the
        // listener still sees the dialog showing. setCallback must be called first, since the
        // callback is used without a null check.
        if (v.getId() == R.id.tv_video) {
            callback.onClick(0);
            dismiss();
        } else if(v.getId() == R.id.tv_picture){
            callback.onClick(1);
            dismiss();
        }else {
            dismiss();
        }
    }

    private void init() {
        setContentView(R.layout.dialog_picture_type);
        contentLL = (RelativeLayout) findViewById(R.id.ll_content);
        videoTV = (TextView) findViewById(R.id.tv_video);
        pictureTV = (TextView) findViewById(R.id.tv_picture);
        contentLL.setOnClickListener(this);
        videoTV.setOnClickListener(this);
        pictureTV.setOnClickListener(this);
    }

    public void setCallback(BoundCallback callback) {
        this.callback = callback;
    }
}
