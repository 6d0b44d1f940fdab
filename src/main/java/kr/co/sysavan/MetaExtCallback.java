package kr.co.sysavan;

import kr.co.sysavan.sspatcher.MetaSetListener;

//==================================================================================================
/**
 * [콜백] Queues the meta extension result on the game message queue.
 */
final class MetaExtCallback implements MetaSetListener {

    /**
     * Key under which a successful result is stored in mInfo.
     */
    final String key;   // info key.

    MetaExtCallback(String key) {
        this.key = key;
    }

    @Override
    public final void onResult(boolean aIsSuccess, Object aObj, String aMetaKey) {
        // A null result becomes "{}", so MetaExtTask always gets a non-null string to store and
        // report.
        String obj = (aObj != null) ? aObj.toString() : "{}";
        SSGameIServiceAPI.mQueueMessage.run(new MetaExtTask(this, aIsSuccess, obj, aMetaKey));
    }

}
