package com.lanlera;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lanlera";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String BASE_API_URL = "https://api.app-server.example/";
  public static final String BASE_IMAGE_URL = "https://cdn.media-host.example/";
  public static final String FIREBASE_URL = "https://firebasedynamiclinks.googleapis.com/v1/shortLinks?key=YOUR_FIREBASE_API_KEY";
  public static final String TOPSHOU_ACCESS_TOKEN = "UNDEFINED";
}
