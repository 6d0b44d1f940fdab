package com.rentanix.adlib.dravibex;

import org.json.JSONObject;

/**
 * Result of a 3D (Dravibex) ad request: the ad's parameters, or an error code.
 */
public interface AdListener {
	void onReceived(JSONObject ad);

	void onFailed(int errorCode);
}
