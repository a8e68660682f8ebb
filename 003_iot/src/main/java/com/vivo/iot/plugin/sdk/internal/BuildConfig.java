package com.vivo.iot.plugin.sdk.internal;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.vivo.iot.plugin.sdk.internal";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "jovi";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
