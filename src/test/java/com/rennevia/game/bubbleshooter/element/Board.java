package com.rennevia.game.bubbleshooter.element;

import java.util.List;

/** Lays bubbles on a world's grid the way LevelManager does for a level file. */
final class Board {
	static Bubble put(Bubble[][] grid, List<Bubble> targets, int row, int col, char color) {
		Bubble b = new Bubble();
		b.indexX = col;
		b.indexY = row;
		b.color = color;
		// Fixed in its cell and counted as a level bubble, as loaded bubbles are.
		b.isFix = true;
		b.isScoreBall = true;
		// Places the bubble at its cell's position.
		b.moveToTargetGrid(0, 0);
		grid[row][col] = b;
		targets.add(b);
		return b;
	}

	/** A chain of alternating colours hanging from row 0 down to row 12 in column 4. */
	static void column(Bubble[][] grid, List<Bubble> targets) {
		for (int row = 0; row <= 12; row++)
			put(grid, targets, row, 4, row % 2 == 0 ? 'b' : 'c');
	}
}
