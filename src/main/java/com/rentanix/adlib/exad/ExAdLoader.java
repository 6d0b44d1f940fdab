/*
 * Sends one HTML ad request and routes its outcome to an ExAdListener. loadAd picks the endpoint
 * by adType, builds the query and hashes the full URL into a cache key. A recent stored failure
 * for that key is replayed through onError with no network call. Otherwise an HttpRequestTask
 * posts to an ExAdResponseHandler, which writes failures back into ExAdCache. Request parameters
 * are built from the context that an ExAdLoader constructor stored in ExAdCache.
 */
package com.rentanix.adlib.exad;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.rentanix.adlib.dravibex.CacheEntry;
import com.rentanix.adlib.http.AdLogger;
import com.rentanix.adlib.http.HttpMethod;
import com.rentanix.adlib.http.HttpRequestTask;
import com.rentanix.adlib.config.AdConfigManager;
import com.rentanix.adlib.config.AdlibConstants;

import java.util.Date;

import org.json.JSONObject;

public final class ExAdLoader{

	public String mediaKey = null;
	public ExAdListener listener = null;
	public int adType = 0;
	public boolean houseAd = false;

	public ExAdLoader(Context context){
		this(context, (byte) 0);
	}

	/**
	 * Error codes sent to the listener are 0 for a missing endpoint or uninitialised config, 100
	 * for any exception, or a cached status. The listener must be set beforehand, or the call only
	 * logs.
	 */
	public final void loadAd(int prodType){
		if (listener == null){
			Log.e("ADLIB_SDK", "You must set ad listener before loading an ad.");
			return;
		}

		try{
			String url = null;
			// Only adType 0 and 1 map to an endpoint; any other value leaves url null and ends
			// with onError(0).
			switch (adType){

			case 0:
				url = AdConfigManager.getInstance().adConfig.getAdUrl();
				break;
			case 1:
				url = AdConfigManager.getInstance().adConfig.getSecondaryAdUrl();
				break;
			default:
				break;
			}

			if (url == null || url.equals("")){
				listener.onError(0);
				return;
			}

			// Request fields are packed into a JSONObject that is read back below and handed to
			// the response handler. JSONObject.put drops a null mediaKey, so getString then throws
			// and the call ends with onError(100).
			JSONObject data = new JSONObject();
			data.put("adListener", this.listener);
			data.put("url", url);
			data.put("mediaKey", this.mediaKey);
			data.put("type", 1);
			data.put("prod", prodType);
			data.put("isHouseAd", houseAd);

			if (adType == 2){
				data.put("dsp", "1");
			}

			AdLogger.getInstance().debug(getClass(), "isInitializedConfig() : "
					+ AdConfigManager.getInstance().configLoaded);

			if (!AdConfigManager.getInstance().configLoaded || AdConfigManager.getInstance().udid == null){
				listener.onError(0);
				return;
			}

			ExAdCache cache = ExAdCache.getInstance();
			Uri.Builder params = null;
			try{
				ExAdListener adListener = (ExAdListener) data.get("adListener");
				String targetUrl = data.getString("url");
				String mediaKey = data.getString("mediaKey");
				int type = data.getInt("type");
				int requestProd = data.getInt("prod");

				if (targetUrl == null || mediaKey == null || adListener == null){
					return;
				}

				params = AdConfigManager.getInstance().buildBaseUri(cache.context);

				params.appendQueryParameter("key", mediaKey);
				params.appendQueryParameter("type", new StringBuilder(String.valueOf(type)).toString());
				params.appendQueryParameter("prod", new StringBuilder(String.valueOf(requestProd)).toString());

				if(!data.isNull("dsp")){
					params.appendQueryParameter("dsp", data.getString("dsp"));
				}

				if(!data.isNull("isHouseAd") && data.getBoolean("isHouseAd")){
					params.appendQueryParameter("house", "Y");
				}

				// The cache key covers the whole URL and query, so a request with a different key,
				// prod or house flag is cached separately.
				targetUrl = new StringBuilder(String.valueOf(targetUrl)).append("?")
						.append(params.build().getEncodedQuery()).toString();
				String cacheKey = AdConfigManager.getInstance().md5(targetUrl);
				ExAdResponseHandler handler = new ExAdResponseHandler(cache, data, requestProd, cacheKey);

				boolean cacheValid = false;
				if(cache.responseCache.containsKey(cacheKey)){
					CacheEntry responseCache = cache.responseCache.get(cacheKey);
					Date d2 = new Date();
					// Pinned entries are removed here and never replayed.
					if(responseCache.pinned){
						if(responseCache.timestamp.getTime()<(d2.getTime()-(responseCache.lifetimeSeconds*1000))){
							cache.responseCache.remove(cacheKey);
						}else{
							cache.responseCache.remove(cacheKey);
						}
					}else{
						// A 300 failure is replayed while it is younger than the delay at its
						// retry index, for example stored 20 s ago with a 60 s delay. Once it is
						// older it is kept rather than removed, so the next failure can advance
						// the index in putCache.
						if(responseCache.statusCode == 300){
							if(responseCache.timestamp.getTime()>=(d2.getTime()-(AdlibConstants.RETRY_DELAYS_SEC[responseCache.retryIndex]*1000))){
								cacheValid = true;
								if(adListener != null){
									adListener.onError(responseCache.statusCode);
								}
							}
						}else{
							// Other statuses are replayed for errorLifetimeSeconds after they were
							// stored, then dropped.
							if(responseCache.timestamp.getTime()<(d2.getTime()-(responseCache.errorLifetimeSeconds*1000))){
								cache.responseCache.remove(cacheKey);
							}else{
								cacheValid = true;
								if(adListener != null){
									adListener.onError(responseCache.statusCode);
								}
							}
						}
					}
				}

				if(!cacheValid){
					new HttpRequestTask(handler).enqueue(targetUrl, params, HttpMethod.POST);
				}
			}catch (Exception e2){
				try{
					ExAdListener adListener = (ExAdListener) data.get("adListener");
					if(adListener != null){
						adListener.onError(100);
					}
				}catch(Exception e3){}
				AdLogger.getInstance().error(cache.getClass(), "[send] e:"+e2.toString()+", msg:"+e2.getMessage());
			}

		}catch(Exception e){
			listener.onError(100);
			AdLogger.getInstance().logException(getClass(), e);
		}
	}

	/**
	 * A null context only logs, leaving the shared cache context as it was.
	 */
	private ExAdLoader(Context context, byte c){
		if (context == null){
			Log.e("ADLIB_SDK", "Context cannot be null.");
			return;
		}
		mediaKey = null;
		ExAdCache.getInstance().context = context;
	}
}
