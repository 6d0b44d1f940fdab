/*
 * After a market inventory query, consumes each purchase whose order id matches one of the items.
 * On a successful consume it drops that purchase from the local records and adds the item to the
 * manager's consumedItems. The request then reports success even when nothing matched or a consume
 * failed.
 */
package kr.co.sysavan.ssiap;

import java.util.Collection;

import kr.co.sysavan.ssiap.billing.BillingHelper;
import kr.co.sysavan.ssiap.billing.PurchaseInventory;
import kr.co.sysavan.ssiap.billing.PurchaseRecord;
import kr.co.sysavan.ssiap.billing.QueryInventoryListener;

/**
 * Consumes the market's purchases that match the items to consume; each one consumed leaves the
 * local records.
 */
final class ConsumeInventoryListener implements QueryInventoryListener {
	final GoogleStoreV3 store;
	final Collection<ConsumeItem> items;

	ConsumeInventoryListener(GoogleStoreV3 store, Collection<ConsumeItem> items) {
		this.store = store;
		this.items = items;
	}

	@Override
	public final void onQueryInventoryFinished(int response, PurchaseInventory inventory) {
		PurchaseManager manager = PurchaseManager.getInstance();
		if (response != BillingHelper.RESPONSE_OK) {
			manager.onStoreActivityProcessing(ResultCode.ERROR_ETC, null);
			return;
		}
		for (ConsumeItem item : items) {
			for (PurchaseRecord purchase : inventory.getAllPurchases()) {
				// A purchase whose consume call fails stays in the local records and is not added
				// to consumedItems.
				if (purchase.getOrderId().equals(item.orderId)
						&& store.iabHelper.consume(purchase) == BillingHelper.RESPONSE_OK) {
					store.storeImpl.removePurchase(item.orderId, item.productId);
					manager.consumedItems.add(item);
				}
			}
		}
		manager.refreshOwnedItems();
		manager.onStoreActivityProcessing(ResultCode.SUCCESS, null);
	}
}
