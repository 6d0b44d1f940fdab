package com.rentanix.adlib.loader;

import org.json.JSONObject;

/**
 * Result of a dynamic-view ad request: the reply's data, or an error code.
 */
public interface AdLoadListener {
	void onAdsLoaded(JSONObject ad);

	void onFailed(int error);
}
