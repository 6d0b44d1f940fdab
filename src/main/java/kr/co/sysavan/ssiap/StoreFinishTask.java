package kr.co.sysavan.ssiap;

/**
 * The store activity came back from a stop and its request did not end in time: it times out.
 */
final class StoreFinishTask implements Runnable {
	final GoogleStoreV3 store;

	StoreFinishTask(GoogleStoreV3 store) {
		this.store = store;
	}

	@Override
	public final void run() {
		PurchaseManager.getInstance().onStoreActivityProcessing(ResultCode.ERROR_TIMEOUT, null);
	}
}
