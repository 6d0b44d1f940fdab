/*
 * Wraps the application Context in a ContextWrapper that can be created before any real context
 * exists. Wrappers made too early are recorded in a weak map, and the first valid call to init()
 * attaches the application context to each of them and to every later wrapper. getInstance()
 * lazily creates one shared wrapper, and runOnMainThread() runs work inline on the main looper or
 * posts it there.
 */
package kr.co.sysavan.sspatcher;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;

import java.util.WeakHashMap;

/**
 * Application Context, singleton
 *
 */
public final class AppContext extends ContextWrapper {
	private static Context appContext = null;
	private static AppContext instance = null;

	/**
	 * Weak keys let the garbage collector drop wrappers nobody holds any more; the map also serves
	 * as the lock shared by the constructor and init().
	 */
	private static WeakHashMap<AppContext, Void> pendingContexts = new WeakHashMap<>();
	private static Handler mainHandler = new Handler(Looper.getMainLooper());
	
	public AppContext() {
		super(null);
		synchronized(pendingContexts) {
			// Checked under the same lock init() takes, so a wrapper built while init() runs
			// either sees appContext here or sits in the map that init() then drains.
			if(appContext != null) {
				attachBaseContext(appContext);
			} else {
				pendingContexts.put(this, null);
			}
		}
	}
	
	/**
	 * Get the instance of the Application Context
	 * @return	The instance of the Application Context
	 */
	public static synchronized AppContext getInstance() {
		if (instance == null) {
			instance = new AppContext();
		}
		return instance;
	}

	public static void init(Context context) {
		synchronized(pendingContexts) {
			// Only the first non-null argument that is not itself an AppContext takes effect;
			// later calls return without changing anything.
			if(context != null && appContext == null && !(context instanceof AppContext)) {
				// Stores the application context rather than the argument, so a shorter-lived
				// context passed in is not kept.
				appContext = context.getApplicationContext();
				for(AppContext pending : pendingContexts.keySet()) {
					if(pending != null) {
						pending.attachBaseContext(appContext);
					}
				}
				pendingContexts.clear();
			}
		}
	}

	public static void runOnMainThread(Runnable run) {
		// On the main thread the task finishes before this returns; from any other thread it is
		// queued and runs later.
		if(Looper.getMainLooper() == Looper.myLooper()) {
			run.run();
		} else {
			mainHandler.post(run);
		}
	}

	private static Handler getMainHandler() {
		return mainHandler;
	}

	private static void postOnMainThread(Runnable run) {
		mainHandler.post(run);
	}
}
