package com.ralnevio.v4.stats;

import android.content.Context;

/** Stand-in for the ad SDK's statistics, which is not rebuilt here: it counts nothing. */
public class StatsManager {
	private static StatsManager instance;
	public boolean running;

	public static StatsManager getInstance() {
		if (instance == null)
			instance = new StatsManager();
		return instance;
	}

	public void init(Context context) {
		running = true;
	}

	public void release() {
		running = false;
	}
}
