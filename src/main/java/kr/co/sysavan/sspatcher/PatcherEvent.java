/*
 * Represents one patcher event and decides whether it should be shown, keeping per-event state in
 * the EventDbHelper table keyed by eventId. shouldShow() filters by whether a URL scheme resolves
 * to an installed app, by paid status, by the date window and then by the stored record. ready()
 * writes the value that governs the next check for the event's conditionType, onOkClicked() stores
 * "1" and logs the press, and onCloseClicked() only logs. Dates are compared as yyyyMMddHHmmss
 * numbers built from the local Calendar.
 */
package kr.co.sysavan.sspatcher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Calendar;
import java.util.List;

public final class PatcherEvent {
	/**
	 * Key names for event fields; some share one string, such as TYPE and ALERT_TYPE both being
	 * "type".
	 */
	public static final String CHECK_SCHEME = "check_scheme";
	
	public static final String INSTALLED = "installed";
	public static final String RUN_INSTALLED_APP = "run_installed_app";
	
	public static final String PAID = "paid";

	public static final String TIMEZONE = "timezone";
	public static final String LANGUAGE = "language";
	
	public static final String TITLE = "title";
	public static final String MESSAGE = "message";
	public static final String OK_BUTTON = "ok_btn";
	public static final String CLOSE_BUTTON = "close_btn";

	public static final String EVENT_ID = "event_id";
	public static final String START_DATE = "start_date";
	public static final String END_DATE = "end_date";
	
	public static final String URL = "url";
	public static final String URL_IN_APP = "url_in_app";
	public static final String EXPOSE = "expose";
	
	public static final String TYPE = "type";
	public static final String TIMES = "times";
	public static final String PERIOD = "period";
	public static final String UNTIL_OK = "until_ok";
	
	public static final String VALUE = "value";

	public static final String DIALOG = "dialog";
	public static final String ALERT_TYPE = "type";
	public static final String ALERT = "alert";
	public static final String IMAGE = "image";
	public static final String ALERT_OK_BUTTON = "ok_btn";
	public static final String ALERT_CLOSE_BUTTON = "close_btn";

	public static final String OK_RECT = "ok_rect";
	public static final String CLOSE_RECT = "close_rect";
	
	public static final String CONDITION = "condition";
	
	public PatcherEvent()
	{
	}
	
	/**
	 * URL probed with an ACTION_VIEW intent to see whether any installed activity handles it.
	 */
	public String scheme;
	/**
	 * Unless "both", the event requires the scheme to resolve when this equals "installed" and
	 * requires it not to resolve for any other value.
	 */
	public String installState;
	/**
	 * Filled with scheme when the scheme resolves and storeMatchedUrl is true; read later in
	 * shouldShow.
	 */
	public String matchedUrl;
	public boolean storeMatchedUrl;
	/**
	 * Empty or "both" skips the paid check; "paid" requires a paid user and any other value
	 * requires a non-paid one.
	 */
	public String paidState;

	public DialogInfo callback;

	/**
	 * 이벤트 ID
	 */
	public String eventId;

	/**
	 * 이벤트 시작일
	 */
	public String startDate;
	
	/**
	 * 이벤트 종료일
	 */
	public String endDate;

	public Boolean suppressed;
	
	/**
	 * Hours added to the current time for ConditionType.ONE, and one more than the stored count
	 * for ConditionType.TWO.
	 */
	public int rollAmount;

	/**
	 * 조건 상수
	 */
	public int conditionType;
	
	/**
	 * Upserts the event row: selects by eventId, then updates data and time if a row exists or
	 * inserts one; time is stored as epoch milliseconds text.
	 */
	private void saveEventData(String value)
	{
		long time = System.currentTimeMillis();

		String selectCmd = String.format("SELECT %s, %s, %s FROM %s WHERE %s=?",
				"_event_id", "_data", "_attime", EventDbHelper.getTableName(), "_event_id");

		String insertCmd = String.format("INSERT INTO %s (_event_id, _data, _attime) VALUES (?, ?, ?)",
				EventDbHelper.getTableName());

		String updateCmd = String.format("UPDATE %s SET _data = ?, _attime = ? WHERE _event_id=?",
				EventDbHelper.getTableName());

		SQLiteDatabase edb = PatcherManager.getInstance().getEventDatabase(false);
		Cursor cur = edb.rawQuery(selectCmd, new String[] { String.valueOf(eventId) });
		
		// Only whether any row exists matters here; the cursor's contents are not read.
		boolean hasRow = cur.getCount() != 0;
		
		cur.close();
		edb.execSQL(hasRow ? updateCmd : insertCmd, hasRow
				? new Object[] { String.valueOf(value), String.valueOf(time), String.valueOf(eventId) }
				: new Object[] { String.valueOf(eventId), String.valueOf(value), String.valueOf(time) });

		// The database is closed after each write.
		edb.close();		
	}
	
	/**
	 * Resolves the URL restricted to this app's own package and returns true if one of its
	 * activities handles it; any exception is logged and gives false.
	 */
	private static boolean isHandledByOwnApp(String url)
	{
		try
		{
			Context context = AppContext.getInstance();
			String ssApp = context.getPackageName();

			Intent urlScheme = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			urlScheme.setPackage(ssApp);

			PackageManager manager = context.getPackageManager();

			List<ResolveInfo> apps = manager.queryIntentActivities(urlScheme, 0);

			for(ResolveInfo app : apps)
			{
				if(ssApp.equals(app.activityInfo.packageName))
					return true;
			}
		}
		catch (Exception e)
		{
			Logger.error("sspatcher", "", e);
		}

		return false;
	}

	public final void ready()
	{
		String value = null;
		// THREE stores "0"; TWO stores rollAmount - 1, so 3 gives "2"; ONE stores the current time
		// plus rollAmount hours. Any other type leaves value null, which String.valueOf saves as
		// the text "null".
		switch(conditionType) {
			case ConditionType.THREE:
				value = "0";
				break;
			
			case ConditionType.TWO:
				value = String.valueOf(rollAmount - 1);
				break;
			
			case ConditionType.ONE:
			{
				Calendar cal = Calendar.getInstance();
				// add carries into the date, so 22h plus 5 gives 03h on the next day.
				cal.add(Calendar.HOUR_OF_DAY, rollAmount);
	
				// Calendar months start at 0, hence the +1; fixed-width fields keep the number
				// ordered by time.
				value = String.format("%04d%02d%02d%02d%02d%02d", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
						cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND));
	
				break;
			}
		}
		saveEventData(value);
	}
	
	/**
	 * Returns false early when the scheme or paid filters fail; otherwise true only inside the
	 * date window when forced, when no row exists, or when the stored value allows it for
	 * conditionType.
	 */
	public final boolean shouldShow(long hour1, boolean forceShow)
	{
		boolean shouldTryAgain = false;
		
		Context context = AppContext.getInstance();

		// 각종 체크 수행
		if(!TextUtils.isEmpty(scheme) && context != null) {
			try {
				boolean installed;

				Intent urlScheme = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));

				PackageManager manager = context.getPackageManager();

				List<ResolveInfo> apps = manager.queryIntentActivities(urlScheme, 0);

				// Installed means at least one activity resolves the scheme.
				installed = !apps.isEmpty();

				Logger.debug("sspatcher", "CheckUrlScheme : " + scheme + " -> installed : " + installed);

				if(!"both".equalsIgnoreCase(installState))
				{
					if(("installed".equalsIgnoreCase(installState)) != installed)
						return false;
				}
				
				if(installed && storeMatchedUrl)
				{
					matchedUrl = scheme;
				}
			} catch (Exception e) {
				Logger.error("sspatcher", "CheckUrlScheme Exception", e);
			}
		}
		
		if(!TextUtils.isEmpty(paidState) && !"both".equalsIgnoreCase(paidState))
		{
			boolean isPaidApp = AppProperty.isPaidUser(context);
			if(("paid".equalsIgnoreCase(paidState)) != isPaidApp)
				return false;
		}
		
		Calendar cal = Calendar.getInstance();
		// Builds the current time as a number such as ...130509 for 13:05:09, comparable with
		// startDate and endDate.
		long now = Long.parseLong(String.format("%04d%02d%02d%02d%02d%02d", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
				cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND)));

		// Both ends are inclusive; outside the window the result stays false.
		if(Long.parseLong(startDate) <= now && now <= Long.parseLong(endDate)) {
			if(!forceShow) {

				// With this flag on, an event whose matched URL is not handled by this app stays
				// hidden for the first 21,600,000 ms (six hours) after first launch.
				if(PatcherManager.getInstance().isFlagI()) {
					long firstLaunchTime = PatcherManager.getInstance().getFirstLaunchTime();
					long alive = System.currentTimeMillis() - firstLaunchTime;

					if(!TextUtils.isEmpty(matchedUrl) && !isHandledByOwnApp(matchedUrl) && alive < 21600000) {
						return false;
					}
				}

				String selectCmd = String.format("SELECT %s, %s, %s FROM %s WHERE %s=?",
						"_event_id", "_data", "_attime", EventDbHelper.getTableName(), "_event_id");

				SQLiteDatabase edb = PatcherManager.getInstance().getEventDatabase(true);
				Cursor cur = edb.rawQuery(selectCmd, new String[] { String.valueOf(eventId) });

				String value = null;
				String time = null;
				// Only the first row is read if several exist.
				if(cur.getCount() != 0) {
					cur.moveToFirst();
					value = cur.getString(1);
					time = cur.getString(2);
				}

				cur.close();
				edb.close();

				long lastTime = 0;
				long valueTime = 0;
				// If value fails to parse, lastTime is never set and both stay 0; a stored "null"
				// takes this path.
				try
				{
					valueTime = Long.parseLong(value);
					lastTime = Long.parseLong(time);
				}
				catch(NumberFormatException e) {
					valueTime = 0;
				}

				// No stored row means the event has never been readied or answered, so it is
				// shown.
				if(value == null && time == null) {
					shouldTryAgain = true;
				} else if(lastTime + 3600000 >= hour1) {
				} else {
					switch (conditionType) {
						// ONE shows once now passes the stored timestamp; the "1" written by
						// onOkClicked is always below now, so OK does not stop it.
						case ConditionType.ONE:
							if(now > valueTime)
								shouldTryAgain = true;
							break;
						// TWO shows while the stored count is positive, so rollAmount 1 stores 0
						// and blocks further showing.
						case ConditionType.TWO:
							if(valueTime > 0)
								shouldTryAgain = true;
							break;
						// THREE shows while the stored value is 0; the "1" written by onOkClicked
						// stops it.
						case ConditionType.THREE:
							if(valueTime == 0)
								shouldTryAgain = true;
							break;
					}
				}
			} else {
				shouldTryAgain = true;
			}
		}
		
		return shouldTryAgain;
	}

	public final void onOkClicked()
	{
		// Overwrites the stored value with "1", which governs later shouldShow decisions as traced
		// above.
		saveEventData("1");
		WebLogger.getInstance().logEventWithTwoValues("patcher_event", "event_id", eventId, "button", "ok");
	}
	
	public final void onCloseClicked()
	{
		// Logs only; nothing is stored, so the stored state is left as ready() set it.
		WebLogger.getInstance().logEventWithTwoValues("patcher_event", "event_id", eventId, "button", "close");
	}
}
