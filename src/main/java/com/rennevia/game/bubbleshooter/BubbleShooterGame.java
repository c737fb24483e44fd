/*
 * Game subclass that sets the platform scale, the first screen and the camera, and frees global
 * resources when the game ends.
 */
package com.rennevia.game.bubbleshooter;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.rennevia.game.bubbleshooter.element.LevelManager;
import com.rennevia.game.bubbleshooter.element.World;
import com.rennevia.game.bubbleshooter.screen.InitScreen;
import com.melnolia.lib.base.Config;
import com.melnolia.lib.base.Game;
import com.melnolia.lib.base.Screen;

public class BubbleShooterGame extends Game {
	@Override
	public Screen createStartScreen() {
		return new InitScreen(this);
	}

	@Override
	public Config loadConfig() {
		// Android sets World.RATE to 1 and Desktop sets it to 20; other platform types leave it
		// unchanged.
		switch (Gdx.app.getType()) {
		case Android:
			World.RATE = 1;
			break;
		case Desktop:
			World.RATE = 20;
			break;
		}
		return new Config();
	}

	@Override
	public OrthographicCamera createCamera() {
		OrthographicCamera camera = new OrthographicCamera(Const.VIEW_WIDTH,
				Const.VIEW_HEIGHT);
		// Centering the camera on half the view size makes the visible area span 0 to 480 wide and
		// 0 to 800 high.
		camera.position.set(Const.VIEW_WIDTH / 2f, Const.VIEW_HEIGHT / 2f, 0f);

		return camera;
	}
	
	@Override
	public void pause() {

		super.pause();
	}

	@Override
	public void resume() {

		super.resume();
	}
	
	@Override
	public void dispose() {
		// Audio and level data are released before the base class disposes its own state.
		AudioManager.dispose();
		LevelManager.getInstance().dispose();
		super.dispose();
	}
}
