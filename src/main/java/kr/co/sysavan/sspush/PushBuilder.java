/*
 * Collects notification settings in public fields and, in send, writes them into PushSettings in
 * one pass. Instances come only from the static factories, which pick a PushMode type and set
 * fields for that mode, such as url or the action name and data. The private constructor also
 * looks up the app's launch activity so that activityName defaults to it. Callers change the
 * public fields between creation and send, and when enabled is still false, send also calls
 * PushSettings.disablePush after storing everything.
 */
package kr.co.sysavan.sspush;

import android.content.Context;
import android.content.Intent;

import kr.co.sysavan.sspatcher.Logger;

@SuppressWarnings("unused")
public final class PushBuilder
{
	// factory methods...
	public static PushBuilder newDefault(Context context, String senderKey)
	{
		// Same result as newSystemPush: SYSTEM mode with the large icon and the color cleared to
		// 0, replacing the gray 0xFF9E9E9E field default.
		PushBuilder obj = new PushBuilder(context, senderKey, PushMode.SYSTEM);
		obj.largeIconResId = 0;
		obj.iconColor = 0;
		return obj;
	}

	private static PushBuilder newSimplePush(Context context, String senderKey)
	{
		return new PushBuilder(context, senderKey, PushMode.SIMPLE);
	}

	private static PushBuilder newSystemPush(Context context, String senderKey)
	{
		PushBuilder obj = new PushBuilder(context, senderKey, PushMode.SYSTEM);
		obj.largeIconResId = 0;
		obj.iconColor = 0;
		return obj;
	}

	public static PushBuilder newCustom(Context context, String senderKey)
	{
		return new PushBuilder(context, senderKey, PushMode.CUSTOM);
	}

	private static PushBuilder newWebPush(Context context, String senderKey, String url)
	{
		PushBuilder obj = new PushBuilder(context, senderKey, PushMode.WEB);
		obj.url = url;
		return obj;
	}

	private static PushBuilder newRunAppPush(Context context, String senderKey, String action, String data)
	{
		PushBuilder obj = new PushBuilder(context, senderKey, PushMode.RUN_APP);
		obj.actionName = action;
		obj.actionData = data;
		return obj;
	}

	// instance methods...
	private PushBuilder setIconAndColor(int largeIconResId, int iconColor)
	{
		this.largeIconResId = largeIconResId;
		this.iconColor = iconColor;
		return this;
	}

	private PushBuilder setSilent(boolean silent)
	{
		this.silent = silent;
		return this;
	}

	/**
	 * Every setter runs before the enabled check, so a disabled builder still stores its values;
	 * type, senderKey, senderId, url and the action fields are not written here.
	 */
	public void send(Context context)
	{
		PushSettings.setActivityName(context, activityName);
		PushSettings.setTitle(context, title);
		PushSettings.setSmallIconResId(context, smallIconResId);
		PushSettings.setLargeIconResId(context, largeIconResId);
		PushSettings.setIconColor(context, iconColor);
		PushSettings.setEnabled(context, enabled);
		PushSettings.setSilent(context, silent);

		if (enabled == false)
		{
			PushSettings.disablePush(context);
		}
	}

	// constructor...
	private PushBuilder(Context context, String senderKey, int type)
	{
		// The application context is kept rather than the caller's, so the builder holds no
		// reference to an Activity.
		this.appContext = context.getApplicationContext();
		this.senderKey = senderKey;
		this.type = type;

		// 기본 액티비티 이름 설정.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// When the package has no launch intent, activityName stays empty and the category and
		// action steps are skipped.
		if (intent == null)
		{
			return;
		}
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setAction(Intent.ACTION_MAIN);
		try
		{
			// If the intent has no component, the resulting exception is logged and activityName
			// keeps its empty default.
			activityName = intent.getComponent().getClassName();
		}
		catch(Exception ex)
		{
			Logger.error(PushSettings.TAG, "", ex);
		}
	}

	// variables...
	final Context appContext;
	public final int type;

	public String activityName = "";
	public String title = "";
	public int smallIconResId = 0;
	public int largeIconResId = 0;
	/**
	 * Opaque gray with alpha FF; newDefault and newSystemPush set it to 0.
	 */
	public int iconColor = 0xFF9E9E9E;
	/**
	 * False by default, so send disables push unless the caller sets it to true first.
	 */
	public boolean enabled = false;
	public boolean silent = false;
	public String senderId = "__default__sender__id__";
	public final String senderKey;

	public String url = null;
	public String actionName = null;
	public String actionData = null;
}
