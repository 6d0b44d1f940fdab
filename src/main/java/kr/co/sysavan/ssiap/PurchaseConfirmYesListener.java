package kr.co.sysavan.ssiap;

import android.content.DialogInterface;

/**
 * "Yes" in the purchase confirmation: the purchase goes on.
 */
final class PurchaseConfirmYesListener implements DialogInterface.OnClickListener {
	final PurchaseFlowTask flow;

	PurchaseConfirmYesListener(PurchaseFlowTask flow) {
		this.flow = flow;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		flow.store.storeView.purchase(flow.store.currentPurchase, flow.store.pendingPayload);
	}
}
