/*
 * Handles tagged replies. After a successful request with a body, it parses the body as a JSON
 * object, reads its _tag field (empty when missing) and wraps the whole body in a JsonValue. Any
 * exception is logged under the sssapi_player tag.
 */
package kr.co.sysavan.api;

import kr.co.sysavan.sspatcher.Logger;

import org.json.JSONObject;

final class TaggedJsonCallback implements ResponseCallback {

    final PlayerClient player;
    final TaggedListener listener;
    final String tag;

    TaggedJsonCallback(PlayerClient client, TaggedListener listener, String tag) {
        this.player = client;
        this.listener = listener;
        this.tag = tag;
    }

    @Override
    public final void onResponse(boolean succeed, String body) {
        // HttpRequestTask passes false with a null body on failure, so both cases skip parsing.
        if (!succeed || body == null)
            return;

        JSONObject json = null;
        try {
            json = new JSONObject(body);
            String resultTag = json.optString("_tag", "");
            JsonValue value = JsonValue.fromString(body);
        } catch (Exception e) {
            Logger.error("sssapi_player", "", e);
        }
    }
}
