package com.rentanix.adlib.nativead;

import org.json.JSONObject;

/**
 * Results of a native ad request (NativeAdManager.load): the count, then each ad, or an error code
 * (0 no URL or config, 100 request error, 200 no ad, 300 network error).
 */
public interface NativeAdListener {
	void onAdsLoaded(JSONObject ad);

	void onError(int errorCode);

	/** How many ads the reply holds; comes before them. */
	default void onAdsCount(int count) {
	}

	/** An ad of the reply was left out. */
	default void onAdSkipped() {
	}

	/** The request timed out: later results are to be ignored. */
	default void cancel() {
	}
}
