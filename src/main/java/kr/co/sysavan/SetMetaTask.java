/*
 * Carries the set-meta success flag from SetMetaCallback to SSGameIServiceAPI.onPlayerSetMetaByKey
 * when run. No key or value is reported.
 */
package kr.co.sysavan;

//==================================================================================================
/**
 * [작업] Reports the set-meta result.
 */
final class SetMetaTask implements Runnable {

    final SetMetaCallback owner;
    final boolean aIsSuccess;

    SetMetaTask(SetMetaCallback owner, boolean aIsSuccess) {
        this.owner = owner;
        this.aIsSuccess = aIsSuccess;
    }

    @Override
    public final void run() {
        SSGameIServiceAPI.onPlayerSetMetaByKey(aIsSuccess);
    }

}
