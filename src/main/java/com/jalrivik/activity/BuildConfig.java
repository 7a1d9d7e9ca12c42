package com.jalrivik.activity;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.jalrivik.activity";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "huawei";
  public static final int VERSION_CODE = 30045;
  public static final String VERSION_NAME = "3.01.36";
  public static final String ENVIRONMENT = "huawei";
}
