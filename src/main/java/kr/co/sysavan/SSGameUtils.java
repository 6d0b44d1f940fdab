/*
 * Static helpers the game calls for device facts, network state, time arithmetic, opening links
 * and mail, and ending the app. setApplication and setActivity must be called first: the version,
 * app name and device id read mApp, and the link, mail and exit helpers use mAct. Network state
 * and the support-mail device block read from PatcherManager and WebLogger. The time helpers share
 * the yyyyMMddHHmmss format in the default time zone, so their output can be fed back into
 * getElapsedTimeInSec and getTimeWithDelta.
 */
package kr.co.sysavan;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import kr.co.sysavan.contacts.AppContext;
import kr.co.sysavan.sspatcher.CommonInfo;
import kr.co.sysavan.sspatcher.NetworkType;
import kr.co.sysavan.sspatcher.PatcherManager;
import kr.co.sysavan.sspatcher.WebLogger;

public class SSGameUtils {
	
	static Application mApp = null;
	static Activity mAct = null;
	
	public static void setActivity(Activity act) {
		mAct = act;
	}
	
	public static void setApplication(Application app) {
		mApp = app;
	}
	
	public static String getDevice() {
		return android.os.Build.DEVICE;
	}
	
	public static String getAppVersion() {
		String result = "0.0";
		
		try {
			// Any failure, including mApp still being null, leaves the fallback "0.0".
			result = mApp.getPackageManager().getPackageInfo(mApp.getPackageName(), 0).versionName;
		} catch (Exception e) {}
		
		return result;
	}
	
	public static String getOSVersion() {
		return String.valueOf(android.os.Build.VERSION.RELEASE);
	}
	
	public static int getNetworkState() {
		// The result is an ordinal of SSGameNetworkState: None 0, Airplane 1, Wifi 2, 3G 3.
		// Reordering that enum changes the numbers callers get.
		int result = SSGameNetworkState.SSGameNetworkStateNone.ordinal();
		int type = PatcherManager.getInstance().getCurrentNetworkType();

		// Type NONE with no network counts as airplane mode. NONE with a network available, and
		// any other unmatched type, falls to the last branch, which reports Wifi when a network is
		// available and None otherwise.
		if (type == NetworkType.NONE && !PatcherManager.getInstance().isNetworkAvailable()) {
			result = SSGameNetworkState.SSGameNetworkStateAirplane.ordinal();
		} else if (type == NetworkType.MOBILE) {
			result = SSGameNetworkState.SSGameNetworkState3G.ordinal();
		} else if (type == NetworkType.WIFI) {
			result = SSGameNetworkState.SSGameNetworkStateWifi.ordinal();
		} else {
			if (PatcherManager.getInstance().isNetworkAvailable()) {
				result = SSGameNetworkState.SSGameNetworkStateWifi.ordinal();
			} else {
				result = SSGameNetworkState.SSGameNetworkStateNone.ordinal();
			}
		}

		return result;
	}
	
	public static String getCountryCode() {
		Locale locale = Locale.getDefault();
		return locale.getCountry();
	}
	
	public static int getTimeZoneOffsetInSec() {
		TimeZone tz = TimeZone.getDefault();
		// The raw offset leaves out daylight saving, so a UTC+9 zone gives 32400 all year.
		int offset = tz.getRawOffset() / 1000;
		return offset;
	}
	
	public static String deviceInfoForEmail() {
		String network_type = "";
		
		int type = PatcherManager.getInstance().getCurrentNetworkType();
		// Types other than these four leave the network line empty.
		if (type == NetworkType.NONE || type == NetworkType.UNKNOWN) {
			network_type = "NoNetwork";
		} else if (type == NetworkType.MOBILE) {
			network_type = "3G/LTE";
		} else if (type == NetworkType.WIFI) {
			network_type = "WiFi";
		}

		CommonInfo info = WebLogger.getInstance().getCommonInfo();
		long available_size = SSGameContentProxy.getFreeSpace();

		String deviceInfo = "AppName: %s\nVersion: %s\nStore: %s\nDevice: %s\nOS: %s\nOS Version: %s\nCountry: %s\n" +
							"NetworkState: %s\nAvailableStorage: %d";
		
		// The store name is fixed, and available_size is whatever SSGameContentProxy.getFreeSpace
		// returns.
		deviceInfo = String.format(deviceInfo, appNameForEmail(), info.appVersion, "googlemarket", info.device, info.os, 
												info.osVersion, info.country, network_type, available_size);
		return deviceInfo;
	}
	
	public static String appNameForEmail() {
		String result = "App C/S";
		
		try {
			// When the label cannot be resolved, the catch keeps the fallback name.
			int nameId = mApp.getApplicationInfo().labelRes;
			result = mApp.getString(nameId);
		} catch (Exception e) {}
		
		return result;
	}
	
	public static void openWebPage(String url) {
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.setData(Uri.parse(url));
		mAct.startActivity(intent);
	}
	
	public static boolean sendCSEmail(String targetEmailId, String subject, String content, boolean deviceInfo) {
		boolean result = true;
		
		// A null or empty target falls back to the built-in support address, and an empty subject
		// falls back to the app name.
		if ((targetEmailId == null || targetEmailId.length() == 0)) {
			targetEmailId = "cs@support.example";
		}
		
		if (subject == null || subject.length() == 0) {
			subject = appNameForEmail();
		}
		
		if (deviceInfo) {
			// With no content, the body starts with a newline and a separator line before the
			// device block.
			if (content == null || content.length() == 0)
				content = String.format("\n--------\n%s", deviceInfoForEmail());
			else {
				content = String.format("%s\n\n--------\n%s", content, deviceInfoForEmail());
			}
		}
		
		try {
			final Intent mailIntent = new Intent(android.content.Intent.ACTION_SEND);
			mailIntent.setType("message/rfc822");
			mailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {targetEmailId});
			mailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
			mailIntent.putExtra(android.content.Intent.EXTRA_TEXT, content);
			// Returns false only when building or starting the intent throws, such as when no app
			// handles it.
			mAct.startActivity(mailIntent);
		} catch (Exception e) {
			result = false;
		}
		
		return result;
	}
	
	public static void terminateApp() {
		mAct.moveTaskToBack(true);
		mAct.finish();
		
		// The process is killed right after finish(), so work still queued in it does not run.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	public static String getLocalTimeWithDelta(int sec) {
		long tzOffst = System.currentTimeMillis();
		// The long cast comes before the multiply, so 3,000,000 seconds gives 3,000,000,000 ms
		// instead of overflowing an int.
		long delta = (long)sec * 1000;
		long result = 0;
		String strResult = "";
		
		result = tzOffst + delta;
		
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
		Date resultDate = new Date(result);
		strResult = f.format(resultDate);
		
		return strResult;
	}
	
	public static double timeFrom1970() {
		// Whole seconds only; the fraction is dropped before the value is widened to double.
		long result = System.currentTimeMillis() / 1000; // 현재 GMT 시간
		return result;
	}
	
	public static String convertTimeFrom1970Time(double time) {
		// Fractional seconds survive to millisecond precision: 1.5 becomes 1500 ms.
		long tempTime = (long)(time*1000);
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
		Date resultDate = new Date(tempTime);
		String strResult = f.format(resultDate);
		
		return strResult;
	}
	
	public static int getElapsedTimeInSec(String originDate, String compareDate) {
		int result = 0;
		long startTime;
		long endTime;
		long delta;
		
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
		
		try {
			Date origin = f.parse(originDate);
			startTime = origin.getTime();
			
			Date compare = f.parse(compareDate);
			endTime = compare.getTime();
			
			delta = endTime - startTime;
			// Two stamps 90 seconds apart give 90, or -90 if passed in reverse order. An
			// unparsable stamp gives 0.
			result = (int)(delta/1000);
		} catch (ParseException e) {}
		
		return result;
	}
	
	public static String getTimeWithDelta(String time, int sec) {
		long delta = (long)sec * 1000;
		long result = 0;
		// A stamp that fails to parse returns this empty string.
		String strResult = "";
		
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
		
		try {
			Date origin = f.parse(time);
			long tzOffset = origin.getTime();
			
			result = tzOffset + delta;
			Date resultDate = new Date(result);
			strResult = f.format(resultDate);
		} catch (ParseException e) {}
		
		return strResult;
	}
	
	public static String getUniqueDeviceId() {
		return WebLogger.getUdid(mApp.getApplicationContext());
	}

	public static boolean getIsTVMode() {
		return AppContext.isTelevision();
	}
	

	public enum SSGameNetworkState {
		SSGameNetworkStateNone,		// No Wifi connection, no 3G connection
		SSGameNetworkStateAirplane,	// Airplane mode
		SSGameNetworkStateWifi,		// Connected  via wifi
		SSGameNetworkState3G		// Connected via 3G
	}

}
