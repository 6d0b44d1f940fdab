/*
 * Stand-in for the Kakao SDK's Kakao (log-in, profile, friends, stories and link messages).
 * There is no Kakao service or KakaoTalk app here: log-in signs in this device's one user at
 * once, with an id made from the client id and a new access token, and every other call needs
 * that sign-in (status -1000 without it). The user has no friends here. Answers come as the
 * JSON results that the SDK hands its handlers, with "status" 0 for success.
 */
package com.kakao.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Kakao {
	public static final int NOT_AUTHORIZED = -1000;

	static String accessToken;
	static long userId;

	private final String clientId;

	public Kakao(Context context, String clientId, String clientSecret, String redirectUri) {
		this.clientId = clientId;
	}

	/** A result with the status and the given key, value pairs. */
	static JSONObject result(int status, Object... keyValues) {
		JSONObject result = new JSONObject();
		try {
			result.put("status", status);
			for (int i = 0; i < keyValues.length; i += 2) {
				result.put((String) keyValues[i], keyValues[i + 1]);
			}
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return result;
	}

	/** The result for a signed-in user, or the not-authorized error. */
	static JSONObject signedIn(Object... keyValues) {
		if (accessToken == null) {
			return result(NOT_AUTHORIZED, "message", "not logged in");
		}
		return result(0, keyValues);
	}

	public boolean hasTokens() {
		return accessToken != null;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void clearTokens() {
		accessToken = null;
	}

	/** No log-in screen is started here, so no result belongs to the SDK. */
	public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity, KakaoResponseHandler handler) {
	}

	public void login(Activity activity, KakaoResponseHandler handler) {
		userId = 10000000L + (clientId.hashCode() & 0xffffffL);
		accessToken = UUID.randomUUID().toString();
		handler.answer(result(0, "user_id", userId, "access_token", accessToken));
	}

	public void logout(KakaoResponseHandler handler) {
		JSONObject result = signedIn();
		clearTokens();
		handler.answer(result);
	}

	public void unregister(KakaoResponseHandler handler) {
		JSONObject result = signedIn();
		if (accessToken != null) {
			KakaoLeaderboard.instance = null;
		}
		clearTokens();
		handler.answer(result);
	}

	public void postStoryWithTemplate(KakaoResponseHandler handler, String templateId, String message, String executeUrl) {
		handler.answer(signedIn("template_id", templateId, "post_msg", message, "execute_url", executeUrl));
	}

	public void localUser(KakaoResponseHandler handler) {
		handler.answer(signedIn("user_id", userId, "nickname", "user" + userId));
	}

	public void friends(KakaoResponseHandler handler) {
		handler.answer(signedIn("app_friends_info", new JSONArray(), "friends_info", new JSONArray()));
	}

	public void sendLinkMessage(Activity activity, KakaoResponseHandler handler, String receiverId, String templateId, Map<String, Object> metaInfo) {
		handler.answer(signedIn("receiver_id", receiverId, "template_id", templateId, "meta_info", new JSONObject(metaInfo)));
	}

	/** Shows no dialog: it turns message blocking over and answers the new setting. */
	public void showMessageBlockDialog(Activity activity, KakaoResponseHandler handler) {
		KakaoLeaderboard leaderboard = KakaoLeaderboard.getInstance();
		if (accessToken != null) {
			leaderboard.messageBlocked = !leaderboard.messageBlocked;
		}
		handler.answer(signedIn("message_blocked", leaderboard.messageBlocked));
	}
}
