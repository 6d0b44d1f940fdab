/*
 * Exercises the SSGameIServiceAPI bridge statics against a StandInServer that ServiceApiRoutes
 * sets up afresh for each test. call() clears the recorded native calls, runs one job, and waits
 * for that job's named result. It then drains the GL thread and returns the tab-separated payload.
 * Besides the payloads, tests scan the server's request log to show that stored keys skip the
 * network. They also read the static mInfo and mKakaoInfo caches, whose values are encrypted with
 * mDefaultSeed.
 */
package kr.co.sysavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.cocos2dx.lib.Cocos2dxNativeCalls;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ServiceApiRoutes;
import stubs.server.StandInServer;

/**
 * The service API jobs as the native game runs them: a bridge static, then the native result that
 * reaches the engine stand-in, computed by the service stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class SSGameIServiceAPITest {
	/**
	 * Its requests list holds the text of each request received, which requests() scans.
	 */
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		GameHost.start();
		server = StandInServer.start();
		ServiceApiRoutes.install(server);
	}

	/** Runs a bridge call and returns what the engine heard, without the native's name. */
	private static String call(String natived, Runnable call) throws InterruptedException {
		Cocos2dxNativeCalls.clear();
		call.run();
		// Waits up to 10000 ms for an entry with this name; a null entry fails the assertion
		// below.
		String entry = Cocos2dxNativeCalls.await("SSGameIServiceAPI." + natived, 10000);
		GameHost.idle();
		assertTrue(natived + " was not reported", entry != null);
		// Drops everything up to the first tab, e.g.
		// "SSGameIServiceAPI.onCounter\ttrue\tvisits\t1" gives "true\tvisits\t1".
		return entry.substring(entry.indexOf('\t') + 1);
	}

	private int requests(String path) {
		int n = 0;
		for (String request : server.requests) {
			// Counts requests containing the route host followed by path.
			n += request.contains(ServiceApiRoutes.HOST + path) ? 1 : 0;
		}
		return n;
	}

	private static String decrypt(Object value) throws Exception {
		// Cached values are decrypted with the bridge's default seed so they can be compared as
		// plain text.
		return CryptoUtil.decrypt(SSGameIServiceAPI.mDefaultSeed, value.toString());
	}

	@Test
	public void registersToRealmKakaoAndFacebookAndReusesStoredKeys() throws Exception {
		assertEquals("true\ttrue", call("onPlayerRegisterToRealm", () -> SSGameIServiceAPI.playerRegisterToRealm("realm")));
		int sent = requests("/player/register/");
		// The second field turns false and the register count is unchanged, so the stored key was
		// reused without a request.
		assertEquals("true\tfalse", call("onPlayerRegisterToRealm", () -> SSGameIServiceAPI.playerRegisterToRealm("realm")));
		assertEquals(sent, requests("/player/register/"));

		assertEquals("true\ttrue", call("onPlayerRegisterToKakao", () -> SSGameIServiceAPI.playerRegisterToKakao("realm", "k1", "token", "client", "1.0")));
		assertEquals("true\ttrue", call("onPlayerRegisterToFacebook", () -> SSGameIServiceAPI.playerRegisterToFacebook("realm", "f1", "token", "client")));
	}

	@Test
	public void metaByKeyIsSetReadExtendedAndClearedAndCachedEncrypted() throws Exception {
		call("onPlayerRegisterToRealm", () -> SSGameIServiceAPI.playerRegisterToRealm("realm"));
		assertEquals("true", call("onPlayerSetMetaByKey", () -> SSGameIServiceAPI.playerSetMetaByKey("gold", "100")));
		assertEquals("true\t100", call("onPlayerGetMetaByKey", () -> SSGameIServiceAPI.playerGetMetaByKey("gold")));
		// The cache does not hold the plain text "100", but it decrypts to it.
		assertNotEquals("100", SSGameIServiceAPI.mInfo.get("gold"));
		assertEquals("100", decrypt(SSGameIServiceAPI.mInfo.get("gold")));

		assertEquals("true\t{\"potion\":2}\tbag1", call("onPlayerSetMetaExtensionByKey",
				() -> SSGameIServiceAPI.playerSetMetaExtensionByKey("bag", "{\"potion\":2}", "bag1", null, null)));
		// With "add" the server sums fields: 2 stored plus 3 sent gives 5, and the tag sent comes
		// back last.
		assertEquals("true\t{\"potion\":5}\tbag2", call("onPlayerSetMetaExtensionByKey",
				() -> SSGameIServiceAPI.playerSetMetaExtensionByKey("bag", "{\"potion\":3}", "bag2", "", "add")));
		assertEquals("{\"potion\":5}", decrypt(SSGameIServiceAPI.mInfo.get("bag")));

		// After the clear, reading gold answers true with an empty object.
		assertEquals("true\tgold", call("onPlayerClearMetaByKey", () -> SSGameIServiceAPI.playerClearMetaByKey("gold", "gold")));
		assertEquals("true\t{}", call("onPlayerGetMetaByKey", () -> SSGameIServiceAPI.playerGetMetaByKey("gold")));
	}

	@Test
	public void metaIsReadByKakaoAndFacebookId() throws Exception {
		call("onPlayerRegisterToKakao", () -> SSGameIServiceAPI.playerRegisterToKakao("realm", "k2", "token", "client", "1.0"));
		call("onPlayerSetMetaByKey", () -> SSGameIServiceAPI.playerSetMetaByKey("level", "7"));
		// Another id's meta comes back with the tag added under _tag and echoed last, and it is
		// cached encrypted under that id.
		assertEquals("true\t{\"level\":7,\"_tag\":\"friend\"}\tfriend", call("onPlayerGetMetaByKakaoId",
				() -> SSGameIServiceAPI.playerGetMetaByKakaoId("k2", "client", "level", "friend")));
		assertEquals("{\"level\":7,\"_tag\":\"friend\"}", decrypt(SSGameIServiceAPI.mKakaoInfo.get("k2")));

		call("onPlayerRegisterToFacebook", () -> SSGameIServiceAPI.playerRegisterToFacebook("realm", "f2", "token", "client"));
		call("onPlayerSetMetaByKey", () -> SSGameIServiceAPI.playerSetMetaByKey("level", "9"));
		assertEquals("true\t{\"level\":9,\"_tag\":\"fb\"}\tfb", call("onPlayerGetMetaByFacebookId",
				() -> SSGameIServiceAPI.playerGetMetaByFacebookId("f2", "client", "level", "fb")));
		// An unknown id gives false and an empty object, and still echoes the tag.
		assertEquals("false\t{}\tfb", call("onPlayerGetMetaByFacebookId",
				() -> SSGameIServiceAPI.playerGetMetaByFacebookId("nobody", "client", "level", "fb")));
	}

	@Test
	public void countersAreReadAndIncremented() throws Exception {
		// An unknown counter reads 0; each increment returns the new value, which a later read
		// sees.
		assertEquals("true\tvisits\t0", call("onCounter", () -> SSGameIServiceAPI.getCounter("visits")));
		assertEquals("true\tvisits\t1", call("onCounter", () -> SSGameIServiceAPI.incrementCounter("visits")));
		assertEquals("true\tvisits\t2", call("onCounter", () -> SSGameIServiceAPI.incrementCounter("visits")));
		assertEquals("true\tvisits\t2", call("onCounter", () -> SSGameIServiceAPI.getCounter("visits")));
	}

	@Test
	public void eventsAreListedAndAppliedOnceUnlessMultipleAreAllowed() throws Exception {
		call("onPlayerRegisterToRealm", () -> SSGameIServiceAPI.playerRegisterToRealm("realm"));
		String current = call("onEventList", () -> SSGameIServiceAPI.eventList(false));
		// Without all, events 1 and 2 are listed and event 3 is not.
		assertTrue(current, current.startsWith("true\t[{\"id\":1,") && current.contains("\"id\":2,") && !current.contains("\"id\":3,"));

		// Fields are success, event id and applied count: event 2 applies once only, event 1
		// repeats with a growing count, and event 3 cannot be applied.
		assertEquals("true\t2\t1", call("onEventApply", () -> SSGameIServiceAPI.eventApply(2)));
		assertEquals("false\t2\t0", call("onEventApply", () -> SSGameIServiceAPI.eventApply(2)));
		assertEquals("true\t1\t1", call("onEventApply", () -> SSGameIServiceAPI.eventApply(1)));
		assertEquals("true\t1\t2", call("onEventApply", () -> SSGameIServiceAPI.eventApply(1)));
		assertEquals("false\t3\t0", call("onEventApply", () -> SSGameIServiceAPI.eventApply(3)));

		// The applied event without allow_multiple is dropped; the past one shows only with all.
		String all = call("onEventList", () -> SSGameIServiceAPI.eventList(true));
		assertTrue(all, all.contains("\"applied_count\":2") && !all.contains("\"id\":2,") && all.contains("\"id\":3,"));
	}

	@Test
	public void paymentIsReportedForAKakaoPlayer() throws Exception {
		call("onPlayerRegisterToKakao", () -> SSGameIServiceAPI.playerRegisterToKakao("realm", "k3", "token", "client", "1.0"));
		// Payment succeeds only for a Kakao id the server has registered.
		assertEquals("true", call("onSendPaymentToKakao",
				() -> SSGameIServiceAPI.sendPaymentToKakao("k3", "client", "google", "android", "1.99", "USD", "US")));
		assertEquals("false", call("onSendPaymentToKakao",
				() -> SSGameIServiceAPI.sendPaymentToKakao("nobody", "client", "google", "android", "1.99", "USD", "US")));
	}

	@Test
	public void everyJobReportsFalseWhenTheServerAnswersAnError() throws Exception {
		// Every path on the host answers 503, so each job fails while still echoing its key, tag
		// or id with zero or empty values.
		server.route(ServiceApiRoutes.HOST, "/", exchange -> StandInServer.reply(exchange, 503, "down"));
		assertEquals("false\tfalse", call("onPlayerRegisterToRealm", () -> SSGameIServiceAPI.playerRegisterToRealm("realm")));
		assertEquals("false\tfalse", call("onPlayerRegisterToKakao", () -> SSGameIServiceAPI.playerRegisterToKakao("realm", "k4", "t", "c", "1.0")));
		assertEquals("false\tfalse", call("onPlayerRegisterToFacebook", () -> SSGameIServiceAPI.playerRegisterToFacebook("realm", "f4", "t", "c")));
		assertEquals("false\t{}", call("onPlayerGetMetaByKey", () -> SSGameIServiceAPI.playerGetMetaByKey("gold")));
		assertEquals("false\t{}\tt", call("onPlayerGetMetaByKakaoId", () -> SSGameIServiceAPI.playerGetMetaByKakaoId("k4", "c", "gold", "t")));
		assertEquals("false\t{}\tt", call("onPlayerGetMetaByFacebookId", () -> SSGameIServiceAPI.playerGetMetaByFacebookId("f4", "c", "gold", "t")));
		assertEquals("false", call("onPlayerSetMetaByKey", () -> SSGameIServiceAPI.playerSetMetaByKey("gold", "1")));
		assertEquals("false\t{}\tt", call("onPlayerSetMetaExtensionByKey", () -> SSGameIServiceAPI.playerSetMetaExtensionByKey("bag", "{}", "t", null, null)));
		assertEquals("false\tt", call("onPlayerClearMetaByKey", () -> SSGameIServiceAPI.playerClearMetaByKey("gold", "t")));
		assertEquals("false\tvisits\t0", call("onCounter", () -> SSGameIServiceAPI.getCounter("visits")));
		assertEquals("false\tvisits\t0", call("onCounter", () -> SSGameIServiceAPI.incrementCounter("visits")));
		assertEquals("false\t{}", call("onEventList", () -> SSGameIServiceAPI.eventList(true)));
		assertEquals("false\t1\t0", call("onEventApply", () -> SSGameIServiceAPI.eventApply(1)));
		assertEquals("false", call("onSendPaymentToKakao", () -> SSGameIServiceAPI.sendPaymentToKakao("k4", "c", "g", "a", "1", "USD", "US")));
	}
}
