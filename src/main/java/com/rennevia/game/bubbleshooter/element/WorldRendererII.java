/*
 * Draws one frame of a WorldII state through the Game's shared SpriteBatch. It draws an opaque
 * background, then the launcher, the compressor, the bubbles with their effect icons, a win or
 * loss panel, a vertical progress bar, the level and score text, pop infos, and the star and fire
 * particle effects. render runs its own begin and end calls, so the batch must not already be
 * begun. It mostly reads the world, but it writes 500 into world.NEED_BUBBLE when that is zero and
 * drains world.popInfoList into its own list. The shared Assets font ends each frame white at
 * scale 0.8.
 */
package com.rennevia.game.bubbleshooter.element;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.rennevia.game.bubbleshooter.Const;
import com.rennevia.game.bubbleshooter.PopInfo;
import com.melnolia.lib.base.FreeTime;
import com.melnolia.lib.base.Game;

import java.util.ArrayList;
import java.util.List;

import static com.rennevia.game.bubbleshooter.Assets.*;

public class WorldRendererII {

    /**
     * Pop infos taken over from the world; each one stays here and is drawn every frame until
     * isDone returns true.
     */
    private List<PopInfo> popInfoList = new ArrayList<PopInfo>();

    /**
     * Scratch list for finished entries, so they can be removed after iteration rather than during
     * it.
     */
    private List<PopInfo> removePopInfoList = new ArrayList<PopInfo>();

    private WorldII world;
    private Game game;
    private SpriteBatch batcher;

    public WorldRendererII(Game game, WorldII world) {
        this.world = world;
        this.game = game;

        batcher = game.getSpriteBatch();
    }

    public void render(float deltaTime) {
        // The opaque background is drawn with blending off in its own batch; all later sprites
        // need blending.
        batcher.disableBlending();
        batcher.begin();
        batcher.draw(gameBg, 0, 0);
        batcher.end();
        batcher.enableBlending();
        batcher.begin();
        // The 130 by 130 launcher turns about (50, 50), and the negated angle makes a positive
        // world rotation turn clockwise on screen.
        batcher.draw(launcher, Launcher.X, Launcher.Y, 50, 50, 130, 130, 1, 1, -world.launcher.rotation);

        batcher.draw(compressor, 15, world.compressor.y, 450, 280);
        // Later draws appear on top, so falling bubbles cover jumping ones, and jumping ones cover
        // the grid and the launcher bubbles.
        drawBubble(world.nextBubble);
        drawBubble(world.curBubble);

        for (Bubble b : world.targetBubbleList) {
            drawBubble(b);
        }

        for (Bubble jb : world.allJumpBubbleList) {
            drawBubble(jb);
        }
        for (Bubble fb : world.fallBubbleList) {
            drawBubble(fb);
        }

        font.setColor(0, 0, 1, 1);
        if (world.state == WorldII.State.GameWin) {
            batcher.draw(gameWin, 30, 180);

            if (FreeTime.isChinese) {
                batcher.draw(bubbleScoreWord, 140, 455);
                font.draw(batcher, "" + world.CUR_LEVEL_SCORE, 260, 480);

                batcher.draw(timeScoreWord, 140, 425);
                font.draw(batcher, "" + world.GAME_TIME_SCORE, 260, 450);

                batcher.draw(sumScoreWord, 110, 375);
                // The total is drawn at scale 1.2, then the font is set to 0.8 for the text that
                // follows.
                font.setScale(1.2f);
                font.draw(batcher, "" + world.CUR_LEVEL_TOTAL_SCORE, 250, 410);
                font.setScale(0.8f);
            } else {
                font.draw(batcher, "Bubble Score: " + world.CUR_LEVEL_SCORE, 120, 480);
                font.draw(batcher, "Time    Score: " + world.GAME_TIME_SCORE, 120, 450);
                font.setScale(1.2f);
                font.draw(batcher, "Total Score: " + world.CUR_LEVEL_TOTAL_SCORE, 80, 410);
                font.setScale(0.8f);
            }
        } else if (world.state == WorldII.State.GameOver) {
            batcher.draw(gameLoser, 95, 250);
        }


        batcher.draw(scoreLine, 0, 77);
        // Guards the division below against a zero target. The 500 is stored in the world, so it
        // stays in place for later frames and for other readers.
        if(world.NEED_BUBBLE == 0 ) world.NEED_BUBBLE = 500;
        // progress bar: red segments 10px apart, filled by the share of cleared bubbles
        int lineCount = world.totalFallAndJumpBubbleCount * 600 / world.NEED_BUBBLE / 10;
        // For 30 segments the top is 390, so segments are drawn at y = 100, 110, ..., 390; a full
        // count gives 60 segments and a top of 690.
        int scoreRedLineY = lineCount * 10 + 90;
        for (int i = 100; i <= scoreRedLineY; i+=10){
            // The 690 cap stops the bar at 60 segments once more than NEED_BUBBLE bubbles are
            // cleared; a lineCount of zero gives a top of 90, so no segment is drawn.
            if(i <= 690)    batcher.draw(scoreRedLine, 0, i);
        }

        if (FreeTime.isChinese) {
            batcher.draw(curLevelWord, 20, 75);
            font.draw(batcher, "" + LevelManager.getInstance().getCurrentLevel(), 95, 95);

            batcher.draw(curScoreWord, 20, 50);
            // The display score is cast to int before it is shown.
            font.draw(batcher, "" + (int) world.CUR_LEVEL_DISPLAY_SCORE, 95, 70);

            batcher.draw(maxScoreWord, 5, 25);
            font.draw(batcher, "" + (int) world.MAX_SCORE, 95, 45);
        } else {
            font.draw(batcher, "Level: " + LevelManager.getInstance().getCurrentLevel(), 17, 95);
            font.draw(batcher, "Score: " + (int) world.CUR_LEVEL_DISPLAY_SCORE, 10, 70);
            font.draw(batcher, "Best: " + (int) world.MAX_SCORE, 28, 45);
        }

        font.setColor(1, 1, 1, 1);
        displayPopInfo(deltaTime);

        // The particle effects are drawn last, over the pop infos, and get deltaTime so they
        // advance once per frame.
        starEffect.draw(batcher, deltaTime);
        fireEffect.draw(batcher, deltaTime);
        batcher.end();
    }

    /**
     * Draws the texture for color letter 'a' to 'h' at the bubble's position; an unknown letter
     * draws no bubble, but the effect icon below is still drawn.
     */
    private void drawBubble(Bubble bubble) {
        switch (bubble.color) {
            case 'a':
                batcher.draw(blackBubble, bubble.x, bubble.y);
                break;
            case 'b':
                batcher.draw(grayBubble, bubble.x, bubble.y);
                break;
            case 'c':
                batcher.draw(blueBubble, bubble.x, bubble.y);
                break;
            case 'd':
                batcher.draw(greenBubble, bubble.x, bubble.y);
                break;
            case 'e':
                batcher.draw(yellowBubble, bubble.x, bubble.y);
                break;
            case 'f':
                batcher.draw(purpleBubble, bubble.x, bubble.y);
                break;
            case 'g':
                batcher.draw(redBubble, bubble.x, bubble.y);
                break;
            case 'h':
                batcher.draw(brownBubble, bubble.x, bubble.y);
                break;
        }
        // The effect icon is drawn over the bubble at the same x and y; effect values not listed
        // here draw no icon.
        switch (bubble.effect) {
            case Const.EFFECT_DOUBLE:
                batcher.draw(effectDouble, bubble.x, bubble.y);
                break;
            case Const.EFFECT_TRIPLE:
                batcher.draw(effectTriple, bubble.x, bubble.y);
                break;
            case Const.EFFECT_UP:
                batcher.draw(effectUp, bubble.x, bubble.y);
                break;
            case Const.EFFECT_BOMB:
                batcher.draw(effectBomb, bubble.x, bubble.y);
                break;
            case Const.EFFECT_FLASH:
                batcher.draw(effectFlash, bubble.x, bubble.y);
                break;

        }
    }

    /**
     * Drains the world's new entries into this list, draws the ones still running, and drops any
     * found done without drawing them that frame.
     */
    private void displayPopInfo(float deltaTime) {
        popInfoList.addAll(world.popInfoList);
        world.popInfoList.clear();
        for (PopInfo pi : popInfoList) {
            if (pi.isDone()) {
                removePopInfoList.add(pi);
                continue;
            }
            pi.draw(batcher, deltaTime);
        }
        popInfoList.removeAll(removePopInfoList);
        removePopInfoList.clear();
    }
}
