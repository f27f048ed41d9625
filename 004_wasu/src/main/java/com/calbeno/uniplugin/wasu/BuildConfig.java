package com.calbeno.uniplugin.wasu;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.calbeno.uniplugin.wasu";
  public static final String BUILD_TYPE = "release";
}
