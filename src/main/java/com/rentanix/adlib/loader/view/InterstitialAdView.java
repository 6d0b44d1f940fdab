package com.rentanix.adlib.loader.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The view of a dynamic-view ad: its image, shown over the ad's background colour; a click opens
 * the landing page.
 */
public final class InterstitialAdView extends FrameLayout {
	public Context context;
	public String adType;
	public String imageUrl;
	public String impressionUrl;
	public String clickUrl;
	public ImageView imageView;
	public boolean imageLoaded = false;

	public InterstitialAdView(Context context, String adType) {
		super(context);
		this.context = context;
		this.adType = adType;
	}

	/**
	 * A colour such as "#ffffff"; null or an unreadable one keeps the background.
	 */
	public final void setBgColor(String color) {
		try {
			setBackgroundColor(Color.parseColor(color));
		} catch (Exception e) {
		}
	}
}
