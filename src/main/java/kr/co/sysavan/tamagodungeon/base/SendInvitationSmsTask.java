/*
 * Runnable that opens a view intent on an "sms:" URI and puts the stored invitation text in the
 * sms_body extra.
 */
package kr.co.sysavan.tamagodungeon.base;

import android.content.Intent;
import android.net.Uri;

/**
 * Opens the SMS app with the invitation text.
 */
final class SendInvitationSmsTask implements Runnable {
	private final String invitation;

	SendInvitationSmsTask(String invitation) {
		this.invitation = invitation;
	}

	@Override
	public void run() {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:"));
		intent.putExtra("sms_body", invitation);
		// The activity is read from the static mGameActivity when run, so that field must be set
		// by then or this call throws.
		GameActivity.mGameActivity.startActivity(intent);
	}
}
