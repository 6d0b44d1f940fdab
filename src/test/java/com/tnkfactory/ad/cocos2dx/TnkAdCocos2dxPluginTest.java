/*
 * Drives the plug-in's static methods from a thread of their own, as the native game does, then
 * idles the main looper so the UI work they posted runs. Ads appear as AlertDialogs and are closed
 * through their positive button. Every result reaches the engine as a sendMessage call recorded by
 * Cocos2dxNativeCalls as tab-separated fields, the third of which is the handle the game passed;
 * the tests compare these records in order.
 */
package com.tnkfactory.ad.cocos2dx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import kr.co.sysavan.GameHost;

import org.cocos2dx.lib.Cocos2dxNativeCalls;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The TNK plug-in as the native game drives it: GameActivity sets the activity, the game calls
 * the statics from its own thread, and the results come back through sendMessage.
 */
@RunWith(RobolectricTestRunner.class)
public class TnkAdCocos2dxPluginTest {
	@Before
	public void setUp() throws Exception {
		// Starting the game first supplies the activity the plug-in shows its dialogs in; clearing
		// afterwards drops calls made during start-up.
		GameHost.start();
		Cocos2dxNativeCalls.clear();
	}

	/** Calls from a game thread, then runs what it posted to the UI thread. */
	private static void fromGame(Runnable call) throws InterruptedException {
		Thread game = new Thread(call);
		game.start();
		// Joining before idling makes sure everything the call posted is queued before the looper
		// runs.
		game.join();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses the close button of the ad on screen. */
	private static void closeAd(String title) {
		AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog's title is the name the ad was shown under, so each close is checked to hit
		// the expected ad.
		assertEquals(title, shadowOf(ad).getTitle().toString());
		// The positive button acts as the ad's close button.
		ad.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void adEventsReachTheEngineUnderTheirHandle() throws Exception {
		fromGame(new Runnable() {
			@Override
			public void run() {
				TnkAdCocos2dxPlugin.applicationStarted();
				TnkAdCocos2dxPlugin.setUserName("egg hunter");
				TnkAdCocos2dxPlugin.prepareInterstitialAd("stage_clear", 5);
				TnkAdCocos2dxPlugin.showInterstitialAd("stage_clear");
			}
		});
		assertTrue(TnkAdCocos2dxPlugin.isInterstitialAdVisible());
		closeAd("stage_clear");
		// Visibility follows the dialog: false once it is closed.
		assertFalse(TnkAdCocos2dxPlugin.isInterstitialAdVisible());

		fromGame(new Runnable() {
			@Override
			public void run() {
				TnkAdCocos2dxPlugin.prepareVideoAd("bonus", 6);
			}
		});
		assertTrue(TnkAdCocos2dxPlugin.hasVideoAd("bonus"));
		fromGame(new Runnable() {
			@Override
			public void run() {
				TnkAdCocos2dxPlugin.showVideoAd("bonus");
			}
		});
		closeAd("bonus");
		// A video ad can be shown once; after it closes it no longer counts as prepared.
		assertFalse(TnkAdCocos2dxPlugin.hasVideoAd("bonus"));

		fromGame(new Runnable() {
			@Override
			public void run() {
				TnkAdCocos2dxPlugin.popupAdList("Free gems", 7);
			}
		});
		closeAd("Free gems");

		// Records arrive grouped by handle (5, then 6, then 7), each ending in a close record, so
		// interleaving or an extra call fails the comparison.
		assertArrayEquals(new String[] { "TnkAdCocos2dxPlugin.sendMessage\t3\t5\t", "TnkAdCocos2dxPlugin.sendMessage\t4\t5\t",
				"TnkAdCocos2dxPlugin.sendMessage\t1\t5\t0", "TnkAdCocos2dxPlugin.sendMessage\t3\t6\t", "TnkAdCocos2dxPlugin.sendMessage\t4\t6\t",
				"TnkAdCocos2dxPlugin.sendMessage\t5\t6\t1", "TnkAdCocos2dxPlugin.sendMessage\t1\t6\t0", "TnkAdCocos2dxPlugin.sendMessage\t4\t7\t",
				"TnkAdCocos2dxPlugin.sendMessage\t1\t7\t0" }, Cocos2dxNativeCalls.list());
	}

	@Test
	public void queryResultsReachTheEngineUnderTheirHandle() throws Exception {
		fromGame(new Runnable() {
			@Override
			public void run() {
				TnkAdCocos2dxPlugin.queryPoint(11);
				TnkAdCocos2dxPlugin.purchaseItem(100, "sword", 12);
				// The same first field answers both purchases; only the handle, 12 or 14, tells
				// the two answers apart.
				TnkAdCocos2dxPlugin.purchaseItem(0, "free_egg", 14);
				TnkAdCocos2dxPlugin.queryPublishState(13);
			}
		});

		// No ad pays points here, so the sword is refused and the free egg is bought.
		String[] heard = Cocos2dxNativeCalls.list();
		assertEquals("TnkAdCocos2dxPlugin.sendMessage\t11\t11\t0", heard[0]);
		assertEquals("TnkAdCocos2dxPlugin.sendMessage\t12\t12\t0,-1", heard[1]);
		// The last field must be "0," followed by a positive integer without a leading zero.
		assertTrue(heard[2], heard[2].matches("TnkAdCocos2dxPlugin\\.sendMessage\t12\t14\t0,[1-9][0-9]*"));
		assertEquals("TnkAdCocos2dxPlugin.sendMessage\t13\t13\t0", heard[3]);
		// Exactly four answers, one per call.
		assertEquals(4, heard.length);
	}
}
