/*
 * When run, calls PurchaseManager.queryItems with the stored product collection and callback.
 */
package kr.co.sysavan.ssiap;

import java.util.Collection;

final class QueryInventoryTask implements Runnable
{
	final PurchaseManager store;
	final Collection collection;
	final QueryListener callback;

	QueryInventoryTask(PurchaseManager store, Collection collection, QueryListener callback)
	{
		this.store = store;
		this.collection = collection;
		this.callback = callback;
	}

	@Override
	public final void run()
	{
		store.queryItems(collection, callback);
	}
}
