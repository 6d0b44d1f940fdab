/*
 * Completes a meta extension update. On success it stores the result text under the callback's key
 * in mInfo. It then reports the result with the meta key in every case.
 */
package kr.co.sysavan;

//==================================================================================================
/**
 * [작업] Stores the meta on success and reports the extension result.
 */
final class MetaExtTask implements Runnable {

    final MetaExtCallback owner;
    final boolean aIsSuccess;
    final String obj;
    final String aMetaKey;

    MetaExtTask(MetaExtCallback owner, boolean aIsSuccess, String obj, String aMetaKey) {
        this.owner = owner;
        this.aIsSuccess = aIsSuccess;
        this.obj = obj;
        this.aMetaKey = aMetaKey;
    }

    @Override
    public final void run() {
        if (aIsSuccess) {
            // The value is stored before the report, so it is in place when
            // onPlayerSetMetaExtensionByKey runs. On failure mInfo is left unchanged.
            SSGameIServiceAPI.setEncryptVal(owner.key, obj, SSGameIServiceAPI.mInfo);
        }
        SSGameIServiceAPI.onPlayerSetMetaExtensionByKey(aIsSuccess, obj, aMetaKey);
    }

}
