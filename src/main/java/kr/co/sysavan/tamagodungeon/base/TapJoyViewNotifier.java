/*
 * Writes one debug line under GameActivity.LOG_TAPJOY for each of the four Tapjoy view callbacks,
 * giving the callback's name and the raw view type int; none of them changes state or calls the
 * activity.
 */
package kr.co.sysavan.tamagodungeon.base;

import com.tapjoy.TapjoyViewNotifier;

import kr.co.sysavan.sspatcher.Logger;

/**
 * Logs when the Tapjoy views open and close.
 */
final class TapJoyViewNotifier implements TapjoyViewNotifier {
	private final GameActivity activity;

	TapJoyViewNotifier(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void viewWillOpen(int viewType) {
		// All four use the same format: the callback's name, a space, then viewType.
		Logger.debug(GameActivity.LOG_TAPJOY, "viewWillOpen " + viewType);
	}

	@Override
	public void viewDidOpen(int viewType) {
		Logger.debug(GameActivity.LOG_TAPJOY, "viewDidOpen " + viewType);
	}

	@Override
	public void viewWillClose(int viewType) {
		Logger.debug(GameActivity.LOG_TAPJOY, "viewWillClose " + viewType);
	}

	@Override
	public void viewDidClose(int viewType) {
		Logger.debug(GameActivity.LOG_TAPJOY, "viewDidClose " + viewType);
	}
}
