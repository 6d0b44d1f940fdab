package kr.co.sysavan.api;

import kr.co.sysavan.sspatcher.Logger;

import org.json.JSONObject;

/**
 * Updates name and email in memory only. Nothing is persisted, so a new process falls back to the
 * stored name. The listener hears of completion on every path, success or failure.
 */
final class GetInfoCallback implements ResponseCallback {
    final PlayerClient client;

    GetInfoCallback(PlayerClient client, CompletionListener listener) {
        this.client = client;
        this.listener = listener;
    }

    final CompletionListener listener;

    @Override
    public final void onResponse(boolean success, String response) {
        if (success == false) {
            listener.onComplete();
            return;
        }

        if (response == null) {
            listener.onComplete();
            return;
        }

        try {
            // Any parse error, or a response that is not a JSON object, is logged and leaves the
            // fields unchanged.
            JsonValue one = JsonValue.fromString(response);

            JSONObject obj = one.asObject();

            client.playerName = obj.optString("name");
            client.email = obj.optString("email");

        } catch (Exception e) {
            Logger.e("sssapi_player", "", e);
        }
        listener.onComplete();
    }
}
