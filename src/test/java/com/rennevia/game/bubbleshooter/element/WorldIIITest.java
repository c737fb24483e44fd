/*
 * Tests the Grade III world inside a real GameIIIScreen on GdxHost's host, reading the screen's
 * private world by reflection. setUp empties the board so each test lays its own bubbles with
 * Board.put. shoot fires an 'a' with no effect through the screen's touchDown and steps the world
 * until the bubble settles. The tests cover advancing levels in one game, game over, and saving
 * and restoring a game.
 */
package com.rennevia.game.bubbleshooter.element;

import static com.rennevia.game.bubbleshooter.element.Board.put;
import static org.junit.Assert.assertEquals;

import com.melnolia.lib.base.FreeTime;
import com.rennevia.game.bubbleshooter.BubbleShooterGame;
import com.rennevia.game.bubbleshooter.GdxHost;
import com.rennevia.game.bubbleshooter.screen.GameIIIScreen;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;

public class WorldIIITest {
	private GameIIIScreen screen;
	private WorldIII w;

	@Before
	public void setUp() throws Exception {
		GdxHost.install();
		LevelManager.getInstance().setCurrentGrade("III");
		screen = new GameIIIScreen(new BubbleShooterGame());
		Field f = GameIIIScreen.class.getDeclaredField("world");
		f.setAccessible(true);
		w = (WorldIII) f.get(screen);
		// 14 rows by 9 columns, indexed [row][col] as Board.put fills it.
		w.bubbleGrid = new Bubble[14][9];
		w.targetBubbleList.clear();
	}

	private void shoot(int x) {
		w.curBubble.color = 'a';
		w.curBubble.effect = '0';
		screen.touchDown(x, 704, 0, 0);
		// At most 300 steps of 0.01 seconds, so a bubble that never settles ends the loop instead
		// of hanging the test.
		for (int i = 0; i < 300 && w.movingBubble != null; i++)
			w.update(0.01f);
	}

	@Test
	public void levelsAdvanceInsideOneGame() {
		put(w.bubbleGrid, w.targetBubbleList, 0, 0, 'a');
		put(w.bubbleGrid, w.targetBubbleList, 0, 1, 'a');
		put(w.bubbleGrid, w.targetBubbleList, 0, 7, 'd');
		assertEquals(25, WorldIII.NEED_BUBBLE);
		// The count already equals NEED_BUBBLE (25), so the three 'a's popped at x=144 push the
		// game to level 2. The old target becomes LAST_NEED_BUBBLE, the new one is 55, and play
		// continues.
		w.totalFallAndJumpBubbleCount = 25;
		shoot(144);
		assertEquals(2, LevelManager.getInstance().getCurrentLevel());
		assertEquals(25, WorldIII.LAST_NEED_BUBBLE);
		assertEquals(55, WorldIII.NEED_BUBBLE);
		assertEquals(3, FreeTime.Config.getGradeMaxUnlockLevel("III"));
		assertEquals(WorldIII.State.Running, w.state);
	}

	@Test
	public void gameOverSavesTheBestAndClearsTheSavedGame() throws Exception {
		// A saved game is seeded so the test can see game over erase it.
		FreeTime.Config.updateGradeIIIState("1|0|1|0|a0|b0|true|0|0#a0|x|x|x|x|x|x|x|x#");
		Board.column(w.bubbleGrid, w.targetBubbleList);
		w.CUR_LEVEL_TOTAL_SCORE = 500;
		int[] ads = { 0 };
		// Counts shot_ad actions; the losing shot must fire exactly one.
		FreeTime.addActionListener("shot_ad", args -> ads[0]++);
		// one shot short of the level's drop limit, so the losing shot also brings the board down
		Field down = WorldIII.class.getDeclaredField("bubbleDownCount");
		down.setAccessible(true);
		down.setInt(w, 8);
		// x=234 lands under the column that reaches row 12. The game is lost, the 500 score
		// becomes the best, the saved game is emptied, and a tap starts over at 0.
		shoot(234);
		assertEquals(WorldIII.State.GameOver, w.state);
		assertEquals(1, ads[0]);
		assertEquals(500, FreeTime.Config.gradeIIIScore);
		assertEquals("", FreeTime.Config.getGradeIIIState());
		screen.touchDown(100, 100, 0, 0);
		assertEquals(WorldIII.State.Running, w.state);
		assertEquals(0, w.CUR_LEVEL_TOTAL_SCORE);
	}

	@Test
	public void theSavedGameIsRestoredNextTime() {
		put(w.bubbleGrid, w.targetBubbleList, 0, 2, 'c');
		Bubble effect = put(w.bubbleGrid, w.targetBubbleList, 1, 2, 'e');
		effect.effect = '4';
		w.CUR_LEVEL_TOTAL_SCORE = 120;
		w.totalFallAndJumpBubbleCount = 9;
		// saveGameState writes the board, score and count to the config. After the cache is
		// dropped, a new WorldIII reads them back in its constructor, including the '4' effect and
		// the score.
		screen.saveGameState();
		GdxHost.restart();

		WorldIII restored = new WorldIII();
		assertEquals(w.levelToStr(), restored.levelToStr());
		assertEquals(120, restored.CUR_LEVEL_TOTAL_SCORE);
		assertEquals('4', restored.bubbleGrid[1][2].effect);
		assertEquals(120, FreeTime.Config.gradeIIIScore);
	}
}
