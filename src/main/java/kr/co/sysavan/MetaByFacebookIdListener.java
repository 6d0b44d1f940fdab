/*
 * Receives metadata fetched for facebookId and passes it as text to a MetaByFacebookIdTask, which
 * runs through SSGameIServiceAPI's message queue.
 */
package kr.co.sysavan;

import kr.co.sysavan.sspatcher.MetaGetListener;

final class MetaByFacebookIdListener implements MetaGetListener {
    final String facebookId;

    MetaByFacebookIdListener(String id) {
        facebookId = id;
    }

    @Override
    final public void onResult(boolean isSpecificId, Object meta, String url) {
        // A null meta becomes "{}", so the task always gets a JSON-object string.
        String metaString = meta != null ? meta.toString() : "{}";

        MetaByFacebookIdTask task = new MetaByFacebookIdTask(this, isSpecificId, metaString, url);

        SSGameIServiceAPI.mQueueMessage.run(task);
    }
}
