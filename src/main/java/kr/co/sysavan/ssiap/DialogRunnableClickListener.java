/*
 * Adapts a Runnable to a dialog click listener: each button click runs the callback when one was
 * given and ignores which button it was.
 */
package kr.co.sysavan.ssiap;

import android.content.DialogInterface;

final class DialogRunnableClickListener implements DialogInterface.OnClickListener {
	final PurchaseManager owner;
	final Runnable callback;

	DialogRunnableClickListener(PurchaseManager owner, Runnable cb) {
		this.owner = owner;
		this.callback = cb;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (callback != null)
			callback.run();
	}
}
