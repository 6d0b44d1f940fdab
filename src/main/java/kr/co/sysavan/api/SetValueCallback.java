/*
 * Receives the reply to PlayerClient.setMeta. It returns on a failed call or null body. Otherwise
 * it parses the JSON, reads the success flag and ignores format errors, without touching client
 * state.
 */
package kr.co.sysavan.api;

import org.json.JSONObject;

final class SetValueCallback implements ResponseCallback {
    final PlayerClient client;

    SetValueCallback(PlayerClient client, ExpiryListener listener) {
        this.client = client;
        this.listener = listener;
    }

    final ExpiryListener listener;

    @Override
    public final void onResponse(boolean success, String response) {
        if (success == false)
            return;

        if (response == null)
            return;

        try {
            JSONObject jsonObj = new JSONObject(response);
            jsonObj.optBoolean("success", false);
        } catch (Exception e) {
            // Json포맷 에러
        }
    }
}
