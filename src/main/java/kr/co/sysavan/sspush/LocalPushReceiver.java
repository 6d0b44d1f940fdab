package kr.co.sysavan.sspush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

/**
 * Posts a local push when its alarm fires, as PushNotifier shows a received one: the message,
 * the picture (an http URL, or "def" for the configured one) in the big picture style, and the
 * push's data in the click intent's push_infos meta.
 */
public final class LocalPushReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		ScheduledPush push = SSLocalPush.remove(context, intent.getIntExtra(SSLocalPush.EXTRA_REQUEST_CODE, 0));
		if (push == null) {
			return;
		}
		try {
			JSONObject ext = new JSONObject();
			String picture = push.picturePath == null ? "" : push.picturePath.trim();
			boolean withPicture = picture.startsWith("http") || picture.equalsIgnoreCase(PushOptionValues.DEF);
			ext.put("style", withPicture ? NotificationStyles.BIGPIC : NotificationStyles.TXT);
			ext.put("img", withPicture ? picture : PushOptionValues.DEF);
			ext.put("meta", push.data);
			if (push.silentMode) {
				ext.put("sound", PushOptionValues.NONE);
				ext.put("vibrate", PushOptionValues.NONE);
				ext.put("light", PushOptionValues.NONE);
			}
			// No msg_id: each local push gets its own notification, and none counts as a repeat.
			Bundle payload = new Bundle();
			payload.putString("msg", push.message);
			payload.putString("extjson", ext.toString());
			PushNotifier.handlePush(context, payload);
		} catch (Exception e) {
			kr.co.sysavan.sspatcher.Logger.error(PushSettings.TAG, "", e);
		}
	}
}
