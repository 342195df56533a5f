package zyxd.fish.live;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.evmerel.bdsxl";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "ui4_bdsxl_baidu";
  public static final int VERSION_CODE = 223;
  public static final String VERSION_NAME = "2.1.32";
  public static final String app_name = "本地随心聊";
  public static final int server_type = 1;
  public static final boolean server_check = true;
  public static final boolean open_log = false;
  public static final int gender = 1;
  public static final String channel = "ui4_bdsxl_baidu";
}
