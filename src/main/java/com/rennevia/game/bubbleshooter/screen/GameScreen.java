/*
 * Drives a play session of the first grade on the base World and WorldRenderer, with the same
 * update order and touch-driven state flow as the grade-two screen. The constructor loads game
 * assets and reads the current grade's level count once from config. That count later decides
 * whether a win leads to another level or back to the grade menu.
 */
package com.rennevia.game.bubbleshooter.screen;

import com.rennevia.game.bubbleshooter.Assets;
import com.rennevia.game.bubbleshooter.element.LevelManager;
import com.rennevia.game.bubbleshooter.element.World;
import com.rennevia.game.bubbleshooter.element.WorldRenderer;
import com.melnolia.lib.base.FreeTime;
import com.melnolia.lib.base.Game;
import com.melnolia.lib.base.Screen;

public class GameScreen extends Screen {
    private World world;
    private WorldRenderer renderer;
    private int curGradeTotalLevel;

    public GameScreen(Game game) {
        super(game);
        Assets.loadGameScreen();
        world = new World();
        renderer = new WorldRenderer(game, world);
        curGradeTotalLevel = FreeTime.Config.getGradeTotalLevel(LevelManager.getInstance().getCurrentGrade());
    }

    @Override
    public void update(float deltaTime) {
        world.update(deltaTime);
        renderer.render(deltaTime);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void dispose() {
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        if (world.state == World.State.Running) {
            if (world.isFirstBubble) {
                world.isFirstBubble = false;
                world.beginTime = System.currentTimeMillis();
            }
            world.updateShoot(x, y);
        } else if (world.state == World.State.GameWin) {
            LevelManager.getInstance().goToNextLevel();
            // Example: with a count of 30, if LevelManager now reports 31 the grade menu opens,
            // while at 30 or below the world reloads and resumes.
            if (LevelManager.getInstance().getCurrentLevel() <= curGradeTotalLevel) {
                world.initLevel();
                world.state = World.State.Running;
            } else {
                game.setScreen(new GradeScreen(game));
            }
        } else if (world.state == World.State.GameOver) {
            // Losing reloads the level LevelManager still points to, since this branch does not
            // advance it.
            world.initLevel();
            world.state = World.State.Running;
        }
        return false;
    }
}
