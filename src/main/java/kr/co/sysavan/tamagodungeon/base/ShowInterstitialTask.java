package kr.co.sysavan.tamagodungeon.base;

/**
 * Shows the AdMob interstitial when one is loaded.
 */
final class ShowInterstitialTask implements Runnable {
	@Override
	public void run() {
		GameActivity.mGameActivity.internalShowInterstitialAd();
	}
}
