/*
 * Stand-in for the TNK ad SDK's Logger.
 */
package com.tnkfactory.ad;

import android.util.Log;

public final class Logger {
	public static void d(String message) {
		Log.d("tnkad", message);
	}
}
