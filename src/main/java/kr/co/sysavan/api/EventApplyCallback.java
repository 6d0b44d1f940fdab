/*
 * Handles replies to a POSTed event apply. After a successful request with a body, it parses the
 * JSON. When the success field is true, it reads count and calls onApplied. A missing success
 * field counts as false, and parse errors are swallowed, so the listener is skipped in both cases.
 */
package kr.co.sysavan.api;

import org.json.JSONObject;

final class EventApplyCallback implements ResponseCallback {

    final EventApi owner;
    final EventApplyListener listener;

    EventApplyCallback(EventApi owner, EventApplyListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onResponse(boolean succeed, String body) {
        if (!succeed || body == null) {
            return;
        }

        try {
            JSONObject response = new JSONObject(body);
            // optBoolean with false as the default treats an absent or non-boolean field as a
            // failed apply.
            boolean success = response.optBoolean("success", false);
            int count = 0;
            if (success) {
                count = response.optInt("count");
                listener.onApplied();
            }
        } catch (Exception e) {
            // 응답 파싱 실패는 무시한다
        }
    }
}
