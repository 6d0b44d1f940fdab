/*
 * Checks GameActivity as GameHost starts it: the values it gives the engine, banner and
 * interstitial placement, game-services sign-in with score and achievement reporting, the Tapjoy
 * balance relay, invitation and getter calls made from native code, engine dialogs, and play-time
 * logging. Before each start, setUp resets the static gInitAd flag and the recorded native calls,
 * because neither is reset when a new activity is created. Work that GameActivity posts to the UI
 * thread is checked only after GameHost.idle has run it.
 */
package kr.co.sysavan.tamagodungeon.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.games.d;
import com.rentanix.adlib.AdlibAdViewContainer;
import com.tapjoy.TapjoyConnect;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.cocos2dx.lib.Cocos2dxEditBoxDialog;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxNativeCalls;
import org.cocos2dx.lib.Cocos2dxRenderer;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import kr.co.sysavan.GameHost;
import kr.co.sysavan.SSGamePatcher;
import kr.co.sysavan.contacts.AppContext;
import kr.co.sysavan.contacts.PrefsHelper;
import kr.co.sysavan.sspatcher.Logger;
import kr.co.sysavan.sspatcher.WebLogger;
import stubs.server.PatcherRoutes;
import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	private GameActivity game;

	@Before
	public void setUp() throws Exception {
		// A fresh process: no earlier instance has set the ads up.
		Field initAd = GameActivity.class.getDeclaredField("gInitAd");
		initAd.setAccessible(true);
		// A static field, so it is set with a null target.
		initAd.set(null, false);
		// Clears the recorded native calls, so await and list see only this test's calls.
		Cocos2dxNativeCalls.clear();
		game = (GameActivity) GameHost.start();
	}

	@Test
	public void startSetsTheGameUp() throws Exception {
		assertSame(game, GameActivity.mGameActivity);
		assertEquals("kr.co.sysavan.tamago3", AppConfig.packageName);
		JSONObject env = Cocos2dxRenderer.env;
		assertEquals("kr.co.sysavan.tamago3", env.getString("cmsid"));
		assertEquals("googlemarket", env.getString("marketid"));
		assertEquals(Integer.valueOf(10), Cocos2dxHelper.PLAY_PRIORITIES.get("levelup"));
		assertEquals(Integer.valueOf(9), Cocos2dxHelper.PLAY_PRIORITIES.get("critical"));
		assertNotNull(TapjoyConnect.getTapjoyConnectInstance());
		// Without a banner the game view is inset by half the banner height at the top and bottom.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) Cocos2dxGLSurfaceView.getInstance().getLayoutParams();
		// The banner height scales 60 from a 320-wide layout to the screen width. On a 720-pixel
		// screen that is 720 / 320 * 60 = 135, and each margin is 135 / 2 = 67 after integer
		// division.
		int banner = (int) (AppContext.getScreenWidth() / 320f * 60);
		assertEquals(banner / 2, params.topMargin);
		assertEquals(banner / 2, params.bottomMargin);
	}

	@Test
	public void showAdPlacesTheBannerAndLoadsTheInterstitialThatShowsOnce() throws Exception {
		GameActivity.showAd();
		// showAd posts its work; idle runs it before the views are read.
		GameHost.idle();

		ViewGroup root = (ViewGroup) Cocos2dxGLSurfaceView.getInstance().getParent();
		// The banner is expected to be the last child added to the surface view's parent.
		View banner = root.getChildAt(root.getChildCount() - 1);
		assertTrue(banner instanceof AdlibAdViewContainer);
		assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) Cocos2dxGLSurfaceView.getInstance().getLayoutParams();
		// Once the banner is at the bottom, the whole banner height moves to the bottom margin and
		// the top margin drops to 0.
		assertEquals((int) (AppContext.getScreenWidth() / 320f * 60), params.bottomMargin);
		assertEquals(0, params.topMargin);
		assertTrue(interstitial().a());

		// The value read through interstitial() turns false after the first show, stays false
		// after a second show, and turns true again only after loadInterstitialAd.
		GameActivity.showInterstitialAd();
		GameHost.idle();
		assertFalse(interstitial().a());
		GameActivity.showInterstitialAd();
		GameHost.idle();
		assertFalse(interstitial().a());
		GameActivity.loadInterstitialAd();
		GameHost.idle();
		assertTrue(interstitial().a());
	}

	private com.google.android.gms.ads.h interstitial() throws Exception {
		// mInterstitial is private, so it is read by reflection.
		Field field = GameActivity.class.getDeclaredField("mInterstitial");
		field.setAccessible(true);
		return (com.google.android.gms.ads.h) field.get(game);
	}

	@Test
	public void playGamesSignsInThenShowsTheBoardAndKeepsScoresAndTheNextStartRemembers() throws Exception {
		game.getGameHelper().h();
		// With mHelper null, the sign-in flow starts from no helper; a cancelled sign-in must
		// leave it null again.
		game.mHelper = null;

		GameActivity.showGameCenter();
		GameHost.idle();
		Intent signIn = shadowOf(game).getNextStartedActivityForResult().intent;
		assertEquals("com.google.android.gms.games.SIGN_IN", signIn.getAction());
		shadowOf(game).receiveResult(signIn, Activity.RESULT_CANCELED, null);
		// The default true proves that the cancel wrote false.
		assertFalse(PrefsHelper.getBoolean("google_plus_loggedin", true));
		assertNull(game.mHelper);

		GameActivity.showGameCenter();
		GameHost.idle();
		signIn = shadowOf(game).getNextStartedActivityForResult().intent;
		shadowOf(game).receiveResult(signIn, Activity.RESULT_OK, null);
		assertTrue(PrefsHelper.getBoolean("google_plus_loggedin", false));

		// showGameCenter is called while signed in, so it opens the leaderboard, and the scores
		// and achievement below are reported in that same session.
		GameActivity.showGameCenter();
		GameActivity.setGameCenterScore(1500);
		GameActivity.setGameCenterScore(900);
		GameActivity.setAchievement("ach_egg", "First egg", 3, 5);
		GameHost.idle();
		Intent board = shadowOf(game).getNextStartedActivityForResult().intent;
		assertEquals("YOUR_LEADERBOARD_ID", board.getStringExtra("leaderboard_id"));
		// The recorded score stays 1500 even though the lower 900 was set after it.
		assertEquals(Long.valueOf(1500), d.l.scores.get("YOUR_LEADERBOARD_ID"));
		assertEquals(Integer.valueOf(3), d.g.steps.get("ach_egg"));

		// A second start reads the stored sign-in flag and comes up signed in.
		GameActivity next = (GameActivity) GameHost.start();
		assertTrue(next.isSignedIn());
	}

	@Test
	public void tapjoyBalanceIsSpentWholeAndChargedToTheGame() throws Exception {
		// The balance is a static that the test sets directly.
		TapjoyConnect.balance = 120;
		GameActivity.checkTapJoy();
		GameHost.idle();
		// Native calls are recorded as the name, a tab and the arguments; await waits for the
		// named call with a limit of 5000.
		assertEquals("GameActivity.onGATapJoyCharged\t120", Cocos2dxNativeCalls.await("GameActivity.onGATapJoyCharged", 5000));
		// The whole balance of 120 is spent, leaving 0.
		assertEquals(0, TapjoyConnect.balance);

		Logger.enabled = true;
		GameActivity.showTapJoyOfferWall();
		GameHost.idle();
		// Reset right away, so the static setting does not carry into other tests.
		Logger.enabled = false;
		assertTrue(ShadowLog.getLogsForTag("tapjoy").toString().contains("viewDidClose"));
	}

	@Test
	public void invitationsAndTheGettersAnswerTheGame() throws Exception {
		GameActivity.sendInvitationWithSMS("Hatch eggs with me!");
		GameHost.idle();
		Intent sms = shadowOf(game).getNextStartedActivity();
		// An sms: URI with no number leaves the recipient open.
		assertEquals("sms:", sms.getDataString());
		assertEquals("Hatch eggs with me!", sms.getStringExtra("sms_body"));

		GameActivity.setInviteData(true, 30, 5);
		assertTrue(GameActivity.getIsInviteEnabled());
		assertEquals(30, GameActivity.getInviteMaxCount());
		assertEquals(5, GameActivity.getInviteMaxCountPerOneDay());
		assertEquals("kr.co.sysavan.tamago3", GameActivity.getPkgName());
		assertEquals("YOUR_MARKET_APP_KEY", GameActivity.getAppId());
		assertEquals("googlemarket", GameActivity.getStore());
		assertEquals("kr.co.sysavan.tamago3", GameActivity.getCmsId());
		// migrateData answers an empty JSON object.
		assertEquals("{}", GameActivity.migrateData());

		PackageInfo other = new PackageInfo();
		other.packageName = "kr.co.sysavan.othergame";
		// Installing into the shadow package manager makes the package visible to
		// isOtherAppInstall.
		shadowOf(game.getPackageManager()).installPackage(other);
		assertTrue(game.isOtherAppInstall("kr.co.sysavan.othergame"));
		PackageInfo capitals = new PackageInfo();
		capitals.packageName = "com.Example.MonsterBook";
		shadowOf(game.getPackageManager()).installPackage(capitals);
		// A package name with capitals is found as written.
		assertTrue(game.isOtherAppInstall("com.Example.MonsterBook"));
		assertFalse(game.isOtherAppInstall("kr.co.sysavan.notinstalled"));
	}

	@Test
	public void engineMessageBoxesAndEditBoxShowThroughTheGameDialogHandler() throws Exception {
		// The engine calls showDialog from the GL thread. queueEvent runs the calls there, and
		// idle lets the dialogs reach the UI thread.
		Cocos2dxGLSurfaceView.getInstance().queueEvent(() -> {
			Cocos2dxHelper.showDialog("Egg", "Your egg hatched!");
			Cocos2dxHelper.showDialog("Level up", "Level 2");
		});
		GameHost.idle();
		// Expected order is the last shown first, because the later dialog sits on top.
		for (String[] box : new String[][] { { "Level up", "Level 2" }, { "Egg", "Your egg hatched!" } }) {
			AlertDialog dialog = null; // the top one of those showing
			// Goes through every dialog shown so far and keeps the last one still showing.
			for (Dialog shown : ShadowDialog.getShownDialogs()) {
				if (shown.isShowing())
					dialog = (AlertDialog) shown;
			}
			assertEquals(box[0], shadowOf(dialog).getTitle().toString());
			assertEquals(box[1], ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
			assertEquals("Ok", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
			// Clicking Ok dismisses this dialog and uncovers the earlier one for the next round.
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			GameHost.idle();
			assertFalse(dialog.isShowing());
		}

		Cocos2dxGLSurfaceView.getInstance().queueEvent(() -> Cocos2dxHelper.showEditTextDialog("Name your egg", "Tamago", 0, 0, 1, 12));
		GameHost.idle();
		Dialog edit = ShadowDialog.getLatestDialog();
		assertTrue(edit instanceof Cocos2dxEditBoxDialog);
		assertTrue(edit.isShowing());
		assertEquals("Name your egg", shadowOf(edit).getTitle().toString());
		// The edit field is the first child of the dialog's content view, and it holds the initial
		// text.
		assertEquals("Tamago", ((EditText) ((ViewGroup) edit.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
	}

	@Test
	public void playTimeBetweenResumeAndPauseIsLogged() throws Exception {
		// A temporary folder serves as the patch server's content, with an empty files directory.
		File serverFolder = Files.createTempDirectory("gameserver").toFile();
		new File(serverFolder, "files").mkdirs();
		PatcherRoutes.install(StandInServer.start(), serverFolder);
		SSGamePatcher.initPatcher("kr.co.sysavan.tamago3", "app1", "patch");
		// Play-time logging is checked only after the patch has completed.
		assertNotNull(GameHost.await("SSGamePatcher.onPatchComplete"));

		// Staying resumed for over a second makes the play time logged at pause at least 1, which
		// the stime check needs.
		Thread.sleep(1100);
		game.onPause();
		JSONObject tts = null;
		// Up to 300 rounds of flushing the pending logs and scanning what the server received,
		// about 6 s of sleeps in all.
		for (int i = 0; i < 300 && tts == null; i++) {
			WebLogger.getInstance().sendPendingLogs();
			Thread.sleep(20);
			for (JSONObject entry : PatcherRoutes.webLogs) {
				if ("tts".equals(entry.optString("event"))) {
					tts = entry;
				}
			}
		}
		assertNotNull(tts);
		assertTrue(tts.getLong("stime") >= 1);
	}
}
