/*
 * Tests SSGameUtils' device, network, time, web and mail helpers under Robolectric. setUp starts
 * the game activity and prepares PatcherManager. Some tests change the default locale or time
 * zone, and since both are process-wide, tearDown restores them. Network answers are driven by
 * setting the shadow ConnectivityManager's active network, and started activities are read back
 * from the shadow activity.
 */
package kr.co.sysavan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import kr.co.sysavan.sspatcher.PatcherManager;

@RunWith(RobolectricTestRunner.class)
public class SSGameUtilsTest {
	private Application app;
	private Activity act;
	/**
	 * Captured when the test instance is built, before any test changes them, so tearDown can put
	 * them back.
	 */
	private final Locale locale = Locale.getDefault();
	private final TimeZone timeZone = TimeZone.getDefault();

	@Before
	public void setUp() throws Exception {
		act = GameHost.start();
		app = act.getApplication();
		// As SSGamePatcher.initPatcherInternal does once the game starts the patcher.
		PatcherManager.getInstance().setApplication(app);
		PatcherManager.getInstance().init("http://tamago.gamehost.example/version", "cms7", "app9");
	}

	@After
	public void tearDown() {
		Locale.setDefault(locale);
		TimeZone.setDefault(timeZone);
	}

	@Test
	public void deviceAppAndOsInfo() {
		Locale.setDefault(Locale.KOREA);
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Seoul"));

		assertEquals(Build.DEVICE, SSGameUtils.getDevice());
		assertEquals("3.42", SSGameUtils.getAppVersion());
		assertEquals(Build.VERSION.RELEASE, SSGameUtils.getOSVersion());
		assertEquals("KR", SSGameUtils.getCountryCode());
		// Seoul is nine hours ahead of UTC with no daylight saving, so the offset is 9 × 3600 =
		// 32400 seconds.
		assertEquals(9 * 3600, SSGameUtils.getTimeZoneOffsetInSec());
		String udid = SSGameUtils.getUniqueDeviceId();
		assertFalse(udid.isEmpty());
		// The id must be stable across calls, not made fresh each time.
		assertEquals(udid, SSGameUtils.getUniqueDeviceId());
		assertFalse(SSGameUtils.getIsTVMode());
		// TV mode follows the leanback system feature and is false until that feature is set.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LEANBACK, true);
		assertTrue(SSGameUtils.getIsTVMode());
	}

	/**
	 * Sets the active network, then asks for the state code; null models having no active network
	 * at all.
	 */
	private int networkState(NetworkInfo active) {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(active);
		return SSGameUtils.getNetworkState();
	}

	private static NetworkInfo network(int type, int subType) {
		// Always connected and available, so only the type and subtype decide the code.
		return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subType, true, NetworkInfo.State.CONNECTED);
	}

	@Test
	public void networkStateOrdinals() {
		// Wi-Fi gives 2 and LTE mobile gives 3.
		assertEquals(2, networkState(network(ConnectivityManager.TYPE_WIFI, 0)));
		assertEquals(3, networkState(network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE)));
		// No network at all reads as airplane mode; a connection of no known kind as Wi-Fi.
		assertEquals(1, networkState(null));
		assertEquals(2, networkState(network(ConnectivityManager.TYPE_ETHERNET, 0)));
	}

	@Test
	public void timeHelpersUseYyyyMMddHHmmss() {
		// UTC makes the formatted times independent of the machine's zone.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));

		// 60 seconds after the epoch formats as midnight plus one minute of the epoch day, in
		// yyyyMMddHHmmss form.
		assertEquals("19700101000100", SSGameUtils.convertTimeFrom1970Time(60));
		String now = SSGameUtils.convertTimeFrom1970Time(SSGameUtils.timeFrom1970());
		int delta = SSGameUtils.getElapsedTimeInSec(now, SSGameUtils.getLocalTimeWithDelta(90));
		// Either 90 or 91 is accepted because the clock may pass a second boundary between the two
		// reads.
		assertTrue("" + delta, delta == 90 || delta == 91);
		// Adding two seconds to the last second of a year rolls the minute, hour, day, month and
		// year over.
		assertEquals("20250101000001", SSGameUtils.getTimeWithDelta("20241231235959", 2));
		// The result is the second time minus the first, so a start one hour after the end gives
		// -3600.
		assertEquals(-3600, SSGameUtils.getElapsedTimeInSec("20240301010000", "20240301000000"));
		// Unparseable input gives 0 seconds and an empty string instead of an exception.
		assertEquals(0, SSGameUtils.getElapsedTimeInSec("yesterday", "20240301000000"));
		assertEquals("", SSGameUtils.getTimeWithDelta("yesterday", 2));
	}

	@Test
	public void openWebPageViewsTheUrl() {
		SSGameUtils.openWebPage("https://tamago.example/notice");

		Intent intent = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://tamago.example/notice", intent.getDataString());
	}

	@Test
	public void supportMailCarriesDeviceInfoWhenAsked() {
		// With device info asked for, the body is the message, a blank line, a separator, then
		// app, store, device and OS lines. It ends with a positive AvailableStorage count.
		assertTrue(SSGameUtils.sendCSEmail("help@tamago.example", "Lost egg", "My egg is gone", true));
		Intent mail = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "help@tamago.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Lost egg", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		String text = mail.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.startsWith("My egg is gone\n\n--------\nAppName: Tamago Dungeon\nVersion: 3.42\nStore: googlemarket\nDevice: "
				+ Build.DEVICE + "\nOS: android\nOS Version: " + Build.VERSION.RELEASE + "\n"));
		assertTrue(text, text.matches("(?s).*\nAvailableStorage: [1-9][0-9]*"));

		// Empty address and subject: the support address and the app's name; no device info unless asked.
		SSGameUtils.sendCSEmail("", "", "Hello", false);
		mail = shadowOf(act).getNextStartedActivity();
		assertArrayEquals(new String[] { "cs@support.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Tamago Dungeon", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Hello", mail.getStringExtra(Intent.EXTRA_TEXT));
	}
}
