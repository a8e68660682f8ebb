package org.brivirel.vcard.runtime;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final String APPLICATION_ID = "org.brivirel.vcard.runtime";
    public static final String BUILD_TYPE = "debug";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 10900000;
    public static final String VERSION_NAME = "1.9.0.0-SNAPSHOT-devuser";
    public static final int platformVersion = 1090;
    public static final String platformVersionName = "1.9";
    public static final boolean useInfrasJsSnapshot = false;
}
