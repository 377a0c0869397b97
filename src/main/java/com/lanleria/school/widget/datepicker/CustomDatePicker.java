/*
 * Builds year, month and day columns, plus hour and minute on request, and reports one millisecond
 * timestamp on confirm. The year column spans the years of the two bounds. The day range is reset
 * from the chosen year and month whenever either changes and whenever show runs. show and
 * onConfirm both clamp to the bounds, because months and days inside the edge years can still fall
 * outside them.
 */
package com.lanleria.school.widget.datepicker;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * 日期选择 (年/月/日，setCanShowPreciseTime(true) 时加时/分)，范围 beginTimestamp ~ endTimestamp (毫秒)
 * 年份限制在范围内，确定时整个日期再限制在范围内
 */
public class CustomDatePicker extends PickerDialog implements NumberPicker.OnValueChangeListener {

    private Callback mCallback;
    private Calendar mBegin = Calendar.getInstance(), mEnd = Calendar.getInstance();
    private NumberPicker mYearPicker, mMonthPicker, mDayPicker, mHourPicker, mMinutePicker;

    public CustomDatePicker(Context context, Callback callback, long beginTimestamp, long endTimestamp) {
        super(context);
        mCallback = callback;
        // A begin later than the end makes showDialog do nothing.
        mCanDialogShow = beginTimestamp <= endTimestamp;
        mBegin.setTimeInMillis(beginTimestamp);
        mEnd.setTimeInMillis(endTimestamp);
        mYearPicker = addPicker();
        mMonthPicker = addPicker();
        mDayPicker = addPicker();
        mYearPicker.setOnValueChangedListener(this);
        mMonthPicker.setOnValueChangedListener(this);
        setRange(mYearPicker, mBegin.get(Calendar.YEAR), mEnd.get(Calendar.YEAR));
        setRange(mMonthPicker, 1, 12);
        setRange(mDayPicker, 1, 31);
    }

    // 是否显示时和分
    public void setCanShowPreciseTime(boolean canShowPreciseTime) {
        // Call this before show so the time columns get values. The null check stops a second call
        // from adding the columns twice, and passing false does not remove them.
        if (canShowPreciseTime && mHourPicker == null) {
            mHourPicker = addPicker();
            mMinutePicker = addPicker();
            setRange(mHourPicker, 0, 23);
            setRange(mMinutePicker, 0, 59);
        }
    }

    public void show(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(Math.max(mBegin.getTimeInMillis(), Math.min(mEnd.getTimeInMillis(), timestamp)));
        mYearPicker.setValue(calendar.get(Calendar.YEAR));
        mMonthPicker.setValue(calendar.get(Calendar.MONTH) + 1);
        // The day range is set for the target month before the day value, so the day is checked
        // against that month's length rather than the previous range.
        updateDays();
        mDayPicker.setValue(calendar.get(Calendar.DAY_OF_MONTH));
        if (mHourPicker != null) {
            mHourPicker.setValue(calendar.get(Calendar.HOUR_OF_DAY));
            mMinutePicker.setValue(calendar.get(Calendar.MINUTE));
        }
        showDialog();
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        updateDays();
    }

    // 天数随所选年月变化
    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // clear zeroes the time fields, so getActualMaximum depends only on year and month:
        // February gives 29 in a leap year and 28 otherwise.
        calendar.set(mYearPicker.getValue(), mMonthPicker.getValue() - 1, 1);
        setRange(mDayPicker, 1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    @Override
    protected void onConfirm() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(mYearPicker.getValue(), mMonthPicker.getValue() - 1, 1);
        // 天数不超过当月最大天数
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(mDayPicker.getValue(), calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        if (mHourPicker != null) {
            calendar.set(Calendar.HOUR_OF_DAY, mHourPicker.getValue());
            calendar.set(Calendar.MINUTE, mMinutePicker.getValue());
        }
        // 限制在范围内
        long timestamp = Math.max(mBegin.getTimeInMillis(), Math.min(mEnd.getTimeInMillis(), calendar.getTimeInMillis()));
        if (mCallback != null) {
            mCallback.onTimeSelected(timestamp);
        }
    }

    public interface Callback {
        void onTimeSelected(long timestamp);
    }
}
