package kr.co.sysavan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class SSGameKakaoLink {
	static Handler mHandler = new KakaoLinkHandler();
	
	/** activity 정보 */
	static Activity mAct = null;
	
	public static void setActivity(Activity act) {
		mAct = act;
	}
	
	/** confirm box first; its OK sends msg with the app data (appDataKey=appDataVal) through KakaoTalk */
	public static void openAppLinkWithMsgBox(String title, String msg, String appDataKey, String appDataVal, 
			String msgBoxTitle, String msgBoxMsg, String msgBoxOkBtn, String msgBoxCancelBtn) {
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("msg", msg);
		bundle.putString("appDataKey", appDataKey);
		bundle.putString("appDataVal", appDataVal);
		bundle.putString("msgBoxTitle", msgBoxTitle);
		bundle.putString("msgBoxMsg", msgBoxMsg);
		bundle.putString("msgBoxOkBtn", msgBoxOkBtn);
		bundle.putString("msgBoxCancelBtn", msgBoxCancelBtn);
		
		Message message = new Message();
		// what carries TYPE_OPEN_LINK - 1, so a handler reading it must apply the same offset.
		message.what = KakaoLinkMessageType.TYPE_OPEN_LINK - 1;
		message.setData(bundle);
		mHandler.sendMessage(message);
	}
	
	public static void openAppLinkWithMsgBoxInternal(final String title, final String msg, final String appDataKey, 
			final String appDataVal, String msgBoxTitle, String msgBoxMsg, String msgBoxOkBtn, String msgBoxCancelBtn) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mAct);
		builder.setTitle(msgBoxTitle);
		builder.setMessage(msgBoxMsg);
		// The four link values are captured as finals for the click listener. The negative button
		// has no listener, so cancel just closes the dialog and nothing is opened.
		builder.setPositiveButton(msgBoxOkBtn, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				openAppLink(title, msg, appDataKey, appDataVal);
			}
		});
		builder.setNegativeButton(msgBoxCancelBtn, null);
		builder.show();
	}
	
	/** kakaolink:// app link: the message, this app, and the data that the link hands back to it */
	static void openAppLink(String title, String msg, String appDataKey, String appDataVal) {
		String appVer = "";
		try {
			// If the package lookup fails, appver is sent as an empty string and the link is still
			// opened.
			appVer = mAct.getPackageManager().getPackageInfo(mAct.getPackageName(), 0).versionName;
		} catch (Exception e) {}
		
		// appendQueryParameter encodes each value. url points to this package's market details
		// page. executeurl joins the app data, so key "room" and value "42" become room=42 before
		// encoding.
		Uri uri = new Uri.Builder().scheme("kakaolink").authority("sendurl")
				.appendQueryParameter("msg", msg)
				.appendQueryParameter("url", "market://details?id=" + mAct.getPackageName())
				.appendQueryParameter("appid", mAct.getPackageName())
				.appendQueryParameter("appver", appVer)
				.appendQueryParameter("appname", title)
				.appendQueryParameter("apiver", "2.0")
				.appendQueryParameter("type", "app")
				.appendQueryParameter("executeurl", appDataKey + "=" + appDataVal)
				.build();
		// With no app for the kakaolink scheme, startActivity throws ActivityNotFoundException to
		// the caller.
		mAct.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}
}
