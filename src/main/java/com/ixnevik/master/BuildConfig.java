package com.ixnevik.master;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixnevik.master";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Ndevor";
  public static final int VERSION_CODE = 202;
  public static final String VERSION_NAME = "3.0.1";
}
