package kr.co.sysavan.tamagodungeon.base;

import com.tapjoy.TapjoyConnectNotifier;

/**
 * Hands the result of the Tapjoy connect to the activity.
 */
final class TapJoyConnectListener implements TapjoyConnectNotifier {
	private final GameActivity activity;

	TapJoyConnectListener(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void connectSuccess() {
		activity.onTapJoyConnectSuccess();
	}

	@Override
	public void connectFail() {
		activity.onTapJoyConnectFail();
	}
}
