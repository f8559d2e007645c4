package com.dorvefen.lxyplayer;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.dorvefen.lxyplayer";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 12;
  public static final String VERSION_NAME = "1.0.6.5";
  // Fields from build type: release
  /**
   * project http request address
   */
  public static final String DOWN_FILE_URL = "https://www.player-cloud.example/m/";
  public static final String REGIST_DEVEICE_HTTP_REQUEST = "https://www.player-cloud.example/t/terminal/deviceReg";
  public static final String GET_ADDRESS_HTTP_REQUEST = "https://www.player-cloud.example/t/api/service/address";
  public static final String WEATHER_URL_HTTPS = "https://www.player-cloud.example/m/material/getWeather?city=";
  public static final String BASE_LOG_UPLOAD_URL = " https://www.player-cloud.example/m/material/uploadLog?materialType=uploadLog&rawName=";
  public static final String BASE_SCREEN_UPLOAD_URL = "https://www.player-cloud.example/m/material/captureUpload?materialType=capturePic&rawName=";
  public static final String SOCKET_SERVER = "203.0.113.10";
  public static final int SOCKET_PORT = 6666;
  public static final boolean new_version = true;
  public static final boolean anuto_time = true;
  public static final boolean loacal_calibrate_time = true;
  public static final boolean loacal_calibrate_time_server = true;
}
