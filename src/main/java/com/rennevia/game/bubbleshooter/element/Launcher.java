package com.rennevia.game.bubbleshooter.element;

public class Launcher
{
	public static final int	WIDTH	= 100;					// 宽度

	public static final int	HEIGHT	= 100;					// 高度

	/**
	 * MID_X and MID_Y equal X and Y plus half of WIDTH and HEIGHT, the centre of the launcher.
	 */
	public static final int	MID_X	= 220;					// x 中间位置

	public static final int	MID_Y	= 65;					// y 中间位置

	public static final int	X		= 170;					// x 的起始位置

	public static final int	Y		= 15;					// y 的起始位置

	protected float			rotation	= 0;					// 炮的旋转角度

	public void init()
	{
		rotation = 0;
	}
}
