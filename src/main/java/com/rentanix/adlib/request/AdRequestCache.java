package com.rentanix.adlib.request;

import android.content.Context;

import com.rentanix.adlib.dravibex.CacheEntry;
import com.rentanix.adlib.config.AdlibConstants;

import java.util.Date;
import java.util.Hashtable;

/**
 * Recent results of the dynamic-view requests, keyed by the hash of the request URL.
 */
public final class AdRequestCache {
	private static AdRequestCache instance = null;

	public Context context = null;
	public Hashtable<String, CacheEntry> cache = new Hashtable<String, CacheEntry>();

	public static AdRequestCache getInstance() {
		if (instance == null) {
			instance = new AdRequestCache();
		}
		return instance;
	}

	/**
	 * Records a result; each further 300 moves to the next retry delay.
	 */
	final void put(String key, int code, int seconds) {
		CacheEntry e = new CacheEntry();
		e.statusCode = code;
		e.timestamp = new Date();
		if (seconds > 0) {
			e.errorLifetimeSeconds = seconds;
		}
		CacheEntry old = this.cache.get(key);
		if (code == 300 && old != null && old.statusCode == 300) {
			e.retryIndex = (old.retryIndex + 1) % AdlibConstants.RETRY_DELAYS_SEC.length;
		}
		this.cache.put(key, e);
	}
}
