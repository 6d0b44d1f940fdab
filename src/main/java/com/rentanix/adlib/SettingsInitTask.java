package com.rentanix.adlib;

import android.content.Context;

/**
 * Background part of initSdk: creates the SDK's data folder.
 */
final class SettingsInitTask implements Runnable {
	private final AdlibSettings settings;
	private final Context context;

	SettingsInitTask(AdlibSettings settings, Context context) {
		this.settings = settings;
		this.context = context;
	}

	@Override
	public final void run() {
		AdlibSettings.getDataPath();
	}
}
