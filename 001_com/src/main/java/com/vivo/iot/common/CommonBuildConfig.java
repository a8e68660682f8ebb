/*
 * Compile-time build constants for this module; as static final primitives and strings they are
 * inlined wherever they are read.
 */
package com.vivo.iot.common;

public final class CommonBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.vivo.iot.common";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "jovi";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
