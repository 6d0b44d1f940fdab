/*
 * Runs the game patcher end to end against the server that PatchTestSupport starts. initPatcher
 * reads version info, fetches the file list, downloads the files to update and reports each stage
 * to the engine, whose calls are awaited through GameHost. Other tests cover the dialogs shown
 * when version info is missing or a forced update is due, and the event popups shown after
 * patching. They also cover the URL-based accessors over the downloaded files. Most tests wait for
 * onPatchComplete before checking files.
 */
package kr.co.sysavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.cocos2dx.lib.Cocos2dxNativeCalls;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import kr.co.sysavan.sspatcher.FileUtil;
import kr.co.sysavan.sspatcher.view.ImagePopupView;
import stubs.server.StandInServer;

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
		// Serving c.txt again after startServer changes its content after the list was made, so
		// its checksum no longer matches. The test expects the patcher not to keep it as a patch
		// file.
		support.serve("c.txt", "gamma, changed after the list was made");

		SSGamePatcher.initPatcher("cms1", "app1", "patch");

		assertNotNull(GameHost.await("SSGamePatcher.onPatchComplete"));
		String calls = Arrays.toString(Cocos2dxNativeCalls.list());
		assertTrue(calls, calls.contains("SSGamePatcher.onFirstTimeAppInstall"));
		assertTrue(calls, calls.contains("onCheckToBeUpdatedFile\t[{\"url\":\"http:\\/\\/cdn.gamehost.example\\/files\\/a.txt"));
		// The final status pairs 3 with 3, one for each listed file, c.txt included; the two-file
		// run below ends at 2 and 2.
		assertTrue(calls, calls.contains("SSGamePatcher.onNotiDownloadStatus\t3\t3"));
		assertEquals("alpha", FileUtil.readText(new File(SSGamePatcher.getPatchFilePath("http://cdn.gamehost.example/files/a.txt"))));
		assertEquals("beta", SSGamePatcher.getTextDataFromUrl("http://cdn.gamehost.example/files/b.txt"));
		assertFalse(SSGamePatcher.isPatchFileExist("http://cdn.gamehost.example/files/c.txt"));
	}

	@Test
	public void secondRunReusesTheListAndSkipsFilesThatMatch() throws Exception {
		support.serve("a.txt", "alpha");
		support.serve("b.txt", "beta");
		StandInServer server = support.startServer();
		SSGamePatcher.initPatcher("cms1", "app1", "patch");
		assertNotNull(GameHost.await("SSGamePatcher.onPatchComplete"));
		// Clearing both records leaves only what the second run does, so the assertions below see
		// its calls and requests alone.
		Cocos2dxNativeCalls.clear();
		server.requests.clear();

		// The request log shows the version info is fetched from a host built from this prefix. No
		// list or file request is expected, because the stored list is reused and both files
		// already match, yet the status still ends at 2 of 2.
		SSGamePatcher.initPatcher("cms1", "app1", "fs");

		assertNotNull(GameHost.await("SSGamePatcher.onPatchComplete"));
		String requests = server.requests.toString();
		assertTrue(requests, requests.contains("GET fs.gamehost.example/app/version/cms1_gals"));
		assertFalse(requests, requests.contains("/list"));
		assertFalse(requests, requests.contains("/files/"));
		String calls = Arrays.toString(Cocos2dxNativeCalls.list());
		assertFalse(calls, calls.contains("onFirstTimeAppInstall"));
		assertTrue(calls, calls.contains("SSGamePatcher.onNotiDownloadStatus\t2\t2"));
	}

	@Test
	public void withoutVersionInfoTheFatalDialogEndsTheApp() throws Exception {
		support.startServer();

		// Under prefix s no version info is served, so the test expects a fatal dialog instead of
		// completion. Its positive button finishes the activity, and onPatchComplete is never
		// recorded.
		SSGamePatcher.initPatcher("cms1", "app1", "s");

		AlertDialog dialog = support.awaitDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Connection to server failed."));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameHost.idle();
		assertTrue(support.activity.isFinishing());
		assertNull(Cocos2dxNativeCalls.await("SSGamePatcher.onPatchComplete", 0));
	}

	@Test
	public void eventPopupsShowInTurnAndEachCloseReachesTheEngine() throws Exception {
		Bitmap image = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		image.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(new File(support.serverFolder, "files/ev.png"))) {
			image.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Shared event fields: a display window that includes the test run, an empty link and an
		// exposure of one time. The second showEvents is expected to move on to e2.
		String period = "\"start_date\":\"20000101000000\",\"end_date\":\"20991231235959\",\"url\":\"\",\"expose\":{\"type\":\"times\",\"value\":1}";
		// e1 is a plain alert with a close button. e2 shows the 200 by 100 image, with its rects
		// read as x, y, width, height: the ok area covers the left half and the close area the
		// right half.
		Files.write(new File(support.serverFolder, "version.json").toPath(), ("{\"app_info\":{\"version\":1.0},\"event\":["
				+ "{\"event_id\":\"e1\"," + period + ",\"dialog\":{\"type\":\"alert\",\"title\":\"Sale\",\"message\":\"Eggs half price\",\"close_btn\":\"Close\"}},"
				+ "{\"event_id\":\"e2\"," + period + ",\"dialog\":{\"type\":\"image\",\"image\":{\"url\":\"http://cdn.gamehost.example/files/ev.png\",\"localpath\":\"ev.png\"},"
				+ "\"ok_rect\":[0,0,100,100],\"close_rect\":[100,0,100,100]}}]}").getBytes(StandardCharsets.UTF_8));
		support.startServer();
		SSGamePatcher.initPatcher("cms1", "app1", "patch");
		assertNotNull(GameHost.await("SSGamePatcher.onPatchComplete"));

		SSGamePatcher.showEvents();
		GameHost.idle();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Eggs half price", shadowOf(dialog).getMessage().toString());
		// Close is the alert's negative button, and closing the alert reports false.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals("SSGamePatcher.onEventPopupClosed\tfalse", GameHost.await("SSGamePatcher.onEventPopupClosed"));
		Cocos2dxNativeCalls.clear();

		SSGamePatcher.showEvents();
		GameHost.idle();
		ViewGroup content = support.activity.findViewById(android.R.id.content);
		ImagePopupView popup = find(content);
		// Touch points are in view pixels, so the image point (50, 50) is scaled by the popup's
		// width over the 200 pixel image width. A 400 pixel wide popup gives scale 2 and a tap at
		// (100, 100). A zero width, as an unmeasured view has, falls back to scale 1.
		float scale = popup.getWidth() > 0 ? popup.getWidth() / 200f : 1f;
		// An ACTION_UP inside the ok area closes the popup, reports true and removes the view from
		// the content tree.
		popup.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50 * scale, 50 * scale, 0));
		assertEquals("SSGamePatcher.onEventPopupClosed\ttrue", GameHost.await("SSGamePatcher.onEventPopupClosed"));
		assertNull(find(content));
	}

	@Test
	public void aForcedUpdateSendsThePlayerToTheStoreInsteadOfPatching() throws Exception {
		// Server version 9.0 is above the app's own and force_update is 1. The notice therefore
		// appears as a dialog whose positive button opens the store page for this package, and no
		// patch follows.
		Files.write(new File(support.serverFolder, "version.json").toPath(),
				"{\"app_info\":{\"version\":9.0,\"force_update\":1,\"notice\":\"Please update\"}}".getBytes(StandardCharsets.UTF_8));
		support.startServer();

		SSGamePatcher.initPatcher("cms1", "app1", "patch");

		AlertDialog dialog = support.awaitDialog();
		assertEquals("Please update", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameHost.idle();
		assertEquals("market://details?id=kr.co.sysavan.tamago3",
				shadowOf(support.activity.getApplication()).getNextStartedActivity().getDataString());
		assertNull(Cocos2dxNativeCalls.await("SSGamePatcher.onPatchComplete", 0));
	}

	@Test
	public void anAppVersionWithTwoDotsIsReadAsMajorMinorForTheUpdateCheck() throws Exception {
		// "3.4.2" is not a number; the check compares 3.42 with the server's 3.5.
		shadowOf(support.activity.getPackageManager()).getInternalMutablePackageInfo(support.activity.getPackageName()).versionName = "3.4.2";
		Files.write(new File(support.serverFolder, "version.json").toPath(),
				"{\"app_info\":{\"version\":3.5,\"force_update\":1,\"notice\":\"Please update\"}}".getBytes(StandardCharsets.UTF_8));
		support.startServer();

		SSGamePatcher.initPatcher("cms1", "app1", "patch");

		AlertDialog dialog = support.awaitDialog();
		assertEquals("Please update", shadowOf(dialog).getMessage().toString());
		assertNull(Cocos2dxNativeCalls.await("SSGamePatcher.onPatchComplete", 0));
	}

	@Test
	public void accessorsFindThePatchFilesByUrl() throws Exception {
		support.serve("a.txt", "alpha");
		support.startServer();
		SSGamePatcher.initPatcher("cms1", "app1", "patch");
		assertNotNull(GameHost.await("SSGamePatcher.onPatchComplete"));

		String url = "http://cdn.gamehost.example/files/a.txt";
		// getListConfig returns the list as JSON array text; its first entry is the one served
		// file, and the accessors are checked against its url and checksum.
		JSONObject listed = new JSONArray(SSGamePatcher.getListConfig()).getJSONObject(0);
		assertEquals(url, listed.getString("url"));
		// Here the URL's path after the host, files/a.txt, becomes the local name files_a.txt, and
		// the patch file path ends with that name.
		assertEquals("files_a.txt", SSGamePatcher.convertUrlToLocalPath(url));
		assertTrue(SSGamePatcher.getPatchFilePath(url).endsWith("/files_a.txt"));
		// The MD5 of the downloaded file must equal the list's checksum, which is what lets a
		// later run skip matching files.
		assertEquals(listed.getString("checksum"), SSGamePatcher.calcMD5(SSGamePatcher.getPatchFilePath(url)));
		assertTrue(SSGamePatcher.isPatchFileExist(url));
		assertFalse(SSGamePatcher.isPatchFileExist("http://cdn.gamehost.example/files/none.txt"));
		// Missing files give empty strings rather than exceptions, both for text and for the MD5
		// of a path that does not exist.
		assertEquals("", SSGamePatcher.getTextDataFromUrl("http://cdn.gamehost.example/files/none.txt"));
		assertEquals("", SSGamePatcher.calcMD5("/no/such/file"));
	}

	@Test
	public void startWithoutVersionInfoStillCompletes() throws Exception {
		support.startServer();
		// With this flag set, missing version info no longer stops the patch. The latest alert
		// stays the start dialog, so no failure dialog was shown.
		SSGamePatcher.setStartWithoutVersionInfo(true);

		SSGamePatcher.initPatcher("cms1", "app1", "s");

		assertNotNull(GameHost.await("SSGamePatcher.onPatchComplete"));
		assertSame(support.startDialog, ShadowAlertDialog.getLatestAlertDialog());
	}

	/**
	 * Depth-first search of the view tree for the first ImagePopupView. A view that is not a group
	 * ends the loop at once, and null means no popup is attached.
	 */
	private static ImagePopupView find(View view) {
		if (view instanceof ImagePopupView) {
			return (ImagePopupView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ImagePopupView found = find(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
