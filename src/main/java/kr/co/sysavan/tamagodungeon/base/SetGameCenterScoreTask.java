package kr.co.sysavan.tamagodungeon.base;

import com.google.android.gms.games.d;

/**
 * Submits a score to the leaderboard when a player is signed in to Play Games.
 */
final class SetGameCenterScoreTask implements Runnable {
	private final int score;

	SetGameCenterScoreTask(int score) {
		this.score = score;
	}

	@Override
	public void run() {
		GameActivity activity = GameActivity.mGameActivity;
		if (activity.mHelper != null && activity.mHelper.b()) {
			d.l.a(activity.mHelper.a(), "YOUR_LEADERBOARD_ID", score);
		}
	}
}
