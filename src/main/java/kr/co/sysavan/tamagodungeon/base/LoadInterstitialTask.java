package kr.co.sysavan.tamagodungeon.base;

/**
 * Loads the next AdMob interstitial.
 */
final class LoadInterstitialTask implements Runnable {
	@Override
	public void run() {
		GameActivity.mGameActivity.internalLoadInterstitialAd();
	}
}
