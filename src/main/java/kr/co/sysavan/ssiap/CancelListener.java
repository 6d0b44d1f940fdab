/*
 * Dialog cancel listener that runs an optional action when the dialog is cancelled. A null action
 * makes cancelling do nothing, and the stored PurchaseManager is never used here.
 */
package kr.co.sysavan.ssiap;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener
{
	final PurchaseManager store;
	final Runnable onCancelAction;

	CancelListener(PurchaseManager store, Runnable onCancelAction)
	{
		this.store = store;
		this.onCancelAction = onCancelAction;
	}

	@Override
	public final void onCancel(DialogInterface dialog)
	{
		if (onCancelAction != null) {
			onCancelAction.run();
		}
	}
}
