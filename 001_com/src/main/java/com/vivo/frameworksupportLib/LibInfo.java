/*
 * Constants naming this support library and its version and build, which SupportLog reports during
 * init.
 */
package com.vivo.frameworksupportLib;

public class LibInfo {

    public static final String NAME = "SupportLib";

    public static final String VERSION_NAME = "1.0.1";
    public static final int VERSION_CODE = 1001;
    public static final String BUILD_TIME = "2017-12-01 14:51:27";
    public static final String COMMIT_ID = "2e772d4";
}
