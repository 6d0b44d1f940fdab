/*
 * Turns the result codes from an interstitial load into Unity messages sent to the game object
 * name stored on the owner.
 */
package com.rentanix.adlib.overlay;

import android.os.Handler;
import android.os.Message;

import com.unity3d.player.UnityPlayer;

final class InterstitialHandler extends Handler {
	final LoadInterstitialTask loader;
	private final AdOverlayManager owner;

	InterstitialHandler(final LoadInterstitialTask loader, final AdOverlayManager owner) {
		this.loader = loader;
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message message) {
		try {
			int msgid = message.what;

			// Codes 1 and -1 forward message.obj as a string, while 8526 and 8527 send an empty
			// string. Other codes are ignored, and a failed cast or send is dropped by the catch.
			switch (msgid) {

			case 1:
				UnityPlayer.UnitySendMessage(owner.gameObjectName, "OnReceivedInterstitialAd",
						(String) message.obj);
				break;
			case -1:
				UnityPlayer.UnitySendMessage(owner.gameObjectName, "OnFailedInterstitialAd",
						(String) message.obj);
				break;
			case 8526:
				UnityPlayer.UnitySendMessage(owner.gameObjectName, "OnFailedToReceiveInterstitialAd",
						"");
				break;
			case 8527:
				UnityPlayer.UnitySendMessage(owner.gameObjectName, "OnClosedInterstitialAd",
						"");
				break;

			}
		} catch (Exception e) {  }
	}
}
