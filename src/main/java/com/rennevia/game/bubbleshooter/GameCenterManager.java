/*
 * Wraps Game Center calls for the Android activity. Each public "submitAnd…" method initialises
 * GameCenterUtils, submits data taken from string parameters, then opens the matching leaderboard
 * or achievement screen. A single instance is created on the first getInstance call.
 */
package com.rennevia.game.bubbleshooter;

import android.app.Activity;

import com.likeapp.gamecenter.GameCenterUtils;

public class GameCenterManager {

	private static GameCenterManager instance;

	private GameCenterManager() {

	}

	public static GameCenterManager getInstance() {
		if (instance == null) {
			instance = new GameCenterManager();
		}
		return instance;
	}

	/**
	 * Requires params to hold at least three entries, because submitAchievement reads indexes 0 to
	 * 2.
	 */
	public void submitAndGoToAchievements(Activity act, String... params) {
		GameCenterUtils.init(act, "YOUR_APP_ID", "YOUR_APP_SECRET", null);
		submitAchievement(act, params);
		GameCenterUtils.openAchievementActivity(act);
	}

	public void submitAndGoToLeaderboard(Activity act, String... params) {
		GameCenterUtils.init(act, "YOUR_APP_ID", "YOUR_APP_SECRET", null);
		submitScore(act, params);
		// params[1] is used both as the board to submit to and as the board to open, so at least
		// two entries are required.
		GameCenterUtils.openLeaderboardActivity(act, params[1]);
	}

	public void submitScore(Activity act, String... params) {
		String score = params[0];
		String board = params[1];
		GameCenterUtils.submit(act, score, board);
	}

	public void submitAchievement(Activity act, String... params) {
		// Each threshold is checked on its own, so every lower achievement is sent again. Example:
		// pressure level 250 unlocks the 10, 100 and 200 achievements.
		int pressureMaxUnlockLevel = getInt(params[0], 0);
		int scoringMaxUnlockLevel = getInt(params[1], 0);
		int endlessMaxUnlockLevel = getInt(params[2], 0);
		if (pressureMaxUnlockLevel >= 10) {
			GameCenterUtils.unlockAchievement(act, Const.ACHIEVEMENT_I_10);
		}
		if (pressureMaxUnlockLevel >= 100) {
			GameCenterUtils.unlockAchievement(act, Const.ACHIEVEMENT_I_100);
		}
		if (pressureMaxUnlockLevel >= 200) {
			GameCenterUtils.unlockAchievement(act, Const.ACHIEVEMENT_I_200);
		}
		if (pressureMaxUnlockLevel >= 300) {
			GameCenterUtils.unlockAchievement(act, Const.ACHIEVEMENT_I_300);
		}
		if (pressureMaxUnlockLevel >= 400) {
			GameCenterUtils.unlockAchievement(act, Const.ACHIEVEMENT_I_400);
		}
		if (pressureMaxUnlockLevel >= 500) {
			GameCenterUtils.unlockAchievement(act, Const.ACHIEVEMENT_I_500);
		}
		
		if (scoringMaxUnlockLevel >= 50) {
			GameCenterUtils.unlockAchievement(act, Const.ACHIEVEMENT_II_50);
		}
		if (scoringMaxUnlockLevel >= 100) {
			GameCenterUtils.unlockAchievement(act, Const.ACHIEVEMENT_II_100);
		}
		
		if (endlessMaxUnlockLevel >= 5) {
			GameCenterUtils.unlockAchievement(act, Const.ACHIEVEMENT_III_5);
		}
		if (endlessMaxUnlockLevel >= 10) {
			GameCenterUtils.unlockAchievement(act, Const.ACHIEVEMENT_III_10);
		}
		if (endlessMaxUnlockLevel >= 15) {
			GameCenterUtils.unlockAchievement(act, Const.ACHIEVEMENT_III_15);
		}
		if (endlessMaxUnlockLevel >= 20) {
			GameCenterUtils.unlockAchievement(act, Const.ACHIEVEMENT_III_20);
		}
	}

	private int getInt(String s, int def) {
		int value = def;
		try {
			// Any text that does not parse, including null, falls back to def. With def 0, no
			// achievement is unlocked for that mode.
			value = Integer.parseInt(s);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
}
