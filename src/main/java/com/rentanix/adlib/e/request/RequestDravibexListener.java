/*
 * Receives the result of a dravibex ad request for an InterstitialRequest. A failure, or a
 * response that is rejected or cannot be read, calls owner.next() so the request moves on. An
 * accepted response is passed unchanged to owner.notifySuccess.
 */
package com.rentanix.adlib.e.request;

import com.rentanix.adlib.config.AdConfigManager;
import com.rentanix.adlib.dravibex.AdListener;
import com.rentanix.adlib.http.AdLogger;

import org.json.JSONObject;

/**
 * Accepts a dravibex ad only when a local engine is configured and the response names a content
 * package.
 */
final class RequestDravibexListener implements AdListener {
	final InterstitialRequest owner;

	RequestDravibexListener(InterstitialRequest owner) {
		this.owner = owner;
	}

	@Override
	public final void onFailed(int error) {
		AdLogger.getInstance().error(this.getClass(), new StringBuilder("GI-onError: ").append(error).toString());
		owner.next();
	}

	@Override
	public final void onReceived(JSONObject adInfo) {
		boolean completed = false;
		try
		{
			AdLogger.getInstance().error(this.getClass(), new StringBuilder("GI-onAdsLoaded:").append(adInfo).toString());
			int version = AdConfigManager.getInstance().adConfig.getEngineVersion();
			String filePath = AdConfigManager.getInstance().adConfig.getEnginePath();
			
			AdLogger.getInstance().debug(this.getClass(), new StringBuilder("i ver >>> ").append(version).toString());
			AdLogger.getInstance().debug(this.getClass(), new StringBuilder("i path >>> ").append(filePath).toString());
			// With org.json, getString throws when "pak_path" is absent. That exception is caught
			// below, so a response without the key is rejected.
			AdLogger.getInstance().debug(this.getClass(), new StringBuilder("i pakpath >>> ").append(adInfo.getString("pak_path")).toString());
			
			// A version of zero or less, or a missing engine path, rejects the ad even when the
			// content package is present.
			if(version > 0
					&& filePath != null
					&& adInfo.getString("pak_path") != null)
			{
				completed = true;
			}
		}
		catch(Exception e)
		{
			AdLogger.getInstance().error(this.getClass(), e);
		}
		
		// Deciding outside the try means each callback reports exactly one outcome. An exception
		// thrown by notifySuccess is not turned into a call to next().
		if (completed) {
			owner.notifySuccess(adInfo);
		} else {
			owner.next();
		}
	}
}
