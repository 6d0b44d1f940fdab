package com.rentanix.adlib;

import android.content.Context;

import java.io.File;

/**
 * Process-wide switches of the SDK. enabled turns on the 3D (Dravibex) engine ads, extendedMode
 * the extended native requests; both start off.
 */
public final class AdlibCore {
	private static AdlibCore instance = null;

	public boolean enabled = false;
	public boolean extendedMode = false;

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
}
