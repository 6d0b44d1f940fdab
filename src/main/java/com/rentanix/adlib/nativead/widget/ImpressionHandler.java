/*
 * Receives the reply to the request NativeAdView.onLayout sends for an uncached image ad; a
 * message whose what is 2 stores an entry under the ad's adId in NativeAdManager.
 */
package com.rentanix.adlib.nativead.widget;

import android.os.Handler;
import android.os.Message;

import com.rentanix.adlib.nativead.NativeAdManager;

final class ImpressionHandler extends Handler {

	final NativeAdView view;

	ImpressionHandler(NativeAdView view) {
		this.view = view;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 2) {
			NativeAdManager.getInstance().put(view.item.adId, "");
		}
	}
}
