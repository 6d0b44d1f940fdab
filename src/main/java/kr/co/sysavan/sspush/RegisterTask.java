/*
 * Sends the device registration to the push server as a form POST. sendRegistration reads the
 * token and app id from PushPrefs, builds the field map, attaches a RegisterResponseHandler and
 * posts a RegisterRunnable to PushSettings.handler after 100 ms. The runnable executes the task,
 * whose doInBackground makes the blocking OkHttp call and hands the outcome to the callback. Calls
 * made within the delay collapse into one request.
 */
package kr.co.sysavan.sspush;

import android.content.Context;
import android.text.TextUtils;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.HashMap;
import java.util.Set;

import kr.co.sysavan.sspatcher.SSAsyncTask;
import kr.co.sysavan.sspatcher.Logger;

final class RegisterTask extends SSAsyncTask {
	
	static final String TAG = PushSettings.TAG;
	private static final String SERVER_URL = "https://push.example/c2dm.php";
	/**
	 * Shared by all calls and guarded by sendRegistration's class lock, it lets a newer call
	 * cancel a request still waiting in the handler.
	 */
	private static Runnable pendingTask = null;
	
	private HashMap<String, String> params = null;
	private String url = "";
	private ResponseCallback callback = null;
	
	private Long postRegistration() {
		if (params != null) {
			try {
				FormEncodingBuilder formBody = new FormEncodingBuilder();
				for (String key : params.keySet()) {
					formBody.add(key, params.get(key));
				}
				
				OkHttpClient client = new OkHttpClient();
				Request.Builder reqBuilder = new Request.Builder().url(url);
				reqBuilder.post(formBody.build());
				Request request = reqBuilder.build();
				// execute blocks, which is why this runs from doInBackground and not on the
				// caller's thread.
				Response response = client.newCall(request).execute();
				try {
					callback.onResponse(response.isSuccessful(), response);
				} finally {
					try {
						// The body is closed after the callback in every outcome, even when the
						// callback throws, and close errors are ignored.
						response.body().close();
					} catch (Exception e3) {
					}
				}
			} catch (Exception e) {
				Logger.log(TAG, "", e);
				try {
					// Any failure while building or sending reports false with a null response,
					// and an exception from the callback itself is swallowed.
					callback.onResponse(false, null);
				} catch (Exception e2) {
				}
			}
		}
		return null;
	}
	
	public static synchronized void sendRegistration(Context context, String method, String deviceTokenKey) {
		String deviceToken = PushPrefs.getString(context, deviceTokenKey);
		String appId = PushPrefs.getString(context, PushPrefs.APPID_OLD_CMSID);
		// With no token or app id nothing is queued, and this also stops further sends once the
		// response handler blanks the token.
		if (TextUtils.isEmpty(deviceToken) || TextUtils.isEmpty(appId)) {
			Logger.log(TAG, "sendToSSPushServer : deviceToken or appid is empty");
			return;
		}

		HashMap<String, String> DEVICE_TRACK_PARAM = buildParams(context, method, deviceToken);

		RegisterTask task = new RegisterTask();
		RegisterResponseHandler handler = new RegisterResponseHandler(context, deviceTokenKey);
		
		task.setRequest(SERVER_URL, DEVICE_TRACK_PARAM, handler);
		// Replace any still pending request so only the latest one is sent
		PushSettings.handler.removeCallbacks(pendingTask);
		pendingTask = new RegisterRunnable(task);
		// Example: two calls 50 ms apart; the second removes the first runnable before it fires,
		// so only the second task runs, 100 ms after it was queued.
		PushSettings.handler.postDelayed(pendingTask, 100);
	}
	
	private void setRequest(String url, HashMap<String, String> params, ResponseCallback callback) {
		this.params = params;
		this.url = url;
		this.callback = callback;
	}
	

	private static HashMap<String, String> buildParams(Context context, String method, String deviceToken) {

		HashMap<String, String> DEVICE_TRACK_PARAM = new HashMap<String, String>();

		DEVICE_TRACK_PARAM.put("task", "register");
		DEVICE_TRACK_PARAM.put("method", method);

		DEVICE_TRACK_PARAM.put("deviceuid", PushPrefs.getString(context, PushPrefs.DEVICE_UID));
		
		String appId = PushPrefs.getString(context, PushPrefs.APPID_OLD_CMSID);
		DEVICE_TRACK_PARAM.put("appname", TextUtils.isEmpty(appId) ? PushPrefs.getString(context, PushPrefs.APP_NAME) : appId);
		
		DEVICE_TRACK_PARAM.put("devicetoken", deviceToken);
		DEVICE_TRACK_PARAM.put("appversion", PushPrefs.getString(context, PushPrefs.APP_VERSION));
		DEVICE_TRACK_PARAM.put("devicename", PushPrefs.getString(context, PushPrefs.DEVICE_NAME));
		DEVICE_TRACK_PARAM.put("devicemodel", PushPrefs.getString(context, PushPrefs.DEVICE_MODEL));
		DEVICE_TRACK_PARAM.put("deviceversion", PushPrefs.getString(context, PushPrefs.DEVICE_VERSION));
		DEVICE_TRACK_PARAM.put("language", PushPrefs.getString(context, PushPrefs.LANGUAGE));
		DEVICE_TRACK_PARAM.put("timezone", PushPrefs.getString(context, PushPrefs.TIMEZONE));
		DEVICE_TRACK_PARAM.put("country", PushPrefs.getString(context, PushPrefs.COUNTRY));

		DEVICE_TRACK_PARAM.put("pushbadge", "enabled");
		DEVICE_TRACK_PARAM.put("pushalert", "enabled");
		DEVICE_TRACK_PARAM.put("pushsound", "enabled");
		
		String ssapi_playerkey = PushPrefs.getString(context, PushPrefs.SSAPI_PLAYERKEY);
		if (!TextUtils.isEmpty(ssapi_playerkey)) {
			DEVICE_TRACK_PARAM.put("playerkey", ssapi_playerkey); 
		}
		
		// status follows the current push setting, so a disabled device is reported as uninstalled
		// and not left out.
		if (PushSettings.isPushEnabled(context)) {
			DEVICE_TRACK_PARAM.put("status", "active");
		} else {
			DEVICE_TRACK_PARAM.put("status", "uninstalled");
		}

		// topics and playerkey are sent only when present, and empty values are left out of the
		// form entirely.
		Set<String> topics = PushSettings.getTopics(context);
		if (!topics.isEmpty()) {
			DEVICE_TRACK_PARAM.put("topics", TextUtils.join(",", topics));
		}
		
		
		return DEVICE_TRACK_PARAM;
	}

	@Override
	protected final Object doInBackground(Object[] args) {
		return postRegistration();
	}

}
