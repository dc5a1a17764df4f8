package br.com.renlatec.passenger.taximachine;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "br.com.renlatec.passenger.taximachine";
  public static final String BUILD_TYPE = "release";
  public static final String BUILD_URL = "";
  public static final int VERSION_CODE = 901;
  public static final String VERSION_NAME = "14.9";
}
