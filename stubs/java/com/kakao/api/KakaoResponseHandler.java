/*
 * Stand-in for the Kakao SDK's KakaoResponseHandler (see Kakao): hears the answer to one call,
 * onComplete for status 0 and onError for any other status. The context may be null.
 */
package com.kakao.api;

import android.content.Context;

import org.json.JSONObject;

public abstract class KakaoResponseHandler {
	public KakaoResponseHandler(Context context) {
	}

	protected abstract void onComplete(int httpStatus, int kakaoStatus, JSONObject result);

	protected abstract void onError(int httpStatus, int kakaoStatus, JSONObject result);

	void answer(JSONObject result) {
		int status = result.optInt("status");
		if (status == 0) {
			onComplete(200, status, result);
		} else {
			onError(400, status, result);
		}
	}
}
