/*
 * Checks that game web logs travel through the patcher's WebLogger with the patcher's own fields
 * added, and that a batch the server refuses is kept and sent again. The test pushes the queue by
 * hand with sendPendingLogs and reads what the server recorded in PatcherRoutes.
 */
package kr.co.sysavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.co.sysavan.sspatcher.WebLogger;
import stubs.server.PatcherRoutes;
import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SSGameWebLogTest {

	/** Sends the queue until the server got event; returns its entry or null. */
	private static JSONObject received(String event) throws Exception {
		// Up to 500 rounds of 20 ms, about ten seconds, each checking the received logs before
		// pushing the queue again.
		for (int i = 0; i < 500; i++) {
			for (JSONObject entry : PatcherRoutes.webLogs) {
				if (event.equals(entry.optString("event"))) {
					return entry;
				}
			}
			WebLogger.getInstance().sendPendingLogs();
			Thread.sleep(20);
		}
		return null;
	}

	@Test
	public void gameEventsArePostedWithThePatchersOwnAndAFailedBatchIsKept() throws Exception {
		PatchTestSupport support = new PatchTestSupport();
		StandInServer server = support.startServer();
		SSGamePatcher.initPatcher("cms1", "app1", "patch");
		assertNotNull(GameHost.await("SSGamePatcher.onPatchComplete"));
		assertEquals("n", received("start_app").getString("pu"));

		// A 500 reply makes the batch fail; the loop below waits until the server has seen
		// stage_clear at least once.
		PatcherRoutes.webLogStatus = 500;
		SSGameWebLog.addLogArgs("stage", "3");
		SSGameWebLog.sendLog("stage_clear");
		for (int i = 0; i < 500 && !server.requests.toString().contains("stage_clear"); i++) {
			WebLogger.getInstance().sendPendingLogs();
			Thread.sleep(20);
		}
		assertTrue(server.requests.toString().contains("stage_clear"));
		PatcherRoutes.webLogStatus = 200;
		SSGameWebLog.sendLog("shop_open");

		// Receiving stage_clear after the switch back to 200 shows the failed batch was kept; it
		// carries the stage arg plus the patcher's cms_id and os.
		JSONObject cleared = received("stage_clear");
		assertEquals("3", cleared.getString("stage"));
		assertEquals("cms1", cleared.getString("cms_id"));
		assertEquals("android", cleared.getString("os"));
		// The test expects args from addLogArgs to go only with the next log, so shop_open has no
		// stage.
		assertTrue(received("shop_open").isNull("stage"));
		int posts = PatcherRoutes.webLogs.size();
		// One more push after everything arrived must post nothing, which shows the queue was
		// emptied.
		WebLogger.getInstance().sendPendingLogs();
		Thread.sleep(200);
		assertEquals(posts, PatcherRoutes.webLogs.size());
	}
}
