/*
 * Runnable holding one achievement's name, id and step counts. When run, it logs them and passes
 * the id and completed steps to d.g.a.
 */
package kr.co.sysavan.tamagodungeon.base;

import com.google.android.gms.games.d;

import kr.co.sysavan.sspatcher.Logger;

/**
 * Sets the steps of an achievement when a player is signed in to Play Games.
 */
final class SetAchievementTask implements Runnable {
	private final String name;
	private final int completeStepCount;
	private final String achievementId;
	private final int totalStepCount;

	SetAchievementTask(String name, int completeStepCount, String achievementId, int totalStepCount) {
		this.name = name;
		this.completeStepCount = completeStepCount;
		this.achievementId = achievementId;
		this.totalStepCount = totalStepCount;
	}

	@Override
	public void run() {
		GameActivity activity = GameActivity.mGameActivity;
		// Nothing happens, not even logging, unless mHelper exists and its b() returns true.
		if (activity.mHelper != null && activity.mHelper.b()) {
			// For example, name "sword" with 3 of 10 steps logs "achievement sword : 3/10";
			// totalStepCount is used only here.
			Logger.debug("tamago", String.format("achievement %s : %d/%d", name, completeStepCount, totalStepCount));
			d.g.a(activity.mHelper.a(), achievementId, completeStepCount);
		}
	}
}
