/*
 * Stand-in for the Facebook Android SDK 3.x FacebookRequestError: why a Graph request failed.
 */
package com.facebook;

public class FacebookRequestError {
	private final String message;

	FacebookRequestError(String message) {
		this.message = message;
	}

	public String getErrorMessage() {
		return message;
	}

	public String getErrorUserMessage() {
		return message;
	}

	public String getLocalizedMessage() {
		return message;
	}

	@Override
	public String toString() {
		return "FacebookRequestError: " + message;
	}
}
