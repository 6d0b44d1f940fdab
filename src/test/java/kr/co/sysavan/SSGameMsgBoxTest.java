/*
 * Tests the engine's message and input boxes. Each show call posts an AlertDialog on the main
 * looper. A button press or a back press then sends a result with the box's id to the engine. The
 * recorded native calls are compared in order as tab-separated lines: name, id and button index,
 * plus the text for input boxes.
 */
package kr.co.sysavan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import org.cocos2dx.lib.Cocos2dxNativeCalls;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import kr.co.sysavan.tamago3.R;

@RunWith(RobolectricTestRunner.class)
public class SSGameMsgBoxTest {
	@Before
	public void setUp() throws Exception {
		GameHost.start();
		Cocos2dxNativeCalls.clear();
	}

	/**
	 * Idles the main looper first because the dialog is built by posted work; without this,
	 * getLatestDialog could return an older dialog or none.
	 */
	private AlertDialog shown() {
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	/**
	 * GameHost.idle after the click lets the result reach the recorded native calls before the
	 * next box or assertion.
	 */
	private void press(AlertDialog dialog, int button) throws InterruptedException {
		dialog.getButton(button).performClick();
		GameHost.idle();
	}

	@Test
	public void pressedButtonReachesTheEngineAsItsIndex() throws Exception {
		// Expected indexes follow the order of the label arguments: the first label is 0, the
		// second 1, the third 2. So in box 3 the neutral button carries index 1, and in box 4 the
		// negative button carries index 2.
		SSGameMsgBox.showMsgBox(1, "Notice", "Saved", "OK", "", "");
		press(shown(), AlertDialog.BUTTON_POSITIVE);
		SSGameMsgBox.showMsgBox(2, "Quit", "Leave the dungeon?", "Yes", "No", "");
		press(shown(), AlertDialog.BUTTON_NEGATIVE);
		SSGameMsgBox.showMsgBox(3, "Egg", "Hatch it now?", "Now", "Later", "Never");
		press(shown(), AlertDialog.BUTTON_NEUTRAL);
		SSGameMsgBox.showMsgBox(4, "Egg", "Hatch it now?", "Now", "Later", "Never");
		press(shown(), AlertDialog.BUTTON_NEGATIVE);

		assertArrayEquals(new String[] { "SSGameMsgBox.onSSGameMsgBoxResult\t1\t0", "SSGameMsgBox.onSSGameMsgBoxResult\t2\t1",
				"SSGameMsgBox.onSSGameMsgBoxResult\t3\t1", "SSGameMsgBox.onSSGameMsgBoxResult\t4\t2" },
				Cocos2dxNativeCalls.list());
	}

	@Test
	public void inputBoxReturnsTheTypedTextAndEmptyInputAsTyped() throws Exception {
		// The last argument is the field's starting text; the test then replaces it, and the
		// result carries the typed text.
		SSGameMsgBox.showInputBox(10, "Name", "Name your pet", "OK", "Cancel", "Tama");
		AlertDialog dialog = shown();
		EditText input = dialog.findViewById(R.id.editTextDialogUserInput);
		assertEquals("Tama", input.getText().toString());
		input.setText("Gon");
		press(dialog, AlertDialog.BUTTON_POSITIVE);

		// An empty starting text leaves the field empty, and the result line then ends with a tab
		// and no text.
		SSGameMsgBox.showInputBox(11, "Name", "Name your pet", "OK", "Cancel", "");
		press(shown(), AlertDialog.BUTTON_POSITIVE);

		assertArrayEquals(new String[] { "SSGameMsgBox.onSSGameMsgInputBoxResult\t10\t0\tGon",
				"SSGameMsgBox.onSSGameMsgInputBoxResult\t11\t0\t" }, Cocos2dxNativeCalls.list());
	}

	@Test
	public void backCancelsWithIndex99() throws Exception {
		SSGameMsgBox.showMsgBox(20, "Quit", "Leave the dungeon?", "Yes", "No", "");
		// Back cancels with index 99; the input box also reports empty text on back, not its
		// starting text.
		shown().onBackPressed();
		SSGameMsgBox.showInputBox(21, "Name", "Name your pet", "OK", "Cancel", "Tama");
		shown().onBackPressed();
		GameHost.idle();

		assertArrayEquals(new String[] { "SSGameMsgBox.onSSGameMsgBoxResult\t20\t99",
				"SSGameMsgBox.onSSGameMsgInputBoxResult\t21\t99\t" }, Cocos2dxNativeCalls.list());
	}

	@Test
	public void theSameBoxIsNotShownTwiceWhileItIsOpen() throws Exception {
		SSGameMsgBox.showMsgBox(30, "Notice", "Saved", "OK", "", "");
		AlertDialog first = shown();
		// A second call with the open box's id 30 must not add a dialog. Once the first is closed
		// the same id shows again, so two results are recorded in all.
		SSGameMsgBox.showMsgBox(30, "Notice", "Saved", "OK", "", "");
		assertEquals(first, shown());
		press(first, AlertDialog.BUTTON_POSITIVE);
		SSGameMsgBox.showMsgBox(30, "Notice", "Saved", "OK", "", "");
		press(shown(), AlertDialog.BUTTON_POSITIVE);

		assertEquals(2, Cocos2dxNativeCalls.list().length);
	}
}
