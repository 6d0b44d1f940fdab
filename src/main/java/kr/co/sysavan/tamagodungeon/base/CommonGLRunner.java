/*
 * Implements CommonGLQueueMessage by passing every task straight to the held activity's
 * runOnGLThread, with no queueing or checks of its own.
 */
package kr.co.sysavan.tamagodungeon.base;

import kr.co.sysavan.ssgamelib.CommonGLQueueMessage;

final class CommonGLRunner implements CommonGLQueueMessage {

    final GameActivity activity;

    CommonGLRunner(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run(Runnable task) {
        activity.runOnGLThread(task);
    }
}
