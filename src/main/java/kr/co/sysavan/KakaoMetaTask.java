/*
 * Completes a Kakao-ID meta lookup. On success it stores the result text under the callback's key
 * in mKakaoInfo. It then reports the result with the meta key in every case.
 */
package kr.co.sysavan;

//==================================================================================================
/**
 * [작업] Stores the Kakao-ID meta on success and reports the result.
 */
final class KakaoMetaTask implements Runnable {

    final KakaoMetaCallback owner;
    final boolean aIsSuccess;
    final String obj;
    final String aMetaKey;

    KakaoMetaTask(KakaoMetaCallback owner, boolean aIsSuccess, String obj, String aMetaKey) {
        this.owner = owner;
        this.aIsSuccess = aIsSuccess;
        this.obj = obj;
        this.aMetaKey = aMetaKey;
    }

    @Override
    public final void run() {
        if (aIsSuccess) {
            // The value is stored before the report, so it is in place when
            // onPlayerGetMetaByKakaoId runs. On failure nothing is stored.
            SSGameIServiceAPI.setEncryptVal(owner.key, obj, SSGameIServiceAPI.mKakaoInfo);
        }
        SSGameIServiceAPI.onPlayerGetMetaByKakaoId(aIsSuccess, obj, aMetaKey);
    }

}
