/*
 * Shows a full-screen menu with three option rows that fly in when the dialog opens and fly out
 * before it closes. The constructor inflates the layout and wires the close targets. show() plays
 * the entry animation through goinDia. Each close path (background tap, bottom bar, any key) goes
 * through outDia, which animates the views out and calls dismiss() 500 ms later. Callers attach
 * row actions with the chained setters, and one Handler times the delayed steps of both
 * animations.
 */
package com.lanleria.school.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.lanleria.school.R;

public class PublishDialog extends Dialog {

    private RelativeLayout mPublishMainRlmian;
    private LinearLayout mPublishCircle;
    private LinearLayout mPublishGoods;
    private LinearLayout mPublishVideo;
    private LinearLayout mPublishDialogLlBt;
    /**
     * Created in init with no Looper argument, so it is bound to the constructing thread's looper;
     * every delayed show and hide step in goinDia and outDia is posted here.
     */
    private Handler mHandler;
    private Context mContext;
    private ImageView mPublishDialogIvMenu;
    /**
     * Static and assigned in onCreate, which runs on the first show, so it refers to the most
     * recently shown PublishDialog anywhere in the app.
     */
    public static Dialog dialog;

    public PublishDialog(@NonNull Context context) {
        this(context, R.style.publish_dialog_style);
    }

    public PublishDialog(@NonNull Context context, int themeResId) {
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
    }


    /**
     * 初始化
     */
    private void init() {

        // Inflated in the constructor, before onCreate, so the listener setters below work as soon
        // as the object is constructed, even before show().
        setContentView(R.layout.mian_dialog_publish);
        mPublishMainRlmian = findViewById(R.id.publish_main_rlmian);
        mPublishCircle = findViewById(R.id.Publish_dialog_fabu);
        mPublishGoods = findViewById(R.id.publish_dialog_huishou);
        mPublishVideo = findViewById(R.id.publish_dialog_video);
        mPublishDialogLlBt = findViewById(R.id.publish_dialog_llBt);
        mPublishDialogIvMenu = findViewById(R.id.publish_dialog_ivMenu);

        mHandler = new Handler();

        //关闭进入到主界面
        mPublishDialogLlBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                outDia();
            }
        });
        //关闭进入主界面
        mPublishMainRlmian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                outDia();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show(), so the entry animations start on a window that is already
        // showing.
        goinDia();
    }

    /**
     * 窗口显示时,按钮弹出动画
     */
    private void goinDia() {
        // All three rows start hidden, so the goods and video rows cannot be seen before their
        // delayed reveal.
        mPublishCircle.setVisibility(View.INVISIBLE);
        mPublishGoods.setVisibility(View.INVISIBLE);
        mPublishVideo.setVisibility(View.INVISIBLE);

        mPublishMainRlmian.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.main_go_in));
        mPublishDialogIvMenu.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.main_rotate_right));

        // Circle appears at once, while goods and video are both posted with the same 100 ms
        // delay. Circle animates at 0 ms and the other two appear together at 100 ms.
        mPublishCircle.setVisibility(View.VISIBLE);
        mPublishCircle.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.mian_shoot_in));
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPublishGoods.setVisibility(View.VISIBLE);
                mPublishGoods.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.mian_shoot_in));
            }
        }, 100);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPublishVideo.setVisibility(View.VISIBLE);
                mPublishVideo.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.mian_shoot_in));
            }
        }, 100);
    }

    /**
     * 关闭窗口时,按钮收回动画
     */
    public void outDia() {
        // Exit timeline: the background and menu icon animate out now, circle hides now, goods and
        // video hide at 100 ms, and dismiss() runs at 500 ms.
        mPublishMainRlmian.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.main_go_out));
        mPublishDialogIvMenu.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.main_rotate_left));
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 500);

        mPublishCircle.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.mian_shoot_out));
        // INVISIBLE rather than GONE keeps each row's space, so the rows still animating do not
        // shift position.
        mPublishCircle.setVisibility(View.INVISIBLE);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPublishGoods.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.mian_shoot_out));
                mPublishGoods.setVisibility(View.INVISIBLE);
                mPublishVideo.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.mian_shoot_out));
                mPublishVideo.setVisibility(View.INVISIBLE);
            }
        }, 100);
    }

    /**
     * 按键事件处理：窗口显示时按任意键都关闭窗口
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the dialog shows, any key (back included) is consumed by returning true and routed
        // to outDia, so the default back-key cancel never runs; each press posts its own set of
        // delayed steps.
        if (isShowing()) {
            outDia();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 按钮单击事件监听
     */
    public PublishDialog setFabuClickListener(View.OnClickListener clickListener) {
        // Each setter replaces that row's earlier listener and returns this for chaining; a row
        // click does not close the dialog unless the listener does.
        mPublishCircle.setOnClickListener(clickListener);
        return this;
    }

    public PublishDialog setHuishouClickListener(View.OnClickListener clickListener) {
        mPublishGoods.setOnClickListener(clickListener);
        return this;
    }

    public PublishDialog setVideoClickListener(View.OnClickListener clickListener) {
        mPublishVideo.setOnClickListener(clickListener);
        return this;
    }
}
