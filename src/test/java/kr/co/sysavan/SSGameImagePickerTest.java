/*
 * Checks that pickImage(path) starts a gallery pick for a result on the game activity. On success
 * the picked content must be copied to that path, and the path is reported to the engine. A
 * cancelled pick reports an empty path instead.
 */
package kr.co.sysavan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import org.cocos2dx.lib.Cocos2dxNativeCalls;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class SSGameImagePickerTest {
	private Activity act;
	private File dst;

	@Before
	public void setUp() throws Exception {
		act = GameHost.start();
		Cocos2dxNativeCalls.clear();
		// The picker writes to this file and must report this exact path.
		dst = new File(act.getFilesDir(), "profile.png");
	}

	/** the game asks for a pick; the gallery is started for a result */
	private IntentForResult pick() {
		SSGameImagePicker.pickImage(dst.getPath());
		// Runs main-thread work queued by pickImage before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		IntentForResult started = shadowOf(act).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, started.intent.getAction());
		assertEquals("image/*", started.intent.getType());
		return started;
	}

	@Test
	public void pickedImageIsSavedToTheDestinationAndReported() throws Exception {
		// Arbitrary bytes compared verbatim with the saved file, so the copy must not alter them.
		byte[] image = { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 };
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// The content resolver returns this stream when the URI is opened.
		shadowOf(act.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(image));

		IntentForResult started = pick();
		shadowOf(act).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(picked));
		GameHost.idle();

		assertArrayEquals(image, Files.readAllBytes(dst.toPath()));
		assertArrayEquals(new String[] { "SSGameImagePicker.onSSGameImagePickerResult\t" + dst.getPath() },
				Cocos2dxNativeCalls.list());
	}

	@Test
	public void cancelledPickReportsAnEmptyPath() throws Exception {
		IntentForResult started = pick();
		// Even with no data, the result must be reported once, with nothing after the tab.
		shadowOf(act).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
		GameHost.idle();

		assertArrayEquals(new String[] { "SSGameImagePicker.onSSGameImagePickerResult\t" }, Cocos2dxNativeCalls.list());
	}
}
