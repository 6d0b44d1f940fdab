package com.rentanix.adlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.rentanix.adlib.adrra.trid.TridContentsView;
import com.rentanix.adlib.dravibex.AdListener;
import com.rentanix.adlib.dravibex.AdLoader;
import com.rentanix.adlib.dravibex.storage.ResourceStorage;
import com.rentanix.adlib.nativeplayer.DravibexAdView;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import kr.co.sysavan.GameHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.AdRoutes;
import stubs.server.StandInServer;

/**
 * 3D (dravibex) ads in the ad banner, driven as GameActivity drives its ad manager (see
 * AdBannerTest), on a device with OpenGL ES 2.
 */
@RunWith(RobolectricTestRunner.class)
public class DravibexAdTest {
	private StandInServer server;
	private Activity activity;
	/**
	 * Set by start; the second test destroys it itself and nulls it so tearDown does not destroy
	 * it twice.
	 */
	private InterstitialAdController manager;
	private AdlibAdViewContainer container;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start();
		AdRoutes.install(server);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		activity.setContentView(new RelativeLayout(activity));
		ConfigurationInfo gles2 = new ConfigurationInfo();
		// reqGlEsVersion keeps the major version in the upper 16 bits and the minor in the lower,
		// so 0x20000 reads as 2.0.
		gles2.reqGlEsVersion = 0x20000;
		// Any check of the device's GL ES version through ActivityManager now sees 2.0, letting
		// the 3D ad path run.
		shadowOf(activity.getSystemService(ActivityManager.class)).setDeviceConfigurationInfo(gles2);
	}

	@After
	public void tearDown() {
		// The second test sets { "30" }; since the field is static, leaving it would change every
		// later test.
		AdRoutes.bannerOrder = new String[] { "20" };
		if (manager != null) {
			manager.onDestroy();
		}
	}

	private void start(String key) {
		manager = new InterstitialAdController(key);
		// initSdk comes before setContainerAndStart, and the container is attached to the content
		// view before start, so ads load into a view that is already on screen.
		manager.initSdk(activity);
		container = new AdlibAdViewContainer(activity, (byte) 0);
		((ViewGroup) activity.findViewById(android.R.id.content)).addView(container);
		manager.setContainerAndStart(container);
	}

	/**
	 * Keeps arrival order, so get(0) is the earliest request with the prefix; entries read as
	 * method, host and path.
	 */
	private List<String> requests(String prefix) {
		List<String> list = new ArrayList<String>();
		for (String r : server.requests) {
			if (r.startsWith(prefix)) {
				list.add(r);
			}
		}
		return list;
	}

	/**
	 * Returns the first TridContentsView met in depth-first child order, or null when the tree has
	 * none.
	 */
	private static TridContentsView engineView(View v) {
		if (v instanceof TridContentsView) {
			return (TridContentsView) v;
		}
		// The instanceof test in the loop condition guards the casts, so a plain View ends the
		// loop at once.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			TridContentsView found = engineView(((ViewGroup) v).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** What the ad's request gives the view: the ad, once its contents package is downloaded. */
	private JSONObject fetch(AdLoader loader, int prod) throws Exception {
		// A one-element array lets the anonymous listener store the ad despite the
		// effectively-final rule.
		JSONObject[] received = new JSONObject[1];
		loader.listener = new AdListener() {
			public void onReceived(JSONObject ad) {
				received[0] = ad;
			}

			// Failures are ignored; the loop simply asks again.
			public void onFailed(int errorCode) {
			}
		};
		// the first request finds no package and downloads it
		for (int i = 0; i < 30 && received[0] == null; i++) {
			loader.loadAd(prod);
			Thread.sleep(500);
			// Listener callbacks may be posted to the main looper, so it is idled before the loop
			// checks for an ad.
			shadowOf(Looper.getMainLooper()).idle();
		}
		return received[0];
	}

	@Test
	public void a3dAdOnItsOwnScreenReplaysAndClosesOnItsButtons() throws Exception {
		AdRoutes.schedule = new String[][] { { "1", "20" } };
		start("key-screen");
		// The engine package is fetched by the started controller; the ad view is not built until
		// it is on disk.
		GameHost.waitFor("the engine", () -> new File(ResourceStorage.baseDir + "/engines/tridadrra1124.pak").exists(), 10000);
		AdLoader loader = new AdLoader(activity);
		// Set before fetch so every request the loader makes carries this key.
		loader.mediaKey = "key-screen";
		JSONObject ad = fetch(loader, 2);
		// the ad's action 1 calls its advertiser
		ad.getJSONObject("ad").getJSONObject("rule").put("idx1", new JSONObject().put("action_no", "03").put("action_value", "0212345678"));
		// Created without lifecycle calls; it serves as the view's context and records the intents
		// it starts and whether it finishes.
		AdlibDialogActivity screen = Robolectric.buildActivity(AdlibDialogActivity.class).get();
		DravibexAdView adView = new DravibexAdView(screen, "key-screen");
		assertTrue(adView.parseAdData(ad));
		// Lets the engine view attach and its first commands, such as play, be posted.
		shadowOf(Looper.getMainLooper()).idle();
		TridContentsView view = engineView(adView);
		assertNotNull(view);
		assertTrue(view.commands.contains("action=play"));

		// a touch on the contents opens the dialer on the number
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same point and time make a tap on the contents.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
		Intent dial = shadowOf(screen).getNextStartedActivity();
		assertNotNull(dial);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0212345678", dial.getDataString());

		// the buttons: replay, sound, close
		ViewGroup buttons = (ViewGroup) ((ViewGroup) view.getParent()).getChildAt(1);
		assertEquals(3, buttons.getChildCount());
		buttons.getChildAt(0).performClick();
		assertTrue(view.commands.contains("Replay="));
		buttons.getChildAt(1).performClick();
		// Only the last command is checked, so a single click on the sound button must send
		// sound=off.
		assertEquals("sound=off", view.commands.get(view.commands.size() - 1));
		buttons.getChildAt(2).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void a3dAdIsDownloadedPlayedAndReported() throws Exception {
		AdRoutes.schedule = new String[][] { { "7", "3" } };
		AdRoutes.bannerOrder = new String[] { "30" };
		// an earlier download of the ad's contents package was cut off after its first bytes
		File pak = new File(ResourceStorage.baseDir + "/banner/key-trid/banner.pak");
		pak.getParentFile().mkdirs();
		// Writes 4 bytes where the package will go, so the download meets a partial file.
		Files.write(pak.toPath(), "TRID".getBytes());
		start("key-trid");
		// the engine and the ad's contents package (again, whole, as the server ignores the
		// range asked for) are downloaded into the ad storage, then the ad plays in the banner
		GameHost.waitFor("the 3D ad", () -> engineView(container) != null, 30000);
		assertTrue(new File(ResourceStorage.baseDir + "/engines/tridadrra1124.pak").exists());
		// The length must equal the server's full length, so the 4 partial bytes were replaced
		// rather than kept ahead of the new data.
		assertEquals(new URL(AdRoutes.BASE + "/ad/trid/key-trid_banner.pak").openConnection().getContentLengthLong(), pak.length());
		// The first 3D-ad request tells the server which engine version is installed.
		assertTrue(requests("POST api.adnetwork.example/ad/trid").get(0).contains("engine=trid1124"));
		TridContentsView view = engineView(container);
		assertTrue(view.commands.contains("action=play"));
		// Exactly one impression report, not just one or more.
		GameHost.waitFor("the impression", () -> requests("GET api.adnetwork.example/ad/track?key=key-trid&act=imp").size() == 1, 5000);

		// a touch on the contents is its action 1, an interaction
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
		// The prefix ends with "&", so a count such as ircnt=10 cannot match.
		GameHost.waitFor("the interaction count", () -> requests("GET api.adnetwork.example/ad/track?key=key-trid&act=view&ircnt=1&").size() == 1, 5000);

		// GameActivity.onDestroy closes the ad, which reports its interactions
		manager.onDestroy();
		// Already destroyed here, so nulling it keeps tearDown from calling onDestroy again.
		manager = null;
		GameHost.waitFor("the interaction report", () -> requests("GET api.adnetwork.example/ad/track?key=key-trid&act=interaction&idx01=1").size() == 1, 5000);
		// Closing the ad leaves shutdown as the last command sent to the engine.
		assertEquals("shutdown", view.commands.get(view.commands.size() - 1));
	}
}
