package com.peltalia.mycity.gurugramcomplaints;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.peltalia.mycity.gurugramcomplaints";
  public static final String BUILD_TYPE = "production";
  public static final String FLAVOR = "itanagarprod";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String ELISION = "https://services.example/helpdesk/";
}
