/*
 * Stand-in for the Facebook Android SDK 3.x SessionDefaultAudience (see Session).
 */
package com.facebook;

public enum SessionDefaultAudience {
	FRIENDS
}
