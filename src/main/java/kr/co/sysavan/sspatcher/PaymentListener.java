package kr.co.sysavan.sspatcher;

/**
 * Result of a payment report.
 */
public interface PaymentListener {
	void onResult(boolean success);
}
