package com.ralnevio.engine;

/**
 * Names AdService reads: its config store, the config keys that switch its ad module, and the
 * broadcast actions it listens for and sends.
 */
public final class EngineConstants {
	/**
	 * This is the preferences file name; renaming it loses the stored config.
	 */
	public static final String CONFIG_PREFS = "ralnevio_engine_config";
	public static final String KEY_AD_MODULE = "ad_module";
	public static final String KEY_AD_ENABLED = "ad_enabled";

	/**
	 * Action strings must match exactly between senders and the registered filters.
	 */
	public static final String ACTION_SERVICE_COMMAND = "com.ralnevio.engine.action.SERVICE_COMMAND";
	public static final String ACTION_SERVICE_FINISHED = "com.ralnevio.engine.action.SERVICE_FINISHED";
	public static final String ACTION_SERVICE_RESTARTED = "com.ralnevio.engine.action.SERVICE_RESTARTED";
}
