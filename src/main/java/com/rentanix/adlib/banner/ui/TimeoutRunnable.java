/*
 * Timeout check for the banner's image that runs once. If no image view is held, the reference was
 * cleared, or the view is not visible when it runs, the banner falls back; otherwise nothing
 * happens.
 */
package com.rentanix.adlib.banner.ui;

import android.view.View;

import com.rentanix.adlib.http.AdLogger;

public final class TimeoutRunnable implements Runnable {

	final VideoBannerView target;
	public TimeoutRunnable(VideoBannerView banner){
		target = banner;
	}
	
	@Override
	public final void run() {
		if(target.imageRef == null ||
				target.imageRef.get() == null ||
				target.imageRef.get().getVisibility() != View.VISIBLE) {
			//Notify fail
			AdLogger.getInstance().debug(getClass(), "Imageview loading time is delayed.");

			target.fallback();
		}
	}
}
