/*
 * Purchase listener that holds the request code and sku of one purchase. When a result arrives, it
 * finishes the request with PurchaseManager and then queues a PurchaseCompleteTask to report the
 * outcome.
 */
package kr.co.sysavan;

import kr.co.sysavan.ssiap.PurchaseManager;
import kr.co.sysavan.ssiap.ResultCode;

final class PurchaseResultListener implements kr.co.sysavan.ssiap.PurchaseListener
	 {
	final int requestCode;
	final String sku;
	 
	 PurchaseResultListener(int code, String productSku)
		{
			super();
			requestCode = code;
			sku = productSku;
		}

	@Override
	public boolean onPurchaseResult(ResultCode resultCode) {
			PurchaseManager.getInstance().finishRequest();
			
			PurchaseCompleteTask runnable = new PurchaseCompleteTask(this, resultCode);
			SSGameIAP.mQueueMessage.run(runnable);
			return false;
		}

	 }
