package com.torviria.widget.about;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final String LIBRARY_PACKAGE_NAME = "com.torviria.widget.about";
    public static final String BUILD_TYPE = "debug";
    public static final String LOG_TAG = "vabout_4.1.0.3";
}
