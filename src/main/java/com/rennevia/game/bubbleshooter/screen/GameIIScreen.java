/*
 * Drives a play session of the second grade with WorldII and WorldRendererII. Each frame the world
 * is updated before it is rendered, so the drawn frame shows the latest step. A touch while
 * running shoots toward the touch point. A touch after a win advances LevelManager and either
 * reloads the world or returns to GradeScreen once the grade's level count is passed. A touch
 * after a loss reloads the same level.
 */
package com.rennevia.game.bubbleshooter.screen;

import com.rennevia.game.bubbleshooter.Assets;
import com.rennevia.game.bubbleshooter.element.LevelManager;
import com.rennevia.game.bubbleshooter.element.WorldII;
import com.rennevia.game.bubbleshooter.element.WorldRendererII;
import com.melnolia.lib.base.FreeTime;
import com.melnolia.lib.base.Game;
import com.melnolia.lib.base.Screen;

public class GameIIScreen extends Screen {
    private WorldII world;
    private WorldRendererII renderer;
    private int curGradeTotalLevel;

    public GameIIScreen(Game game) {
        super(game);
        Assets.loadGameScreen();
        world = new WorldII();
        renderer = new WorldRendererII(game, world);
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
        if (world.state == WorldII.State.Running) {
            if (world.isFirstBubble) {
                world.isFirstBubble = false;
                // The first shot of a level stamps its start time in wall-clock milliseconds,
                // before updateShoot runs.
                world.beginTime = System.currentTimeMillis();
            }
            world.updateShoot(x, y);
        } else if (world.state == WorldII.State.GameWin) {
            LevelManager.getInstance().goToNextLevel();
            if (LevelManager.getInstance().getCurrentLevel() <= curGradeTotalLevel) {
                world.initLevel();
                world.state = WorldII.State.Running;
            } else {
                game.setScreen(new GradeScreen(game));
            }
        } else if (world.state == WorldII.State.GameOver) {
            world.initLevel();
            world.state = WorldII.State.Running;
        }
        return false;
    }
}
