package com.rennevia.game.bubbleshooter;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.lwjgl.LwjglFiles;
import com.badlogic.gdx.backends.lwjgl.LwjglPreferences;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.melnolia.lib.base.Config;
import com.rennevia.game.bubbleshooter.element.LevelManager;
import com.melnolia.lib.base.FreeTime;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Gives libGDX's host interfaces the way a desktop backend would, without natives or a window:
 * files and preferences are LWJGL's plain Java ones, GL calls do nothing, every sound counts its
 * plays, and posted runnables run at once.
 */
public final class GdxHost {
	public static int soundPlays;
	public static final java.util.List<com.badlogic.gdx.files.FileHandle> soundFiles = new java.util.ArrayList<com.badlogic.gdx.files.FileHandle>();
	private static File prefsDir;
	private static final Map<String, Preferences> prefs = new HashMap<String, Preferences>();

	/** Installs the host with empty preferences and loads the game's config as Game.createEngine does. */
	public static void install() throws Exception {
		// Each install gets a new temporary folder, so preferences written by earlier tests are
		// never read.
		prefsDir = Files.createTempDirectory("prefs").toFile();
		// Cached preferences still point at the old folder, so they are dropped.
		prefs.clear();
		soundPlays = 0;
		soundFiles.clear();
		Gdx.files = new LwjglFiles();
		// The screen is 480x800. Every other Graphics call returns zero, false or null.
		Gdx.graphics = (Graphics) Proxy.newProxyInstance(GdxHost.class.getClassLoader(), new Class[] { Graphics.class },
				(p, m, a) -> m.getName().equals("getWidth") ? 480 : m.getName().equals("getHeight") ? 800 : none(m.getReturnType()));
		Gdx.input = (Input) stub(Input.class);
		// Any Audio call records its first argument as a file handle and returns a Sound whose
		// play calls are counted.
		Gdx.audio = (Audio) Proxy.newProxyInstance(GdxHost.class.getClassLoader(), new Class[] { Audio.class },
				(p, m, a) -> soundFiles.add((com.badlogic.gdx.files.FileHandle) a[0]) ? Proxy.newProxyInstance(GdxHost.class.getClassLoader(), new Class[] { Sound.class }, (s, sm, sa) -> {
					if (sm.getName().equals("play")) soundPlays++;
					return none(sm.getReturnType());
				}) : null);
		Gdx.app = (Application) Proxy.newProxyInstance(GdxHost.class.getClassLoader(), new Class[] { Application.class }, (p, m, a) -> {
			switch (m.getName()) {
			// Reports Desktop, so code that checks the platform takes its non-Android path.
			case "getType": return Application.ApplicationType.Desktop;
			case "getPreferences": return prefs(String.valueOf(a[0]));
			// Runs the runnable at once on the caller's thread, so its effects are visible as soon
			// as postRunnable returns.
			case "postRunnable": ((Runnable) a[0]).run(); return null;
			default: return none(m.getReturnType());
			}
		});
		// Textures and GL must be in place before any screen is built. Audio must be installed
		// before AudioManager.load.
		textures();
		FreeTime.LoadConfig(new Config());
		AudioManager.load();
		// LevelManager is a single shared instance, so its scores are rebuilt from the new, empty
		// preferences.
		LevelManager.getInstance().dispose();
		LevelManager.getInstance().initScore();
	}

	/** GL calls that do nothing, and empty atlas textures and effects, so screens can be built. */
	public static void textures() {
		Gdx.gl = Gdx.gl10 = (GL10) stub(GL10.class);
		// One texture serves all three atlases.
		Assets.menuTexture = Assets.gameTexture = Assets.wordTexture = texture();
		Assets.starEffect = new ParticleEffect();
		Assets.fireEffect = new ParticleEffect();
	}

	/** Forgets the open preferences, so the next read comes from the files as after a restart. */
	public static void restart() {
		prefs.clear();
		FreeTime.LoadConfig(new Config());
	}

	private static Preferences prefs(String name) {
		// One Preferences object per name, so a write is seen by the next read without a restart.
		if (!prefs.containsKey(name))
			prefs.put(name, new LwjglPreferences(Gdx.files.absolute(new File(prefsDir, name).getPath())));
		return prefs.get(name);
	}

	/** A 1024x1024 texture with no pixels, enough to cut the atlas regions from. */
	private static Texture texture() {
		// Compressed data goes through consumeCompressedData, which does nothing here. No Pixmap
		// is needed, and the upload only reaches the no-op GL.
		return new Texture(new TextureData() {
			public TextureDataType getType() { return TextureDataType.Compressed; }
			public boolean isPrepared() { return true; }
			public void prepare() { }
			public Pixmap consumePixmap() { return null; }
			public boolean disposePixmap() { return false; }
			public void consumeCompressedData(int target) { }
			public int getWidth() { return 1024; }
			public int getHeight() { return 1024; }
			public Pixmap.Format getFormat() { return Pixmap.Format.RGBA8888; }
			public boolean useMipMaps() { return false; }
			public boolean isManaged() { return false; }
		});
	}

	private static Object stub(Class<?> type) {
		return Proxy.newProxyInstance(GdxHost.class.getClassLoader(), new Class[] { type }, (p, m, a) -> none(m.getReturnType()));
	}

	private static Object none(Class<?> type) {
		// A primitive return gets its default from a one-element array, e.g. 0 for int and false
		// for boolean. Objects and void get null.
		return type.isPrimitive() && type != void.class ? java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(type, 1), 0) : null;
	}
}
