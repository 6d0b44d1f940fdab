/*
 * Runs the patcher in Unity mode, started from a JSON settings string. Reports go to the Unity
 * handler as calls prefixed with the listener name "Patcher", and none reach the Cocos engine
 * record. Download status is a percentage here: 50.0 after one of two files and 100 at the end.
 */
package kr.co.sysavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import org.cocos2dx.lib.Cocos2dxNativeCalls;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.co.sysavan.ssgamelib.unity.SSUnityGamePatcher;
import stubs.unity.UnityHost;

@RunWith(RobolectricTestRunner.class)
public class SSUnityGamePatcherTest {

	@Test
	public void unityModeHandsTheListToUnityAndReportsThere() throws Exception {
		PatchTestSupport support = new PatchTestSupport();
		support.serve("a.txt", "alpha");
		support.serve("b.txt", "beta");
		support.startServer();
		UnityHost unity = new UnityHost();
		SSUnityGamePatcher patcher = SSUnityGamePatcher.sharedInstance();
		patcher.setUnityCBHandler(unity);
		patcher.setUnityListener("Patcher");
		patcher.setUnityMode(true);

		patcher.initPatcher("{\"cmsId\":\"cms1\",\"appId\":\"app1\",\"dnsPrefix\":\"patch\"}");

		// Polls up to 1000 times at 10 ms for the completion call, idling the main looper each
		// round so posted reports can run.
		for (int i = 0; i < 1000 && !unity.calls.contains("Patcher.onSSPatcherPatchComplete\t"); i++) {
			GameHost.idle();
			Thread.sleep(10);
		}
		String calls = unity.calls.toString();
		assertTrue(calls, calls.startsWith("[Patcher.onSSPatcherFirstTimeAppInstall\t, Patcher.onSSPatcherCheckToBeUpdatedFileUnity\t[{"));
		assertTrue(calls, calls.contains("Patcher.onSSPatcherDownloadStatus\t50.0"));
		assertTrue(calls, calls.endsWith("Patcher.onSSPatcherDownloadStatus\t100, Patcher.onSSPatcherPatchComplete\t]"));
		assertEquals("beta", patcher.getTextDataFromUrl("http://cdn.gamehost.example/files/b.txt"));
		assertEquals(0, Cocos2dxNativeCalls.list().length);
	}
}
