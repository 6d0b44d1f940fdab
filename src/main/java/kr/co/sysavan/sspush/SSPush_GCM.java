package kr.co.sysavan.sspush;

import android.content.Context;

/**
 * The push client over Google Cloud Messaging: fetches the device token and sends it with the
 * device's registration to the push server.
 */
public final class SSPush_GCM {

	static final String TAG = PushSettings.TAG;
	static final String METHOD = "gcm";

	/**
	 * Fetches the token in the background; GcmRegisterTask then calls syncDeviceToken.
	 */
	void register(Context context) {
		new GcmRegisterTask(this, context).execute(PushSettings.executor);
	}

	void syncDeviceToken(Context context) {
		RegisterTask.sendRegistration(context, METHOD, PushPrefs.DEVICE_TOKEN);
	}
}
