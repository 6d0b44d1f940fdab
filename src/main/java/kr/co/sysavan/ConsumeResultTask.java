/*
 * Runnable that reports a successful purchase of the listener's sku, passing
 * PurchaseResult.SUCCEEDED minus one as the result code.
 */
package kr.co.sysavan;

final class ConsumeResultTask implements Runnable {
	final PurchaseCompleteTask task;
	ConsumeResultTask(PurchaseCompleteTask purchasecompletetask) {
		super();
		task = purchasecompletetask;
	}
	@Override
	public void run()
	{
		SSGameIAP.SSGameIAP_PurchaseProductResult(task.listener.sku, PurchaseResult.SUCCEEDED - 1);
	}
}
