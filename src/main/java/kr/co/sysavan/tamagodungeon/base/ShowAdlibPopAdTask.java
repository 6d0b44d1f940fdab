package kr.co.sysavan.tamagodungeon.base;

/**
 * Shows the adlib pop-up ad.
 */
final class ShowAdlibPopAdTask implements Runnable {
	@Override
	public void run() {
		GameActivity.mGameActivity.internalShowAdlibPopAd();
	}
}
