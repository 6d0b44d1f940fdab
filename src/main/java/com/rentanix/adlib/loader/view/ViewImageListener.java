/*
 * Image-loading callback for an InterstitialAdView that records whether the image arrived and then
 * fires the impression request.
 */
package com.rentanix.adlib.loader.view;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.rentanix.adlib.http.HttpMethod;
import com.rentanix.adlib.http.HttpRequestTask;

/**
 * Marks the ad's image loaded and sends its impression.
 */
public final class ViewImageListener extends SimpleImageLoadingListener {
	final InterstitialAdView view;

	public ViewImageListener(InterstitialAdView view) {
		this.view = view;
	}

	@Override
	public final void onLoadingComplete(String uri, View v, Bitmap image) {
		// A null bitmap resets imageLoaded to false, even after an earlier success.
		this.view.imageLoaded = image != null;
		if (image != null && this.view.impressionUrl != null) {
			// Sent as a GET with no parameters, only for a loaded image with a known impression
			// URL.
			new HttpRequestTask().enqueue(this.view.impressionUrl, null, HttpMethod.GET);
		}
	}
}
