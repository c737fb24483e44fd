package com.adsmogo.util;

import android.util.Log;

/** Stand-in for the AdsMogo SDK's log: Android's log. */
public class L {
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
