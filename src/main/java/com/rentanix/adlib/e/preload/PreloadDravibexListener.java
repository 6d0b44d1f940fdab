/*
 * Receives the outcome of a dravibex load started by a PreloadRequest and turns it into a state
 * code for that request. A received ad is accepted only when the configured version is positive, a
 * config path exists and the ad carries a "pak_path". An accepted ad replaces any controller held
 * by the request's holder with a new DravibexAdController, and that controller's load result code
 * is mapped to a state. Loader failures pass their reason code straight through.
 */
package com.rentanix.adlib.e.preload;

import com.rentanix.adlib.AdEventListener;
import com.rentanix.adlib.config.AdConfigManager;
import com.rentanix.adlib.dravibex.AdListener;
import com.rentanix.adlib.http.AdLogger;

import org.json.JSONObject;

/**
 * Passes dravibex loader results to its PreloadRequest. Every outcome reaches notifyState except
 * result code "0".
 */
final class PreloadDravibexListener implements AdListener {

	/**
	 * The request whose notifyState, loading flag and holder this listener updates; it is set
	 * once, at construction.
	 */
	final PreloadRequest owner;
	
	PreloadDravibexListener(PreloadRequest owner){
		super();
		this.owner = owner;
	}
	
	@Override
	public final void onFailed(int reason) {
		AdLogger.getInstance().logError(this.getClass(), "DI-onError:"+reason );
		this.owner.notifyState(reason);
	}

	@Override
	public final void onReceived(JSONObject ad) {
		boolean isSuccess = false;
		try{
			AdLogger.getInstance().logError(this.getClass(), "GI-onAdsLoaded:"+ ad.toString() );
			int version = AdConfigManager.getInstance().adConfig.getVersion();
			String path = AdConfigManager.getInstance().adConfig.getPath();

			AdLogger.getInstance().logInfo(this.getClass(), "i ver >>> " + version);
			AdLogger.getInstance().logInfo(this.getClass(), "i path >>> " + path);
			AdLogger.getInstance().logInfo(this.getClass(), "i pakpath >>> " + ad.getString("pak_path"));

			// A missing "pak_path" key makes getString throw, so that case lands in the catch
			// below and reports 900 rather than 500.
			if ( version > 0 && path != null && ( ad.getString("pak_path") != null ) ) {
				isSuccess = true;
			}
		} catch (Exception e) {
			AdLogger.getInstance().logException(this.getClass(), e );
			this.owner.notifyState(900);
			return;
		}

		if ( isSuccess ) {
			this.owner.loading = false;
			try{
				DravibexAdController adView = owner.request.adView;
				// Closes the controller left by any earlier preload before it is replaced.
				if ( adView != null ) {
					adView.close();
				}
				adView = new DravibexAdController( owner.context, owner.mediaKey, owner.adType, owner, owner.container );
				String resultCode = adView.loadAd( ad );

				// The controller is stored before its result code is checked, so the holder keeps
				// the new controller even when the code reports a failure.
				owner.request.adView = adView;
				if ( resultCode.equals("0")){
					AdEventListener callback = owner.callback;
				} else if ( resultCode.equals("1") ){
					owner.notifyState(501);
				} else if ( resultCode.equals("2") ){
					owner.notifyState(0);
				} else if ( resultCode.equals("3") ){
					owner.notifyState(500);
				} else if ( resultCode.equals("4") ){
					owner.notifyState(502);
				} else {
					owner.notifyState(900);
				}
			} catch (Exception e) {
				AdLogger.getInstance().logException(owner.getClass(), e );
				owner.notifyState(900);
			}				
		} else {
			this.owner.notifyState(500);
		}
	}

}
