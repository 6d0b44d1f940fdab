/*
 * Runnable that reports a failed purchase of the given product id to SSGameIAP.
 */
package kr.co.sysavan;

final class PurchaseResultTask implements Runnable {
	final String productId;
	 
	 PurchaseResultTask(String id)
		{
			super();
			productId = id;
		}

	@Override
	public void run() {
    	SSGameIAP.SSGameIAP_PurchaseProductResult(productId, PurchaseResult.FAILED - 1);
		
	}
}
