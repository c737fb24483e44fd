package com.rennevia.game.bubbleshooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.rennevia.game.bubbleshooter.element.Bubble;
import com.rennevia.game.bubbleshooter.element.LevelManager;

import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;

import org.junit.Test;

/** What the start screen loads: images, font, particle effects, sounds and every level. */
public class AssetsTest {
	@Test
	public void everythingTheStartLoadsIsThereAndReadable() throws Exception {
		GdxHost.install();
		for (String name : new String[] { "startup-screen", "menu", "game", "word_cn", "word_en" }) {
			BufferedImage image = ImageIO.read(Gdx.files.internal("data/images/" + name + ".png").read());
			// x & (x - 1) is zero only for a power of two (or zero), so each image side must be
			// one. For example, 64 & 63 = 0, but 48 & 47 = 32.
			assertEquals(0, image.getWidth() & (image.getWidth() - 1));
			assertEquals(0, image.getHeight() & (image.getHeight() - 1));
		}
		assertTrue(new BitmapFont.BitmapFontData(Gdx.files.internal("data/fonts/font.fnt"), false).getGlyph('A') != null);
		for (String name : new String[] { "bomb", "fire" }) {
			ParticleEffect effect = new ParticleEffect();
			effect.loadEmitters(Gdx.files.internal("data/images/" + name + ".p"));
			// Each emitter names its image relative to data/images, and that file must exist.
			for (ParticleEmitter emitter : effect.getEmitters())
				assertTrue(Gdx.files.internal("data/images/" + emitter.getImagePath()).exists());
		}
		assertEquals(8, GdxHost.soundFiles.size());
		for (FileHandle sound : GdxHost.soundFiles)
			assertTrue(sound.path(), sound.exists());

		LevelManager levels = LevelManager.getInstance();
		for (String grade : new String[] { "I", "II" }) {
			levels.setCurrentGrade(grade);
			for (int level = 1; level <= com.melnolia.lib.base.FreeTime.Config.getGradeTotalLevel(grade); level++) {
				levels.setCurrentLevel(level);
				Bubble[][] grid = levels.getCurrentLevelBubbleGridMap();
				// Every level's grid must have bubbles at both [0][0] and [0][8]. The grade and
				// level number label a failing case.
				assertTrue(grade + level, grid[0][0] != null && grid[0][8] != null);
				assertTrue(levels.getCurrentLevelCompressDown() > 0);
				// Only grade II levels must need more than one bubble.
				assertTrue(!grade.equals("II") || levels.getCurrentLevelNeedBubble() > 1);
			}
		}
		int lastNeed = 0;
		// Index 4 of each grade III entry must rise strictly from level 1 to level 20.
		for (int level = 1; level <= 20; level++) {
			int need = levels.getGradeIIILevelInfoMap().get("" + level)[4];
			assertTrue(need > lastNeed);
			lastNeed = need;
		}
	}
}
