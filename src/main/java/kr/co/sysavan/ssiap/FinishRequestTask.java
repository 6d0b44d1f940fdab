package kr.co.sysavan.ssiap;

/**
 * Ends the request: closes the store view, whose end resets the request state, or resets it
 * straight away when no view is open.
 */
final class FinishRequestTask implements Runnable {
	final PurchaseManager store;

	FinishRequestTask(PurchaseManager store) {
		this.store = store;
	}

	@Override
	public final void run() {
		if (store.storeView != null)
			store.storeView.close();
		else
			store.resetRequestState();
	}
}
