/*
 * Wraps one purchase the market reported, keeping its JSON text and signature exactly as received
 * and parsing the text once so that each getter reads one field from the parsed object.
 */
package kr.co.sysavan.ssiap.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the market reports it: its signed JSON and the signature.
 */
public final class PurchaseRecord {
	private final String originalJson;
	private final String signature;
	private final JSONObject json;

	PurchaseRecord(String originalJson, String signature) throws JSONException {
		this.originalJson = originalJson;
		this.signature = signature;
		// Parsing here means a malformed purchase fails at construction with JSONException, never
		// later in a getter.
		this.json = new JSONObject(originalJson);
	}

	public final String getOrderId() {
		return json.optString("orderId");
	}

	public final String getProductId() {
		return json.optString("productId");
	}

	public final long getPurchaseTime() {
		return json.optLong("purchaseTime");
	}

	public final int getPurchaseState() {
		// The market's state number, which PurchaseState.fromOrdinal maps as 0 PURCHASED, 1
		// CANCELED, 2 REFUNDED.
		return json.optInt("purchaseState");
	}

	public final String getDeveloperPayload() {
		return json.optString("developerPayload");
	}

	public final String getToken() {
		return json.optString("purchaseToken");
	}

	public final String getOriginalJson() {
		return originalJson;
	}

	public final String getSignature() {
		return signature;
	}
}
