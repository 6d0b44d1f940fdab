package kr.co.sysavan;

import android.app.Application;

import java.util.Calendar;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import kr.co.sysavan.sspush.SSLocalPush;

/**
 * Local pushes for the game: a message shown at a time, scheduled, cancelled by key.
 */
public class SSGameLocalPush {
	static Application mApp = null;
	static final Executor mExecutor = Executors.newSingleThreadExecutor();
	
	public static void setApplication(Application app)
	{
		mApp = app;
	}
	
	/**
	 * Shows msg in sec seconds; extra is a picture (URL) shown with it, or empty.
	 */
	public static void scheduleLocalPush(String key, int sec, String msg, String extra)
	{
		Calendar time = Calendar.getInstance();
		time.add(Calendar.SECOND, sec);
		new LocalPushTask(key, time, msg, extra).execute(mExecutor);
	}
	
	public static void cancelLocalPush(String key)
	{
		SSLocalPush.cancel(mApp, convertKeyToReqCode(key));
	}
	
	public static void cancelAllLocalPush()
	{
		SSLocalPush.cancelAll(mApp);
	}
	
	static int convertKeyToReqCode(String key)
	{
		return key.hashCode();
	}
}
