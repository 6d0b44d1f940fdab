/*
 * Tapjoy spend callback that carries the amount handed to its constructor. On success it logs the
 * result and passes that amount to the game; on failure it only logs.
 */
package kr.co.sysavan.tamagodungeon.base;

import com.tapjoy.TapjoySpendPointsNotifier;

import kr.co.sysavan.sspatcher.Logger;

/**
 * Once the whole balance is spent, tells the game how many points it charged.
 */
final class SpendPointsCallback implements TapjoySpendPointsNotifier {
	private final GameActivity activity;
	private final int totalPoint;

	SpendPointsCallback(GameActivity activity, int totalPoint) {
		this.activity = activity;
		this.totalPoint = totalPoint;
	}

	@Override
	public void getSpendPointsResponse(String currencyName, int pointTotal) {
		Logger.debug(GameActivity.LOG_TAPJOY, "spendTapPoints = " + totalPoint + ", left " + pointTotal);
		// onGATapJoyCharged runs through activity.runOnGLThread rather than directly on the thread
		// that delivers this callback.
		activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				// The game receives totalPoint, the constructor's amount, not pointTotal, which is
				// only logged.
				GameActivity.onGATapJoyCharged(totalPoint);
			}
		});
	}

	@Override
	public void getSpendPointsResponseFailed(String error) {
		// The game is not told of a failure; only the error text is logged.
		Logger.debug(GameActivity.LOG_TAPJOY, "spendTapPoints error: " + error);
	}
}
