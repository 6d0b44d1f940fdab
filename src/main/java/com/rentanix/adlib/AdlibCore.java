package com.rentanix.adlib;

import android.content.Context;

import android.net.Uri;
import android.os.Looper;

import com.rentanix.adlib.config.AdConfigManager;
import com.rentanix.adlib.config.AdlibConstants;
import com.rentanix.adlib.http.AdLogger;
import com.rentanix.adlib.http.HttpMethod;
import com.rentanix.adlib.http.HttpRequestTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Process-wide switches of the SDK. enabled turns on the 3D (Dravibex) engine ads, extendedMode
 * the extended native requests; both start off.
 */
public final class AdlibCore {
	private static AdlibCore instance = null;

	public boolean enabled = false;
	public boolean extendedMode = false;
	public Context context = null;
	/** The fetched campaign and its dialog list are stored. */
	boolean saveEnabled = true;
	private String dialogUrl = null;
	private boolean htmlFailed = false;

	public static AdlibCore getInstance() {
		if (instance == null) {
			instance = new AdlibCore();
		}
		return instance;
	}

	/*
	 * Roots of the SDK's cached files, cleaned by CacheCleaner. null when there is no data
	 * folder.
	 */
	public static String getCacheRoot(Context context) {
		return context.getCacheDir().getAbsolutePath() + "/adlib/";
	}

	public static String getTempRoot() {
		return sub("temp");
	}

	public static String getFilesRoot() {
		return sub("files");
	}

	public static String getAssetRoot() {
		return sub("ads");
	}

	private static String sub(String name) {
		String root = AdlibSettings.getDataPath();
		return root == null ? null : root + "/" + name;
	}

	/**
	 * Deletes the files under path last changed more than days ago.
	 */
	final void deleteOlderThan(String path, long days) {
		File[] files = new File(path).listFiles();
		if (files == null) {
			return;
		}
		long limit = System.currentTimeMillis() - days * 86400000L;
		for (File f : files) {
			if (f.isDirectory()) {
				deleteOlderThan(f.getAbsolutePath(), days);
			} else if (f.lastModified() < limit) {
				f.delete();
			}
		}
	}

	/*
	 * Dialog ads: the dialog URL names a campaign's dialogs; each dialog's files (its page m.html
	 * and images i*) are downloaded into <cache root>dlg/<id>/, where HtmlWriteHandler writes the
	 * finished page "ok".
	 */
	public final void fetchDialogs(String key, String campaign, String url) {
		this.dialogUrl = url;
		new Thread(new DialogFetchTask(this, key, campaign, url)).start();
	}

	final boolean isDialogReady(String dialogId) {
		return new File(getCacheRoot(this.context) + "dlg/" + dialogId + "/ok").exists();
	}

	/**
	 * Runs on the fetch thread: asks the dialog URL for the files of a dialog and downloads them.
	 */
	final void downloadDialog(String key, String dialogId) throws Exception {
		String dir = getCacheRoot(this.context) + "dlg/" + dialogId + "/";
		new File(dir).mkdirs();
		this.htmlFailed = false;
		Uri.Builder b = AdConfigManager.getInstance().buildBaseUri(this.context);
		b.appendQueryParameter("key", key).appendQueryParameter("dlg", dialogId).appendQueryParameter("type", "2");
		String reply = HttpRequestTask.executeSync(this.dialogUrl, b, HttpMethod.POST);
		JSONArray files = new JSONObject(reply).getJSONObject("data").getJSONArray("files");
		HtmlWriteHandler writer = new HtmlWriteHandler(this, Looper.getMainLooper(), files, dir, key, dialogId);
		for (int i = 0; i < files.length(); i++) {
			JSONObject f = files.getJSONObject(i);
			boolean saved = false;
			try (InputStream in = new URL(f.getString("url")).openStream();
					FileOutputStream out = new FileOutputStream(dir + f.getString("name"))) {
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
				out.close();
				in.close();
				saved = true;
			} catch (Exception e) {
				AdLogger.getInstance().error(getClass(), e);
			}
			writer.sendEmptyMessage(saved ? 4 : -4);
		}
	}

	final void markHtmlFailed() {
		this.htmlFailed = true;
	}

	static String readFileText(String path) throws Exception {
		return AdlibSettings.readFile(path);
	}

	static String getVersion() {
		return AdlibConstants.SDK_VERSION;
	}
}
