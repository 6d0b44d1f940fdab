/*
 * Handles counter fetch responses: a failed request or a null body returns at once, and otherwise
 * the body is parsed as a JSON object, with parse errors logged under the sssapi_counter tag.
 */
package kr.co.sysavan.api;

import kr.co.sysavan.sspatcher.Logger;

import org.json.JSONObject;

final class CounterFetchCallback implements ResponseCallback {

    final CounterApi owner;
    final CounterFetchListener listener;
    final String counterName;

    CounterFetchCallback(CounterApi owner,
                         CounterFetchListener listener, String counterName) {
        this.owner = owner;
        this.listener = listener;
        this.counterName = counterName;
    }

    @Override
    public void onResponse(boolean succeed, String body) {
        // The failure path from HttpRequestTask always passes a null body, so both checks guard
        // the parse.
        if (!succeed || body == null) {
            return;
        }

        try {
            JSONObject response = new JSONObject(body);
        } catch (Exception e) {
            Logger.error("sssapi_counter", "", e);
        }
    }
}
