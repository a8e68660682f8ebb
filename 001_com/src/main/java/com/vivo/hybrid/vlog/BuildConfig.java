package com.vivo.hybrid.vlog;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.vivo.hybrid.vlog";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "jovi";
  public static final int VERSION_CODE = 24000;
  public static final String VERSION_NAME = "2.4.0.0";
}
