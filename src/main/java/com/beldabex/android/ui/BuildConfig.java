package com.beldabex.android.ui;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String GROUP = "com.beldabex.android.android";
  public static final String ARTIFACT_ID = "beldabex-ui";
  public static final String VERSION_NAME = "";
  public static final int VERSION_CODE = -1;
  public static final long BUILD_TIME = 1699428536995L;
  public static final String BUILD_NUMBER = "dev";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final String LIBRARY_PACKAGE_NAME = "com.beldabex.android.ui";
  /**
   * @deprecated APPLICATION_ID is misleading in libraries. For the library package name use LIBRARY_PACKAGE_NAME
   */
  @Deprecated
  public static final String APPLICATION_ID = "com.beldabex.android.ui";
}
