/*
 * Converts between timestamps and text in the device's default locale and time zone, with a new
 * SimpleDateFormat on each call. getGapDate and getDateToString go through timeStampToDate, which
 * multiplies seconds by 1000 for timeStampToDateString.
 */
package com.lanleria.school.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具。注意单位：除 timeStampToDateString 用毫秒外，时间戳都是秒 (接口 addtime 的单位)
 */
public class DateUtil {

    private static final long MINUTE = 60, HOUR = 60 * MINUTE, DAY = 24 * HOUR;

    // 相对时间：刚刚、n分钟前、n小时前、n天前，30 天以上显示日期
    public static String getGapDate(long seconds) {
        // A timestamp in the future gives a negative gap, which lands in the first branch.
        // Example: a gap of 3700 s is over an hour but under a day, so 3700 / 3600 = 1 gives 1小时前.
        long gap = System.currentTimeMillis() / 1000 - seconds;
        if (gap < MINUTE) {
            return "刚刚";
        } else if (gap < HOUR) {
            return gap / MINUTE + "分钟前";
        } else if (gap < DAY) {
            return gap / HOUR + "小时前";
        } else if (gap < 30 * DAY) {
            return gap / DAY + "天前";
        }
        // From a gap of 30 × 86400 = 2,592,000 seconds on, the absolute date is shown.
        return timeStampToDate(seconds, "yyyy-MM-dd");
    }

    // 日期字符串转时间戳 (秒)，解析失败返回 0
    public static long dateToTimeStamp(String date, String pattern) {
        if (date == null) {
            return 0;
        }
        try {
            // getTime is in milliseconds, and dividing by 1000 truncates to whole seconds.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date).getTime() / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }

    // 时间戳 (秒) 转 "yyyy-MM-dd HH:mm"
    public static String getDateToString(long seconds) {
        return timeStampToDate(seconds, "yyyy-MM-dd HH:mm");
    }

    // 时间戳 (秒) 按 pattern 格式化
    public static String timeStampToDate(long seconds, String pattern) {
        return timeStampToDateString(seconds * 1000, pattern);
    }

    // 时间戳 (毫秒) 按 pattern 格式化
    public static String timeStampToDateString(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
