package kr.co.sysavan;

import kr.co.sysavan.sspatcher.MetaUpdateListener;

//==================================================================================================
/**
 * [콜백] Queues the set-meta result on the game message queue.
 */
final class SetMetaCallback implements MetaUpdateListener {

    SetMetaCallback() {}

    @Override
    public final void onResult(boolean aIsSuccess) {
        // Only the success flag exists here. Like the other results, it is deferred to
        // mQueueMessage.
        SSGameIServiceAPI.mQueueMessage.run(new SetMetaTask(this, aIsSuccess));
    }

}
