/*
 * Static string access to one private preferences file named after the package; every call opens
 * it through the given Context.
 */
package com.lanlera.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes plain values in the app's default shared preferences.
 */
public final class SPUtils {

    private SPUtils() {
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return preferences(context).getString(key, defaultValue);
    }

    public static void saveString(Context context, String key, String value) {
        // apply() updates memory at once and writes the file in the background, so a getString
        // right after sees the new value.
        preferences(context).edit().putString(key, value).apply();
    }
}
