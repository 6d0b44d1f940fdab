package kr.co.sysavan.ssiap.billing;

/**
 * Result of a purchase flow; the purchase is null unless the response is RESPONSE_OK.
 */
public interface PurchaseFinishedListener {
	void onPurchaseFinished(int response, PurchaseRecord purchase);
}
