/*
 * Runs an endless bubble-shooter board: a 14-row by 9-column grid anchored at row 0, one shot
 * bubble in flight, and lists of popped and dropped bubbles that animate off screen. updateShoot
 * launches a copy of curBubble toward a touch. Each frame, update moves that shot, snaps it into
 * the grid on contact, pops same-colour groups of three or more, applies any effect a popped
 * bubble carried, drops bubbles no longer linked to row 0, scores, and may raise the level or push
 * in a new row. levelToStr saves the state and initLevel(String) restores it; the static level
 * settings are shared by every instance.
 */
package com.rennevia.game.bubbleshooter.element;

import com.rennevia.game.bubbleshooter.Assets;
import com.rennevia.game.bubbleshooter.AudioManager;
import com.rennevia.game.bubbleshooter.Const;
import com.rennevia.game.bubbleshooter.PopInfo;
import com.rennevia.game.bubbleshooter.RandomUtils;
import com.melnolia.lib.base.FreeTime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorldIII {
	/**
	 * Divides the gravity applied in fall and jump, so a larger value makes falling and popped
	 * bubbles sink more slowly.
	 */
	public static float RATE = 1; // 重力缩放比率

	/**
	 * Level goal: initLeveInfo advances once totalFallAndJumpBubbleCount exceeds this; it is
	 * loaded from index 4 of the level info array.
	 */
	public static int NEED_BUBBLE = 0; // 需要多少泡泡才结束该level

	/**
	 * Takes the old goal when a level is passed, and is written to and read back from the saved
	 * string.
	 */
	public static int LAST_NEED_BUBBLE = 0;

	/**
	 * Chance handed to RandomUtils.getPercentBoolean when deciding whether the next preview bubble
	 * gets an effect.
	 */
	public static int EFFECT_PERCENT = 0; // 出现效果几率

	/**
	 * Bound handed to RandomUtils.getPercentInt to pick an index into Const.EFFECT_ARRAY.
	 */
	public static int EFFECT_NUM = 0;

	/**
	 * SINGLE_MODE and DOUBLE_MODE are the two values of lastLineMode, 0 and 1; a flip is computed
	 * as 1 - mode.
	 */
	public static int SINGLE_MODE = 0;

	public static int DOUBLE_MODE = 1;

	/**
	 * Indexed [row][column]; row 0 sits at y 680 and each lower row is 42 units further down, so
	 * larger rows have smaller y.
	 */
	Bubble[][] bubbleGrid;

	/**
	 * Non-null only while a shot is in flight; this blocks new shots in updateShoot until update
	 * sets it back to null.
	 */
	public Bubble movingBubble;

	public enum State {
		Running, GameOver, // 游戏结束
		GameWin, // 过关
		GameCleared // 全关通过
	}

	public State state = State.Running;

	/**
	 * Every bubble on the board plus the shot, which is added at launch; when it becomes empty
	 * after a pop, the all-cleared bonus can apply.
	 */
	public List<Bubble> targetBubbleList;

	/**
	 * Bubbles cut loose from row 0; fall animates them and removes each once its y reaches -48.
	 */
	public List<Bubble> fallBubbleList;

	/**
	 * Rebuilt for each settled shot by checkSameColorBubbleList: the shot plus every same-colour
	 * bubble connected to it.
	 */
	public List<Bubble> jumpBubbleList = new ArrayList<Bubble>();

	/**
	 * Popped bubbles that jump animates until they drop to y -48 or below.
	 */
	public List<Bubble> allJumpBubbleList = new ArrayList<Bubble>();

	/**
	 * Shots since the last new row; compressorMoveDown runs when it reaches DOWN_LIMIT.
	 */
	private int bubbleDownCount = 0;

	private int DOWN_LIMIT = 8;

	/**
	 * Offset passed to snapping, index and top checks; both init methods set it to 0 and nothing
	 * else writes it.
	 */
	private float moveDown = 0;

	public boolean isFirstBubble = false;

	/**
	 * Parity of row 0: with 1, row 0 is shifted half a cell left and its column 0 stays empty; a
	 * row's shift is (lastLineMode + row) % 2.
	 */
	public int lastLineMode = SINGLE_MODE; // 当前行，奇偶数行标志

	Launcher launcher;

	Compressor compressor;

	public Bubble curBubble;

	public Bubble nextBubble;

	/**
	 * Written only when restoring a save, where it seeds the total and the displayed score.
	 */
	public int CUR_LEVEL_SCORE = 0;

	public int CUR_LEVEL_TOTAL_SCORE = 0;

	/**
	 * Counts up toward CUR_LEVEL_TOTAL_SCORE at 30 points per second in update.
	 */
	public float CUR_LEVEL_DISPLAY_SCORE = 0;

	/**
	 * Starts at the stored best and is raised whenever the displayed score passes it.
	 */
	public float MAX_SCORE = 0;

	List<PopInfo> popInfoList = new ArrayList<PopInfo>();

	/**
	 * Bubbles removed so far, scaled by the score multiplier; a new game starts it at 1, not 0.
	 */
	public int totalFallAndJumpBubbleCount = 1;

	/**
	 * Makes the 2000-point all-cleared bonus apply once per game.
	 */
	private boolean isFirstAllCleared = true;

	/**
	 * Maps a colour to the effect currently held by a bubble of that colour, so at most one effect
	 * per colour is handed out.
	 */
	private Map effectBubbleMap = new HashMap();

	/**
	 * Effect of a bubble popped by the current shot, or a space; update resets it at the end of
	 * every frame.
	 */
	private char curEffect = ' ';

	private Bubble curEffectBubble;
	
	/**
	 * Best score as loaded; playOver stores the new score only when it reaches this value.
	 */
	public float lastMaxScore=0;

	/**
	 * Places the current and next preview bubbles, then restores the saved board when one is
	 * stored, or else starts level 1.
	 */
	public WorldIII() {
		launcher = new Launcher();
		compressor = new Compressor();
		curBubble = new Bubble();
		curBubble.x = 210;
		curBubble.y = 30;
		nextBubble = new Bubble();
		nextBubble.x = 150;
		nextBubble.y = 9;
		// 首次初始化............................
		String levelStr = FreeTime.Config.getGradeIIIState();
		if (!"".equals(levelStr)) {
			initLevel(levelStr);
		} else {
			initLevel();
		}
	}
	
	// 格式：currentLevel|totalScore|totalFallAndJumpBubbleCount|bubbleDownCount|cur|next|isFirstAllCleared|LAST_NEED_BUBBLE|lastLineMode#
	// 之后每行9格，以|分隔，空位为x，行尾为#；全空的行被去掉
	public String levelToStr() {
		// Each cell is written as its colour char followed by its effect char, so a stored bubble
		// is always two characters and an empty cell is x.
		String tt = LevelManager.getInstance().getCurrentLevel()+"|";
		tt = tt + CUR_LEVEL_TOTAL_SCORE + "|";
		tt = tt + totalFallAndJumpBubbleCount + "|";
		tt = tt + bubbleDownCount + "|";
		tt = tt + curBubble.color + curBubble.effect + "|";
		tt = tt + nextBubble.color + nextBubble.effect + "|";
		tt = tt + isFirstAllCleared + "|";
		tt = tt + LAST_NEED_BUBBLE + "|";
		tt = tt + lastLineMode + "#";
		for (int y = 0; y < 14; y++) {
			for (int x = 0; x < 9; x++) {
				Bubble b = bubbleGrid[y][x];
				if(b!=null){
					tt = tt + b.color + b.effect;
				}else{
					tt = tt + "x";
				}
				if(x!=8){
					tt = tt + "|";
				}else{
					tt = tt + "#";
				}
			}
		}
		// Deletes every row made of nine x cells, wherever it occurs in the string.
		tt = tt.replaceAll("x\\|x\\|x\\|x\\|x\\|x\\|x\\|x\\|x#","");
		return tt;
	}

	public void initLevel(String levelStr) {
		// Part 0 is the header; each later part i is one grid row and is placed in row i - 1.
		String[] levelInfos = levelStr.split("#");
		for (int i = 0; i < levelInfos.length; i++) {
			if (i == 0) {
				String[] infos = levelInfos[0].split("\\|");
				moveDown = 0;
				bubbleDownCount = RandomUtils.getInt(infos[3], 0);
				compressor.init();
				allJumpBubbleList = new ArrayList<Bubble>();
				fallBubbleList = new ArrayList<Bubble>();
				// The cur and next fields must each hold at least two chars, colour then effect,
				// or the array reads fail.
				char[] curStr = infos[4].toCharArray();
				curBubble.color = curStr[0];
				curBubble.effect = curStr[1];
				char[] nextStr = infos[5].toCharArray();
				nextBubble.color = nextStr[0];
				nextBubble.effect = nextStr[1];
				isFirstBubble = true;
				// Parity is taken from the header before any row is parsed, because row offsets
				// depend on it.
				lastLineMode = RandomUtils.getInt(infos[8],
						SINGLE_MODE);
				LAST_NEED_BUBBLE = RandomUtils.getInt(infos[7],
						0);
				LevelManager.getInstance().setCurrentLevel(
						RandomUtils.getInt(infos[0], 1));
				// Level info is keyed by the level number as a string; indices 1 to 4 give effect
				// count, effect chance, down limit and goal.
				int[] levelInfo = LevelManager.getInstance()
						.getGradeIIILevelInfoMap()
						.get(
								"" + LevelManager.getInstance()
										.getCurrentLevel());
				EFFECT_NUM = levelInfo[1];
				EFFECT_PERCENT = levelInfo[2];
				DOWN_LIMIT = levelInfo[3];
				NEED_BUBBLE = levelInfo[4];
				// The saved total goes into all three score fields, so the display does not count
				// up again from zero.
				CUR_LEVEL_SCORE = RandomUtils.getInt(infos[1], 0);
				CUR_LEVEL_TOTAL_SCORE = CUR_LEVEL_SCORE;
				CUR_LEVEL_DISPLAY_SCORE = CUR_LEVEL_SCORE;
				MAX_SCORE = FreeTime.Config.gradeIIIScore;
				lastMaxScore = MAX_SCORE;
				totalFallAndJumpBubbleCount = RandomUtils.getInt(infos[2],
						0);
				isFirstAllCleared = Boolean.parseBoolean(infos[6]);
				effectBubbleMap = new HashMap();
				// Grid and target list are only created in the header branch, so rows can only be
				// parsed after part 0.
				bubbleGrid = new Bubble[14][9];
				targetBubbleList = new ArrayList<Bubble>();
			} else {
				String[] bubbleInfo = levelInfos[i].split("\\|");
				// Starting at (lastLineMode + row) % 2 skips the empty first cell of a shifted
				// row: with parity 0, row 1 starts at column 1.
				for (int k = (lastLineMode + (i - 1)) % 2; k < 9; k++) {
					int y = i - 1;
					if (!"x".equals(bubbleInfo[k])) {
						char[] bubbleChars = bubbleInfo[k].toCharArray();
						Bubble b = new Bubble();
						// Example with parity 0: row 0, column 2 gives x 2*48+24 = 120; row 1,
						// column 2 gives 96 and y 680-42 = 638.
						b.x = (k) * 48 + 48 / 2 - (lastLineMode + y) % 2
								* (48 / 2);
						b.y = 680 - y * 42;
						b.color = bubbleChars[0];
						b.effect = bubbleChars[1];
						b.indexX = k;
						b.indexY = y;
						b.isFix = true;
						b.isScoreBall = true;
						bubbleGrid[y][k] = b;
						targetBubbleList.add(b);
						// Registering each restored effect stops setNextRandomColorAndEffect from
						// giving that colour a second effect.
						if(b.effect!='0'){
							effectBubbleMap.put(b.color, b.effect);
						}
					}
				}
			}
		}
	}

	/**
	 * Builds a new game with one full row of nine random bubbles in row 0; the outer loop runs
	 * only for i = 1.
	 */
	public void initLevel() {
		moveDown = 0;
		bubbleDownCount = 0;
		compressor.init();
		bubbleGrid = new Bubble[14][9];
		targetBubbleList = new ArrayList<Bubble>();
		for (int i = 1; i < 2; i++) {
			for (int k = (i - 1) % 2; k < 9; k++) {
				int y = i - 1;
				Bubble b = new Bubble();
				b.x = (k) * 48 + 48 / 2 - y % 2 * (48 / 2);
				b.y = 680 - y * 42;
				b.color = RandomUtils.getRandomColor();
				b.indexX = k;
				b.indexY = y;
				b.isFix = true;
				b.isScoreBall = true;
				bubbleGrid[y][k] = b;
				targetBubbleList.add(b);
			}
		}
		initWorld();
	}

	/**
	 * Resets shared play state to level 1; unlike a restore, both preview bubbles start with
	 * effect '0'.
	 */
	private void initWorld() {
		allJumpBubbleList = new ArrayList<Bubble>();
		fallBubbleList = new ArrayList<Bubble>();
		curBubble.color = RandomUtils.getRandomColor();
		curBubble.effect = '0';
		nextBubble.color = RandomUtils.getRandomColor();
		nextBubble.effect = '0';
		isFirstBubble = true;
		lastLineMode = SINGLE_MODE;
		LAST_NEED_BUBBLE = 0;
		LevelManager.getInstance().setCurrentLevel(1);
		int[] levelInfo = LevelManager.getInstance()
				.getGradeIIILevelInfoMap().get("1");
		EFFECT_NUM = levelInfo[1];
		EFFECT_PERCENT = levelInfo[2];
		DOWN_LIMIT = levelInfo[3];
		NEED_BUBBLE = levelInfo[4];
		CUR_LEVEL_SCORE = 0;
		CUR_LEVEL_TOTAL_SCORE = 0;
		CUR_LEVEL_DISPLAY_SCORE = 0;
		MAX_SCORE = FreeTime.Config.gradeIIIScore;
		lastMaxScore = MAX_SCORE;
		totalFallAndJumpBubbleCount = 1;
		isFirstAllCleared = true;
		effectBubbleMap = new HashMap();
	}

	/**
	 * Advances at most one level per call and only on strictly exceeding the goal: with a goal of
	 * 30, a total of 31 moves on and 30 does not.
	 */
	private void initLeveInfo() {
		if (totalFallAndJumpBubbleCount > NEED_BUBBLE) {
			LAST_NEED_BUBBLE = NEED_BUBBLE;
			LevelManager.getInstance().goToNextLevel();
			int[] levelInfo = LevelManager.getInstance()
					.getGradeIIILevelInfoMap().get(
							"" + LevelManager.getInstance().getCurrentLevel());
			EFFECT_PERCENT = levelInfo[2];
			EFFECT_NUM = levelInfo[1];
			DOWN_LIMIT = levelInfo[3];
			NEED_BUBBLE = levelInfo[4];
			// Stores the level after the new current one, with the current grade.
			FreeTime.Config.updateGradeAndLevel(LevelManager.getInstance().getCurrentGrade(),(LevelManager.getInstance().getCurrentLevel()+1));
			AudioManager.playWin();
			this.showSpotAd();
			popInfoList.add(new PopInfo("Level "
					+ LevelManager.getInstance().getCurrentLevel()+"!", 220, 400));
		}
	}

	/**
	 * Called once per frame: settles the shot if it lands, then animates falling and popped
	 * bubbles and the score display.
	 */
	public void update(float deltaTime) {
		int jumpBubbleScoreBall = 0;
		int jumpBubbleCount = 0;
		int fallBubbleScoreBall = 0;
		int fallBubbleCount = 0;

		// Once a shot settles, movingBubble becomes null and later frames go straight to the
		// animations.
		if (movingBubble != null && !movingBubble.isFix
				&& movingBubble.isMoving) {
			moving(deltaTime);

			// 当前位置被占有，或者，到顶部,则标记为已固定气泡（即isFix为true）
			Bubble tBubble = bubbleGrid[movingBubble.indexY][movingBubble.indexX];
			List<Bubble> neighborBubbleList = movingBubble.getNeighborBubbles(
					bubbleGrid, lastLineMode);
			if (tBubble != null || movingBubble.checkCollision(neighborBubbleList)
					|| (movingBubble.y > 680 - moveDown)) {
				if (tBubble != null) {
					movingBubble.indexX = movingBubble.lastIndexX;
					movingBubble.indexY = movingBubble.lastIndexY;
				}
				movingBubble.isFix = true;
				movingBubble.isMoving = false;
				// Snaps x and y onto the centre of the chosen cell before the shot is stored in
				// the grid.
				movingBubble.moveToTargetGrid(moveDown, lastLineMode); // 到左右边缘的时候也要修正！
				bubbleGrid[movingBubble.indexY][movingBubble.indexX] = movingBubble; // 将此固定气泡存入格子中
				// 更新结束，以后isMoving永远为false，已固定

				jumpBubbleList = new ArrayList<Bubble>();
				// Marks the shot as visited so the flood fill does not come back to it.
				movingBubble.isCheckJump = true; // 此变量为，检测是否能跳跃的标准
				checkSameColorBubbleList(movingBubble);
				// The count includes the shot itself, so the shot plus two touching bubbles of its
				// colour pops.
				if (jumpBubbleList.size() >= 3) {
					movingBubble.isReleased = true;
					for (int i = 0; i < jumpBubbleList.size(); i++) {
						Bubble jJumpBubble = jumpBubbleList.get(i);
						allJumpBubbleList.add(jJumpBubble);
						targetBubbleList.remove(jJumpBubble);
						// When several popped bubbles carry effects, the last one in the list
						// decides curEffect and curEffectBubble.
						if(jJumpBubble.effect!='0'){
							curEffect = jJumpBubble.effect;
							effectBubbleMap.remove(jJumpBubble.color);
							curEffectBubble = jJumpBubble;
						}
						bubbleGrid[jJumpBubble.indexY][jJumpBubble.indexX] = null; // 将此固定气泡移出格子中
						if (jJumpBubble.isScoreBall) {
							jumpBubbleScoreBall++;
						}
					}
					jumpBubbleCount = jumpBubbleList.size();
					// Emptying row 0 first leaves nothing there to overwrite when row 1 moves up,
					// and the shift flips the parity.
					if(curEffect==Const.EFFECT_UP){//最顶行的气泡弹出，其余气泡整体上移一行
						for (int i = 0; i < 14; i++) {
							for (int j = 0; j < 9; j++) {
								Bubble b = bubbleGrid[i][j];
								if(i==0){
									if(b!=null){
										jumpBubbleCount++;
										allJumpBubbleList.add(b);
										targetBubbleList.remove(b);
										bubbleGrid[b.indexY][b.indexX] = null; // 将此固定气泡移出格子中
										if(b.effect!='0'){
											effectBubbleMap.remove(b.color);
										}
										if (b.isScoreBall) {
											jumpBubbleScoreBall++;
										}
									}
								}else{
									// Row i moves into row i-1 and is emptied, so row 13 ends
									// empty. Row 0 is emptied first, so nothing in it is
									// overwritten before it is counted.
									bubbleGrid[i-1][j] = b;
									bubbleGrid[i][j] = null;
									if(b!=null){
										b.moveUp();
										b.indexY--;
									}
								}
							}
						}
						lastLineMode = 1-lastLineMode;
						// Cancels the increment made after scoring, so a shot that fires an effect
						// does not bring the next new row closer.
						bubbleDownCount--;
						Assets.starEffect.start();
						Assets.starEffect.setDuration(Assets.BOMB_EFFECT_TIME);
						Assets.starEffect.setPosition(240, 700);
						AudioManager.playEffect();
					}else if(curEffect==Const.EFFECT_BOMB){//消除的气泡周边的气泡全部爆炸
						// Removes every surviving neighbour of each popped bubble; null entries in
						// the neighbour list are skipped.
						for (int i = 0; i < jumpBubbleList.size(); i++) {
							Bubble jBubble = jumpBubbleList.get(i);
							List<Bubble> nList = jBubble.getNeighborBubbles(bubbleGrid, lastLineMode);
							for (int j = 0; j < nList.size(); j++) {
								Bubble nb = nList.get(j);
								if(nb!=null){
									jumpBubbleCount++;
									allJumpBubbleList.add(nb);
									targetBubbleList.remove(nb);
									bubbleGrid[nb.indexY][nb.indexX] = null; // 将此固定气泡移出格子中
									if(nb.effect!='0'){
										effectBubbleMap.remove(nb.color);
									}
									if (nb.isScoreBall) {
										jumpBubbleScoreBall++;
									}
								}
							}
						}
						bubbleDownCount--;
						Assets.fireEffect.start();
						Assets.fireEffect.setDuration(Assets.FIRE_EFFECT_TIME);
						Assets.fireEffect.setPosition(this.curEffectBubble.x,this.curEffectBubble.y);
						AudioManager.playEffect();
					}else if(curEffect==Const.EFFECT_DOUBLE||curEffect==Const.EFFECT_TRIPLE){//得分倍数效果，倍数在下面计算
						AudioManager.playScore();
					}else if(curEffect==Const.EFFECT_FLASH){//同色气泡全部消除
						for (int i = 0; i < 14; i++) {
							for (int j = 0; j < 9; j++) {
								Bubble b = bubbleGrid[i][j];
								if(b!=null){
									if(b.color==this.curEffectBubble.color){
										jumpBubbleCount++;
										allJumpBubbleList.add(b);
										targetBubbleList.remove(b);
										bubbleGrid[b.indexY][b.indexX] = null; // 将此固定气泡移出格子中
										if(b.effect!='0'){
											effectBubbleMap.remove(b.color);
										}
										if (b.isScoreBall) {
											jumpBubbleScoreBall++;
										}
									}
								}
							}
						}
						bubbleDownCount--;
						Assets.starEffect.start();
						Assets.starEffect.setDuration(Assets.BOMB_EFFECT_TIME);
						Assets.starEffect.setPosition(this.curEffectBubble.x, this.curEffectBubble.y);
						AudioManager.playEffect();
					}else{
						AudioManager.playSplash();
					}
				} else { // 未打到泡泡或没有相同连碰
					AudioManager.playBubble();
				}

				// 开始检测节点status
				checkBubbleNodeFromRoot();

				for (int i = 0; i < 14; i++) {
					for (int j = 0; j < 9; j++) {
						Bubble cb = bubbleGrid[i][j];
						if (cb != null) {
							if (!cb.isNode) {
								targetBubbleList.remove(cb);
								bubbleGrid[i][j] = null;
								fallBubbleList.add(cb);
								if(cb.effect!='0'){
									effectBubbleMap.remove(cb.color);
								}
								fallBubbleCount++;
								if (cb.isScoreBall) {
									fallBubbleScoreBall++;
								}
							}
							cb.isCheckJump = false;
							cb.isNode = false;
						}
					}
				}

				String ext = "";
				int multiple = 1;
				if(Const.EFFECT_DOUBLE==curEffect){//消除得分*2
					ext = "x2!";
					multiple = 2;
				}else if(Const.EFFECT_TRIPLE==curEffect){//消除得分*3
					ext = "x3!";
					multiple = 3;
				}
				// Scoring happens only when something popped. Example: 4 popped score bubbles give
				// 4*9 = 36, and 2 dropped score bubbles give (2+2)*2 = 8, so 44 in all.
				if (jumpBubbleCount >= 3) {
					int jumpBubbleMarkCount = jumpBubbleScoreBall
							* (jumpBubbleScoreBall + 5);
					jumpBubbleMarkCount = jumpBubbleMarkCount
							+ ((jumpBubbleCount - jumpBubbleScoreBall) * 3);
					jumpBubbleMarkCount = jumpBubbleMarkCount
							+ ((fallBubbleScoreBall + 2) * fallBubbleScoreBall);
					jumpBubbleMarkCount = jumpBubbleMarkCount
							+ ((fallBubbleCount - fallBubbleScoreBall) * 2);
					// 全清奖励
					if (targetBubbleList.size() == 0 && isFirstAllCleared) {
						isFirstAllCleared = false;
						popInfoList.add(new PopInfo("+2000!!!All Cleared!!!+",
								movingBubble.x, movingBubble.y));
						jumpBubbleMarkCount = jumpBubbleMarkCount + 2000;
					} else {
						popInfoList.add(new PopInfo("+" + jumpBubbleMarkCount+ext,
								movingBubble.x, movingBubble.y));
						jumpBubbleMarkCount = jumpBubbleMarkCount*multiple;
					}

					CUR_LEVEL_TOTAL_SCORE += jumpBubbleMarkCount;
					// The goal count is scaled too: 6 bubbles removed under a triple effect add
					// 18.
					totalFallAndJumpBubbleCount += (jumpBubbleCount + fallBubbleCount)*multiple;
					initLeveInfo();
				}

				// 判断小于最后的泡泡位置，则游戏结束
				if (movingBubble.y < 140 && !movingBubble.isReleased) {
					playOver();
				}
				bubbleDownCount++;
				if (bubbleDownCount >= DOWN_LIMIT) { // 压缩一次，将泡泡往下移动
					bubbleDownCount = 0;
					compressorMoveDown();
				}
				movingBubble = null;
			}
		}

		// Both lists are walked from the end because fall and jump may remove the bubble being
		// processed.
		for (int i = fallBubbleList.size() - 1; i >= 0; i--) {
			fall(fallBubbleList.get(i), deltaTime);
		}
		for (int i = allJumpBubbleList.size() - 1; i >= 0; i--) {
			jump(allJumpBubbleList.get(i), deltaTime);
		}
		// At 60 frames per second the display climbs by 0.5 each frame, then snaps to the exact
		// total once it reaches it.
		if (CUR_LEVEL_DISPLAY_SCORE < CUR_LEVEL_TOTAL_SCORE) {// 得分平滑变化
			CUR_LEVEL_DISPLAY_SCORE = CUR_LEVEL_DISPLAY_SCORE + 30
					* deltaTime;
		} else {
			CUR_LEVEL_DISPLAY_SCORE = CUR_LEVEL_TOTAL_SCORE;
		}
		if (CUR_LEVEL_DISPLAY_SCORE > MAX_SCORE) {
			MAX_SCORE = CUR_LEVEL_DISPLAY_SCORE;
		}
		curEffect = ' ';
		curEffectBubble = null;
	}

	/**
	 * Moves the shot, bounces it off the side walls at x 24 and 408 by flipping and clamping
	 * moveX, and remembers the previous cell before computing the new one.
	 */
	public void moving(float deltaTime) {
		movingBubble.x += movingBubble.moveX * Bubble.SPEED * deltaTime;
		movingBubble.y += movingBubble.moveY * Bubble.SPEED * deltaTime;
		if (movingBubble.x < 24) {
			movingBubble.moveX = -movingBubble.moveX;
			movingBubble.x = 24;
			AudioManager.playBounce();
		} else if (movingBubble.x > 408) {
			movingBubble.moveX = -movingBubble.moveX;
			movingBubble.x = 408;
			AudioManager.playBounce();
		}
		movingBubble.lastIndexX = movingBubble.indexX;
		movingBubble.lastIndexY = movingBubble.indexY;
		movingBubble.updateCurIndexXY(moveDown, lastLineMode);
	}

	/**
	 * Ignores touches at or below y 140 and any touch while a shot is in flight.
	 */
	public void updateShoot(int x, int y) {
		if (y > 140 && movingBubble == null) {
			movingBubble = new Bubble();
			movingBubble.x = curBubble.x;
			movingBubble.y = curBubble.y;
			movingBubble.color = curBubble.color;
			movingBubble.effect = curBubble.effect;
			targetBubbleList.add(movingBubble);
			// Offsets run from the centre of the current bubble; the angle is asin(dx / distance)
			// in degrees, so straight up is 0 and a level aim is 90.
			int xWidth = x - (int) (curBubble.x + 48 / 2);
			int yWidth = y - (int) (curBubble.y + 48 / 2);
			launcher.rotation = (float) (Math.asin(xWidth
					/ (Math.sqrt(xWidth * xWidth + yWidth * yWidth))) / Math.PI * 180);
			movingBubble.updateMoveXY(xWidth, yWidth);
			movingBubble.isMoving = true;
			// change new color
			curBubble.color = nextBubble.color;
			curBubble.effect = nextBubble.effect;
			this.setNextRandomColorAndEffect(nextBubble);
		}
	}

	/**
	 * A colour that already holds an effect always gets a plain bubble; otherwise a chance roll
	 * may add one and record it in the map.
	 */
	private void setNextRandomColorAndEffect(Bubble bubble) {
		char color = RandomUtils.getRandomColor();
		bubble.color = color;
		bubble.effect = '0';
		Object existingEffect = effectBubbleMap.get(color);
		if(existingEffect==null){
			if(RandomUtils.getPercentBoolean(EFFECT_PERCENT,true)){
				char effect = Const.EFFECT_ARRAY[RandomUtils.getPercentInt(EFFECT_NUM)];
				bubble.effect = effect;
				effectBubbleMap.put(color,effect);
			}
		}
	}

	/**
	 * Depth-first flood fill; neighbours of another colour are also marked visited, so none is
	 * looked at twice during one shot.
	 */
	private void checkSameColorBubbleList(Bubble targetObj) {
		jumpBubbleList.add(targetObj);
		List<Bubble> neighbourBubbleList = targetObj.getNeighborBubbles(
				bubbleGrid, lastLineMode);
		for (int i = 0; i < neighbourBubbleList.size(); i++) {
			Bubble b = neighbourBubbleList.get(i);
			if (b != null && !b.isCheckJump) {
				b.isCheckJump = true;
				if (b.getColor() == targetObj.getColor()) {
					checkSameColorBubbleList(b);
				}
			}
		}
	}

	/**
	 * On the first call the bubble gets a downward speed of 120 * deltaTime scaled by 0.4 to 1.4
	 * and stops counting as fixed; after that gravity accelerates it.
	 */
	private void fall(Bubble b, float deltaTime) {
		if (b.isFix) {
			b.moveY = (float) (-(20 * 6) * deltaTime * (0.4 + Math.random()));
			b.isFix = false;
		}
		final float gravity = -deltaTime * 20 / RATE; // z重力加速度
		b.moveY += gravity;
		b.y = b.moveY + b.y;
		// The caller walks this list from its end, so removing the bubble skips no other.
		if (b.y <= -48) { // 超出范围，将对象删除
			fallBubbleList.remove(b);
		}
	}

	/**
	 * On the first call the bubble gets an upward speed of 80 * deltaTime scaled by 4 to 5 and a
	 * random sideways rate of 0.5 to 1.5 in either direction.
	 */
	private void jump(Bubble b, float deltaTime) {
		if (b.isFix) {
			b.moveX = 0;
			b.moveY = (float) ((20 * 4) * deltaTime * (4.0 + Math.random()));
			b.randomRate = (float) (0.5 + Math.random())
					* RandomUtils.getRandomePlusMinus();
			b.isFix = false;
		}
		b.moveX = (20 * 2) * deltaTime * b.randomRate;
		final float gravity = -deltaTime * 20 / RATE; // z重力加速度
		b.moveY += gravity;
		b.y = b.moveY + b.y;
		b.x = b.moveX + b.x;
		if (b.y <= -48) { // 超出范围，将对象删除
			allJumpBubbleList.remove(b);
		}
	}

	/**
	 * Row 0 bubbles are the roots; whatever they cannot reach is dropped by update.
	 */
	private void checkBubbleNodeFromRoot() {
		for (int j = 0; j < 9; j++) {
			Bubble cbubble = bubbleGrid[0][j];// 从根作为起点,第一排作为所有泡泡的起点
			if (cbubble != null) {
				cbubble.isNode = true;
				checkBubbleNode(cbubble);
			}
		}
	}

	/**
	 * Recursive search through all occupied neighbours, whatever their colour.
	 */
	private void checkBubbleNode(Bubble targetObj) {
		List<Bubble> neighbourBubbleList = targetObj.getNeighborBubbles(
				bubbleGrid, lastLineMode);
		for (int i = 0; i < neighbourBubbleList.size(); i++) {
			Bubble b = neighbourBubbleList.get(i);
			if (b != null && !b.isNode) {
				b.isNode = true;
				checkBubbleNode(b);
			}
		}
	}

	/**
	 * Flips the parity, fills a new row 0 with random bubbles, and shifts every old row down one
	 * into a fresh grid.
	 */
	private void compressorMoveDown() {
		lastLineMode = 1 - lastLineMode; // 往下移动后，奇偶行偏移值转换
		Bubble[][] tBubbleGrid = new Bubble[14][9];
		// After a flip to 1, column 0 is skipped, so columns 1 to 8 get 8 new bubbles.
		for (int i = lastLineMode; i < 9; i++) { // 生成新行，根据当前行偏移决定首个泡泡是否生成
			Bubble b = new Bubble();
			b.x = (i) * 48 + 48 / 2 - lastLineMode * (48 / 2);
			b.y = 680;
			b.color = RandomUtils.getRandomColor();
			b.indexX = i;
			b.indexY = 0;
			b.isFix = true;
			b.isScoreBall = true;
			tBubbleGrid[0][i] = b;
			targetBubbleList.add(b);
		}
		for (int i = 0; i < 14; i++) {
			for (int j = 0; j < 9; j++) {
				Bubble b = bubbleGrid[i][j];
				if (b != null) {
					b.moveDown();
					b.indexY++;
					// Bubbles in row 13 are moved but not copied into the new grid. The first
					// bubble that moves below the 140 line ends the game, once.
					if (i < 14 - 1) {
						tBubbleGrid[i + 1][j] = b;
					}
					if (b.y < 140 && state != State.GameOver) {
						playOver();
					}
				}
			}
		}
		bubbleGrid = tBubbleGrid;
		if(Const.isAdShow){
			
		}
		AudioManager.playDown();
	}

	/**
	 * Clears the saved board so the next constructor starts a new game, and stores the score when
	 * it reaches the best loaded at start.
	 */
	private void playOver() {
		FreeTime.Config.updateGradeIIIState("");
		if(CUR_LEVEL_TOTAL_SCORE>=lastMaxScore){
			FreeTime.Config.updateGradeIIIScore(CUR_LEVEL_TOTAL_SCORE);
		}
		state = State.GameOver;
		AudioManager.playLose();
		this.showSpotAd();
	}
	
	/**
	 * Passes the action name and Const.ENDLESS_MODE to FreeTime; it is called on level-up and on
	 * game over.
	 */
	private void showSpotAd(){
		FreeTime.doExtraAction("shot_ad",Const.ENDLESS_MODE);
	}
}
