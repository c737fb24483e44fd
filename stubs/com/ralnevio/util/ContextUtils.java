package com.ralnevio.util;

import android.content.Context;

/** Stand-in for the ad SDK's context holder: keeps the application context it is given. */
public class ContextUtils {
	private static Context context;

	public static void init(Context ctx, Object options) {
		context = ctx.getApplicationContext();
	}
}
