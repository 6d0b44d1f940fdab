/*
 * Part of the stand-in for the game's native library (stubs/libgame): reads what reached the
 * engine. Each entry is "Class.method" and the call's arguments, separated by tabs.
 */
package org.cocos2dx.lib;

public final class Cocos2dxNativeCalls {
	static {
		System.loadLibrary("game");
	}

	private Cocos2dxNativeCalls() {
	}

	public static native String[] list();

	public static native void clear();

	/** Waits up to timeoutMillis for a call to name (e.g. "SSGamePatcher.onPatchComplete"); returns its entry or null. */
	public static String await(String name, long timeoutMillis) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMillis;
		do {
			for (String call : list()) {
				if (call.equals(name) || call.startsWith(name + "\t")) {
					return call;
				}
			}
			Thread.sleep(10);
		} while (System.currentTimeMillis() < end);
		return null;
	}
}
