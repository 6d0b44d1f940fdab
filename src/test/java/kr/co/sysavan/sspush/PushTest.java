/*
 * Exercises the push client under Robolectric: registering and unregistering against PushRoutes on
 * the StandInServer, retrying a failed registration, the paid-user topic and badge broadcasts,
 * turning received GCM intents into notifications, dropping expired or mismatched pushes, fetching
 * big pictures, and local pushes scheduled through AlarmManager. setUp gives each test a newly
 * started server with the push routes, an empty registrations map and a started GameHost. Work
 * that finishes off the main thread is observed in one of two ways: await polls while advancing
 * the main looper, and drainExecutor waits for the push executor's queue.
 */
package kr.co.sysavan.sspush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import kr.co.sysavan.GameHost;
import kr.co.sysavan.SSGameLocalPush;
import kr.co.sysavan.SSGamePush;
import kr.co.sysavan.sspatcher.AppProperty;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import stubs.server.PushRoutes;
import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private Application app;
	/**
	 * Kept so a test can replace a route and count the requests the server has logged.
	 */
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = StandInServer.start();
		PushRoutes.install(server);
		// registrations is static, so clearing it stops a device recorded by an earlier test from
		// satisfying this test's waits.
		PushRoutes.registrations.clear();
		GameHost.start();
	}

	/** Runs the main looper (and its delayed posts) until cond holds. */
	private static void await(BooleanSupplier cond) throws InterruptedException {
		// Polls up to 400 times. Each round advances the main looper's clock by 150 ms, running
		// posts that fall due, then sleeps 25 ms so background threads can progress, which caps
		// real waiting at about 10 s of sleeps.
		for (int i = 0; i < 400 && !cond.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
			Thread.sleep(25);
		}
		// Checks once more, so a condition that never held fails here and not at a later
		// assertion.
		assertTrue(cond.getAsBoolean());
	}

	/** Waits until the push executor has run what was queued on it. */
	private static void drainExecutor() throws Exception {
		// A no-op task queued behind whatever is already waiting; get blocks until it has run, and
		// the tests rely on the executor having taken the earlier tasks by then.
		java.util.concurrent.FutureTask<Object> marker = new java.util.concurrent.FutureTask<Object>(() -> null);
		PushSettings.EXECUTOR.execute(marker);
		marker.get();
	}

	private Map<String, String> registration() {
		// Registrations are keyed as appId/deviceUid, and 1234 matches the id that register passes
		// to initPushOld, so null means the server has not recorded this device.
		return PushRoutes.registrations.get("1234/" + PushPrefs.getString(app, PushPrefs.DEVICE_UID));
	}

	private void register() throws InterruptedException {
		SSGamePush.initPushOld("https://push.example/c2dm.php", "api-key", 1234, "sender-77");
		SSGamePush.registerPush();
		// Done means the server holds the registration and DIRTY is cleared; the default true
		// makes a flag that was never written count as still dirty.
		await(() -> registration() != null && !PushPrefs.getBoolean(app, PushPrefs.DIRTY, true));
	}

	@Test
	public void registerSendsTheDeviceAndUnregisterSendsUninstalled() throws Exception {
		SSGamePush.setPushConnectWithPlayer("fb-1", "cms-9");
		register();
		Map<String, String> r = registration();
		// The token itself is the failure message. Its suffix is the sender id given to
		// initPushOld followed by GCM.
		assertTrue(r.get("devicetoken"), r.get("devicetoken").endsWith(":sender-77:GCM"));
		assertEquals("active", r.get("status"));
		assertEquals("gcm", r.get("method"));
		assertEquals("3.42", r.get("appversion"));
		// playerkey takes the second argument of setPushConnectWithPlayer, not the first.
		assertEquals("cms-9", r.get("playerkey"));
		assertEquals("enabled", r.get("pushbadge"));

		SSGamePush.unregisterPush();
		await(() -> "uninstalled".equals(registration().get("status")));
		// push off: the token is dropped once the server has it
		await(() -> PushPrefs.getString(app, PushPrefs.DEVICE_TOKEN).isEmpty());
	}

	@Test
	public void aFailedRegistrationStaysDirtyUntilARetrySucceeds() throws Exception {
		// Makes c2dm.php answer 503, so every registration attempt fails until the routes are
		// installed again.
		server.route("push.example", "/c2dm.php", ex -> StandInServer.reply(ex, 503, "down"));
		// Counting from here lets the await notice the first attempt even if setup already sent
		// requests.
		int before = server.requests.size();
		SSGamePush.initPushOld("https://push.example/c2dm.php", "api-key", 1234, "sender-77");
		SSGamePush.registerPush();
		await(() -> server.requests.size() > before);
		// The request reaches the server before its answer is handled on the executor; draining
		// first makes the DIRTY check see the failure's outcome.
		drainExecutor();
		// The default false means the flag must have been written as true.
		assertTrue(PushPrefs.getBoolean(app, PushPrefs.DIRTY, false));
		assertNull(registration());

		// Reinstalling the push routes replaces the 503 handler, so the register that follows has
		// to succeed and clear DIRTY.
		PushRoutes.install(server);
		register();
	}

	@Test
	public void paidUserAndBadgeCount() throws Exception {
		register();
		assertNull(registration().get("topics"));
		// Only the property changes here, with no push call, yet a new registration carrying the
		// paid_user topic must follow.
		AppProperty.setProperty(app, AppProperty.KEY_PAID_USER, AppProperty.VALUE_PAID);
		await(() -> "paid_user".equals(registration().get("topics")));

		// the badge is on once the game gives a count, and a push's badge replaces it
		SSGamePush.setBadgeCnt(2);
		// setBadgeCnt alone sends no badge broadcast.
		assertTrue(badges().isEmpty());
		// The fifth argument 5 gives the first badge broadcast, and the received push's badge
		// extra "3" gives the second, so the list reads [5, 3].
		SSGamePush.initPushOld("https://push.example/c2dm.php", "api-key", 1234, "sender-77", 5);
		app.sendBroadcast(receive("7", "hello", null).putExtra("badge", "3"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[5, 3]", badges().toString());
	}

	private java.util.List<Integer> badges() {
		java.util.List<Integer> counts = new java.util.ArrayList<Integer>();
		// Takes every broadcast the app sent, in order, and keeps those with the badge-count
		// action. Each must name GameActivity as its class, and a missing count reads as -1.
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if ("android.intent.action.BADGE_COUNT_UPDATE".equals(i.getAction())) {
				assertEquals("kr.co.sysavan.tamagodungeon.base.GameActivity", i.getStringExtra("badge_count_class_name"));
				counts.add(i.getIntExtra("badge_count", -1));
			}
		}
		return counts;
	}

	/** A message as GCM delivers it. */
	private static Intent receive(String msgId, String msg, String extjson) {
		// msg_id becomes the notification id, as getNotification(101) shows below.
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
		intent.putExtra("msg_id", msgId);
		intent.putExtra("msg", msg);
		// With no extjson extra, the push is shown in its default form.
		if (extjson != null) {
			intent.putExtra("extjson", extjson);
		}
		return intent;
	}

	private List<Notification> shown() {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).getAllNotifications();
	}

	@Test
	public void aReceivedBigTextPushIsShownAndOpensTheGame() throws Exception {
		app.sendBroadcast(receive("101", "Your eggs hatched",
				"{\"style\":\"bigtxt\",\"title\":\"Tamago\",\"big_msg\":\"Three eggs hatched overnight\"}"));
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(101);
		assertNotNull(n);
		assertEquals("Tamago", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(kr.co.sysavan.tamago3.Drawable.icon, n.getSmallIcon().getResId());
		assertEquals("Your eggs hatched", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("Three eggs hatched overnight", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
		Intent click = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals("kr.co.sysavan.tamagodungeon.base.GameActivity", click.getComponent().getClassName());
		// For a bigtxt push, the click carries big_msg, not msg; for push 102 below, which has no
		// extjson, it carries msg.
		assertEquals("Three eggs hatched overnight", click.getStringExtra("push_msg"));

		// the same message again is dropped
		app.sendBroadcast(receive("101", "Your eggs hatched", null));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, shown().size());

		// the next message opens the game with its own text
		app.sendBroadcast(receive("102", "A new egg was laid", null));
		shadowOf(Looper.getMainLooper()).idle();
		click = shadowOf(shadowOf(nm).getNotification(102).contentIntent).getSavedIntent();
		assertEquals("A new egg was laid", click.getStringExtra("push_msg"));
	}

	@Test
	public void aPushWhoseVibrationPatternDoesNotParseIsStillShown() throws Exception {
		// granted at install, as a normal permission (Robolectric grants none by itself)
		shadowOf(app).grantPermissions(android.Manifest.permission.VIBRATE);
		app.sendBroadcast(receive("111", "Feed your pet",
				"{\"vibrate\":\"custom\",\"vibrate_patterns\":\"0,x\"}"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, shown().size());
		assertEquals("Feed your pet", shown().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void expiredTooNewAndOtherCountryPushesAreDropped() throws Exception {
		register(); // stores the app version
		// Each of these four fails one rule: an expiry date in the past, a minimum version above
		// the registered 3.42, an include list that lacks this device's country, and an exclude
		// list that holds it.
		app.sendBroadcast(receive("201", "old news", "{\"expired_date\":\"20200101\"}"));
		app.sendBroadcast(receive("202", "needs 9.0", "{\"minimum_appversion\":\"9.0\"}"));
		app.sendBroadcast(receive("203", "not here", "{\"include_countries\":\"zz\"}"));
		app.sendBroadcast(receive("204", "elsewhere", "{\"exclude_countries\":\"" + java.util.Locale.getDefault().getCountry() + "\"}"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown().isEmpty());
		// a run_app touch still gets a click intent
		app.sendBroadcast(receive("205", "welcome back", "{\"minimum_appversion\":\"3.0\",\"touch_evt\":\"run_app\"}"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, shown().size());
		assertNotNull(shown().get(0).contentIntent);
	}

	@Test
	public void aBigPicturePushShowsTheFetchedPicture() throws Exception {
		app.sendBroadcast(receive("301", "New costume",
				"{\"style\":\"bigpic\",\"img\":\"http://push.example/img/64x32.png\"}"));
		// The picture is fetched off the main thread, so this needs await where idle suffices
		// elsewhere.
		await(() -> !shown().isEmpty());
		Bitmap picture = (Bitmap) shown().get(0).extras.getParcelable(Notification.EXTRA_PICTURE);
		// The size must equal that of the picture the server returns for this path.
		assertEquals(64, picture.getWidth());
		assertEquals(32, picture.getHeight());

		// with no picture to fetch, the push is shown without one
		app.sendBroadcast(receive("302", "Costume sale", "{\"style\":\"bigpic\",\"img\":\"\"}"));
		// idle is enough here: with an empty img nothing is fetched.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, shown().size());
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification plain = shadowOf(nm).getNotification(302);
		assertEquals("Costume sale", plain.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertNull(plain.extras.getParcelable(Notification.EXTRA_PICTURE));
	}

	@Test
	public void localPushesFireAtTheirTimeUnlessCancelled() throws Exception {
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager alarms = shadowOf(am);
		// Read before scheduling, so it is a lower bound for every trigger time.
		long now = System.currentTimeMillis();
		// Delays are in seconds: 60 and 120 give triggers at least 60000 and 120000 ms after now.
		SSGameLocalPush.scheduleLocalPush("daily", 60, "Come back!", "");
		SSGameLocalPush.scheduleLocalPush("bonus", 120, "Bonus time", "");
		// Scheduling does not finish within the call, so the test waits until both alarms exist.
		await(() -> alarms.getScheduledAlarms().size() == 2);
		SSGameLocalPush.cancelLocalPush("daily");
		// Cancelling takes effect within the call, with no wait.
		assertEquals(1, alarms.getScheduledAlarms().size());

		// two minutes on: the alarms that are due fire
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			// Only bonus is left, so each alarm is at least 120 s away; alarms within 5 s past
			// that point count as due.
			assertTrue(alarm.getTriggerAtMs() >= now + 120000);
			if (alarm.getTriggerAtMs() <= now + 125000) {
				alarms.fireAlarm(alarm);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, shown().size());
		assertEquals("Bonus time", shown().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		SSGameLocalPush.scheduleLocalPush("a", 10, "a", "");
		SSGameLocalPush.scheduleLocalPush("b", 10, "b", "");
		await(() -> alarms.getScheduledAlarms().size() == 2);
		// Like a single cancel, cancelling all takes effect before the call returns.
		SSGameLocalPush.cancelAllLocalPush();
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}
}
