package kr.co.sysavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.cocos2dx.lib.Cocos2dxNativeCalls;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.co.sysavan.sspatcher.FileUtil;
import stubs.server.PatcherRoutes;

@RunWith(RobolectricTestRunner.class)
public class SSGamePatcherTest {
	private PatchTestSupport support;

	@Before
	public void setUp() throws Exception {
		support = new PatchTestSupport();
	}

	@Test
	public void patchDownloadsTheFilesThatTheEngineAsksForAndDropsAMismatch() throws Exception {
		support.serve("a.txt", "alpha");
		support.serve("b.txt", "beta");
		support.serve("c.txt", "gamma");
		support.startServer();
		support.serve("c.txt", "gamma, changed after the list was made");

		SSGamePatcher.initPatcher("cms1", "app1", "patch");

		assertNotNull(PatchTestSupport.await("SSGamePatcher.onPatchComplete"));
		String calls = Arrays.toString(Cocos2dxNativeCalls.list());
		assertTrue(calls, calls.contains("SSGamePatcher.onFirstTimeAppInstall"));
		assertTrue(calls, calls.contains("onCheckToBeUpdatedFile\t[{\"url\":\"http:\\/\\/cdn.gamehost.example\\/files\\/a.txt"));
		assertTrue(calls, calls.contains("SSGamePatcher.onNotiDownloadStatus\t3\t3"));
		assertEquals("alpha", FileUtil.readText(new File(SSGamePatcher.getPatchFilePath("http://cdn.gamehost.example/files/a.txt"))));
		assertEquals("beta", SSGamePatcher.getTextDataFromUrl("http://cdn.gamehost.example/files/b.txt"));
		assertFalse(SSGamePatcher.isPatchFileExist("http://cdn.gamehost.example/files/c.txt"));
	}
}
