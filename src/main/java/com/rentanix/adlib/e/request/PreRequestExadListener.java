/*
 * Forwards exad results for an InterstitialPreRequest: a loaded ad is passed on as its string, and
 * an error moves the request to its next source.
 */
package com.rentanix.adlib.e.request;

import com.rentanix.adlib.exad.ExAdListener;
import com.rentanix.adlib.http.AdLogger;

final class PreRequestExadListener implements ExAdListener {

	final InterstitialPreRequest owner;
	
	PreRequestExadListener(InterstitialPreRequest owner){
		super();
		this.owner = owner;
	}
	
	
	@Override
	public final void onError(int reason) {
		AdLogger.getInstance().logError(this.getClass(), "EI-onError:"+reason );
		this.owner.next();
	}
	
	@Override
	public final void onAdLoaded(String ad, String type) {
		try{
			AdLogger.getInstance().logError(this.getClass(), "EI-onAdsLoaded:"+ ad );
			this.owner.notifySuccess(ad);
		} catch (Exception e) {
			AdLogger.getInstance().logException(this.getClass(), e );
			this.owner.next();
		}
	}
}
