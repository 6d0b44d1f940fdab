/*
 * Holds a product id, a listener and two JSON objects, and passes them to
 * PurchaseManager.purchaseItem2 when run. This lets the start of a purchase be queued and executed
 * later.
 */
package kr.co.sysavan.ssiap;

import org.json.JSONObject;

final class PurchaseTask implements Runnable
{
	final PurchaseManager store;
	final String productId;
	final PurchaseListener item;
	final JSONObject extraData;
	final JSONObject payload;

	PurchaseTask(PurchaseManager store, String productId, PurchaseListener item, JSONObject extraData, JSONObject payload)
	{
		this.store = store;
		this.productId = productId;
		this.item = item;
		this.extraData = extraData;
		this.payload = payload;
	}

	@Override
	public final void run()
	{
		store.purchaseItem2(productId, item, extraData, payload);
	}
}
