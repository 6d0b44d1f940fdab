/*
 * Handles registration replies for an external account. On a parsable reply it copies the keys and
 * name into the PlayerClient and saves them with the client's realm. It also saves the user UID,
 * app id and session id given at construction. It then sets the static PlayerClient.sessionKey to
 * that session id and calls onKeys. A JSON parse failure prints the stack trace and skips all
 * saving.
 */
package kr.co.sysavan.api;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

final class XiaomiRegisterCallback implements ResponseCallback {

    final PlayerClient player;
    final KeysListener listener;
    /**
     * Account values supplied by the caller are kept until the reply arrives, then saved alongside
     * the keys.
     */
    final String userUid, appId, sessionId;

    XiaomiRegisterCallback(PlayerClient client, String userUid, String appId,
            String sessionId, KeysListener listener) {
        this.player = client;

        this.userUid = userUid;
        this.appId = appId;
        this.sessionId = sessionId;
        this.listener = listener;
    }

    @Override
    public final void onResponse(boolean success, String body) {
        if (!success || body == null)
            return;

        JSONObject json = null;
        try {
            json = new JSONObject(body);
            this.player.publicKey = json.optString("public_key");
            this.player.privateKey = json.optString("private_key");
            this.player.playerName = json.optString("name");

            String serverRealm = json.optString("realm");
            // A mismatch is only logged; the client's realm is what gets saved. A null client
            // realm throws outside the JSONException catch.
            if (!this.player.realm.equals(serverRealm)) {
                Log.e("sssapi_player", String.format(
                        "Realm is different [%s] != [%s]", this.player.realm,
                        serverRealm));
            }

            boolean isNew = json.optBoolean("new");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // json is null only when the body failed to parse, so no partial saves happen then.
        if (json != null) {
            this.player.saveString("SSAPI_PUBLIC_KEY", this.player.publicKey);
            this.player.saveString("SSAPI_PRIVATE_KEY", this.player.privateKey);
            this.player.saveString("SSAPI_REALM", this.player.realm);
            this.player.saveString("SSAPI_PLAYER_INFO_NAME",
                    this.player.playerName);

            this.player.saveString("SSAPI_XIAOMI_USERUID", userUid);
            this.player.saveString("SSAPI_XIAOMI_APPID", appId);
            this.player.saveString("SSAPI_XIAOMI_SESSIONID", sessionId);

            // sessionKey is static, so every PlayerClient sees this session id. It is set after
            // the preferences are written and before onKeys runs.
            PlayerClient.sessionKey = sessionId;
            this.listener.onKeys();
        }
    }
}
