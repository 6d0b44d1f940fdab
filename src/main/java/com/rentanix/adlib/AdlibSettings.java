package com.rentanix.adlib;

import android.content.Context;
import android.os.Build;

import com.rentanix.adlib.config.AdConfigManager;
import com.rentanix.adlib.config.AdlibConstants;
import com.rentanix.adlib.config.banner.BannerAdView;
import com.rentanix.adlib.dialog.AdCacheManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Hashtable;

/**
 * Registry of the ad platforms and the SDK's device settings. The app binds each platform's view
 * class to its name; the schedule names platforms by code ("aid"), which PLATFORM_CODES maps to
 * names. The codes "7", "711", "77" and "-1" are the SDK's own house ad.
 */
public final class AdlibSettings {
	private static AdlibSettings instance = null;

	private static final String[][] PLATFORM_CODES = {
		{ "1", "ADMOB" }, { "2", "CAULY" }, { "3", "INMOBI" },
		{ "7", "ADLIB" }, { "711", "ADLIB" }, { "77", "ADLIB" }, { "-1", "ADLIB" },
	};

	private final Hashtable<String, String> platformClasses = new Hashtable<String, String>();

	public Context context = null;
	public int osVersion = Build.VERSION.SDK_INT;
	public boolean locationEnabled = true;
	public String dialogUrl = null;
	public boolean extendedRequest = false;

	public static AdlibSettings getInstance() {
		if (instance == null) {
			instance = new AdlibSettings();
		}
		return instance;
	}

	/**
	 * Binds a platform name (e.g. "ADMOB") to the SubAdlibAdViewCore class that shows its ads.
	 */
	public final void bindPlatform(String name, String className) {
		this.platformClasses.put(name, className);
	}

	/**
	 * A setting handed over as text (the Unity bridge): a platform name and its view class.
	 */
	public final void setSetting(String name, String value) {
		bindPlatform(name, value);
	}

	public final void init(Context context) {
		this.context = context;
		this.osVersion = Build.VERSION.SDK_INT;
	}

	public static String getPlatformName(String code) {
		for (String[] p : PLATFORM_CODES) {
			if (p[0].equals(code)) {
				return p[1];
			}
		}
		return "";
	}

	/**
	 * Class of the view for a schedule code, or "" when nothing is bound to it.
	 */
	public final String getAdClassName(String code) {
		if (code.equals("-1")) {
			return AdCoreView.class.getName();
		}
		if (getPlatformName(code).equals("ADLIB")) {
			return BannerAdView.class.getName();
		}
		return getClassName(code);
	}

	/**
	 * Class bound to the platform of a code, or "".
	 */
	public final String getClassName(String code) {
		String className = this.platformClasses.get(getPlatformName(code));
		return className == null ? "" : className;
	}

	/**
	 * The dialog ad of a rule (InterstitialAdController.showDialog) can be shown: its page is
	 * downloaded.
	 */
	public final boolean isPlatformSupported(String code) {
		return this.context != null && AdCacheManager.getInstance().getDialog(this.context, code) != null;
	}

	/**
	 * Folder of the SDK's cached files (dialog pages are under dlg/), ending with a separator.
	 */
	public final String getBaseUrl() {
		return AdlibCore.getCacheRoot(this.context);
	}

	/**
	 * Stores a new dialog campaign of a media key and marks its dialogs to be fetched again.
	 */
	public final void saveCampaign(String mediaKey, String campaign) {
		AdConfigManager.getInstance().putPrefStringKeyed(this.context, "campaign", mediaKey, campaign);
		AdCacheManager.getInstance().setCampaign(this.context, mediaKey, true);
	}

	/**
	 * The SDK's folder on external storage, made if missing; null when it can't be made.
	 */
	public static String getDataPath() {
		File dir = new File(AdlibConstants.DATA_DIR_PATH);
		if (dir.exists() == false) {
			dir.mkdirs();
		}
		return dir.isDirectory() ? dir.getAbsolutePath() : null;
	}

	public static String readFile(String path) throws Exception {
		FileInputStream in = new FileInputStream(path);
		try {
			byte[] data = new byte[(int) new File(path).length()];
			int n = in.read(data);
			return new String(data, 0, Math.max(n, 0), "UTF-8");
		} finally {
			in.close();
		}
	}

	public static void writeFile(String path, String text) {
		try (FileOutputStream out = new FileOutputStream(path)) {
			out.write(text.getBytes("UTF-8"));
		} catch (Exception e) {
		}
	}
}
