package com.ralnevio.engine;

import android.content.Context;
import android.os.Handler;

import com.ralnevio.v4.config.ConfigManager;

/**
 * Stand-in for the ad SDK's ad manager, an ad service that is not rebuilt here: it keeps the
 * handler and config it is given and whether it runs, and fetches no ads.
 */
public class AdManager {
	private static AdManager instance;
	private final Handler handler;
	private ConfigManager configManager;
	public boolean running;

	private AdManager(Context context, Handler handler) {
		this.handler = handler;
	}

	public static AdManager getInstance(Context context, Handler handler) {
		if (instance == null)
			instance = new AdManager(context, handler);
		return instance;
	}

	public void start() {
		running = true;
	}

	public void stop() {
		running = false;
	}

	public void setConfigManager(ConfigManager configManager) {
		this.configManager = configManager;
	}
}
