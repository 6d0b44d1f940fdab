/*
 * Handles login replies. When the request succeeded and the JSON success flag is true, it copies
 * the public key, private key and name into the PlayerClient, then saves them with the client's
 * own realm to preferences. A realm in the reply that differs from the client's is only logged.
 * When the flag is false, the server message is logged. Any exception, including a JSON parse
 * error, is swallowed.
 */
package kr.co.sysavan.api;

import android.util.Log;

import kr.co.sysavan.sspatcher.Logger;

import org.json.JSONObject;

final class LoginCallback implements ResponseCallback {
    final PlayerClient client;

    LoginCallback(PlayerClient client, RetryListener listener) {
        this.client = client;
        this.listener = listener;
    }

    final RetryListener listener;

    @Override
    public final void onResponse(boolean success, String response) {
        try {
            if (success == false)
                return;

            if (response == null)
                return;

            JSONObject jsonObj = new JSONObject(response);
            // optBoolean yields false when the field is missing, so such replies take the message
            // branch.
            boolean success_ = jsonObj.optBoolean("success");
            if (success_) {
                client.publicKey = jsonObj.optString("public_key");
                client.privateKey = jsonObj.optString("private_key");

                String realm = jsonObj.optString("realm"); // must match with request
                // client.realm must be non-null here. Otherwise the exception is caught after the
                // keys are set in memory, and none of them are saved.
                if (client.realm.equals(realm) == false) {
                    Log.e("sssapi_player", "Realm is different [" + client.realm + "] != [" + realm + "]");
                }
                client.playerName = jsonObj.optString("name");

                // save public / private keys to preferences
                client.saveString(PlayerClient.PUBLIC_KEY, client.publicKey);
                // The keys are saved only after all in-memory fields are set, so a parse error
                // earlier saves nothing.
                client.saveString(PlayerClient.PRIVATE_KEY, client.privateKey);
                client.saveString("SSAPI_REALM", client.realm);
                client
                        .saveString(PlayerClient.PLAYER_NAME, client.playerName);
            } else {
                // Message Log
                String message = jsonObj.optString("message");
                Logger.e("SSAPI", message);
            }
        } catch (Exception e) {
            // Json포맷 에러
        }
    }
}
