/*
 * Static front for PushSettings. Each method passes its arguments on unchanged, together with the
 * Application stored by setApplication, so setApplication must be called first.
 */
package kr.co.sysavan;

import android.app.Application;

import kr.co.sysavan.sspush.PushSettings;

public class SSGamePush {
	static Application mApp = null;
	
	public static void setApplication(Application app)
	{
		mApp = app;
	}
	
	public static void registerPush()
	{
		// Registering passes false to changeRegistration and unregistering passes true.
		PushSettings.changeRegistration(mApp, false);
	}
	
	public static void unregisterPush()
	{
		PushSettings.changeRegistration(mApp, true);
	}
	
	@Deprecated
	public static void initPushOld(String pushUrl, String googleApiKey, int pushSpId, String gcmSenderId)
	{
		PushSettings.setPushUrl(mApp, pushUrl);
		PushSettings.setGoogleApiKey(mApp, googleApiKey);
		PushSettings.setPushSpId(mApp, pushSpId);
		PushSettings.setGcmSenderId(mApp, gcmSenderId);
	}
	
	/**
	 * Unlike the four-argument form, this one also sets an initial badge count and turns legacy
	 * mode on.
	 */
	@Deprecated
	public static void initPushOld(String pushUrl, String googleApiKey, int pushSpId, String gcmSenderId, int badgeCnt)
	{
		PushSettings.setPushUrl(mApp, pushUrl);
		PushSettings.setGoogleApiKey(mApp, googleApiKey);
		PushSettings.setPushSpId(mApp, pushSpId);
		PushSettings.setInitialBadgeCount(mApp, badgeCnt);
		PushSettings.setGcmSenderId(mApp, gcmSenderId);
		PushSettings.setLegacyMode(mApp, true);
	}
	
	public static void setPushConnectWithPlayer(String facebook_id, String cms_player_id)
	{
		PushSettings.connectWithPlayer(mApp, facebook_id, cms_player_id);
	}
	
	public static void setBadgeCnt(int cnt)
	{
		PushSettings.setBadgeCount(mApp, cnt);
	}
}
