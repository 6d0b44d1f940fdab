/*
 * Stand-in for Google Play Games' entry point (game service; not part of this project): the
 * leaderboards and achievements of the signed-in player, kept in memory.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.t;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class d {
	public static final Leaderboards l = new Leaderboards();
	public static final Achievements g = new Achievements();

	private d() {
	}

	public static final class Leaderboards {
		/** Best score by leaderboard id. */
		public final Map<String, Long> scores = new ConcurrentHashMap<String, Long>();

		/** The intent that shows a leaderboard. */
		public Intent a(t client, String leaderboardId) {
			return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD").putExtra("leaderboard_id", leaderboardId);
		}

		/** Submits a score; the leaderboard keeps the best one. */
		public void a(t client, String leaderboardId, long score) {
			if (!client.connected) {
				throw new IllegalStateException("GoogleApiClient is not connected yet.");
			}
			Long best = scores.get(leaderboardId);
			if (best == null || score > best) {
				scores.put(leaderboardId, score);
			}
		}
	}

	public static final class Achievements {
		/** Steps reached by achievement id. */
		public final Map<String, Integer> steps = new ConcurrentHashMap<String, Integer>();

		/** Sets the steps of an incremental achievement; steps never go down. */
		public void a(t client, String achievementId, int numSteps) {
			if (!client.connected) {
				throw new IllegalStateException("GoogleApiClient is not connected yet.");
			}
			Integer reached = steps.get(achievementId);
			if (reached == null || numSteps > reached) {
				steps.put(achievementId, numSteps);
			}
		}
	}
}
