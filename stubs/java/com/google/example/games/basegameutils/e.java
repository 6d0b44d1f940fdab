/*
 * Stand-in for Play Games' BaseGameUtils sign-in listener (sign-in service; not part of this
 * project).
 */
package com.google.example.games.basegameutils;

public interface e {
	void onSignInFailed();

	void onSignInSucceeded();
}
