package com.peltalia.mycity.gurugrampayments;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.peltalia.mycity.gurugrampayments";
  public static final String BUILD_TYPE = "production";
  public static final String FLAVOR = "itanagarprod";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String WATER_SEWAGE_TAX = "http://203.0.113.10:6060/MobileWebService/ws/";
}
