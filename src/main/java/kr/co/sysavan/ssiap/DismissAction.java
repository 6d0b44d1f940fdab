package kr.co.sysavan.ssiap;

/**
 * Runs when the result message is confirmed or cancelled: the request is finished.
 */
final class DismissAction implements Runnable {
	final PurchaseManager store;

	DismissAction(PurchaseManager store) {
		this.store = store;
	}

	@Override
	public final void run() {
		store.finishRequest();
	}
}
