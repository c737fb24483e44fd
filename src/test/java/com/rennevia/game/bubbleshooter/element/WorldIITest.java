/*
 * Tests the Grade II world built directly, with no screen, on GdxHost's host. Every test starts
 * with two 'a's at (0,0) and (0,1). shoot fires an 'a' carrying an effect char into (0,2) with
 * updateShoot and steps until it settles. The tests cover the effects '1' to '5', the best score
 * shown, and winning.
 */
package com.rennevia.game.bubbleshooter.element;

import static com.rennevia.game.bubbleshooter.element.Board.put;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.melnolia.lib.base.FreeTime;
import com.rennevia.game.bubbleshooter.GdxHost;

import org.junit.Before;
import org.junit.Test;

public class WorldIITest {
	private WorldII w;

	@Before
	public void setUp() throws Exception {
		GdxHost.install();
		LevelManager.getInstance().setCurrentGrade("II");
		w = new WorldII();
		w.bubbleGrid = new Bubble[14][9];
		w.targetBubbleList.clear();
		put(w.bubbleGrid, w.targetBubbleList, 0, 0, 'a');
		put(w.bubbleGrid, w.targetBubbleList, 0, 1, 'a');
	}

	/** Shoots an 'a' with the given effect into cell (0,2), beside the two 'a's. */
	private void shoot(char effect) {
		w.curBubble.color = 'a';
		w.curBubble.effect = effect;
		// No screen exists here, so the shot is aimed with the world's updateShoot, using the same
		// coordinates the screens' touchDown tests use.
		w.updateShoot(144, 704);
		for (int i = 0; i < 300 && w.movingBubble != null; i++)
			w.update(0.01f);
	}

	@Test
	public void doubleAndTripleMultiplyTheScoreAndTheClearedCount() {
		put(w.bubbleGrid, w.targetBubbleList, 0, 7, 'd');
		shoot('1');
		// 2 level bubbles and the shot: 2*7 + 1*3 = 17, doubled
		assertEquals(34, w.CUR_LEVEL_TOTAL_SCORE);
		assertEquals(7, w.totalFallAndJumpBubbleCount);
		// The first shot popped both 'a's, so they are laid again for the tripled shot.
		put(w.bubbleGrid, w.targetBubbleList, 0, 0, 'a');
		put(w.bubbleGrid, w.targetBubbleList, 0, 1, 'a');
		// Tripled, the same 17 points give 51.
		shoot('2');
		assertEquals(34 + 51, w.CUR_LEVEL_TOTAL_SCORE);
		assertEquals(WorldII.State.Running, w.state);
	}

	@Test
	public void rowUpPopsRowZeroAndMovesTheRestUp() {
		put(w.bubbleGrid, w.targetBubbleList, 0, 5, 'c');
		Bubble below = put(w.bubbleGrid, w.targetBubbleList, 1, 5, 'd');
		Bubble bottom = null;
		for (int row = 0; row <= 13; row++)
			bottom = put(w.bubbleGrid, w.targetBubbleList, row, 8, row % 2 == 0 ? 'c' : 'd');
		// 18 bubbles are laid. What remains is 14: the 'd' and the thirteen lower bubbles of
		// column 8, each one row higher.
		shoot('3');
		assertNull(w.bubbleGrid[0][4]);
		assertSame(below, w.bubbleGrid[0][5]);
		assertEquals(0, below.indexY);
		assertEquals(1, w.lastLineMode);
		// the chain in column 8 moves up whole: its bottom bubble leaves row 13 and still hangs
		assertSame(bottom, w.bubbleGrid[12][8]);
		assertNull(w.bubbleGrid[13][8]);
		assertEquals(14, w.targetBubbleList.size());
	}

	@Test
	public void bombTakesTheNeighboursAndFlashTakesTheColour() {
		put(w.bubbleGrid, w.targetBubbleList, 0, 3, 'c');
		put(w.bubbleGrid, w.targetBubbleList, 0, 7, 'd');
		// The bomb takes the neighbouring 'c' at (0,3) but not the distant 'd' at (0,7).
		shoot('4');
		assertNull(w.bubbleGrid[0][3]);
		assertNotNull(w.bubbleGrid[0][7]);

		put(w.bubbleGrid, w.targetBubbleList, 0, 0, 'a');
		put(w.bubbleGrid, w.targetBubbleList, 0, 1, 'a');
		put(w.bubbleGrid, w.targetBubbleList, 0, 5, 'a');
		// The flash takes the 'a' at (0,5) though it does not touch the shot, and leaves the 'd'.
		shoot('5');
		assertNull(w.bubbleGrid[0][5]);
		assertNotNull(w.bubbleGrid[0][7]);
	}

	@Test
	public void bestShownIsTheScoringModesOwn() {
		LevelManager.getInstance().updateGradeIILevelScore(300);
		LevelManager.getInstance().setCurrentGrade("I");
		LevelManager.getInstance().updateGradeILevelScore(900);
		LevelManager.getInstance().setCurrentGrade("II");
		// A new WorldII shows the grade II best (300), not grade I's 900. The delta of 0 compares
		// the value as a float.
		assertEquals(300, new WorldII().MAX_SCORE, 0);
	}

	@Test
	public void reachingTheNeededBubblesWinsAndSavesTheScore() {
		put(w.bubbleGrid, w.targetBubbleList, 0, 7, 'd');
		// NEED_BUBBLE is a static, lowered so that this one shot reaches it.
		WorldII.NEED_BUBBLE = 4;
		shoot('0');
		assertEquals(WorldII.State.GameWin, w.state);
		assertEquals(w.CUR_LEVEL_TOTAL_SCORE, LevelManager.getInstance().getGradeIILevelScore(1));
		assertEquals(2, FreeTime.Config.getGradeMaxUnlockLevel("II"));
	}
}
