/*
 * Tracks a y that starts at 520, drops 42 per moveDown and counts the drops.
 */
package com.rennevia.game.bubbleshooter.element;

public class Compressor
{
	public float	x;
	public float	y;
	public float	count	= 0;

	public void init()
	{
		this.y = 520.0F;
		count = 0;
	}

	public void moveDown()
	{
		this.y = this.y - 42.0F;
		count++;
	}
}
