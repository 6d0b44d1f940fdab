/*
 * Holds an app's push settings: the push provider fixed by one of the static factories, that
 * provider's keys, the notification icon and color values, and the launcher activity class looked
 * up from the package manager when the config is built. applyToSSPushPref then copies the display
 * settings into SSPush's stored preferences through the given context.
 */
package kr.co.sysavan.sspush;

import kr.co.sysavan.sspatcher.Logger;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;


public class SSPushConfig {
	public String launchClassName = "";
	public String appName = "";
	public int iconResValue = 0;
	public int iconCircleResValue = 0;
	public int iconCircleColorValue = -6381922;  // 0xff9e9e9e
	public boolean badgeEnable = false;
	
	public String gcmSenderID = "__default__sender__id__";

    public String baiduApiKey = null;
    
    public String mipushAppId = null;
    public String mipushAppKey = null;

	/**
	 * Holds the application context rather than the caller's, so keeping a config does not keep an
	 * activity alive.
	 */
	final Context applicationContext;
	public final String cmsID;
	public final SSPush.PushServiceProvider pushProvider;
	
	private SSPushConfig(Context c, String cmsID, SSPush.PushServiceProvider pushProvider) {
		applicationContext = c.getApplicationContext();
		this.cmsID = cmsID;
		this.pushProvider = pushProvider;
		
		// get packagemanager from context
		PackageManager pkgManager = c.getPackageManager();
		
		// creating new intent based on package name
		Intent newIntent = pkgManager.getLaunchIntentForPackage(c.getPackageName());
		
		if (newIntent != null) {
			// add the category LAUNCHER to the intent
			newIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			
			// set intent action
			newIntent.setAction(Intent.ACTION_MAIN);
		}
		
		// get class name of the launch activity
		try {
			// If the package has no launch intent, newIntent is null, this dereference throws, the
			// catch logs it and launchClassName stays empty.
			this.launchClassName = newIntent.getComponent().getClassName();
		} catch (Exception e) {
			Logger.e(SSPush.TAG, "", e);
		}
	}
	
	public static SSPushConfig createDefaultConfig_GCM(Context c, String cmsID) {
		// Passing 0 for the color replaces the gray field default, so the circle color of a config
		// built here is 0, not 0xff9e9e9e.
		return createDefaultConfig_GCM(c, cmsID, 0, 0);
	}
	
	/**
	 * Only the circle icon and color are set here; other display fields keep their defaults until
	 * the caller assigns them before applyToSSPushPref runs.
	 */
	public static SSPushConfig createDefaultConfig_GCM(Context c, String cmsID, int iconCircleResValue, int iconCircleColor) {
		SSPushConfig ret = new SSPushConfig(c, cmsID, SSPush.PushServiceProvider.GoogleGCM);
		ret.iconCircleResValue = iconCircleResValue;
		ret.iconCircleColorValue = iconCircleColor;
		return ret;
	}

    public static SSPushConfig createDefaultConfig_ADM(Context c, String cmsID) {
        SSPushConfig ret = new SSPushConfig(c, cmsID, SSPush.PushServiceProvider.AmazonADM);
        return ret;
	}

    public static SSPushConfig createDefaultConfig_Baidu(Context c, String cmsID, String apiKey) {
        SSPushConfig ret = new SSPushConfig(c, cmsID, SSPush.PushServiceProvider.Baidu);
        ret.baiduApiKey = apiKey;
        return ret;
    }

    public static SSPushConfig createDefaultConfig_MiPush(Context c, String cmsID, String appID, String appKey) {
        SSPushConfig ret = new SSPushConfig(c, cmsID, SSPush.PushServiceProvider.XiaomiMiPush);
        ret.mipushAppId = appID;
        ret.mipushAppKey = appKey;
        return ret;
    }

	/**
	 * Package-private step that writes every display field through its SSPush setter, in the order
	 * shown, using the caller's context.
	 */
	void applyToSSPushPref(Context c) {
        SSPush.setIntentClass(c, this.launchClassName);
        SSPush.setAppName(c, this.appName);
		SSPush.setIconResVal(c, this.iconResValue);
		SSPush.setSmallIconResVal(c, this.iconCircleResValue);
		SSPush.setIconCircleColorVal(c, this.iconCircleColorValue);
        SSPush.setBadgeEnabled(c, this.badgeEnable);
        if (! this.badgeEnable) {
            SSPush.resetBadgeCount(c);  // 만일 배지 개수가 0이 아닌 상태면 0으로 설정.
        }
	}
}
