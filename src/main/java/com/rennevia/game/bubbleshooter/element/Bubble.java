/*
 * Holds the position, grid cell, colour and flight state of one bubble on a hexagonal board where
 * rows of odd parity (row plus baseIndexY) sit half a cell left. moveToTargetGrid turns a cell
 * into pixels, and updateCurIndexXY turns pixels back into a clamped cell using the same 48-pixel
 * columns and 42-pixel rows. updateMoveXY sets the flight direction, and getNeighborBubbles feeds
 * checkCollision with the cells around the bubble. All of these need the same boardMoveDownY and
 * baseIndexY for pixels and cells to agree.
 */
package com.rennevia.game.bubbleshooter.element;

import java.util.ArrayList;
import java.util.List;

public class Bubble
{
	public final static int	SPEED	= 1000;

	/** 对象当前X坐标 */
	public float			x;
	/** 对象当前Y坐标 */
	public float			y;

	/**
	 * Column and row of the occupied cell; row 0 sits at y 680 and each further row is 42 lower.
	 */
	public int				indexX;
	public int				indexY;
	/**
	 * Previous cell, which updateCurIndexXY sets only when the cell actually changes.
	 */
	public int				lastIndexX;
	public int				lastIndexY;

	/** 对象当前颜色 */
	public char				color;

	/** 对象特殊效果 */
	public char				effect						= '0';

	/** 对象是否已落定 */
	public boolean			isFix						= false;

	/** 对象是否已被释放 */
	public boolean			isReleased					= false;

	/** 对象是否处于飞行状态 */
	public boolean			isMoving					= false;

	public boolean			isCheckJump;

	/** 对象是否是结点对象 */
	public boolean			isNode;

	/** 对象X向飞行速率 */
	public float			moveX;

	/** 对象Y向飞行速率 */
	public float			moveY;

	public boolean			isScoreBall					= false;

	/** 随机速率 */
	public float			randomRate;

	/** 随机跳跃高度 */
	public float			randomJumpHeight;

	/**
	 * 获取对象当前颜色
	 */
	public char getColor()
	{
		return color;
	}

	/**
	 * 移动到目标方格
	 */
	public void moveToTargetGrid(float boardMoveDownY, int baseIndexY)
	{
		// Example: indexX 2, indexY 1, baseIndexY 0 is an odd row, so x = 96+24-24 = 96 and y =
		// 638 - boardMoveDownY.
		this.x = this.indexX * 48 + 24 - (this.indexY + baseIndexY) % 2 * 24;
		this.y = 680 - this.indexY * 42 - boardMoveDownY;
	}

	/**
	 * 更新当前对象的移动向量
	 */
	public void updateMoveXY(float xWidth, float yWidth)
	{
		// Scales so the larger axis has length 1: xWidth -60, yWidth 30 gives moveX -1, moveY 0.5.
		// Otherwise moveY is 1 and moveX is the ratio (30, 60 gives 0.5, 1). With both zero the
		// float division gives NaN.
		if (Math.abs(xWidth) > Math.abs(yWidth))
		{

			if (xWidth > 0)
			{
				this.moveX = 1;
				this.moveY = yWidth / xWidth;
			}
			else
			{
				this.moveX = -1;
				this.moveY = -(yWidth / xWidth);
			}
		}
		else
		{
			this.moveX = xWidth / yWidth;
			this.moveY = 1;
		}
	}

	/**
	 * Neighbour lists hold empty cells as null, so those are skipped; returns at the first hit.
	 */
	boolean checkCollision(List<Bubble> neighborBubbleList)
	{
		for (int i = 0; i < neighborBubbleList.size(); i++)
		{
			Bubble current = neighborBubbleList.get(i);
			if (current != null && checkCollision(current))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Compares the squared distance with 46 squared (2116), so no square root is taken; a distance
	 * of exactly 46 is not a hit.
	 */
	boolean checkCollision(Bubble bubble)
	{
		// 圆心距离小于46即视为碰撞
		return (bubble.x - x) * (bubble.x - x) + (bubble.y - y) * (bubble.y - y) < 2116.0;
	}

	/**
	 * 取周围元素
	 * 
	 * @param boardGrid
	 */
	List<Bubble> getNeighborBubbles(Bubble[][] boardGrid, int baseIndexY)
	{
		List<Bubble> neighborBubbleList = new ArrayList<Bubble>();
		// Even-parity rows sit half a cell right of the rows next to them, so their neighbours
		// above and below are indexX and indexX+1; odd rows use indexX and indexX-1.
		if ((indexY + baseIndexY) % 2 == 0)
		{
			if (indexX > 0)
			{
				neighborBubbleList.add(boardGrid[indexY][indexX - 1]);
			}
			// Keeps indexX+1 inside columns 0..8; in the last column only the cells straight above
			// and below are added.
			if (indexX < LayoutConstant.BLOCK_ROW_MAX)
			{
				neighborBubbleList.add(boardGrid[indexY][indexX + 1]);
				if (indexY > 0)
				{
					neighborBubbleList.add(boardGrid[indexY - 1][indexX]);
					neighborBubbleList.add(boardGrid[indexY - 1][indexX + 1]);
				}

				// Rows run 0..BLOCK_COL_MAX+1 (13), so indexY+1 stays inside the 14-row grid.
				if (indexY < LayoutConstant.BLOCK_COL_MAX + 1)
				{
					neighborBubbleList.add(boardGrid[indexY + 1][indexX]);
					neighborBubbleList.add(boardGrid[indexY + 1][indexX + 1]);
				}
			}
			else
			{
				if (indexY > 0)
				{
					neighborBubbleList.add(boardGrid[indexY - 1][indexX]);
				}

				if (indexY < LayoutConstant.BLOCK_COL_MAX + 1)
				{
					neighborBubbleList.add(boardGrid[indexY + 1][indexX]);
				}
			}
		}
		else
		{
			if (indexX < LayoutConstant.BLOCK_ROW_MAX)
			{
				neighborBubbleList.add(boardGrid[indexY][indexX + 1]);
			}
			if (indexX > 0)
			{
				neighborBubbleList.add(boardGrid[indexY][indexX - 1]);
				if (indexY > 0)
				{
					neighborBubbleList.add(boardGrid[indexY - 1][indexX]);
					neighborBubbleList.add(boardGrid[indexY - 1][indexX - 1]);
				}

				if (indexY < LayoutConstant.BLOCK_COL_MAX + 1)
				{
					neighborBubbleList.add(boardGrid[indexY + 1][indexX]);
					neighborBubbleList.add(boardGrid[indexY + 1][indexX - 1]);
				}
			}
			else
			{
				if (indexY > 0)
				{
					neighborBubbleList.add(boardGrid[indexY - 1][indexX]);
				}

				if (indexY < LayoutConstant.BLOCK_COL_MAX + 1)
				{
					neighborBubbleList.add(boardGrid[indexY + 1][indexX]);
				}
			}
		}

		return neighborBubbleList;

	}

	/**
	 * 更新当前方形得序号值
	 * 边界情况要处理
	 */
	void updateCurIndexXY(float boardMoveDownY, int baseIndexY)
	{
		// Inverts moveToTargetGrid, since 800-72-24 = 704 = 680+24. Example: y 638 with no offset
		// gives floor(66/42) = 1.
		int tIndexY = (int) Math.floor((800.0F - this.y - 72.0 - 24.0 - boardMoveDownY)
				/ 42.0);
		// The -24 and +24 cancel, leaving x/48 plus 0.5 on odd rows to undo their shift: x 96 on
		// an odd row gives floor(2.5) = 2.
		int tIndexX = (int) Math.floor((this.x - 24.0 + 24.0) / 48.0
				+ 0.5 * ((tIndexY + baseIndexY) % 2));
		// Clamping keeps both indices usable on the grid.
		if (tIndexX < 0)
		{
			tIndexX = 0;
		}
		if (tIndexX > LayoutConstant.BLOCK_ROW_MAX)
		{
			tIndexX = LayoutConstant.BLOCK_ROW_MAX;
		}

		if (tIndexY < 0)
		{
			tIndexY = 0;
		}
		if (tIndexY > LayoutConstant.BLOCK_COL_MAX + 1)
		{
			tIndexY = LayoutConstant.BLOCK_COL_MAX + 1;
		}

		if (this.indexX != tIndexX || this.indexY != tIndexY)
		{
			this.lastIndexX = this.indexX;
			this.lastIndexY = this.indexY;
			this.indexX = tIndexX;
			this.indexY = tIndexY;

		}
	}

	/**
	 * 向下移动
	 */
	public void moveDown()
	{
		// Only fixed bubbles follow the board; one step is one 42-pixel row.
		if (isFix)
		{
			this.y = this.y - 42.0F;
		}
	}

	/**
	 * 向上移动
	 */
	public void moveUp()
	{
		if (isFix)
		{
			this.y = this.y + 42.0F;
		}
	}
}
