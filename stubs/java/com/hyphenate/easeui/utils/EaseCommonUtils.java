// Plain stand-in for EaseUI's EaseCommonUtils: does no real work, lets the app's code run; gives a user the
// index letter of its nickname or name (A-Z, else "#").
package com.hyphenate.easeui.utils;

import com.hyphenate.easeui.domain.EaseUser;

public final class EaseCommonUtils {

    private EaseCommonUtils() {
    }

    public static void setUserInitialLetter(EaseUser user) {
        String name = user.getNickname() != null && !user.getNickname().isEmpty()
                ? user.getNickname() : user.getUsername();
        char first = name == null || name.isEmpty() ? '#' : Character.toUpperCase(name.charAt(0));
        user.setInitialLetter(first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#");
    }
}
