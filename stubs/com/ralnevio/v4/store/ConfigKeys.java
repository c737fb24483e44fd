package com.ralnevio.v4.store;

/** Stand-in for the ad SDK's config key names. */
public class ConfigKeys {
	public static final String appIdentifier = "app_identifier";
	public static final String appVersion = "app_version";
}
