package com.vivo.hook;

public final class BuildConfig {

    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.vivo.hook";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 10500101;
    public static final String VERSION_NAME = "1.5.0.1";
}
