package kr.co.sysavan.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;

import kr.co.sysavan.sspatcher.DeviceUdid;
import kr.co.sysavan.sspatcher.Logger;
import kr.co.sysavan.sspatcher.ThreadExecutor;

public final class PlayerClient {

    public static final String SERVICE_URL = "https://player.service.example";
    public static final String TEST_SERVICE_URL = "https://player.service.test.example";

    private static final String LOG_TAG = "sssapi_player";
    private static final int DEFAULT_MODE = 1;

    private static Context context = null;
    /**
     * Keyed by the normalised realm, so " Main " and "main" share one client.
     */
    private static ConcurrentHashMap<String, PlayerClient> instances = new ConcurrentHashMap<String, PlayerClient>();

    /**
     * Static, so it is shared by every realm's client; registerXiaomiUser requires it to be
     * non-empty before accepting stored keys.
     */
    static String sessionKey = null;

    /**
     * Silently skips the write before initialize; commit writes synchronously, so the value is on
     * disk when this returns.
     */
    void saveString(String key, String value) {
        if (context == null)
            return;

        SharedPreferences pref = getPreferences();
        if (pref == null)
            return;

        SharedPreferences.Editor editor = pref.edit();
        if (editor == null)
            return;

        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Forwards the purchase fields as given, all as strings, and stores nothing locally.
     */
    private void requestPayment(String user_id, String client_id, String platform, String os, String price, String currency, String country_iso, ActionListener listener) {
        String url = String.format("%s/connect/kakao/payment/", baseUrl);

        FormEncodingBuilder builder = new FormEncodingBuilder();
        builder.add("user_id", user_id);
        builder.add("client_id", client_id);
        builder.add("platform", platform);
        builder.add("os", os);
        builder.add("price", price);
        builder.add("currency", currency);
        builder.add("country_iso", country_iso);

        RequestBody body = builder.build();

        Call call = SSServiceApi.request(context, url, body, new PaymentCallback(this, listener));

        call.execute(executor, new Long[0]);
    }

    private void getKakaoMeta(String user_id, String client_id, String key, String tag, TaggedListener listener) {
        String url = String.format("%s/connect/kakao/meta/", baseUrl);

        FormEncodingBuilder builder = new FormEncodingBuilder();
        builder.add("key", key);
        builder.add("user_id", user_id);
        builder.add("client_id", client_id);
        // Only a tag with non-whitespace characters is sent, and it is sent untrimmed: "  " is
        // omitted, " a " is sent as " a ". The callback always receives the raw tag.
        if (tag != null) {
            if (tag.trim().length() > 0) {
                builder.add("_tag", tag);
            }
        }

        RequestBody body = builder.build();

        Call call = SSServiceApi.request(context, url, body, new TaggedValueCallback(this, listener, tag));

        call.execute(executor, new Long[0]);

    }
    /**
     * When the public key, private key and Kakao id are all stored, the listener is called
     * synchronously on the caller's thread and no request is made.
     */
    private void registerKakaoUser(String user_id, String accessToken, String appkey, String apiVersion, KeysListener listener) {
        // auto login
        String public_key = getStoredString("SSAPI_PUBLIC_KEY");
        String private_key = getStoredString("SSAPI_PRIVATE_KEY");
        String kakao_user_id = getStoredString("SSAPI_KAKAO_USERID");

        // Both keys are shared by every login type in the realm, so keys from a plain register
        // without a stored Kakao id still trigger a new Kakao registration.
        if (public_key != null && private_key != null && kakao_user_id != null) {
            this.publicKey = public_key;
            this.privateKey = private_key;
            this.playerName = getStoredString("SSAPI_PLAYER_INFO_NAME");

            Logger.d(LOG_TAG, "Already registered. Call listener with local data, user_id=" + playerName);
            listener.onKeys();
            return;
        }

        String deviceId = getStoredString("SSAPI_DEVICE_ID");
        if (deviceId == null) {
            deviceId = DeviceUdid.getUdid(context);
            saveString("SSAPI_DEVICE_ID", deviceId);
        }

        String url = String.format("%s/connect/kakao/register/", baseUrl);

        FormEncodingBuilder builder = new FormEncodingBuilder();
        builder.add("realm", realm);
        builder.add("user_id", user_id);
        builder.add("access_token", accessToken);
        builder.add("client_id", appkey);
        // sdkver is the one field this request has that the Facebook one lacks.
        builder.add("sdkver", apiVersion);

        RequestBody body = builder.build();

        Call call = SSServiceApi.request(context, url, body, new KakaoRegisterCallback(this, user_id, listener));

        call.execute(executor, new Long[0]);
    }

    /**
     * Null arguments are left out of the form, so only supplied fields change; SetInfoCallback
     * mirrors this by updating only non-null values.
     */
    private void setInfo(String name, String email, String password, String old_password, SessionListener listener) {
        String url = String.format("%s/set_info/", baseUrl);

        FormEncodingBuilder builder = new FormEncodingBuilder();
        builder.add("private_key", privateKey);
        if (name != null)
            builder.add("name", name);
        if (email != null)
            builder.add("email", email);
        if (password != null)
            builder.add("password", password);
        if (old_password != null)
            builder.add("old_password", old_password);


        RequestBody body = builder.build();

        Call call = SSServiceApi.request(context, url, body, new SetInfoCallback(this, name, email, listener));

        call.execute(executor, new Long[0]);
    }

    /**
     * Synchronized on the client, so two concurrent Facebook registrations cannot both pass the
     * stored-key check at once.
     */
    private synchronized void registerFacebookUser(String user_id, String accessToken, String appkey, KeysListener listener) {
        if (TextUtils.isEmpty(realm))
            throw new IllegalStateException("Realm is empty");

        // auto login
        String public_key = getStoredString("SSAPI_PUBLIC_KEY");
        String private_key = getStoredString("SSAPI_PRIVATE_KEY");
        String facebook_user_id = getStoredString("SSAPI_FACEBOOK_USERID");

        // 내부 페이스북 id, public key, private key 값이 저장되어 있는 경우 정보 가져옴
        // 참고: 한 디바이스에서 여러명의 계정 관리가 필요할 경우 문제 생길 수 있음
        if (public_key != null && private_key != null && facebook_user_id != null) {
            this.publicKey = public_key;
            this.privateKey = private_key;
            this.playerName = getStoredString("SSAPI_PLAYER_INFO_NAME");

            Logger.d(LOG_TAG, "Already registered. Call listener with local data, user_id=" + playerName);
            listener.onKeys();
            return;
        }

        String deviceId = getStoredString("SSAPI_DEVICE_ID");
        if (deviceId == null) {
            deviceId = DeviceUdid.getUdid(context);
            saveString("SSAPI_DEVICE_ID", deviceId);
        }

        // Device id is created once, persisted, and reused by register, login and unregister
        // across launches.
        Logger.d(LOG_TAG, String.format("device id = %s", deviceId));

        String url = String.format("%s/connect/facebook/register/", baseUrl);

        FormEncodingBuilder builder = new FormEncodingBuilder();
        builder.add("realm", realm);
        builder.add("user_id", user_id);
        builder.add("access_token", accessToken);
        builder.add("client_id", appkey);

        RequestBody body = builder.build();

        Call call = SSServiceApi.request(context, url, body, new FacebookRegisterCallback(this, user_id, listener));

        call.execute(executor, new Long[0]);
    }

    /**
     * Identifies the player by private key, so it relies on keys already being loaded into the
     * field.
     */
    private void clearMeta(String key, String tag, EmptyListener listener) {
        String url = String.format("%s/clear_meta/", baseUrl);

        FormEncodingBuilder builder = new FormEncodingBuilder();
        builder.add("private_key", privateKey);
        builder.add("key", key);
        if (tag != null) {
            if (tag.trim().length() > 0) {
                builder.add("_tag", tag);
            }
        }

        RequestBody body = builder.build();

        Call call = SSServiceApi.request(context, url, body, new EmptyCallback(this, listener, tag));

        call.execute(executor, new Long[0]);
    }

    /**
     * Sends the credentials with the persisted device id. LoginCallback stores the returned keys
     * only when the server reports success.
     */
    private void login(String email, String password, RetryListener listener) {

        String url = String.format("%s/login/", baseUrl);

        // Generated on first use and saved so that later requests send the same id.
        String deviceId = getStoredString("SSAPI_DEVICE_ID");
        if (deviceId == null) {
            deviceId = DeviceUdid.getUdid(context);
            saveString("SSAPI_DEVICE_ID", deviceId);
        }

        FormEncodingBuilder builder = new FormEncodingBuilder();
        builder.add("realm", realm);
        builder.add("email", email);
        builder.add("password", password);
        builder.add("device_id", deviceId);
        RequestBody body = builder.build();

        Call call = SSServiceApi.request(context, url, body, new LoginCallback(this, listener));

        call.execute(executor, new Long[0]);
    }

    private void setMetaWithTag(String key, JsonValue value, String tag, String operator, String get_key, TimeoutListener listener) {
        String url = String.format("%s/set_meta/", baseUrl);

        FormEncodingBuilder builder = new FormEncodingBuilder();
        // getRaw sits inside the try, so if it throws the method returns before any request is
        // built and the listener is not called.
        try {
            builder.add("value", value.getRaw());
            builder.add("private_key", privateKey);
            builder.add("key", key);
            if (tag != null) {
                if (tag.trim().length() > 0) {
                    builder.add("_tag", tag);
                }
            }

            // The reply key defaults to key and is replaced by a non-blank get_key: key "gold",
            // get_key "total" sends key=gold, getkey=total, and the callback gets "total".
            if (get_key != null) {
                if (get_key.trim().length() > 0) {
                    key = get_key;
                }
            }
            // operator is forwarded only when non-blank, letting the server apply it instead of a
            // plain overwrite.
            if (operator != null) {
                if (operator.trim().length() > 0) {
                    builder.add("operator", operator);
                }
            }

            builder.add("getkey", key);
        }
        catch (Exception e) {
            // TODO
            // JsonValue 포맷 에러 처리 추가
            return;
        }

        // Captures key after any get_key replacement, so the callback matches the getkey sent.
        final String fkey = key;
        RequestBody body = builder.build();
        Call call = SSServiceApi.request(context, url, body, new SetMetaCallback(this, listener, fkey, tag));
        call.execute(executor, new Long[0]);
    }

    /**
     * Same endpoint as setMetaWithTag but with no tag, operator or getkey, and a different
     * callback.
     */
    private void setMeta(String key, JsonValue value, ExpiryListener listener) {
        String url = String.format("%s/set_meta/", baseUrl);

        FormEncodingBuilder builder = new FormEncodingBuilder();
        try {
            String json_str = value.getRaw();
            builder.add("value", json_str);
            builder.add("private_key", privateKey);
            builder.add("key", key);
        }
        catch (Exception e) {
            // TODO
            // JsonValue 포맷 에러 처리 추가
            return;
        }

        RequestBody body = builder.build();

        Call call = SSServiceApi.request(context, url, body, new SetValueCallback(this, listener));

        call.execute(executor, new Long[0]);
    }

    /**
     * Uses GET with a null body. publicKey is formatted into the query string as it is, and key
     * is URI-encoded.
     */
    private void getMeta(String key, ValueListener listener) {
        String url = String.format("%s/get_meta?public_key=%s&key=%s", baseUrl, publicKey, Uri.encode(key));

        Call call = SSServiceApi.request(context, url, null, new ValueCallback(this, listener));

        call.execute(executor, new Long[0]);
    }

    /**
     * Locale.US keeps lowercasing independent of the device locale, so realm names map to the same
     * key everywhere.
     */
    static private String normalize(final String value) {
        if (value == null)
            return null;

        return value.trim().toLowerCase(Locale.US);
    }

    private synchronized void setExecutor(ThreadPoolExecutor c) {
        executor = c;
    }

    private void setBaseUrl(String url) {
        baseUrl = url;
    }

    private void getInfo(CompletionListener listener) {
        // Uses the publicKey field, not getPublicKey, so it needs a prior register or login to
        // have filled it.
        String url = String.format("%s/get_info?public_key=%s", baseUrl, publicKey);

        Call call = SSServiceApi.request(context, url, null, new GetInfoCallback(this, listener));

        call.execute(executor, new Long[0]);
    }

    /**
     * Needs only the two stored keys, so a previous Kakao, Facebook or device registration in this
     * realm all satisfy it.
     */
    private void register(KeysListener listener) {
        // auto login
        String public_key = getStoredString("SSAPI_PUBLIC_KEY");
        String private_key = getStoredString("SSAPI_PRIVATE_KEY");

        if (public_key != null && private_key != null) {
            this.publicKey = public_key;
            this.privateKey = private_key;
            this.playerName = getStoredString("SSAPI_PLAYER_INFO_NAME");

            Logger.d(LOG_TAG, "Already registered. Call listener with local data, user_id=" + playerName);
            listener.onKeys();
            return;
        }

        String deviceId = getStoredString("SSAPI_DEVICE_ID");
        if (deviceId == null) {
            deviceId = DeviceUdid.getUdid(context);
            saveString("SSAPI_DEVICE_ID", deviceId);
        }

        String url = String.format("%s/register/", baseUrl);

        FormEncodingBuilder builder = new FormEncodingBuilder();
        builder.add("realm", realm);
        builder.add("device_id", deviceId);

        RequestBody body = builder.build();

        // PlayerKeysCallback receives the new keys for this client.
        Call call = SSServiceApi.request(context, url, body, new PlayerKeysCallback(this, listener));

        call.execute(executor, new Long[0]);
    }

    private void unregister(LogoutListener listener) {
        String url = String.format("%s/unregister/", baseUrl);

        String deviceId = getStoredString("SSAPI_DEVICE_ID");
        if (deviceId == null) {
            deviceId = DeviceUdid.getUdid(context);
            saveString("SSAPI_DEVICE_ID", deviceId);
        }

        FormEncodingBuilder builder = new FormEncodingBuilder();
        // Authenticated by private key plus device id; ClearKeysCallback handles the reply.
        builder.add("private_key", privateKey);
        builder.add("device_id", deviceId);

        RequestBody body = builder.build();

        Call call = SSServiceApi.request(context, url, body, new ClearKeysCallback(this, listener));

        call.execute(executor, new Long[0]);
    }

    /**
     * Identifies the player by Facebook user id and app key rather than by private key, so it
     * works without local keys.
     */
    private void getFacebookMeta(String facebook_user_id, String appkey, String key, String tag, TaggedListener listener) {
        String url = String.format("%s/connect/facebook/meta/", baseUrl);

        FormEncodingBuilder builder = new FormEncodingBuilder();
        builder.add("key", key);
        builder.add("user_id", facebook_user_id);
        builder.add("client_id", appkey);
        if (tag != null) {
            if (tag.trim().length() > 0) {
                builder.add("_tag", tag);
            }
        }

        RequestBody body = builder.build();

        Call call = SSServiceApi.request(context, url, body, new TaggedJsonCallback(this, listener, tag));

        call.execute(executor, new Long[0]);
    }

    // Xiaomi 로그인 지원
    // 한 디바이스에서 여러명의 계정 관리를 지원하지 않음
    private synchronized void registerXiaomiUser(String appkey, String xiaomi_user_id, String session_string, KeysListener listener) {
        if (TextUtils.isEmpty(realm))
            throw new IllegalStateException("Realm is empty");

        // auto login
        String public_key = getStoredString("SSAPI_PUBLIC_KEY");
        String private_key = getStoredString("SSAPI_PRIVATE_KEY");

        // The stored keys alone are not enough here: the shared in-memory sessionKey must also be
        // set.
        if (public_key != null && private_key != null && !TextUtils.isEmpty(sessionKey)) {
            this.publicKey = public_key;
            this.privateKey = private_key;
            this.playerName = getStoredString("SSAPI_PLAYER_INFO_NAME");

            Logger.d(LOG_TAG, "Already registered. Call listener with local data, user_id=" + playerName);
            listener.onKeys();
            return;
        }

        String deviceId = getStoredString("SSAPI_DEVICE_ID");
        if (deviceId == null) {
            deviceId = DeviceUdid.getUdid(context);
            saveString("SSAPI_DEVICE_ID", deviceId);
        }

        Logger.d(LOG_TAG, String.format("device id = %s", deviceId));

        String url = String.format("%s/connect/xiaomi/register/", baseUrl);

        FormEncodingBuilder builder = new FormEncodingBuilder();
        builder.add("realm", realm);
        // The Xiaomi endpoint uses its own field names (user_uid, session_string, app_id).
        builder.add("user_uid", xiaomi_user_id);
        builder.add("session_string", session_string);
        builder.add("app_id", appkey);

        RequestBody body = builder.build();

        Call call = SSServiceApi.request(context, url, body, new XiaomiRegisterCallback(this, xiaomi_user_id, appkey, session_string, listener));

        call.execute(executor, new Long[0]);
    }

    /**
     * These values equal the literals used in the register methods, so a rename must change both.
     */
    static final String PUBLIC_KEY = "SSAPI_PUBLIC_KEY";
    static final String PRIVATE_KEY = "SSAPI_PRIVATE_KEY";
    static final String PLAYER_NAME = "SSAPI_PLAYER_INFO_NAME";
    static final String KAKAO_USERID = "SSAPI_KAKAO_USERID";
    static final String FACEBOOK_USERID = "SSAPI_FACEBOOK_USERID";

    private PlayerClient(final String name) {
        realm = name;

        setBaseUrl(SERVICE_URL);

        // In debug mode each realm gets its own named thread, e.g. "sssapi_player_main"; otherwise
        // all realms share SSServiceApi.threadPool.
        if (SSServiceApi.debugMode) {
            // Use individual thread for each realm if debugging
            final String threadName = LOG_TAG + "_" + realm;
            setExecutor(new ThreadExecutor(threadName));
        } else {
            setExecutor(SSServiceApi.threadPool);
        }
    }

    /**
     * Falls back to preferences without caching the result in the field, so each call after a
     * restart rereads storage until a callback sets privateKey.
     */
    public final synchronized String getPrivateKey() {
        if (privateKey != null)
            return privateKey;

        return getStoredString(PRIVATE_KEY);
    }

    /**
     * Unlike saveString, this does not check context, so it needs initialize to have run.
     */
    private String getStoredString(String key) {
        SharedPreferences pref = getPreferences();
        if (pref != null)
            return pref.getString(key, null);
        else
            return null;
    }

    public final synchronized String getPublicKey() {
        if (publicKey != null)
            return publicKey;

        return getStoredString(PUBLIC_KEY);
    }

    public final synchronized String getRealm() {
        return realm;
    }

    String playerName = null;
    String email = null;

    String publicKey = null;
    String privateKey = null;
    final String realm;

    /**
     * SSAPI_DEVICE_ID is kept, so the device identity survives a logout and a later register sends
     * the same id.
     */
    private synchronized void clearCredentials() {
        removePref(PUBLIC_KEY);
        removePref(PRIVATE_KEY);
        removePref("SSAPI_REALM");
        removePref(PLAYER_NAME);

        removePref(KAKAO_USERID);
        removePref(FACEBOOK_USERID);

        publicKey = null;
        privateKey = null;
        playerName = null;
        email = null;
    }

    private synchronized String getPlayerName() {
        if (playerName != null)
            return playerName;

        return getStoredString(PLAYER_NAME);
    }

    /**
     * Opens an editor only when the key exists, avoiding a disk write for absent keys.
     */
    private void removePref(String key) {
        if (context == null)
            return;

        SharedPreferences pref = getPreferences();
        if (pref == null)
            return;

        if (pref.contains(key)) {
            SharedPreferences.Editor editor = pref.edit();
            if (editor == null)
                return;
            editor.remove(key);
            editor.commit();
        }
    }

    /**
     * 사용자 데이터를 저장하기 위한 SharedPreference를 리턴합니다.
     */
    private SharedPreferences getPreferences() {
        // getInstance never creates a client with an empty realm, so this only trips if that path
        // is bypassed.
        if (TextUtils.isEmpty(this.realm))
            throw new IllegalStateException("Developer bug");

        // Realm "main" gives the file "SSApiPlayerPref_main".
        String prefName = "SSApiPlayerPref_" + this.realm;

        // One private file per realm, so keys for different realms never mix.
        SharedPreferences pref = PlayerClient.context.getSharedPreferences(prefName, Context.MODE_PRIVATE);

        return pref;

    }

    private String baseUrl = null;
    /**
     * Assigned once in the constructor through the synchronized setExecutor; every request's
     * call.execute runs on it.
     */
    ThreadPoolExecutor executor = null;


    /**
     * Returns null for a null, empty or whitespace-only realm, because normalize(" ") gives "",
     * which is never cached.
     */
    public static synchronized PlayerClient getInstance(String realm) {
        realm = normalize(realm);

        PlayerClient api = realm == null ? null : instances.get(realm);

        if (api == null) {

            if (TextUtils.isEmpty(realm) == false) {
                api = new PlayerClient(realm);

                instances.put(realm, api);
            }
        }

        return api;
    }

    /**
     * Initialize.
     *
     * @param c
     *            Android context
     */
    public static synchronized void initialize(Context c) {
        // Only the first call has an effect; later contexts are ignored. The application context
        // is kept so that no Activity is retained.
        if (context == null) {
            // Context 객체 저장
            context = c.getApplicationContext();

            // Library 초기화
            SSServiceApi.init(context);

            // Save initial version if not saved yet.
            int savedVersion = SSServiceApi.getSavedVersion("player");
            // The "player" version is recorded only if none is saved yet, so an existing saved
            // version is never overwritten here.
            if (savedVersion <= 0) {
                SSServiceApi.saveVersion("player");
            }
        }
    }
}
