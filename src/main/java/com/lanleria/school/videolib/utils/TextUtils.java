/*
 * Forwards the emptiness and equality checks to android.text.TextUtils and adds isBlank, which
 * also treats whitespace-only strings as empty.
 */
package com.lanleria.school.videolib.utils;

/**
 * 字符串判断
 */
public class TextUtils {

    public static boolean isEmpty(String str) {
        return android.text.TextUtils.isEmpty(str);
    }

    public static boolean equals(String a, String b) {
        return android.text.TextUtils.equals(a, b);
    }

    // null、空串或只有空白字符
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }
}
