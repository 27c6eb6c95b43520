package com.galrotor.wslys;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.galrotor.wslys";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1072;
  public static final String VERSION_NAME = "1000.72";
}
