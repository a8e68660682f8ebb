package org.brivirel.features.service.exchange.common;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "org.brivirel.features.service.exchange.common";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "jovi";
    public static final int VERSION_CODE = 33600;
    public static final String VERSION_NAME = "3.3.6.0";
}
