/*
 * Turns an incoming push payload Bundle into a posted notification after a chain of filters.
 * onMessage drops paused, empty and back-to-back repeated messages, then onMessageDetail fills an
 * SSPushExtInfo from the "extjson" field and rejects the message by listener veto, minimum app
 * version, expiry time, country lists and a uid history file. A message that survives gets icons,
 * sound, vibrate and light defaults, a tap intent and a style. For the big-picture style with an
 * http image, posting waits for an asynchronous download. nofifyPush posts the notification, then
 * sets the badge, wakes the screen and tells the listener.
 */
package kr.co.sysavan.sspush;

import kr.co.sysavan.sspatcher.Logger;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import kr.co.sysavan.sspatcher.FileHelper;
import kr.co.sysavan.sspatcher.LiteFileDownloadManager;

import org.json.JSONObject;

public class SSPushMsgHandler {
	final static String TAG = SSPush.TAG;

	/**
	 * Copies a JSON object into a Bundle recursively: nested objects become nested Bundles, and
	 * Long, Integer, Float and Double keep their type. Every other value, including booleans,
	 * arrays and JSONObject.NULL, is stored through String.valueOf, for example true becomes
	 * "true". If an exception occurs part-way, the keys copied so far are returned.
	 */
	private static Bundle convertJsonToBundle(JSONObject jsonObj) {
		Bundle bundle = new Bundle();
		try {
			Iterator<String> iter = jsonObj.keys();
			while (iter.hasNext()) {
				String key = iter.next();
				Object value = jsonObj.get(key);

				if (value instanceof JSONObject) {
					bundle.putBundle(key, convertJsonToBundle((JSONObject) value));
				} else if (value instanceof Long) {
					bundle.putLong(key, (Long) value);
				} else if (value instanceof Integer) {
					bundle.putInt(key, (Integer) value);
				} else if (value instanceof Float) {
					bundle.putFloat(key, (Float) value);
				} else if (value instanceof Double) {
					bundle.putDouble(key, (Double) value);
				} else {
					bundle.putString(key, String.valueOf(value));
				}
			}
			return bundle;
		} catch (Exception e) {
			Log.e(TAG, "", e);
		}
		return bundle;
	}

	/**
	 * Input that cannot be parsed is logged and yields an empty Bundle, so callers never receive
	 * null.
	 */
	public static Bundle convertJsonStringToBundle(String json) {
		Bundle bundle;
		try {
			JSONObject jsonObj = new JSONObject(json);
			bundle = convertJsonToBundle(jsonObj);
		} catch (Exception e) {
			Log.e(TAG, "", e);
			bundle = new Bundle();
		}
		return bundle;
	}
	
	public static void onMessage(Context context, Bundle bundle) {
		// While pushes are paused, or when the bundle is empty, nothing is shown and the stored
		// message id is left unchanged.
		if (SSPush.getPausePushNoti(context))
			return;
		if (bundle == null || bundle.isEmpty())
			return;
		
		int msgId;
		String szMsgId;
		// msg_id must be a decimal int string. If it is missing or not numeric, the current time
		// in milliseconds is cast to int, so such a message gets a fresh id and passes the
		// duplicate check.
		try {
			szMsgId = bundle.getString("msg_id");
			msgId = Integer.parseInt(szMsgId);
		} catch (Exception e) {
			msgId = (int) System.currentTimeMillis();
			szMsgId = String.valueOf(msgId);
		}
		
		// Only the single most recent id is remembered, so an id repeated back-to-back is dropped,
		// while the sequence A, B, A shows A twice. The id is stored before any filtering, so a
		// message that is later rejected still counts as seen.
		String prevMsgId = SSPushPref.getPref(context, SSPushPref.PREF_MSG_ID);
		if (prevMsgId.length() <= 0 || !prevMsgId.equalsIgnoreCase(szMsgId)) {
			SSPushPref.setPref(context, SSPushPref.PREF_MSG_ID, szMsgId);
									
			onMessageDetail(context, bundle, msgId);
		}
	}
	
	/**
	 * Filters run in a fixed order, and each early return ends processing without posting
	 * anything.
	 */
	static void onMessageDetail(Context context, Bundle bundle, int msgId) {
		SSPush.OnNotificationListener listener = SSPush.getNotificationListener();
		
		SSPushExtInfo pei = new SSPushExtInfo();
		
		final PackageManager lPackageManager = context.getPackageManager();
					
		String msg = bundle.getString("msg");
		if (msg == null)
			msg = "";
		
		// An app name, icon or circle colour that is not configured falls back to the app label,
		// the app icon, or grey 0xFF9E9E9E.
		String title = SSPush.getAppName(context);
		if (TextUtils.isEmpty(title)) {
			title = (String) lPackageManager.getApplicationLabel(context.getApplicationInfo());
		}
		int iconRes = SSPush.getIconResVal(context);
		if (iconRes == -1 || iconRes == 0) {
			iconRes = context.getApplicationInfo().icon;
		}
		int smallIconRes = SSPush.getSmallIconResVal(context);
		int iconCircleColor = SSPush.getIconCircleColorVal(context);
		if (iconCircleColor == -1)
			iconCircleColor = 0xFF9E9E9E;
				
		String extJson = bundle.getString("extjson");
		// pei is filled from the extjson string together with these defaults, and all steps below
		// read only its fields.
		pei.parse(extJson, title, msg, iconRes, smallIconRes, iconCircleColor);		
				
		// First veto: if the listener returns false, the message is dropped before any filter
		// runs.
		if (listener != null) {
			if (listener.onNotificationRecved(pei.convertToBundle()) == false) {
				return;
			}
		}
		// Versions are compared as floats. For example, a minimum of "1.5" against a stored "1.4"
		// gives 1.5 > 1.4, so the message is dropped. If either value fails to parse, for example
		// an empty stored version, the check is skipped.
		if (TextUtils.isEmpty(pei.minimumAppVersion) == false) {
			 String appVer = SSPushPref.getPref(context, SSPushPref.PREF_APPVERSION);
			 
			 boolean ok = false;
			 float leastAppVer = 0;
			 float currAppVer = 0;
			 try {
				 leastAppVer = Float.parseFloat(pei.minimumAppVersion);
				 currAppVer = Float.parseFloat(appVer);
				 ok = true;
			 } catch (Exception e) {
				 ;
			 }
			 if (ok == true && leastAppVer > currAppVer)
				 return;
		}
		// ok carries the result of the remaining filters, and a false value at any point stops the
		// posting.
		boolean ok = true;
		if (TextUtils.isEmpty(pei.expiredDate) == false) {
			String expiredDate = pei.expiredDate;
			// A shorter date is right-padded with zeros to 14 digits, so an 8-digit yyyyMMdd value
			// gets six zeros and means midnight. The date is parsed in the default time zone. The
			// message is kept only while the current time is before that moment, and an unparsable
			// date keeps it.
			while(expiredDate.length() < "yyyyMMddHHmmss".length())
				expiredDate += "0";
			SimpleDateFormat dateConverter = new SimpleDateFormat("yyyyMMddHHmmss");
			try {				
				Date checkDate = dateConverter.parse(expiredDate);
				Date currDate = new Date(System.currentTimeMillis());
				if (currDate.compareTo(checkDate) < 0)
					ok = true;
				else
					ok = false;
				
			} catch (ParseException e) {
				;
			}
		}
		if (ok == true) {
			// The device region from the default locale is lowercased and compared
			// case-insensitively with each trimmed list entry. When an include list is present,
			// the exclude list is ignored.
			String countryCode = Locale.getDefault().getCountry().toLowerCase();
			
			if (TextUtils.isEmpty(pei.includeCountries) == false) {
				boolean find = false;
				for (String comp : pei.includeCountries.split(",")) {
					comp = comp.trim();
					if (comp.equalsIgnoreCase(countryCode)) {
						find = true;
						break;
					}
				}
				if (find == false)
					ok = false;
			} else if (TextUtils.isEmpty(pei.excludeCountries) == false) {
				boolean find = false;
				for (String comp : pei.excludeCountries.split(",")) {
					comp = comp.trim();
					if (comp.equalsIgnoreCase(countryCode)) {
						find = true;
						break;
					}
				}
				if (find == true)
					ok = false;
			}
		}
		if (ok == true) {
			// Any I/O failure is caught and printed, and ok keeps its value.
			try {
				// skip messages whose uid is in the history file, which keeps the last 20 uids
				if (TextUtils.isEmpty(pei.uid) == false 
						&& pei.ignoreIfEqual == true) {
						// The file is read as one comma-separated string with line breaks removed.
						// When external storage is unavailable, the list stays empty and the uid
						// always passes.
						ArrayList<String> checkList = new ArrayList<String>();
						
						String filePath = FileHelper.inst().convertToExternalFilePath("sspush", "push_history.log");
						File f = new File(filePath);
						
						if (FileHelper.inst().checkExternalStorageAvailable() == true) {
							if (f.exists() == true && f.isFile() == true && f.canRead() == true) {
								FileReader fr = new FileReader(f);
								StringBuilder rawText = new StringBuilder();
								BufferedReader br = new BufferedReader(fr);
								while (true) {
									String Line = br.readLine();
									if (Line == null)
										break;
									rawText.append(Line);
								}
								br.close();
								fr.close();
								
								String[] tempList = rawText.toString().split(",");
								for (String s : tempList)
									checkList.add(s.trim());
							} else {
								// A missing file and its directory are created, so the write below
								// has a target.
								FileHelper.inst().createExternalPath("sspush");
								f.createNewFile();
							}
						}

						for (String s : checkList) {
							s = s.trim();
							if (s.equalsIgnoreCase(pei.uid)) {
								ok = false;
								break;
							}
						}
						
						// The new uid is appended, the oldest entries are dropped until 20 remain,
						// and the whole file is rewritten as "uid," entries.
						if (ok == true) {
							checkList.add(pei.uid);
							
							while (checkList.size() > 20)
								checkList.remove(0);
							
							StringBuffer sb = new StringBuffer();
							for (String s : checkList)
								sb.append(s + ",");
							
							FileOutputStream fos;
							fos = new FileOutputStream(f);
							fos.write(sb.toString().getBytes());
							fos.flush();
							fos.close();
						}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (ok == false)
			return;

		// Second veto: the listener sees the message only after every filter has passed.
		if (ok == true && listener != null) {
			if (listener.onNotificationChecked(pei.convertToBundle()) == false) {
				return;
			}
		}
		
		NotificationCompat.Builder builder1 = new NotificationCompat.Builder(context);
		
		// From Lollipop on, a configured small icon is tinted with the circle colour. Otherwise
		// the large icon resource is used both as the small icon and as the large bitmap.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			if (pei.smallIconResId != -1 && pei.smallIconResId != 0) {
				builder1.setSmallIcon(pei.smallIconResId); 
				builder1.setColor(pei.smallIconCircleColor);
			} else {
				Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), pei.largeIconResId);
				if (bmp != null)
					builder1.setLargeIcon(bmp); 
				builder1.setSmallIcon(pei.largeIconResId);
			}
		} else {			
			builder1.setSmallIcon(pei.largeIconResId);				
		}
		builder1.setAutoCancel(true);
		builder1.setContentTitle(pei.title); // 노티에 표현될 제목			
		builder1.setContentText(pei.msg); // 노티에 표현될 텍스트
		builder1.setTicker(pei.ticker); // 노티에 상단에 팝업되어 표현될 텍스트								

		// Sound, vibrate and light are each on for "def", "sys" or "custom" and off for any other
		// value. Vibration also needs the VIBRATE permission.
		boolean eSound = false;
		if (pei.sound.equalsIgnoreCase("def")
				|| pei.sound.equalsIgnoreCase("sys")
				|| pei.sound.equalsIgnoreCase("custom")) {
			eSound = true;
		}

		boolean eVibrate = false;
		if (pei.vibrate.equalsIgnoreCase("def")
				|| pei.vibrate.equalsIgnoreCase("sys")
				|| pei.vibrate.equalsIgnoreCase("custom")) {
			eVibrate = true;
		}
		boolean eLight = false;
		if (pei.light.equalsIgnoreCase("def")
				|| pei.light.equalsIgnoreCase("sys")
				|| pei.light.equalsIgnoreCase("custom")) {
			eLight = true;
		}
		if (eVibrate == true) {
			ok = (context.checkCallingOrSelfPermission(android.Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED);
			if (ok == false)
				eVibrate = false;
		}

		// When all three are on, DEFAULT_ALL is used. Otherwise the bits are ORed; for example,
		// sound and light give DEFAULT_SOUND|DEFAULT_LIGHTS.
		int defVal = 0;

		if (eSound == true && eVibrate == true && eLight == true) {
			defVal = Notification.DEFAULT_ALL;
		} else {
			if (eSound == true) {
				defVal |= Notification.DEFAULT_SOUND;
			}
			if (eVibrate == true) {
				defVal |= Notification.DEFAULT_VIBRATE;
			}
			if (eLight == true) {
				defVal |= Notification.DEFAULT_LIGHTS;
			}
		}
		builder1.setDefaults(defVal); // 기본재생 설정
		// A custom pattern lists milliseconds separated by commas, for example "0,300,200,300"
		// becomes {0,300,200,300}. One non-numeric entry cancels the pattern, and the default
		// vibration remains.
		if (eVibrate == true && pei.vibrate.equalsIgnoreCase("custom")
				&& pei.vibratePatterns.length() > 0) {
			String[] tempList = pei.vibratePatterns.split(",");
			long[] vibList = new long[tempList.length];
			int i = 0;
			try {
				for (String s : tempList)
					vibList[i++] = Long.parseLong(s.trim());
				builder1.setVibrate(vibList);
			} catch (NumberFormatException e) {
				Log.e(TAG, "", e);
			}
		}

		Intent newIntent = null;
		String clsName = SSPush.getIntentClass(context);

		// An intent supplied by the listener takes precedence over touchEvt.
		if (listener != null) { 
			newIntent = listener.onMakeCustomIntent(pei.convertToBundle());
		}				
		if (newIntent == null) {
			// "def" opens the class from SSPush.getIntentClass, or the launcher activity if that
			// class is unset or cannot be loaded. The title, message and all fields are passed as
			// extras, and the flags reuse an existing instance on top.
			if (pei.touchEvt.equalsIgnoreCase("def")) {
				PackageManager pkgManager = context.getPackageManager();
				newIntent = pkgManager.getLaunchIntentForPackage(context.getPackageName());
				newIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				newIntent.setAction(Intent.ACTION_MAIN);
				
				String defaultClassName = newIntent.getComponent().getClassName();
				
				if (TextUtils.isEmpty(clsName))
					clsName = defaultClassName;
				
				try {
					newIntent = new Intent(context, Class.forName(clsName));
				} catch (ClassNotFoundException e) {
					clsName = defaultClassName;
					try {
						newIntent = new Intent(context, Class.forName(clsName));
					} catch (ClassNotFoundException e1) {
						Log.e(TAG, "", e1);
					}
				}
				
				if (newIntent != null) {
					newIntent.putExtra("push_title", pei.bigTitle);
					newIntent.putExtra("push_msg", pei.bigMsg);
					newIntent.putExtra("push_infos", pei.convertToBundle());
					newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_SINGLE_TOP
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				}
			} else if (pei.touchEvt.equalsIgnoreCase("run_app")
					|| pei.touchEvt.equalsIgnoreCase("market")) {
				// no intent is built for these events
			} else if (pei.touchEvt.equalsIgnoreCase("web")) {
				// "web" opens the trimmed touchEvtData URI with ACTION_VIEW. If building it
				// throws, an empty package intent is used instead.
				String url;
				try {
					url = pei.touchEvtData.trim();
					newIntent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
				} catch (Exception e) {
					newIntent = new Intent().setPackage(context.getPackageName());
				}
			} else if (pei.touchEvt.equalsIgnoreCase("none")) {
				newIntent = new Intent().setPackage(context.getPackageName());
			}
		}
		// Without an intent (run_app, market or an unknown event) the touch only closes the
		// notification.
		if (newIntent == null)
			newIntent = new Intent().setPackage(context.getPackageName());

		// The message id is the request code, and the current extras replace those of any
		// existing matching PendingIntent.
		PendingIntent c = PendingIntent.getActivity(context, msgId, newIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		builder1.setContentIntent(c);

		// "txt" and "bigtxt" produce the same expanded text. "bigpic" adds a picture, and a style
		// matching none of the three posts nothing.
		if (pei.style.equalsIgnoreCase("txt")) {
			NotificationCompat.BigTextStyle bts = new NotificationCompat.BigTextStyle(builder1);
			bts.setBigContentTitle(pei.bigTitle);
			bts.bigText(pei.bigMsg);						
			
			nofifyPush(bts.build(), msgId, context, bundle, clsName, 
					listener, pei);
		} else if (pei.style.equalsIgnoreCase("bigtxt")) {
			NotificationCompat.BigTextStyle bts = new NotificationCompat.BigTextStyle(builder1);
			bts.setBigContentTitle(pei.bigTitle);
			bts.bigText(pei.bigMsg);
			
			nofifyPush(bts.build(), msgId, context, bundle, clsName, 
					listener, pei);
		} else if (pei.style.equalsIgnoreCase("bigpic")) {
			// "def" uses the resource from SSPush.getBigPicResVal. If that resource is unset or
			// cannot be decoded, a plain notification is posted.
			if (pei.img.equalsIgnoreCase("def")) {
				int bigPicRes = SSPush.getBigPicResVal(context);
				Bitmap bm = null;
				if (bigPicRes != 0 && bigPicRes != -1) {
					try {
						bm = BitmapFactory.decodeResource(context.getResources(), bigPicRes);
					} catch (Exception e) { ; }
				}
				if (bm != null) {
					NotificationCompat.BigPictureStyle bps = new NotificationCompat.BigPictureStyle(builder1);
					bps.setBigContentTitle(pei.bigTitle);
					bps.setSummaryText(pei.msg);
					bps.bigPicture(bm);
					nofifyPush(bps.build(), msgId, context, bundle, clsName, 
							listener, pei);							
				} else {
					nofifyPush(builder1.build(), msgId, context, bundle, clsName, 
							listener, pei);
				}
			} else if (pei.img.startsWith("http")) {
				// Locals are copied into finals for the download callback, which posts later on
				// completion.
				final String fBigTitle = pei.bigTitle;
				final String fMsg = pei.bigMsg;
				final int fMsgId = msgId;
				final Context fContext = context;
				final Bundle fBundle = bundle;
				final String fClsName = clsName;
				final SSPush.OnNotificationListener fListener = listener;
				final SSPushExtInfo fPei = pei;
				
				final LiteFileDownloadManager dm = new LiteFileDownloadManager();
				// The image is fetched on SSPush.sPushThreadExecutor with 5000 ms and 3000 ms
				// settings. A non-200 status, a failed download or an undecodable image falls back
				// to the plain notification.
				dm.setConfig(pei.img, 5*1000, 3*1000);
				dm.setOnDownloadCompleteListener(new LiteFileDownloadManager.OnDownloadCompleteListener() {
					@Override
					public void onComplete(int httpStatusCode, Boolean downloaded, Boolean timeout) {
						Bitmap bm = null;
						if (downloaded && httpStatusCode == 200) {
							byte[] buffer = dm.getHttpByte();
							try {
								bm = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
							} catch (Exception e) {;}
						}
						
						if (bm != null) {
							Logger.i(TAG, "BigPicturePush Bitmap success");
							NotificationCompat.BigPictureStyle bps = new NotificationCompat.BigPictureStyle(builder1);
							bps.setBigContentTitle(fBigTitle);
							bps.setSummaryText(fMsg);
							bps.bigPicture(bm);
							nofifyPush(bps.build(), fMsgId, fContext, fBundle, fClsName, 
									fListener, fPei);							
						} else {
							Logger.i(TAG, "BigPicturePush Bitmap failed");
							nofifyPush(builder1.build(), fMsgId, fContext, fBundle, fClsName, 
									fListener, fPei);
						}						
					}
				});
				dm.execute(SSPush.sPushThreadExecutor, new Long[]{});				
			} else {
				// Any other img value posts the plain notification.
				nofifyPush(builder1.build(), msgId, context, bundle, clsName, 
						listener, pei);
			}
		}
	}
	
	
	/**
	 * Posts the notification under msgId, so a later message with the same id replaces it. The
	 * badge, wake and listener steps run only when a NotificationManager was obtained.
	 */
	protected static void nofifyPush(Notification nf, int msgId, Context ctx, Bundle intent,
			String clsName, SSPush.OnNotificationListener listener, SSPushExtInfo pei) {
		{
			NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
			if (nm != null)
				nm.notify(msgId, nf);
			if (nm != null) {
				setBadge(ctx, intent, clsName);
				wakeOnDevice(ctx, intent);
				if (listener != null)
					listener.onNotificationShowed(pei.convertToBundle());
			}
		}
	}
	
	protected static void setBadge(Context context, Bundle intent, String clsName) {		
		try {
			// Reads the raw payload's "badge" string. Only positive integers are applied; zero,
			// negative and non-numeric values are ignored silently.
			String szBadgeCnt = intent.getString("badge");
			if (szBadgeCnt == null)
				return;
			if (szBadgeCnt.length() > 0) {
				int badgeCnt = Integer.parseInt(szBadgeCnt);
				if (badgeCnt > 0) {
					SSPush.setBadgeCount(context, badgeCnt);					
				}
			}
		} catch (Exception e) {
			;
		}
	}
	
	protected static void wakeOnDevice(Context context, Bundle intent) {
		// wake_on defaults to true. A value stored as a string, as convertJsonToBundle does with
		// booleans, is not a boolean, so the default applies.
		final boolean wake_on = intent.getBoolean("wake_on", true);
		if (wake_on == true) {	
			PowerManager.WakeLock wake_lock = null;			
			PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
			if (pm != null) {
				// Turns the screen on and keeps it bright for 5 seconds. The main handler then
				// releases the lock. Without the WAKE_LOCK permission, the lock is dropped and
				// nothing is released.
				wake_lock = pm.newWakeLock(
						PowerManager.ACQUIRE_CAUSES_WAKEUP |
						PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "sspush");
				if (wake_lock != null) {
					try {
						wake_lock.acquire();
					} catch (SecurityException e) {
						Logger.e(TAG, "WAKE_LOCK permission missed", e);
						wake_lock = null;
					}
				}
			}
			final PowerManager.WakeLock fWakeLock = wake_lock;
			SSPush.gMainHandler.postDelayed(new Runnable() {				
				@Override
				public void run() {
					if (wake_on == true && fWakeLock != null)
						fWakeLock.release();					
				}
			}, 5000);
		}
	}
}
