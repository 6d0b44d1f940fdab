/*
 * Passes coupon bridge callbacks to the activity's runOnGLThread, so they run on the engine's GL
 * thread.
 */
package kr.co.sysavan.tamagodungeon.base;

import kr.co.sysavan.SSGameCoupon.SSGameCouponQueueMessage;

final class GameCouponQueue implements SSGameCouponQueueMessage {
	final GameActivity activity;

	GameCouponQueue(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run(Runnable runnable) {
		activity.runOnGLThread(runnable);
	}
}
