/*
 * Maps the billing helper's purchase result onto a ResultCode for PurchaseManager. A successful
 * purchase is first recorded as PURCHASED with its order, time, payload, original JSON and
 * signature, and the owned items are refreshed before success is reported.
 */
package kr.co.sysavan.ssiap;

import kr.co.sysavan.ssiap.billing.BillingHelper;
import kr.co.sysavan.ssiap.billing.PurchaseFinishedListener;
import kr.co.sysavan.ssiap.billing.PurchaseRecord;
import kr.co.sysavan.ssiap.billing.PurchaseState;

/**
 * End of the market's purchase flow: a purchase is recorded and counts as owned.
 */
final class PurchaseResultListener implements PurchaseFinishedListener {
	final GoogleStoreV3 store;

	PurchaseResultListener(GoogleStoreV3 store) {
		this.store = store;
	}

	@Override
	public final void onPurchaseFinished(int response, PurchaseRecord purchase) {
		PurchaseManager manager = PurchaseManager.getInstance();
		switch (response) {
		case BillingHelper.RESPONSE_OK:
			// purchase is read only in this branch, because the helper passes a record only with
			// RESPONSE_OK.
			store.storeImpl.recordPurchaseAndCount(purchase.getOrderId(), purchase.getProductId(), PurchaseState.PURCHASED,
					purchase.getPurchaseTime(), purchase.getDeveloperPayload(), purchase.getOriginalJson(), purchase.getSignature());
			manager.refreshOwnedItems();
			manager.onStoreActivityProcessing(ResultCode.SUCCESS, null);
			break;
		case BillingHelper.RESPONSE_USER_CANCELED:
			manager.onStoreActivityProcessing(ResultCode.ERROR_PURCHASE_CANCEL, null);
			break;
		case BillingHelper.RESPONSE_ITEM_ALREADY_OWNED:
			manager.onStoreActivityProcessing(ResultCode.ERROR_PURCHASED_ALREADY, null);
			break;
		// Anything else, such as a failed signature check (RESPONSE_ERROR) or unavailable billing,
		// becomes ERROR_ETC.
		default:
			manager.onStoreActivityProcessing(ResultCode.ERROR_ETC, null);
			break;
		}
	}
}
