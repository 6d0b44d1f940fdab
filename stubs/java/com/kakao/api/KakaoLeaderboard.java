/*
 * Stand-in for the Kakao SDK's KakaoLeaderboard (the game service: hearts, scores, game
 * messages). It keeps the signed-in user's game data on this device (see Kakao): hearts that
 * refill one per interval up to the rechargeable count, the best score and experience, and the
 * messages sent to the user, which can carry hearts. Every call needs the sign-in.
 */
package com.kakao.api;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class KakaoLeaderboard {
	public static final int MAX_HEART = 30;
	public static final int RECHARGEABLE_HEART = 5;
	/** Seconds for one heart to refill. */
	public static final int HEART_REGEN_INTERVAL = 600;
	public static final int MESSAGE_BLOCK_USER = -16;
	public static final int NOT_FOUND = -10;
	public static final int NOT_ENOUGH_HEART = -500;

	static KakaoLeaderboard instance;

	private int heart = RECHARGEABLE_HEART;
	private long heartRegenStartsAt;
	private int bestScore;
	private int exp;
	boolean messageBlocked;
	private final List<JSONObject> messages = new ArrayList<JSONObject>();
	private long lastMessageId;

	public static KakaoLeaderboard getInstance() {
		if (instance == null) {
			instance = new KakaoLeaderboard();
		}
		return instance;
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}

	private void refillHearts() {
		if (heart >= RECHARGEABLE_HEART) {
			heartRegenStartsAt = 0;
			return;
		}
		long refilled = (now() - heartRegenStartsAt) / HEART_REGEN_INTERVAL;
		heart = (int) Math.min(RECHARGEABLE_HEART, heart + refilled);
		heartRegenStartsAt = heart < RECHARGEABLE_HEART ? heartRegenStartsAt + refilled * HEART_REGEN_INTERVAL : 0;
	}

	private void setHeart(int count) {
		if (heart >= RECHARGEABLE_HEART && count < RECHARGEABLE_HEART) {
			heartRegenStartsAt = now();
		}
		heart = Math.min(MAX_HEART, count);
		refillHearts();
	}

	/** Answers the not-authorized error when no one is signed in. */
	private static boolean refused(KakaoResponseHandler handler) {
		if (Kakao.accessToken == null) {
			handler.answer(Kakao.signedIn());
			return true;
		}
		return false;
	}

	private static Object id(String id) {
		try {
			return Long.valueOf(id);
		} catch (NumberFormatException e) {
			return id;
		}
	}

	public void loadGameInfo(KakaoResponseHandler handler) {
		handler.answer(Kakao.signedIn("max_heart", MAX_HEART, "rechargeable_heart", RECHARGEABLE_HEART, "heart_regen_interval", HEART_REGEN_INTERVAL));
	}

	public void loadGameMe(KakaoResponseHandler handler) {
		refillHearts();
		handler.answer(Kakao.signedIn("user_id", Kakao.userId, "heart", heart, "heart_regen_starts_at", heartRegenStartsAt, "server_time", now(),
				"best_score", bestScore, "exp", exp, "message_blocked", messageBlocked, "message_count", messages.size()));
	}

	public void loadGamefriends(KakaoResponseHandler handler) {
		handler.answer(Kakao.signedIn("app_friends", new JSONArray(), "friends", new JSONArray()));
	}

	/** The user is the only player on this device's board. */
	public void loadLeaderboard(KakaoResponseHandler handler, String leaderboardKey) {
		JSONObject me = Kakao.result(0, "user_id", Kakao.userId, "best_score", bestScore, "exp", exp, "rank", 1);
		me.remove("status");
		handler.answer(Kakao.signedIn("leaderboard_key", leaderboardKey, "app_friends", new JSONArray().put(me)));
	}

	/**
	 * publicData and privateData are dropped here, unlike the SDK, which stores them with the
	 * result on Kakao's server; only the higher score and the running exp total are kept.
	 */
	public void updateResult(KakaoResponseHandler handler, String leaderboardKey, int score, int exp, byte[] publicData, byte[] privateData) {
		if (refused(handler)) {
			return;
		}
		bestScore = Math.max(bestScore, score);
		this.exp += exp;
		handler.answer(Kakao.signedIn("leaderboard_key", leaderboardKey, "best_score", bestScore, "exp", this.exp));
	}

	/**
	 * currentHeart, publicData and privateData are ignored here, unlike the SDK, which sends them
	 * with the update; only heart sets the count, capped at MAX_HEART.
	 */
	public void updateMe(KakaoResponseHandler handler, int heart, int currentHeart, byte[] publicData, byte[] privateData) {
		if (refused(handler)) {
			return;
		}
		setHeart(heart);
		handler.answer(Kakao.signedIn("heart", this.heart));
	}

	/** A message to the user itself lands in its own box, unless the user blocks messages. */
	public void sendLinkGameMessage(Activity activity, KakaoResponseHandler handler, String receiverId, String templateId, String message, int heart,
			byte[] data, Map<String, Object> metaInfo) {
		if (refused(handler)) {
			return;
		}
		if (String.valueOf(Kakao.userId).equals(receiverId)) {
			if (messageBlocked) {
				handler.answer(Kakao.result(MESSAGE_BLOCK_USER, "message", "receiver blocks messages"));
				return;
			}
			JSONObject sent = Kakao.result(0, "message_id", ++lastMessageId, "sender_id", Kakao.userId, "message", message, "heart", heart,
					"sent_at", now());
			sent.remove("status");
			messages.add(sent);
		}
		handler.answer(Kakao.signedIn("receiver_id", id(receiverId), "template_id", templateId));
	}

	public void loadMessages(KakaoResponseHandler handler) {
		handler.answer(Kakao.signedIn("messages", new JSONArray(messages)));
	}

	/** ids: message ids separated by commas. Their hearts are added. */
	public void acceptMessage(KakaoResponseHandler handler, String ids) {
		List<String> accepted = new ArrayList<String>();
		for (String id : ids.split(",")) {
			accepted.add(id.trim());
		}
		accept(handler, accepted);
	}

	public void acceptAllMessages(KakaoResponseHandler handler) {
		accept(handler, null);
	}

	private void accept(KakaoResponseHandler handler, List<String> ids) {
		if (refused(handler)) {
			return;
		}
		int count = 0;
		int hearts = 0;
		for (Iterator<JSONObject> it = messages.iterator(); it.hasNext();) {
			JSONObject message = it.next();
			if (ids == null || ids.contains(message.optString("message_id"))) {
				hearts += message.optInt("heart");
				count++;
				it.remove();
			}
		}
		if (count == 0 && ids != null) {
			handler.answer(Kakao.result(NOT_FOUND, "message", "no such message"));
			return;
		}
		setHeart(heart + hearts);
		handler.answer(Kakao.signedIn("accepted", count, "heart", heart));
	}

	public void useHeart(KakaoResponseHandler handler, int count) {
		if (refused(handler)) {
			return;
		}
		refillHearts();
		if (count > heart) {
			handler.answer(Kakao.result(NOT_ENOUGH_HEART, "message", "not enough hearts", "heart", heart));
			return;
		}
		setHeart(heart - count);
		handler.answer(Kakao.signedIn("heart", heart));
	}

	public void blockMessage(KakaoResponseHandler handler, boolean block) {
		if (refused(handler)) {
			return;
		}
		messageBlocked = block;
		handler.answer(Kakao.signedIn("message_blocked", messageBlocked));
	}

	public void sendInviteLinkGameMessage(Activity activity, KakaoResponseHandler handler, String receiverId, String templateId, Map<String, Object> metaInfo) {
		handler.answer(Kakao.signedIn("receiver_id", id(receiverId), "template_id", templateId));
	}

	public void deleteMe(KakaoResponseHandler handler) {
		if (refused(handler)) {
			return;
		}
		// Unlike the SDK, which deletes the user's game data on Kakao's server, this only drops
		// the in-memory instance, so the next getInstance starts over with RECHARGEABLE_HEART
		// hearts, no score and no messages.
		instance = null;
		handler.answer(Kakao.signedIn());
	}
}
