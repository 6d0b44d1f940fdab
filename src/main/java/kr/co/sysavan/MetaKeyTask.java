/*
 * Completes a meta lookup by key. On success the result text is stored under the callback's key in
 * mInfo, and then the outcome and text are reported.
 */
package kr.co.sysavan;

//==================================================================================================
/**
 * [작업] Stores the meta on success and reports the result.
 */
final class MetaKeyTask implements Runnable {

    final MetaKeyCallback owner;
    final boolean aIsSuccess;
    final String obj;

    MetaKeyTask(MetaKeyCallback owner, boolean aIsSuccess, String obj) {
        this.owner = owner;
        this.aIsSuccess = aIsSuccess;
        this.obj = obj;
    }

    @Override
    public final void run() {
        if (aIsSuccess) {
            SSGameIServiceAPI.setEncryptVal(owner.key, obj, SSGameIServiceAPI.mInfo);
        }
        // Unlike the Kakao-ID and extension results, this report does not include a meta key.
        SSGameIServiceAPI.onPlayerGetMetaByKey(aIsSuccess, obj.toString());
    }

}
