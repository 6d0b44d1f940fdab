package kr.co.sysavan.sspush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the messages that GCM delivers (com.google.android.c2dm.intent.RECEIVE) and shows
 * them with PushNotifier.
 */
public final class GcmPushReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		PushNotifier.handlePush(context, intent.getExtras());
	}
}
