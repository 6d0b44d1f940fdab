package kr.co.sysavan.tamagodungeon.base;

/**
 * Values of this build of the game. The application class fills packageName, marketName and
 * marketAppKey; the others keep the values that Constants holds.
 */
public class AppConfig {
	public static String packageName;
	public static String marketName;
	public static String marketAppKey;
	public static String gameId = Constants.mAppId;
	public static String returnsTag = Constants.mCouponExternalPath;
}
