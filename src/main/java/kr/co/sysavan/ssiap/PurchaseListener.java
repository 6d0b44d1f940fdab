package kr.co.sysavan.ssiap;

/**
 * Result of a purchase or restore. Returning true lets PurchaseManager show its own message and
 * finish the request; returning false leaves both to the listener.
 */
public interface PurchaseListener {
	boolean onPurchaseResult(ResultCode result);
}
