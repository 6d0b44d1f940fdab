package com.rentanix.adlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentanix.adlib.exad.view.NonLeakingWebView;

import java.util.ArrayList;
import java.util.List;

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
 * The ad banner, driven as GameActivity drives its ad manager: new controller(key), initSdk in
 * onCreate, the platforms bound, setContainerAndStart in initAd, bindContext in onResume,
 * onResume(Context) in onPause, start2 in onDestroy.
 */
@RunWith(RobolectricTestRunner.class)
public class AdBannerTest {
	private StandInServer server;
	private Activity activity;
	private InterstitialAdController manager;
	private AdlibAdViewContainer container;

	@Before
	public void setUp() throws Exception {
		// These tests drive the ad manager without the game: a game left by an earlier test ends.
		GameHost.stop();
		server = StandInServer.start();
		AdRoutes.install(server);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		activity.setContentView(new RelativeLayout(activity));
	}

	@After
	public void tearDown() {
		if (manager != null) {
			manager.start2();
		}
	}

	/** GameActivity.onCreate and initAd. */
	private void start(String key) {
		manager = new InterstitialAdController(key);
		manager.initSdk(activity);
		AdlibSettings.getInstance().bindPlatform("ADMOB", "kr.co.sysavan.adlib.project.ads.SubAdlibAdViewAdmob");
		AdlibSettings.getInstance().bindPlatform("CAULY", "kr.co.sysavan.adlib.project.ads.SubAdlibAdViewCauly");
		AdlibSettings.getInstance().bindPlatform("INMOBI", "kr.co.sysavan.adlib.project.ads.SubAdlibAdViewInmobi");
		container = new AdlibAdViewContainer(activity, (byte) 0);
		((ViewGroup) activity.findViewById(android.R.id.content)).addView(container);
		manager.setContainerAndStart(container);
	}

	/** The posts to the ad server's path made for the media key. */
	private List<String> requests(String path, String key) {
		List<String> list = new ArrayList<String>();
		for (String r : server.requests) {
			if (r.startsWith("POST api.adnetwork.example" + path) && r.contains("key=" + key)) {
				list.add(r);
			}
		}
		return list;
	}

	private SharedPreferences prefs() {
		return activity.getSharedPreferences("adlib_config", Context.MODE_PRIVATE);
	}

	/** The text of the platform banner that shows. */
	private String shownText() {
		for (int i = 0; i < container.getChildCount(); i++) {
			View v = container.getChildAt(i);
			if (v.getVisibility() == View.VISIBLE && v instanceof ViewGroup && ((ViewGroup) v).getChildAt(0) instanceof TextView) {
				return ((TextView) ((ViewGroup) v).getChildAt(0)).getText().toString();
			}
		}
		return null;
	}

	@Test
	public void configIsFetchedStoredAndReusedWithinItsInterval() throws Exception {
		AdRoutes.schedule = new String[][] { { "1", "20" } };
		start("key-config");
		GameHost.waitFor("the schedule", () -> prefs().getString("sch_key-config", "").contains("setting"), 5000);
		assertEquals(1, requests("/ad/config/init", "key-config").size());
		assertTrue(requests("/ad/config/init", "key-config").get(0).contains("key=key-config"));
		assertTrue(prefs().getString("config_data_key-config", "").contains("xschedule"));
		assertEquals(600, prefs().getLong("config_data_interval_key-config", 0));

		// a second start within the interval applies the stored config without asking again
		manager.start2();
		prefs().edit().remove("sch_key-config").commit();
		manager = new InterstitialAdController("key-config");
		manager.initSdk(activity);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(prefs().getString("sch_key-config", "").contains("\"aid\":\"1\""));
		assertEquals(1, requests("/ad/config/init", "key-config").size());
	}

	@Test
	public void bannerRotatesThroughThePlatformsSkipsAMissingOneAndStopsWhenPaused() throws Exception {
		AdRoutes.schedule = new String[][] { { "1", "1" }, { "3", "1" }, { "2", "1" } };
		start("key-rotation");
		AdlibSettings.getInstance().bindPlatform("INMOBI", "kr.co.sysavan.adlib.project.ads.Missing");
		GameHost.waitFor("AdMob", () -> "AdMob ad".equals(shownText()), 8000);
		assertEquals("1", container.currentPlatform);
		// INMOBI's plug-in can't be made, so CAULY follows AdMob
		GameHost.waitFor("Cauly", () -> "Cauly ad".equals(shownText()), 8000);
		assertEquals("2", container.currentPlatform);

		// onPause stops the rotation
		manager.onResume(activity);
		Thread.sleep(4500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2", container.currentPlatform);
		// onResume starts it again
		manager.bindContext(activity);
		GameHost.waitFor("AdMob again", () -> "1".equals(container.currentPlatform), 8000);

		// onDestroy takes the banner off the screen
		manager.start2();
		manager = null;
		assertNull(container.getParent());
		assertEquals(0, container.getChildCount());
	}

	@Test
	public void houseAdIsShownTrackedAndOpensItsLandingPage() throws Exception {
		AdRoutes.schedule = new String[][] { { "7", "30" } };
		start("key-house");
		GameHost.waitFor("the house ad", () -> requests("/ad/banner", "key-house").size() > 0, 8000);
		assertTrue(requests("/ad/banner", "key-house").get(0).contains("key=key-house"));
		List<WebView> web = new ArrayList<WebView>();
		GameHost.waitFor("its web view", () -> find(container, web), 5000);
		WebView view = web.get(0);
		// the web engine finishes the page
		shadowOf(view).getWebViewClient().onPageFinished(view, "");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("7", container.currentPlatform);
		assertEquals(View.VISIBLE, view.getVisibility());
		assertTrue(shadowOf(view).getLastLoadDataWithBaseURL().data.contains("House ad of key-house"));
		GameHost.waitFor("the impression", () -> requests("/ad/track", "key-house").size() > 0, 5000);
		assertTrue(requests("/ad/track", "key-house").get(0).contains("aid=7"));

		// a click opens the landing page and is tracked
		String landing = AdRoutes.BASE + "/ad/land?key=key-house";
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, landing));
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(landing, opened.getDataString());
		GameHost.waitFor("the click", () -> requests("/ad/track", "key-house").size() > 1, 5000);
		assertTrue(requests("/ad/track", "key-house").get(1).contains("act=clk"));
	}

	@Test
	public void aPlatformThatFailsHandsOverToTheNextAtOnce() throws Exception {
		// AdMob would stay 20 s, but offline its banner fails and the house ad follows
		AdRoutes.schedule = new String[][] { { "1", "20" }, { "7", "30" } };
		shadowOf(activity.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
		start("key-offline");
		GameHost.waitFor("the house ad", () -> requests("/ad/banner", "key-offline").size() > 0, 8000);
		assertFalse("1".equals(container.currentPlatform));
		assertNull(shownText());
	}

	private static boolean find(View v, List<WebView> out) {
		if (v instanceof NonLeakingWebView && shadowOf((WebView) v).getWebViewClient() != null) {
			out.add((WebView) v);
			return true;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (find(((ViewGroup) v).getChildAt(i), out)) {
					return true;
				}
			}
		}
		return false;
	}
}
