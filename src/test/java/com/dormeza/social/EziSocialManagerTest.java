/*
 * Drives EziSocialManager's static entry points under Robolectric, calling them by reflection
 * after GameHost.start has created the game. setUp resets the static testDone flag so that each
 * test starts with an unchecked licence. It then empties the record of engine calls. Each test
 * calls entries, lets the main looper and GL thread run through heard(), and compares the engine
 * calls and any alert dialog with what it expects.
 */
package com.dormeza.social;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import kr.co.sysavan.GameHost;

import org.cocos2dx.lib.Cocos2dxNativeCalls;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.StandInServer;

/**
 * EziSocial as the native game drives it: GameActivity starts it, the game calls its JNI entries.
 * The project has no licence file (asset ezisocial.and), so its licence check fails.
 */
@RunWith(RobolectricTestRunner.class)
public class EziSocialManagerTest {
	/**
	 * Compared in full with the message of the dialog that is shown, so any change in wording
	 * fails every job in the loop below.
	 */
	private static final String NOT_REGISTERED = "EziSocial Not Registered : Purchase the plugin first.";

	private Activity activity;

	@Before
	public void setUp() throws Exception {
		// A new process: the licence has not been checked yet.
		Field testDone = EziSocialManager.class.getDeclaredField("testDone");
		// Reflection has to lift private access; setBoolean accepts a null receiver here only
		// because testDone is static.
		testDone.setAccessible(true);
		testDone.setBoolean(null, false);
		activity = GameHost.start();
		// Cleared after start so that heard() returns only the engine calls made by the test's own
		// steps.
		Cocos2dxNativeCalls.clear();
	}

	/** Calls a JNI entry, which may be private, as the native game does. */
	private static Object call(String name, Object... args) throws Exception {
		// Takes the first declared method whose name and parameter count match; argument types are
		// not compared, so with two overloads of equal arity the choice depends on the order of
		// getDeclaredMethods.
		for (Method m : EziSocialManager.class.getDeclaredMethods()) {
			if (m.getName().equals(name) && m.getParameterCount() == args.length) {
				m.setAccessible(true);
				// The null receiver allows only static entries; long and boolean arguments are
				// unboxed from Object, and an exception thrown inside arrives wrapped in
				// InvocationTargetException.
				return m.invoke(null, args);
			}
		}
		throw new NoSuchMethodException(name);
	}

	/** What reached the engine once the main looper and the GL thread have run. */
	private static String[] heard() throws InterruptedException {
		// Idles first so that posted work has reached Cocos2dxNativeCalls; each entry is one
		// tab-separated string that starts with the callback's name.
		GameHost.idle();
		return Cocos2dxNativeCalls.list();
	}

	@Test
	public void startAndLifecycleCheckTheLicenceOnceWithoutADialog() throws Exception {
		EziSocialManager.applicationResumed();
		EziSocialManager.applicationPaused();
		EziSocialManager.applicationDestroyed();

		assertArrayEquals(new String[0], heard());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void everyJobButLogOutStopsAtTheNotRegisteredDialog() throws Exception {
		Object[][] jobs = {
				{ "loginWithFacebook", 1L, false },
				{ "getUserDetails", 2L, true },
				{ "postMessageOnWall", 3L, "name", "caption", "message", "description", "picture", "http://link.example" },
				{ "autoPostMessageOnWall", 4L, "name", "caption", "message", "description", "picture", "http://link.example" },
				{ "sendRequestToFriends", 5L, "100,200", 1, "Beat me", "level,5", "" },
				{ "setCheckIncomingRequestsWhenApplicationBecomeActive", true },
				{ "anyIncomingRequest", 6L },
				{ "getHighScores", 7L },
				{ "postScore", 8L, 99.9 },
				{ "deleteScore", 9L },
				{ "getFriends", 10L, 0, 0, 40 },
				{ "postPhoto", 11L, "photo.png", "my egg" },
				{ "postAchievement", 12L, "http://game.example/achievement" },
				{ "publishOGStory", 13L, "http://game.example/og", "tamago", "egg", "hatch", "Egg", "http://game.example/egg.png", "desc", "body" },
				{ "publishOGStoryWithUser", 14L, "300", "tamago", "challenge" },
				{ "shareOpenGraphStory", 15L, "http://game.example/og", "tamago", "egg", "hatch", "Egg", "http://game.example/egg.png", "desc" },
				{ "shareLink", 16L, "http://game.example" },
				{ "openFacebookPage", 17L, "12345", true },
				{ "sendEmail", 18L, "subject", "body", "player@mail.example" },
				{ "tweet", "hatched", "http://game.example" },
				{ "logEvent", "hatch" },
				{ "logEventForValue", "gold", 10.0 },
				{ "logPurchase", "USD", 1.99 },
				{ "setLoggingActiveness", true },
				{ "isFacebookSessionActive", 19L },
				{ "isFacebookAppInstalled", 20L } };
		AlertDialog previous = null;
		for (Object[] job : jobs) {
			// Drops the entry name and passes the rest of the row unchanged, so each value must
			// already have the parameter type, for example 1L for a long id.
			Object[] args = new Object[job.length - 1];
			System.arraycopy(job, 1, args, 0, args.length);
			Object result = call((String) job[0], args);
			shadowOf(Looper.getMainLooper()).idle();

			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertNotNull(job[0].toString(), dialog);
			// Rules out the previous job's dialog still being the latest, which shows that this
			// job raised its own dialog.
			assertNotSame(job[0].toString(), previous, dialog);
			assertTrue(dialog.isShowing());
			assertEquals(NOT_REGISTERED, shadowOf(dialog).getMessage().toString());
			// Holds both for void entries, whose result is null, and for boolean entries, which
			// must answer false.
			assertFalse(Boolean.TRUE.equals(result));
			dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(dialog.isShowing());
			previous = dialog;
		}

		// After all jobs, nothing reached the engine and no activity was started, so no job went
		// past its dialog.
		assertArrayEquals(new String[0], heard());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void logOutReportsToTheEngine() throws Exception {
		// Logging out raises no licence dialog; the single engine call carries the id 42 passed
		// here.
		call("logoutFromFacebook", 42L);

		assertArrayEquals(new String[] { "EziSocialManager.nativeFBSessionRequestComplete\t42\t202\tLogged out from facebook.\t"
				+ "Successfully loggedout from facebook." }, heard());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void requestIdNeedsALiveSession() throws Exception {
		// The session that the start made is not open: the request fails and is only logged.
		call("processRequestID", 7L, "555");
		call("deleteRequest", "555");
		assertArrayEquals(new String[0], heard());

		call("logoutFromFacebook", 8L);
		// Lets the logout's own report be produced before clear() drops it; otherwise that report
		// would appear in the next list.
		heard();
		Cocos2dxNativeCalls.clear();
		// Same id and request as before; after the logout the request now reports its error to the
		// engine.
		call("processRequestID", 7L, "555");
		assertArrayEquals(new String[] { "EziSocialManager.nativeIncomingRequestCallback\t7\t702\t"
				+ "Session Error while fetching new incoming requests\t" }, heard());
	}

	@Test
	public void networkStatusTriesTheGivenHost() throws Exception {
		// The server is started before either call; the second name uses the reserved .invalid
		// domain, which never resolves, so false is expected.
		StandInServer.start();
		assertEquals(true, call("androidNetworkStatus", 0L, "fs.gamehost.example"));
		assertEquals(false, call("androidNetworkStatus", 0L, "nowhere.invalid"));
	}

	@Test
	public void permissionResultResumesTheWaitingJob() throws Exception {
		// Idled so that the work posted by requestUserID has run before the activity result is
		// delivered.
		call("requestUserID", 5L);
		shadowOf(Looper.getMainLooper()).idle();

		// Granted: the user details job runs on, and stops at the licence.
		shadowOf(activity).callOnActivityResult(EziSocialManager.REAUTH_ACTIVITY_CODE, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(NOT_REGISTERED, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertArrayEquals(new String[0], heard());

		// Refused: the job reports the refusal.
		shadowOf(activity).callOnActivityResult(EziSocialManager.REAUTH_ACTIVITY_CODE, Activity.RESULT_CANCELED, null);
		// The refusal carries id 5, the id given to requestUserID, so the job that was waiting is
		// the one that resumes.
		assertArrayEquals(new String[] { "EziSocialManager.nativeFBUserDetailsRequestComplete\t5\t101\tUser denied using email ID.\t" }, heard());
	}
}
