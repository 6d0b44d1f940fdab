package kr.co.sysavan.ssiap.billing;

import java.util.List;

/**
 * Runs an inventory query on the main thread and hands the result to its listener.
 */
final class InventoryQueryTask implements Runnable {
	final BillingHelper helper;
	final boolean withDetails;
	final List<String> skus;
	final QueryInventoryListener listener;

	InventoryQueryTask(BillingHelper helper, boolean withDetails, List<String> skus, QueryInventoryListener listener) {
		this.helper = helper;
		this.withDetails = withDetails;
		this.skus = skus;
		this.listener = listener;
	}

	@Override
	public final void run() {
		PurchaseInventory inventory = new PurchaseInventory();
		int response = helper.queryInventory(inventory, withDetails, skus);
		listener.onQueryInventoryFinished(response, response == BillingHelper.RESPONSE_OK ? inventory : null);
	}
}
