package com.ralnevio.v4.admodule;

/** Stand-in for the ad SDK's ad module: a named piece that the registry keeps. */
public interface AdModule {
	void setName(String name);

	String getName();
}
