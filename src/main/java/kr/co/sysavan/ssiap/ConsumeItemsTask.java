package kr.co.sysavan.ssiap;

import java.util.Collection;

/**
 * Defers consumeItems so it can be posted to a handler.
 */
final class ConsumeItemsTask implements Runnable {
	final PurchaseManager store;
	final Collection<ConsumeItem> items;
	final ConsumeListener listener;

	ConsumeItemsTask(PurchaseManager store, Collection<ConsumeItem> items, ConsumeListener listener) {
		this.store = store;
		this.items = items;
		this.listener = listener;
	}

	@Override
	public final void run() {
		store.consumeItems(items, listener);
	}
}
