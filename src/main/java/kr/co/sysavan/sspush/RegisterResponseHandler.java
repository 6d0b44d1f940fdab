/*
 * Handles the registration server's reply. A success clears the DIRTY flag and, when push is
 * disabled, blanks the stored token. A failed reply only logs its HTTP code.
 */
package kr.co.sysavan.sspush;

import android.content.Context;

import com.squareup.okhttp.Response;

import kr.co.sysavan.sspatcher.Logger;

final class RegisterResponseHandler implements ResponseCallback {

	final Context context;
	final String key;
	
	RegisterResponseHandler(Context context, String deviceTokenKey) {
		this.context = context;
		this.key = deviceTokenKey;
	}
	
	@Override
	public final void onResponse(boolean isSuccessful, Response r) {
		if (isSuccessful) {
			Logger.log(RegisterTask.TAG, "sendToSSPushServer request success");
			PushPrefs.saveBooleanIfChanged(context, PushPrefs.DIRTY, false);
			if (!PushSettings.isPushEnabled(context)) {
				PushPrefs.saveStringIfChanged(context, key, "");
			}
		} else if (r != null) {
			Logger.log(RegisterTask.TAG, "sendToSSPushServer request error: errorCode = " + r.code());
		}
	}
	
}
