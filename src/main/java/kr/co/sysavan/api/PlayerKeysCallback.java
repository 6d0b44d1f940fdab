/*
 * Handles player key replies. Fields missing from the JSON become empty strings through optString,
 * and a realm mismatch is only logged. Once the body parses, the keys, the name and the client's
 * realm are written to preferences and onKeys is called. If parsing fails, the stack trace is
 * printed and neither step happens.
 */
package kr.co.sysavan.api;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Same as XiaomiRegisterCallback, but it stores only the keys, name and realm, with no login session
 * values.
 */
final class PlayerKeysCallback implements ResponseCallback {

    final PlayerClient player;
    final KeysListener listener;

    PlayerKeysCallback(PlayerClient client, KeysListener listener) {
        this.player = client;
        this.listener = listener;
    }

    @Override
    public final void onResponse(boolean succeed, String body) {
        if (!succeed || body == null)
            return;

        JSONObject json = null;
        try {
            json = new JSONObject(body);
            this.player.publicKey = json.optString("public_key");
            this.player.privateKey = json.optString("private_key");
            this.player.playerName = json.optString("name");

            String serverRealm = json.optString("realm");
            // A null client realm throws a NullPointerException, which is not a JSONException. It
            // escapes this method, and HttpRequestTask then calls this callback again with false.
            if (!this.player.realm.equals(serverRealm)) {
                Log.e("sssapi_player", String.format(
                        "Realm is different [%s] != [%s]", this.player.realm,
                        serverRealm));
            }

            boolean isNew = json.optBoolean("new");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // json stays null only when the constructor threw, so a parse failure skips both saving
        // and the listener.
        if (json != null) {
            this.player.saveString("SSAPI_PUBLIC_KEY", this.player.publicKey);
            this.player.saveString("SSAPI_PRIVATE_KEY", this.player.privateKey);
            // The client's realm is saved, not the realm in the reply.
            this.player.saveString("SSAPI_REALM", this.player.realm);
            this.player.saveString("SSAPI_PLAYER_INFO_NAME",
                    this.player.playerName);
            this.listener.onKeys();
        }
    }
}
