/*
 * Draws one frame of a WorldIII state through the Game's shared SpriteBatch. It draws an opaque
 * background, then the launcher, the compressor, the bubbles with their effect icons, an
 * end-of-game panel, a progress bar measured from the previous target, the level and score text,
 * pop infos, and two particle effects. render runs its own begin and end calls, so the batch must
 * not already be begun. The world is only read, apart from draining world.popInfoList into this
 * renderer's list. The shared Assets font ends each frame white at scale 0.8.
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

public class WorldRendererIII {

    /**
     * Pop infos taken over from the world, kept across frames until each reports done.
     */
    private List<PopInfo> popInfoList = new ArrayList<PopInfo>();

    /**
     * Collects finished entries during iteration so they can be removed once the loop ends.
     */
    private List<PopInfo> removePopInfoList = new ArrayList<PopInfo>();

    private WorldIII world;
    private SpriteBatch batcher;

    /**
     * Only the world and the batch are kept; game is used only to fetch its SpriteBatch.
     */
    public WorldRendererIII(Game game, WorldIII world) {
        this.world = world;

        batcher = game.getSpriteBatch();
    }

    public void render(float deltaTime) {
        // The opaque background gets its own batch with blending off; everything after it is drawn
        // with blending.
        batcher.disableBlending();
        batcher.begin();
        batcher.draw(gameBg, 0, 0);
        batcher.end();
        batcher.enableBlending();
        batcher.begin();
        // The launcher turns about (50, 50) of its 130 by 130 area, and the negated angle makes a
        // positive rotation turn clockwise.
        batcher.draw(launcher, Launcher.X, Launcher.Y, 50, 50, 130, 130, 1, 1, -world.launcher.rotation);

        batcher.draw(compressor, 15, world.compressor.y, 450, 280);
        // Draw order sets the layering: falling bubbles are drawn last and so appear on top.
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
        // GameOver is the only end state given a panel here: it shows the gameWin image with the
        // final total and the level reached, and no loss image.
        if (world.state == WorldIII.State.GameOver) {
            batcher.draw(gameWin, 30, 180);

            if (FreeTime.isChinese) {
                // In this branch the total is drawn at scale 1.2 and the level at 1.8; the English
                // branch uses 1.2 for both. Both branches then set the scale to 0.8.
                font.setScale(1.2f);
                batcher.draw(sumScoreWord, 175, 440);
                font.draw(batcher, "" + world.CUR_LEVEL_TOTAL_SCORE, 315, 470);

                font.setScale(1.8f);
                batcher.draw(totalLevelWord, 100, 370);
                font.draw(batcher, "" + LevelManager.getInstance().getCurrentLevel(), 315, 410);
                font.setScale(0.8f);
            } else {
                font.setScale(1.2f);
                font.draw(batcher, "Total Score: " + world.CUR_LEVEL_TOTAL_SCORE, 120, 480);
                font.draw(batcher, "Bubble Level: " + LevelManager.getInstance().getCurrentLevel(), 90, 410);
                font.setScale(0.8f);
            }
        }


        batcher.draw(scoreLine, 0, 77);
        // progress bar: red segments 10px apart, filled by the share of bubbles cleared since the last level
        int lineCount = (world.totalFallAndJumpBubbleCount - world.LAST_NEED_BUBBLE) * 600 / (world.NEED_BUBBLE - world.LAST_NEED_BUBBLE) / 10;
        // For 30 segments the top is 390, so segments are drawn from y 100 to 390. A count below
        // LAST_NEED_BUBBLE gives a negative lineCount, so no segment is drawn.
        int scoreRedLineY = lineCount * 10 + 90;
        for (int i = 100; i <= scoreRedLineY; i += 10) {
            // The 690 cap limits the bar to 60 segments, the count reached when the cleared total
            // equals NEED_BUBBLE.
            if (i <= 690) batcher.draw(scoreRedLine, 0, i);
        }

        if (FreeTime.isChinese) {
            batcher.draw(curLevelWord, 20, 75);
            font.draw(batcher, "" + LevelManager.getInstance().getCurrentLevel(), 95, 95);

            batcher.draw(curScoreWord, 20, 50);
            // The display score is cast to int, dropping any fraction.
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

        // The particle effects are drawn over everything else and advance by deltaTime each frame.
        starEffect.draw(batcher, deltaTime);
        fireEffect.draw(batcher, deltaTime);
        batcher.end();
    }

    /**
     * Draws the color texture for letters 'a' to 'h', then any listed effect icon at the same
     * position. Unknown letters or effects draw nothing for that layer, and the two checks are
     * independent of each other.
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
     * Drains the world's new entries so each is added once, draws those still running, and removes
     * the ones found done without drawing them that frame.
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
