/*
 * Wraps one private SharedPreferences file. put picks the typed setter from the value's runtime
 * class, and get picks the getter from the default's class. A key must therefore be read with a
 * default of the type it was written with.
 */
package com.lanleria.school.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stored settings. get returns a value of the default's type.
 */
public class SPUtils {

    private static final String FILE_NAME = "share_data";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Any other type is stored as text: a Long 5L is stored as the string "5" and must be
            // read back with a String or null default.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates the in-memory values at once and writes them to disk in the background.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = sp(context);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        }
        // A default that is neither Integer nor Boolean is cast to String, so a default of any
        // other type throws ClassCastException.
        return sp.getString(key, (String) defaultValue);
    }

    public static void clear(Context context) {
        // Removes every key in the file, not just one.
        sp(context).edit().clear().apply();
    }
}
