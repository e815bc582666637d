package com.peltalia.mycity.mylocation;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.peltalia.mycity.mylocation";
  public static final String BUILD_TYPE = "production";
  public static final String FLAVOR = "itanagarprod";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
