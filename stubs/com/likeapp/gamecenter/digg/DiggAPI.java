package com.likeapp.gamecenter.digg;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the LikeApp "more games" board, which is not rebuilt here: it opens the market's
 * search for the publisher's games, and fails as the board would where no market app is there.
 */
public class DiggAPI {
	public static void openMoreBoard(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + activity.getPackageName())));
	}
}
