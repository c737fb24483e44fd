/*
 * Runs one level of the bubble shooter: a 14-row by 9-column board loaded from LevelManager, a
 * fired bubble moved each frame, same-color matches and special effects removing bubbles,
 * unattached bubbles dropping, scoring, win and loss, and a periodic push-down of the board with a
 * fresh top row. The constructor places the shooter bubbles and calls initLevel, which fills
 * targetBubbleList from the grid before initWorld resets the counters. updateShoot turns curBubble
 * into movingBubble, and update moves it with moving until it lands. On landing, update resolves
 * the match, the effects, the falling bubbles, the score, the end state and the compression, then
 * clears movingBubble so another shot is allowed. bubbleGrid, targetBubbleList, lastLineMode and
 * the static level settings written by initWorld are shared by all of these steps.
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
import java.util.Random;

public class WorldII
{

    
    /**
     * Divides the per-frame gravity in fall and jump, so larger values give slower arcs; at 1 each
     * frame takes deltaTime*20 off moveY.
     */
    public static float RATE = 1f;
    
    /**
     * Static, but overwritten per level in initWorld; update compares totalFallAndJumpBubbleCount
     * with it for both the win and the loss checks.
     */
    public static int NEED_BUBBLE = 0;
    /**
     * Chance and range used by setNextRandomColorAndEffect when it picks an effect for the preview
     * bubble.
     */
    public static int EFFECT_PERCENT = 0;
    public static int EFFECT_NUM = 0;
    
    /**
     * The two values of lastLineMode, which selects the row stagger; it is flipped with 1 - mode,
     * so it stays 0 or 1.
     */
    public static int SINGLE_MODE = 0;
    public static int DOUBLE_MODE = 1;
    
    public enum State
    {
        Running, GameOver, GameWin,GameCleared
    }

    /**
     * Indexed [row][column] as bubbleGrid[indexY][indexX]; row 0 is the top row that anchors
     * everything else.
     */
    Bubble[][] bubbleGrid;
    /**
     * Bubbles on the board plus the fired one; shot colors are drawn from it, and an empty list
     * means the board is cleared.
     */
    public List<Bubble> targetBubbleList;
    /**
     * Detached bubbles that are still animating; fall removes each one once it drops off screen.
     */
    public List<Bubble> fallBubbleList;
    public State state = State.Running; 
    public Bubble movingBubble;
    /**
     * jumpBubbleList holds the same-color group found for the current landing; allJumpBubbleList
     * keeps every popped bubble until jump finishes its animation.
     */
    public List<Bubble> jumpBubbleList = new ArrayList<Bubble>();
    public List<Bubble> allJumpBubbleList = new ArrayList<Bubble>();
    
    /**
     * Counts landed shots; when it reaches DOWN_LIMIT the board is pushed down one row. Shots that
     * trigger a row, bomb or flash effect take one off to cancel their own count.
     */
    private int bubbleDownCount = 0;
    private int DOWN_LIMIT = 8;
    /**
     * Vertical offset passed to Bubble's grid positioning and to the landing limit of 680 -
     * moveDown.
     */
    private float moveDown = 0;
    public boolean isFirstBubble = false;
    public int lastLineMode = SINGLE_MODE;
    
    /**
     * CUR_LEVEL_TOTAL_SCORE accumulates points; CUR_LEVEL_DISPLAY_SCORE climbs toward it for
     * display; CUR_LEVEL_SCORE receives the total before the time bonus when the level is won.
     */
    public int CUR_LEVEL_SCORE = 0;
    public int CUR_LEVEL_TOTAL_SCORE = 0;
    public float CUR_LEVEL_DISPLAY_SCORE = 0;
    
    /**
     * Raised to the display score whenever that score passes it, starting from the stored level
     * score.
     */
    float MAX_SCORE = 0;
    /**
     * Start time in milliseconds; the win branch turns the difference from
     * System.currentTimeMillis into whole seconds.
     */
    public long beginTime = 0;
    /**
     * Time bonus for the level, reduced by elapsed seconds at the win and floored at 0.
     */
    public int GAME_TIME_SCORE = 0;
    
    /**
     * Score pop-ups, each created at the landing point of the shot that earned it.
     */
    List<PopInfo> popInfoList = new ArrayList<PopInfo>();
    /**
     * Removed bubbles, weighted by the score multiplier; it starts at 1, so with NEED_BUBBLE 50
     * the level is won after 49 more.
     */
    public int totalFallAndJumpBubbleCount = 1;
    
    /**
     * Makes the 1000-point all-cleared bonus pay out only once per level.
     */
    private boolean isFirstAllCleared = true;
    
    /**
     * Raw map from a color to the effect already placed on a bubble of that color; while an entry
     * exists no second effect is given to that color, and entries are dropped when such a bubble
     * leaves the board.
     */
    private Map effectBubbleMap = new HashMap();
    /**
     * Effect of a popped bubble in the current update, ' ' for none; reset at the end of every
     * update so an effect applies to one landing only.
     */
    private char curEffect = ' ';
    private Bubble curEffectBubble;
    
    /**
     * launcher.rotation is set when aiming; compressor is reset in initLevel; curBubble is the
     * loaded shot and nextBubble the preview.
     */
    Launcher launcher = new Launcher();
    Compressor compressor = new Compressor();
    public Bubble curBubble = new Bubble();
    public Bubble nextBubble;

    /**
     * Number of levels in the current grade, used to decide whether winning unlocks the next
     * level.
     */
    private int curGradeTotalLevel ;
    /**
     * nextBubble must exist before initLevel runs, because initWorld assigns colors to both
     * shooter bubbles.
     */
    public WorldII()
    {
        // first bubble
        curBubble.x = 210;
        curBubble.y = 30; 

        nextBubble = new Bubble();
        nextBubble.x = 150;
        nextBubble.y = 9;
        
        curGradeTotalLevel = FreeTime.Config.getGradeTotalLevel(LevelManager.getInstance().getCurrentGrade());
        
        initLevel();
    }
    
    /**
     * Uses the level's grid array as the live board and mutates it in place; targetBubbleList is
     * built before initWorld because getNextRandomColor draws colors from it.
     */
    public void initLevel(){
        moveDown = 0;
        bubbleDownCount = 0;
        compressor.init();
        
        bubbleGrid = LevelManager.getInstance().getCurrentLevelBubbleGridMap();
        targetBubbleList = new ArrayList<Bubble>();
        for(int i=0; i<14; i++) {
            for(int j=0; j<9; j++) {
                Bubble bubble = bubbleGrid[i][j];
                if(bubble != null) {
                    targetBubbleList.add(bubble);
                }
            }
        }
        initWorld();
    }

    /**
     * Gives both shooter bubbles a color taken from bubbles still on the board and no effect, then
     * loads this level's limits, scores and counters from LevelManager.
     */
    private void initWorld(){
        allJumpBubbleList = new ArrayList<Bubble>(); 
        fallBubbleList = new ArrayList<Bubble>();
        curBubble.color = getNextRandomColor();
        curBubble.effect = '0';
        nextBubble.color = getNextRandomColor();
        nextBubble.effect = '0';
        
        isFirstBubble = true;   
        lastLineMode = SINGLE_MODE;
        
        DOWN_LIMIT = LevelManager.getInstance().getCurrentLevelCompressDown();
        NEED_BUBBLE = LevelManager.getInstance().getCurrentLevelNeedBubble();
        EFFECT_PERCENT = LevelManager.getInstance().getCurrentLevelEffectPercent();
        EFFECT_NUM = LevelManager.getInstance().getCurrentLevelEffectNum();
        
        CUR_LEVEL_SCORE = 0;
        CUR_LEVEL_TOTAL_SCORE = 0;
        CUR_LEVEL_DISPLAY_SCORE = 0;
        MAX_SCORE = LevelManager.getInstance().getGradeIILevelScore();
        GAME_TIME_SCORE = LevelManager.getInstance().getCurrentLevelTimeScore();
        
        totalFallAndJumpBubbleCount = 1;
        
        isFirstAllCleared = true;
        
        effectBubbleMap = new HashMap();
        
    }
    /**
     * Per frame: advances the shot; if it lands, pops matches, applies effects, drops detached
     * bubbles, scores and checks the limits; then animates falling and popped bubbles, checks the
     * win and eases the displayed score.
     */
    public void update(float deltaTime){

        // Per-landing counts feeding the score formula; score balls are counted apart because they
        // earn more.
        int fallCount = 0;
        int fallScoreBallCount = 0;
        int jumpCount = 0;
        int jumpScoreBallCount = 0;
        // Runs only while a shot is in flight; movingBubble is cleared after the landing, which
        // reopens updateShoot.
        if(movingBubble!=null && !movingBubble.isFix && movingBubble.isMoving){
            moving(deltaTime);
            
            // A non-null cell means the shot has entered an occupied slot, so it is put back into
            // the last free cell recorded by moving.
            Bubble tBubble = bubbleGrid[movingBubble.indexY][movingBubble.indexX];
            List<Bubble> neighborBubbleList = movingBubble.getNeighborBubbles(bubbleGrid,lastLineMode);
        
            // Lands on an occupied cell, a touching neighbor, or passing the top limit of 680 -
            // moveDown.
            if(tBubble!=null || movingBubble.checkCollision(neighborBubbleList) || movingBubble.y > 680.0-moveDown) {
                if(tBubble != null){
                    movingBubble.indexX = movingBubble.lastIndexX;
                    movingBubble.indexY = movingBubble.lastIndexY;
                }
                 
                movingBubble.isFix = true;
                movingBubble.isMoving = false;

                // Snaps the bubble onto the center of its cell before it is written into the grid.
                movingBubble.moveToTargetGrid(moveDown ,lastLineMode);
                bubbleGrid[movingBubble.indexY][movingBubble.indexX] = movingBubble;
            
                // The flood fill starts from the landed bubble, marked checked first so the search
                // never adds it twice.
                jumpBubbleList = new ArrayList<Bubble>();
                movingBubble.isCheckJump = true;
                checkSameColorBubbleList(movingBubble); 
            
                // The group includes the shot itself, so a red shot touching two connected reds
                // pops three.
                if(jumpBubbleList.size() >= 3) {
                    movingBubble.isReleased = true;
                    Bubble jumpBubble;
                    for(int i=0; i<jumpBubbleList.size(); i++) {
                        jumpBubble = jumpBubbleList.get(i);
                        allJumpBubbleList.add(jumpBubble);
                        targetBubbleList.remove(jumpBubble);
                        // When several effect bubbles pop together, the last one in the list sets
                        // curEffect and curEffectBubble.
                        if(jumpBubble.effect!='0'){
                            curEffect = jumpBubble.effect;
                            effectBubbleMap.remove(jumpBubble.color);
                            curEffectBubble = jumpBubble;
                        }
                        // Cleared from the grid at once so the effect scans and the attachment
                        // check below no longer see it.
                        bubbleGrid[jumpBubble.indexY][jumpBubble.indexX] = null;
                        //统计跳起来的球中得分球的数量
                        if(jumpBubble.isScoreBall){
                            jumpScoreBallCount ++;
                        }
                    }
                    
                    // Starts from the group size; the effect branches add their extra removals on
                    // top.
                    jumpCount = jumpBubbleList.size();
        
                   
                    // Row 0 is popped and every other row moves up one, each row emptied as it
                    // moves, so row 13 ends empty. Flipping lastLineMode keeps the staggered layout
                    // right after the shift.
                    if(Const.EFFECT_UP==curEffect){
                        // 消除第一行并把其余各行上移一行
                        for(int i=0; i<14; i++) {
                            for(int j=0; j<9; j++) {
                                Bubble bubble = bubbleGrid[i][j];
                            
                                // Row 0 is removed and counted like popped bubbles, including
                                // score balls.
                                if(i==0){
                                    if(bubble != null) {
                                        jumpCount ++;
                                        allJumpBubbleList.add(bubble);
                                        targetBubbleList.remove(bubble);
                                        bubbleGrid[bubble.indexY][bubble.indexX] = null;
                                        if(bubble.effect!='0'){
                                            effectBubbleMap.remove(bubble.color);
                                        }
                                        if(bubble.isScoreBall){
                                            jumpScoreBallCount ++;
                                        }
                                    }
                                }else{
                                    // Rows are walked in ascending order, so row i-1 is already
                                    // emptied or moved when row i is copied into it.
                                    bubbleGrid[i-1][j] = bubble;
                                    bubbleGrid[i][j] = null;
                                    if(bubble != null){
                                        bubble.moveUp();
                                        bubble.indexY -= 1;
                                    }
                                }
                            }
                        }
                        // Taking one off bubbleDownCount cancels the increment every landing gets
                        // below, so an effect shot does not bring the next push-down closer.
                        lastLineMode = 1-lastLineMode;
                        bubbleDownCount--;
                        Assets.starEffect.start();
                        Assets.starEffect.setDuration(Assets.BOMB_EFFECT_TIME);
                        Assets.starEffect
                        .setPosition(240,700);
                        AudioManager.playEffect();
                        
                    }else if(Const.EFFECT_BOMB==curEffect){
                        // 消除所有被消除球的相邻球
                        for(int i=0; i<jumpBubbleList.size(); i++) {
                            // Every occupied neighbor of each popped bubble is removed, whatever
                            // its color.
                            Bubble b = jumpBubbleList.get(i);
                            List<Bubble> nList = b.getNeighborBubbles(bubbleGrid,lastLineMode);

                            for(int j=0; j<nList.size(); j++) {
                                Bubble nb = nList.get(j);
                                if(nb != null){
                                    jumpCount++;
                                    allJumpBubbleList.add(nb);
                                    targetBubbleList.remove(nb);
                                    bubbleGrid[nb.indexY][nb.indexX] = null;
                                    if(nb.effect!='0'){
                                        effectBubbleMap.remove(nb.color);
                                    }
                                    if(nb.isScoreBall){
                                        jumpScoreBallCount ++;
                                    }
                                }
                            }
                        }
                        bubbleDownCount--;
                        Assets.fireEffect.start();
                        Assets.fireEffect.setDuration(Assets.FIRE_EFFECT_TIME);
                        // The fire animation starts at the effect bubble's own position.
                        Assets.fireEffect.setPosition(curEffectBubble.x,curEffectBubble.y);
                        AudioManager.playEffect();
                        
                    }else if (Const.EFFECT_DOUBLE!=curEffect && Const.EFFECT_TRIPLE!=curEffect){
                        
                        // A pop with no effect bubble has curEffect ' ' and ends in the splash
                        // sound.
                        if(Const.EFFECT_FLASH== curEffect){
                            // 消除所有同色的球
                            for(int i=0; i<14; i++) {
                                for(int j=0; j<9; j++) {
                                    Bubble bubble = bubbleGrid[i][j];
                                    // Removes every bubble on the board whose color matches the
                                    // popped effect bubble.
                                    if(bubble != null && bubble.color == curEffectBubble.color) {
                                            jumpCount ++;
                                            allJumpBubbleList.add(bubble);
                                            targetBubbleList.remove(bubble);
                                            bubbleGrid[bubble.indexY][bubble.indexX] = null;
                                            if(bubble.effect!='0'){
                                                effectBubbleMap.remove(bubble.color);
                                            }
                                            if(bubble.isScoreBall){
                                            jumpScoreBallCount ++;
                                        }
                                    }
                                }
                            }
        
                            bubbleDownCount--;
                            Assets.starEffect.start();
                            Assets.starEffect.setDuration(Assets.BOMB_EFFECT_TIME);
                            Assets.starEffect.setPosition(curEffectBubble.x,curEffectBubble.y);
                            AudioManager.playEffect();
                        }else{
                            AudioManager.playSplash();
                        }
                    
                    }else{
                        AudioManager.playScore();
                    }
            
                } else {
                    // No pop: the shot just stays on the board.
                    AudioManager.playBubble();
                }
                
                // Marks isNode on every bubble connected to row 0; anything left unmarked is
                // detached.
                checkBubbleNodeFromRoot();
        
                // Detached bubbles move to fallBubbleList; both flags are cleared on every
                // remaining bubble so the next landing's searches start fresh.
                for(int i=0; i<14; i++) {
                    for(int j=0; j<9; j++) {
                        Bubble bubble = bubbleGrid[i][j];
                        if(bubble != null) {
                            if(!bubble.isNode){
                                targetBubbleList.remove(bubble);
                                bubbleGrid[i][j] = null;

                                fallBubbleList.add(bubble);
                                
                                if(bubble.effect!='0'){
                                    effectBubbleMap.remove(bubble.color);
                                }
                                
                                fallCount++;
                                
                                if(bubble.isScoreBall){
                                    fallScoreBallCount ++;
                                }
                            }
                            bubble.isCheckJump = false;
                            bubble.isNode = false;
                        }
                    }
                }
        
                // The multiplier scales the points and the bubble count; ext is shown in the
                // pop-up.
                String ext = "";
                int multiple = 1;
                if(Const.EFFECT_DOUBLE==curEffect){
                    ext = "x2!";
                    multiple = 2;
                }else if(Const.EFFECT_TRIPLE==curEffect){
                    ext = "x3!";
                    multiple = 3;
                }
                
                // Points are given only when a group popped.
                if(jumpCount >= 3) {
                
                    
                    // Score ball k costs k*(k+5), others 3 each; fallen score balls f give
                    // (f+2)*f, others 2 each. Example: 4 popped with 1 score ball is 6+9 = 15,
                    // plus 2 plain fallen is 4, so 19.
                    int score = jumpScoreBallCount * (jumpScoreBallCount +5);
                    score += (jumpCount - jumpScoreBallCount)*3;
                    
                    score += (fallScoreBallCount+2) * fallScoreBallCount;
                    score += (fallCount - fallScoreBallCount)*2;
                    
                    
                    // Clearing the board adds a flat 1000 once and skips the multiplier; otherwise
                    // the pop-up shows the points before multiplying.
                    if(targetBubbleList.size() == 0 && isFirstAllCleared){
                        isFirstAllCleared = false;
                        popInfoList.add(new PopInfo("+1000!!!All Cleared!!!+",movingBubble.x, movingBubble.y));
                        score += 1000;
                        
                        
                    }else{
                        popInfoList.add(new PopInfo("+" + score +ext, movingBubble.x,movingBubble.y));
                        score *= multiple;
                        
                    }
                    CUR_LEVEL_TOTAL_SCORE += score;
                    // For example a triple shot with 3 popped and 1 fallen adds (3+1)*3 = 12.
                    totalFallAndJumpBubbleCount += (jumpCount+fallCount)*multiple;
                } 
        
                // A shot that stays on the board below y 140, near the shooter, ends the game
                // unless the needed count is already reached.
                if(movingBubble.y < 140 && !movingBubble.isReleased){
                    if(totalFallAndJumpBubbleCount < NEED_BUBBLE){
                        state = State.GameOver;
                        AudioManager.playLose();
                    }
                }
            
                // Exact equality, then a reset to 0; the effect decrements can take the counter
                // below zero first.
                bubbleDownCount ++;
                if(bubbleDownCount == DOWN_LIMIT) {
                    bubbleDownCount = 0;
                    compressorMoveDown();
                }
                
                if(state == State.GameOver){
                    showSpotAd();
                }
                // Clearing the shot lets updateShoot fire again.
                movingBubble = null;
            }
        }
    
        // Both loops run backwards because fall and jump may remove the current element from their
        // list.
        for(int i=fallBubbleList.size()-1; i>=0; i--) {
            fall(fallBubbleList.get(i), deltaTime);      
        }
    
        for(int i=allJumpBubbleList.size()-1; i>=0; i--) {
            jump(allJumpBubbleList.get(i), deltaTime);
        }

        // Checked every frame; the state test makes the win run once. The next level is unlocked
        // only inside the current grade.
        if(this.totalFallAndJumpBubbleCount >= NEED_BUBBLE && state != State.GameWin) {
        
            // The cast applies to the millisecond difference before dividing: 95,000 ms gives 95
            // s, so a time score of 300 becomes 205 and is added.
            int gameTime = (int)(System.currentTimeMillis()-beginTime)/1000;
            GAME_TIME_SCORE -= gameTime;
            CUR_LEVEL_SCORE = CUR_LEVEL_TOTAL_SCORE;
            if(GAME_TIME_SCORE>0){
                CUR_LEVEL_TOTAL_SCORE += GAME_TIME_SCORE;
            }else{
                GAME_TIME_SCORE = 0;
            }
            
            LevelManager.getInstance().updateGradeIILevelScore(CUR_LEVEL_TOTAL_SCORE);
            state = State.GameWin;
            AudioManager.playWin();
            showSpotAd();

            // 更新关卡级别
            if (LevelManager.getInstance().getCurrentLevel() + 1 <= curGradeTotalLevel) {
                FreeTime.Config.updateGradeAndLevel(
                        LevelManager.getInstance().getCurrentGrade(),
                        LevelManager.getInstance().getCurrentLevel() + 1);
            }
        }
        
        // Climbs 30 points per second, 0.48 at a deltaTime of 0.016, and snaps to the total once
        // it catches up.
        if(CUR_LEVEL_DISPLAY_SCORE < CUR_LEVEL_TOTAL_SCORE){
            CUR_LEVEL_DISPLAY_SCORE += deltaTime*30;
        }else{
            CUR_LEVEL_DISPLAY_SCORE = CUR_LEVEL_TOTAL_SCORE;
        }
        
        if(CUR_LEVEL_DISPLAY_SCORE > MAX_SCORE){
            MAX_SCORE = CUR_LEVEL_DISPLAY_SCORE;
        }
        
        curEffect = ' ';
        curEffectBubble = null;
    }
    
    /**
     * Moves the shot by its direction times Bubble.SPEED and deltaTime, reflects moveX at the side
     * walls x 24 and 408, and records the previous cell before computing the new one.
     */
    public void moving(float deltaTime){
        movingBubble.x += (movingBubble.moveX * Bubble.SPEED * deltaTime);
        movingBubble.y += (movingBubble.moveY * Bubble.SPEED * deltaTime);
      
        if(movingBubble.x < 24) {
            movingBubble.moveX = -movingBubble.moveX;
            movingBubble.x = 24;
            AudioManager.playBounce();
        } else if(movingBubble.x > 408) {
            movingBubble.moveX = -movingBubble.moveX;
            movingBubble.x = 408;
            AudioManager.playBounce();
        }
        
        movingBubble.lastIndexX = movingBubble.indexX;
        movingBubble.lastIndexY = movingBubble.indexY;
  
        movingBubble.updateCurIndexXY(moveDown,lastLineMode); 
    }
    
    /**
     * Taps at y 140 or below are ignored, and only one shot flies at a time. The shot copies
     * curBubble and joins targetBubbleList, then the preview moves into curBubble and a new
     * preview is drawn.
     */
    public void updateShoot(int x ,int y){
        
        if(y <=140 || movingBubble!=null) {
            return;
        }
        
        movingBubble = new Bubble();
        movingBubble.x = curBubble.x;
        movingBubble.y = curBubble.y;
        movingBubble.color = curBubble.color;
        movingBubble.effect = curBubble.effect;
      
        targetBubbleList.add(movingBubble);
        
        // Offsets are from the bubble's center, its position plus 24.
        int xWidth = x - (int)(curBubble.x+24);
        int yWidth = y - (int)(curBubble.y+24);
        // Angle from vertical in degrees, asin(x / distance): xWidth 100 and yWidth 100 give 45.
        launcher.rotation = (float) ((Math.asin(xWidth/Math.sqrt(xWidth*xWidth+yWidth*yWidth)) / Math.PI) * 180);
        
        movingBubble.updateMoveXY(xWidth, yWidth);
                
        movingBubble.isMoving = true;
        curBubble.color = nextBubble.color;
        curBubble.effect = nextBubble.effect;
        setNextRandomColorAndEffect(nextBubble);

        
    }
    
    /**
     * Color of a random bubble still in play; an empty list makes nextInt(0) throw
     * IllegalArgumentException, which falls back to RandomUtils.getRandomColor.
     */
    private char getNextRandomColor(){
        long rand = System.currentTimeMillis() + RandomUtils.getRandomInt();
        Random random = new Random(rand);
        char color;
        try{
            color = targetBubbleList.get(random.nextInt(targetBubbleList.size())).getColor();
        }catch(Exception e){
            color = RandomUtils.getRandomColor();
        }
        return color;
    }

    /**
     * Picks the color of a random bubble in play, then, only if that color has no effect
     * outstanding, gives the bubble an effect with EFFECT_PERCENT chance and records it in
     * effectBubbleMap.
     */
    private void setNextRandomColorAndEffect(Bubble bubble){
        long rand = System.currentTimeMillis() + RandomUtils.getRandomInt();
        Random random = new Random(rand);
        char color = targetBubbleList.get(random.nextInt(targetBubbleList.size())).getColor();
        bubble.color = color;
        bubble.effect = '0';
        
        Object obj = effectBubbleMap.get(color);
        if(obj==null){
            if(RandomUtils.getPercentBoolean(EFFECT_PERCENT,true)){
                char effect = Const.EFFECT_ARRAY[RandomUtils.getPercentInt(EFFECT_NUM)];
                bubble.effect = effect ;
                effectBubbleMap.put(color, effect);
            }
        }
    }
    
    /**
     * Picks from the first num entries of Const.COLOR_ARRAY; num must be positive for nextInt.
     */
    private char getNextRandomColorByNum(int num) {
        long rand = System.currentTimeMillis() + RandomUtils.getRandomInt();
        Random random = new Random(rand);
        int randomInt = random.nextInt(num);
        char color = Const.COLOR_ARRAY[randomInt];
        return color;
    }
    
    /**
     * Recursive depth-first search over same-color neighbors. isCheckJump stops revisits, and
     * neighbors of other colors are marked too but not expanded; update clears the marks after the
     * landing.
     */
    private void checkSameColorBubbleList(Bubble bubble){
    
        jumpBubbleList.add(bubble); 

        Bubble neighborBubble;
        
        List<Bubble> neighbourBubbleList = bubble.getNeighborBubbles(bubbleGrid,lastLineMode);

        for(int i=0; i<neighbourBubbleList.size(); i++) {
            neighborBubble = neighbourBubbleList.get(i);
            if(neighborBubble != null && !neighborBubble.isCheckJump) {
                neighborBubble.isCheckJump = true;
                if(neighborBubble.getColor() == bubble.getColor()) {
                    checkSameColorBubbleList(neighborBubble);
                }
            }
        }
    }
    
    /**
     * On the first call a fixed bubble gets a random downward start speed; gravity then adds
     * deltaTime*20/RATE each frame, and the bubble is dropped from the list once y reaches -48.
     */
    private void fall(Bubble bubble,float deltaTime){
    
        if(bubble.isFix){
            bubble.moveY = (float) (-300*0.4f*deltaTime*(0.4 + Math.random()));
            bubble.isFix = false;
        }
    
        float newFallSpeed = - deltaTime * 20 / RATE;
        bubble.moveY += newFallSpeed;
        bubble.y += bubble.moveY;
    
        if(bubble.y <= -48) {
            fallBubbleList.remove(bubble);
        }
    }
    
    /**
     * On the first call a popped bubble gets an upward start speed and a random signed drift rate;
     * the arc then falls under gravity and is dropped once y reaches -48.
     */
    private void jump(Bubble bubble,float deltaTime){
    
        if(bubble.isFix){
            bubble.moveX = 0;
            bubble.moveY = (float) (200*0.4f*deltaTime*(4 + Math.random()));
            bubble.randomRate =(float) (0.5+Math.random())*RandomUtils.getRandomePlusMinus();
            bubble.isFix = false;
        }
        
        bubble.moveX  = 40*deltaTime*bubble.randomRate;
        bubble.moveY -= 20 * deltaTime / RATE;
        bubble.y += bubble.moveY;
        bubble.x += bubble.moveX;
    
        if(bubble.y <= -48) {
            allJumpBubbleList.remove(bubble);
        }
    }

    /**
     * Every bubble in row 0 is a root of the attachment search.
     */
    private void checkBubbleNodeFromRoot(){
        for(int i=0; i<9; i++) {
            Bubble bubble = bubbleGrid[0][i];
            if(bubble != null) {
                bubble.isNode = true;
                checkBubbleNode(bubble);
            }
        }
    
    }
    
    /**
     * Depth-first spread of isNode to every reachable neighbor regardless of color.
     */
    private void checkBubbleNode(Bubble bubble){
        Bubble neighborBubble;
    
        List<Bubble> neighbourBubbleList = bubble.getNeighborBubbles(bubbleGrid,lastLineMode);

        for(int k=0; k<neighbourBubbleList.size(); k++) {
            neighborBubble = neighbourBubbleList.get(k);
            if(neighborBubble != null && !neighborBubble.isNode) {
                neighborBubble.isNode = true;
                checkBubbleNode(neighborBubble);
            }
        }

    }
    
    /**
     * Adds a new row 0 and moves every row down one. The layout flips first, so the new row uses
     * the other stagger: in mode 1 it starts at column 1 and is shifted 24 pixels left. Bubbles in
     * row 13 are moved but not copied into the new grid. The first bubble pushed below y = 140
     * ends the game, once.
     */
    private void compressorMoveDown(){
        // The stagger flips before the new row is built, so its positions use the new mode.
        lastLineMode = 1-lastLineMode;
        Bubble[][] tBubbleGrid = new Bubble[14][9];
        for(int i=lastLineMode; i<9; i++) {
            Bubble bubble = new Bubble();
            // Mode 0, column 0 gives x 24; mode 1, column 1 gives 48 + 24 - 24 = 48.
            bubble.x = 48 * i + 24 - 24*lastLineMode;
            bubble.y = 680;
            // The color count comes from the level; every new bubble is fixed and a score ball.
            bubble.color = getNextRandomColorByNum(LevelManager.getInstance().getCurrentLevelRandomColor());
            bubble.indexX = i;
            bubble.indexY = 0;
     
            bubble.isFix = true;
            bubble.isScoreBall = true;
            tBubbleGrid[0][i] = bubble;
            targetBubbleList.add(bubble);
        }
      
        for(int i=0; i<14; i++) {
            for(int j=0; j<9; j++) {
                Bubble bubble = bubbleGrid[i][j];
                if(bubble != null) {
                    bubble.moveDown();
                    bubble.indexY += 1;
                    // Bubbles from row 13 are moved and checked but have no row 14 to go to, so
                    // they leave the grid.
                    if(i<14 -1){
                        tBubbleGrid[i+1][j] = bubble;
                    }
                    if(bubble.y < 140 && state != State.GameOver){
                        state = State.GameOver;
                        AudioManager.playLose();
                    }
                }
            }  
        }
        
        // The old array is replaced, so any other reference to it no longer sees the board.
        bubbleGrid = tBubbleGrid;

        AudioManager.playDown();
    } 
    
    /**
     * Asks FreeTime to run its "shot_ad" action with the scoring mode; called on both win and
     * loss.
     */
    private void showSpotAd(){
        FreeTime.doExtraAction("shot_ad",Const.SCORING_MODE);
    }
}
