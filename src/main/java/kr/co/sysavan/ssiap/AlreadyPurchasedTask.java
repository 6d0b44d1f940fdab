/*
 * When run, reports ERROR_PURCHASED_ALREADY with no data to the PurchaseManager held by the given
 * PurchaseFlowTask.
 */
package kr.co.sysavan.ssiap;

final class AlreadyPurchasedTask implements Runnable
{
	final PurchaseFlowTask flow;

	AlreadyPurchasedTask(PurchaseFlowTask purchasefinishtask)
	{
		flow = purchasefinishtask;
	}

	@Override
	public final void run()
	{
		flow.store.onStoreActivityProcessing(ResultCode.ERROR_PURCHASED_ALREADY, null);
	}
}
