package com.rennevia.game.bubbleshooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.melnolia.lib.base.FreeTime;
import com.rennevia.game.bubbleshooter.element.LevelManager;

import org.junit.Test;

public class ProgressTest {
	@Test
	public void scoresProgressAndSoundSurviveARestart() throws Exception {
		GdxHost.install();
		LevelManager.getInstance().setCurrentLevel(3);
		LevelManager.getInstance().updateGradeILevelScore(250);
		// The lower, later score does not replace 250, so the level keeps its best.
		LevelManager.getInstance().updateGradeILevelScore(100);
		FreeTime.Config.updateGradeAndLevel("I", 7);
		// The max unlock stays at 7 while the current level moves back to 4.
		FreeTime.Config.updateGradeAndLevel("I", 4);
		FreeTime.Config.updateSoundOn(false);

		GdxHost.restart();
		LevelManager.getInstance().dispose();
		LevelManager.getInstance().initScore();
		assertEquals(250, LevelManager.getInstance().getGradeILevelScore(3));
		assertEquals(250, LevelManager.getInstance().getGradeITotalScore());
		assertEquals(7, FreeTime.Config.getGradeMaxUnlockLevel("I"));
		assertEquals(4, FreeTime.Config.curLevel);
		assertFalse(FreeTime.Config.SoundOn);

		// With sound off playBounce plays nothing; turned on, one bounce adds one play.
		int plays = GdxHost.soundPlays;
		AudioManager.playBounce();
		assertEquals(plays, GdxHost.soundPlays);
		FreeTime.Config.updateSoundOn(true);
		AudioManager.playBounce();
		assertEquals(plays + 1, GdxHost.soundPlays);
	}
}
