/*
 * Checks where the main menu, grade and level screens lead when tapped, and which actions their
 * buttons fire. Screens come from a real BubbleShooterGame on GdxHost's host. Listeners record
 * three action names with their arguments. tap sends touchDown and then touchUp to whatever screen
 * is current.
 */
package com.rennevia.game.bubbleshooter.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melnolia.lib.base.FreeTime;
import com.melnolia.lib.base.Game;
import com.rennevia.game.bubbleshooter.BubbleShooterGame;
import com.rennevia.game.bubbleshooter.GdxHost;
import com.rennevia.game.bubbleshooter.element.LevelManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class ScreensTest {
	private final List<String> actions = new ArrayList<String>();
	private Game game;

	@Before
	public void setUp() throws Exception {
		GdxHost.install();
		for (final String name : new String[] { "more_game", "achievement", "leaderboard" })
			FreeTime.addActionListener(name, args -> actions.add(name + Arrays.toString(args)));
		game = new BubbleShooterGame();
	}

	private void tap(int x, int y) {
		game.getScreen().touchDown(x, y, 0, 0);
		game.getScreen().touchUp(x, y, 0, 0);
	}

	@Test
	public void mainMenuButtons() {
		FreeTime.Config.updateGradeAndLevel("I", 12);
		FreeTime.Config.updateGradeAndLevel("II", 5);
		game.setScreen(new MainMenuScreen(game));
		// Grade II opens at its highest unlocked level, 5.
		tap(100, 250);
		assertTrue(game.getScreen() instanceof GameIIScreen);
		assertEquals("II", LevelManager.getInstance().getCurrentGrade());
		assertEquals(5, LevelManager.getInstance().getCurrentLevel());

		game.setScreen(new MainMenuScreen(game));
		tap(340, 400);
		assertTrue(game.getScreen() instanceof GradeScreen);

		game.setScreen(new MainMenuScreen(game));
		tap(350, 150);
		// more_game has no arguments; achievement passes three values, here 12, 5 and 1.
		tap(50, 50);
		assertEquals(Arrays.asList("more_game[]", "achievement[12, 5, 1]"), actions);
	}

	@Test
	public void gradeScreenButtons() {
		LevelManager.getInstance().updateGradeILevelScore(40);
		FreeTime.Config.updateGradeIIIScore(77);
		String[] expected = { "I", "II" };
		for (int i = 0; i < 2; i++) {
			game.setScreen(new GradeScreen(game));
			tap(100, i == 0 ? 550 : 400);
			assertTrue(game.getScreen() instanceof LevelScreen);
			assertEquals(expected[i], LevelManager.getInstance().getCurrentGrade());
			assertEquals(expected[i], FreeTime.Config.curGrade);
		}
		game.setScreen(new GradeScreen(game));
		tap(100, 250);
		assertTrue(game.getScreen() instanceof GameIIIScreen);

		game.setScreen(new GradeScreen(game));
		// The right column opens leaderboards with each grade's score and board id. Grade II has
		// no score, so it sends 0.
		tap(400, 550);
		tap(400, 400);
		tap(400, 250);
		assertEquals(Arrays.asList("leaderboard[40, 1371]", "leaderboard[0, 1373]", "leaderboard[77, 1375]"), actions);
		tap(100, 100);
		assertTrue(game.getScreen() instanceof MainMenuScreen);
	}

	@Test
	public void levelPickerPagesAndOpensOnlyUnlockedLevels() {
		LevelManager.getInstance().setCurrentGrade("I");
		LevelScreen picker = new LevelScreen(game);
		game.setScreen(picker);
		// Pages wrap: back from page 0 goes to the last page (29), and forward from 29 returns to
		// 0.
		tap(80, 50);
		assertEquals(29, picker.currentPage);
		tap(420, 50);
		assertEquals(0, picker.currentPage);
		tap(420, 50);
		assertEquals(1, picker.currentPage);
		tap(80, 50);

		// Level 2 is locked, so the tap leaves the picker in place; level 1 opens a game.
		tap(190, 566);
		assertTrue(game.getScreen() == picker);
		tap(90, 566);
		assertTrue(game.getScreen() instanceof GameScreen);
		assertEquals(1, LevelManager.getInstance().getCurrentLevel());
	}
}
