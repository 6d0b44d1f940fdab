package com.rentanix.adlib.dialog;

import android.content.Context;
import android.os.Handler;

import com.rentanix.adlib.AdlibCore;
import com.rentanix.adlib.AdlibSettings;
import com.rentanix.adlib.CacheCleaner;
import com.rentanix.adlib.config.AdConfigManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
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
	 * Marks the dialogs of a media key's campaign as to be fetched (changed) or kept.
	 */
	public final void setCampaign(Context context, String mediaKey, boolean changed) {
		AdConfigManager.getInstance().putPrefStringKeyed(context, "campaign_changed", mediaKey, changed ? "Y" : "N");
	}

	public static int getDialogCount(Context context, String dialogId) {
		return (int) AdConfigManager.getInstance().getPrefLongKeyed(context, "dialog_count", dialogId);
	}

	public static void setDialogCount(Context context, String dialogId, int count) {
		AdConfigManager.getInstance().putPrefLongKeyed(context, "dialog_count", dialogId, count);
	}
}
