package kr.co.sysavan;

import kr.co.sysavan.sspatcher.MetaValueListener;

//==================================================================================================
/**
 * [콜백] Queues the meta-by-key result on the game message queue.
 */
final class MetaKeyCallback implements MetaValueListener {

    /**
     * Key under which a successful result is stored in mInfo.
     */
    final String key;   // info key.

    MetaKeyCallback(String key) {
        this.key = key;
    }

    @Override
    public final void onResult(boolean aIsSuccess, Object aObj) {
        // A null result becomes "{}", so MetaKeyTask always gets a non-null string to store and
        // report.
        String obj = aObj != null ? aObj.toString() : "{}";
        SSGameIServiceAPI.mQueueMessage.run(new MetaKeyTask(this, aIsSuccess, obj));
    }

}
