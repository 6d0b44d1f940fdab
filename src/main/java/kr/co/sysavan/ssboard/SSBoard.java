/*
 * Static entry points for the board: init stores the application context and key and creates the
 * cookie sync manager, and showBoardDialog builds and shows a dialog for a config.
 */
package kr.co.sysavan.ssboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.CookieSyncManager;

import org.json.JSONObject;

public final class SSBoard {
	
	public static boolean debugEnabled = false;
	
	static Context appContext = null;
	static String apiKey = null;
	
	private static String boardUrl = null;
	
	public static SSBoardDialog showBoardDialog(final Context context, final SSBoardConfig config) {
		final SSBoardDialog dialog = new SSBoardDialog(context, config);
		dialog.show();
		return dialog;
	}
	
	/**
	 * Returns a config only when the intent's data URI has act=board in any letter case, with
	 * every query parameter, act included, copied in; otherwise returns null.
	 */
	@SuppressWarnings("unused")
	private static SSBoardConfig configFromIntent(final Intent intent) {
		SSBoardConfig config = null;
		if (intent != null) {
			final Uri data = intent.getData();
			if (data != null) {
				final String act = data.getQueryParameter("act");
				if (act != null && "board".equalsIgnoreCase(act)) {
					config = new SSBoardConfig();
					config.parseUri(data);
				}
			}
		}
		return config;
	}
	
	private static void startBoardActivity(final Activity activity, int requestCode, final SSBoardConfig config) {
		final Intent intent = new Intent(activity, SSBoardActivity.class);
		// Only map entries reach this JSON extra, so the close listener and write mode are lost;
		// SSBoardActivity parses the extra back.
		intent.putExtra("config", new JSONObject(config).toString());
		activity.startActivityForResult(intent, requestCode);
	}

	public static void init(Context context, String appKey) {
		appContext = context.getApplicationContext();
		apiKey = appKey;
		// The web client syncs cookies after each page, which needs the manager created first.
		CookieSyncManager.createInstance(appContext);
	}
}
