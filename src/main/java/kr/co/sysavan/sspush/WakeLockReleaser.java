/*
 * Releases the given wake lock when run, but only if the flag was set and a lock was supplied;
 * otherwise running it does nothing.
 */
package kr.co.sysavan.sspush;

import android.annotation.SuppressLint;
import android.os.PowerManager;

final class WakeLockReleaser implements Runnable {

	final boolean shouldRelease;
	final PowerManager.WakeLock wakeLock;
	
	WakeLockReleaser(boolean shouldRelease, PowerManager.WakeLock wakeLock) {
		this.shouldRelease = shouldRelease;
		this.wakeLock = wakeLock;
	}
	
	@SuppressLint("Wakelock")
	@Override
	public final void run() {
		if (shouldRelease && wakeLock != null) {
			wakeLock.release();
		}
	}
}
