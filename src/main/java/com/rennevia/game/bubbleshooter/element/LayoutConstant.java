/*
 * Board limits used by Bubble: columns run 0..BLOCK_ROW_MAX and rows run 0..BLOCK_COL_MAX+1.
 */
package com.rennevia.game.bubbleshooter.element;

public class LayoutConstant
{
	public static final int	BLOCK_COL_MAX			= 12;
	public static final int	BLOCK_ROW_MAX			= 8;
	public static final int	BLOCK_LAYOUT_MIN_X		= 50;
	public static final int	BLOCK_LAYOUT_MAX_X		= 460;
	public static final int	BLOCK_LAYOUT_MAX_Y		= 590;
}
