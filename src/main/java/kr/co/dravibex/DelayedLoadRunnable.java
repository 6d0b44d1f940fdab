package kr.co.dravibex;

/**
 * DravibexAd.request posts this when the config has not loaded. It calls loadByType once without
 * checking the config again.
 */
final class DelayedLoadRunnable implements Runnable {
	
	final DravibexAd ad;

	/**
	 * 
	 * @param instance
	 * DravibexAd객체
	 */
	DelayedLoadRunnable(final DravibexAd instance) {
		this.ad = instance;
	}

	/**
	 * 광고 유형에 따라 광고를 요청한다.
	 */
	@Override
	public final void run() {
		this.ad.loadByType();
	}
}
