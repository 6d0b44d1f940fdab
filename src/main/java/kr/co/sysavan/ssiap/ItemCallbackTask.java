/*
 * When run, calls PurchaseManager.restorePurchases with the stored listener, so the call can be
 * queued and executed later.
 */
package kr.co.sysavan.ssiap;

final class ItemCallbackTask implements Runnable
{
	final PurchaseManager store;
	final PurchaseListener item;

	ItemCallbackTask(PurchaseManager purchasemanager, PurchaseListener purchaselistener)
	{
		store = purchasemanager;
		item = purchaselistener;
	}

	@Override
	public final void run()
	{
		store.restorePurchases(item);
	}
}
