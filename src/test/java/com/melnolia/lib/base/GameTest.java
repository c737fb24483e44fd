/*
 * Checks that a Game passes screen changes and input to its current screen. Setting a screen
 * resizes it, mouseMoved reaches touchMoved, keyDown reaches keyDown, and replacing the screen
 * disposes the old one.
 */
package com.melnolia.lib.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rennevia.game.bubbleshooter.BubbleShooterGame;
import com.rennevia.game.bubbleshooter.GdxHost;

import org.junit.Test;

public class GameTest {
	@Test
	public void inputAndScreenChangesReachTheScreen() throws Exception {
		GdxHost.install();
		final StringBuilder seen = new StringBuilder();
		Game game = new BubbleShooterGame();
		Screen first = new Screen(game) {
			public void update(float deltaTime) { }
			public void resize(int width, int height) { seen.append("resize " + width + "x" + height + ";"); }
			public void pause() { }
			public void resume() { }
			public void dispose() { seen.append("dispose;"); }
			public boolean touchMoved(int x, int y) { seen.append("moved " + x + "," + y + ";"); return true; }
			public boolean keyDown(int keycode) { seen.append("key " + keycode + ";"); return true; }
		};
		game.setScreen(first);
		assertTrue(game.mouseMoved(3, 4));
		assertTrue(game.keyDown(7));
		game.setScreen(new Screen(game) {
			public void update(float deltaTime) { }
			public void resize(int width, int height) { }
			public void pause() { }
			public void resume() { }
			public void dispose() { }
		});
		// The recorded order is resize when the first screen is set, then the two inputs, then
		// dispose when it is replaced.
		assertEquals("resize 480x800;moved 3,4;key 7;dispose;", seen.toString());
		// scrolled now reaches the second screen, which keeps Screen's default answer of false.
		assertEquals(false, game.scrolled(1));
	}
}
