/*
 * Runs one level of a bubble-shooter board: a 14×9 grid of fixed bubbles, a queued current and
 * next ball, the one ball in flight, and lists of bubbles animating off the board. The constructor
 * and initLevel load the grid from LevelManager and collect every bubble into targetBubbleList,
 * which also supplies the colors of new balls. updateShoot launches a ball, and update, called
 * each frame, moves it until it snaps into a cell. update then pops same-color groups of three or
 * more, drops bubbles no longer connected to row 0, scores, checks the dead line and compresses
 * the board every DOWN_LIMIT shots. The isCheckJump and isNode flags on bubbles are per-shot
 * scratch state that update resets after each search.
 */
package com.rennevia.game.bubbleshooter.element;

import com.rennevia.game.bubbleshooter.AudioManager;
import com.rennevia.game.bubbleshooter.Const;
import com.rennevia.game.bubbleshooter.PopInfo;
import com.rennevia.game.bubbleshooter.RandomUtils;
import com.melnolia.lib.base.FreeTime;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 游戏世界类
 */
public class World {

    /**
     * 游戏状态
     */
    public State state = State.Running;

    /**
     * 当前待发射的球
     */
    public Bubble curBubble;

    /**
     * 下一个发射的球
     */
    public Bubble nextBubble;

    /**
     * 所有下落的球
     */
    public List<Bubble> allFallBubbleList;

    /**
     * 所有跳跃消除的球
     */
    public List<Bubble> allJumpBubbleList;

    /**
     * 当前移动的球
     */
    public Bubble movingBubble;

    /**
     * 当前需要消除的BubbleList列表
     */
    public List<Bubble> targetBubbleList;

    /**
     * 连续消除的球
     */
    public List<Bubble> jumpBubbleList = new ArrayList<>();

    /**
     * Divides the per-second gravity applied in fall and jump, so a larger value makes falling and
     * jumping bubbles accelerate more slowly.
     */
    public static float RATE = 1f;

    /**
     * Grid的二维数组
     */
    Bubble[/* int row */][/* int col */] bubbleGrid;

    /**
     * 向下移动計數
     */
    private int bubbleDownCount = 0;
    /**
     * Number of fixed shots between compressions, replaced per level in initLevel.
     */
    private int DOWN_LIMIT = 8;
    /**
     * Total downward shift of the board, growing by 42 per compression; used when snapping a ball
     * to a cell, computing its indices and lowering the top limit of 680.
     */
    private float moveDown = 0;
    public boolean isFirstBubble = false;
    /**
     * Running score from pops plus the time bonus on a win; CUR_LEVEL_SCORE keeps the total from
     * before the bonus, and the display score counts up toward this value.
     */
    public int CUR_LEVEL_SCORE = 0;
    public int CUR_LEVEL_TOTAL_SCORE = 0;
    public float CUR_LEVEL_DISPLAY_SCORE = 0;
    /**
     * Starts from the stored level score and is raised whenever the display score passes it.
     */
    float MAX_SCORE = 0;
    public long beginTime = 0;
    /**
     * Time bonus for the level, reduced on a win by the seconds elapsed since beginTime and
     * clamped at zero.
     */
    public int GAME_TIME_SCORE = 0;
    /**
     * Floating "+score" labels created at the position where a pop happened.
     */
    List<PopInfo> popInfoList = new ArrayList<>();
    Launcher launcher = new Launcher();
    Compressor compressor = new Compressor();
    private int curGradeTotalLevel;


    /**
     * The queued balls get their colors inside initLevel, which needs the grid loaded first
     * because colors are drawn from targetBubbleList.
     */
    public World() {
        // init CurBubble
        curBubble = new Bubble();
        curBubble.x = 210.0F;
        curBubble.y = 30;

        nextBubble = new Bubble();
        nextBubble.x = 150.0F;
        nextBubble.y = 9.0F;

        // 取得关卡Grid & 目标BubbleList
        initLevel();

        // Upper bound checked before unlocking the next level on a win.
        curGradeTotalLevel = FreeTime.Config.getGradeTotalLevel(LevelManager.getInstance().getCurrentGrade());
    }

    public void initLevel() {
        moveDown = 0;
        bubbleDownCount = 0;
        compressor.init();

        // The loops below assume this grid has at least 14 rows and 9 columns.
        bubbleGrid = LevelManager.getInstance().getCurrentLevelBubbleGridMap();
        targetBubbleList = new ArrayList<>();

        // Collects every bubble on the grid; initWorld runs after this because getNextRandomColor
        // picks from this list, and an empty level would make nextInt(0) throw.
        for (int row = 0; row < 14; row++) {
            for (int col = 0; col < 9; col++) {
                Bubble bubble = bubbleGrid[row][col];
                if (bubble != null) {
                    targetBubbleList.add(bubble);
                }
            }
        }

        // init data
        initWorld();
        isFirstBubble = true ;
        // Compression interval, starting score and time bonus all come from the current level's
        // settings.
        DOWN_LIMIT = LevelManager.getInstance().getCurrentLevelCompressDown();
        CUR_LEVEL_SCORE = 0;
        CUR_LEVEL_TOTAL_SCORE = 0;
        CUR_LEVEL_DISPLAY_SCORE = 0;
        MAX_SCORE = LevelManager.getInstance().getGradeILevelScore();
        GAME_TIME_SCORE = LevelManager.getInstance().getCurrentLevelTimeScore();
    }

    /**
     * 世界、球等数据処理
     */
    private void initWorld() {
        allJumpBubbleList = new ArrayList<>();
        allFallBubbleList = new ArrayList<>();
        // Both queued colors come from bubbles still on the board, so the first shots always match
        // an existing color.
        curBubble.color = getNextRandomColor();
        nextBubble.color = getNextRandomColor();
    }

    public void update(float deltaTime) {

        int downBubbleCount = 0;
        int downBubbleScoreCount = 0;
        int jumpBubbleCount = 0;
        int jumpBubbleScoreCount = 0;

        // Only a launched ball that has not yet snapped is advanced; otherwise the frame only
        // animates falling bubbles, checks for a win and updates the score display.
        if (movingBubble != null && !movingBubble.isFix && movingBubble.isMoving) {
            moving(deltaTime);
            // moving() has just recomputed the indices, so a non-null cell means the ball has
            // entered an occupied cell and must go back to the previous one.
            Bubble tBubble = bubbleGrid[movingBubble.indexY][movingBubble.indexX];
            List<Bubble> neighborBubbleList = movingBubble.getNeighborBubbles(bubbleGrid, 0);
            // 移动球是否占用格子、碰撞或到达底线
            if (tBubble != null || movingBubble.checkCollision(neighborBubbleList)
                    || movingBubble.y > 680.0 - moveDown) {

                // 固定Grid位置
                if (tBubble != null) {
                    movingBubble.indexX = movingBubble.lastIndexX;
                    movingBubble.indexY = movingBubble.lastIndexY;
                }
                movingBubble.isFix = true; // 位置已固定
                movingBubble.isMoving = false;  // 移动结束
                // Snaps x and y to the chosen cell, accounting for the board's current shift.
                movingBubble.moveToTargetGrid(moveDown, 0);

                bubbleGrid[movingBubble.indexY][movingBubble.indexX] = movingBubble;

                // The shot is marked as checked first so the flood fill cannot add it a second
                // time through a neighbor.
                jumpBubbleList = new ArrayList<>();
                movingBubble.isCheckJump = true;  // 检查过的Bubble不重新检查
                checkSameColorBubbleList(movingBubble);

                // The count includes the shot itself, e.g. a red ball touching two connected reds
                // gives 3 and pops.
                if (jumpBubbleList.size() >= 3) {
                    // Marking the shot as released stops the dead-line test below from ending the
                    // game when a ball that pops sits above the line.
                    movingBubble.isReleased = true; // jump球一定会被消除
                    // 跳跃掉落
                    for (int i = 0; i < jumpBubbleList.size(); i++) {
                        Bubble jumpBubble = jumpBubbleList.get(i);
                        allJumpBubbleList.add(jumpBubble);
                        targetBubbleList.remove(jumpBubble);
                        // Cells are emptied before the root search, so bubbles that hung only from
                        // the popped group are found to be detached.
                        bubbleGrid[jumpBubble.indexY][jumpBubble.indexX] = null;
                        if (jumpBubble.isScoreBall) {
                            jumpBubbleScoreCount++;
                        }
                    }
                    jumpBubbleCount = jumpBubbleList.size();
                    AudioManager.playSplash();
                } else {
                    AudioManager.playBubble();
                }
                // Marks every bubble reachable from row 0 as isNode; any unmarked bubble left on
                // the grid is floating.
                checkBubbleNodeFromRoot();
                // 连带消除
                for (int row = 0; row < 14; row++) {
                    for (int col = 0; col < 9; col++) {
                        Bubble bubble = bubbleGrid[row][col];
                        if (bubble != null) {
                            // Detached bubbles leave the grid and the target list and start
                            // falling; all flags are then cleared so the next shot's searches see
                            // every remaining bubble.
                            if (!bubble.isNode) {
                                targetBubbleList.remove(bubble);
                                bubbleGrid[row][col] = null;
                                allFallBubbleList.add(bubble);
                                downBubbleCount++;
                                if (bubble.isScoreBall) {
                                    downBubbleScoreCount++;
                                }
                            }
                            bubble.isCheckJump = false; // 标志初期化
                            bubble.isNode = false;
                        }
                    }
                }
                // 当自己消除的个数达到3
                if (jumpBubbleCount >= 3) {
                    // Score is given only when a group popped. Example: 3 popped with 1 score ball
                    // gives 1×6 + 2 = 8; 2 fell with none scored adds 0 + 2, for 10.
                    int score = jumpBubbleScoreCount * (jumpBubbleScoreCount + 5);
                    score += (jumpBubbleCount - jumpBubbleScoreCount);
                    score += (downBubbleScoreCount + 2) * downBubbleScoreCount;
                    score += (downBubbleCount - downBubbleScoreCount);
                    CUR_LEVEL_TOTAL_SCORE += score;
                    popInfoList.add(new PopInfo("+" + score, movingBubble.x, movingBubble.y));
                    // 球的种类消除确认：当前球和下一个球的种类；如果目标球种类中没有，重新挑选球的种类。
                    updateBubbleColor();
                }
                // 当前球是否超过死线
                if (movingBubble.y < 140.0 && !movingBubble.isReleased) {
                    // The shot stopped past the dead line without popping, so the level is lost.
                    state = State.GameOver;
                    AudioManager.playLose();
                }

                // Counts every fixed shot, popped or not; on every DOWN_LIMIT-th one the counter
                // restarts and the board is pushed down.
                bubbleDownCount++;
                if (bubbleDownCount == DOWN_LIMIT) {
                    bubbleDownCount = 0;
                    compressorMoveDown();
                }
                // Game over can come from the dead-line test or from compression, so the ad check
                // runs after both.
                if (state == State.GameOver) {
                    showSpotAd();
                }
                // Clearing the ball allows updateShoot to launch the next one.
                movingBubble = null;
            }
        }
        // 落下、跳跃的球
        for (int i = allFallBubbleList.size() - 1; i >= 0; i--) {
            fall(allFallBubbleList.get(i), deltaTime);
        }
        for (int i = allJumpBubbleList.size() - 1; i >= 0; i--) {
            jump(allJumpBubbleList.get(i), deltaTime);
        }

        // The state check makes the win branch run once; without it the bonus and unlock would
        // repeat every frame.
        if (targetBubbleList.size() == 0 && state != State.GameWin) { // 一定要判断状态。否则，这之后的update每帧都会走
            // Example: 95,000 ms elapsed gives 95 s, so a time score of 120 leaves a bonus of 25.
            int gameTime = (int) (System.currentTimeMillis() - beginTime) / 1000;
            GAME_TIME_SCORE -= gameTime;
            CUR_LEVEL_SCORE = CUR_LEVEL_TOTAL_SCORE;
            if (GAME_TIME_SCORE > 0) {
                CUR_LEVEL_TOTAL_SCORE += GAME_TIME_SCORE;
            } else {
                GAME_TIME_SCORE = 0;
            }
            LevelManager.getInstance().updateGradeILevelScore(CUR_LEVEL_TOTAL_SCORE);
            state = State.GameWin;
            AudioManager.playWin();
            showSpotAd();
            // 解锁下一关
            if (LevelManager.getInstance().getCurrentLevel() + 1 <= curGradeTotalLevel) {
                FreeTime.Config.updateGradeAndLevel(LevelManager.getInstance().getCurrentGrade(), LevelManager.getInstance().getCurrentLevel() + 1);
            }

        }
        if (CUR_LEVEL_DISPLAY_SCORE < CUR_LEVEL_TOTAL_SCORE) {
            // Counts up 30 points per second, e.g. 0.5 per frame at 60 fps; an overshoot is
            // snapped back to the total on the next frame.
            CUR_LEVEL_DISPLAY_SCORE += 30.0f * deltaTime;


        } else {
            CUR_LEVEL_DISPLAY_SCORE = CUR_LEVEL_TOTAL_SCORE;
        }
        if (CUR_LEVEL_DISPLAY_SCORE > MAX_SCORE) {
            MAX_SCORE = CUR_LEVEL_DISPLAY_SCORE;
        }
    }

    /**
     * 正在移动的球
     */
    public void moving(float deltaTime) {
        // Moves in a straight line; at x 24 or 408 the ball is clamped and its horizontal
        // direction is reversed.
        movingBubble.x += movingBubble.moveX * Bubble.SPEED * deltaTime;
        movingBubble.y += movingBubble.moveY * Bubble.SPEED * deltaTime;
        if (movingBubble.x < 24.0F) {  // 碰左墙
            movingBubble.moveX = -movingBubble.moveX;
            movingBubble.x = 24.0F;
            AudioManager.playBounce();
        } else if (movingBubble.x > 408.0F) { // 碰右墙
            movingBubble.moveX = -movingBubble.moveX;
            movingBubble.x = 408.0F;
            AudioManager.playBounce();
        }
        // The previous cell is saved before the indices are recomputed, so update can fall back to
        // it.
        movingBubble.lastIndexX = movingBubble.indexX;
        movingBubble.lastIndexY = movingBubble.indexY;
        movingBubble.updateCurIndexXY(moveDown, 0);
    }

    /**
     * 发射球：更新球的移动状态、方向
     */
    public void updateShoot(int touchX, int touchY) {
        // Touches at y 140 or below are ignored, and only one ball can be in flight at a time.
        if (touchY > 140 && movingBubble == null) { // 死线以上不发射
            movingBubble = new Bubble();
            movingBubble.x = curBubble.x;
            movingBubble.y = curBubble.y;
            movingBubble.color = curBubble.color;

            // The shot joins the target list, so it counts toward the win check and color picks
            // until it pops or falls.
            targetBubbleList.add(movingBubble);

            // 计算移动
            int mXWidth = touchX - (int) (curBubble.x + 24.0F);
            int mYWidth = touchY - (int) (curBubble.y + 24.0F);

            // 发射器旋转角度
            launcher.rotation = (float) (Math.asin(mXWidth / Math.sqrt(mXWidth * mXWidth + mYWidth * mYWidth)) / Math.PI * 180);

            // 计算并修改移动球xy坐标增加量
            movingBubble.updateMoveXY(mXWidth, mYWidth);
            movingBubble.isMoving = true;
            // The queue shifts: next becomes current and a new next color is drawn.
            curBubble.color = nextBubble.getColor();
            nextBubble.color = getNextRandomColor();
        }
    }

    /**
     * 随机取得下一个球的颜色
     */
    private char getNextRandomColor() {
        // Picks a random remaining bubble, so each color's chance is weighted by how many bubbles
        // of that color remain.
        Random rand = new Random();
        return targetBubbleList.get(rand.nextInt(targetBubbleList.size())).getColor();
    }

    /**
     * 递归检查相同颜色球
     */
    private void checkSameColorBubbleList(Bubble targetBubble) {
        // Depth-first flood fill; neighbors are marked checked even when their color differs, so
        // each bubble is examined at most once per shot.
        jumpBubbleList.add(targetBubble);
        List<Bubble> neighbourBubbleList = targetBubble.getNeighborBubbles(bubbleGrid, 0);
        for (int i = 0; i < neighbourBubbleList.size(); i++) {
            Bubble tBubble = neighbourBubbleList.get(i);
            // 过滤掉空球、以前检查过的球
            if (tBubble != null && !tBubble.isCheckJump) {
                tBubble.isCheckJump = true;
                if (tBubble.getColor() == targetBubble.getColor()) {
                    checkSameColorBubbleList(tBubble);
                }
            }
        }
    }

    private void fall(Bubble fallBubble, float deltaTime) {
        // 初始速度方向计算
        if (fallBubble.isFix) {
            // On its first frame a falling bubble gets a random initial drop of 120·dt·(0.4 to
            // 1.4); gravity then grows it each frame.
            fallBubble.moveY = (float) (-120 * deltaTime * (0.4 + Math.random()));
            fallBubble.isFix = false;
        }
        float fallMoveY = -deltaTime * 20 / RATE;
        fallBubble.moveY += fallMoveY;
        fallBubble.y += fallBubble.moveY;
        // Removed from animation once below -48.
        if (fallBubble.y <= -48.0F) {
            allFallBubbleList.remove(fallBubble);
        }
    }

    /**
     * 跳跃落下的球
     */
    private void jump(Bubble jumpBubble, float deltaTime) {
        // 初始Y、X速度方向计算
        if (jumpBubble.isFix) {
            jumpBubble.moveX = 0;
            // Starts with an upward speed of 80·dt·(4 to 5) and a random horizontal direction and
            // strength of 0.5 to 1.5.
            jumpBubble.moveY = (float) (80 * deltaTime * (4 + Math.random()));
            jumpBubble.randomRate = (float) (0.5 + Math.random()) * RandomUtils.getRandomePlusMinus();
            jumpBubble.isFix = false;
        }
        // Horizontal drift stays constant while gravity reduces moveY until the bubble drops below
        // -48.
        jumpBubble.moveX = 40 * deltaTime * jumpBubble.randomRate;
        jumpBubble.moveY -= 20 * deltaTime / RATE;
        jumpBubble.y += jumpBubble.moveY;
        jumpBubble.x += jumpBubble.moveX;
        if (jumpBubble.y <= -48.0F) {
            allJumpBubbleList.remove(jumpBubble);
        }
    }

    /**
     * 从最上层开始递归检查固定在grid上的bubble是否可以消除。
     */
    private void checkBubbleNodeFromRoot() {
        // Every bubble in row 0 is a root; the search spreads isNode to everything connected to
        // it.
        for (int i = 0; i < 9; i++) {
            if (bubbleGrid[0][i] != null) {
                Bubble firstRowBubble = bubbleGrid[0][i];
                firstRowBubble.isNode = true;
                checkBubbleNode(firstRowBubble);
            }
        }
    }

    /**
     * 递归检查固定在grid上的bubble是否可以消除。
     */
    private void checkBubbleNode(Bubble targetBubble) {
        List<Bubble> neighbourBubbleList = targetBubble.getNeighborBubbles(bubbleGrid, 0);
        for (int k = 0; k < neighbourBubbleList.size(); k++) {
            Bubble tempBubble = neighbourBubbleList.get(k);
            // The isNode mark keeps the recursion from revisiting bubbles, so each connected
            // bubble is handled once.
            if (tempBubble != null && !tempBubble.isNode) {
                tempBubble.isNode = true;
                checkBubbleNode(tempBubble);
            }
        }
    }

    /**
     * 压缩器向下压缩移动
     */
    private void compressorMoveDown() {
        for (int row = 0; row < 14; row++) {
            for (int col = 0; col < 9; col++) {
                Bubble bubble = bubbleGrid[row][col];
                if (bubble != null) {
                    // Every bubble moves down; the first one to end below y 140 ends the game.
                    bubble.moveDown();
                    // The first bubble pushed past the dead line ends the game, and the lose
                    // sound plays once.
                    if (bubble.y < 140.0 && state != State.GameOver) {
                        state = State.GameOver;
                        AudioManager.playLose();
                    }
                }
            }
        }
        compressor.moveDown();
        // The shift is added after the bubbles move, so later snaps and the top limit use the
        // lowered board.
        moveDown += 42.0F;
        AudioManager.playDown();
    }


    private void showSpotAd() {
        // The extra action fires only once grade "I" has at least level 3 unlocked.
        if (FreeTime.Config.getGradeMaxUnlockLevel("I") >= 3) {
            FreeTime.doExtraAction("shot_ad", Const.PRESSURE_MODE);
        }
    }

    public enum State {
        Running,
        GameOver,
        GameWin,
        GameCleared
    }


    /**
     * 球的种类消除确认：当前球和下一个球的种类；如果目标球种类中没有，重新挑选球的种类。
     */
    private void updateBubbleColor() {
        // Runs after a pop, when a color may have vanished from the board; each queued color
        // missing from the remaining targets is replaced by a fresh pick.
        boolean curBubbleTypeIsContain = false ;
        char c = curBubble.color;
        char n;
        // An empty list is returned from early because getNextRandomColor cannot pick from it.
        if (targetBubbleList == null || targetBubbleList.size() == 0) {
            return;
        }
        for (Bubble b :targetBubbleList){
            if(b.color == c){
                curBubbleTypeIsContain = true;
                break;
            }
        }
        if(!curBubbleTypeIsContain){
            curBubble.color = getNextRandomColor();
        }
        boolean nextBubbleTypeIsContain = false ;
        n = nextBubble.color;
        for (Bubble b :targetBubbleList){
            if(b.color == n){
                nextBubbleTypeIsContain = true;
                break;
            }
        }
        if(!nextBubbleTypeIsContain){
            nextBubble.color = getNextRandomColor();
        }
    }
}
