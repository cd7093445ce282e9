package com.syrino.android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.syrino.folxhealth";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "folxHealth";
  public static final int VERSION_CODE = 503116;
  public static final String VERSION_NAME = "8.219.14";
  public static final boolean HAS_LIGHT_DARK_MODE = false;
  public static final boolean IS_DEBUG = false;
  public static final boolean IS_STAGING = false;
  public static final boolean IS_TEST = false;
}
