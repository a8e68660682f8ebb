package com.vivo.hybrid.common;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.vivo.hybrid.common";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "jovi";
  public static final int VERSION_CODE = 24000;
  public static final String VERSION_NAME = "2.4.0.0";
}
