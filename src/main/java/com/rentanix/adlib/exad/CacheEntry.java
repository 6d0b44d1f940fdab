package com.rentanix.adlib.exad;

import java.util.Date;

/**
 * A recent result of one request: its code, when it came, and how long it stands.
 */
final class CacheEntry {
	boolean inProgress = false;
	int code = 0;
	String response = null;
	Date time = new Date();
	/** Seconds a result other than 300 answers the same request. */
	int interval = 60;
	/** Seconds an entry in progress waits for its result. */
	int progressTimeout = 30;
	/** Index into AdlibConstants.RETRY_DELAYS_SEC of a 300 result. */
	int retryIndex = 0;
}
