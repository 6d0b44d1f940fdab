/*
 * Checks openAppLinkWithMsgBox: it shows a dialog with the given message, and only its positive
 * button starts an activity. That activity carries a kakaolink URI with the message, app name,
 * package id, version and an executeurl built from two of the arguments.
 */
package kr.co.sysavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SSGameKakaoLinkTest {
	private ShadowActivity activity;

	@Before
	public void setUp() throws Exception {
		activity = shadowOf(GameHost.start());
	}

	private AlertDialog confirmBox() {
		SSGameKakaoLink.openAppLinkWithMsgBox("Tamago", "Come and play", "invite", "player42", "KakaoTalk",
				"Send an invitation?", "Send", "Cancel");
		// Idles the main looper so the dialog the bridge builds is shown before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Send an invitation?", shadowOf(dialog).getMessage());
		return dialog;
	}

	private void press(int button) {
		confirmBox().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void okSendsTheKakaoLinkWithTheAppData() {
		press(AlertDialog.BUTTON_POSITIVE);

		Intent intent = activity.getNextStartedActivity();
		Uri link = intent.getData();
		assertEquals("kakaolink", link.getScheme());
		assertEquals("Come and play", link.getQueryParameter("msg"));
		assertEquals("Tamago", link.getQueryParameter("appname"));
		// appid and appver are not among the call's arguments; the test expects the app's own id
		// and version.
		assertEquals("kr.co.sysavan.tamago3", link.getQueryParameter("appid"));
		assertEquals("3.42", link.getQueryParameter("appver"));
		// The third and fourth arguments are joined with "=", e.g. invite and player42.
		assertEquals("invite=player42", link.getQueryParameter("executeurl"));
	}

	@Test
	public void cancelSendsNothing() {
		press(AlertDialog.BUTTON_NEGATIVE);

		// Cancel must start no activity at all.
		assertNull(activity.getNextStartedActivity());
	}
}
