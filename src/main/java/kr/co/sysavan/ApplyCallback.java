package kr.co.sysavan;

import kr.co.sysavan.sspatcher.CountCallback;

//==================================================================================================
/**
 * [콜백] Queues the event apply result on the game message queue.
 */
final class ApplyCallback implements CountCallback {

    /**
     * Code supplied by the caller. ApplyTask reports it next to the aCode received in onResult.
     */
    final int code;

    ApplyCallback(int code) {
        this.code = code;
    }

    @Override
    public final void onResult(boolean aIsSuccess, int aCode) {
        SSGameIServiceAPI.mQueueMessage.run(new ApplyTask(this, aIsSuccess, aCode));
    }

}
