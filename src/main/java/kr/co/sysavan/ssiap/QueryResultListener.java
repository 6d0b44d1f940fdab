package kr.co.sysavan.ssiap;

import java.util.Map;

/**
 * Keeps the market's information of a product query, copies title and price into the registered
 * products, and hands the result on.
 */
final class QueryResultListener implements QueryListener {
	final PurchaseManager store;
	final QueryListener listener;

	QueryResultListener(PurchaseManager store, QueryListener listener) {
		this.store = store;
		this.listener = listener;
	}

	@Override
	public final void onQueryResult(boolean success, Map<String, StoreItemInfo> products) {
		if (success && products != null) {
			store.storeItemInfos.putAll(products);
			for (Map.Entry<String, StoreItemInfo> e : products.entrySet()) {
				Product product = store.storeItems.get(e.getKey());
				if (product != null) {
					product.marketTitle = e.getValue().title;
					product.marketPrice = e.getValue().price;
				}
			}
		}
		if (listener != null)
			listener.onQueryResult(success, products);
	}
}
