package kr.co.sysavan.sspatcher;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the app's page in the store.
 */
final class MarketLauncher {
	static final int NONE = 0;
	static final int GOOGLE_PLAY = 2;

	private MarketLauncher() {
	}

	/** @return the store of the cms id; this game is on Google Play */
	static int findMarket(String cmsId) {
		return cmsId == null || cmsId.isEmpty() ? NONE : GOOGLE_PLAY;
	}

	static boolean launch(Context context, int market, String id, boolean newTask, boolean unused) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id));
		if (newTask) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}
}
