package com.rentanix.adlib.dialog;

import android.content.Context;
import android.os.Handler;

import com.rentanix.adlib.AdlibCore;
import com.rentanix.adlib.AdlibSettings;
import com.rentanix.adlib.CacheCleaner;
import com.rentanix.adlib.config.AdConfigManager;
import com.rentanix.adlib.config.AdlibConstants;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Rules of the dialog and interstitial positions ("@start", "@exit", ...) from the config's
 * "inters" value, the per-dialog show counts, and the dialog cache.
 * "inters" is a JSON object: position → [{"id","cond","max","prob"}, ...].
 */
public final class AdCacheManager {
	private static AdCacheManager instance = null;

	public HashMap<String, ArrayList<DialogRule>> dialogRules = new HashMap<String, ArrayList<DialogRule>>();
	public Handler startDialogHandler = null;
	/** Media keys whose dialogs are downloaded. */
	private final HashSet<String> loadedKeys = new HashSet<String>();

	public static AdCacheManager getInstance() {
		if (instance == null) {
			instance = new AdCacheManager();
		}
		return instance;
	}

	/**
	 * Starts the cleaner of old cached files.
	 */
	public final void initialize() {
		Context context = AdlibSettings.getInstance().context;
		if (context != null) {
			new Thread(new CacheCleaner(AdlibCore.getInstance(), context)).start();
		}
	}

	public final boolean isEnabled(String position) {
		ArrayList<DialogRule> list = this.dialogRules.get(position);
		return list != null && list.size() > 0;
	}

	public final void parseRules(String inters) {
		this.dialogRules.clear();
		try {
			JSONObject json = new JSONObject(inters);
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String position = keys.next();
				JSONArray array = json.getJSONArray(position);
				ArrayList<DialogRule> list = new ArrayList<DialogRule>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject o = array.getJSONObject(i);
					DialogRule rule = new DialogRule();
					rule.id = o.getString("id");
					rule.condition = o.optString("cond", "x");
					rule.maxCount = o.optInt("max", Integer.MAX_VALUE);
					rule.probability = o.optInt("prob", 100);
					list.add(rule);
				}
				this.dialogRules.put(position, list);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * The dialogs of a media key's campaign are fetched from the dialog URL when the campaign
	 * changed or they aren't loaded in this process yet.
	 */
	public final void setCampaign(Context context, String mediaKey, boolean changed) {
		AdConfigManager.getInstance().putPrefStringKeyed(context, "campaign_changed", mediaKey, changed ? "Y" : "N");
		String url = AdlibSettings.getInstance().dialogUrl;
		if ((changed || this.loadedKeys.contains(mediaKey) == false) && url != null && url.equals("") == false) {
			AdlibCore core = AdlibCore.getInstance();
			core.context = context;
			String campaign = AdConfigManager.getInstance().getPrefStringKeyed(context, "campaign", mediaKey);
			core.fetchDialogs(mediaKey, campaign, url);
		}
	}

	/**
	 * The page of a downloaded dialog, or null while it isn't ready.
	 */
	public final String getDialog(Context context, String dialogId) {
		File ok = new File(AdlibCore.getCacheRoot(context) + "dlg/" + dialogId + "/ok");
		return ok.exists() ? ok.getAbsolutePath() : null;
	}

	/**
	 * The dialogs of a media key are downloaded; a waiting start dialog can show now.
	 */
	public final void setLoaded(Context context, String mediaKey, boolean loaded) {
		if (loaded) {
			this.loadedKeys.add(mediaKey);
			if (this.startDialogHandler != null) {
				this.startDialogHandler.sendEmptyMessage(AdlibConstants.MSG_START_DIALOG);
			}
		} else {
			this.loadedKeys.remove(mediaKey);
		}
	}

	/**
	 * A dialog page failed: the dialogs are fetched again at the next config.
	 */
	public static void clear() {
		getInstance().loadedKeys.clear();
	}

	/**
	 * Deletes the downloaded files of a dialog.
	 */
	public static void evict(Context context, String dialogId) {
		File[] files = new File(AdlibCore.getCacheRoot(context) + "dlg/" + dialogId).listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			files[i].delete();
		}
	}

	public static int getDialogCount(Context context, String dialogId) {
		return (int) AdConfigManager.getInstance().getPrefLongKeyed(context, "dialog_count", dialogId);
	}

	public static void setDialogCount(Context context, String dialogId, int count) {
		AdConfigManager.getInstance().putPrefLongKeyed(context, "dialog_count", dialogId, count);
	}
}
