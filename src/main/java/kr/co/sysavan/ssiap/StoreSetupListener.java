package kr.co.sysavan.ssiap;

import kr.co.sysavan.ssiap.billing.BillingHelper;
import kr.co.sysavan.ssiap.billing.SetupFinishedListener;

/**
 * Billing is set up in the store activity: the pending request starts, or fails.
 */
final class StoreSetupListener implements SetupFinishedListener {
	final GoogleStoreV3 store;

	StoreSetupListener(GoogleStoreV3 store) {
		this.store = store;
	}

	@Override
	public final void onSetupFinished(int response) {
		if (response == BillingHelper.RESPONSE_OK)
			PurchaseManager.getInstance().startRequest();
		else
			PurchaseManager.getInstance().onStoreActivityProcessing(ResultCode.ERROR_ETC, null);
	}
}
