/*
 * Handles value replies by wrapping a successful, non-null body in a JsonValue. JsonValue logs its
 * own JSON parse errors, and the catch here logs anything else that escapes.
 */
package kr.co.sysavan.api;

import kr.co.sysavan.sspatcher.Logger;

final class ValueCallback implements ResponseCallback {

    final PlayerClient player;
    final ValueListener listener;

    ValueCallback(PlayerClient client, ValueListener listener) {
        this.player = client;
        this.listener = listener;
    }

    @Override
    public final void onResponse(boolean succeed, String body) {
        // A failed request or a null body returns before any parsing.
        if (!succeed || body == null)
            return;

        try {
            JsonValue value = JsonValue.fromString(body);
        } catch (Exception e) {
            Logger.error("sssapi_player", "", e);
        }
    }
}
