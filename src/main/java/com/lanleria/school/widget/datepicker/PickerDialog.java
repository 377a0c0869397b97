/*
 * Base for the picker dialogs. The constructor inflates a cancel/confirm layout, appends an empty
 * row for picker columns and docks the dialog at the bottom at full width. Subclasses add columns
 * with addPicker, bound them with setRange, open with showDialog and receive onConfirm. The
 * scroll-loop choice is kept in mScrollLoop, so it applies both to existing columns and to ranges
 * set later.
 */
package com.lanleria.school.widget.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.lanleria.school.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择器的底部弹窗 (dialog_education_picker：取消/确定)，NumberPicker 在代码中加到其下方
 */
abstract class PickerDialog implements View.OnClickListener {

    protected Context mContext;
    private Dialog mDialog;
    private LinearLayout mPickerLL;
    private List<NumberPicker> mPickers = new ArrayList<>();
    private boolean mScrollLoop = true;
    /**
     * Subclasses set this to false to turn showDialog into a no-op.
     */
    protected boolean mCanDialogShow = true;

    PickerDialog(Context context) {
        mContext = context;
        mDialog = new Dialog(context, R.style.CommonDialogTheme);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ViewGroup root = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_education_picker, null);
        mPickerLL = new LinearLayout(context);
        mPickerLL.setGravity(Gravity.CENTER);
        // The inflated root must be a ViewGroup; the picker row goes after its existing children.
        root.addView(mPickerLL, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mDialog.setContentView(root);
        Window window = mDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        root.findViewById(R.id.tv_cancel).setOnClickListener(this);
        root.findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    // 添加一列
    protected NumberPicker addPicker() {
        NumberPicker picker = new NumberPicker(mContext);
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so taps
        // scroll values instead of opening the keyboard.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Width 0 with weight 1 splits the row equally: five columns get a fifth each.
        mPickerLL.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mPickers.add(picker);
        return picker;
    }

    // 设置范围并把当前值限制在范围内 (setMaxValue 会重置循环滚动，所以重新设置)
    protected void setRange(NumberPicker picker, int min, int max) {
        int value = picker.getValue();
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // Example: value 31 with a new range 1..30 becomes 30, and a value below min becomes min.
        picker.setValue(Math.max(min, Math.min(max, value)));
        picker.setWrapSelectorWheel(mScrollLoop);
    }

    protected abstract void onConfirm();

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm) {
            // Confirm runs onConfirm before the dismiss below; cancel only dismisses.
            onConfirm();
        }
        mDialog.dismiss();
    }

    protected void showDialog() {
        if (mCanDialogShow) {
            mDialog.show();
        }
    }

    public void setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
    }

    public void setScrollLoop(boolean canLoop) {
        mScrollLoop = canLoop;
        for (NumberPicker picker : mPickers) {
            picker.setWrapSelectorWheel(canLoop);
        }
    }

    public void setCanShowAnim(boolean canShowAnim) {
        if (mDialog.getWindow() != null) {
            // 0 sets no window animation.
            mDialog.getWindow().setWindowAnimations(canShowAnim ? android.R.style.Animation_InputMethod : 0);
        }
    }
}
