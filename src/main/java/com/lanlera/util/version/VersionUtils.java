package com.lanlera.util.version;

import android.os.Build;

/**
 * Whether the device runs at least the API level in the name.
 */
public final class VersionUtils {

    private VersionUtils() {
    }

    public static boolean isAfter19() {
        return Build.VERSION.SDK_INT >= 19;
    }

    public static boolean isAfter21() {
        return Build.VERSION.SDK_INT >= 21;
    }

    public static boolean isAfter23() {
        return Build.VERSION.SDK_INT >= 23;
    }
}
