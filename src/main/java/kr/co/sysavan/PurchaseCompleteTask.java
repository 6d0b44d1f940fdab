/*
 * Turns a purchase result code into a report to SSGameIAP for the listener's sku.
 */
package kr.co.sysavan;

import kr.co.sysavan.ssiap.ResultCode;

final class PurchaseCompleteTask implements Runnable {
	final PurchaseResultListener listener;
	final ResultCode resultCode;

	PurchaseCompleteTask(PurchaseResultListener purchaselistener, ResultCode resultcode) 
	{
		super();
		listener = purchaselistener;
		resultCode = resultcode;
	}


	@Override
	public void run()
	{
		// An already-owned purchase also counts as success when the request code is
		// ProductType.NON_CONSUMABLE minus one; success is reported only through the
		// ConsumeResultTask handed to SSGameIAP.doAfterConsumeAll.
		if (resultCode == ResultCode.SUCCESS || (listener.requestCode == ProductType.NON_CONSUMABLE - 1 && resultCode == ResultCode.ERROR_PURCHASED_ALREADY)) {
			SSGameIAP.doAfterConsumeAll(new ConsumeResultTask(this));
						
		} else {
			
			// A cancel and any other failure are reported with different result codes.
			if (resultCode == ResultCode.ERROR_PURCHASE_CANCEL)
			{
				SSGameIAP.SSGameIAP_PurchaseProductResult(listener.sku, PurchaseResult.CANCELED - 1);
			}
			else
			{
				SSGameIAP.SSGameIAP_PurchaseProductResult(listener.sku, PurchaseResult.FAILED - 1);
			}

		}
	}


}
