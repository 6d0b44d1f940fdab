/*
 * Holds the activity through a strong final reference, unlike GameDialogHandler's weak one, and
 * forwards each task unchanged to runOnGLThread without a null check.
 */
package kr.co.sysavan.tamagodungeon.base;

import kr.co.sysavan.SSGameBoard.SSGameBoardQueueMessage;

/**
 * SSGameBoard 의 작업을 GL Thread 에서 실행함.
 */
final class SSGameBoardGLRunner implements SSGameBoardQueueMessage {

    final GameActivity activity;

    SSGameBoardGLRunner(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run(Runnable task) {
        activity.runOnGLThread(task);
    }
}
