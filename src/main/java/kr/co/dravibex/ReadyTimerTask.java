/*
 * Runs once on the shared timer thread four seconds after message 0 and reports (100, "7") unless
 * the loader has been marked ended; with no listener it only skips.
 */
package kr.co.dravibex;

import java.util.TimerTask;

import com.rentanix.adlib.dravibex.storage.DravibexLog;

/**
 * 타이머 태스크
 */
final class ReadyTimerTask extends TimerTask {

	final DravibexViewLoader loader;

	ReadyTimerTask(final DravibexViewLoader loader) {
		this.loader = loader;
	}

	@Override
	public final void run() {
		if (this.loader.listener != null) {
			if (!this.loader.ended) {
				if (this.loader.listener != null) {
					this.loader.listener.onStatusChanged(100, "7");
				}
			}

			DravibexLog.debug("readyState : " + String.valueOf(this.loader.ended));
		}
	}
}
