package com.ralnevio.v4.device;

import android.content.Context;

/** Stand-in for the ad SDK's device watcher, which is not rebuilt here: it watches nothing. */
public class DeviceManager {
	private static DeviceManager instance;
	public boolean running;

	public static DeviceManager getInstance(Context context) {
		if (instance == null)
			instance = new DeviceManager();
		return instance;
	}

	public void start() {
		running = true;
	}

	public void stop() {
		running = false;
	}
}
