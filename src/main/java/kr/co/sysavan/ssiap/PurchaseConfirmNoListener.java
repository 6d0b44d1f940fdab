package kr.co.sysavan.ssiap;

import android.content.DialogInterface;

/**
 * "No" in the purchase confirmation: the purchase is cancelled.
 */
final class PurchaseConfirmNoListener implements DialogInterface.OnClickListener {
	final PurchaseFlowTask flow;

	PurchaseConfirmNoListener(PurchaseFlowTask flow) {
		this.flow = flow;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		flow.store.onStoreActivityProcessing(ResultCode.ERROR_PURCHASE_CANCEL, null);
	}
}
