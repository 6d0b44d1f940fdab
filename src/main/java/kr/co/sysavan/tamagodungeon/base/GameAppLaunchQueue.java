/*
 * Moves app-launch bridge callbacks onto the activity's GL thread by passing each Runnable to
 * runOnGLThread.
 */
package kr.co.sysavan.tamagodungeon.base;

import kr.co.sysavan.SSGameAppLaunch.SSGameAppLaunchQueueMessage;

final class GameAppLaunchQueue implements SSGameAppLaunchQueueMessage {
	final GameActivity activity;

	GameAppLaunchQueue(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run(Runnable runnable) {
		activity.runOnGLThread(runnable);
	}
}
