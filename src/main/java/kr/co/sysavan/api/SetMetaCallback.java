/*
 * Receives the reply to PlayerClient.setMetaWithTag. It returns early on a failed call or null
 * body. Otherwise it parses the JSON and, when success is true, reads the tag and the reply key
 * passed in by setMetaWithTag. Any exception is logged under sssapi_player instead of propagating.
 */
package kr.co.sysavan.api;

import kr.co.sysavan.sspatcher.Logger;

import org.json.JSONObject;

final class SetMetaCallback implements ResponseCallback {
    final PlayerClient client;

    SetMetaCallback(PlayerClient client, TimeoutListener listener, String key,
            String tag) {
        this.client = client;
        this.listener = listener;
        this.key = key;
        this.tag = tag;
    }

    final TimeoutListener listener;
    /**
     * The getkey value sent with the request, already swapped for get_key when that was non-blank.
     */
    final String key;
    final String tag;

    @Override
    public final void onResponse(boolean success, String response) {
        if (success == false)
            return;

        if (response == null)
            return;

        try {
            JSONObject jsonObj = new JSONObject(response);
            boolean success_ = jsonObj.optBoolean("success", false);
            if (success_ == true) {
                jsonObj.optString("_tag", "");
                JsonValue.fromString(key);
            }
        } catch (Exception e) {
            Logger.e("sssapi_player", "", e);
        }
    }
}
