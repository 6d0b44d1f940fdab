/*
 * Receives the result of an exad ad request for an InterstitialRequest. An error code advances the
 * request with owner.next(). A loaded ad hands its url to owner.notifySuccess.
 */
package com.rentanix.adlib.e.request;

import com.rentanix.adlib.exad.ExAdListener;
import com.rentanix.adlib.http.AdLogger;

final class RequestExadListener implements ExAdListener {
	final InterstitialRequest owner;

	RequestExadListener(InterstitialRequest owner) {
		this.owner = owner;
	}

	@Override
	public final void onError(int error) {
		AdLogger.getInstance().error(this.getClass(), new StringBuilder("EI-onError:").append(error).toString());
		owner.next();
	}

	@Override
	public final void onAdLoaded(String url, String imgUrl) {
		try
		{
			AdLogger.getInstance().error(this.getClass(), new StringBuilder("EI-onAdsLoaded:").append(url).toString());
			// If notifySuccess throws, the catch below falls back to next(), so the request is
			// never left without an outcome.
			owner.notifySuccess(url);
		}
		catch(Exception e)
		{
			AdLogger.getInstance().error(this.getClass(), e);
			owner.next();
		}
	}
}
