package com.ixbebex.ZHChat;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean LOG = false;
  public static final String APPLICATION_ID = "cn.com.chinamoney.ideal.rmb";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "iDeal";
  public static final int VERSION_CODE = 216;
  public static final String VERSION_NAME = "2.6.87.4";
}
