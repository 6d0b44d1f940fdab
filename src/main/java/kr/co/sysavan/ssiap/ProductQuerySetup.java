/*
 * Continues a product query once billing set-up ends. On failure it releases the helper and
 * reports false with no products. On success it gives the caller's listener to the query listener
 * and asks for the inventory with product details.
 */
package kr.co.sysavan.ssiap;

import java.util.ArrayList;
import java.util.Collection;

import kr.co.sysavan.ssiap.billing.BillingHelper;
import kr.co.sysavan.ssiap.billing.SetupFinishedListener;

/**
 * Billing is set up for a product query: the query runs, or fails at once.
 */
final class ProductQuerySetup implements SetupFinishedListener {
	final GoogleStoreV3 store;
	final Collection<String> productIds;
	final BillingHelper helper;
	final QueryListener callback;
	final ProductQueryListener queryListener;

	ProductQuerySetup(GoogleStoreV3 store, Collection<String> productIds, BillingHelper helper, QueryListener callback, ProductQueryListener queryListener) {
		this.store = store;
		this.productIds = productIds;
		this.helper = helper;
		this.callback = callback;
		this.queryListener = queryListener;
	}

	@Override
	public final void onSetupFinished(int response) {
		if (response != BillingHelper.RESPONSE_OK) {
			helper.dispose();
			callback.onQueryResult(false, null);
			return;
		}
		// This must come before the query, because the query listener reports through this field.
		queryListener.callback = callback;
		helper.queryInventoryAsync(true, new ArrayList<String>(productIds), queryListener);
	}
}
