/*
 * Holds the remembered outcome of one ad request, keyed in DravibexManager.entries; AdLoader reads
 * statusCode, timestamp and retryIndex to decide whether to skip sending.
 */
package com.rentanix.adlib.dravibex;

import com.rentanix.adlib.dravibex.storage.DravibexPaths;

import java.util.Date;

public final class CacheEntry {
	public DravibexPaths info;
	public int lifetimeSeconds;
	public Date timestamp;
	public boolean pinned;
	public int statusCode;
	public int retryIndex;
	public int errorLifetimeSeconds;

	public CacheEntry() {
		this.pinned = false;
		this.statusCode = 0;
		this.retryIndex = 0;
		this.lifetimeSeconds = 60;
		this.errorLifetimeSeconds = 60;
		this.info = null;
	}

}
