/*
 * Logs the load and failed-load callbacks it receives for the interstitial under the activity's
 * AdMob tag. It takes no other action.
 */
package kr.co.sysavan.tamagodungeon.base;

import android.util.Log;

import com.google.android.gms.ads.a_2;

/**
 * Logs what happens to the AdMob interstitial.
 */
final class InterstitialAdListener extends a_2 {
	private final GameActivity activity;

	InterstitialAdListener(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAdLoaded() {
		Log.d(activity.LOG_ADMOB_TAG, "onAdLoaded");
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		// The numeric code is passed through the activity's getAdMobErrorReason, and the result is
		// appended to the log message.
		Log.d(activity.LOG_ADMOB_TAG, "onAdFailedToLoad: " + activity.getAdMobErrorReason(errorCode));
	}
}
