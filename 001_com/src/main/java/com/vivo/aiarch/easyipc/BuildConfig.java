package com.vivo.aiarch.easyipc;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.vivo.aiarch.easyipc";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final String VERSION_NAME = "1.0.2.4";
  public static final int KB = 1024;
}
