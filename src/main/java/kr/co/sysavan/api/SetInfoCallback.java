/*
 * Receives the reply to PlayerClient.setInfo. Only when the call succeeded and the JSON has
 * success true does it copy the requested name and email into the client's memory, not
 * preferences, and call onSession. A server message, a false success flag or bad JSON ends without
 * notifying the listener.
 */
package kr.co.sysavan.api;

import org.json.JSONObject;

final class SetInfoCallback implements ResponseCallback {
    final PlayerClient client;

    SetInfoCallback(PlayerClient client, String name, String email, SessionListener listener) {
        this.client = client;
        this.name = name;
        this.email = email;
        this.listener = listener;
    }

    final String name;
    final String email;
    final SessionListener listener;

    @Override
    public final void onResponse(boolean success, String response) {
        if (success && response != null) {
            try {
                JSONObject jsonObj = new JSONObject(response);
                boolean success_ = jsonObj.optBoolean("success", false);
                // A null name or email was not sent by setInfo, so the matching field is left as
                // it is.
                if (success_ == true) {
                    if (name != null)
                        client.playerName = name;

                    if (email != null)
                        client.email = email;

                    listener.onSession();
                    return;
                }

                // A present "message" ends handling here; every other failure falls through to the
                // end of the method.
                if (!jsonObj.isNull("message")) {
                    jsonObj.getString("message");
                    return;
                }
            } catch (Exception e) {
                // Json포맷 에러
            }
        }
        String.format("error");
    }
}
