package kr.co.sysavan.tamagodungeon.base;

import com.tapjoy.TapjoyConnect;

/**
 * Asks Tapjoy for the balance; GameActivity.getUpdatePoints gets the answer.
 */
final class TapJoyCheckTask implements Runnable {
	@Override
	public void run() {
		TapjoyConnect.getTapjoyConnectInstance().getTapPoints(GameActivity.mGameActivity);
	}
}
