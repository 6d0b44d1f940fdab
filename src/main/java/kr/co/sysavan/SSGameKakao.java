/*
 * Static bridge between a native game layer and the Kakao SDK. Callers set the activity and a
 * CommonGLQueueMessage, call init, then post requests by PT ordinal through request(), which hands
 * them to KakaoRequestHandler on the main thread. SDK results come back through response handlers
 * into callKakaoResponse, which runs on the queue, rewrites IDs in the JSON as strings and calls
 * the native onSSGameKakaoResponse. Successful results are also kept encrypted per protocol type
 * for getInfo. LBLoadGameMe results drive a one-second timer that counts down heart regeneration
 * in the shared heart state.
 */
package kr.co.sysavan;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.kakao.api.Kakao;
import com.kakao.api.KakaoLeaderboard;
import com.kakao.api.KakaoResponseHandler;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import kr.co.sysavan.ssgamelib.CommonGLQueueMessage;
import kr.co.sysavan.ssgamelib.KakaoManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SSGameKakao {
	// 카카오 프로토콜 클래스 선언 시작 //
	static class SSGameKakaoErrorCode {
		/**
		 * 요청 성공
		 */
		public static final int SUCCESS = 0;

		/**
		 * 카카오스토리 미사용자
		 */
		public static final int UNREGISTERD_KAKAOSTORY = 2;

		/**
		 * (구)친구목록 조회에서 사용된다. 통과는 되었지만 친구목록에서는 제외된다는 뜻이다. 예를들어 gologin 권한은 있지만 flogin 권한은 없는
		 * 친구
		 */
		public static final int SUCCESS_NOT_VERIFIED = 10;

		/**
		 * 5대 API를 사용할 수 없는 유저 (guest 유저)
		 */
		public static final int NOT_SUPPORTED_IN_GUEST_MODE = 8;

		/**
		 * 삭제된 카카오톡 계정 또는 존재하지 않는 유저
		 */
		public static final int DEACTIVATED_USER = -11;

		/**
		 * 사용자가 세션 요청의 access_token이 차단된 사용자입니다.
		 */
		public static final int INVALID_REQUEST = -12;

		/**
		 * 인증이 되지 않은 사용자
		 */
		public static final int UNREGISTERD_USER = -13;

		/**
		 * 게임 대화방이 없거나 운영정책에 위반된 메시지가 없다는 의미
		 */
		public static final int CHAT_NOT_FOUND = -15;

		/**
		 * 메시지 차단이 된 유저 메시지 전송시 reponse가 없습니다.
		 */
		public static final int MESSAGE_BLOCK_USER = -16;

		/**
		 * 카톡메시지 수신 차단 중인 유저 메시지 보내고자 하는 유저중 카톡 수신 차단 상태인 유저가 있을 경우 카톡을 사용할 수 없는 경우
		 */
		public static final int INVITE_MESSAGE_BLOCKED = -17;

		public static final int UNSUPPORTED_DEVICE = -14;

		/**
		 * POST 요청으로 스토리 전송하였으나 유저 당 포스트 제한(1일 1회)에 걸렸을 경우
		 */
		public static final int EXCEED_POST_KAKAOSTORY_LIMIT_PER_ONEDAY = -20;

		/**
		 * 잘못된 접근
		 */
		public static final int INSUFFICIENT_PERMISSION = -100;

		/**
		 * PUSH_TOKEN이 유효하지 않습니다. (특수기호, null, 공백, clear로 이루어졌을 경우 발생)
		 */
		public static final int INVALID_PUSH_TOKEN = -200;

		/**
		 * (구)초대 메시지 전송량을 초과
		 */
		public static final int EXCEED_INVITE_CHAT_LIMIT = -31;

		/**
		 * (구)특정 게임에 대해 1일 초대 메시지 제한을 초과
		 */
		public static final int EXCEED_INVITE_CHAT_LIMIT_PER_ONEDAY = -32;

		/**
		 * 나이가 만14세 미만
		 */
		public static final int LOWER_AGE_LIMIT = -451;

		/**
		 * 인증되지 않은 API 호출
		 */
		public static final int KAServerErrorNotAuthorized = -1000;

		/**
		 * Authorize Grant 값이 잘못된 경우
		 */
		public static final int KAServerErrorInvaildGrant = -400;

		/**
		 * 서버 점검 중을 의미
		 */
		public static final int UNDER_MAINTENANCE = -9798;

		public static final int NOT_FOUND = -10;

		/**
		 * 500 Internal Server Error or Neither success nor Fail
		 */
		public static final int ERROR = -500;
	}

	static class SSGameKakaoProtocol {
		/**
		 * PT ordinals are the integer protocol codes used by request, by responses and as info
		 * table keys, so reordering or inserting constants changes every code the native side
		 * sees.
		 */
		public enum PT {
			None, Login, CleanLogin, Logout, Unregister, PostStory, SendPaymentInfo, LocalUser, Friends, SendMessage, SendInviteLinkMessage, MessageBlockDlg, LBLoadGameInfo, LBLoadGameMe, LBLoadGameFriends, LBLoadLeaderBoard, LBUpdateResult, LBUpdateMe, LBSendGameMessage, LBLoadGameMessages, LBAcceptMessage, LBAcceptAllMessages, LBUseHeart, LBMessageBlock, LBSendInviteMessage, LBDeleteMe,
		};
	}

	public interface SSGameKakaoQueueMessage extends CommonGLQueueMessage {

	}

	// 카카오 프로토콜 클래스 선언 끝 //

	/**
	 * 카카오
	 */
	static Activity mAct = null;
	/**
	 * Both SDK fields stay null until init runs; requests handled earlier reach them without a
	 * null check.
	 */
	static Kakao mKakao = null;
	static KakaoLeaderboard mKakaoLeaderBoard = null;

	/**
	 * Every response callback runs through this queue, and callKakaoResponse uses it without a
	 * null check, so it must be set before the first response arrives.
	 */
	private static CommonGLQueueMessage mQueueMessage = null;
	/**
	 * Holds the last result stored for each PT ordinal, encrypted by setEncryptVal and decrypted
	 * by getInfo.
	 */
	private static Hashtable<Integer, Object> mInfo = new Hashtable<Integer, Object>();
	// Kakao login flag
	static boolean mProgressLogin = false;

	// KT 서버시간
	static double mCurrentTime = 0;

	// 하트 정보
	static SSGameKakaoHeartInfo mHeartInfo = new SSGameKakaoHeartInfo();
	/**
	 * Heart countdown timer; startKTTimer cancels and replaces it on each LBLoadGameMe result.
	 */
	private static CountDownTimer mTimerUpdateHeartInfo = null;

	// 전체 업데이트
	static CountDownTimer mTimerUpdateAllInfo = null;

	/**
	 * Seed passed to CryptoUtil for every stored and read result.
	 */
	private static String mDefaultSeed = "CRYPTO_SEED_PLACEHOLDER";

	
	static boolean mInitCompleteFirstTime = true;
	
	
	static Handler mInitCompletedHandler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
	};
	
	
	/**
	 * Needs setActivity first, because the Kakao instance is obtained for mAct.
	 */
	public static void init(String clientId, String clientSecret, String redirectUri) {
		KakaoManager.setInfo(clientId, clientSecret, redirectUri);
		 
		mKakao = KakaoManager.getKakao(mAct);
		mKakaoLeaderBoard = KakaoLeaderboard.getInstance();
	}
	
	public static void initCompleted() {
		mInitCompletedHandler.sendEmptyMessage(0);
	}
	
	public static String getAccToken() {
		
		return KakaoManager.getAccToken();
	}
	
	public static String getExcuteUri() {
		return "";
	}
	
	public static String getSdkVer() {
		return "1.3.0";
	}

	public static boolean isLoggedIn() {
		// Counts as logged in only after init has created the Kakao instance and it holds tokens.
		return mKakao != null && mKakao.hasTokens();
	}

	public static boolean isAvailableKakao() {
		// True only when at least one activity on the device resolves an ACTION_SEND intent for
		// this kakaolink URI with default matching.
		Uri uri = Uri.parse("kakaolink://sendurl");
		Intent intent = new Intent(android.content.Intent.ACTION_SEND, uri);

		final List<ResolveInfo> list = mAct.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

		if (list != null && list.size() > 0) {
			return true;
		}

		return false;
	}

	public static void setActivity(Activity act) {
		mAct = act;
	}

	public static void setQueueMessage(CommonGLQueueMessage q) {
		mQueueMessage = q;
	}

	/**
	 * Any failure, including a null v whose toString call sits inside the try, is printed and
	 * stores an empty string under k.
	 */
	public static void setEncryptVal(int k, Object v, Hashtable<Integer, Object> info) {
		String eValue = "";

		try {
			eValue = CryptoUtil.encrypt(mDefaultSeed, v.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

		info.put(k, eValue);
	}

	/**
	 * Returns an empty string when nothing is stored under k or decryption throws.
	 */
	public static String getDecryptVal(int k, Hashtable<Integer, Object> info) {
		Object obj = info.get(k);

		String ret = "";

		if (obj != null) {
			String eValue = obj.toString();

			try {
				ret = CryptoUtil.decrypt(mDefaultSeed, eValue);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return ret;
	}

	/**
	 * Rewrites ID fields in place as strings, for example user_id 12345 becomes "12345". A missing
	 * key or array throws JSONException, which is swallowed and ends the rewriting for that type
	 * part-way, but resData is still returned with whatever was already changed.
	 */
	private static JSONObject fixKTJson(int pt, JSONObject resData) { // private
		SSGameKakaoProtocol.PT ktPT = SSGameKakaoProtocol.PT.values()[pt];

		try {
			switch (ktPT) {

			case LocalUser:
				resData.put("user_id", resData.get("user_id").toString());
				break;

			case Friends:
				JSONArray jaAppFriend = resData.getJSONArray("app_friends_info");

				if (jaAppFriend != null) {
					JSONObject joInfo = null;

					for (int i = 0; i < jaAppFriend.length(); i++) {
						joInfo = jaAppFriend.getJSONObject(i);

						if (joInfo != null) {
							joInfo.put("user_id", joInfo.get("user_id").toString());
						}
					}
				}

				JSONArray jaFriend = resData.getJSONArray("friends_info");

				if (jaFriend != null) {
					JSONObject joInfo = null;

					for (int i = 0; i < jaFriend.length(); i++) {
						joInfo = jaFriend.getJSONObject(i);

						if (joInfo != null) {
							joInfo.put("user_id", joInfo.get("user_id").toString());
						}
					}
				}

				break;

			case LBLoadGameMe:
				resData.put("user_id", resData.get("user_id").toString());
				break;

			case LBLoadGameFriends:
				jaAppFriend = resData.getJSONArray("app_friends");

				if (jaAppFriend != null) {
					JSONObject joInfo = null;

					for (int i = 0; i < jaAppFriend.length(); i++) {
						joInfo = jaAppFriend.getJSONObject(i);

						if (joInfo != null) {
							joInfo.put("user_id", joInfo.get("user_id").toString());
							// A non-numeric value throws NumberFormatException, which stops the
							// rewriting like a JSONException does.
							joInfo.put("last_message_sent_at", Double.parseDouble(joInfo.get("last_message_sent_at").toString()));
						}
					}
				}

				jaFriend = resData.getJSONArray("friends");

				if (jaFriend != null) {
					JSONObject joInfo = null;

					for (int i = 0; i < jaFriend.length(); i++) {
						joInfo = jaFriend.getJSONObject(i);

						if (joInfo != null) {
							joInfo.put("user_id", joInfo.get("user_id").toString());
						}
					}
				}

				break;

			case LBLoadLeaderBoard:
				jaAppFriend = resData.getJSONArray("app_friends");

				if (jaAppFriend != null) {
					JSONObject joInfo = null;

					for (int i = 0; i < jaAppFriend.length(); i++) {
						joInfo = jaAppFriend.getJSONObject(i);

						if (joInfo != null) {
							joInfo.put("user_id", joInfo.get("user_id").toString());
						}
					}
				}
				break;

			case LBSendGameMessage:
				resData.put("receiver_id", resData.get("receiver_id").toString());
				break;

			case LBLoadGameMessages:
				JSONArray jaMsgs = resData.getJSONArray("messages");

				if (jaMsgs != null) {
					JSONObject joInfo = null;

					for (int i = 0; i < jaMsgs.length(); i++) {
						joInfo = jaMsgs.getJSONObject(i);

						if (joInfo != null) {
							joInfo.put("message_id", joInfo.get("message_id").toString());
							joInfo.put("sender_id", joInfo.get("sender_id").toString());
						}
					}
				}
				break;

			case LBSendInviteMessage:
				resData.put("receiver_id", resData.get("receiver_id").toString());
				break;

			default:
				break;
			}
		} catch (JSONException e) {

		} catch (NumberFormatException e) {

		}

		return resData;
	}

	/**
	 * Reads the outcome from the payload: status 0 is success, and any other value, including a
	 * missing status that defaults to ERROR (-500), becomes the error code with the message field
	 * as text. A null payload is reported as failure with ERROR and empty data.
	 */
	private static void callKakaoResponse(final int pt, final JSONObject resData) { // private
		mQueueMessage.run(new Runnable() {

			@Override
			public void run() {
				if (resData != null) {
					boolean succ = false;
					int status = resData.optInt("status", SSGameKakaoErrorCode.ERROR);

					if (status == SSGameKakaoErrorCode.SUCCESS) {
						succ = true;
					}

					int errCode = 0;
					String message = "";

					if (status != SSGameKakaoErrorCode.SUCCESS) {
						errCode = status;
						message = resData.optString("message", "");
					}

					// IDs are rewritten on the queue thread, just before the native call.
					JSONObject rData = fixKTJson(pt, resData);

					onSSGameKakaoResponse(pt, succ, errCode, message, rData.toString());
				} else {
					onSSGameKakaoResponse(pt, false, SSGameKakaoErrorCode.ERROR, "", "");
				}
			}
		});
	}

	/**
	 * Used when the caller already knows the outcome; the flag, code and message pass through
	 * unchanged and only the payload is rewritten.
	 */
	static void callKakaoResponse(final int pt, final boolean succ, final int errCode, final String errMsg, final JSONObject resData) {
		mQueueMessage.run(new Runnable() {

			@Override
			public void run() {
				JSONObject rData = fixKTJson(pt, resData);

				onSSGameKakaoResponse(pt, succ, errCode, errMsg, rData.toString());
			}
		});
	}

	/**
	 * Replaces any running timer so only one countdown updates the heart state.
	 */
	static void startKTTimer() {
		stopKTTimer();

		// 86,400,000 ms at 1,000 ms per tick gives 86,400 ticks, after which the countdown stops
		// until the next LBLoadGameMe restarts it.
		final long oneDay = 1000 * 60 * 60 * 24;
		final int oneSec = 1000;

		mTimerUpdateHeartInfo = new CountDownTimer(oneDay, oneSec) {
			@Override
			public void onTick(long millisUntilFinished) {
				mCurrentTime++;

				if (mHeartInfo.currHeart < mHeartInfo.rechargeableHeart) {
					mHeartInfo.clientTime++;

					// Remaining time is the regen duration minus the time elapsed since regen
					// started; with duration 600, start 1000 and clientTime 1601 it is 600 - 601 =
					// -1, so a heart is added.
					mHeartInfo.heartRegenLeftTime = (int) (mHeartInfo.heartRegenDuration - (mHeartInfo.clientTime - mHeartInfo.heartRegenStartTime));

					if (mHeartInfo.heartRegenLeftTime < 0) {
						mHeartInfo.currHeart++;
						// The LBLoadGameMe result resets the heart fields from the server and
						// restarts this timer, replacing the local estimate.
						request(SSGameKakaoProtocol.PT.LBLoadGameMe.ordinal(), null);

						if (mHeartInfo.currHeart < mHeartInfo.rechargeableHeart) {
							// Starts the next period where the last ended, so with start 1000 and
							// duration 600 it moves to 1600; at the cap regeneration stops and the
							// start is cleared.
							mHeartInfo.heartRegenStartTime += mHeartInfo.heartRegenDuration;
						} else {
							mHeartInfo.heartRegenStartTime = 0;
						}
					}
				} else {
					// At or above rechargeableHeart no regeneration runs, so the start time stays
					// cleared and clientTime stops advancing.
					mHeartInfo.heartRegenStartTime = 0;
				}
			}

			@Override
			public void onFinish() {

			}
		};

		mTimerUpdateHeartInfo.start();
	}

	private static void stopKTTimer() {
		if (mTimerUpdateHeartInfo != null) {
			mTimerUpdateHeartInfo.cancel();
			mTimerUpdateHeartInfo = null;
		}
	}

	/**
	 * Every link message map begins with the executeurl entry, which callers then extend.
	 */
	static HashMap<String, Object> createMetaInfoMap(String executeUrl) {
		HashMap<String, Object> metaInfo = new HashMap<String, Object>();
		metaInfo.put("executeurl", executeUrl);

		return metaInfo;
	}

	// Runs the requests posted by request() on the main thread
	static Handler mHandler = new KakaoRequestHandler(Looper.getMainLooper());

	/**
	 * Posts the request rather than calling the SDK, so requests from any thread run in order on
	 * the main looper; a null params means no parameters.
	 */
	public static void request(int pt, String params) {
		Message m = new Message();
		m.what = pt;

		Bundle bd = new Bundle();
		bd.putString("params", params);
		m.setData(bd);

		mHandler.sendMessage(m);
	}

	public static String getInfo(int pt) {
		// Returns the decrypted JSON text of the last successful result stored for pt, or an empty
		// string if none.
		String s = getDecryptVal(pt, mInfo);

		return s;
	}

	public static double getCurrTime() {
		return mCurrentTime;
	}

	public static String getHeartInfo() {
		return mHeartInfo.toJson();
	}

	static void setInfoAndCallkakaoResponse(int pt, int kakaoStatus, JSONObject result) {
		if (mInfo != null) {
			// The store happens before the response is queued, so getInfo already holds this
			// result when the native callback runs.
			setEncryptVal(pt, result, mInfo);
		}

		callKakaoResponse(pt, result);
	}

	public static void onKakaoResume() {
	}

	public static void onKakaoActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(mKakao != null)
		{
			// Hands activity results to the SDK with the shared login handler, so a login that
			// ends through an activity result reports as Login.
			mKakao.onActivityResult(requestCode, resultCode, data, mAct, LoginCommonHandler);
		}
	}

	/**
	 * Implemented natively; every response reaches the game through this call on the queue.
	 */
	public native static void onSSGameKakaoResponse(int pt, boolean succ, int errCode, String errMsg, String resData);

	/**
	 * Copy of the leaderboard heart state, filled by KakaoCommonResponseHandler, advanced by the
	 * timer and read as JSON through getHeartInfo.
	 */
	static class SSGameKakaoHeartInfo {
		public int maxHeart;
		public int rechargeableHeart;
		public int currHeart;
		public double serverTime;
		public double clientTime;
		public double heartRegenStartTime;
		public int heartRegenDuration;
		public int heartRegenLeftTime;

		public SSGameKakaoHeartInfo() {
			maxHeart = 0;
			rechargeableHeart = 0;
			currHeart = 0;
			serverTime = 0;
			clientTime = 0;
			heartRegenStartTime = 0;
			heartRegenDuration = 0;
			heartRegenLeftTime = 0;
		}

		public String toJson() {
			JSONObject j = new JSONObject();

			try {
				j.put("maxHeart", this.maxHeart);
				j.put("rechargeableHeart", this.rechargeableHeart);
				j.put("currHeart", this.currHeart);
				j.put("serverTime", this.serverTime);
				j.put("clientTime", this.clientTime);
				j.put("heartRegenStartTime", this.heartRegenStartTime);
				j.put("heartRegenDuration", this.heartRegenDuration);
				j.put("heartRegenLeftTime", this.heartRegenLeftTime);

			} catch (JSONException e) {
				e.printStackTrace();
			}

			return j.toString();
		}
	}
	
	/**
	 * Shared by Login, CleanLogin and onKakaoActivityResult; both outcomes report under the Login
	 * code, so CleanLogin results also arrive as Login, and each clears mProgressLogin so another
	 * login can start.
	 */
	static KakaoResponseHandler LoginCommonHandler =  new KakaoResponseHandler(mAct) {
		@Override
		protected void onComplete(int httpStatus, int kakaoStatus, JSONObject result) {
			callKakaoResponse(SSGameKakaoProtocol.PT.Login.ordinal(), true, 0, "", result);
            mProgressLogin = false;
		}

		@Override
		protected void onError(int httpStatus, int kakaoStatus, JSONObject result) {
			callKakaoResponse(SSGameKakaoProtocol.PT.Login.ordinal(), false, kakaoStatus, "", result);
            mProgressLogin = false;
		}
	};
}
