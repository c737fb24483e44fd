package com.rennevia.game.bubbleshooter.element;

import static com.rennevia.game.bubbleshooter.element.Board.put;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melnolia.lib.base.FreeTime;
import com.rennevia.game.bubbleshooter.BubbleShooterGame;
import com.rennevia.game.bubbleshooter.GdxHost;
import com.rennevia.game.bubbleshooter.screen.GameScreen;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;

public class WorldTest {
	private GameScreen screen;
	private World w;

	@Before
	public void setUp() throws Exception {
		GdxHost.install();
		screen = new GameScreen(new BubbleShooterGame());
		Field f = GameScreen.class.getDeclaredField("world");
		f.setAccessible(true);
		w = (World) f.get(screen);
	}

	private void clear() {
		w.bubbleGrid = new Bubble[14][9];
		w.targetBubbleList.clear();
	}

	private void fly() {
		for (int i = 0; i < 300 && w.movingBubble != null; i++)
			w.update(0.01f);
	}

	@Test
	public void shotBouncesOffTheWall() {
		int plays = GdxHost.soundPlays;
		// Aimed at the left edge; after 25 steps a positive moveX shows the bubble turned back,
		// and the bounce played a sound.
		w.updateShoot(0, 160);
		for (int i = 0; i < 25; i++)
			w.update(0.01f);
		assertTrue(w.movingBubble.moveX > 0);
		assertTrue(GdxHost.soundPlays > plays);
	}

	@Test
	public void shotPopsAGroupOfThreeAndDropsWhatHungFromIt() {
		clear();
		put(w.bubbleGrid, w.targetBubbleList, 0, 0, 'a');
		put(w.bubbleGrid, w.targetBubbleList, 0, 1, 'a');
		// This 'b' hangs only from the 'a's, so it falls once they pop, while the unconnected 'd'
		// stays.
		Bubble hanging = put(w.bubbleGrid, w.targetBubbleList, 1, 1, 'b');
		Bubble other = put(w.bubbleGrid, w.targetBubbleList, 0, 6, 'd');
		w.curBubble.color = 'a';
		screen.touchDown(144, 704, 0, 0);
		fly();
		assertNull(w.bubbleGrid[0][0]);
		assertNull(w.bubbleGrid[0][1]);
		assertNull(w.bubbleGrid[0][2]);
		assertTrue(w.allFallBubbleList.contains(hanging));
		assertEquals(1, w.targetBubbleList.size());
		assertTrue(w.targetBubbleList.contains(other));
		// 2 level bubbles and the shot popped, 1 level bubble dropped: 2*7 + 1 + 3*1
		assertEquals(18, w.CUR_LEVEL_TOTAL_SCORE);
		assertEquals(World.State.Running, w.state);
	}

	@Test
	public void twoOfAColourDoNotPopAndTheCompressorComesDownEveryTenShots() {
		clear();
		Bubble top = put(w.bubbleGrid, w.targetBubbleList, 0, 4, 'c');
		for (int shot = 0; shot < 10; shot++) {
			// Alternating 'a' and 'b' at x=234 never makes three of a colour touch, so each shot
			// sticks and the list grows by one.
			w.curBubble.color = shot % 2 == 0 ? 'a' : 'b';
			w.updateShoot(234, 704);
			fly();
			assertEquals(shot + 2, w.targetBubbleList.size());
			// The compressor stays at 520 for nine shots and drops 42 to 478 on the tenth.
			assertEquals(shot < 9 ? 520 : 478, w.compressor.y, 0);
		}
		assertEquals(638, top.y, 0);
		assertEquals(World.State.Running, w.state);
	}

	@Test
	public void clearingTheBoardWinsSavesTheBestAndUnlocksTheNextLevel() {
		clear();
		put(w.bubbleGrid, w.targetBubbleList, 0, 0, 'a');
		put(w.bubbleGrid, w.targetBubbleList, 0, 1, 'a');
		w.curBubble.color = 'a';
		screen.touchDown(144, 704, 0, 0);
		fly();
		// The extra step after the bubble settles is when the empty board is found and the game
		// won.
		w.update(0.01f);
		assertEquals(World.State.GameWin, w.state);
		// 2*7 for the level bubbles plus 1 for the shot gives 15, and with the 600 time score the
		// total is 615. That total is saved as level 1's best and level 2 is unlocked.
		assertEquals(15, w.CUR_LEVEL_SCORE);
		assertEquals(600, w.GAME_TIME_SCORE);
		assertEquals(615, w.CUR_LEVEL_TOTAL_SCORE);
		assertEquals(615, LevelManager.getInstance().getGradeILevelScore(1));
		assertEquals(2, FreeTime.Config.getGradeMaxUnlockLevel("I"));

		// After a win, a tap loads level 2 and lays its bubbles.
		screen.touchDown(100, 100, 0, 0);
		assertEquals(2, LevelManager.getInstance().getCurrentLevel());
		assertEquals(World.State.Running, w.state);
		assertTrue(w.targetBubbleList.size() > 0);
	}

	@Test
	public void aShotThatStopsBelowTheDeadLineLosesAndATapStartsAgain() {
		clear();
		// The column reaches row 12, so a shot landing under it stops below the dead line. After
		// the tap, level 1 restarts and nothing is unlocked.
		Board.column(w.bubbleGrid, w.targetBubbleList);
		w.curBubble.color = 'a';
		screen.touchDown(234, 704, 0, 0);
		fly();
		assertEquals(World.State.GameOver, w.state);
		screen.touchDown(100, 100, 0, 0);
		assertEquals(World.State.Running, w.state);
		assertEquals(1, LevelManager.getInstance().getCurrentLevel());
		assertEquals(1, FreeTime.Config.getGradeMaxUnlockLevel("I"));
	}
}
