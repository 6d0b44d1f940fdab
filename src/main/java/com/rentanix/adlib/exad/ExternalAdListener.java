package com.rentanix.adlib.exad;

/**
 * Failure report of an external ad request.
 */
public interface ExternalAdListener {
	void onFailed(int errorCode);
}
