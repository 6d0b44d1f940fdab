/*
 * Stand-in for Play Games' BaseGameUtils sign-in failure reason (sign-in service; not part of
 * this project).
 */
package com.google.example.games.basegameutils;

public final class f {
	/** The activity result of the sign-in screen that failed. */
	public final int a;

	f(int activityResultCode) {
		this.a = activityResultCode;
	}
}
