/*
 * Handles the reply to a Facebook registration request sent by PlayerClient.registerFacebookUser.
 * A failed call, a null body or malformed JSON makes it return quietly without notifying anyone.
 * Otherwise it copies the returned keys and name into the shared PlayerClient. It then persists
 * them, with the Facebook user id, to that realm's preferences and calls the listener's onKeys.
 * The saved values are what let later registerFacebookUser calls skip the network.
 */
package kr.co.sysavan.api;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

final class FacebookRegisterCallback implements ResponseCallback {
    final PlayerClient client;

    FacebookRegisterCallback(PlayerClient client, String facebook_user_id,
            KeysListener listener) {
        this.client = client;
        this.facebookUserId = facebook_user_id;
        this.listener = listener;
    }

    final KeysListener listener;
    /**
     * Taken from the request, not the response, and saved so the stored-id check in
     * registerFacebookUser matches on the next run.
     */
    final String facebookUserId;

    @Override
    public final void onResponse(boolean success, String response) {
        if (success == false)
            return;

        if (response == null)
            return;

        JSONObject jsonObj = null;
        try {
            // Only this constructor can throw JSONException here, since the opt* getters never do,
            // so on bad JSON no client field has been touched yet.
            jsonObj = new JSONObject(response);

            // optString yields an empty string for a missing field, so an absent key is stored as
            // "" rather than skipped.
            client.publicKey = jsonObj.optString("public_key");
            client.privateKey = jsonObj.optString("private_key");
            client.playerName = jsonObj.optString("name");

            String realm = jsonObj.optString("realm");
            // client.realm is final, so a realm mismatch is only logged; the SSAPI_REALM saved
            // below is the client's own realm, not the server's.
            if (client.realm.equals(realm) == false) {
                Log.e("sssapi_player", "Realm is different [" + client.realm + "] != [" + realm + "]");
            }

            jsonObj.optBoolean("new");

        } catch (JSONException e) {
            e.printStackTrace(); // Json포맷 에러
            // A null jsonObj is the signal that skips both persistence and the listener below.
            jsonObj = null;
        }

        // save public / private keys to preferences

        if (jsonObj != null) {
            // saveString does nothing when PlayerClient.initialize has not run, yet onKeys still
            // fires, so keys would then live in memory only.
            client.saveString(PlayerClient.PUBLIC_KEY, client.publicKey);
            client.saveString(PlayerClient.PRIVATE_KEY, client.privateKey);
            client.saveString("SSAPI_REALM", client.realm);
            client.saveString(PlayerClient.PLAYER_NAME, client.playerName);
            client.saveString(PlayerClient.FACEBOOK_USERID, facebookUserId);
            listener.onKeys();
        }

    }
}
