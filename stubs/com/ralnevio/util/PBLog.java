package com.ralnevio.util;

import android.util.Log;

/** Stand-in for the ad SDK's log: Android's log under the tag PBLog, or the given one. */
public class PBLog {
	public static void i(String msg) {
		Log.i("PBLog", msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag.isEmpty() ? "PBLog" : tag, msg);
	}
}
