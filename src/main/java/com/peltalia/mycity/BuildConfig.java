package com.peltalia.mycity;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.myitanagar";
  public static final String BUILD_TYPE = "production";
  public static final String FLAVOR = "itanagarprod";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "2.2.9.3";
}
