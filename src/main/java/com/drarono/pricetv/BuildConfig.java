package com.drarono.pricetv;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.drarono.pricetv";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "_c1_\u4e50\u89c6";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "1.0.1";
}
