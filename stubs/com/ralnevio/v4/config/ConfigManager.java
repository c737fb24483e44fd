package com.ralnevio.v4.config;

import android.content.Context;

/** Stand-in for the ad SDK's remote config fetcher, which is not rebuilt here: it fetches nothing. */
public class ConfigManager {
	private static ConfigManager instance;
	public boolean running;

	public static ConfigManager getInstance(Context context) {
		if (instance == null)
			instance = new ConfigManager();
		return instance;
	}

	public void start() {
		running = true;
	}

	public void release() {
		running = false;
	}
}
