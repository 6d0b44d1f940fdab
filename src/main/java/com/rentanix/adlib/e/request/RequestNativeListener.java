/*
 * Checks a loaded native ad before an InterstitialRequest accepts it. The ad JSON is parsed
 * through NativeAdManager. A video ad is accepted only if its file is cached and can be set as a
 * MediaPlayer data source. An image ad is accepted only if AdConfigManager already holds its
 * image. A failed check, an exception or an error callback leads to owner.next(); success passes
 * the original JSON to owner.notifySuccess.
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

final class RequestNativeListener implements NativeAdListener {
	final InterstitialRequest owner;
	
	RequestNativeListener(InterstitialRequest interstitialRequest) {
		owner = interstitialRequest;
	}

	public final void onStart() {
		
	}

	@Override
	public final void onError(int errorCode) {
		AdLogger.getInstance().error(getClass(), new StringBuilder("NI-onError:").append(errorCode).toString());
		owner.next();
	}

	@Override
	public final void onAdsLoaded(JSONObject ad) {
		boolean completed = false;
		try {
			AdLogger.getInstance().error(getClass(), new StringBuilder("NI-onAdsLoaded:").append(ad.toString()).toString());
			// Any ad that is not a VideoAd is cast to ImageAd. Another type throws here, the outer
			// catch handles it, and the request moves on.
			AdConfig ac = NativeAdManager.getInstance().parseAd(ad);
			if(ac instanceof VideoAd)
			{
				// VideoAd
				String videoUrl = ((VideoAd)ac).videoUrl;
				if(videoUrl != null)
				{
					String cachedVideoPath = NativeAdManager.getInstance().getCachedPath(videoUrl);
					
					// A video whose file is not cached is rejected without a playback probe.
					if(cachedVideoPath != null)
					{
						boolean uiAvailable = false;
						
						try
						{
							// The probe only opens the cached file and sets it as a data source,
							// then releases the player. A file that is missing or unreadable fails
							// here instead of at show time.
							MediaPlayer player = new MediaPlayer();
							NativeAdManager.getInstance().attachPlayer(player);
							FileInputStream fis = null;
							boolean videoAvailable = false;
							try
							{
								fis = new FileInputStream(NativeAdManager.getInstance().getCachedPath(videoUrl));
								player.setDataSource(fis.getFD());
								videoAvailable = true;
							}
							catch(Exception e)
							{
								AdLogger.getInstance().error(getClass(), e);
							}
							finally
							{
								// The stream is closed whether or not setDataSource succeeded, and
								// errors from closing are ignored.
								if (fis != null) {
									try
									{
										fis.close();
									}
									catch(Exception e1){}
								}
							}
							
							if(videoAvailable)
							{
								uiAvailable = true;
							}
							
							try
							{
								NativeAdManager.getInstance().releasePlayer(player);
							}
							catch(Exception e)
							{
								AdLogger.getInstance().error(getClass(), e);
							}
						}
						catch(Exception e)
						{
							AdLogger.getInstance().error(getClass(), e);
						}
						
						if(uiAvailable)
						{
							completed = true;
						}
					}
				}
			}
			else
			{
				// ImageAd
				String imageUrl = ((ImageAd)ac).imageUrl;
				// The image must already be stored locally. A URL that is only remote is rejected
				// and logged.
				if(AdConfigManager.getInstance().hasNativeAd(imageUrl))
				{
					completed = true;
				}
				else
				{
					AdLogger.getInstance().debug(getClass(), "NI : The image file is not saved. -> " + imageUrl);
				}
			}
		}catch(Exception e)
		{
			AdLogger.getInstance().error(getClass(), e);
		}
		
		// Exactly one of the two calls runs for each loaded ad.
		if(completed) {
			owner.notifySuccess(ad);
		}else{
			owner.next();
		}
	}

	public final void onFinish() {
		
	}

	public final void onProgress(int progress) {
		
	}

	public final void onAdReady(JSONObject response) {
		
	}
}
