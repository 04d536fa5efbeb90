package com.galdetor.supplier;

/**
 * Automatically generated file. DO NOT EDIT.
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.galdetor.supplier";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "product";
  public static final int VERSION_CODE = 20160414;
  public static final String VERSION_NAME = "1.1.1";
  // Fields from build type: release
  // Fields from product flavor: product
  public static final int Server_Url_Index = 0;
}
