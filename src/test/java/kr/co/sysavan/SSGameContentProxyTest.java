package kr.co.sysavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.cocos2dx.lib.Cocos2dxNativeCalls;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SSGameContentProxyTest {
	private static final String URL = "http://cdn.gamehost.example/files/";
	private PatchTestSupport support;

	@Before
	public void setUp() throws Exception {
		// PatchTestSupport starts the game and deletes local patch files, so each test downloads
		// from scratch; the file is served before the server starts.
		support = new PatchTestSupport();
		support.serve("map.dat", "dungeon map, floor 1");
		support.startServer();
	}

	/** The last state that the engine heard for url, once it is one that ends the download. */
	private static String finalState(String url) throws Exception {
		// Up to 500 rounds, each idling the main looper and GL thread and then sleeping 10 ms.
		for (int i = 0; i < 500; i++) {
			GameHost.idle();
			String last = null;
			for (String call : Cocos2dxNativeCalls.list()) {
				if (call.startsWith("SSGameContentProxy.onSSGameContentProxyDownloadState\t" + url + "\t")) {
					// Keeps what follows the URL and its tab, so later calls for the URL overwrite
					// earlier ones.
					last = call.substring(call.indexOf(url) + url.length() + 1);
				}
			}
			if (last != null && !last.endsWith("\t" + SSPatcherCore.DownloadStateDownloading.ordinal())) {
				return last;
			}
			Thread.sleep(10);
		}
		return null;
	}

	@Test
	public void contentIsDownloadedVerifiedAndThenFoundFinished() throws Exception {
		// The expected MD5 comes from the served file itself, so verification must pass.
		String checksum = SSGamePatcher.calcMD5(new File(support.serverFolder, "files/map.dat").getPath());

		SSGameContentProxy.downloadContent(URL + "map.dat", checksum, true);

		// "dungeon map, floor 1" is 20 bytes, so both counts are 20.
		assertEquals("20\t20\t" + SSPatcherCore.DownloadStateFinished.ordinal(), finalState(URL + "map.dat"));
		assertEquals("dungeon map, floor 1", SSGamePatcher.getTextDataFromUrl(URL + "map.dat"));
		// Cleared so finalState for the repeat sees only its own calls.
		Cocos2dxNativeCalls.clear();

		SSGameContentProxy.downloadContent(URL + "map.dat", checksum, true);

		assertEquals("1\t1\t" + SSPatcherCore.DownloadStateAlreadyFinished.ordinal(), finalState(URL + "map.dat"));
		assertTrue(SSGameContentProxy.getFreeSpace() > 0);
	}

	@Test
	public void aPartialFileIsReplacedWhenTheServerSendsTheWholeContent() throws Exception {
		// An earlier download stopped after a few bytes; the server ignores the Range and sends all 20.
		Files.write(new File(SSGamePatcher.getPatchFilePath(URL + "map.dat")).toPath(), "dungeon".getBytes(StandardCharsets.UTF_8));

		SSGameContentProxy.downloadContent(URL + "map.dat", "", false);

		assertEquals("20\t20\t" + SSPatcherCore.DownloadStateFinished.ordinal(), finalState(URL + "map.dat"));
		assertEquals("dungeon map, floor 1", SSGamePatcher.getTextDataFromUrl(URL + "map.dat"));
	}

	@Test
	public void aBadChecksumOrAFailedDownloadIsNotReportedFinished() throws Exception {
		SSGameContentProxy.downloadContent(URL + "map.dat", "0123456789abcdef0123456789abcdef", true);
		SSGameContentProxy.downloadContent(URL + "missing.dat", "", false);

		assertTrue(finalState(URL + "map.dat").endsWith("\t" + SSPatcherCore.DownloadStateFinishedButInvalidChecksum.ordinal()));
		// A file failing its checksum is not kept.
		assertFalse(SSGamePatcher.isPatchFileExist(URL + "map.dat"));
		assertTrue(finalState(URL + "missing.dat").endsWith("\t" + SSPatcherCore.DownloadStateError.ordinal()));
	}
}
