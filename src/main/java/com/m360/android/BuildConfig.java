/**
 * Automatically generated file. DO NOT MODIFY
 */
package com.m360.android;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.m360.android";
  public static final String BUILD_TYPE = "debug";
}
