package com.rentanix.adlib.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.rentanix.adlib.AdlibAdController;
import com.rentanix.adlib.AdlibCore;
import com.rentanix.adlib.banner.ui.DravibexBannerView;
import com.rentanix.adlib.config.banner.AdEventListener;
import com.rentanix.adlib.http.AdLogger;
import com.rentanix.adlib.http.HttpMethod;
import com.rentanix.adlib.http.HttpRequestTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;

/**
 * Process-wide state of the SDK: the config of the media key (fetched from configUrl and kept
 * in the preferences), the device ids, the stored values, and view and screen helpers.
 */
public final class AdConfigManager {
	private static AdConfigManager instance = null;

	public AdConfig adConfig = new AdConfig();

	public String udid = null;
	public String agent = null;
	public String configUrl = AdlibConstants.INIT_CONFIG_URL;
	/** ADLIB_GAID_GATHERING: the advertising id becomes udid. */
	public boolean useCache = true;
	public boolean enabled = false;
	/** Set once the process-wide ids are made (initSdk). */
	public boolean paused = false;
	/** The first controller of the process; it alone shows the start and exit ads. */
	public AdlibAdController currentListener = null;
	public String mdn = null;
	public String trackingCode = null;
	/** A config was parsed. */
	public boolean configLoaded = false;
	public boolean configInitialized = false;
	public boolean initializedConfig = false;
	public Context applicationContext = null;
	public Hashtable<String, CounterHolder> orderCounters = new Hashtable<String, CounterHolder>();

	private final Hashtable<String, Handler> handlers = new Hashtable<String, Handler>();

	public static AdConfigManager getInstance() {
		if (instance == null) {
			instance = new AdConfigManager();
		}
		return instance;
	}

	/**
	 * Uses the config stored for the key while it is younger than its interval; otherwise asks
	 * the server for it, retrying once on failure.
	 */
	public final void loadConfig(Context context, String key, AdlibAdController listener) {
		if (context == null || key == null) {
			return;
		}
		this.applicationContext = context.getApplicationContext();
		long utime = getPrefLongKeyed(context, "config_data_utime", key);
		long interval = getPrefLongKeyed(context, "config_data_interval", key);
		String stored = getPrefStringKeyed(context, "config_data", key);
		if (stored.equals("") == false && new Date().getTime() - utime < interval * 1000) {
			try {
				JSONObject data = new JSONObject(stored);
				parseConfig(data);
				this.adConfig.lastUpdateTime = utime;
				if (listener != null && data.isNull("xschedule") == false) {
					listener.onMessageReceived(data.getString("xschedule"));
				}
				return;
			} catch (Exception e) {
				AdLogger.getInstance().error(getClass(), e);
			}
		}
		requestConfig(context, key, listener, new AdFailureHandler(this, context, key, listener), false);
	}

	public final void requestConfig(Context context, String key, AdlibAdController listener, Handler callback, boolean silent) {
		Uri.Builder b = buildBaseUri(context);
		b.appendQueryParameter("key", key);
		Handler h = new ConfigResponseHandler(this, Looper.getMainLooper(), context, key, listener, callback, silent);
		new HttpRequestTask(h).enqueue(this.configUrl, b, HttpMethod.POST);
	}

	/**
	 * Takes the "data" of a config reply.
	 */
	public final void parseConfig(JSONObject data) {
		AdConfig c = this.adConfig;
		c.settingsJson = data;
		c.mediationKey = data.optString("mkey", null);
		c.nativeUrl = data.optString("native_url", null);
		c.trackingUrl = data.optString("tracking_url", null);
		c.xadDate = data.optString("xad_date", null);
		// The 3D ads, on when the config names their server: its URL, their size and engine.
		c.gaid = data.optString("trid_url", null);
		AdlibCore.getInstance().enabled = c.gaid != null;
		c.width = data.optInt("trid_width", 0);
		c.height = data.optInt("trid_height", 0);
		c.maxWidth = c.getEngineVersion();
		c.maxHeight = c.getEngineLength();
		c.dataPath = c.getEnginePath();
		c.lastUpdateTime = new Date().getTime();
		this.configLoaded = true;
		this.configInitialized = true;
		this.initializedConfig = true;
	}

	public final boolean isCurrentListener(AdlibAdController listener) {
		return this.currentListener == listener;
	}

	public final void removeListener(AdlibAdController listener) {
		if (this.currentListener == listener) {
			this.currentListener = null;
		}
	}

	public final void putHandler(String name, Handler h) {
		if (h == null) {
			this.handlers.remove(name);
		} else {
			this.handlers.put(name, h);
		}
	}

	public final Handler getHandler(String name) {
		return this.handlers.get(name);
	}

	/**
	 * The process ends its ads (exit): the next controller sets everything up again.
	 */
	public static void reset() {
		AdConfigManager m = getInstance();
		m.currentListener = null;
		m.configLoaded = false;
		m.handlers.clear();
	}

	/**
	 * A start interstitial is requested: requests count as ready exactly when a config is loaded
	 * (reset clears that at exit).
	 */
	public static void resetStartState(AdConfigManager m) {
		m.initializedConfig = m.configLoaded;
	}

	/**
	 * Loads the images of the config into the image cache.
	 */
	public static void prefetchImages(AdConfigManager m, Context context, String key) {
		JSONArray images = m.adConfig.settingsJson == null ? null : m.adConfig.settingsJson.optJSONArray("images");
		if (images != null && ImageLoader.getInstance().isInited()) {
			for (int i = 0; i < images.length(); i++) {
				ImageLoader.getInstance().loadImage(images.optString(i), null);
			}
		}
	}

	public final ArrayList<String> getBannerOrders() {
		return orders("banner_order");
	}

	public final ArrayList<String> getIntersOrders() {
		return orders("inters_order");
	}

	private ArrayList<String> orders(String name) {
		ArrayList<String> list = new ArrayList<String>();
		JSONArray a = this.adConfig.settingsJson == null ? null : this.adConfig.settingsJson.optJSONArray(name);
		for (int i = 0; a != null && i < a.length(); i++) {
			list.add(a.optString(i));
		}
		return list;
	}

	/*
	 * Downloads of a URL (AdEngine): how often it was tried, and its state (1 running, 2 failed,
	 * 3 done).
	 */
	public final int getOrder(String url) {
		CounterHolder h = this.orderCounters.get(url);
		return h == null ? 0 : h.count;
	}

	public final int getOrderB(String url) {
		CounterHolder h = this.orderCounters.get(url);
		return h == null ? 0 : h.retries;
	}

	public final void setOrder(String url, int state) {
		CounterHolder h = this.orderCounters.get(url);
		if (h == null) {
			h = new CounterHolder(this);
			this.orderCounters.put(url, h);
		}
		h.retries = state;
	}

	/*
	 * Stored values, in one preference file; a "Keyed" value is stored per media key.
	 */
	private SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("adlib_config", Context.MODE_PRIVATE);
	}

	public final String getPrefString(Context context, String name) {
		try {
			return prefs(context).getString(name, "");
		} catch (Exception e) {
			return "";
		}
	}

	public final void putPrefString(Context context, String name, String value) {
		try {
			prefs(context).edit().putString(name, value).commit();
		} catch (Exception e) {
		}
	}

	public final void setPrefString(Context context, String name, String value) {
		putPrefString(context, name, value);
	}

	public final long getPrefLong(Context context, String name) {
		try {
			return prefs(context).getLong(name, 0);
		} catch (Exception e) {
			return 0;
		}
	}

	public final void putPrefLong(Context context, String name, long value) {
		try {
			prefs(context).edit().putLong(name, value).commit();
		} catch (Exception e) {
		}
	}

	public final String getPrefStringKeyed(Context context, String name, String key) {
		return getPrefString(context, name + "_" + key);
	}

	public final void putPrefStringKeyed(Context context, String name, String key, String value) {
		putPrefString(context, name + "_" + key, value);
	}

	public final long getPrefLongKeyed(Context context, String name, String key) {
		return getPrefLong(context, name + "_" + key);
	}

	public final void putPrefLongKeyed(Context context, String name, String key, long value) {
		putPrefLong(context, name + "_" + key, value);
	}

	public final void saveData(Context context, String name, String key, String value) {
		putPrefStringKeyed(context, name, key, value);
	}

	/**
	 * The parameters every request carries: device id, app package and SDK version.
	 */
	public final Uri.Builder buildBaseUri(Context context) {
		Uri.Builder b = new Uri.Builder();
		b.appendQueryParameter("udid", this.udid == null ? "" : this.udid);
		b.appendQueryParameter("pkg", context == null ? "" : context.getPackageName());
		b.appendQueryParameter("sdkver", AdlibConstants.SDK_VERSION);
		return b;
	}

	public final Uri.Builder createUriBuilder(Context context) {
		return buildBaseUri(context);
	}

	public final Uri.Builder createQueryBuilder(Context context) {
		return buildBaseUri(context);
	}

	public final String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return s;
		}
	}

	public final String hashKey(String s) {
		return md5(s);
	}

	public final String createCacheKey(String s) {
		return md5(s);
	}

	/*
	 * Network.
	 */
	private NetworkInfo network(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			return cm.getActiveNetworkInfo();
		} catch (Exception e) {
			return null;
		}
	}

	public final boolean isNetworkConnected(Context context) {
		NetworkInfo info = network(context);
		return info != null && info.isConnected();
	}

	public final boolean isNetworkAvailable(Context context) {
		return isNetworkConnected(context);
	}

	public final boolean isWifiConnected(Context context) {
		NetworkInfo info = network(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/*
	 * Screen sizes.
	 */
	public final int dipToPx(Context context, int dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public final int dpToPx(Context context, int dip) {
		return dipToPx(context, dip);
	}

	public final int convertDipToPx(Context context, int dip) {
		return dipToPx(context, dip);
	}

	public final int pxToDip(Context context, int px) {
		return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
	}

	private DisplayMetrics metrics(Context context) {
		DisplayMetrics m = new DisplayMetrics();
		if (context instanceof Activity) {
			((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(m);
		} else {
			m = context.getResources().getDisplayMetrics();
		}
		return m;
	}

	public final int getActivityWidth(Context context) {
		return metrics(context).widthPixels;
	}

	public final int getActivityHeight(Context context) {
		return metrics(context).heightPixels;
	}

	/**
	 * A 320 dip banner fits the screen.
	 */
	public final boolean isDisplayable(Context context) {
		return pxToDip(context, getActivityWidth(context)) >= 320;
	}

	/**
	 * The banner view is still in its ad core, so its ad can be shown.
	 */
	public final boolean isAdAvailable(View banner, AdEventListener listener) {
		return banner != null && listener != null && banner.getParent() != null;
	}

	/**
	 * Opens the landing page of a clicked ad in the browser and reports the click to the
	 * tracking URL. kind 1 banner, 2 video, 4 3D; placement 1 banner, 2 interstitial, 4 native.
	 */
	public final boolean openLandingUrl(Context context, String url, String key, int kind, int placement, int action) {
		if (context == null || url == null || url.equals("")) {
			return false;
		}
		try {
			String tracking = this.adConfig.getTrackingUrl();
			if (tracking != null && tracking.equals("") == false) {
				Uri.Builder b = buildBaseUri(context);
				b.appendQueryParameter("key", key == null ? "" : key);
				b.appendQueryParameter("act", "clk");
				b.appendQueryParameter("kind", String.valueOf(kind));
				b.appendQueryParameter("place", String.valueOf(placement));
				b.appendQueryParameter("url", url);
				new HttpRequestTask().enqueue(tracking, b, HttpMethod.POST);
			}
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			if ((context instanceof Activity) == false) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
			return true;
		} catch (Exception e) {
			AdLogger.getInstance().error(getClass(), e);
			return false;
		}
	}

	/**
	 * Shows a 3D banner whose engine view is set up.
	 */
	public final boolean setupDravibexView(DravibexBannerView view, AdEventListener listener) {
		if (view.dravibexView == null) {
			return false;
		}
		listener.onAdViewReady(view);
		return true;
	}

	/*
	 * Images, through Universal Image Loader (set up by initSdk).
	 */
	public final void loadImage(String url, ImageView view, ImageLoadingListener listener) {
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().displayImage(url, view, listener);
		}
	}

	public final void displayImage(String url, ImageView view) {
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().displayImage(url, view);
		}
	}

	/**
	 * The image of a native ad is in the image cache.
	 */
	public final boolean hasNativeAd(String url) {
		if (url == null || ImageLoader.getInstance().isInited() == false) {
			return false;
		}
		java.io.File f = ImageLoader.getInstance().getDiskCache().get(url);
		return f != null && f.exists();
	}

	/**
	 * White panel behind the text of a native ad: style 0 rounds its top corners, 1 its bottom.
	 */
	public final GradientDrawable createRoundedBackground(Context context, int style) {
		float r = dipToPx(context, 8);
		GradientDrawable d = new GradientDrawable();
		d.setColor(0xffffffff);
		d.setCornerRadii(style == 0 ? new float[] { r, r, r, r, 0, 0, 0, 0 } : new float[] { 0, 0, 0, 0, r, r, r, r });
		return d;
	}

	public final void cancelImage(ImageView view) {
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().cancelDisplayTask(view);
		}
	}

	/*
	 * Releasing views of a finished ad.
	 */
	public final void destroyView(View view) {
		if (view == null) {
			return;
		}
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		if (view instanceof WebView) {
			((WebView) view).destroy();
		}
	}

	public final void releaseView(View view) {
		destroyView(view);
	}

	public final void releaseImageView(ImageView view) {
		cancelImage(view);
		view.setImageDrawable(null);
		destroyView(view);
	}

	public final void releaseSurfaceView(View view) {
		destroyView(view);
	}
}
