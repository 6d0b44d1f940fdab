/*
 * Runs two seconds after the interstitial view is built and reports the image state to the
 * request's handler. It sends what -1 if the image has not loaded yet, and otherwise what 1 with
 * the ad view as obj. With no handler set, nothing is sent.
 */
package com.rentanix.adlib.interstitial;

import android.os.Message;

import com.rentanix.adlib.http.AdLogger;

final class DelayedCheckRunnable implements Runnable {
final InterstitialRequest request;
DelayedCheckRunnable(InterstitialRequest request){
	this.request = request;
}

@Override
public final void run() {
	if(!request.adView.imageLoaded){
		// Notify fail
		AdLogger.getInstance().debug(getClass(), "Imageview loading time is delayed.");
		if(request.handler != null)
			request.handler.sendMessage(Message.obtain(request.handler, -1));
	}else{
		//Notify success
		if(request.handler != null)
			request.handler.sendMessage(Message.obtain(request.handler, 1, request.adView));
	}
}
}
