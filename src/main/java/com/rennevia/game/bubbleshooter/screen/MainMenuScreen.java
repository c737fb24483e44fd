/*
 * Draws the main menu each frame and turns touches into actions by testing the same rectangles the
 * buttons are drawn at. Play starts the game screen for the stored grade, level opens the grade
 * screen, and more triggers an extra action. The corner button submits the unlocked levels.
 * touchDown only records a press on the corner button so update can draw it enlarged, while
 * touchUp performs the action and clears that flag.
 */
package com.rennevia.game.bubbleshooter.screen;

import com.rennevia.game.bubbleshooter.Assets;
import com.rennevia.game.bubbleshooter.Const;
import com.rennevia.game.bubbleshooter.element.LevelManager;
import com.melnolia.lib.base.FreeTime;
import com.melnolia.lib.base.Game;
import com.melnolia.lib.base.Screen;

public class MainMenuScreen extends Screen {

    private static final boolean IS_360 = false;
    /**
     * Set only in touchDown and cleared on every touchUp; update reads it to choose the enlarged
     * drawing.
     */
    private boolean openFeintTouchDown = false;

    public MainMenuScreen(Game game) {
        super(game);
        Assets.loadMenuScreen();
    }

    @Override
    public void update(float deltaTime) {
        // The background is drawn with blending off as an opaque layer, then blending is turned on
        // for the overlays.
        batcher.disableBlending();
        batcher.begin();

        batcher.draw(Assets.menuBg, 0, 0);
        batcher.end();

        batcher.enableBlending();
        batcher.begin();

        // menu
        int tX = (Const.VIEW_WIDTH - Assets.topicWord.getRegionWidth()) / 2;
        // x centres the title across the view; y is 710 minus the region's height, e.g. a height
        // of 100 gives y=610.
        batcher.draw(Assets.topicWord, tX, 710 - Assets.topicWord.getRegionHeight());

        batcher.draw(Assets.playBtn, 20, 160);
        // Centres the label inside the button: a button 200 wide and a label 120 wide give
        // (200-120)/2+20 = 60.
        int pX = (Assets.playBtn.getRegionWidth() - Assets.playWord.getRegionWidth()) / 2 + 20;
        int pY = (Assets.playBtn.getRegionHeight() - Assets.playWord.getRegionHeight()) / 2 + 160;
        batcher.draw(Assets.playWord, pX, pY);

        batcher.draw(Assets.levelBtn, 240, 300);
        int lX = (Assets.levelBtn.getRegionWidth() - Assets.levelWord.getRegionWidth()) / 2 + 240;
        int lY = (Assets.levelBtn.getRegionHeight() - Assets.levelWord.getRegionHeight()) / 2 + 310;
        batcher.draw(Assets.levelWord, lX, lY);

        batcher.draw(Assets.moreBtn, 250, 60);

        int mX = (Assets.moreBtn.getRegionWidth() - Assets.moreWord.getRegionWidth()) / 2 + 250;
        int mY = (Assets.moreBtn.getRegionHeight() - Assets.moreWord.getRegionHeight()) / 2 + 60;
        batcher.draw(Assets.moreWord, mX, mY);

        // pressed button is drawn enlarged
        if (openFeintTouchDown) {
            // Scales by 1.2 about the region's centre at an offset of (35,15), instead of the
            // plain draw at (5,5).
            batcher.draw(Assets.openFeint, 35, 15, Assets.openFeint.getRegionWidth() / 2, Assets.openFeint.getRegionHeight() / 2,
                    Assets.openFeint.getRegionWidth(), Assets.openFeint.getRegionHeight(), 1.2F, 1.2F, 0);
        } else {
            batcher.draw(Assets.openFeint, 5, 5);
        }

        batcher.end();
    }


    /**
     * The inequalities are strict, so edge pixels miss: x1=20 with width 200 accepts x from 21 to
     * 219.
     */
    public boolean isTouchArea(int x, int y, int x1, int y1, int x_add, int y_add) {
        return (x > x1)
                && (x < (x1 + x_add))
                && (y > y1)
                && (y < (y1 + y_add));
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {


        // The corner flag is set only when none of the three main buttons is hit; returning false
        // leaves the event unconsumed.
        if (!isTouchArea(x, y, 20, 160, Assets.playBtn.getRegionWidth(), Assets.playBtn.getRegionHeight())
                && !isTouchArea(x, y, 240, 300, Assets.levelBtn.getRegionWidth(), Assets.levelBtn.getRegionHeight())
                && !isTouchArea(x, y, 250, 60, Assets.moreBtn.getRegionWidth(), Assets.moreBtn.getRegionHeight())) {

            if (isTouchArea(x, y, 5, 5, Assets.openFeint.getRegionWidth(), Assets.openFeint.getRegionHeight())) {
                openFeintTouchDown = true;
            }
        }
        return false;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        // Rectangles are tested in the order play, level, more, corner, and only the first match
        // acts.
        if (isTouchArea(x, y, 20, 160, Assets.playBtn.getRegionWidth(), Assets.playBtn.getRegionHeight())) {
            LevelManager.getInstance().setCurrentGrade(FreeTime.Config.curGrade);
            LevelManager.getInstance().setCurrentLevel(FreeTime.Config.curLevel);

            // Any grade other than "III" or "II", including null, leads to GameScreen, because the
            // literal's equals handles null.
            if ("III".equals(FreeTime.Config.curGrade)) {
                game.setScreen(new GameIIIScreen(game));
            } else if ("II".equals(FreeTime.Config.curGrade)) {
                game.setScreen(new GameIIScreen(game));
            } else {
                game.setScreen(new GameScreen(game));
            }

        } else if (isTouchArea(x, y, 240, 300, Assets.levelBtn.getRegionWidth(), Assets.levelBtn.getRegionHeight())) {
            game.setScreen(new GradeScreen(game));

        } else if (isTouchArea(x, y, 250, 60, Assets.moreBtn.getRegionWidth(), Assets.moreBtn.getRegionHeight())) {
            FreeTime.doExtraAction("more_game");

        }else if( isTouchArea(x, y, 5, 5, Assets.openFeint.getRegionWidth(), Assets.openFeint.getRegionHeight())){
            submitAchievement();
        }
        // Cleared wherever the finger lifts, so the enlarged button resets even when released
        // outside it.
        openFeintTouchDown = false;
        return false;
    }

    private void submitAchievement() {
        int pressureMaxUnlockLevel = FreeTime.Config.getGradeMaxUnlockLevel("I");
        int scoringMaxUnlockLevel = FreeTime.Config.getGradeMaxUnlockLevel("II");
        int endlessMaxUnlockLevel = FreeTime.Config.getGradeMaxUnlockLevel("III");
        // Maximum unlocked levels for grades I, II and III are passed as strings in that order.
        String[] args = new String[]{pressureMaxUnlockLevel + "", scoringMaxUnlockLevel + "", endlessMaxUnlockLevel + ""};
        FreeTime.doExtraAction("achievement", args);
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        return false;
    }

    @Override
    public void dispose() {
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
}
