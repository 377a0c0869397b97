/*
 * Both methods forward unchanged to ToastUtil.showLongToast, so each shows a long toast and
 * neither sets a gravity of its own.
 */
package com.lanleria.school.videolib.utils;

import android.content.Context;

import com.lanleria.school.util.ToastUtil;

/**
 * Toast 提示，同 util.ToastUtil (Toast 默认显示在底部)
 */
public class ToastUtils {

    public static void showText(Context context, String text) {
        ToastUtil.showLongToast(context, text);
    }

    public static void showBottomText(Context context, String text) {
        ToastUtil.showLongToast(context, text);
    }
}
