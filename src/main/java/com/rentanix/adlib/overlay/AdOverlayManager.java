/*
 * Holds one shared overlay state for a single activity: the interstitial controller, the banner
 * container with its layout, and the name of the object that receives callbacks. Each static entry
 * point fetches that shared instance and posts a matching task to the activity's UI thread, where
 * the task reads and writes these package fields. init has to run first because it stores the
 * activity; until then the posting methods do nothing. The tasks also skip their work until
 * AdInitTask has set the controller.
 */
package com.rentanix.adlib.overlay;

import android.app.Activity;
import android.widget.LinearLayout;

import com.rentanix.adlib.AdlibAdViewContainer;
import com.rentanix.adlib.InterstitialAdController;

public final class AdOverlayManager {

	/**
	 * Set by AdInitTask on the UI thread; every task checks it for null and does nothing while it
	 * is missing.
	 */
	InterstitialAdController adController = null;
	/**
	 * Non-null while a banner is shown. The placement tasks build a banner only when it is null,
	 * and DestroyBannerTask clears it.
	 */
	AdlibAdViewContainer adContainer = null;
	LinearLayout bannerLayout = null;
	Activity activity;
	String gameObjectName = null;
	public String adType = "";

	private static boolean initialized = false;
	private static AdOverlayManager instance;

	public AdOverlayManager() {
	}

	/**
	 * Rounds dp to pixels using the activity's density. At density 1.5, 5 dp gives 7.5 + 0.5 = 8
	 * px; at density 2.0, 50 dp gives 100.5, which truncates to 100 px. It needs init to have
	 * stored the activity.
	 */
	public static int dipToPx(int dip) {
		float density = AdOverlayManager.getInstance().activity.getResources().getDisplayMetrics().density;
		int px = (int) (density * dip + 0.5F);
		return px;
	}

	public static AdOverlayManager getInstance() {
		if (instance == null) {
			instance = new AdOverlayManager();
		}
		return instance;
	}

	private static void init(final Activity activity, final String appKeyOrPubId,
			final String ext) {
		// The flag becomes true before the UI-thread task has built the controller, so
		// isInitialized can report true while adController is still null.
		initialized = true;
		AdOverlayManager adOverlay = getInstance();
		adOverlay.activity = activity;
		// runOnUiThread queues the task when called off the UI thread, so tasks posted later from
		// that same thread run after this one and find the controller.
		adOverlay.activity.runOnUiThread(new AdInitTask(adOverlay, appKeyOrPubId, activity, ext));
	}

	private static void setGameObjectName(String gameObjectName) {
		AdOverlayManager adOverlay = getInstance();
		adOverlay.gameObjectName = gameObjectName;
	}
	
	private static void showBanner(final String viewtype, final boolean isCached, final boolean isMainView, final int dp) {
		AdOverlayManager adOverlay = getInstance();
		if (adOverlay.activity != null) {
		adOverlay.activity.runOnUiThread(new BannerPlacementTask(adOverlay, isMainView, dp, isCached, viewtype));
		}
	}

	private static void showAlignedBanner(final String viewtype, final boolean isCached, final boolean isMainView, final int dp, final String position) {
		AdOverlayManager adOverlay = getInstance();
		if (adOverlay.activity != null) {
		adOverlay.activity.runOnUiThread(new AlignedBannerTask(adOverlay, position, isMainView, dp, isCached, viewtype));
		}
	}

	/**
	 * Unlike the other entry points, this writes to the controller on the caller's thread. The
	 * value is dropped if the controller has not been built yet.
	 */
	private static void setControllerFlag(final boolean clicked) {
		AdOverlayManager adOverlay = getInstance();
		if (adOverlay.adController != null) {
			adOverlay.adController.started = clicked;
		}
	}

	private static void showBannerFixed(final String viewtype, final boolean isCached, final boolean isMainView, final int dp) {
		AdOverlayManager adOverlay = getInstance();
		if (adOverlay.activity != null) {
		adOverlay.activity.runOnUiThread(new BannerPlacementFixedTask(adOverlay, isMainView, dp, isCached, viewtype));
		}
	}

	private static void showAlignedBannerFixed(final String viewtype, final boolean isCached, final boolean isMainView, final int dp, final String position) {
		AdOverlayManager adOverlay = getInstance();
		if (adOverlay.activity != null) {
		adOverlay.activity.runOnUiThread(new AlignedBannerFixedTask(adOverlay, position, isMainView, dp, isCached, viewtype));
		}
	}

	public static boolean isInitialized() {
		return initialized;
	}

	private static void destroyBanner() {
		AdOverlayManager adOverlay = getInstance();
		if (adOverlay.activity != null) {
		adOverlay.activity.runOnUiThread(new DestroyBannerTask(adOverlay));
		}
	}
	
	private static void loadInterstitial() {
		AdOverlayManager adOverlay = getInstance();
		if (adOverlay.activity != null) {
		adOverlay.activity.runOnUiThread(new LoadInterstitialTask(adOverlay));
		}
	}

	private static void resumeAds() {
		AdOverlayManager adOverlay = getInstance();
		if (adOverlay.activity != null) {
		adOverlay.activity.runOnUiThread(new ResumeAdTask(adOverlay));
		}
	}
	
	private static void pauseAds() {
		AdOverlayManager adOverlay = getInstance();
		if (adOverlay.activity != null) {
		adOverlay.activity.runOnUiThread(new PauseAdTask(adOverlay));
		}
	}

	private static void stopAds() {
		AdOverlayManager adOverlay = getInstance();
		if (adOverlay.activity != null) {
		adOverlay.activity.runOnUiThread(new StopAdTask(adOverlay));
		}
	}

	private static void loadPreInterstitial() {
		AdOverlayManager adOverlay = getInstance();
		if (adOverlay.activity != null) {
			adOverlay.activity.runOnUiThread(new LoadPreInterstitialTask(adOverlay));
		}
	}

	
}
