/*
 * Immutable record of one stored purchase: order and product ids, the two payloads and the
 * signature; ConsumeItem copies only the order and product ids.
 */
package kr.co.sysavan.ssiap;

/**
 * A stored purchase record, as the purchase database keeps it.
 */
public final class LegacyCallback {
	public final String orderId;
	public final String productId;
	public final String developerPayload;
	public final String marketPayload;
	public final String signature;

	public LegacyCallback(String orderId, String productId, String developerPayload, String marketPayload, String signature) {
		this.orderId = orderId;
		this.productId = productId;
		this.developerPayload = developerPayload;
		this.marketPayload = marketPayload;
		this.signature = signature;
	}
}
