/*
 * Desktop launcher that registers console-only listeners for the more-games, show-ad and hide-ad
 * actions, marks the locale as Chinese, and opens the game in a 320×480 JOGL window.
 */
package com.rennevia.game.bubbleshooter;

import com.badlogic.gdx.backends.jogl.JoglApplication;
import com.melnolia.lib.base.ActionListener;
import com.melnolia.lib.base.FreeTime;

public class BubbleShooterDesktop {
	public static void main(String[] args) {
		FreeTime.addActionListener(Const.ACTION_MORE_GAME,
				new ActionListener() {

					@Override
					public void doAction(String... act) {
						System.out.println("More Game...");
					}
				});
		FreeTime.addActionListener(Const.ACTION_SHOW_AD, new ActionListener() {

			@Override
			public void doAction(String... act) {
				// The show and hide listeners only flip Const.isAdShow and print a line; no real
				// ad is involved.
				Const.isAdShow = true;
				System.out.println("Show AD...");
			}
		});
		FreeTime.addActionListener(Const.ACTION_HIDE_AD, new ActionListener() {

			@Override
			public void doAction(String... act) {
				Const.isAdShow = false;
				System.out.println("Hide AD...");
			}
		});
		FreeTime.isChinese = true;
		new JoglApplication(new BubbleShooterGame(), "Bubble Shooter",
				320, 480, false);
	}
}
