/*
 * Finishes a restore from the market's inventory. A failed query reports ERROR_ETC without
 * touching local records; otherwise applyInventory applies the purchases and owned items are
 * refreshed.
 */
package kr.co.sysavan.ssiap;

import kr.co.sysavan.ssiap.billing.BillingHelper;
import kr.co.sysavan.ssiap.billing.PurchaseInventory;
import kr.co.sysavan.ssiap.billing.QueryInventoryListener;

/**
 * The market's purchases replace the local records; the restore succeeds with or without items.
 */
final class RestoreInventoryListener implements QueryInventoryListener {
	final GoogleStoreV3 store;

	RestoreInventoryListener(GoogleStoreV3 store) {
		this.store = store;
	}

	@Override
	public final void onQueryInventoryFinished(int response, PurchaseInventory inventory) {
		PurchaseManager manager = PurchaseManager.getInstance();
		if (response != BillingHelper.RESPONSE_OK) {
			manager.onStoreActivityProcessing(ResultCode.ERROR_ETC, null);
			return;
		}
		int count = store.applyInventory(inventory);
		manager.refreshOwnedItems();
		// Example: a count of 3 gives SUCCESS, and 0 gives SUCCESS_BUT_NO_PURCHASED_ITEM.
		manager.onStoreActivityProcessing(count > 0 ? ResultCode.SUCCESS : ResultCode.SUCCESS_BUT_NO_PURCHASED_ITEM, null);
	}
}
