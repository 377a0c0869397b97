/*
 * Shows one column whose values 0..3 index EDUCATIONS and display its labels; on confirm, the
 * label at the chosen index goes to the callback.
 */
package com.lanleria.school.widget.datepicker;

import android.content.Context;
import android.widget.NumberPicker;

/**
 * 学历选择
 */
public class EducationPicker extends PickerDialog {

    private static final String[] EDUCATIONS = {"专科", "本科", "硕士", "博士"};
    private Callback mCallback;
    private NumberPicker mPicker;

    public EducationPicker(Context context, Callback callback) {
        super(context);
        mCallback = callback;
        mPicker = addPicker();
        mPicker.setDisplayedValues(EDUCATIONS);
        // The range must stay 0 to length − 1 so every value has a label and is a valid index into
        // the array.
        setRange(mPicker, 0, EDUCATIONS.length - 1);
    }

    public void show() {
        showDialog();
    }

    @Override
    protected void onConfirm() {
        if (mCallback != null) {
            mCallback.onTimeSelected(EDUCATIONS[mPicker.getValue()]);
        }
    }

    public interface Callback {
        void onTimeSelected(String text);
    }
}
