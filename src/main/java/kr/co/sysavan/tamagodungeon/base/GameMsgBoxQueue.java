/*
 * Passes message box callbacks to the activity's runOnGLThread, so they run on the engine's GL
 * thread.
 */
package kr.co.sysavan.tamagodungeon.base;

import kr.co.sysavan.SSGameMsgBox.SSGameMsgBoxQueueMessage;

final class GameMsgBoxQueue implements SSGameMsgBoxQueueMessage {
	final GameActivity activity;

	GameMsgBoxQueue(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run(Runnable runnable) {
		activity.runOnGLThread(runnable);
	}
}
