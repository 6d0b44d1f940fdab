package kr.co.sysavan.tamagodungeon.base;

/**
 * Sets up and shows the ads.
 */
final class ShowAdTask implements Runnable {
	@Override
	public void run() {
		GameActivity.mGameActivity.initAd();
	}
}
