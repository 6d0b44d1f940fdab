/*
 * Stand-in for Google Play services' API client (sign-in service; not part of this project).
 */
package com.google.android.gms.common.api;

public class t {
	/** Whether the client is connected with a signed-in player. */
	public boolean connected;
}
