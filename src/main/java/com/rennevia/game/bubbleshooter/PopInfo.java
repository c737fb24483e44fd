/*
 * Floating text that rises 30 units per second while drawn, and reports done after two seconds of
 * drawn time.
 */
package com.rennevia.game.bubbleshooter;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class PopInfo {
	private String info;
	private float x, y;
	final float SHOW_TIME = 2;
	private float velocity = 30f;
	
	private float elapsedTime = 0f;
	
	public PopInfo(String info, float x, float y) {
		this.info = info;
		this.x = x;
		this.y = y;
	}
	
	public void draw (SpriteBatch batch, float deltaTime) {
		// Time advances only when draw is called. Example: after 2 seconds of frames the text has
		// risen 60 units and isDone returns true.
		elapsedTime += deltaTime;
		y += velocity * deltaTime;
		Assets.font.draw(batch, info, x, y);
	}
	
	public boolean isDone() {
		return elapsedTime >= SHOW_TIME;
	}
}
