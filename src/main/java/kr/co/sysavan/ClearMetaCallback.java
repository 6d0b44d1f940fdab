package kr.co.sysavan;

import kr.co.sysavan.sspatcher.ClearMetaListener;

//==================================================================================================
/**
 * [콜백] Queues the clear-meta result on the game message queue.
 */
final class ClearMetaCallback implements ClearMetaListener {

    ClearMetaCallback() {}

    @Override
    public final void onResult(boolean aIsSuccess, String metaKey) {
        // Unlike the Object results of other callbacks, metaKey gets no null substitute; it is
        // passed on as given.
        SSGameIServiceAPI.mQueueMessage.run(new ClearMetaTask(this, aIsSuccess, metaKey));
    }

}
