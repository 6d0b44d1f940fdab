/*
 * Hides the loader's progress bar if one exists. HtmlAdLoader.show posts it so the bar goes away
 * after three seconds even if no page callback does so.
 */
package com.rentanix.adlib.nativeplayer;

import android.view.View;

final class HideProgressRunnable implements Runnable {
	final HtmlAdLoader loader;

	HideProgressRunnable(HtmlAdLoader htmlAdLoader) {
		loader = htmlAdLoader;
	}
	
	@Override
	public void run() {
		if(loader.progressBar != null)
			loader.progressBar.setVisibility(View.GONE);
	}
}
