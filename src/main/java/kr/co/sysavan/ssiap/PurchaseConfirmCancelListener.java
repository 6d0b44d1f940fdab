package kr.co.sysavan.ssiap;

import android.content.DialogInterface;

/**
 * The purchase confirmation was cancelled (back key): the purchase is cancelled.
 */
final class PurchaseConfirmCancelListener implements DialogInterface.OnCancelListener {
	final PurchaseFlowTask flow;

	PurchaseConfirmCancelListener(PurchaseFlowTask flow) {
		this.flow = flow;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		flow.store.onStoreActivityProcessing(ResultCode.ERROR_PURCHASE_CANCEL, null);
	}
}
