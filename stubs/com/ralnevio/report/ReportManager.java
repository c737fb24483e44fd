package com.ralnevio.report;

import android.content.Context;

/** Stand-in for the ad SDK's report sender, which is not rebuilt here: it sends no reports. */
public class ReportManager {
	private static ReportManager instance;
	public boolean released;

	public static ReportManager getInstance(Context context) {
		if (instance == null || instance.released)
			instance = new ReportManager();
		return instance;
	}

	public void release() {
		released = true;
	}
}
