/*
 * Turns the result codes from a preloaded interstitial into Unity messages sent to the game object
 * name stored on the owner.
 */
package com.rentanix.adlib.overlay;

import android.os.Handler;
import android.os.Message;

import com.unity3d.player.UnityPlayer;

final class PreInterstitialHandler extends Handler {
	final LoadPreInterstitialTask loader;
	private final AdOverlayManager owner;

	PreInterstitialHandler(final LoadPreInterstitialTask loader, final AdOverlayManager owner) {
		this.loader = loader;
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message message) {
		try {
			int msgid = message.what;

			// Codes 1, -1, 8527 and 8528 each map to one callback, and every callback gets an
			// empty string argument. Other codes are ignored.
			switch (msgid) {

			case 1:
				UnityPlayer.UnitySendMessage(owner.gameObjectName, "OnReceivedPreInterstitialAd", "");
				break;
			case -1:
				UnityPlayer.UnitySendMessage(owner.gameObjectName, "OnFailedPreInterstitialAd", "");
				break;
			case 8527:
				UnityPlayer.UnitySendMessage(owner.gameObjectName, "OnClosedPreInterstitialAd", "");
				break;
			case 8528:
				UnityPlayer.UnitySendMessage(owner.gameObjectName, "OnShowedPreInterstitialAd", "");
				break;
			}
		} catch (Exception e) {  }
	}
}
