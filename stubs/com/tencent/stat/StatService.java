package com.tencent.stat;

import android.content.Context;
import android.util.Log;

/** Stand-in for Tencent's statistics service, which is not rebuilt here: it only logs each event. */
public class StatService {
	/**
	 * Drops the args, unlike Tencent's service, which reports them with the event.
	 */
	public static void trackCustomEvent(Context context, String event, String... args) {
		Log.d("StatService", event);
	}

	public static void onResume(Context context) {
		Log.d("StatService", "onResume");
	}

	public static void onPause(Context context) {
		Log.d("StatService", "onPause");
	}
}
