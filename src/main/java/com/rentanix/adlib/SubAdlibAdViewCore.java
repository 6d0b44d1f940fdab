package com.rentanix.adlib;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.widget.RelativeLayout;

/**
 * Base view of one ad platform in the banner rotation. A platform view loads its ad in query and
 * reports to the handler that AdlibAdController.requestAd sets: -1 failed, 0 loaded, 1 attach.
 */
public abstract class SubAdlibAdViewCore extends RelativeLayout {

	/**
	 * true while the view is a child of the container.
	 */
	public boolean attached = false;

	protected Handler adsHandler = null;
	protected String adlibKey;
	protected String platformName;

	public SubAdlibAdViewCore(Context context) {
		super(context);
		setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
	}

	public final void setAdsHandler(Handler h) {
		this.adsHandler = h;
	}

	public final void setAdlibKey(String key) {
		this.adlibKey = key;
	}

	public final void setPlatformName(String name) {
		this.platformName = name;
	}

	/**
	 * "top", "middle" or "bottom": where the ad sits in the container.
	 */
	public final void setVAlign(String align) {
		if (align.equals("top")) {
			setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
		} else if (align.equals("middle")) {
			setGravity(Gravity.CENTER);
		} else {
			setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		}
	}

	/**
	 * Requests an ad. A platform without an ad of its own fails.
	 */
	public void query() {
		failed();
	}

	/**
	 * Puts the view over the one shown; the loaded message follows.
	 */
	public void startLoading() {
		send(1);
	}

	/**
	 * The ad is loaded and shown.
	 */
	public void gotAd() {
		send(0);
	}

	public void failed() {
		send(AdlibAdController.MSG_FAILED);
	}

	/**
	 * A new refresh interval was set on the controller; a platform that refreshes by itself
	 * takes it here.
	 */
	public void applyRefresh() {
	}

	public void clearAdView() {
	}

	public void resumeAd() {
	}

	public void pauseAd() {
	}

	public void onResume() {
		resumeAd();
	}

	public void onPause() {
		pauseAd();
	}

	public void onDestroy() {
		clearAdView();
		onRelease();
	}

	public abstract void onRelease();

	private void send(int what) {
		if (this.adsHandler != null) {
			this.adsHandler.sendEmptyMessage(what);
		}
	}
}
