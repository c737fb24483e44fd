/*
 * Shows a startup image while audio, saved scores and textures load once, then switches to the
 * main menu.
 */
package com.rennevia.game.bubbleshooter.screen;

import com.badlogic.gdx.Gdx;
import com.rennevia.game.bubbleshooter.Assets;
import com.rennevia.game.bubbleshooter.AudioManager;
import com.rennevia.game.bubbleshooter.element.LevelManager;
import com.melnolia.lib.base.Game;
import com.melnolia.lib.base.Screen;

public class InitScreen extends Screen {
    private boolean isFinished = false;
    private boolean isLoading = false;

    public InitScreen(Game game) {
        super(game);
        Assets.loadInit();
    }

    @Override
    public void update(float deltaTime) {
        batcher.enableBlending();
        batcher.begin();
        batcher.draw(Assets.startupInfo, 0, 0);
        batcher.end();

        // isFinished is set by the posted task and checked on a later frame, and is cleared before
        // switching so only one menu is created.
        if (isFinished) {
            isFinished = false;
            game.setScreen(new MainMenuScreen(game));
        }

        // isLoading makes sure the work is posted once; Gdx.app.postRunnable runs it later on the
        // rendering thread, after the startup image has been drawn.
        if (!isLoading) {
            isLoading = true;
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    AudioManager.load();
                    LevelManager.getInstance().initScore();
                    Assets.load();
                    isFinished = true;
                }
            });
        }
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {

    }
}
