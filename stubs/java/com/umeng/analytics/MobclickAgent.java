// Plain stand-in for Umeng analytics' MobclickAgent: does no real work, lets the app's code run; page
// statistics are not recorded or sent anywhere.
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {

    private MobclickAgent() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
