/*
 * Image-loader callback for a banner's content image. A non-null bitmap shows the banner through
 * prepareAndShow, but only if the loaded view is still the one held in target.imageRef. A null
 * bitmap or a load failure calls fallback, and a cancelled load is only logged.
 */
package com.rentanix.adlib.banner.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.rentanix.adlib.http.AdLogger;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.FailReason;

public final class ContentImageListener extends SimpleImageLoadingListener {
	final VideoBannerView target ;
	public ContentImageListener(VideoBannerView banner){
		target = banner;
	}

	@Override
	public final void onLoadingComplete(String imagUri, View view, Bitmap loadedImage) {
		AdLogger.getInstance().debug(getClass(), "onLoadingComplete - imagUri : "+ imagUri + ", loadedImage : " + loadedImage);
		
		if (loadedImage != null) {
			try{
				if(target.imageRef.get() != null){
					// The identity check skips results for an image view the banner no longer
					// holds; any exception from prepareAndShow is swallowed.
					if(target.imageRef.get() == view){
						target.prepareAndShow();
					}
				}
			}catch(Exception e){
			}		
		}else{
			target.fallback();
		}
	}

	@Override
	public final void onLoadingCancelled(String imagUri, View view) {
		AdLogger.getInstance().debug(getClass(), "onLoadingCancelled - imagUri : "+ imagUri);
	}

	@Override
	public final void onLoadingFailed(String imagUri, View view, FailReason failReason) {
		AdLogger.getInstance().debug(getClass(), "onLoadingFailed - imagUri : "+ imagUri + ", failReason : " + failReason.getType());
		
		target.fallback();
	}
}
