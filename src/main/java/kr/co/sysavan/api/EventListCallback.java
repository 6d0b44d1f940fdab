/*
 * Handles event list replies by parsing the body as a JSON array. Each object entry that allows
 * multiple applications, or has an applied count of 0, is collected into a second array, and then
 * onListed is called. A body that is not a JSON array throws inside the try, so the listener is
 * not called.
 */
package kr.co.sysavan.api;

import org.json.JSONArray;
import org.json.JSONObject;

final class EventListCallback implements ResponseCallback {

    final EventApi owner;
    final EventListListener listener;

    EventListCallback(EventApi owner, EventListListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onResponse(boolean succeed, String body) {
        if (!succeed || body == null) {
            return;
        }

        try {
            JSONArray events = new JSONArray(body);
            JSONArray suggested = new JSONArray();

            for (int i = 0; i < events.length(); i++) {
                JSONObject item = events.optJSONObject(i);
                // optJSONObject returns null for entries that are not objects, so those entries
                // are skipped.
                if (item != null) {
                    boolean multi = item.optBoolean("allow_multiple", false);
                    int appliedCount = item.optInt("applied_count", 0);

                    // Example: allow_multiple false with applied_count 2 is left out, while
                    // allow_multiple true with applied_count 2 is kept. Missing fields default to
                    // false and 0, so such an entry is kept.
                    if (multi || appliedCount == 0) {
                        suggested.put(item);
                    }
                }
            }
            listener.onListed();
        } catch (Exception e) {
            // 응답 파싱 실패는 무시한다
        }
    }
}
