/*
 * Draws the grade menu: three grade buttons, each with a label, total score and unlocked/total
 * level counts, plus a back button and one leaderboard icon per grade. touchUp hit-tests fixed
 * rectangles through isTouchArea. Grades one and two lead to the level picker, grade three goes
 * straight to its game screen, and the icons send that grade's score to a leaderboard action.
 */
package com.rennevia.game.bubbleshooter.screen;

import com.rennevia.game.bubbleshooter.Assets;
import com.rennevia.game.bubbleshooter.Const;
import com.rennevia.game.bubbleshooter.element.LevelManager;
import com.melnolia.lib.base.FreeTime;
import com.melnolia.lib.base.Game;
import com.melnolia.lib.base.Screen;

public class GradeScreen extends Screen {

    public GradeScreen(Game game) {
        super(game);
        Assets.loadGradeScreen();
    }

    @Override
    public void update(float deltaTime) {
        // The background is drawn with blending off since it covers the whole view, then blending
        // is turned back on for the layered buttons and text.
        batcher.disableBlending();
        batcher.begin();
        batcher.draw(Assets.menuBg, 0, 0);
        batcher.end();

        batcher.enableBlending();

        batcher.begin();
        // Centers the heading horizontally using half of the width left over beside the word
        // image.
        int sX = (Const.VIEW_WIDTH - Assets.selectLevelWord.getRegionWidth()) / 2;
        batcher.draw(Assets.selectLevelWord, sX, 630);

        batcher.draw(Assets.gradeIBtn, 30, 460);
        //pressure
        int iY = (Assets.gradeIBtn.getRegionHeight() - Assets.pressureWord.getRegionHeight()) / 2 + 460;
        // iY centers the label vertically on the button: half the height difference plus the
        // button's y of 460, so a 100-high button and 40-high word give 490.
        batcher.draw(Assets.pressureWord, 60, iY);
        batcher.draw(Assets.totalScoreWord, 80, 475);
        int t1 = FreeTime.Config.getGradeTotalLevel("I");
        int m1 = FreeTime.Config.getGradeMaxUnlockLevel("I");
        // Shows the total score followed by unlocked and total levels, such as 1200 (5/30).
        String str1 = LevelManager.getInstance().getGradeITotalScore() + " (" + m1 + "/" + t1 + ")";
        Assets.font.draw(batcher, str1, 80 + Assets.totalScoreWord.getRegionWidth(), 495);


        batcher.draw(Assets.gradeIIBtn, 30, 320);
        //scoring
        int iiY = (Assets.gradeIBtn.getRegionHeight() - Assets.pressureWord.getRegionHeight()) / 2 + 320;
        batcher.draw(Assets.scoringWord, 60, iiY);
        batcher.draw(Assets.totalScoreWord, 80, 335);
        int t2 = FreeTime.Config.getGradeTotalLevel("II");
        int m2 = FreeTime.Config.getGradeMaxUnlockLevel("II");
        String str2 = LevelManager.getInstance().getGradeIITotalScore() + " (" + m2 + "/" + t2 + ")";
        Assets.font.draw(batcher, str2, 80 + Assets.totalScoreWord.getRegionWidth(), 355);

        batcher.draw(Assets.gradeIIIBtn, 30, 180);
        //Coming soon
        int iiiY = (Assets.gradeIBtn.getRegionHeight() - Assets.pressureWord.getRegionHeight()) / 2 + 180;
        batcher.draw(Assets.comingWord, 60, iiiY);
        batcher.draw(Assets.totalScoreWord, 80, 195);
        int t3 = FreeTime.Config.getGradeTotalLevel("III");
        int m3 = FreeTime.Config.getGradeMaxUnlockLevel("III");
        String str3 = FreeTime.Config.gradeIIIScore + " (" + m3 + "/" + t3 + ")";
        Assets.font.draw(batcher, str3, 80 + Assets.totalScoreWord.getRegionWidth(), 215);

        batcher.draw(Assets.backBtn, 0, 0);
        batcher.draw(Assets.backWord, 80, 70);

        // Icons are drawn at the same three y offsets that touchUp tests.
        batcher.draw(Assets.openFeint, 360, 490);
        batcher.draw(Assets.openFeint, 360, 350);
        batcher.draw(Assets.openFeint, 360, 210);
        batcher.end();
    }

    /**
     * Bounds are strict, so edges miss: with x1 40 and x_add 100, touchX 41 to 139 hits while 40
     * and 140 do not.
     */
    public boolean isTouchArea(int touchX, int touchY, int x1, int y1, int x_add, int y_add) {
        return touchX > x1 && touchX < x1 + x_add && touchY > y1 && touchY < y1 + y_add;
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        // Tests run in order and only the first match acts; the grade hit boxes start at x 40 and
        // are 120 narrower than the button image.
        if (isTouchArea(x, y, 40, 500, Assets.gradeIBtn.getRegionWidth() - 120, Assets.gradeIBtn.getRegionHeight())) {
            LevelManager.getInstance().setCurrentGrade("I");
            FreeTime.Config.updateCurGrade("I");
            // The grade is stored in LevelManager and config first, so the new LevelScreen builds
            // its pages for that grade.
            game.setScreen(new LevelScreen(game));
        } else if (isTouchArea(x, y, 40, 350, Assets.gradeIIBtn.getRegionWidth() - 120, Assets.gradeIIBtn.getRegionHeight())) {
            LevelManager.getInstance().setCurrentGrade("II");
            FreeTime.Config.updateCurGrade("II");
            game.setScreen(new LevelScreen(game));
        } else if (isTouchArea(x, y, 40, 200, Assets.gradeIIIBtn.getRegionWidth() - 120, Assets.gradeIIIBtn.getRegionHeight())) {
            LevelManager.getInstance().setCurrentGrade("III");
            FreeTime.Config.updateCurGrade("III");
            game.setScreen(new GameIIIScreen(game));
        } else if (isTouchArea(x, y, 0, 0, Assets.backBtn.getRegionWidth(), Assets.backBtn.getRegionHeight())) {
            game.setScreen(new MainMenuScreen(game));
        } else if (isTouchArea(x, y, 360, 490, Assets.openFeint.getRegionWidth(), Assets.openFeint.getRegionHeight())) {
            // The score goes first as a string, then the board identifier.
            String[] pressureArgs = {LevelManager.getInstance().getGradeITotalScore() + "", Const.LEADERBOARD_PRESSURE};
            FreeTime.doExtraAction("leaderboard", pressureArgs);
        } else if (isTouchArea(x, y, 360, 350, Assets.openFeint.getRegionWidth(), Assets.openFeint.getRegionHeight())) {
            String[] scoringArgs = {LevelManager.getInstance().getGradeIITotalScore() + "", Const.LEADERBOARD_SCORING};
            FreeTime.doExtraAction("leaderboard", scoringArgs);
        } else if (isTouchArea(x, y, 360, 210, Assets.openFeint.getRegionWidth(), Assets.openFeint.getRegionHeight())) {
            String[] endlessArgs = {FreeTime.Config.gradeIIIScore + "", Const.LEADERBOARD_ENDLESS};
            FreeTime.doExtraAction("leaderboard", endlessArgs);
        }
        return false;
    }

	@Override
	public void dispose() {
		
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void resize(int width, int height) {
		
	}

	@Override
	public void resume() {
		
	}
}
