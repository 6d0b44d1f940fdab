package com.rentanix.adlib.exad;

/**
 * Interface definition for a callback to be invoked when an ad is loaded.
 */
public interface ExAdListener{
	/**
	 * html is already wrapped by ExAdCache.wrapHtml unless the response set convert to Y. bgColor
	 * may be null.
	 */
	void onAdLoaded(String html, String bgColor);

	/**
	 * Codes sent here are 0, 100, 200, 300 and 400, or a code replayed from the cache.
	 */
	void onError(int errorCode);
}
