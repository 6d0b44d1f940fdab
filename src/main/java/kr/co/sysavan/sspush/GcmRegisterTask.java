/*
 * Fetches a GCM token in the background for the stored sender id, saves it, and then asks the push
 * client to sync it with the server.
 */
package kr.co.sysavan.sspush;

import android.content.Context;
import android.util.Log;

import kr.co.sysavan.sspatcher.SSAsyncTask;
import kr.co.sysavan.sspatcher.Logger;

final class GcmRegisterTask extends SSAsyncTask {
	
	final SSPush_GCM pushClient;
	final Context context;
	
	GcmRegisterTask(SSPush_GCM ssPush_GCM, Context context) {
		this.pushClient = ssPush_GCM;
		this.context = context;
	}

	private Void registerGcm() {
		try {
			// Holding the SSPush_GCM class lock keeps the token fetch, save and sync from
			// interleaving with other code locked on the same class.
			synchronized (SSPush_GCM.class) {
				com.google.android.gms.iid.InstanceID instanceID = com.google.android.gms.iid.InstanceID.getInstance(context.getApplicationContext());
				if (null != instanceID) {
					String token = instanceID.getToken(PushPrefs.getString(context, PushPrefs.SENDER_ID), "GCM", null);
					Logger.info(SSPush_GCM.TAG, "Device registered");
					// DIRTY is raised only when the token differs from the stored one, but the
					// sync call below still runs either way.
					if (PushPrefs.saveStringIfChanged(context, PushPrefs.DEVICE_TOKEN, token)) {
						PushPrefs.saveBooleanIfChanged(context, PushPrefs.DIRTY, true);
					}
					pushClient.syncDeviceToken(context);
				}
			}
		} catch (Exception ex) {
			Log.e(SSPush_GCM.TAG, "", ex);
		}
		
		return null;
	}
	
	@Override
	protected final Object doInBackground(Object[] args) {
		return registerGcm();
	}
}
