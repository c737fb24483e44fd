package com.badlogic.gdx.backends.jogl;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;

/**
 * Stand-in for libGDX's old JOGL desktop backend, which no registry serves: it keeps the
 * launcher's constructor and hands the window on to the LWJGL backend.
 */
public class JoglApplication extends LwjglApplication {
	public JoglApplication(ApplicationListener listener, String title, int width, int height,
			boolean useGL20) {
		super(listener, title, width, height, useGL20);
	}
}
