/*
 * Base libGDX application that owns one active Screen, the sprite batch and the camera, and
 * forwards lifecycle, render and input events to that screen. create builds the engine first, then
 * installs the start screen supplied by the subclass. Each frame, the camera is updated and
 * applied, the batch gets its matrix, and the screen receives a capped delta. Touch coordinates
 * are converted to camera space before the screen sees them. Every forwarder does nothing, or
 * returns false, when no screen is set.
 */
package com.melnolia.lib.base;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;

/*Main Game*/
public abstract class Game implements ApplicationListener, InputProcessor {
  public static String TAG = Game.class.getSimpleName();
  /**
   * Largest delta passed on, 1/32 second. For example, after a 0.5 s stall the screen still
   * advances by only 0.03125.
   */
  private static final float MAX_DELTA_TIME = 0.03125f;

  /**
   * One vector reused for every touch conversion.
   */
  Vector3 touchPoint;
  SpriteBatch batcher;
  OrthographicCamera orCamera;
  private Screen screen;

  public Game() {
    touchPoint = new Vector3();
  }

  @Override
  public void create() {
    // The engine is built first, so the batch, camera and config exist when the start screen is
    // created and resized.
    createEngine();
    setScreen(createStartScreen());
  }

  @Override
  public void dispose() {
    // Dispose last screen
    if (screen != null) {
      // Only the current screen is disposed here; setScreen disposes earlier ones as they are
      // replaced.
      screen.dispose();
    }
    // Dispose all resources
    Resources.dispose();
    //Dispose Config
    FreeTime.Config = null;
    batcher.dispose();
  }

  @Override
  public void pause() {
    if (screen != null)
      screen.pause();
  }

  @Override
  public void resume() {
    if (screen != null)
      screen.resume();
  }

  @Override
  public void render() {
    // With no screen set, nothing is cleared or drawn.
    if (screen != null) {
      //Clear the scene
      Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

      orCamera.update();
      // The camera is applied and its combined matrix set on the batch before the screen updates.
      orCamera.apply(Gdx.app.getGraphics().getGL10());
      batcher.setProjectionMatrix(orCamera.combined);
      screen.updateHandler(Math.min(Gdx.graphics.getDeltaTime(), MAX_DELTA_TIME));
    }
  }

  @Override
  public void resize(int width, int height) {
    if (screen != null)
      screen.resize(width, height);
  }

  public void createEngine() {
    Gdx.input.setInputProcessor(this);
    batcher = new SpriteBatch();
    orCamera = createCamera();
    // The store name comes from the runtime subclass's package and is set before LoadConfig,
    // because Config.load reads the store under that name.
    Config.SHARD_PREFS = this.getClass().getPackage().getName();
    FreeTime.LoadConfig(loadConfig());
  }

  /**
   * Load Config<br>
   * Can override by subClass
   * 
   * @return
   */
  public Config loadConfig() {
    // Returning null makes LoadConfig skip loading and leaves FreeTime.Config null.
    return null;
  }

  public abstract OrthographicCamera createCamera();

  public abstract Screen createStartScreen();

  public void setScreen(Screen newScreen) {
    // The old screen is disposed before the switch. newScreen must be non-null, since resize is
    // called on it at once with the window size.
    if (this.screen != null)
      this.screen.dispose();

    this.screen = newScreen;

    this.screen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
  }

  public Screen getScreen() {
    return this.screen;
  }

  @Override
  public boolean keyDown(int keycode) {
    return screen != null ? screen.keyDown(keycode) : false;
  }

  @Override
  public boolean keyUp(int keycode) {
    return screen != null ? screen.keyUp(keycode) : false;
  }

  @Override
  public boolean keyTyped(char character) {
    return screen != null ? screen.keyTyped(character) : false;
  }

  @Override
  public boolean touchDown(int x, int y, int pointer, int button) {
    boolean result = false;
    if (screen != null) {
      // Convert
      orCamera.unproject(touchPoint.set(x, y, 0));
      result = screen.touchDown((int) touchPoint.x, (int) touchPoint.y,
          pointer, button);
    }
    return result;
  }

  @Override
  public boolean touchUp(int x, int y, int pointer, int button) {
    boolean result = false;
    if (screen != null) {
      // Convert
      orCamera.unproject(touchPoint.set(x, y, 0));
      result = screen.touchUp((int) touchPoint.x, (int) touchPoint.y, pointer,
          button);
    }
    return result;
  }

  @Override
  public boolean touchDragged(int x, int y, int pointer) {
    boolean result = false;
    if (screen != null) {
      // Convert
      orCamera.unproject(touchPoint.set(x, y, 0));
      result = screen.touchDragged((int) touchPoint.x, (int) touchPoint.y,
          pointer);
    }
    return result;
  }

  @Override
  public boolean mouseMoved(int x, int y) {
    // Mouse moves pass raw window coordinates, without unproject.
    return screen != null ? screen.touchMoved(x, y) : false;
  }

  @Override
  public boolean scrolled(int amount) {
    return screen != null ? screen.scrolled(amount) : false;
  }

  public SpriteBatch getSpriteBatch() {
    return batcher;
  }

  public OrthographicCamera getCamera() {
    return orCamera;
  }

}
