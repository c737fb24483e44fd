/*
 * Runs a play session of the third grade: the constructor loads game textures, builds a WorldIII
 * and its renderer, and caches the current grade's level count. Each frame advances the world and
 * then draws it. touchDown acts on the world's state: it shoots while running, moves to the next
 * level or back to GradeScreen after a win, and restarts after a loss. saveGameState writes the
 * level layout to the shared config, and also writes the level score when it is no lower than the
 * stored best.
 */
package com.rennevia.game.bubbleshooter.screen;

import com.rennevia.game.bubbleshooter.Assets;
import com.rennevia.game.bubbleshooter.element.LevelManager;
import com.rennevia.game.bubbleshooter.element.WorldIII;
import com.rennevia.game.bubbleshooter.element.WorldRendererIII;
import com.melnolia.lib.base.FreeTime;
import com.melnolia.lib.base.Game;
import com.melnolia.lib.base.Screen;

public class GameIIIScreen extends Screen {
    private WorldIII                    world;
    private WorldRendererIII            renderer;
    private int                         curGradeTotalLevel;

    public GameIIIScreen(Game game) {
        super(game);
        Assets.loadGameScreen();
        world = new WorldIII();
        renderer = new WorldRendererIII(game, world);
        // Read once here, so a change to the grade's level count in config is not seen until a new
        // screen is built.
        curGradeTotalLevel = FreeTime.Config.getGradeTotalLevel(LevelManager.getInstance().getCurrentGrade());
    }

    @Override
    public void update(float deltaTime) {
        world.update(deltaTime);
        renderer.render(deltaTime);
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void dispose() {

    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        if (world.state == WorldIII.State.Running) {
            if (world.isFirstBubble) {
                world.isFirstBubble = false;
            }
            world.updateShoot(x, y);
        } else if (world.state == WorldIII.State.GameWin) {
            LevelManager.getInstance().goToNextLevel();
            if (LevelManager.getInstance().getCurrentLevel() <= curGradeTotalLevel) {
            	world.initLevel();
                world.state = WorldIII.State.Running;
            } else {             	
                game.setScreen(new GradeScreen(game));
            }
        } else if (world.state == WorldIII.State.GameOver) {
            world.initLevel();
            world.state = WorldIII.State.Running;
        }
        return false;
    }
    
    public void saveGameState() {
        // Ties count as a new best, so an equal score is written again.
        if (this.world.CUR_LEVEL_TOTAL_SCORE >= this.world.lastMaxScore) {
            FreeTime.Config.updateGradeIIIScore(this.world.CUR_LEVEL_TOTAL_SCORE);
        }
        FreeTime.Config.updateGradeIIIState(world.levelToStr());
    }
}
