package com.rentanix.adlib.request;

import java.util.Date;

/**
 * A recent result of one dynamic-view request.
 */
public final class CacheEntry {
	public boolean failed = false;
	public int code = 0;
	public Date date = new Date();
	/** Seconds a result answers the same request. */
	public int validSeconds = 60;
	/** Seconds a failed entry stands. */
	public int failedValidSeconds = 30;
	/** Index into AdlibConstants.RETRY_DELAYS_SEC of a 300 result. */
	public int retryIndex = 0;
}
