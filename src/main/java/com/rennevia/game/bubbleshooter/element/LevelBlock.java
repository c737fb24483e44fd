/*
 * A numbered 80-by-80 level tile at x,y that can be hit-tested and is locked when type equals
 * LOCK_TYPE.
 */
package com.rennevia.game.bubbleshooter.element;

public class LevelBlock
{
	public float		x;
	public float		y;
	public int			score;
	public int			type;
	public final int	number;

	public static float	WIDTH		= 80f;
	public static float	HEIGHT		= 80f;
	public static final int LOCK_TYPE   = 1;
	public static final int UNLOCK_TYPE = 0;

	public LevelBlock(float x, float y, int type, int number)
	{
		this.x = x;
		this.y = y;
		this.type = type;
		this.number = number;
	}
	
	public boolean isLock() {
		return type == LOCK_TYPE;
	}

	/**
	 * Edges are exclusive, so a touch exactly on a border misses.
	 */
	public boolean isClicked(float x, float y)
	{
		return x > this.x && x < this.x + WIDTH && y > this.y && y < this.y + HEIGHT;
	}

}
