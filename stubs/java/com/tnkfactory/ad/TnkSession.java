/*
 * Stand-in for the TNK ad SDK's TnkSession (offer wall, interstitial and video ads, points).
 * There is no ad network here: an ad is a plain dialog titled with its list title or category,
 * closed with its button; a prepared ad loads at once. Nothing pays points, so the balance
 * stays 0 and a purchase that costs points is refused with purchase id -1.
 */
package com.tnkfactory.ad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.HashMap;
import java.util.Map;

public final class TnkSession {
	/** A close after the ad was seen to its end. */
	public static final int CLOSE_END = 0;

	private static final Map<String, TnkAdListener> interstitialAds = new HashMap<String, TnkAdListener>();
	private static final Map<String, TnkAdListener> videoAds = new HashMap<String, TnkAdListener>();
	private static String lastInterstitialCategory;
	private static AlertDialog interstitial;
	private static int points;
	private static long purchases;

	public static void initInstance(Context context) {
		Logger.d("TnkSession for " + context.getPackageName());
	}

	public static void setUserName(Context context, String userName) {
		Logger.d("user " + userName);
	}

	public static void applicationStarted(Context context) {
		Logger.d("application started");
	}

	public static void actionCompleted(Context context) {
		Logger.d("action completed");
	}

	public static void actionCompleted(Context context, String actionName) {
		Logger.d("action completed: " + actionName);
	}

	public static void buyCompleted(Context context, String itemName) {
		Logger.d("buy completed: " + itemName);
	}

	public static boolean hasVideoAd(Context context, String category) {
		return videoAds.containsKey(category);
	}

	public static boolean isInterstitalAdVisible(Activity activity) {
		return interstitial != null && interstitial.isShowing();
	}

	public static void popupAdList(Activity activity) {
		popupAdList(activity, "Ad list", null);
	}

	public static void popupAdList(Activity activity, String title) {
		popupAdList(activity, title, null);
	}

	public static void popupAdList(Activity activity, String title, TnkAdListener listener) {
		show(activity, title, listener);
	}

	public static void showMoreApps(Activity activity) {
		showMoreApps(activity, "More apps", null);
	}

	public static void showMoreApps(Activity activity, String title) {
		showMoreApps(activity, title, null);
	}

	public static void showMoreApps(Activity activity, String title, TnkAdListener listener) {
		show(activity, title, listener);
	}

	public static void showAdList(Activity activity) {
		showAdList(activity, "Ad list");
	}

	public static void showAdList(Activity activity, String title) {
		show(activity, title, null);
	}

	public static void prepareInterstitialAd(Activity activity, String category) {
		prepareInterstitialAd(activity, category, null);
	}

	public static void prepareInterstitialAd(Activity activity, String category, TnkAdListener listener) {
		interstitialAds.put(category, listener);
		lastInterstitialCategory = category;
		if (listener != null) {
			listener.onLoad();
		}
	}

	public static void showInterstitialAd(Activity activity) {
		showInterstitialAd(activity, lastInterstitialCategory);
	}

	public static void showInterstitialAd(Activity activity, String category) {
		if (interstitialAds.containsKey(category)) {
			interstitial = show(activity, category, interstitialAds.remove(category));
		}
	}

	public static void prepareVideoAd(Activity activity, String category, TnkAdListener listener, boolean repeat) {
		videoAds.put(category, listener);
		if (listener != null) {
			listener.onLoad();
		}
	}

	public static void showVideoAd(Activity activity, String category) {
		if (videoAds.containsKey(category)) {
			show(activity, category, videoAds.remove(category));
		}
	}

	public static void purchaseItem(Context context, int cost, String itemId, boolean showProgress, ServiceCallback callback) {
		long purchaseId = -1;
		if (cost <= points) {
			points -= cost;
			purchaseId = ++purchases;
		}
		callback.onReturn(context, new long[] { points, purchaseId });
	}

	public static void queryPoint(Context context, boolean showProgress, ServiceCallback callback) {
		callback.onReturn(context, Integer.valueOf(points));
	}

	/** 0: the offer wall is not published, as there is no ad network. */
	public static void queryPublishState(Context context, boolean showProgress, ServiceCallback callback) {
		callback.onReturn(context, Integer.valueOf(0));
	}

	/**
	 * Any dismissal, even at once, reports CLOSE_END, and a listener that is also a
	 * VideoAdListener is told the video completed with a reward, unlike a real ad network, which
	 * would not reward a video that was skipped.
	 */
	private static AlertDialog show(Activity activity, String title, final TnkAdListener listener) {
		AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setPositiveButton("Close", null).create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				if (listener instanceof VideoAdListener) {
					((VideoAdListener) listener).onVideoCompleted(true);
				}
				if (listener != null) {
					listener.onClose(CLOSE_END);
				}
			}
		});
		dialog.show();
		if (listener != null) {
			listener.onShow();
		}
		return dialog;
	}
}
