package com.rentanix.adlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.rentanix.adlib.overlay.AdOverlayManager;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.server.AdRoutes;
import stubs.server.StandInServer;

/**
 * The ad manager in a Unity game: Unity calls AdOverlayManager's static methods through JNI, which
 * ignores their access, and gets the results as UnitySendMessage calls.
 */
@RunWith(RobolectricTestRunner.class)
public class AdOverlayTest {
	private StandInServer server;
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		// The server and its routes are in place before any ad call, so every request the manager
		// makes reaches it.
		server = StandInServer.start();
		AdRoutes.install(server);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The list is static and outlives a test, so an earlier test's messages would otherwise
		// satisfy the contains checks below.
		UnityPlayer.messages.clear();
	}

	/** What Unity's AndroidJavaClass.CallStatic does. */
	private static void callStatic(String name, Object... args) throws Exception {
		// Matching uses only the name and the argument count, and the first declared method that
		// fits is called; argument types are not compared, so showBanner("BANNER", false, true,
		// 10) passes a String, two Booleans and an Integer, and invoke unboxes them into any
		// primitive parameters.
		for (Method m : AdOverlayManager.class.getDeclaredMethods()) {
			if (m.getName().equals(name) && m.getParameterCount() == args.length) {
				// Needed for non-public methods, since the JNI path this mimics ignores access
				// modifiers.
				m.setAccessible(true);
				// A null receiver works only because the method is static; an exception thrown
				// inside arrives wrapped in InvocationTargetException and fails the test.
				m.invoke(null, args);
				return;
			}
		}
		throw new NoSuchMethodException(name);
	}

	/**
	 * The condition is checked before the deadline, so one that already holds returns at once even
	 * with millis of 0; each retry idles the main looper so posted callbacks run, then sleeps 20
	 * ms so background threads can progress.
	 */
	private static void waitFor(String what, BooleanSupplier condition, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (condition.getAsBoolean() == false) {
			if (System.currentTimeMillis() > end) {
				// The recorded Unity messages go into the failure text so a timeout shows what
				// Unity did hear.
				throw new AssertionError("timed out waiting for " + what + " " + UnityPlayer.messages);
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** The Unity game's process ends: the next test is another game, without the overlay. */
	@After
	public void tearDown() throws Exception {
		// The controller is read before the static fields below are cleared, because it is reached
		// through getInstance.
		java.lang.reflect.Field controller = AdOverlayManager.class.getDeclaredField("adController");
		controller.setAccessible(true);
		if (controller.get(AdOverlayManager.getInstance()) != null) {
			((InterstitialAdController) controller.get(AdOverlayManager.getInstance())).onDestroy();
		}
		// Clearing both fields makes the next test's init start from nothing rather than reuse
		// this test's instance.
		for (String name : new String[] { "initialized", "instance" }) {
			java.lang.reflect.Field field = AdOverlayManager.class.getDeclaredField(name);
			field.setAccessible(true);
			// Field.set unboxes Boolean.FALSE if the field is a primitive boolean.
			field.set(null, name.equals("instance") ? null : Boolean.FALSE);
		}
	}

	@Test
	public void unityGameInitsTheAdsPlacesTheBannerAndHearsOfItsInterstitial() throws Exception {
		AdRoutes.schedule = new String[][] { { "1", "20" } };
		callStatic("init", activity, "key-unity", "{\"ADMOB\":\"kr.co.sysavan.adlib.project.ads.SubAdlibAdViewAdmob\"}");
		callStatic("setGameObjectName", "AdManager");
		// init may post UI work; idling runs it before isInitialized is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(AdOverlayManager.isInitialized());
		// The config request is sent off the main thread, so the log is polled for a POST to the
		// config path that carries this key.
		waitFor("the config", () -> server.requests.stream().anyMatch(r -> r.startsWith("POST api.adnetwork.example/ad/config/init") && r.contains("key=key-unity")), 5000);

		// the banner slot: full width, 50 dp high, at the top below a 10 dp margin
		callStatic("showBanner", "BANNER", false, true, 10);
		// showBanner builds its views through the main looper, so the hierarchy is read only after
		// idling.
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The banner slot is taken to be the child added last to the content view.
		LinearLayout layout = (LinearLayout) content.getChildAt(content.getChildCount() - 1);
		assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, layout.getGravity());
		// Both sides go through dipToPx, so the check holds at any screen density.
		assertEquals(AdOverlayManager.dipToPx(10), layout.getPaddingTop());
		AdlibAdViewContainer container = (AdlibAdViewContainer) layout.getChildAt(0);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, container.getLayoutParams().width);
		assertEquals(AdOverlayManager.dipToPx(50), container.getLayoutParams().height);

		// no interstitial is loaded yet, so Unity hears that the preload failed
		callStatic("loadPreInterstitial");
		// The failure answer may come from another thread, hence polling rather than a direct
		// assertion.
		waitFor("the preload result", () -> UnityPlayer.messages.contains("AdManager.OnFailedPreInterstitialAd()"), 5000);

		// the interstitial is loaded from the house source, shown, and closed by the user
		callStatic("loadInterstitial");
		waitFor("the interstitial", () -> UnityPlayer.messages.contains("AdManager.OnReceivedInterstitialAd(ADLIBr)"), 5000);
		// Advancing the looper clock by 100 ms lets delayed posts run, including the one that
		// starts the interstitial screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// Robolectric records started activities instead of launching them, so the screen is built
		// from the recorded intent.
		Intent shown = shadowOf(activity).getNextStartedActivity();
		ActivityController<AdlibDialogActivity> screen = Robolectric.buildActivity(AdlibDialogActivity.class, shown).setup();
		screen.get().closeButton.performClick();
		assertTrue(screen.get().isFinishing());
		// Destroying the screen runs its onDestroy; the idle that follows lets the close message
		// posted from it reach Unity.
		screen.destroy();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(UnityPlayer.messages.contains("AdManager.OnClosedInterstitialAd()"));

		// Unity destroys the banner: its slot leaves the activity
		callStatic("destroyBanner");
		shadowOf(Looper.getMainLooper()).idle();
		// indexOfChild returns -1 once destroyBanner has removed the slot from the content view.
		assertEquals(-1, content.indexOfChild(layout));
	}
}
