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
import android.widget.TextView;

import com.rentanix.adlib.exad.view.NonLeakingWebView;

import java.util.ArrayList;
import java.util.List;

import kr.co.sysavan.GameHost;
import kr.co.sysavan.tamagodungeon.base.AppConfig;
import kr.co.sysavan.tamagodungeon.base.GameActivity;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.AdRoutes;
import stubs.server.StandInServer;

/**
 * The ad banner as the game runs it: GameActivity makes the ad manager of the game's media key
 * and binds the platforms at its start, the native game asks for the banner (showAd), and the
 * activity's lifecycle pauses, resumes and ends it.
 */
@RunWith(RobolectricTestRunner.class)
public class AdBannerTest {
	private static final String KEY = AppConfig.gameId;
	private StandInServer server;
	private Activity activity;
	private AdlibAdViewContainer container;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start();
		server.requests.clear();
	}

	@After
	public void tearDown() {
		GameHost.stop();
	}

	/** The game's start, then the banner that the native game asks for. */
	private void start() throws Exception {
		activity = GameHost.start();
		GameActivity.showAd();
		GameHost.idle();
		ViewGroup root = (ViewGroup) Cocos2dxGLSurfaceView.getInstance().getParent();
		container = (AdlibAdViewContainer) root.getChildAt(root.getChildCount() - 1);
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
		start();
		GameHost.waitFor("the schedule", () -> prefs().getString("sch_" + KEY, "").contains("setting"), 5000);
		assertEquals(1, requests("/ad/config/init", KEY).size());
		assertTrue(prefs().getString("config_data_" + KEY, "").contains("xschedule"));
		assertEquals(600, prefs().getLong("config_data_interval_" + KEY, 0));

		// the game's next start within the interval applies the stored config without asking again
		GameHost.stop();
		prefs().edit().remove("sch_" + KEY).commit();
		GameHost.start();
		assertTrue(prefs().getString("sch_" + KEY, "").contains("\"aid\":\"1\""));
		assertEquals(1, requests("/ad/config/init", KEY).size());
	}

	@Test
	public void bannerRotatesThroughThePlatformsShowingEachSkipsAMissingOneAndStopsWhenPaused() throws Exception {
		AdRoutes.schedule = new String[][] { { "1", "1" }, { "3", "1" }, { "2", "1" } };
		start();
		AdlibSettings.getInstance().bindPlatform("INMOBI", "kr.co.sysavan.adlib.project.ads.Missing");
		// two full rotations, each turn's banner shown; INMOBI's plug-in can't be made, so CAULY follows AdMob
		for (int turn = 0; turn < 2; turn++) {
			GameHost.waitFor("AdMob", () -> "AdMob ad".equals(shownText()), 8000);
			assertEquals("1", container.currentPlatform);
			GameHost.waitFor("Cauly", () -> "Cauly ad".equals(shownText()), 8000);
			assertEquals("2", container.currentPlatform);
		}

		// onPause stops the rotation
		GameHost.controller().pause();
		Thread.sleep(4500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2", container.currentPlatform);
		// onResume starts it again
		GameHost.controller().resume();
		GameHost.waitFor("AdMob again", () -> "AdMob ad".equals(shownText()), 8000);

		// onDestroy takes the banner off the screen
		GameHost.stop();
		assertNull(container.getParent());
		assertEquals(0, container.getChildCount());
	}

	@Test
	public void houseAdIsShownTrackedAndOpensItsLandingPage() throws Exception {
		AdRoutes.schedule = new String[][] { { "7", "30" } };
		start();
		GameHost.waitFor("the house ad", () -> requests("/ad/banner", KEY).size() > 0, 8000);
		List<WebView> web = new ArrayList<WebView>();
		GameHost.waitFor("its web view", () -> find(container, web), 5000);
		WebView view = web.get(0);
		// the web engine finishes the page
		shadowOf(view).getWebViewClient().onPageFinished(view, "");
		GameHost.waitFor("the impression", () -> requests("/ad/track", KEY).size() > 0, 5000);
		assertTrue(requests("/ad/track", KEY).get(0).contains("aid=7"));
		// the ad whose impression was reported shows
		assertTrue(view.isShown());
		assertEquals("7", container.currentPlatform);
		assertTrue(shadowOf(view).getLastLoadDataWithBaseURL().data.contains("House ad of " + KEY));

		// a click opens the landing page and is tracked
		String landing = AdRoutes.BASE + "/ad/land?key=" + KEY;
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, landing));
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(landing, opened.getDataString());
		GameHost.waitFor("the click", () -> requests("/ad/track", KEY).size() > 1, 5000);
		assertTrue(requests("/ad/track", KEY).get(1).contains("act=clk"));
	}

	@Test
	public void aPlatformThatFailsHandsOverToTheNextAtOnce() throws Exception {
		// AdMob would stay 20 s, but offline its banner fails and the house ad follows
		AdRoutes.schedule = new String[][] { { "1", "20" }, { "7", "30" } };
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
		start();
		GameHost.waitFor("the house ad", () -> requests("/ad/banner", KEY).size() > 0, 8000);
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
