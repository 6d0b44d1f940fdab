/*
 * Queued step for a metadata result: it stores meta first when isSpecificId is set, then reports
 * the result and url to onPlayerGetMetaByFacebookId.
 */
package kr.co.sysavan;

final class MetaByFacebookIdTask implements Runnable {
    final MetaByFacebookIdListener parent;
    final boolean isSpecificId;
    final String meta;
    final String url;

    MetaByFacebookIdTask(MetaByFacebookIdListener owner, boolean specificId, String metaJson, String requestUrl) {
        parent = owner;
        isSpecificId = specificId;
        meta = metaJson;
        url = requestUrl;
    }

    @Override
    final public void run() {
        if (isSpecificId) {
            // The value is keyed by the owning listener's facebookId. Results not tied to a
            // specific id are reported but never stored.
            SSGameIServiceAPI.setEncryptVal(parent.facebookId, meta, SSGameIServiceAPI.mKakaoInfo);
        }

        SSGameIServiceAPI.onPlayerGetMetaByFacebookId(isSpecificId, meta, url);
    }
}
