// Stands in for Fabric Crashlytics' user-data setters. A plain stand-in: it keeps the values it
// is given and sends nothing.
package com.crashlytics.android;

public final class Crashlytics {
    private static String userName;
    private static String userIdentifier;
    private static String userEmail;

    private Crashlytics() {
    }

    public static void setUserName(String name) {
        userName = name;
    }

    public static void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
    }

    public static void setUserEmail(String email) {
        userEmail = email;
    }
}
