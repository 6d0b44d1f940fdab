package kr.co.sysavan.ssiap;

/**
 * Called when a consume request has finished; the return value plays the role it has in
 * PurchaseListener.
 */
public interface ConsumeListener {
	boolean onConsumeResult();
}
