package com.melnolia.lib.base;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * One screen of a Game. The game hands it every frame through updateHandler and every input call;
 * the input methods ignore the input unless a screen overrides them.
 */
public abstract class Screen {
  protected Game game;
  protected SpriteBatch batcher;

  /**
   * The sprite batch is read from the game once, so the game must already have one when any screen
   * is built.
   */
  public Screen(Game game) {
    this.game = game;
    this.batcher = game.getSpriteBatch();
  }

  /**
   * The default only forwards deltaTime; subclasses may override this to add per-frame work around
   * update.
   */
  public void updateHandler(float deltaTime) {
    update(deltaTime);
  }

  public abstract void update(float deltaTime);

  public abstract void resize(int width, int height);

  public abstract void pause();

  public abstract void resume();

  public abstract void dispose();

  /**
   * Every input default returns false, which tells the game the event was not handled; the test
   * sees this through game.scrolled.
   */
  public boolean keyDown(int keycode) {
    return false;
  }

  public boolean keyUp(int keycode) {
    return false;
  }

  public boolean keyTyped(char character) {
    return false;
  }

  public boolean touchDown(int x, int y, int pointer, int button) {
    return false;
  }

  public boolean touchUp(int x, int y, int pointer, int button) {
    return false;
  }

  public boolean touchDragged(int x, int y, int pointer) {
    return false;
  }

  public boolean touchMoved(int x, int y) {
    return false;
  }

  public boolean scrolled(int amount) {
    return false;
  }
}
