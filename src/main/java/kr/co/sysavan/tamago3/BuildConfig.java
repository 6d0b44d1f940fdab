package kr.co.sysavan.tamago3;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "kr.co.sysavan.tamago3";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 342;
  public static final String VERSION_NAME = "3.42";
}
