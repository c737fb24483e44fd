/*
 * Loads the game's eight sound effects into static fields and plays them on demand. Each play call
 * first checks the FreeTime.Config.SoundOn setting. load must run before any play method. dispose
 * releases all eight sounds, and they cannot be played again until load runs again.
 */
package com.rennevia.game.bubbleshooter;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.melnolia.lib.base.FreeTime;

public class AudioManager {
	static Sound bounceSound;
	static Sound splashSound;
	static Sound winSound;
	static Sound loseSound;
	static Sound bubbleSound;
	static Sound downSound;
	static Sound effectSound;
	static Sound scoreSound;
	public static void load() {
		bounceSound = Gdx.audio.newSound(Gdx.files.internal("data/sounds/bounce.ogg"));
		splashSound = Gdx.audio.newSound(Gdx.files.internal("data/sounds/blast.ogg"));
		winSound = Gdx.audio.newSound(Gdx.files.internal("data/sounds/win.ogg"));
		loseSound = Gdx.audio.newSound(Gdx.files.internal("data/sounds/lose.ogg"));
		bubbleSound = Gdx.audio.newSound(Gdx.files.internal("data/sounds/bubble.ogg"));
        downSound = Gdx.audio.newSound(Gdx.files.internal("data/sounds/down.ogg"));
        effectSound = Gdx.audio.newSound(Gdx.files.internal("data/sounds/effect.ogg"));
        scoreSound = Gdx.audio.newSound(Gdx.files.internal("data/sounds/score.ogg"));
	}
	
	public static void playBounce() {
		// SoundOn is read on every call, so switching sound off takes effect from the next play. A
		// volume of 1 is full level.
		if(FreeTime.Config.SoundOn) bounceSound.play(1f);
	}
	
	public static void playSplash() {
		if(FreeTime.Config.SoundOn) splashSound.play(1f);
	}
	
	public static void playWin() {
		// The win sound plays at half volume, the only sound below full.
		if(FreeTime.Config.SoundOn) winSound.play(0.5f);
	}
	
	public static void playLose() {
		if(FreeTime.Config.SoundOn) loseSound.play(1f);
	}
	
	public static void playBubble() {
		if(FreeTime.Config.SoundOn) bubbleSound.play(1f);
	}
	
	public static void playDown() {
		if(FreeTime.Config.SoundOn) downSound.play(1f);
	}
	
	public static void playEffect() {
		if(FreeTime.Config.SoundOn) effectSound.play(1f);
	}
	
	public static void playScore() {
		if(FreeTime.Config.SoundOn) scoreSound.play(1f);
	}
	
	/**
	 * Every field must have been loaded, since dispose is called on each one without a null check.
	 */
	public static void dispose() {
		bounceSound.dispose();
		splashSound.dispose();
		winSound.dispose();
		loseSound.dispose();
		bubbleSound.dispose();
		downSound.dispose();
		effectSound.dispose();
		scoreSound.dispose();
	}
}
