package kr.co.sysavan.ssiap.billing;

/**
 * Result of an inventory query; the inventory is null unless the response is RESPONSE_OK.
 */
public interface QueryInventoryListener {
	void onQueryInventoryFinished(int response, PurchaseInventory inventory);
}
