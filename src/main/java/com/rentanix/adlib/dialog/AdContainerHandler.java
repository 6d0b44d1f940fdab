/*
 * Applies size updates for an AdContainerLayout on the thread that created the handler. Message 0
 * pushes the size into the page through a JavaScript call. Message 1 resizes the views after
 * SetHeightRunnable sets heightDp, and reloads the page when the height is not positive.
 */
package com.rentanix.adlib.dialog;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

final class AdContainerHandler extends Handler {
	final AdContainerLayout container;

	AdContainerHandler(AdContainerLayout container) {
		super();
		this.container = container;
	}

	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
		case 0:
			try {
				// Passes currentHeightDp, which the constructor sets to the requested height, not
				// the possibly smaller heightDp.
				if (container.webViewRef.get() != null) {
					container.webViewRef.get().loadUrl(
                            "javascript:setWidthAndHeight(" + container.widthDp + "," + container.currentHeightDp + ")");
				}
			} catch (Exception e) {
			}
			break;
		case 1:
			try {
				// If the WebView reference is cleared, sends 10 to the host handler and calls
				// AdCacheManager.clear and evict for the url.
				if (container.webViewRef.get() == null) {
					container.handler.sendEmptyMessage(10);
					AdCacheManager.clear();
					AdCacheManager.evict(container.getContext(), container.url);
				} else {
                	int widthPx = container.dpToPx(container.widthDp);
                    int heightPx = container.dpToPx(container.heightDp);

					// The frame is 12 px larger than the web view, leaving 6 px per side: 300 dp
					// at density 2 gives a 600 px view inside a 612 px frame.
					LinearLayout.LayoutParams webContainerLayoutParams = new LinearLayout.LayoutParams(widthPx + 12, heightPx + 12);
                    container.webContainer.setLayoutParams(webContainerLayoutParams);

					container.webViewRef.get().setLayoutParams(new LinearLayout.LayoutParams(widthPx, heightPx));
					container.setVisibility(View.VISIBLE);
					container.setAnimation(container.animationSet);

					// A non-positive height triggers a reload up to twice (reloadCount 0 to 1,
					// then 1 to 2); the third such report sends 10 and evicts the cached url.
					if (container.heightDp <= 0) {
						if (container.reloadCount >= 2) {
							container.handler.sendEmptyMessage(10);
							AdCacheManager.clear();
							AdCacheManager.evict(container.getContext(), container.url);
						} else {
							container.reloadCount++;
							container.webViewRef.get().reload();
						}
					}
				}
			} catch (Exception e) {
			}
			break;
		default :
			break;
		}
	}
}
