/*
 * Takes the inventory of a product query and releases the billing helper before reporting. It
 * hands the caller a map from product id to title, price text, price in micros and description,
 * and ignores the inventory's purchases.
 */
package kr.co.sysavan.ssiap;

import java.util.HashMap;

import kr.co.sysavan.ssiap.billing.BillingHelper;
import kr.co.sysavan.ssiap.billing.PurchaseInventory;
import kr.co.sysavan.ssiap.billing.QueryInventoryListener;

import org.json.JSONObject;

/**
 * Turns the market's product details into StoreItemInfo by product id, then releases the helper.
 */
final class ProductQueryListener implements QueryInventoryListener {
	final GoogleStoreV3 store;
	final BillingHelper helper;
	/**
	 * Set by ProductQuerySetup just before the query starts; it must be set before a result
	 * arrives.
	 */
	QueryListener callback;

	ProductQueryListener(GoogleStoreV3 store, BillingHelper helper) {
		this.store = store;
		this.helper = helper;
	}

	@Override
	public final void onQueryInventoryFinished(int response, PurchaseInventory inventory) {
		helper.dispose();
		if (response != BillingHelper.RESPONSE_OK) {
			callback.onQueryResult(false, null);
			return;
		}
		HashMap<String, StoreItemInfo> products = new HashMap<String, StoreItemInfo>();
		for (JSONObject details : inventory.getAllSkuDetails()) {
			products.put(details.optString("productId"), new StoreItemInfo(details.optString("title"),
					details.optString("price"), details.optString("price_amount_micros"), details.optString("description")));
		}
		callback.onQueryResult(true, products);
	}
}
