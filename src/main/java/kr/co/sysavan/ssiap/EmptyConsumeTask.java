package kr.co.sysavan.ssiap;

/**
 * Nothing to consume: the consume request succeeds.
 */
final class EmptyConsumeTask implements Runnable {
	final GoogleStoreV3 store;

	EmptyConsumeTask(GoogleStoreV3 store) {
		this.store = store;
	}

	@Override
	public final void run() {
		PurchaseManager.getInstance().onStoreActivityProcessing(ResultCode.SUCCESS, null);
	}
}
