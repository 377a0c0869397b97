/*
 * Parses and formats millisecond timestamps with one of two fixed patterns in the default locale
 * and time zone. A new SimpleDateFormat is built on each call, so no formatter is shared.
 */
package com.lanleria.school.widget.datepicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期字符串与时间戳 (毫秒) 互转："yyyy-MM-dd" 或带时间 "yyyy-MM-dd HH:mm"
 */
public class DateFormatUtils {

    private static SimpleDateFormat format(boolean withTime) {
        return new SimpleDateFormat(withTime ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd", Locale.getDefault());
    }

    // 解析失败返回 0
    public static long str2Long(String date, boolean withTime) {
        try {
            // A date-only string parses to 00:00 local time on that day.
            return format(withTime).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static String long2Str(long timestamp, boolean withTime) {
        return format(withTime).format(new Date(timestamp));
    }
}
