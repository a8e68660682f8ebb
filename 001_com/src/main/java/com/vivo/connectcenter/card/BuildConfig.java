package com.vivo.connectcenter.card;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.vivo.connectcenter.card";
  public static final String BUILD_TYPE = "release";
  public static final String BUILD_TIME = "2025-03-19 19:04";
  public static final String VERSION_NAME = "1.0.5.9";
  public static final String VERSION_CODE = "10509";
}
