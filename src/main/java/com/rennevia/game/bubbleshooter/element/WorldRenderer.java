/*
 * Draws one frame of a World state through the Game's shared SpriteBatch. It draws an opaque
 * background, then with blending on the launcher, the compressor, every bubble group, a win or
 * loss panel, the level and score text, and short-lived pop-up infos. render is the only public
 * entry and runs its own begin and end calls, so the batch must not already be begun when it is
 * called. The world is only read, except that world.popInfoList is drained into this renderer's
 * own list, which keeps each entry until it reports done.
 */
package com.rennevia.game.bubbleshooter.element;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.rennevia.game.bubbleshooter.PopInfo;
import com.melnolia.lib.base.FreeTime;
import com.melnolia.lib.base.Game;

import java.util.ArrayList;
import java.util.List;

import static com.rennevia.game.bubbleshooter.Assets.*;

public class WorldRenderer {

    /**
     * Pop infos taken over from the world; they are kept across frames so each one is drawn until
     * isDone returns true.
     */
    private List<PopInfo> popInfoList = new ArrayList<PopInfo>();

    /**
     * Scratch list reused every frame to collect finished entries, because they cannot be removed
     * from popInfoList while it is being iterated.
     */
    private List<PopInfo> removePopInfoList = new ArrayList<PopInfo>();

    private World world;
    private Game game;
    private SpriteBatch batcher;

    public WorldRenderer(Game game, World world) {
        this.world = world;
        this.game = game;

        batcher = game.getSpriteBatch();
    }

    public void render(float deltaTime) {
        // The background is opaque, so it is drawn in a batch of its own with blending off;
        // everything drawn after it needs blending for its transparent edges.
        batcher.disableBlending();
        batcher.begin();
        batcher.draw(gameBg, 0, 0);
        batcher.end();
        batcher.enableBlending();
        batcher.begin();
        // Rotates the 130 by 130 launcher about its point (50, 50); the angle is negated, so a
        // positive world rotation turns it clockwise on screen.
        batcher.draw(launcher, Launcher.X, Launcher.Y, 50, 50, 130, 130, 1, 1, -world.launcher.rotation);

        batcher.draw(compressor, 15, world.compressor.y, 450, 280);
        // The draw order sets the layering: falling bubbles appear over jumping ones, which appear
        // over the grid and the next and current bubbles.
        drawBubble(world.nextBubble);
        drawBubble(world.curBubble);

        for (Bubble b : world.targetBubbleList) {
            drawBubble(b);
        }

        for (Bubble jb : world.allJumpBubbleList) {
            drawBubble(jb);
        }
        for (Bubble fb : world.allFallBubbleList) {
            drawBubble(fb);
        }

        // The shared Assets font stays blue for all score text until it is set back to white just
        // before the pop infos are drawn.
        font.setColor(0, 0, 1, 1);
        if (world.state == World.State.GameWin) {
            batcher.draw(gameWin, 30, 180);

            if (FreeTime.isChinese) {
                batcher.draw(bubbleScoreWord, 140, 455);
                font.draw(batcher, "" + world.CUR_LEVEL_SCORE, 260, 480);

                batcher.draw(timeScoreWord, 140, 425);
                font.draw(batcher, "" + world.GAME_TIME_SCORE, 260, 450);

                batcher.draw(sumScoreWord, 110, 375);
                // The total is enlarged to 1.2, then the font is set to 0.8 for the text that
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
        } else if (world.state == World.State.GameOver) {
            batcher.draw(gameLoser, 95, 250);
        }

        if (FreeTime.isChinese) {
            batcher.draw(curLevelWord, 20, 75);
            font.draw(batcher, "" + LevelManager.getInstance().getCurrentLevel(), 95, 95);

            batcher.draw(curScoreWord, 20, 50);
            // The display score is cast to int, so any fraction is dropped before it is shown.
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

        batcher.end();
    }

    /**
     * Maps the color letters 'a' to 'h' to their textures and draws the bubble at its x and y; any
     * other letter draws nothing.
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
    }

    /**
     * Moves new entries out of the world and clears the world's list, so each entry is added only
     * once. Entries still running are drawn with deltaTime; an entry found done is not drawn that
     * frame and is removed after the loop.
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
