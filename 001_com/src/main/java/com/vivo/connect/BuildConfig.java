package com.vivo.connect;

public final class BuildConfig {
    @Deprecated
    public static final String APPLICATION_ID = "com.vivo.connect";
    public static final String BUILD_TIME = "2024-06-13 14:28";
    public static final String BUILD_TYPE = "debug";
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final String FLAVOR = "sdk";
    public static final String LIBRARY_PACKAGE_NAME = "com.vivo.connect";
    public static final int VERSION_CODE = 10704;
    public static final String VERSION_NAME = "1.0.7.4";
}
