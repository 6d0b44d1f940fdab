package com.rentanix.adlib.nativead;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.rentanix.adlib.config.AdConfigManager;
import com.rentanix.adlib.http.AdLogger;
import com.rentanix.adlib.http.HttpMethod;
import com.rentanix.adlib.http.HttpRequestTask;
import com.rentanix.adlib.nativead.model.AdConfig;
import com.rentanix.adlib.nativead.model.ImageAd;
import com.rentanix.adlib.nativead.model.VideoAd;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Native ads: requests them (load), reads one ad (parseAd), keeps their media files in the cache
 * folder, and holds the media players of shown video ads.
 * A reply is {"result":"0","data":{"ads":[ad, ...]}}; an ad has "type" ("video" or "image"),
 * "id", "title", "subtitle", "desc", "icon", "image", "click", "imp", "landing", "btn",
 * "bgcolor", "video", "w", "h"; a video ad also "player" (1: the in-app player), "play" (what the
 * player plays), "report" (where a completed view is reported) and "force" (seconds before skip).
 */
public final class NativeAdManager {
	private static NativeAdManager instance = null;

	public Context context = null;
	private final ArrayList<MediaPlayer> players = new ArrayList<MediaPlayer>();
	private final Hashtable<String, String> shown = new Hashtable<String, String>();
	private final Hashtable<String, String> downloading = new Hashtable<String, String>();

	public static NativeAdManager getInstance() {
		if (instance == null) {
			instance = new NativeAdManager();
		}
		return instance;
	}

	/**
	 * Posts the request that NativeAdLoader built; each ad of the reply goes to its listener.
	 */
	public final void load(final JSONObject req) throws Exception {
		final NativeAdListener listener = (NativeAdListener) req.get("adListener");
		Uri.Builder b = AdConfigManager.getInstance().buildBaseUri(this.context);
		b.appendQueryParameter("key", req.getString("mediaKey"));
		b.appendQueryParameter("type", String.valueOf(req.getInt("type")));
		b.appendQueryParameter("prod", String.valueOf(req.getInt("prod")));
		b.appendQueryParameter("count", String.valueOf(req.optInt("count", 1)));
		if (req.optBoolean("isHouseAd")) {
			b.appendQueryParameter("house", "Y");
		}
		Handler h = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					listener.onError(300);
				} else if (msg.what == 2) {
					try {
						JSONObject json = new JSONObject((String) msg.obj);
						JSONArray ads = json.getString("result").equals("0") ? json.getJSONObject("data").optJSONArray("ads") : null;
						if (ads == null || ads.length() == 0) {
							listener.onError(200);
							return;
						}
						listener.onAdsCount(ads.length());
						for (int i = 0; i < ads.length(); i++) {
							listener.onAdsLoaded(ads.getJSONObject(i));
						}
					} catch (Exception e) {
						listener.onError(200);
					}
				}
			}
		};
		new HttpRequestTask(h).enqueue(req.getString("url"), b, HttpMethod.POST);
	}

	public static AdConfig parseAd(JSONObject o) {
		AdConfig ad;
		if ("video".equals(o.optString("type"))) {
			VideoAd v = new VideoAd();
			v.videoUrl = o.optString("video", null);
			v.imageUrl = v.videoUrl;
			v.clickLandingUrl = o.optString("landing", null);
			v.btnText = o.optString("btn", null);
			v.type = o.optInt("player");
			v.playUrl = o.optString("play", null);
			v.reportUrl = o.optString("report", null);
			v.forceTime = o.optInt("force");
			v.clickUrl = o.optString("click", null);
			ad = v;
		} else {
			ImageAd i = new ImageAd();
			i.imageUrl = o.optString("image", null);
			ad = i;
		}
		ad.adId = o.optString("id", null);
		ad.placementId = o.optString("id", null);
		ad.title = o.optString("title", null);
		ad.subtitle = o.optString("subtitle", null);
		ad.description = o.optString("desc", null);
		ad.detailText = ad.description;
		ad.iconUrl = o.optString("icon", null);
		ad.bannerImageUrl = o.optString("image", null);
		ad.clickUrl = o.optString("click", null);
		ad.impressionUrl = o.optString("imp", null);
		ad.landingUrl = o.optString("landing", null);
		ad.buttonText = o.optString("btn", null);
		ad.backgroundColor = o.optString("bgcolor", null);
		ad.width = ad.imageWidth = o.optInt("w");
		ad.height = ad.imageHeight = o.optInt("h");
		return ad;
	}

	/*
	 * Media files of the ads, named by the MD5 of their URL in the cache folder.
	 */
	public final String getResourcePath(String url) {
		File dir = new File(this.context.getCacheDir(), "adlib_media");
		dir.mkdirs();
		return new File(dir, AdConfigManager.getInstance().md5(url)).getAbsolutePath();
	}

	public final File getResource(String url) {
		File f = new File(getResourcePath(url));
		return f.exists() ? f : null;
	}

	/**
	 * Path of the cached file of a URL; null while it isn't cached, and the download starts.
	 */
	public final String getCachedPath(final String url) {
		File f = getResource(url);
		if (f != null) {
			return f.getAbsolutePath();
		}
		synchronized (this.downloading) {
			if (this.downloading.containsKey(url)) {
				return null;
			}
			this.downloading.put(url, url);
		}
		new Thread(new Runnable() {
			public void run() {
				try {
					download(url, getResourcePath(url));
				} finally {
					downloading.remove(url);
				}
			}
		}).start();
		return null;
	}

	public final String getCachedFilePath(String url) {
		return getCachedPath(url);
	}

	public final String getMediaPath(String url) {
		return getCachedPath(url);
	}

	private static void download(String url, String path) {
		File tmp = new File(path + ".part");
		try (InputStream in = new URL(url).openStream();
				FileOutputStream out = new FileOutputStream(tmp)) {
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
			tmp.renameTo(new File(path));
		} catch (Exception e) {
			tmp.delete();
			AdLogger.getInstance().error(NativeAdManager.class, e);
		}
	}

	/** The ad id was shown. */
	public final void put(String adId, String value) {
		this.shown.put(adId, value);
	}

	public final boolean isCached(String adId) {
		return this.shown.containsKey(adId);
	}

	/*
	 * Media players of shown video ads, released together with their views.
	 */
	public final void registerPlayer(MediaPlayer player) {
		if (player != null && this.players.contains(player) == false) {
			this.players.add(player);
		}
	}

	public final void attachPlayer(MediaPlayer player) {
		registerPlayer(player);
	}

	public final void releasePlayer(MediaPlayer player) {
		if (player != null && this.players.remove(player)) {
			try {
				player.release();
			} catch (Exception e) {
			}
		}
	}
}
