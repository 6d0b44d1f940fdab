package kr.co.sysavan.ssiap.billing;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * What an inventory query found: the user's purchases and the details of the products asked for.
 */
public final class PurchaseInventory {
	final List<PurchaseRecord> purchases = new ArrayList<PurchaseRecord>();
	final List<JSONObject> skuDetails = new ArrayList<JSONObject>();

	public final List<PurchaseRecord> getAllPurchases() {
		return new ArrayList<PurchaseRecord>(purchases);
	}

	public final List<JSONObject> getAllSkuDetails() {
		return new ArrayList<JSONObject>(skuDetails);
	}
}
