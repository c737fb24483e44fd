package com.ralnevio.v4.store;

import android.content.Context;

/**
 * Stand-in for the ad SDK's config store: keeps its values in the app's SharedPreferences, one
 * file per store name, under the keys it is given.
 */
public class ConfigStore {
	private static Context context;

	public static void init(Context ctx, String channel) {
		context = ctx.getApplicationContext();
	}

	public static String getString(String store, String key, String def) {
		return context.getSharedPreferences(store, Context.MODE_PRIVATE).getString(key, def);
	}

	public static boolean getBoolean(String store, String key, boolean def) {
		return context.getSharedPreferences(store, Context.MODE_PRIVATE).getBoolean(key, def);
	}

	public static void release() {
		context = null;
	}
}
