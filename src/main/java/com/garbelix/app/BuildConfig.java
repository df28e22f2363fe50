package com.garbelix.app;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.garbelix.app";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "ActivTraderProd";
  public static final int VERSION_CODE = 428002;
  public static final String VERSION_NAME = "4.2.8";
  public static final String APP_VERSION = "4.2.8";
  public static final String BUILD_NAME = "4.2.8 (428002)";
  public static final String GIT_SHA = "1728a57c";
  public static final boolean IS_CI_SERVER = false;
}
