/*
 * Reloads the ad config for the controller's context and key on every message, whatever its code,
 * passing the controller along to the config manager.
 */
package com.rentanix.adlib;

import android.os.Handler;
import android.os.Message;

import com.rentanix.adlib.config.AdConfigManager;

final class ConfigRefreshHandler extends Handler {

	final AdlibAdController adController;

	ConfigRefreshHandler(AdlibAdController ac) {
		super();
		this.adController = ac;
	}

	@Override
	public final void handleMessage(Message message) {
	
		AdConfigManager.getInstance().loadConfig(adController.context, adController.adlibKey, adController);
	}
}
