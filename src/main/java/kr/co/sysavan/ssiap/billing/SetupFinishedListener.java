package kr.co.sysavan.ssiap.billing;

/**
 * The billing service is connected (response BillingHelper.RESPONSE_OK) or is not available.
 */
public interface SetupFinishedListener {
	void onSetupFinished(int response);
}
