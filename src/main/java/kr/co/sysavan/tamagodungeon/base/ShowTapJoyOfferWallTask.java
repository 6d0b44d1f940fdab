package kr.co.sysavan.tamagodungeon.base;

import com.tapjoy.TapjoyConnect;

/**
 * Opens the Tapjoy offer wall.
 */
final class ShowTapJoyOfferWallTask implements Runnable {
	@Override
	public void run() {
		TapjoyConnect.getTapjoyConnectInstance().showOffers();
	}
}
