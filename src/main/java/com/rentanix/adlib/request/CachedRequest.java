/*
 * Passes a dynamic-view reply to the request's listener. Message 1 is a network failure, and other
 * non-zero messages carry the reply text. Unless result is "0" with count 1, the outcome is cached
 * under the request key and reported as a failure.
 */
package com.rentanix.adlib.request;

import android.os.Handler;
import android.os.Message;

import com.rentanix.adlib.loader.AdLoadListener;

import org.json.JSONObject;

/**
 * Hands the reply of a dynamic-view request to its listener, and records a failure in the cache
 * (300 network error, 200 no ad).
 */
public final class CachedRequest extends Handler {
	final AdRequestCache cache;
	private final JSONObject params;
	private final String key;

	public CachedRequest(AdRequestCache cache, JSONObject params, String key) {
		this.cache = cache;
		this.params = params;
		this.key = key;
	}

	@Override
	public final void handleMessage(Message msg) {
		AdLoadListener listener = (AdLoadListener) this.params.opt("adListener");
		// With no listener or with message 0, nothing is cached or reported.
		if (listener == null || msg.what == 0) {
			return;
		}
		if (msg.what == 1) {
			this.cache.put(this.key, 300, -1);
			listener.onFailed(300);
			return;
		}
		try {
			JSONObject json = new JSONObject((String) msg.obj);
			JSONObject data = json.getJSONObject("data");
			if (json.getString("result").equals("0") && data.optInt("count") == 1) {
				listener.onAdsLoaded(data);
				return;
			}
			// A positive interval sets the failure's lifetime in seconds.
			this.cache.put(this.key, 200, data.optInt("interval"));
		} catch (Exception e) {
			this.cache.put(this.key, 200, -1);
		}
		listener.onFailed(200);
	}
}
