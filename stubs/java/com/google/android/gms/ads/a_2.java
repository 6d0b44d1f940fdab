/*
 * Stand-in for the Google Mobile Ads SDK's ad listener (ad service; not part of this project).
 */
package com.google.android.gms.ads;

public abstract class a_2 {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdOpened() {
	}

	public void onAdClosed() {
	}
}
