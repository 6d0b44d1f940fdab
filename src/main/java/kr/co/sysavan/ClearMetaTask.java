/*
 * Carries a clear-meta result, the success flag and the meta key, from ClearMetaCallback to
 * SSGameIServiceAPI.onPlayerClearMetaByKey when run.
 */
package kr.co.sysavan;

//==================================================================================================
/**
 * [작업] Reports the clear-meta result.
 */
final class ClearMetaTask implements Runnable {

    final ClearMetaCallback owner;
    final boolean aIsSuccess;
    final String metaKey;

    ClearMetaTask(ClearMetaCallback owner, boolean aIsSuccess, String metaKey) {
        this.owner = owner;
        this.aIsSuccess = aIsSuccess;
        this.metaKey = metaKey;
    }

    @Override
    public final void run() {
        SSGameIServiceAPI.onPlayerClearMetaByKey(aIsSuccess, metaKey);
    }

}
