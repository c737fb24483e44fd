/*
 * Presents the current grade's levels as pages of up to 20 blocks, built once in the constructor
 * from the config counts of total and unlocked levels. Each frame draws the current page: a lock
 * or unlock image, and for unlocked blocks the level number and stored score. touchUp pages
 * forward or back through the map keyed by zero-based page index. Any other touch looks for an
 * unlocked block under the point and opens the game screen for that grade.
 */
package com.rennevia.game.bubbleshooter.screen;

import com.rennevia.game.bubbleshooter.Assets;
import com.rennevia.game.bubbleshooter.Const;
import com.rennevia.game.bubbleshooter.element.LevelBlock;
import com.rennevia.game.bubbleshooter.element.LevelManager;
import com.melnolia.lib.base.FreeTime;
import com.melnolia.lib.base.Game;
import com.melnolia.lib.base.Screen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LevelScreen extends Screen {
    /**
     * Blocks per page, laid out as up to five lines of four.
     */
    final int PAGE_LEVEL_MAX = 20;

    int pageSize = 1; // 共 1 页
    int currentPage = 0; // 当前 0 页

    Map<Integer, List<LevelBlock>> levels = new HashMap<Integer, List<LevelBlock>>();

    public LevelScreen(Game game) {
        super(game);
        Assets.loadLevelScreen();
        initalLevelBlocks();
    }

    private void initalLevelBlocks() {
        // 当前关卡级别总关卡数量
        int curGradeTotalLevel = FreeTime.Config.getGradeTotalLevel(LevelManager.getInstance().getCurrentGrade());
        // 当前等级最大可玩关卡数目
        int curGradeMaxUnlockLevel = FreeTime.Config.getGradeMaxUnlockLevel(LevelManager.getInstance().getCurrentGrade());

        // 页面数量  关卡总数 / 每页关卡数量 
        pageSize = (int) Math.ceil(curGradeTotalLevel / (double) PAGE_LEVEL_MAX);
        // 关卡数字
        int seq = 1;
        // Example: 45 levels give ceil(45 / 20) = 3 pages, the last holding 45 - 2 * 20 = 5
        // blocks; seq keeps counting across pages, so page two starts at 21.
        for (int page = 1; page <= pageSize; page++) {
            List<LevelBlock> levelBlocks = new ArrayList<LevelBlock>();
            int max;
            if (page == pageSize) {
                // 最后一页的关卡数量
                max = curGradeTotalLevel - (pageSize - 1) * PAGE_LEVEL_MAX;
            } else {
                max = PAGE_LEVEL_MAX;
            }
            // 每页显示关卡
            for (int index = 1, row = 0; index <= max; index++, seq++, row %= 4) {
                int type;
                // Level numbers up to the grade's highest unlocked level are playable; the rest
                // are locked.
                if (seq <= curGradeMaxUnlockLevel) {
                    // 0 可玩关卡
                    type = LevelBlock.UNLOCK_TYPE;
                } else {
                    // 1 不可玩关卡
                    type = LevelBlock.LOCK_TYPE;
                }
                float x = 50 + row * (LevelBlock.WIDTH + 20);
                // Lines step downward from y 526, each one block height plus a 20 gap lower.
                float y = 526 - ((index - 1) / 4) * (LevelBlock.HEIGHT + 20);

                LevelBlock levelBlock = new LevelBlock(x, y, type, seq);
                if ("I".equals(LevelManager.getInstance().getCurrentGrade())) {
                    levelBlock.score = LevelManager.getInstance().getGradeILevelScore(seq);
                } else if ("II".equals(LevelManager.getInstance().getCurrentGrade())) {
                    levelBlock.score = LevelManager.getInstance().getGradeIILevelScore(seq);
                }
                levelBlocks.add(levelBlock);
                row++;
            }
            levels.put(page - 1, levelBlocks);
        }
    }

    @Override
    public void update(float deltaTime) {

        batcher.disableBlending();
        batcher.begin();
        batcher.draw(Assets.menuBg, 0, 0);
        batcher.end();

        batcher.enableBlending();

        batcher.begin();
        int sX = (Const.VIEW_WIDTH - Assets.selectLevelWord.getRegionWidth()) / 2;
        batcher.draw(Assets.selectLevelWord, sX, 630);
        batcher.draw(Assets.prev, 50, 20);
        batcher.draw(Assets.next, 360, 20);

        for (LevelBlock b : levels.get(currentPage)) {
            if (b.isLock()) {
                batcher.draw(Assets.lock, b.x, b.y);
            } else {
                batcher.draw(Assets.unlock, b.x, b.y);
                // Single-digit numbers start 5 pixels further right; the score is drawn at half
                // scale, then the scale returns to 0.8 for the next number.
                if (b.number < 10) {
                    Assets.font.draw(batcher, b.number + "", b.x + 30, b.y + 60);
                    Assets.font.setScale(0.5f);
                    Assets.font.draw(batcher, b.score + "", b.x + 30, b.y + 28);
                    Assets.font.setScale(0.8f);
                } else {
                    Assets.font.draw(batcher, b.number + "", b.x + 25, b.y + 60);
                    Assets.font.setScale(0.5f);
                    Assets.font.draw(batcher, b.score + "", b.x + 30, b.y + 28);
                    Assets.font.setScale(0.8f);
                }
            }
        }

        int showPage = currentPage + 1;
        Assets.font.draw(batcher, showPage + "/" + pageSize, 220, 65);
        batcher.end();
    }

    private boolean isPrevPage(int touchX, int touchY) {
        // A 64-pixel square starting where the prev image is drawn.
        return touchX > 50 && touchX < 114 && touchY > 20 && touchY < 84;
    }

    private boolean isNextPage(int touchX, int touchY) {
        return touchX > 360 && touchX < 424 && touchY > 20 && touchY < 84;
    }

    private void selectLevel(float touchX, float touchY) {
        for (LevelBlock b : levels.get(currentPage)) {
            // Only the first unlocked block under the touch acts, because the loop breaks after
            // switching screens.
            if (!b.isLock() && b.isClicked(touchX, touchY)) {
                LevelManager.getInstance().setCurrentLevel(b.number);
                // The chosen grade and level are written to config before the game screen is
                // built.
                FreeTime.Config.updateGradeAndLevel(LevelManager.getInstance().getCurrentGrade(), LevelManager.getInstance().getCurrentLevel());
                // 对于扩展的关卡，采用新的逻辑窗口	
                if ("II".equals(LevelManager.getInstance().getCurrentGrade())) {
                    game.setScreen(new GameIIScreen(game));
                } else {
                    game.setScreen(new GameScreen(game));
                }

                break;
            }
        }
    }

    private void goNext() {
        // Wraps from the last page back to 0, so with 3 pages index 2 becomes 0.
        currentPage = (++currentPage) % pageSize;
    }

    private void goPrev() {
        // Steps back one page; page 0 wraps to pageSize - 1.
        if (currentPage > 0) {
            currentPage = Math.abs(--currentPage) % pageSize;
        } else if (currentPage == 0) {
            currentPage = pageSize - 1;
        }
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        // Paging touches return true and level selection returns false.
        boolean result = true;
        if (isNextPage(x, y)) {
            goNext();
        } else if (isPrevPage(x, y)) {
            goPrev();
        } else {
            selectLevel(x, y);
            result = false;
        }
        return result;
    }


    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        return false;
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void dispose() {
    }
}
