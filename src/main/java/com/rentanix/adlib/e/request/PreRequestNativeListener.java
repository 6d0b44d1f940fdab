/*
 * Accepts a native ad loaded for an InterstitialPreRequest only when its media is already on the
 * device. The response is parsed through NativeAdManager. A video ad passes when its image URL has
 * a cached file that a MediaPlayer takes as a data source; any other ad is treated as an image ad
 * and passes when the config manager reports its image as stored. Accepted responses go to
 * notifySuccess; everything else, including parse errors, goes to next().
 */
package com.rentanix.adlib.e.request;

import android.media.MediaPlayer;

import com.rentanix.adlib.config.AdConfigManager;
import com.rentanix.adlib.http.AdLogger;
import com.rentanix.adlib.nativead.NativeAdListener;
import com.rentanix.adlib.nativead.NativeAdManager;
import com.rentanix.adlib.nativead.model.AdConfig;
import com.rentanix.adlib.nativead.model.ImageAd;
import com.rentanix.adlib.nativead.model.VideoAd;

import java.io.FileInputStream;

import org.json.JSONObject;

final class PreRequestNativeListener implements NativeAdListener {

	final InterstitialPreRequest owner;
	
	PreRequestNativeListener(InterstitialPreRequest owner){
		super();
		this.owner = owner;
	}
	
	
	/**
	 * Takes no action; only errors and loaded ads affect the pre-request.
	 */
	public final void onNativeReady() {
	}

	
	@Override
	public final void onError(int reason) {
		AdLogger.getInstance().logError(this.getClass(), "NI-onError:"+reason );
		this.owner.next();
	}

	
	@Override
	public final void onAdsLoaded(JSONObject response) {
		boolean goOn = false;
		try{
			AdLogger.getInstance().logError(this.getClass(), "NI-onAdsLoaded:"+ response.toString() );

			AdConfig adConfig = NativeAdManager.getInstance().parseAd( response );
			String imgUrl = null;
			if ( adConfig instanceof VideoAd ){
				VideoAd ad = (VideoAd) adConfig;
				imgUrl = ad.imageUrl;
				// a video ad counts only when its cached file can be handed to a player
		        if ( imgUrl != null && NativeAdManager.getInstance().getCachedPath(imgUrl) != null ){
		        	MediaPlayer mp = null;
			        FileInputStream fis = null;		        	
		        	try {
						mp = new MediaPlayer();
						NativeAdManager.getInstance().attachPlayer(mp);
						
						try{
							fis = new FileInputStream(NativeAdManager.getInstance().getCachedPath(imgUrl));
				            mp.setDataSource(fis.getFD());
				            // goOn is set only after setDataSource succeeds, so an unreadable or
				            // rejected file leaves the ad rejected.
				            goOn = true;
						} catch (Exception e) {
			    			AdLogger.getInstance().logException(this.getClass(), e );
			            } finally {
				            if ( fis != null ) try{fis.close();}catch(Exception ex){}	        	
			            }


			    		// The player is released once the probe ends, whether or not setDataSource
			    		// worked; it is only used to test the file.
			    		NativeAdManager.getInstance().releasePlayer(mp);

		        	} catch (Exception e) {
		    			AdLogger.getInstance().logException(this.getClass(), e );
		            }
		        }
			} else {
				// Any config that is not a video ad is cast to ImageAd; another type, or a null
				// config, throws and is rejected by the outer catch.
				ImageAd ad = (ImageAd) adConfig;
				imgUrl = ad.imageUrl;
		        if ( AdConfigManager.getInstance().hasNativeAd(imgUrl) ){
		        	goOn = true;
		        } else {
		    		AdLogger.getInstance().logInfo(this.getClass(), "NI : The image file is not saved. -> " + imgUrl );
		        }
			}
		} catch (Exception e) {
			AdLogger.getInstance().logException(this.getClass(), e );
		}
		
		if ( goOn ){
			this.owner.notifySuccess(response);
		} else {
			this.owner.next();
		}
	}

	
	public final void onClosed() {
	}

	
	public final void onExtra(JSONObject extra) {
	}

	
	public final void onStatus(int status) {
	}

}
