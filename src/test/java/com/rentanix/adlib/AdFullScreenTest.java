/*
 * Tests the ad library's full-screen paths under Robolectric, with AdRoutes installed on
 * StandInServer. Most tests bind an InterstitialAdController to a plain activity through
 * start(key) and wait for its stored config. The exit-interstitial and video tests instead start
 * the game through GameHost and reach its controller by reflection. Screens are built from the
 * Intent that was captured, and their view trees are searched with find and buttons. tearDown
 * destroys the controller and resets several static AdRoutes fields, because statics carry over
 * from one test to the next.
 */
package com.rentanix.adlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rentanix.adlib.banner.ui.VideoBannerView;
import com.rentanix.adlib.dialog.AdCacheManager;
import com.rentanix.adlib.dialog.JsBridge;
import com.rentanix.adlib.nativead.NativeAdListener;
import com.rentanix.adlib.nativead.NativeAdLoader;
import com.rentanix.adlib.nativeplayer.NativeMediaView;

import java.time.Duration;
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
import org.robolectric.shadows.ShadowMediaPlayer;

import stubs.server.AdRoutes;
import stubs.server.StandInServer;

/**
 * The full-screen ads of the ad manager (interstitials, dialog ads, native ads) and the screens
 * they open (video player, landing-page browser).
 */
@RunWith(RobolectricTestRunner.class)
public class AdFullScreenTest {
	private StandInServer server;
	private Activity activity;
	/**
	 * Set only by start(key); stays null in tests that use GameHost.
	 */
	private InterstitialAdController manager;

	@Before
	public void setUp() throws Exception {
		// These tests drive the ad manager without the game: a game left by an earlier test ends.
		GameHost.stop();
		server = StandInServer.start();
		AdRoutes.install(server);
		// A bare Activity, not the game's, so no game code runs unless a test starts GameHost
		// itself.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		if (manager != null) {
			manager.onDestroy();
		}
		// These AdRoutes fields are static and outlive a test, so the ones listed here get fixed
		// values again before the next test.
		AdRoutes.inters = "";
		AdRoutes.dialogCampaign = "";
		AdRoutes.displayLimit = "N";
		AdRoutes.bannerOrder = new String[] { "20" };
		AdRoutes.videoKeys.clear();
		GameHost.stop();
	}

	/** GameActivity.onCreate: the manager of a media key, its config fetched. */
	private void start(String key) throws Exception {
		// initSdk binds the controller to the activity. The wait then needs both the settings'
		// context and a stored schedule containing "setting", read from the "adlib_config"
		// preferences under "sch_" plus the key, and gives up after 5000 ms.
		manager = new InterstitialAdController(key);
		manager.initSdk(activity);
		GameHost.waitFor("the config", () -> AdlibSettings.getInstance().context != null
				&& activity.getSharedPreferences("adlib_config", Context.MODE_PRIVATE).getString("sch_" + key, "").contains("setting"), 5000);
	}

	/** GameActivity.onPause while the game ends. */
	private Intent exit() {
		// A second activity receives the controller and is finished before onResume is called.
		// Whatever activity it then starts, or null if none, is what the exit showed.
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		manager.initSdk(game);
		game.finish();
		manager.onResume(game);
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(game).getNextStartedActivity();
	}

	private static <T extends View> T find(View v, Class<T> type) {
		// Searches depth-first, testing the view itself before its children; the first match wins,
		// so when there are several WebViews the one earliest in the tree is returned.
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T found = find(((ViewGroup) v).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static View content(Activity a) {
		return a.getWindow().getDecorView();
	}

	/** The game ends: the player leaves it (finish), Android pauses and destroys it; what it started then. */
	private static Intent finish(Activity game) {
		// finish comes first so that the pause and destroy run by GameHost.stop act on a finishing
		// activity; idling lets any posted start go through before the intent is read.
		game.finish();
		GameHost.stop();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(game).getNextStartedActivity();
	}

	/** The interstitial that the game's ad manager has prepared, or null. */
	private static JSONObject prepared(Activity game) {
		try {
			// getDeclaredField looks only at the activity's runtime class, not its superclasses; a
			// missing field or denied access becomes an AssertionError and fails the test.
			java.lang.reflect.Field field = game.getClass().getDeclaredField("mAdlibManager");
			field.setAccessible(true);
			return ((InterstitialAdController) field.get(game)).configJson;
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void exitInterstitialIsPreparedAheadShownClosedAndNotShownAgainTheSameDay() throws Exception {
		AdRoutes.inters = "{\"@exit\":[{\"id\":\"7\"}]}";
		AdRoutes.intersOrder = new String[] { "21" };
		// With "Y" here, the third start below shows nothing at exit, even though an interstitial
		// is prepared again.
		AdRoutes.displayLimit = "Y";
		String key = kr.co.sysavan.tamagodungeon.base.AppConfig.gameId;
		// the first start: its exit check finds nothing prepared
		Activity game = GameHost.start();
		// Waiting until "@exit" appears in the stored config makes sure the config has arrived
		// before the game is finished.
		GameHost.waitFor("the config", () -> game.getSharedPreferences("adlib_config", Context.MODE_PRIVATE).getString("sch_" + key, "").contains("@exit"), 5000);
		assertNull(finish(game));

		// the next start prepares the interstitial ahead, and the exit shows it
		Activity next = GameHost.start();
		GameHost.waitFor("the prepared interstitial", () -> prepared(next) != null, 8000);
		// 21 is the value set in AdRoutes.intersOrder above, so the prepared interstitial came
		// from that order.
		assertEquals(21, prepared(next).getInt("adMode"));
		Intent shown = finish(next);
		assertEquals(AdlibDialogActivity.class.getName(), shown.getComponent().getClassName());
		assertEquals("@exit", shown.getStringExtra("position"));
		// The screen is built from the captured intent, so it reads the same "position" extra
		// checked above.
		AdlibDialogActivity screen = Robolectric.buildActivity(AdlibDialogActivity.class, shown).setup().get();
		WebView ad = find(content(screen), WebView.class);
		assertTrue(shadowOf(ad).getLastLoadDataWithBaseURL().data.contains("Interstitial of " + key));
		screen.closeButton.performClick();
		assertTrue(screen.isFinishing());

		// a new interstitial is ready at the start after, but the exit one has shown today
		Activity third = GameHost.start();
		GameHost.waitFor("the next interstitial", () -> prepared(third) != null, 8000);
		assertNull(finish(third));
	}

	@Test
	public void exitDialogOfTheCampaignIsDownloadedShownOpensItsLinkAndKeepsItsCount() throws Exception {
		// "max":1 allows one showing, so the second exit at the end of this test returns null.
		AdRoutes.dialogCampaign = "camp1";
		AdRoutes.inters = "{\"@exit\":[{\"id\":\"camp1-1\",\"max\":1}]}";
		start("key-dialog");
		GameHost.waitFor("the dialog page", () -> AdCacheManager.getInstance().getDialog(activity, "camp1-1") != null, 8000);
		String page = AdlibSettings.readFile(AdCacheManager.getInstance().getDialog(activity, "camp1-1"));
		assertTrue(page.contains("key=key-dialog&"));
		assertTrue(page.contains("dlg=camp1-1"));
		assertTrue(page.contains("file://" + AdlibCore.getCacheRoot(activity) + "dlg/camp1-1/i1.png"));

		Intent shown = exit();
		assertEquals("dialog", shown.getStringExtra("type"));
		// Counted per dialog id; the count is 1 right after the first showing.
		assertEquals(1, AdCacheManager.getDialogCount(activity, "camp1-1"));
		AdlibDialogActivity screen = Robolectric.buildActivity(AdlibDialogActivity.class, shown).setup().get();
		WebView page2 = find(content(screen), WebView.class);
		assertEquals("file://" + AdlibCore.getCacheRoot(activity) + "dlg/camp1-1/ok", shadowOf(page2).getLastLoadedUrl());
		// the page's link opens outside the app and ends the dialog
		((JsBridge) shadowOf(page2).getJavascriptInterface("gotoAds")).postLink(AdRoutes.BASE + "/ad/land?dlg=camp1-1");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(AdRoutes.BASE + "/ad/land?dlg=camp1-1", shadowOf(screen).getNextStartedActivity().getDataString());
		assertTrue(screen.isFinishing());

		// shown once at most
		assertNull(exit());
	}

	@Test
	public void exitConfirmDialogShowsThePreparedDialogAdAndPreparesTheNext() throws Exception {
		start("key-confirm");
		InterstitialAdController.preloadDialog(manager);
		GameHost.waitFor("the prepared dialog ad", () -> manager.responseJson != null, 8000);
		manager.showDialogAd("No", "Yes", "Quit the game?", null, null);
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		WebView ad = find(dialog.getWindow().getDecorView(), WebView.class);
		assertTrue(shadowOf(ad).getLastLoadDataWithBaseURL().data.contains("Interstitial of key-confirm"));
		// Showing consumes the prepared ad, so responseJson stays null until the next one is
		// fetched.
		assertNull(manager.responseJson);
		// a second later the next dialog ad is prepared
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		GameHost.waitFor("the next dialog ad", () -> manager.responseJson != null, 8000);

		// confirming without a listener ends the activity
		for (Button b : buttons(dialog.getWindow().getDecorView())) {
			if (b.getText().toString().equals("Yes")) {
				b.performClick();
			}
		}
		assertFalse(dialog.isShowing());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void nativeAdIsLoadedWithItsTextsAndLinksAndShownAndAnEmptyReplyIsAnError() throws Exception {
		AdRoutes.nativeKeys.add("key-native");
		start("key-native");
		List<Object> results = new ArrayList<Object>();
		// Both callbacks add to one list, a JSONObject for an ad and an Integer for an error code,
		// so the type of the first element shows which callback fired.
		NativeAdListener listener = new NativeAdListener() {
			public void onAdsLoaded(JSONObject ad) {
				results.add(ad);
			}

			public void onError(int errorCode) {
				results.add(errorCode);
			}
		};
		NativeAdLoader loader = new NativeAdLoader(activity);
		loader.adListener = listener;
		loader.mediaKey = "key-native";
		loader.loadAd();
		GameHost.waitFor("the native ad", () -> results.size() > 0, 5000);
		JSONObject ad = (JSONObject) results.get(0);
		com.rentanix.adlib.nativead.model.AdConfig parsed = com.rentanix.adlib.nativead.NativeAdManager.parseAd(ad);
		assertEquals("Native ad of key-native", parsed.title);
		assertEquals("Shown for prod 2", parsed.description);
		assertEquals(AdRoutes.BASE + "/ad/media/icon-key-native.png", parsed.iconUrl);
		assertEquals(AdRoutes.BASE + "/ad/media/key-native.png", parsed.imageUrl);
		assertEquals(AdRoutes.BASE + "/ad/track?act=clk&key=key-native", parsed.clickUrl);
		assertEquals(AdRoutes.BASE + "/ad/track?act=imp&key=key-native", parsed.impressionUrl);

		// the view of a native interstitial shows its picture
		NativeMediaView view = new NativeMediaView(activity, "key-native");
		view.load(false, false);
		// parseAdData accepts the same JSON, after which an ImageView must be in the view's tree.
		assertTrue(view.parseAdData(ad));
		assertNotNull(find(view, ImageView.class));

		// a key without native ads gets an empty reply
		results.clear();
		loader.mediaKey = "key-none";
		loader.loadAd();
		GameHost.waitFor("the error", () -> results.size() > 0, 5000);
		// get returns Object, so assertEquals(Object, Object) is used and the code must arrive as
		// an Integer equal to 200.
		assertEquals(200, results.get(0));
	}

	@Test
	public void videoAdOfTheBannerPlaysWithSkipCountdownReportsItsCompletionOpensItsLandingAndCloses() throws Exception {
		String key = kr.co.sysavan.tamagodungeon.base.AppConfig.gameId;
		AdRoutes.schedule = new String[][] { { "7", "30" } };
		AdRoutes.bannerOrder = new String[] { "10" };
		AdRoutes.videoKeys.add(key);
		// the device's media player knows the video
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
		Activity game = GameHost.start();
		kr.co.sysavan.tamagodungeon.base.GameActivity.showAd();
		// A one-element array lets the lambda keep the banner it finds, because locals used in a
		// lambda must be effectively final.
		VideoBannerView[] banner = new VideoBannerView[1];
		// Waits up to 15000 ms for a VideoBannerView that isShown, meaning it and every ancestor
		// are visible.
		GameHost.waitFor("the video banner", () -> (banner[0] = find(content(game), VideoBannerView.class)) != null && banner[0].isShown(), 15000);
		banner[0].performClick();
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(AdlibVideoPlayer.class.getName(), intent.getComponent().getClassName());
		assertEquals(AdRoutes.BASE + "/ad/track?key=" + key, intent.getStringExtra("v_report_url"));
		// The value 3 matches the three-second countdown checked below.
		assertEquals(3, intent.getIntExtra("force_time", 0));
		AdlibVideoPlayer player = Robolectric.buildActivity(AdlibVideoPlayer.class, intent).setup().get();
		assertEquals(AdRoutes.BASE + "/ad/media/" + key + ".mp4", shadowOf(player.videoView).getVideoURIString());

		shadowOf(player.videoView).setDuration(10000);
		// The duration and onPrepared are supplied by hand; after that the seek bar's maximum
		// equals the 10000 ms duration.
		shadowOf(player.videoView).getOnPreparedListener().onPrepared(null);
		assertTrue(player.videoView.isPlaying());
		assertEquals(10000, player.seekBar.getMax());
		GameHost.waitFor("the countdown", () -> "Can skip in 3s".equals(player.skipLabel.getText().toString()), 3000);
		assertEquals(View.GONE, player.skipButton.getVisibility());
		assertFalse(player.seekEnabled);

		// two seconds of playing count as viewed
		for (int sec = 1; sec <= 4; sec++) {
			// Each step seeks to the next whole second and then advances the looper by one second,
			// so work posted on the main looper sees positions from 1000 to 4000 ms.
			player.videoView.seekTo(sec * 1000);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			if (sec == 3) {
				// at the delay itself the skip button replaces the countdown
				GameHost.waitFor("the skip button at 3s", () -> player.skipButton.getVisibility() == View.VISIBLE, 3000);
				assertEquals(View.GONE, player.skipLabel.getVisibility());
				assertTrue(player.seekEnabled);
			}
		}
		// The last seek was to 4000 ms, shown as minutes and seconds.
		assertEquals("00:04", player.timeLabel.getText().toString());

		shadowOf(player.videoView).getOnCompletionListener().onCompletion(null);
		// Expects a GET to the track path with the key first and a runtime parameter, and it must
		// contain complete=Y.
		GameHost.waitFor("the completion report", () -> server.requests.stream().anyMatch(
				r -> r.startsWith("GET api.adnetwork.example/ad/track?key=" + key + "&runtime=") && r.contains("complete=Y")), 5000);

		// the landing page button
		for (Button b : buttons(content(player))) {
			if (b.getText().toString().equals("Install")) {
				b.performClick();
			}
		}
		assertEquals(AdRoutes.BASE + "/ad/land?key=" + key, shadowOf(player).getNextStartedActivity().getDataString());

		// the close button comes after its timer
		Button close = null;
		for (Button b : buttons(content(player))) {
			// Keeps the last button labelled "X" in tree order; if there is none, close stays null
			// and the next line throws.
			close = b.getText().toString().equals("X") ? b : close;
		}
		assertEquals(View.GONE, close.getVisibility());
		// Five simulated seconds let the close button's timer run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(View.VISIBLE, close.getVisibility());
		close.performClick();
		assertTrue(player.isFinishing());
	}

	private static List<Button> buttons(View v) {
		List<Button> list = new ArrayList<Button>();
		// Builds a pre-order list with the view itself first; the browser test depends on this
		// order when it takes index 0 as the back button.
		if (v instanceof Button) {
			list.add((Button) v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			list.addAll(buttons(((ViewGroup) v).getChildAt(i)));
		}
		return list;
	}

	@Test
	public void landingPageOpensWithItsProgressGoesBackAndCloses() throws Exception {
		String landing = AdRoutes.BASE + "/ad/land?key=key-land";
		Intent intent = new Intent(activity, AdlibWebBrowserActivity.class).putExtra("url", landing);
		AdlibWebBrowserActivity browser = Robolectric.buildActivity(AdlibWebBrowserActivity.class, intent).setup().get();
		WebView page = find(content(browser), WebView.class);
		assertEquals(landing, shadowOf(page).getLastLoadedUrl());

		ProgressBar progress = browser.progressBar;
		// The web engine's callbacks are invoked by hand: page started, 40 percent progress, page
		// finished.
		shadowOf(page).getWebViewClient().onPageStarted(page, landing, null);
		shadowOf(page).getWebChromeClient().onProgressChanged(page, 40);
		assertEquals(View.VISIBLE, progress.getVisibility());
		assertEquals(40, progress.getProgress());
		shadowOf(page).getWebViewClient().onPageFinished(page, landing);
		// Finishing hides the bar as INVISIBLE, which keeps its space in the layout, rather than
		// GONE.
		assertEquals(View.INVISIBLE, progress.getVisibility());

		// a web link stays in the browser
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, landing + "&p=2"));
		assertEquals(landing + "&p=2", shadowOf(page).getLastLoadedUrl());
		// back goes to the page before, and from the first page it closes the browser
		shadowOf(page).setCanGoBack(true);
		buttons(content(browser)).get(0).performClick();
		assertEquals(1, shadowOf(page).getGoBackInvocations());
		assertFalse(browser.isFinishing());
		shadowOf(page).setCanGoBack(false);
		buttons(content(browser)).get(0).performClick();
		assertTrue(browser.isFinishing());
	}
}
