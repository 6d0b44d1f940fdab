/*
 * On the UI thread, adds the GL view and then the button overlay to the loader's root layout with
 * the same layout params; a failure in either add reports (100, "7").
 */
package kr.co.dravibex;

import com.rentanix.adlib.dravibex.storage.DravibexLog;

final class ViewAttachRunnable implements Runnable {

	final DravibexViewLoader loader;

	ViewAttachRunnable(final DravibexViewLoader btnViewPair) {
		this.loader = btnViewPair;
	}

	@Override
	public final void run() {
		try {
			// If this add succeeds and the next one throws, the GL view stays attached without its
			// overlay.
			this.loader.rootLayout.addView(this.loader.glView,
					this.loader.layoutParams);
			this.loader.rootLayout.addView(this.loader.buttonView,
					this.loader.layoutParams);

		} catch (Exception e) {
			if (this.loader.listener != null) {
				this.loader.listener.onStatusChanged(100, "7");
				DravibexLog.error("Exception : " + e.toString());
			}
		}
	}
}
