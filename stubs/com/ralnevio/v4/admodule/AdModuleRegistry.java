package com.ralnevio.v4.admodule;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the ad SDK's module registry: keeps the modules registered with it, in order. */
public class AdModuleRegistry {
	private static AdModuleRegistry instance;
	public final List<AdModule> registered = new ArrayList<AdModule>();

	public static AdModuleRegistry getInstance(Context context) {
		if (instance == null)
			instance = new AdModuleRegistry();
		return instance;
	}

	public void register(AdModule module) {
		if (!registered.contains(module))
			registered.add(module);
	}

	public void unregister(AdModule module) {
		registered.remove(module);
	}
}
