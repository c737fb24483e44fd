package com.rennevia.game.bubbleshooter;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
