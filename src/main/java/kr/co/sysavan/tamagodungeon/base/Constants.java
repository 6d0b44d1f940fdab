/*
 * Static store, app and CMS identifiers; mAppId is built from mStore when the class initializes.
 */
package kr.co.sysavan.tamagodungeon.base;

public class Constants 
{
	public static String mStore = "googlemarket";
	public static String mAppId = "sysavan.co.kr_tamago3_android_" + mStore;
	public static String mCmsId = "kr.co.sysavan.tamago3";
	public static String mCouponExternalPath = "tamagomonsters_returns";
}
