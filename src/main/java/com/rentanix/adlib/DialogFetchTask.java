/*
 * Asks the server which dialogs a key's campaign needs and downloads any that are not cached or
 * not ready. It optionally saves the campaign and dialog list, then marks the key loaded. Each
 * step runs only if the previous one succeeded; any exception silently ends the run and leaves the
 * key unmarked.
 */
package com.rentanix.adlib;

import android.net.Uri;

import com.rentanix.adlib.config.AdConfigManager;
import com.rentanix.adlib.dialog.AdCacheManager;
import com.rentanix.adlib.http.HttpMethod;
import com.rentanix.adlib.http.HttpRequestTask;

import org.json.JSONArray;
import org.json.JSONObject;

final class DialogFetchTask implements Runnable {
	private final String url;
	private final String dialogId;
	private final String key;
	final AdlibCore owner;

	DialogFetchTask(AdlibCore core, String key, String dialogId, String url) {
		this.owner = core;
		this.key = key;
		this.dialogId = dialogId;
		this.url = url;
	}

	@Override
	public final void run() {
		try {
			final Uri.Builder b = AdConfigManager.getInstance().buildBaseUri(
					owner.context);
			b.appendQueryParameter("key", key)
			.appendQueryParameter("dlg", dialogId).appendQueryParameter("type", "1");
			String jsonStr = HttpRequestTask.executeSync(url, b, HttpMethod.POST);

			// A null response is turned into an exception so it leaves through the outer catch
			// like other failures.
			if (jsonStr == null) throw new Exception();

			JSONObject json = new JSONObject(jsonStr);
			JSONObject json2 = json.getJSONObject("data");

			try {
				JSONArray ja = json2.getJSONArray("dlgs");

				for (int i = 0; i < ja.length(); ++i) {
					// Each entry must be a string; anything else throws, which skips saving and
					// marking the key loaded.
					String resId = (String) ja.get(i);
					if (AdCacheManager.getInstance().getDialog(owner.context, resId) == null || !owner.isDialogReady(resId))
						owner.downloadDialog(key, resId);
				}
				if (owner.saveEnabled) {
					AdConfigManager.getInstance().saveData(owner.context, "campaign", key, dialogId);
					AdConfigManager.getInstance().saveData(owner.context, "dialog", key, json2.getString("dlgs"));
				}
				AdCacheManager.getInstance().setLoaded(owner.context, key, true);
			} catch (Exception e) {}
		} catch (Exception e) {}
	}
}
