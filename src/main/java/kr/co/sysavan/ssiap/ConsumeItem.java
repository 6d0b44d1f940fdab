package kr.co.sysavan.ssiap;

/**
 * A purchase of a countable item, waiting to be consumed.
 */
public final class ConsumeItem {
	public final String orderId;
	public final String productId;

	public ConsumeItem(LegacyCallback purchase) {
		orderId = purchase.orderId;
		productId = purchase.productId;
	}
}
