package com.likeapp.gamecenter;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the LikeApp game centre, a sign-in and leaderboard service that is not rebuilt
 * here: it records each call with what it was handed, and opens no board.
 */
public class GameCenterUtils {
	/** Each call, e.g. "submit 40 1371", oldest first. */
	public static final List<String> calls = new ArrayList<String>();

	public static void init(Activity activity, String appId, String appSecret, Object callback) {
		calls.add("init " + appId);
	}

	public static void submit(Activity activity, String score, String board) {
		calls.add("submit " + score + " " + board);
	}

	public static void unlockAchievement(Activity activity, String achievement) {
		calls.add("unlock " + achievement);
	}

	public static void openAchievementActivity(Activity activity) {
		calls.add("open achievements");
	}

	public static void openLeaderboardActivity(Activity activity, String board) {
		calls.add("open leaderboard " + board);
	}
}
