package com.lanlera.util.version;

/**
 * Compares dotted version names number by number ("1.10" is newer than "1.9").
 */
public final class VersionHelper {

    private VersionHelper() {
    }

    /** 1 when v1 is newer than v2, -1 when older, 0 when equal; null counts as "0". */
    public static int compare(String v1, String v2) {
        String[] a = (v1 == null ? "0" : v1.trim()).split("\\.");
        String[] b = (v2 == null ? "0" : v2.trim()).split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parse(a[i]) : 0;
            int y = i < b.length ? parse(b[i]) : 0;
            if (x != y) return x > y ? 1 : -1;
        }
        return 0;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
