package prisavel.net.mapsv3_java;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "net.prisavel.estonia.offline.navigation";
  public static final String BUILD_TYPE = "release";
  public static final String ADMOB_AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
  public static final String APP_NAME_FIELD = "Estonia Offline Map";
  public static final int VERSION_CODE = 332;
  public static final String VERSION_NAME = "3.3.2";
}
