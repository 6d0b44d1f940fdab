/*
 * Builds and sends one ad request for a listener, or reports a numeric failure code to it without
 * sending anything. loadAd picks the endpoint from source and checks that the core is enabled,
 * that config and udid are loaded and that the engine file exists. It then packs the request into
 * a JSONObject and turns that into query parameters. Before sending it consults the entries cache
 * on the shared DravibexManager singleton, whose context the constructor sets and the query
 * builder uses. A queued HttpRequestTask hands the reply to a ResponseHandler, which updates the
 * cache and makes the final listener call.
 */
package com.rentanix.adlib.dravibex;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.rentanix.adlib.AdlibCore;
import com.rentanix.adlib.config.AdConfigManager;
import com.rentanix.adlib.config.AdlibConstants;
import com.rentanix.adlib.http.AdLogger;
import com.rentanix.adlib.http.HttpMethod;
import com.rentanix.adlib.http.HttpRequestTask;

import java.io.File;
import java.util.Date;

import org.json.JSONObject;

public final class AdLoader {
	public String mediaKey;
	/**
	 * Selects the endpoint in loadAd: 0 uses getGaid, while 1 uses getNativeUrl and also marks the
	 * request as demo, which makes the handler pick a random ad.
	 */
	public int source;
	public AdListener listener;
	/**
	 * When true the request carries house=Y.
	 */
	public boolean houseAd;

	public AdLoader(Context context) {
		this(context, (byte) 0);
	}
	
	/**
	 * Stores the context on the DravibexManager singleton, so the last AdLoader built with a
	 * non-null context decides which context later requests use; a null context only logs an
	 * error.
	 */
	private AdLoader(Context context, byte marker) {
		this.mediaKey = null;
		this.source = 0;
		this.houseAd = false;
		if(context == null) Log.e("ADLIB_SDK", "Context cannot be null.");
		else
		{
			mediaKey = null;

			DravibexManager g = DravibexManager.getInstance();
			g.context = context;
		}
	}

	/**
	 * Every outcome reaches listener: onFailed(502) when the core is disabled, 300 when config or
	 * udid is missing, 500 when the engine is missing, 0 when the URL is empty, 100 when building
	 * the request fails, 400 for any other exception, or a cached failure code; otherwise the
	 * reply arrives later through ResponseHandler.
	 */
	public final void loadAd(int prod) {
		if (this.listener == null) {
			Log.e("ADLIB_SDK", "You must set ad listener before loading an ad.");
			return;
		}

		if(!AdlibCore.getInstance().enabled) {
			this.listener.onFailed(502);
			return;
		}

		try {
			String adUrl = AdConfigManager.getInstance().adConfig.getGaid();
			
			// Any other source value keeps the getGaid value read above.
			switch (this.source) {
			case 0:
				adUrl = AdConfigManager.getInstance().adConfig.getGaid();
				break;
			case 1:
				adUrl = AdConfigManager.getInstance().adConfig.getNativeUrl();
				break;
			}
			
			if (adUrl != null && !adUrl.equals("")) {
				JSONObject params = new JSONObject();
				
				params.put("adListener", this.listener);
				params.put("url", adUrl);
				// A null mediaKey removes the key from the JSONObject, so the getString below
				// throws and the caller gets onFailed(100).
				params.put("mediaKey", this.mediaKey);
				params.put("prod", prod);
				params.put("type", 4);
				if (source == 1) {
					params.put("isDemo", true);
				}
				params.put("count", 1);
				params.put("isHouseAd", this.houseAd);
				
				AdLogger.getInstance().debug(this.getClass(), "isInitializedConfig() : " + AdConfigManager.getInstance().configLoaded);
				
				if(AdConfigManager.getInstance().configLoaded && AdConfigManager.getInstance().udid != null)
				{
					int maxWidth = AdConfigManager.getInstance().adConfig.getMaxWidth();
					String enginePath = AdConfigManager.getInstance().adConfig.getDataPath();
					AdLogger.getInstance().debug(this.getClass(), "enginePath : " + enginePath + ", engineVersion : " + maxWidth);

					// A zero maxWidth, which is logged as the engine version, or a missing data
					// path means there is no usable engine.
					if(maxWidth == 0 || enginePath == null) {
						this.listener.onFailed(500);
						return;
					}
					if(!(new File(enginePath)).exists()) {
						this.listener.onFailed(500);
						AdLogger.getInstance().debug(this.getClass(), "Not Exist Engine");
						return;
					}
				}
				else
				{
					this.listener.onFailed(300);
					return;
				}
				
				DravibexManager manager = DravibexManager.getInstance();
				try {
					AdListener adListener = (AdListener) params.get("adListener");
					String url = params.getString("url");
					String key = params.getString("mediaKey");
					int type = params.getInt("type");
					int count = params.getInt("count");
					int requestProd = params.getInt("prod");
					if (url != null && key != null && count != 0 && adListener != null) {
						Uri.Builder builder = AdConfigManager.getInstance().createQueryBuilder(manager.context);
						builder.appendQueryParameter("key", key);
						builder.appendQueryParameter("type", String.valueOf(type));
						builder.appendQueryParameter("prod", String.valueOf(requestProd));
						builder.appendQueryParameter("count", String.valueOf(count));
						if (AdConfigManager.getInstance().adConfig.getMaxWidth() > 0) {
							builder.appendQueryParameter("engine", "trid" + AdConfigManager.getInstance().adConfig.getMaxWidth());
						}
						if (!params.isNull("isHouseAd") && params.getBoolean("isHouseAd")) {
							builder.appendQueryParameter("house", "Y");
						}
						// requestUrl only serves to derive the cache key; the request itself is
						// sent from url and builder, so two calls with equal parameters share one
						// cache entry.
						String requestUrl = url + "?" + builder.build().getEncodedQuery();
						String cacheKey = AdConfigManager.getInstance().createCacheKey(requestUrl);
						ResponseHandler handler = new ResponseHandler(manager, params, cacheKey);
						boolean cached = false;
						// Example: a 400 entry stored 30 s ago, with the default 60 s
						// errorLifetimeSeconds, answers onFailed(400) without a request; at 90 s
						// the entry is removed and the request goes out.
						if (manager.entries.containsKey(cacheKey)) {
							CacheEntry entry = manager.entries.get(cacheKey);
							Date now = new Date();
							// A pinned entry is removed on either branch, so a fresh request
							// follows.
							if (entry.pinned) {
								if (entry.timestamp.getTime() < now.getTime() - entry.lifetimeSeconds * 1000) {
									manager.entries.remove(cacheKey);
								} else {
									manager.entries.remove(cacheKey);
								}
							} else if (entry.statusCode == 300) {
								// 네트워크 오류 후에는 재시도 간격이 지날 때까지 요청하지 않는다.
								if (entry.timestamp.getTime() >= now.getTime() - AdlibConstants.RETRY_DELAYS_SEC[entry.retryIndex] * 1000) {
									cached = true;
									if (adListener != null) {
										adListener.onFailed(entry.statusCode);
									}
								}
							} else if (entry.timestamp.getTime() < now.getTime() - entry.errorLifetimeSeconds * 1000) {
								manager.entries.remove(cacheKey);
							} else {
								cached = true;
								if (adListener != null) {
									adListener.onFailed(entry.statusCode);
								}
							}
						}
						// Reached with cached false when no current entry answered; the handler
						// stores a new entry if this request fails.
						if (!cached) {
							new HttpRequestTask(handler).enqueue(url, builder, HttpMethod.POST);
						}
					}
				} catch (Exception e) {
					// The listener is read again from params because the one in the try block is
					// out of scope; a failure here is ignored so that the exception is still
					// logged.
					try {
						AdListener adListener = (AdListener) params.get("adListener");
						if (adListener != null) {
							adListener.onFailed(100);
						}
					} catch (Exception ignored) {
					}
					AdLogger.getInstance().logException(manager.getClass(), e);
				}
			} else {
				this.listener.onFailed(0);
			}

		} catch (Exception e) {
			this.listener.onFailed(400);
			AdLogger.getInstance().logException(this.getClass(), e);
		}
	}
	
}
