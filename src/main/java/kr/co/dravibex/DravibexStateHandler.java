/*
 * Reacts to every message on its looper by reading the engine loader's state and reporting (100,
 * "9") through loader.listener when that state is 2. States 0, 1 and any others are only logged,
 * and the message's what value changes nothing.
 */
package kr.co.dravibex;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.rentanix.adlib.dravibex.storage.DravibexLog;

// 엔진 로더 상태 확인 핸들러
final class DravibexStateHandler extends Handler {

	final DravibexViewLoader loader;

	DravibexStateHandler(final DravibexViewLoader loader,
			final Looper looper) {
		super(looper);
		this.loader = loader;
	}

	@Override
	public final void handleMessage(final Message msg) {
		DravibexLog.trace("{");
		DravibexLog.info("msg.what : " + msg.what);
		// statusChecker must already be set, as DravibexLoadHandler does when it handles message
		// 0.
		final int tridState = this.loader.statusChecker.getState();
		switch (tridState) {
		case 0:
		case 1:
			break;
		case 2:
			if (this.loader.listener != null) {
				this.loader.listener.onStatusChanged(100, "9");
			}
			break;

		default:
			break;
		}
		DravibexLog.info("triDLoader state : " + String.valueOf(tridState));
		DravibexLog.trace("}");
	}
}
