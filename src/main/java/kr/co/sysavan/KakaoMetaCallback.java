package kr.co.sysavan;

import kr.co.sysavan.sspatcher.MetaGetListener;

//==================================================================================================
/**
 * [콜백] Queues the Kakao-ID meta result on the game message queue.
 */
final class KakaoMetaCallback implements MetaGetListener {

    /**
     * Key under which a successful result is stored in mKakaoInfo.
     */
    final String key;   // info key.

    KakaoMetaCallback(String key) {
        this.key = key;
    }

    @Override
    public final void onResult(boolean aIsSuccess, Object aObj, String aMetaKey) {
        // A null result becomes "{}", so KakaoMetaTask always gets a non-null string to store and
        // report.
        String obj = aObj != null ? aObj.toString() : "{}";
        SSGameIServiceAPI.mQueueMessage.run(new KakaoMetaTask(this, aIsSuccess, obj, aMetaKey));
    }

}
