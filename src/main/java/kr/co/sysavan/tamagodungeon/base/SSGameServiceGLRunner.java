/*
 * Implements SSGameIServiceAPIQueueMessage the same way the other GL runners do, handing every
 * task directly to the held activity's runOnGLThread.
 */
package kr.co.sysavan.tamagodungeon.base;

import kr.co.sysavan.SSGameIServiceAPI.SSGameIServiceAPIQueueMessage;

final class SSGameServiceGLRunner implements SSGameIServiceAPIQueueMessage {

    final GameActivity activity;

    SSGameServiceGLRunner(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run(Runnable task) {
        activity.runOnGLThread(task);
    }
}
