package kr.co.sysavan.tamagodungeon.base;

/**
 * Shows the leaderboard, or starts sign-in first.
 */
final class ShowGameCenterTask implements Runnable {
	@Override
	public void run() {
		GameActivity.mGameActivity.internalShowGameCenter();
	}
}
