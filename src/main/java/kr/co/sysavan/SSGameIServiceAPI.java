package kr.co.sysavan;

import android.app.Activity;

import java.util.Hashtable;

import kr.co.sysavan.ssgamelib.CommonGLQueueMessage;
import kr.co.sysavan.sspatcher.SsApiClient;

/**
 * Static bridge between native game code and the service API (player, meta, counter, event and
 * payment endpoints of SsApiClient). Native code calls the static methods; each result comes back
 * through a callback that queues a task on mQueueMessage, and the task calls the native on*
 * method.
 */
public class SSGameIServiceAPI {
	public interface SSGameIServiceAPIQueueMessage extends CommonGLQueueMessage {

	}

	static Activity mAct = null;

	static SSGameIServiceAPIQueueMessage mQueueMessage = null;

	/**
	 * Last meta values read or written by key, stored encrypted by setEncryptVal.
	 */
	static Hashtable<String, Object> mInfo = new Hashtable<String, Object>();

	/**
	 * Last meta values read by Kakao or Facebook user id, stored encrypted by setEncryptVal.
	 */
	static Hashtable<String, Object> mKakaoInfo = new Hashtable<String, Object>();

	static String mDefaultSeed = "CRYPTO_SEED_PLACEHOLDER";

	public static void setActivity(Activity act) {
		mAct = act;
		SsApiClient.getInstance().setApplication(act.getApplication());
	}

	public static void setQueueMessage(SSGameIServiceAPIQueueMessage q) {
		mQueueMessage = q;
	}

	/**
	 * Stores v encrypted under mDefaultSeed. If encryption throws, an empty string is stored for k.
	 */
	static void setEncryptVal(String k, String v, Hashtable<String, Object> info) {
		String eValue = "";

		try {
			eValue = CryptoUtil.encrypt(mDefaultSeed, v);
		} catch (Exception e) {
			e.printStackTrace();
		}

		info.put(k, eValue);
	}

	/**
	 * Reads the counter value from the reply on the game thread and reports it with onCounter.
	 */
	static void processCounter(boolean result, String name, Object data) {
		mQueueMessage.run(new CounterParseTask(result && data != null ? data.toString() : null, name));
	}

	public static void playerRegisterToRealm(String realm) {
		SsApiClient.getInstance().registerDevice(realm, new RegisterRealmCallback());
	}

	public static void playerRegisterToKakao(String realm, String userId, String accToken, String clientId, String sdkVer) {
		SsApiClient.getInstance().registerKakao(realm, userId, accToken, clientId, sdkVer, new RegisterKakaoCallback());
	}

	public static void playerRegisterToFacebook(String realm, String userId, String accToken, String clientId) {
		SsApiClient.getInstance().registerFacebook(realm, userId, accToken, clientId, new FacebookRegisterListener());
	}

	public static void playerGetMetaByKey(String key) {
		SsApiClient.getInstance().getMeta(key, new MetaKeyCallback(key));
	}

	public static void playerGetMetaByKakaoId(String userId, String clientId, String key, String tag) {
		SsApiClient.getInstance().getKakaoMeta(userId, clientId, key, tag, new KakaoMetaCallback(userId));
	}

	public static void playerGetMetaByFacebookId(String userId, String clientId, String key, String tag) {
		SsApiClient.getInstance().getFacebookMeta(userId, clientId, key, tag, new MetaByFacebookIdListener(userId));
	}

	public static void playerSetMetaByKey(String key, String value) {
		SsApiClient.getInstance().setMetaValue(key, value, new SetMetaCallback());
	}

	public static void playerSetMetaExtensionByKey(String key, String value, String tag, String getKey, String oper) {
		SsApiClient.getInstance().setMeta(key, value, tag, getKey, oper, new MetaExtCallback(key));
	}

	public static void playerClearMetaByKey(String key, String tag) {
		SsApiClient.getInstance().clearMeta(key, tag, new ClearMetaCallback());
	}

	public static void getCounter(String name) {
		SsApiClient.getInstance().getCounter(name, new ProcessCounterAltListener());
	}

	public static void incrementCounter(String name) {
		SsApiClient.getInstance().incrementCounter(name, new ProcessCounterListener());
	}

	public static void eventList(boolean showAll) {
		SsApiClient.getInstance().listEvents(showAll, new EventListCallback());
	}

	public static void eventApply(int eventId) {
		SsApiClient.getInstance().applyEventQuery(eventId, new ApplyCallback(eventId));
	}

	public static void sendPaymentToKakao(String userId, String clientId, String platform, String os, String price, String currency, String countryIso) {
		SsApiClient.getInstance().connectKakaoPayment(userId, clientId, platform, os, price, currency, countryIso, new PaymentCallback());
	}

	public static native void onPlayerRegisterToRealm(boolean success, boolean isNew);

	public static native void onPlayerRegisterToKakao(boolean success, boolean isNew);

	public static native void onPlayerRegisterToFacebook(boolean success, boolean isNew);

	public static native void onPlayerGetMetaByKey(boolean success, String meta);

	public static native void onPlayerGetMetaByKakaoId(boolean success, String meta, String tag);

	public static native void onPlayerGetMetaByFacebookId(boolean success, String meta, String tag);

	public static native void onPlayerSetMetaByKey(boolean success);

	public static native void onPlayerSetMetaExtensionByKey(boolean success, String meta, String tag);

	public static native void onPlayerClearMetaByKey(boolean success, String tag);

	public static native void onCounter(boolean success, String name, int value);

	public static native void onEventList(boolean success, String events);

	public static native void onEventApply(boolean success, int eventId, int count);

	public static native void onSendPaymentToKakao(boolean success);
}
