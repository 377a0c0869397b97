/*
 * Offers a single year column spanning the years of the two bounds in the local time zone. show
 * selects the year of the given timestamp, and confirm reports midnight on 1 January of the chosen
 * year.
 */
package com.lanleria.school.widget.datepicker;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * 年份选择，回调所选年份 1 月 1 日 0 点的时间戳 (毫秒)
 */
public class XXDatePicker extends PickerDialog {

    private Callback mCallback;
    private NumberPicker mYearPicker;

    public XXDatePicker(Context context, Callback callback, long beginTimestamp, long endTimestamp) {
        super(context);
        mCallback = callback;
        // A begin later than the end makes showDialog do nothing.
        mCanDialogShow = beginTimestamp <= endTimestamp;
        mYearPicker = addPicker();
        setRange(mYearPicker, year(beginTimestamp), year(endTimestamp));
    }

    public void show(long timestamp) {
        mYearPicker.setValue(year(timestamp));
        showDialog();
    }

    @Override
    protected void onConfirm() {
        Calendar calendar = Calendar.getInstance();
        // clear zeroes hour, minute, second and millisecond, so the result is exactly local
        // midnight.
        calendar.clear();
        calendar.set(mYearPicker.getValue(), Calendar.JANUARY, 1);
        if (mCallback != null) {
            mCallback.onTimeSelected(calendar.getTimeInMillis());
        }
    }

    private static int year(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        return calendar.get(Calendar.YEAR);
    }

    public interface Callback {
        void onTimeSelected(long timestamp);
    }
}
