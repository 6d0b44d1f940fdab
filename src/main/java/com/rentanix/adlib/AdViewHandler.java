/*
 * Routes load and failure results from one ad view core back to its controller and container.
 * requestAd ties each instance to one platform code and one view. A result is checked against the
 * controller's requestedPlatform and currentPlatform, so stale results are dropped. On failure it
 * hides the view unless it is shown, reports the failure, and counts it toward the all-failed
 * report. On a load it reports, records the platform and swaps the container so only this view is
 * shown.
 */
package com.rentanix.adlib;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class AdViewHandler extends Handler {

	final AdlibAdController adController;

	private final SubAdlibAdViewCore adView;
	private final String platformName;

	AdViewHandler(AdlibAdController ac, String platformName, SubAdlibAdViewCore adView) {
		super();
		this.adController = ac;
		this.platformName = platformName;
		this.adView = adView;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		// The view is hidden and cleared only if the container is not already showing this
		// platform, so a failed refresh leaves the ad on screen in place.
		case AdlibAdController.MSG_FAILED:

			try {				
				AdlibAdViewContainer container = this.adController.container;
				if( container.currentPlatform.equals(this.platformName) == false ) {
					this.adView.setVisibility(View.GONE);
					this.adView.clearAdView();
				}
			} catch (Exception e) {}

			// Platform "7" is also reported to listenerHandler and is labelled "ADLIB" for
			// callbackHandler; other codes use the name from AdlibSettings.
			if (this.platformName.equals("7")) {
				if (this.adController.listenerHandler != null) {
					this.adController.listenerHandler.sendEmptyMessage(AdlibAdController.MSG_FAILED);
				}
				if (this.adController.callbackHandler != null) {
					this.adController.callbackHandler.sendMessage(Message.obtain(this.adController.callbackHandler, AdlibAdController.MSG_FAILED, "ADLIB"));
				}
			} else {
				if (this.adController.callbackHandler != null) {
					this.adController.callbackHandler.sendMessage(Message.obtain(this.adController.callbackHandler, AdlibAdController.MSG_FAILED, AdlibSettings.getPlatformName(this.platformName)));
				}
			}

			// completedCount is static, so failures from every controller add to one count, and
			// any load zeroes it. With three scheduled items, the third failure since the last
			// load sends MSG_ALL_FAILED and the count starts again.
			AdlibAdController.completedCount += 1;

			if (AdlibAdController.completedCount == this.adController.adSchedule.size()) {
				if (this.adController.callbackHandler != null) {
					this.adController.callbackHandler.sendMessage(Message.obtain(this.adController.callbackHandler, AdlibAdController.MSG_ALL_FAILED, AdlibSettings.getPlatformName(this.platformName)));
				}
				AdlibAdController.completedCount = 0;
			}

			// Zeroing nextRequestTime lets the next rotateAd call request the next item at once
			// instead of waiting out the failed item's delay.
			this.adController.resetRequestTimer();
			break;

		// A what of 0 is a completed load. Results from any platform other than the one last
		// requested are ignored.
		case 0:			
			try {
				if (this.platformName.equals(this.adController.requestedPlatform)) {
					// This platform is already current: only "7" is reported again and gets a new
					// request time, and other codes do nothing. The break leaves the switch.
					if (this.adController.currentPlatform.equals(this.platformName)) {	
						
						if( this.adController.currentPlatform.equals("7") ) {
	
							if (this.adController.listenerHandler != null) {
								this.adController.listenerHandler.sendEmptyMessage(AdlibAdController.MSG_LOADED);
							}
							if (this.adController.callbackHandler != null) {
								this.adController.callbackHandler.sendMessage(Message.obtain(this.adController.callbackHandler, AdlibAdController.MSG_LOADED, "ADLIB"));
							}
	
							this.adController.scheduleNextRequest();
						}
						break;
					}

					if (this.platformName.equals("7")) {
						if (this.adController.listenerHandler != null) {
							this.adController.listenerHandler.sendEmptyMessage(AdlibAdController.MSG_LOADED);
						}
						if (this.adController.callbackHandler != null) {
							this.adController.callbackHandler.sendMessage(Message.obtain(this.adController.callbackHandler, AdlibAdController.MSG_LOADED, "ADLIB"));
						}
						// For "7" the next request time is reset from now; other platforms keep
						// the time rotateAd already set.
						this.adController.scheduleNextRequest();
					} else {
						if (this.adController.callbackHandler != null) {
							this.adController.callbackHandler.sendMessage(Message.obtain(this.adController.callbackHandler, AdlibAdController.MSG_LOADED, AdlibSettings.getPlatformName(this.platformName)));
						}
					}

					this.adController.currentPlatform = this.platformName;

					AdlibAdController.completedCount = 0;

					// show the loaded view and hide the ones shown before
					AdlibAdViewContainer container = this.adController.container;
					if( container.currentPlatform.equals(this.platformName) == false ) {
						container.currentPlatform = this.platformName;
						// The attached flag keeps the view from being added twice, since adding a
						// view that already has a parent throws.
						if( this.adView.attached == false ) {
							if( container.vAlign != null && container.vAlign.equals("") == false ) {
								this.adView.setVAlign(container.vAlign);
							}
							container.addView(this.adView);
							this.adView.attached = true;
						}
						// Every other view the container holds is hidden and cleared, so
						// afterwards adViews holds only this view.
						int size = container.adViews.size();
						if( size > 0 ) {
							for( int i=0; i<size; i++ ) {
								SubAdlibAdViewCore core = container.adViews.get(i);
								if( core != null && this.adView != core ) {
									core.setVisibility(View.GONE);
									core.clearAdView();
								}
							}
						}
						container.adViews.clear();
						container.adViews.add(this.adView);
					}
				}
			} catch (Exception e) {}
			break;

		// A what of 1 stages a newly requested view. It is attached while hidden, the last view in
		// the container's adViews is raised above it, and only then is it made visible. The view
		// shown before therefore stays on top.
		case 1:
			try {
				if( this.platformName.equals(this.adController.requestedPlatform) &&
						this.adController.currentPlatform.equals(this.platformName) == false ) {

					// keep the current view on top while the new one is attached
					AdlibAdViewContainer container = this.adController.container;
					if( container.currentPlatform.equals(this.platformName) == false ) {
						this.adView.setVisibility(View.GONE);
						if( this.adView.attached == false ) {
							if( container.vAlign != null && container.vAlign.equals("") == false ) {
								this.adView.setVAlign(container.vAlign);
							}
							container.addView(this.adView);
							this.adView.attached = true;
						}
						int size = container.adViews.size();
						if( size > 0 ) {
							container.bringChildToFront(container.adViews.get(size - 1));
						}
						this.adView.setVisibility(View.VISIBLE);
					}
				}
			} catch (Exception e) {}
			break;

		default:
			break;
		}
	}
}
