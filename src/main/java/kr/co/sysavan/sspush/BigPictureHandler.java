/*
 * Receives the result of an image download and turns it into a posted notification. When the fetch
 * reports success with HTTP 200 and the bytes decode into a bitmap, the shared builder is wrapped
 * in a big-picture style with the stored title and summary. Otherwise the builder is built as it
 * is. Both paths hand the notification to PushNotifier.postNotification with the same id, context,
 * extras, intent source and options, so each callback posts exactly one notification.
 */
package kr.co.sysavan.sspush;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import kr.co.sysavan.sspatcher.HttpFetchTask;
import kr.co.sysavan.sspatcher.Logger;

final class BigPictureHandler implements kr.co.sysavan.sspatcher.DownloadCallback {

	/**
	 * Fetch whose response bytes are read once the download callback fires.
	 */
	final HttpFetchTask imageSource;
	final NotificationCompat.Builder notificationBuilder;
	final String title;
	final String summary;
	final int notificationId;
	final Context context;
	final Bundle extras;
	final String messageId;
	final IntentSource pushInfo;
	final PushOptions callback;
	
	BigPictureHandler(HttpFetchTask imageSource, NotificationCompat.Builder notificationBuilder,
			String title, String summary,
			int notificationId,
			Context context,
			Bundle extras, String messageId,
			IntentSource pushInfo, PushOptions callback) {
		this.imageSource = imageSource;
		this.notificationBuilder = notificationBuilder;
		this.title = title;
		this.summary = summary;
		this.notificationId = notificationId;
		this.context = context;
		this.extras = extras;
		this.messageId = messageId;
		this.pushInfo = pushInfo;
		this.callback = callback;
	}

	@Override
	public final void onDownloadResult(int statusCode, Boolean success, Boolean timedOut) {
		Bitmap bm = null;
		
		if (success && statusCode == 200) {
			byte[] pictureBytes = imageSource.getResponseBytes();
			// decodeByteArray returns null for bytes it cannot decode, and any exception leaves bm
			// null too, so both cases choose the plain fallback below.
			try {
				bm = BitmapFactory.decodeByteArray(pictureBytes, 0, pictureBytes.length);
			} catch (Exception e) {
			}
		}
		
		if (bm != null) {
			Logger.debug(PushNotifier.TAG, "BigPicturePush Bitmap success");
			NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle(notificationBuilder);
			bigPictureStyle.setBigContentTitle(title);
			bigPictureStyle.setSummaryText(summary);
			bigPictureStyle.bigPicture(bm);

			PushNotifier.postNotification(bigPictureStyle.build(), notificationId, context, extras, pushInfo, callback);
		} else {
			// Fall back to the plain notification when the picture could not be loaded
			Logger.debug(PushNotifier.TAG, "BigPicturePush Bitmap failed");
			Notification n = notificationBuilder.build();
			PushNotifier.postNotification(n, notificationId, context, extras, pushInfo, callback);
		}
	}
}
