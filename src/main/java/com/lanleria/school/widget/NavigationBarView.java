/*
 * Builds a white title bar entirely in code: a back image pinned left, a single-line title
 * centered and a hidden more image pinned right. The title text comes from the view's XML
 * attributes. By default, back finishes the Activity found by unwrapping the view's context.
 * setBackListener replaces that behaviour, and setMoreImgAction reveals the right-hand image with
 * its listener.
 */
package com.lanleria.school.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanleria.school.R;

/**
 * 标题栏：左边返回 (默认关闭所在 Activity)，中间标题 (app:nav_title)，右边更多 (设置 setMoreImgAction 后显示)
 */
public class NavigationBarView extends RelativeLayout {

    private ImageView backIV, moreIV;
    private TextView titleTV;

    public NavigationBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        // 12 dp of horizontal padding in pixels (24 px at density 2) widens the tap area of both
        // images.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());

        backIV = new ImageView(context);
        backIV.setId(R.id.nav_back);
        backIV.setImageResource(R.mipmap.ic_back);
        backIV.setPadding(padding, 0, padding, 0);
        LayoutParams backLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        backLP.addRule(ALIGN_PARENT_LEFT);
        addView(backIV, backLP);
        backIV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the context chain holds no Activity, the tap does nothing.
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        });

        titleTV = new TextView(context);
        titleTV.setTextSize(18);
        titleTV.setTextColor(Color.parseColor("#333333"));
        titleTV.setGravity(Gravity.CENTER);
        titleTV.setSingleLine();
        LayoutParams titleLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleLP.addRule(CENTER_IN_PARENT);
        addView(titleTV, titleLP);

        moreIV = new ImageView(context);
        moreIV.setId(R.id.nav_more);
        moreIV.setImageResource(android.R.drawable.ic_menu_more);
        moreIV.setPadding(padding, 0, padding, 0);
        moreIV.setVisibility(GONE);
        LayoutParams moreLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        moreLP.addRule(ALIGN_PARENT_RIGHT);
        addView(moreIV, moreLP);

        // A missing nav_title attribute gives null, which leaves the title empty. recycle hands
        // the TypedArray back to the system for reuse.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NavigationBarView);
        titleTV.setText(a.getString(R.styleable.NavigationBarView_nav_title));
        a.recycle();
    }

    public void setTitleText(String title) {
        titleTV.setText(title);
    }

    // 替换默认的返回操作
    public void setBackListener(OnClickListener listener) {
        // Replaces the listener set in the constructor, so the Activity is no longer finished
        // unless the new listener does it.
        backIV.setOnClickListener(listener);
    }

    public void setMoreImgAction(OnClickListener listener) {
        moreIV.setVisibility(VISIBLE);
        moreIV.setOnClickListener(listener);
    }

    private Activity getActivity() {
        Context context = getContext();
        // A view's context may be a wrapper, such as a themed context around the Activity. The
        // loop follows getBaseContext until it meets an Activity or a context that wraps nothing
        // further.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
