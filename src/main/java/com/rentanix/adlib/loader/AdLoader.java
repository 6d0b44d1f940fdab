/*
 * Public fields hold one dynamic-view request's settings, filled in by the caller after
 * construction.
 */
package com.rentanix.adlib.loader;

import android.content.Context;

import com.rentanix.adlib.request.AdRequestCache;

/**
 * Settings of one dynamic-view ad request (InterstitialAdController.loadDynamicView sends it).
 */
public final class AdLoader {
	public String mediaKey = null;
	public AdLoadListener listener = null;
	public boolean houseAd = false;
	public boolean testMode = false;
	public int loadedCount = 0;

	public AdLoader(Context context) {
		// Every new AdLoader replaces the context kept by the shared cache.
		AdRequestCache.getInstance().context = context;
	}
}
