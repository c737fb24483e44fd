package com.ralnevio.v4.admodule;

import android.content.Context;

/** Stand-in for the ad SDK's default ad module: it only carries its name and shows no ads. */
public class DefaultAdModule implements AdModule {
	private String name;

	public DefaultAdModule(Context context) {
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}
}
