/*
 * Stand-in for the Facebook Android SDK 3.x FacebookOperationCanceledException: the user
 * cancelled a dialog.
 */
package com.facebook;

public class FacebookOperationCanceledException extends FacebookException {
	public FacebookOperationCanceledException(String message) {
		super(message);
	}
}
