/*
 * Sends each Runnable from the shared bridges to the activity's runOnGLThread, so it runs on the
 * GL thread.
 */
package kr.co.sysavan.tamagodungeon.base;

import kr.co.sysavan.ssgamelib.CommonGLQueueMessage;

final class GameCommonGLQueue implements CommonGLQueueMessage {
	final GameActivity activity;

	GameCommonGLQueue(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run(Runnable runnable) {
		activity.runOnGLThread(runnable);
	}
}
