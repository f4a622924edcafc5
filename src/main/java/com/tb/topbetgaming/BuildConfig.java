package com.tb.topbetgaming;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ar.DAMAN";
  public static final String BUILD_TYPE = "release";
  public static final String APPS_FLYER_KEY = "0";
  public static final String DOWN_APP_URL = "https://api.platform-one.example";
  public static final String MAIN_WEB_URL = "https://files.platform-one.example/apk/config.json";
  public static final String PROJECT_TYPE = "5";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "2.2";
}
