/*
 * Judges dravibex results for an InterstitialPreRequest. An ad passes when the configured version
 * is positive, a config path exists and the ad has a "pak_path", and it is then handed to
 * notifySuccess. A failure, a rejection or an exception moves the request to its next source
 * through next().
 */
package com.rentanix.adlib.e.request;

import com.rentanix.adlib.config.AdConfigManager;
import com.rentanix.adlib.dravibex.AdListener;
import com.rentanix.adlib.http.AdLogger;

import org.json.JSONObject;

final class PreRequestDravibexListener implements AdListener {

	final InterstitialPreRequest owner;
	
	PreRequestDravibexListener(InterstitialPreRequest owner){
		super();
		this.owner = owner;
	}
	
	@Override
	public final void onFailed(int reason) {
		AdLogger.getInstance().logError(this.getClass(), "GI-onError:"+reason );
		this.owner.next();
	}

	@Override
	public final void onReceived(JSONObject ad) {
		// Every path through the try assigns goOn, so its final value comes from the check or from
		// the catch.
		boolean goOn = true;
		try{
			AdLogger.getInstance().logError(this.getClass(), "GI-onAdsLoaded:"+ ad );
			int version = AdConfigManager.getInstance().adConfig.getVersion();
			String path = AdConfigManager.getInstance().adConfig.getPath();

			AdLogger.getInstance().logInfo(this.getClass(), "i ver >>> " + version);
			AdLogger.getInstance().logInfo(this.getClass(), "i path >>> " + path);
			AdLogger.getInstance().logInfo(this.getClass(), "i pakpath >>> " + ad.getString("pak_path"));

			// A missing "pak_path" key makes getString throw, which the catch turns into a move to
			// the next source.
			if ( version > 0 && path != null && ( ad.getString("pak_path") != null ) ) {
				goOn = true;
			} else {
				goOn = false;
			}
		} catch (Exception e) {
			AdLogger.getInstance().logException(this.getClass(), e );
			goOn = false;
		}
		
		if ( goOn ){
			this.owner.notifySuccess(ad);
		} else {
			this.owner.next();
		}
	}

}
