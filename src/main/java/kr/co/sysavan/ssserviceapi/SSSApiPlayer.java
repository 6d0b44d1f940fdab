/*
 * Manages one player account per realm against a remote player API. inst returns one cached
 * instance per normalized realm, and each public call builds form or query parameters, hands an
 * SSSApiHttpRequestTask to the instance executor, and reports the outcome through a matching
 * listener interface. initialize must run first, because gContext is the only source of the
 * per-realm SharedPreferences and the device id. Credentials are kept twice: in instance fields
 * and in the realm's preferences file. Register and login replies write both, and the getters fall
 * back to the file when a field is null. Calls that sign requests read mPrivateKey or mPublicKey
 * directly, so a register or login call must have filled them earlier in the same process.
 */
package kr.co.sysavan.ssserviceapi;

import kr.co.sysavan.sspatcher.Logger;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;

import kr.co.sysavan.sspatcher.SSOneThreadExecutor;
import kr.co.sysavan.sspatcher.SSWebLog;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * API 서버 접속 플레이어에 대한 API를 제공하는 클래스이다.
 * 
 * 서비스 API를 사용하기 위해서는 서버에 플레이어 정보를 등록해야 하고, 등록된
 * 플레이어 정보를 이용해서 API를 사용할 수 있다.  이 클래스의 inst 메서드를 통해서 플레이어
 * 관리에 대한 API를 사용할 수 있다.
 */
public class SSSApiPlayer {

	/**
	 * Instance cache keyed by the trimmed, lowercased realm, so " Game" and "game" share one
	 * SSSApiPlayer; entries are only ever added, never removed.
	 */
	private static ConcurrentHashMap<String, SSSApiPlayer> gRealm2SSApiPlayer = new ConcurrentHashMap<String, SSSApiPlayer>();	
	/**
	 * Default base URL assigned in the constructor; setUrl can replace it per instance.
	 */
	public static final String SSSAPI_PLAYER_URL = "https://player.service.example";
	public static final String SSSAPI_PLAYER_TEST_URL = "http://player.service.test.example";
	
	private static final String TAG = "sssapi_player";
	/**
	 * Application context stored once by initialize; every preference and device-id access goes
	 * through it, and setPrefString and clearPref skip their work while it is null.
	 */
	private static Context gContext = null; 
	/**
	 * Static and held in memory only: set after a successful Xiaomi registration and tested by
	 * playerRegisterToXiaomi, so after a process restart that call contacts the server again even
	 * when keys are stored.
	 */
	private static String gXiaomiSessionID = null;
	
	/**
	 * Recorded in SSServiceApi under the name "player" by initialize when the stored number is
	 * lower.
	 */
	private final static int SSSAPI_PLAYER_FOR_ANDROID_VERSION = 1;
	
	private String mPublicKey = null;
	private String mPrivateKey = null;
	private String mPlayerName = null;
	private String mPlayerEmail = null;
	/**
	 * Normalized realm fixed at construction; it names the preferences file and is sent as the
	 * "realm" parameter.
	 */
	private final String mRealm;
	
	/**
	 * Base that every endpoint path is appended to, for example base + "/register/".
	 */
	private String mUrl = null;
	
	/**
	 * Executor each request task is handed to; package-visible and replaceable through
	 * setThreadPoolExecutor.
	 */
	ThreadPoolExecutor mTaskExecutor;
	
	/**
	 * Called only by inst, with a non-empty normalized realm.
	 * SSServiceApi.config_UseSeperateThreadPool decides between a dedicated SSOneThreadExecutor
	 * named after the realm and the shared SSServiceApi.gCommonTaskExecutor.
	 */
	private SSSApiPlayer(String realm) {
		mRealm = realm;
		mUrl = SSSApiPlayer.SSSAPI_PLAYER_URL;
		
		if(SSServiceApi.config_UseSeperateThreadPool)
			setThreadPoolExecutor(new SSOneThreadExecutor("sssapi_player_" + mRealm));
		else
			setThreadPoolExecutor(SSServiceApi.gCommonTaskExecutor);
	}

	/**
	 * Affects only requests started after the swap, since each method reads mTaskExecutor at the
	 * moment it calls execute.
	 */
	synchronized void setThreadPoolExecutor(ThreadPoolExecutor theExecuter) {
		mTaskExecutor = theExecuter;
	}

	/**
	 * Static and synchronized, so two threads cannot create two instances for the same realm. An
	 * empty or all-blank realm trims to "" and yields null with nothing cached; inst(" Game ") and
	 * inst("game") return the same object.
	 */
	synchronized public static SSSApiPlayer inst(String realm) {
		realm = safeRealm(realm);
		SSSApiPlayer rr = gRealm2SSApiPlayer.get(realm);
		if (rr == null) {
			if (TextUtils.isEmpty(realm))
				rr = null;
			else {
				rr = new SSSApiPlayer(realm);
				gRealm2SSApiPlayer.put(realm, rr);
			}
		}
		return rr;
	}

	/**
	 * The first call stores the application context and initializes SSServiceApi; later calls
	 * return at once, even with a different context. It must precede any call that reads
	 * preferences or the device id.
	 */
	synchronized static public void initialize(Context context) {

		if (gContext != null)
			return;
		
		gContext = context.getApplicationContext();
		SSServiceApi.initialize(gContext);
		
		// Only raises the stored version, never lowers it: a stored 0 becomes 1, while a stored 2
		// stays 2.
		int prevVer = SSServiceApi.getLastVersionSSSApiForAndroid("player");
        if (prevVer < SSSAPI_PLAYER_FOR_ANDROID_VERSION)
        	SSServiceApi.setLastVersionSSSApiForAndroid("player", SSSAPI_PLAYER_FOR_ANDROID_VERSION);
        
	}

	/**
	 * Locale.US makes lowercasing independent of the device locale, so "TITLE" becomes "title" on
	 * every device.
	 */
	private static String safeRealm(String realm) {
		if (realm == null) {
			return null;
		}
		realm = realm.trim().toLowerCase(Locale.US);
		return realm;
	}
	
	/**
	 * 현재 플레이어 로그아웃 처리한다.
	 */
	synchronized public void playerLogout() {
		// Removes the stored keys, realm, name and connect user ids, so the next register call
		// goes to the server; the cached device id is kept and is reused afterwards.
		clearPref("SSAPI_PUBLIC_KEY");
		clearPref("SSAPI_PRIVATE_KEY");
		clearPref("SSAPI_REALM");
		clearPref("SSAPI_PLAYER_INFO_NAME");
		clearPref("SSAPI_KAKAO_USERID");
		clearPref("SSAPI_FACEBOOK_USERID");
		
		// Fields are cleared as well, because the getters prefer a non-null field over the stored
		// value.
		mPublicKey = null;
		mPrivateKey = null;
		mPlayerName = null;
		mPlayerEmail = null;
	}

	/**
	 * 현재 플레이어 public key 값을 반환한다.
	 */
	synchronized public String getPublicKey() {
		// The stored value is returned without being copied into mPublicKey, so methods that read
		// the field directly, such as playerGetInfo, still see null until a register or login call
		// fills it.
		if (mPublicKey == null)
			return getPrefString("SSAPI_PUBLIC_KEY", null);
		else
			return mPublicKey;
	}

	/**
	 * 현재 플레이어 private key 값을 반환한다.
	 */
	synchronized public String getPrivateKey() {
		// Same fallback as getPublicKey; the signing calls read mPrivateKey itself, not this
		// getter.
		if (mPrivateKey == null)
			return getPrefString("SSAPI_PRIVATE_KEY", null);
		else
			return mPrivateKey;
	}

	/**
	 * 현재 플레이어 이름을 반환한다.
	 */
	synchronized public String getPlayerName() {

		// May return a name cached by playerGetInfo or playerSetInfo that was never written to
		// preferences.
		if (mPlayerName == null)
			return getPrefString("SSAPI_PLAYER_INFO_NAME", null);
		else
			return mPlayerName;
	}

	/**
	 * 현재 플레이어 realm 값을 반환한다.
	 */
	public synchronized String getRealm() {
		return mRealm;
	}

	/**
	 * 페이스북을 이용한 플레이어 등록 정보로 플레이어 정보를 api 서버에 등록한다.
	 * 
	 * @param userId 페이스북 사용자 고유 아이디. 
	 * @param accToken 페이스북 인증 토큰.
	 * @param clientId 페이스북 클라이언트 아이디.
	 * @param listener
	 */
	synchronized public void playerRegisterToFacebook(final String userId, final String accToken, final String clientId,
			final OnSSSApiPlayerRegisterListener listener) {
		// Throws before any preference read or network use.
		if (TextUtils.isEmpty(mRealm)) {
			throw new IllegalStateException("Realm is empty");
		}

		String pubKey = getPrefString("SSAPI_PUBLIC_KEY", null);
		String priKey = getPrefString("SSAPI_PRIVATE_KEY", null);
		String localUserId = getPrefString("SSAPI_FACEBOOK_USERID", null);
		
		// Local reuse needs both keys and a stored Facebook user id. A device that registered only
		// through playerRegister has the keys but no such id, and so registers again here.
		if (pubKey != null && priKey != null && localUserId != null) {
			mPublicKey = pubKey;
			mPrivateKey = priKey;
			mPlayerName = getPrefString("SSAPI_PLAYER_INFO_NAME", null);
			
			Logger.d(TAG, "Already registered. Call listener with local data, user_id=" + mPlayerName);
			
			// Reports success synchronously on the caller's thread with isNew false; no request is
			// sent.
			listener.onSSSApiPlayerRegistered(true, false);
			
		} else {
		
			// The device id is derived once and cached in the realm's preferences so later
			// requests send the same value; on this path it is only logged, not sent.
			String udid = getPrefString("SSAPI_DEVICE_ID", null);
			if (udid == null) {
				udid = SSWebLog.getUDID(gContext.getApplicationContext());
				setPrefString("SSAPI_DEVICE_ID", udid);
			}
	
			Logger.d(TAG, String.format("device id = %s", udid));
			
			String url = "";
			List<NameValuePair> nameValuePairs = null;
			try {
				// With base B the endpoint is B + "/connect/facebook/register/"; four parameters
				// identify the social account.
				url = String.format("%s/connect/facebook/register/", mUrl);
				nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("realm", mRealm));
				nameValuePairs.add(new BasicNameValuePair("user_id", userId));
				nameValuePairs.add(new BasicNameValuePair("access_token", accToken));
				nameValuePairs.add(new BasicNameValuePair("client_id", clientId));
			} catch (Exception e) {
			}
			
			// A new task for each call; setParam supplies the URL, the form pairs and the handler,
			// and execute hands the task to mTaskExecutor.
			SSSApiHttpRequestTask up = new SSSApiHttpRequestTask(gContext);
			up.setParam(url, nameValuePairs, new SSSApiHttpRequestTask.ResponseHandler() {
				@Override
				public void handleResponse(boolean succ, String result) {
					// Success needs both the transport flag and a body that parses as a JSON
					// object. optString yields "" for missing fields, so a reply without keys
					// still counts as success and stores empty strings.
					if (succ && result != null) {
						JSONObject json = null;
						boolean isNew = false;
						
						try {
							json = new JSONObject(result);
							mPublicKey = json.optString("public_key");
							mPrivateKey = json.optString("private_key");
							mPlayerName = json.optString("name");
							String serverSideRealm = json.optString("realm");
							// A realm mismatch is only logged; the local mRealm is what gets
							// stored.
							if (!mRealm.equals(serverSideRealm)) {
								Log.e(TAG, "Realm is different [" + mRealm + "] != [" + serverSideRealm + "]");
							}
							isNew = json.optBoolean("new");
						} catch (JSONException e) {
							// Only the JSONObject constructor can throw here, because the opt
							// methods do not, so on this path the fields keep their previous
							// values and the failure callback below runs.
							json = null;
							e.printStackTrace();
						}
						
						if (json != null) {
							// Written only after the whole reply has parsed; the Facebook user id
							// stored last is what lets the next call take the local reuse path.
							setPrefString("SSAPI_PUBLIC_KEY", mPublicKey);
							setPrefString("SSAPI_PRIVATE_KEY", mPrivateKey);
							setPrefString("SSAPI_REALM", mRealm);
							setPrefString("SSAPI_PLAYER_INFO_NAME", mPlayerName);
							setPrefString("SSAPI_FACEBOOK_USERID", userId);
							listener.onSSSApiPlayerRegistered(true, isNew);
							return;
						}
						
					}
					// Reached on transport failure, a null body or unparsable JSON; isNew is false
					// in every failure.
					listener.onSSSApiPlayerRegistered(false, false);
				}
			});
	
			up.execute(mTaskExecutor, new Long[] {});
		}

	}
	

	/**
	 * 카카오톡을 이용한 플레이어 등록 정보로 플레이어 정보를 api 서버에 등록한다.
	 * 
	 * @param userId 카카오톡 사용자 고유 아이디. 
	 * @param accToken 카카오톡 인증 토큰.
	 * @param clientId 카카오톡 클라이언트 아이디.
	 * @param sdkVer 카카오톡 SDK 버전.
	 * @param listener
	 */
	public void playerRegisterToKakao(final String userId, final String accToken, final String clientId, final String sdkVer, 
										final OnSSSApiPlayerRegisterListener listener) {

		// Same local reuse test as playerRegisterToFacebook, but keyed on the stored Kakao user
		// id.
		String pubKey = getPrefString("SSAPI_PUBLIC_KEY", null);
		String priKey = getPrefString("SSAPI_PRIVATE_KEY", null);
		String localUserId = getPrefString("SSAPI_KAKAO_USERID", null);
		
		if (pubKey != null && priKey != null && localUserId != null) {
			mPublicKey = pubKey;
			mPrivateKey = priKey;
			mPlayerName = getPrefString("SSAPI_PLAYER_INFO_NAME", null);
			
			Logger.d(TAG, "Already registered. Call listener with local data, user_id=" + mPlayerName);
			
			listener.onSSSApiPlayerRegistered(true, false);
			
		} else {
			String udid = getPrefString("SSAPI_DEVICE_ID", null);
			if (udid == null) {
				udid = SSWebLog.getUDID(gContext.getApplicationContext());
				setPrefString("SSAPI_DEVICE_ID", udid);
			}
	
			String url = "";
			List<NameValuePair> nameValuePairs = null;
			try {
				// Endpoint B + "/connect/kakao/register/"; sdkVer adds a fifth parameter,
				// "sdkver", beyond the Facebook set.
				url = String.format("%s/connect/kakao/register/", mUrl);
				nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("realm", mRealm));
				nameValuePairs.add(new BasicNameValuePair("user_id", userId));
				nameValuePairs.add(new BasicNameValuePair("access_token", accToken));
				nameValuePairs.add(new BasicNameValuePair("client_id", clientId));
				nameValuePairs.add(new BasicNameValuePair("sdkver", sdkVer));
			} catch (Exception e) {
			}
			
			SSSApiHttpRequestTask up = new SSSApiHttpRequestTask(gContext);
			up.setParam(url, nameValuePairs, new SSSApiHttpRequestTask.ResponseHandler() {
				@Override
				public void handleResponse(boolean succ, String result) {
					// Same reply handling as the Facebook variant, but the Kakao user id is stored
					// instead.
					if (succ && result != null) {
						JSONObject json = null;
						boolean isNew = false;
						
						try {
							json = new JSONObject(result);
							mPublicKey = json.optString("public_key");
							mPrivateKey = json.optString("private_key");
							mPlayerName = json.optString("name");
							String serverSideRealm = json.optString("realm");
							if (!mRealm.equals(serverSideRealm)) {
								Log.e(TAG, "Realm is different [" + mRealm + "] != [" + serverSideRealm + "]");
							}
							isNew = json.optBoolean("new");
						} catch (JSONException e) {
							json = null;
							e.printStackTrace();
						}
						
						if (json != null) {
							setPrefString("SSAPI_PUBLIC_KEY", mPublicKey);
							setPrefString("SSAPI_PRIVATE_KEY", mPrivateKey);
							setPrefString("SSAPI_REALM", mRealm);
							setPrefString("SSAPI_PLAYER_INFO_NAME", mPlayerName);
							// The stored Kakao id is what the reuse test above checks on the next
							// call.
							setPrefString("SSAPI_KAKAO_USERID", userId);
							listener.onSSSApiPlayerRegistered(true, isNew);
							return;
						}
						
					}
					listener.onSSSApiPlayerRegistered(false, false);
				}
			});
	
			up.execute(mTaskExecutor, new Long[] {});
			
		}
	}

	/**
	 * 샤오미를 이용한 플레이어 등록 정보로 플레이어 정보를 api 서버에 등록한다.
	 * 
	 * @param appId 샤오미 앱 아이디
	 * @param uid 샤오미 계정아이디
	 * @param sessionId 샤오미 계정의 세션 아이디 
	 * @param listener
	 */
    synchronized public void playerRegisterToXiaomi(final String appId, final String uid, final String sessionId, 
                                                    final OnSSSApiPlayerRegisterListener listener) {
        // Throws before any preference read or network use.
        if (TextUtils.isEmpty(mRealm)) {
            throw new IllegalStateException("Realm is empty");
        }

        String pubKey = getPrefString("SSAPI_PUBLIC_KEY", null);
        String priKey = getPrefString("SSAPI_PRIVATE_KEY", null);

        // Reuse depends on gXiaomiSessionID, which only a successful reply in this process sets,
        // not on a stored user id; the SSAPI_XIAOMI_* values written below are not read back here.
        if (pubKey != null &&priKey != null && !TextUtils.isEmpty(gXiaomiSessionID)) {
            mPublicKey = pubKey;
            mPrivateKey = priKey;
            mPlayerName = getPrefString("SSAPI_PLAYER_INFO_NAME", null);

            Logger.d(TAG, "Already registered. Call listener with local data, user_id=" + mPlayerName);

            listener.onSSSApiPlayerRegistered(true, false);
        } else {

            String udid = getPrefString("SSAPI_DEVICE_ID", null);
            if (udid == null) {
                udid = SSWebLog.getUDID(gContext.getApplicationContext());
                setPrefString("SSAPI_DEVICE_ID", udid);
            }

            Logger.d(TAG, String.format("device id = %s", udid));

            String url = "";
            List<NameValuePair> nameValuePairs = null;
            try {
                // Endpoint B + "/connect/xiaomi/register/".
                url = String.format("%s/connect/xiaomi/register/", mUrl);
                nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("realm", mRealm));
                // The server parameter names differ from the Java names: uid is sent as user_uid
                // and sessionId as session_string.
                nameValuePairs.add(new BasicNameValuePair("user_uid", uid));
                nameValuePairs.add(new BasicNameValuePair("session_string", sessionId));
                nameValuePairs.add(new BasicNameValuePair("app_id", appId));
            } catch (Exception e) {
            }

            SSSApiHttpRequestTask up = new SSSApiHttpRequestTask(gContext);
            up.setParam(url, nameValuePairs, new SSSApiHttpRequestTask.ResponseHandler() {
                @Override
                public void handleResponse(boolean succ, String result) {
                    if (succ && result != null) {
                        JSONObject json = null;
                        boolean isNew = false;

                        try {
                            json = new JSONObject(result);
                            mPublicKey = json.optString("public_key");
                            mPrivateKey = json.optString("private_key");
                            mPlayerName = json.optString("name");
                            String serverSideRealm = json.optString("realm");
                            if (!mRealm.equals(serverSideRealm)) {
                                Log.e(TAG, "Realm is different [" + mRealm + "] != [" + serverSideRealm + "]");
                            }
                            isNew = json.optBoolean("new");
                        } catch (JSONException e) {
                            json = null;
                            e.printStackTrace();
                        }

                        if (json != null) {
                            setPrefString("SSAPI_PUBLIC_KEY", mPublicKey);
                            setPrefString("SSAPI_PRIVATE_KEY", mPrivateKey);
                            setPrefString("SSAPI_REALM", mRealm);
                            setPrefString("SSAPI_PLAYER_INFO_NAME", mPlayerName);
                            // User uid, app id and session id are stored besides the common
                            // credentials.
                            setPrefString("SSAPI_XIAOMI_USERUID", uid);
                            setPrefString("SSAPI_XIAOMI_APPID", appId);
                            setPrefString("SSAPI_XIAOMI_SESSIONID", sessionId);
                            
                            // Setting the static session id after the preferences are written is
                            // what lets later calls in this process take the local reuse path.
                            gXiaomiSessionID = sessionId;

                            listener.onSSSApiPlayerRegistered(true, isNew);
                            return;
                        }

                    }
                    listener.onSSSApiPlayerRegistered(false, false);
                }
            });

            up.execute(mTaskExecutor, new Long[]{});
        }

    }
    
	/**
	 * One preferences file per realm, named "SSApiPlayerPref_" + realm, so realm "game" uses
	 * "SSApiPlayerPref_game" and credentials of different realms never mix. The file is opened in
	 * private mode.
	 */
	private SharedPreferences getPreferenceByRealm() {
		if (TextUtils.isEmpty(mRealm))
			throw new IllegalStateException("Developer bug");

		String PREF_NAME = "SSApiPlayerPref_" + mRealm;
		SharedPreferences pref = gContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		return pref;
	}

	/**
	 * Goes through getPreferenceByRealm and so depends on gContext having been set by initialize.
	 */
	private String getPrefString(String key, String defVal) {
		SharedPreferences pref = getPreferenceByRealm();
		if (pref != null)
			return pref.getString(key, defVal);
		else
			return defVal;
	}

	/**
	 * Removes and commits only when the key exists, so absent keys cost no write; commit writes
	 * synchronously on the calling thread.
	 */
	private void clearPref(String key) {
		if (gContext != null) {
			SharedPreferences pref = getPreferenceByRealm();
			if (pref != null && pref.contains(key)) {
				SharedPreferences.Editor edit = pref.edit();
				if (edit != null) {
					edit.remove(key);
					edit.commit();
				}
			}
		}
	}

	/**
	 * Android treats putString with a null value like remove, so the null writes in
	 * playerUnRegister clear those entries.
	 */
	private void setPrefString(String key, String val) {
		if (gContext != null) {
			SharedPreferences pref = getPreferenceByRealm();
			if (pref != null) {
				SharedPreferences.Editor edit = pref.edit();
				if (edit != null) {
					edit.putString(key, val);
					edit.commit();
				}
			}
		}
	}

	/**
	 * api 서버에 플레이어 정보를 등록한다.
	 * 
	 * @param listener
	 */
	public void playerRegister(final OnSSSApiPlayerRegisterListener listener) {
		// Reuse needs only the two stored keys, so any earlier registration or login in this
		// realm, including a social one, satisfies it.
		String pubKey = getPrefString("SSAPI_PUBLIC_KEY", null);
		String priKey = getPrefString("SSAPI_PRIVATE_KEY", null);
		
		if (pubKey != null && priKey != null) {
			mPublicKey = pubKey;
			mPrivateKey = priKey;
			mPlayerName = getPrefString("SSAPI_PLAYER_INFO_NAME", null);
			
			Logger.d(TAG, "Already registered. Call listener with local data, user_id=" + mPlayerName);
			
			listener.onSSSApiPlayerRegistered(true, false);
			
		} else {
		
			String udid = getPrefString("SSAPI_DEVICE_ID", null);
			if (udid == null) {
				udid = SSWebLog.getUDID(gContext.getApplicationContext());
				setPrefString("SSAPI_DEVICE_ID", udid);
			}

			String url = "";
			List<NameValuePair> nameValuePairs = null;
			try {
				// Anonymous registration: only the realm and the device id identify the player.
				url = String.format("%s/register/", mUrl);
				nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("realm", mRealm));
				nameValuePairs.add(new BasicNameValuePair("device_id", udid));
			} catch (Exception e) {
			}
			
			SSSApiHttpRequestTask up = new SSSApiHttpRequestTask(gContext);
			up.setParam(url, nameValuePairs, new SSSApiHttpRequestTask.ResponseHandler() {
				@Override
				public void handleResponse(boolean succ, String result) {
					if (succ && result != null) {
						JSONObject json = null;
						boolean isNew = false;
						
						try {
							json = new JSONObject(result);
							mPublicKey = json.optString("public_key");
							mPrivateKey = json.optString("private_key");
							mPlayerName = json.optString("name");
							String serverSideRealm = json.optString("realm");
							if (!mRealm.equals(serverSideRealm)) {
								Log.e(TAG, "Realm is different [" + mRealm + "] != [" + serverSideRealm + "]");
							}
							isNew = json.optBoolean("new");
						} catch (JSONException e) {
							json = null;
							e.printStackTrace();
						}
						
						// Stores no connect user id, so the social register calls still go to the
						// server later.
						if (json != null) {
							setPrefString("SSAPI_PUBLIC_KEY", mPublicKey);
							setPrefString("SSAPI_PRIVATE_KEY", mPrivateKey);
							setPrefString("SSAPI_REALM", mRealm);
							setPrefString("SSAPI_PLAYER_INFO_NAME", mPlayerName);
							listener.onSSSApiPlayerRegistered(true, isNew);
							return;
						}
						
					}
					listener.onSSSApiPlayerRegistered(false, false);
				}
			});
	
			up.execute(mTaskExecutor, new Long[] {});


		}

	}

	/**
	 * api 서버에 등록된 플레이어 정보를 삭제한다.
	 * 
	 * @param listener
	 */
	public void playerUnRegister(final OnSSSApiPlayerUnRegisterListener listener) {

		// No local short-cut here; the request always goes out and is signed with the mPrivateKey
		// field, which only a register or login call in this process sets.
		String url = "";
		List<NameValuePair> nameValuePairs = null;
		try {
			url = String.format("%s/unregister/", mUrl);
			String udid = getPrefString("SSAPI_DEVICE_ID", null);
			if (udid == null) {
				udid = SSWebLog.getUDID(gContext.getApplicationContext());
				setPrefString("SSAPI_DEVICE_ID", udid);
			}

			nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("private_key", mPrivateKey));
			nameValuePairs.add(new BasicNameValuePair("device_id", udid));
		} catch (Exception e) {
			// Reports failure synchronously if preparing the parameters throws.
			listener.onSSSApiPlayerUnRegistered(false);
			return;
		}
		
		SSSApiHttpRequestTask up = new SSSApiHttpRequestTask(gContext);
		up.setParam(url, nameValuePairs, new SSSApiHttpRequestTask.ResponseHandler() {
			@Override
			public void handleResponse(boolean succ, String result) {
				// Only the transport flag is checked and the body is not parsed. The stored keys,
				// realm and name are cleared by writing null; the device id and connect user ids
				// stay.
				if (succ) {
					setPrefString("SSAPI_PUBLIC_KEY", null);
					setPrefString("SSAPI_PRIVATE_KEY", null);
					setPrefString("SSAPI_REALM", null);
					setPrefString("SSAPI_PLAYER_INFO_NAME", null);
					mPublicKey = null;
					mPrivateKey = null;
					mPlayerName = null;
					listener.onSSSApiPlayerUnRegistered(true);
				} else {
					listener.onSSSApiPlayerUnRegistered(false);
				}
			}
		});

		up.execute(mTaskExecutor, new Long[] {});
		

	}

	/**
	 * 현재 플레이어 metadata 정보를 삭제한다.
	 * 
	 * @param key
	 * @param _tag
	 * @param listener
	 */
	public void playerClearMeta(final String key, final String _tag,
			final OnSSSApiPlayerClearMetaListener listener) {

		// An optional _tag is sent only when it has non-blank content.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("private_key", mPrivateKey));
		nameValuePairs.add(new BasicNameValuePair("key", key));
		if (_tag != null && _tag.trim().length() > 0) {
			nameValuePairs.add(new BasicNameValuePair("_tag", _tag));
		}

		String url = String.format("%s/clear_meta/", mUrl);
		// The caller's tag is echoed back to the listener as given; it is never read from the
		// reply.
		final String tag = _tag;
		
		SSSApiHttpRequestTask up = new SSSApiHttpRequestTask(gContext);
		up.setParam(url, nameValuePairs, new SSSApiHttpRequestTask.ResponseHandler() {
			@Override
			public void handleResponse(boolean succ, String result) {
				// Any non-null body counts as success; its content is not examined.
				if (succ && result != null) {
					listener.onSSSApiPlayerClearMeta(true, tag);
				} else {
					listener.onSSSApiPlayerClearMeta(false, tag);
				}
			}
		});

		up.execute(mTaskExecutor, new Long[] {});


	}

	/**
	 * 현재 플레이어 metadata 정보를 가져온다.
	 * 
	 * @param key
	 * @param listener
	 */
	public void playerGetMeta(String key, final OnSSSApiPlayerGetMetaListener listener) {
		// Parameters travel in the query string: key is encoded with Uri.encode, while mPublicKey
		// is inserted unchanged.
		String url = String.format("%s/get_meta?public_key=%s&key=%s", mUrl, mPublicKey, Uri.encode(key));
		
		SSSApiHttpRequestTask up = new SSSApiHttpRequestTask(gContext);
		up.setParam(url, null, new SSSApiHttpRequestTask.ResponseHandler() {
			@Override
			public void handleResponse(boolean succ, String result) {
				if (succ && result != null) {
					try {
						// A JSONVar.parse exception falls through to the failure callback below.
						listener.onSSSApiPlayerGetMeta(true, JSONVar.parse(result));
						return;
					} catch (Exception e) {
						Logger.e(TAG, "", e);
					}
				}
				listener.onSSSApiPlayerGetMeta(false, null);
			}
		});

		up.execute(mTaskExecutor, new Long[] {});
		

	}

	/**
	 * kakaotalk metadata 정보를 가져온다.
	 * 
	 * @param userId
	 * @param clientId
	 * @param key
	 * @param _tag
	 * @param listener
	 */
	public void playerGetMetaByKakaoId(final String userId, final String clientId, final String key, final String _tag,
			final OnSSSApiPlayerGetMetaByConnectIdListener listener) {

		// The current player's keys are not used; the target player is named only by user id and
		// client id.
		String url = "";
		List<NameValuePair> nameValuePairs = null;
		try {
			url = String.format("%s/connect/kakao/meta/", mUrl);
			nameValuePairs = new ArrayList<NameValuePair>();

			nameValuePairs.add(new BasicNameValuePair("key", key));
			nameValuePairs.add(new BasicNameValuePair("user_id", userId));
			nameValuePairs.add(new BasicNameValuePair("client_id", clientId));
			if (_tag != null && _tag.trim().length() > 0) {
				nameValuePairs.add(new BasicNameValuePair("_tag", _tag));
			}

		} catch (Exception e) {
			// Reports failure synchronously with the caller's tag if building the parameters
			// throws.
			listener.onSSSApiPlayerGetMetaByConnectId(false, null, _tag);
			return;
		}

		final String tag = _tag;
		
		SSSApiHttpRequestTask up = new SSSApiHttpRequestTask(gContext);
		up.setParam(url, nameValuePairs, new SSSApiHttpRequestTask.ResponseHandler() {
			@Override
			public void handleResponse(boolean succ, String result) {
				if (succ && result != null) {
					
					try {
						// On success the tag comes from the reply's _tag field, or "" when that
						// field is absent, not from the argument; on failure the caller's tag is
						// returned.
						String myTag = new JSONObject(result).optString("_tag", "");
						listener.onSSSApiPlayerGetMetaByConnectId(true, JSONVar.parse(result), myTag);
						return;
					} catch (Exception e) {
						Logger.e(TAG, "", e);
					}
				}
				listener.onSSSApiPlayerGetMetaByConnectId(false, null, tag);
			}
		});

		up.execute(mTaskExecutor, new Long[] {});

	}
	
	/**
	 * facebook metadata 정보를 가져온다.
	 * 
	 * @param userId
	 * @param clientId
	 * @param key
	 * @param _tag
	 * @param listener
	 */
	public void playerGetMetaByFacebookId(final String userId, final String clientId, final String key, final String _tag,
			final OnSSSApiPlayerGetMetaByConnectIdListener listener) {

		// Same request and reply handling as playerGetMetaByKakaoId, but against the Facebook meta
		// endpoint.
		String url = "";
		List<NameValuePair> nameValuePairs = null;
		try {
			url = String.format("%s/connect/facebook/meta/", mUrl);
			nameValuePairs = new ArrayList<NameValuePair>();

			nameValuePairs.add(new BasicNameValuePair("key", key));
			nameValuePairs.add(new BasicNameValuePair("user_id", userId));
			nameValuePairs.add(new BasicNameValuePair("client_id", clientId));
			if (_tag != null && _tag.trim().length() > 0) {
				nameValuePairs.add(new BasicNameValuePair("_tag", _tag));
			}

		} catch (Exception e) {
			listener.onSSSApiPlayerGetMetaByConnectId(false, null, _tag);
			return;
		}

		final String tag = _tag;
		
		SSSApiHttpRequestTask up = new SSSApiHttpRequestTask(gContext);
		up.setParam(url, nameValuePairs, new SSSApiHttpRequestTask.ResponseHandler() {
			@Override
			public void handleResponse(boolean succ, String result) {
				if (succ && result != null) {
					
					try {
						// As in the Kakao variant, the reply's _tag replaces the caller's tag on
						// success.
						String myTag = new JSONObject(result).optString("_tag", "");
						listener.onSSSApiPlayerGetMetaByConnectId(true, JSONVar.parse(result), myTag);
						return;
					} catch (Exception e) {
						Logger.e(TAG, "", e);
					}
				}
				listener.onSSSApiPlayerGetMetaByConnectId(false, null, tag);
			}
		});

		up.execute(mTaskExecutor, new Long[] {});

	}	

	/**
	 *  플레이어 metadata 정보를 수정한다.
	 *
	 * @param key
	 * @param value
	 * @param _tag
	 * @param getKey
	 * @param oper
	 * @param listener
	 */
	public void playerSetMetaExtension(final String key, final JSONVar value, final String _tag, String getKey, String oper,
										final OnSSSApiPlayerSetMetaExtensionListener listener) {

		// getkey names the field read back from the reply and defaults to key when getKey is null
		// or blank: key "gold" with getKey null sends getkey "gold", and the listener receives the
		// reply's "gold" value.
		String url = "";
		List<NameValuePair> nameValuePairs = null;
		String realGetKey = null;
		try {
			url = String.format("%s/set_meta/", mUrl);
			nameValuePairs = new ArrayList<NameValuePair>();
			// getJsonString runs inside the try, so a null value reports failure to the listener
			// synchronously instead of throwing to the caller.
			nameValuePairs.add(new BasicNameValuePair("value", value.getJsonString()));
			nameValuePairs.add(new BasicNameValuePair("private_key", mPrivateKey));
			nameValuePairs.add(new BasicNameValuePair("key", key));
			if (_tag != null && _tag.trim().length() > 0) {
				nameValuePairs.add(new BasicNameValuePair("_tag", _tag));
			}
			
			if (getKey != null && getKey.trim().length() > 0)
				realGetKey = getKey;
			else
				realGetKey = key;
			
			// operator is added only when it is non-blank; otherwise the parameter is left out.
			if (oper != null && oper.trim().length() > 0) {
				nameValuePairs.add(new BasicNameValuePair("operator", oper));
			}
			
			nameValuePairs.add(new BasicNameValuePair("getkey", realGetKey));
		} catch (Exception e) {
			listener.onSSSApiPlayerSetMetaExtension(false, null, _tag);
			return;
		}

		// Final copies are needed so the anonymous handler can read these values.
		final String fRealGetKey = realGetKey;
		final String tag = _tag;
		
		SSSApiHttpRequestTask up = new SSSApiHttpRequestTask(gContext);
		up.setParam(url, nameValuePairs, new SSSApiHttpRequestTask.ResponseHandler() {
			@Override
			public void handleResponse(boolean succ, String result) {
				if (succ && result != null) {
					try {
						JSONObject res = new JSONObject(result);
						// The reply must contain "success": true; a missing flag counts as false.
						if (res.optBoolean("success", false)) {
							String myTag = res.optString("_tag", "");
							// A missing getkey field gives "" to JSONVar.parse; any parse
							// exception ends in the failure callback.
							listener.onSSSApiPlayerSetMetaExtension(true, JSONVar.parse(res.optString(fRealGetKey)), myTag);
							return;
						}
					} catch (Exception e) {
						Logger.e(TAG, "", e);
					}
				}
				listener.onSSSApiPlayerSetMetaExtension(false, null, tag);
			}
		});

		up.execute(mTaskExecutor, new Long[] {});


	}	
	

	/**
	 * 플레이어 metadata 정보를 수정한다.
	 * 
	 * @param key
	 * @param value
	 * @param listener
	 */
	public void playerSetMeta(String key, JSONVar value, final OnSSSApiPlayerSetMetaListener listener) {

		String url = "";
		List<NameValuePair> nameValuePairs = null;
		try {
			url = String.format("%s/set_meta/", mUrl);
			nameValuePairs = new ArrayList<NameValuePair>();
			// As in playerSetMetaExtension, a null value is caught here and reported to the
			// listener as failure.
			nameValuePairs.add(new BasicNameValuePair("value", value.getJsonString()));
			nameValuePairs.add(new BasicNameValuePair("private_key", mPrivateKey));
			nameValuePairs.add(new BasicNameValuePair("key", key));
		} catch (Exception e) {
			listener.onSSSApiPlayerSetMeta(false);
			return;
		}
		
		SSSApiHttpRequestTask up = new SSSApiHttpRequestTask(gContext);
		up.setParam(url, nameValuePairs, new SSSApiHttpRequestTask.ResponseHandler() {
			@Override
			public void handleResponse(boolean succ, String result) {
				// The try also covers parsing, so a malformed body is reported as failure rather
				// than thrown.
				try {
					if (succ && result != null) {
						JSONObject res = new JSONObject(result);
						if (res.optBoolean("success", false)) {
							listener.onSSSApiPlayerSetMeta(true);
							return;
						}
					}
				} catch (Exception e) {
				}
				listener.onSSSApiPlayerSetMeta(false);
			}
		});

		up.execute(mTaskExecutor, new Long[] {});


	}

	/**
	 * 이메일과 비밀번호로 로그인하여 플레이어 정보를 로컬에 등록한다.
	 * 
	 * @param email
	 * @param password
	 * @param listener
	 */
	public void playerLogin(String email, String password, final OnSSSApiPlayerLoginListener listener) {
		// The device id is resolved before the try and cached, whatever the outcome of the
		// request.
		String udid = getPrefString("SSAPI_DEVICE_ID", null);
		if (udid == null) {
			udid = SSWebLog.getUDID(gContext.getApplicationContext());
			setPrefString("SSAPI_DEVICE_ID", udid);
		}
		String url = "";
		List<NameValuePair> nameValuePairs = null;
		try {
			// Posts realm, email, password and device id to B + "/login/".
			url = String.format("%s/login/", mUrl);
			nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("realm", mRealm));
			nameValuePairs.add(new BasicNameValuePair("email", email));
			nameValuePairs.add(new BasicNameValuePair("password", password));
			nameValuePairs.add(new BasicNameValuePair("device_id", udid));
		} catch (Exception e) {
			listener.onSSSApiPlayerLoggedin(false);
			return;
		}
		
		SSSApiHttpRequestTask up = new SSSApiHttpRequestTask(gContext);
		up.setParam(url, nameValuePairs, new SSSApiHttpRequestTask.ResponseHandler() {
			@Override
			public void handleResponse(boolean succ, String result) {
				if (succ && result != null) {
					try {
						JSONObject res = new JSONObject(result);
						// On "success": true the keys and name are stored just as in registration,
						// but no connect user id is stored.
						boolean success = res.optBoolean("success");
						if (success) { 
							mPublicKey = res.optString("public_key");
							mPrivateKey = res.optString("private_key");
							String serverSideRealm = res.optString("realm");
							if (!mRealm.equals(serverSideRealm)) {
								Log.e(TAG, "Realm is different [" + mRealm + "] != [" + serverSideRealm + "]");
							}
							mPlayerName = res.optString("name");
							setPrefString("SSAPI_PUBLIC_KEY", mPublicKey);
							setPrefString("SSAPI_PRIVATE_KEY", mPrivateKey);
							setPrefString("SSAPI_REALM", mRealm);
							setPrefString("SSAPI_PLAYER_INFO_NAME", mPlayerName);
							listener.onSSSApiPlayerLoggedin(true);
							return;
						} else {
							// The server message is only logged; the listener receives just false.
							String msg = res.optString("message");
							Logger.e("SSAPI", msg);
						}
					} catch (Exception e) {
					}
				}
				listener.onSSSApiPlayerLoggedin(false);
			}
		});

		up.execute(mTaskExecutor, new Long[] {});


	}
	
	/**
	 * 카카오톡 플레이어 payment 정보를 서버로 전송한다.
	 * 
	 * @param userId
	 * @param clientId
	 * @param platform
	 * @param os
	 * @param price
	 * @param currency
	 * @param contryIso
	 * @param listener
	 */
	public void connectKakaoSendPayment(String userId,String clientId, String platform,String os, String price, String currency, String contryIso, final OnSSSApiConnectKakaoSendPaymentListener listener) {

		String url = "";
		List<NameValuePair> nameValuePairs = null;
		try {
			// Purchase details are sent without any player key; every value passes through as the
			// caller's text, so price is whatever string the caller formatted.
			url = String.format("%s/connect/kakao/payment/", mUrl);
			nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("user_id", userId));
			nameValuePairs.add(new BasicNameValuePair("client_id", clientId));
			nameValuePairs.add(new BasicNameValuePair("platform", platform));
			nameValuePairs.add(new BasicNameValuePair("os", os));
			nameValuePairs.add(new BasicNameValuePair("price", price));
			nameValuePairs.add(new BasicNameValuePair("currency", currency));
			nameValuePairs.add(new BasicNameValuePair("country_iso", contryIso));
		} catch (Exception e) {
			listener.onSSSApiConnectkakaoSendPayment(false);
			return;
		}
		
		SSSApiHttpRequestTask up = new SSSApiHttpRequestTask(gContext);
		up.setParam(url, nameValuePairs, new SSSApiHttpRequestTask.ResponseHandler() {
			@Override
			public void handleResponse(boolean succ, String result) {
				try {
					if (succ && result != null) {
						JSONObject res = new JSONObject(result);
						// Success needs both a parsable body and "success": true; a missing flag
						// counts as false.
						if (res.optBoolean("success", false)) {
							listener.onSSSApiConnectkakaoSendPayment(true);
							return;
						}
					}
				} catch (Exception e) {
				}
				listener.onSSSApiConnectkakaoSendPayment(false);
			}
		});

		up.execute(mTaskExecutor, new Long[] {});


	}
	
	/**
	 * 플레이어 정보를 가져온다.
	 * 
	 * @param listener
	 */
	public void playerGetInfo(final OnSSSApiPlayerGetInfoListener listener) {
		
		// Uses the mPublicKey field, not getPublicKey, so the key must have been set by a register
		// or login call in this process.
		String url = String.format("%s/get_info?public_key=%s", mUrl, mPublicKey);
		SSSApiHttpRequestTask up = new SSSApiHttpRequestTask(gContext);
		up.setParam(url, null, new SSSApiHttpRequestTask.ResponseHandler() {
			@Override
			public void handleResponse(boolean succ, String result) {
				if (succ && result != null) {
					try {
						JSONVar json = JSONVar.parse(result);
						JSONObject res = json.getJSONObject();
						// Caches name and email in memory; getPlayerName then returns this name,
						// but it is not written to preferences.
						mPlayerName = res.optString("name");
						mPlayerEmail = res.optString("email");
						listener.onSSSApiPlayerGetInfo(true, json);
						return;
					} catch (Exception e) {
						Logger.e(TAG, "", e);
					}
				}
				
				listener.onSSSApiPlayerGetInfo(false, null);
			}
		});

		up.execute(mTaskExecutor, new Long[] {});

		
	}
	
	/**
	 * 플레이어 정보를 수정한다.
	 * 
	 * @param name
	 * @param email
	 * @param pw
	 * @param oldpw
	 * @param listener
	 */
	public void playerSetInfo(final String name, final String email, String pw, 
								String oldpw, final OnSSSApiPlayerSetInfoListener listener) {
		
		// Only non-null arguments are sent, so null means leave unchanged, while an empty string
		// is still sent.
		String url = String.format("%s/set_info/", mUrl);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("private_key", mPrivateKey));

		if (name != null) {
			nameValuePairs.add(new BasicNameValuePair("name", name));
		}
		if (email != null) {
			nameValuePairs.add(new BasicNameValuePair("email", email));
		}
		if (pw != null) {
			nameValuePairs.add(new BasicNameValuePair("password", pw));
		}
		if (oldpw != null) {
			nameValuePairs.add(new BasicNameValuePair("old_password", oldpw));
		}

		SSSApiHttpRequestTask up = new SSSApiHttpRequestTask(gContext);
		up.setParam(url, nameValuePairs, new SSSApiHttpRequestTask.ResponseHandler() {
			@Override
			public void handleResponse(boolean succ, String result) {
				if (succ && result != null) {
					try {
						JSONObject res = new JSONObject(result);
						if (res.optBoolean("success", false)) {
							// The local fields change only after the server reports success, and
							// the name stored in preferences is not updated.
							if (name != null) {
								mPlayerName = name;
							}
							if (email != null) {
								mPlayerEmail = email;
							}
							
							listener.onSSSApiPlayerSetInfo(true, null);
							return;
						} else {
							// isNull is true for a missing or JSON-null message; in that case the
							// generic "error" text below is passed instead.
							if (res.isNull("message") == false) {
								listener.onSSSApiPlayerSetInfo(false, res.getString("message"));
								return;
							}
						}
					} catch (Exception e) {
					}
				}

				// Covers transport failure, a null body, an unparsable reply and a rejection
				// without a message.
				listener.onSSSApiPlayerSetInfo(false, String.format("error"));
			}
		});
		
		up.execute(mTaskExecutor, new Long[] {});
		

	}
	

	
	/**
	 * isNew is true only when a server reply says "new"; local reuse and every failure pass false.
	 */
	public interface OnSSSApiPlayerRegisterListener {
		public void onSSSApiPlayerRegistered(boolean success, boolean isNew);
	}

	public interface OnSSSApiPlayerUnRegisterListener {
		public void onSSSApiPlayerUnRegistered(boolean success);
	}

	public interface OnSSSApiPlayerClearMetaListener {
		public void onSSSApiPlayerClearMeta(boolean success, String tag);
	}

	public interface OnSSSApiPlayerGetMetaListener {
		public void onSSSApiPlayerGetMeta(boolean success, JSONVar meta);
	}

	/**
	 * tag is the reply's _tag on success, or "" if the reply has none, and the caller's argument
	 * on failure.
	 */
	public interface OnSSSApiPlayerGetMetaByConnectIdListener {
		public void onSSSApiPlayerGetMetaByConnectId(boolean success, JSONVar meta, String tag);
	}

	/**
	 * meta holds the reply field chosen by getkey, parsed with JSONVar.parse; it is null on
	 * failure.
	 */
	public interface OnSSSApiPlayerSetMetaExtensionListener {
		public void onSSSApiPlayerSetMetaExtension(boolean success, JSONVar meta, String tag);
	}	
	
	public interface OnSSSApiPlayerSetMetaListener {
		public void onSSSApiPlayerSetMeta(boolean success);
	}

	public interface OnSSSApiPlayerLoginListener {
		public void onSSSApiPlayerLoggedin(boolean success);
	}
	
	public interface OnSSSApiConnectKakaoSendPaymentListener {
		public void onSSSApiConnectkakaoSendPayment(boolean success);
	}
	
	public interface OnSSSApiPlayerGetInfoListener {
		public void onSSSApiPlayerGetInfo(boolean success, JSONVar info);
	}
	
	public interface OnSSSApiPlayerSetInfoListener {
		/**
		 * errMsg is null on success, the server's message on a rejection that carries one, and
		 * "error" otherwise.
		 */
		public void onSSSApiPlayerSetInfo(boolean success, String errMsg);
	}

	/**
	 * Replaces the base URL for this instance only and affects requests built after the call, for
	 * example when switching to SSSAPI_PLAYER_TEST_URL.
	 */
	public void setUrl(String apiBaseUrl) {
		mUrl = apiBaseUrl;
	}
}
