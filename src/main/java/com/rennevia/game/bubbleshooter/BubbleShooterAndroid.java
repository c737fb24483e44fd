/*
 * Android activity that hosts the libGDX bubble shooter game and bridges it to platform services.
 * In onCreate it starts BubbleShooterGame and registers FreeTime action listeners for the
 * more-games board, leaderboard, achievements and interstitial spot ads. Game-side code fires
 * those keys, and each listener moves its work onto the UI thread. The back key and the options
 * menu move between game screens, and AdsMogo ad callbacks are received here. The static activity
 * and playTimes fields are shared with the static showSpotAd, so onCreate must run before any spot
 * ad request.
 */
package com.rennevia.game.bubbleshooter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.Toast;

import com.adsmogo.adapters.AdsMogoCustomEventPlatformEnum;
import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.controller.listener.AdsMogoListener;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.rennevia.game.bubbleshooter.screen.GameIIIScreen;
import com.rennevia.game.bubbleshooter.screen.GradeScreen;
import com.rennevia.game.bubbleshooter.screen.LevelScreen;
import com.rennevia.game.bubbleshooter.screen.MainMenuScreen;
import com.melnolia.lib.base.ActionListener;
import com.melnolia.lib.base.FreeTime;
import com.melnolia.lib.base.Game;
import com.likeapp.gamecenter.GameCenterUtils;
import com.likeapp.gamecenter.digg.DiggAPI;
import com.tencent.stat.StatService;

import hyy.thym.wwsnl.imkb;

import java.util.Locale;

public class BubbleShooterAndroid extends AndroidApplication implements
		AdsMogoListener {
	public static final String RATE_ME = "market://details?id=";
	/**
	 * Number of play points at which a spot ad is shown; see showSpotAd for how points are
	 * counted.
	 */
	private static final int SPOT_TIMES = 7;
	/**
	 * Play points gathered since the last spot ad; static, so it is shared by every showSpotAd
	 * call.
	 */
	private static int playTimes = 0;
	/**
	 * Set first thing in onCreate; the static showSpotAd posts its work through this reference.
	 */
	private static Activity activity;
	/**
	 * Makes initGameCenter run GameCenterUtils.init at most once per activity instance.
	 */
	private boolean isGameCenterInit = false;

	private Game game;
	/**
	 * Opens the more-games board on the UI thread; any exception from it is caught and shown as
	 * the not_market_info toast instead.
	 */
	ActionListener moreGamelistener = new ActionListener() {

		public void doAction(String... args) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					try {
						DiggAPI.openMoreBoard(BubbleShooterAndroid.this);
					} catch (Exception e) {
						e.printStackTrace();
						displayText(R.string.not_market_info);
					}
				}
			});
		}
	};

	/**
	 * Expects args as [score, leaderboard id], which GameCenterManager submits before opening that
	 * leaderboard.
	 */
	ActionListener submitScoreListener = new ActionListener() {

		public void doAction(final String... args) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					GameCenterManager.getInstance().submitAndGoToLeaderboard(
							BubbleShooterAndroid.this, args);
				}
			});
		}
	};

	/**
	 * Expects args as the max unlocked levels for pressure, scoring and endless modes, in that
	 * order.
	 */
	ActionListener unlockAchievementListener = new ActionListener() {

		public void doAction(final String... args) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					GameCenterManager.getInstance()
							.submitAndGoToAchievements(BubbleShooterAndroid.this,
									args);
				}
			});
		}
	};

	ActionListener spotAdListener = new ActionListener() {

		public void doAction(final String... args) {
			// The first argument is the game mode; with no arguments the play is counted as
			// pressure mode, which adds one point.
			if (args != null && args.length > 0) {
				showSpotAd(args[0]);
			} else {
				showSpotAd(Const.PRESSURE_MODE);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stored before anything else so that showSpotAd can reach the UI thread.
		activity = this;
		
		game = new BubbleShooterGame();
		initialize(game, false);
		
		// Only a country code matching Locale.CHINA sets the flag; any other or unreadable locale
		// clears it.
		if (isChina(getBaseContext())){
			FreeTime.isChinese = true;
		}else{
			FreeTime.isChinese = false;
		};

		AdUtils.init(this, false);

		// Binds each action key to its listener, so the game can trigger platform features through
		// FreeTime without Android types.
		FreeTime.addActionListener(Const.ACTION_MORE_GAME, moreGamelistener);
		FreeTime.addActionListener(Const.ACTION_LEADERBOARD,
				submitScoreListener);
		FreeTime.addActionListener(Const.ACTION_ACHIEVEMENT,
				unlockAchievementListener);
		FreeTime.addActionListener(Const.ACTION_SHOW_SPOT_AD, spotAdListener);

		StatService.trackCustomEvent(this, "onCreate", "");
		imkb.init(this);
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.sys_menu, menu);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);

		// Only one sound item is shown at a time: the one that switches to the opposite of the
		// current setting.
		menu.findItem(R.id.menuSoundOn).setVisible(!FreeTime.Config.SoundOn);
		menu.findItem(R.id.menuSoundOff).setVisible(FreeTime.Config.SoundOn);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;

		switch (item.getItemId()) {
		case R.id.menuMain:
			game.setScreen(new MainMenuScreen(game));
			break;
		case R.id.menuLevel:
			game.setScreen(new GradeScreen(game));
			break;
		case R.id.menuSoundOn:
			FreeTime.Config.updateSoundOn(true);
			break;
		case R.id.menuSoundOff:
			FreeTime.Config.updateSoundOn(false);
			break;
		default:
			// Unknown items return false so the framework can handle them.
			handled = false;
			break;
		}

		return handled;
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The superclass always sees the key first; the checks below only add screen navigation
		// for the back key.
		super.onKeyDown(keyCode, event);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A null screen or the main menu consumes the key and returns true; the main menu also
			// asks whether to exit, cancel or rate the app. Every other branch falls through to
			// return false.
			if (game.getScreen() == null
					|| MainMenuScreen.class.isInstance(game.getScreen())) {
				if (MainMenuScreen.class.isInstance(game.getScreen())) {
					new AlertDialog.Builder(BubbleShooterAndroid.this)
							.setMessage(
									getResources()
											.getString(R.string.exit_info))
							.setCancelable(false)
							.setPositiveButton(R.string.btn_exit,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											finish();
										}
									})
							.setNeutralButton(R.string.btn_cancel,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
										}
									})
							.setNegativeButton(R.string.btn_rate,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											try {
												// Builds a market URI from the app's own package
												// name; if no activity can open it, the catch shows
												// a toast.
												String uriString = RATE_ME + getPackageName();
												Uri uri = Uri
														.parse(uriString);
												Intent it = new Intent();
												it.setData(uri);
												startActivity(it);
											} catch (Exception e) {
												e.printStackTrace();
												displayText(R.string.not_market_info);
											}
										}
									}).show();
				}
				return true;
			} else if (LevelScreen.class.isInstance(game.getScreen())) {
				game.setScreen(new GradeScreen(game));
			} else if (GradeScreen.class.isInstance(game.getScreen())) {
				game.setScreen(new MainMenuScreen(game));
			} else if (GameIIIScreen.class.isInstance(game.getScreen())) {
				new AlertDialog.Builder(BubbleShooterAndroid.this)
						.setMessage(
								getResources().getString(R.string.exit_menu))
						.setCancelable(false)
						.setPositiveButton(R.string.btn_yes,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										GameIIIScreen screen = (GameIIIScreen) game
												.getScreen();
										// Game state is saved before the game screen is replaced,
										// so leaving through this dialog keeps the progress.
										screen.saveGameState();
										game.setScreen(new MainMenuScreen(game));
									}
								})
						.setNegativeButton(R.string.btn_no,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
									}
								}).show();
			} else {
				new AlertDialog.Builder(BubbleShooterAndroid.this)
						.setMessage(
								getResources().getString(R.string.exit_menu))
						.setCancelable(false)
						.setPositiveButton(R.string.btn_yes,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										game.setScreen(new MainMenuScreen(game));
									}
								})
						.setNegativeButton(R.string.btn_no,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
									}
								}).show();
			}

		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ending the process here also resets static fields such as playTimes and activity for the
		// next launch.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	private void initGameCenter() {
		if (!isGameCenterInit) {
			isGameCenterInit = true;
			GameCenterUtils.init(this, "YOUR_APP_ID",
					"YOUR_APP_SECRET", null);
		}
	}

	private void displayText(int text) {
		Toast toast = Toast.makeText(BubbleShooterAndroid.this, text,
				Toast.LENGTH_SHORT);
		// The toast is shown near the top centre, 200 pixels down.
		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 200);
		toast.show();
	}

	private boolean isChina(Context ctx) {
		boolean rc = false;
		try {
			Locale lc = ctx.getResources().getConfiguration().locale;
			if (lc == null) {
				rc = false;
			} else {
				// Compares only the country part, so a Chinese-language locale with another
				// country code returns false.
				if (lc.getCountry().equals(Locale.CHINA.getCountry())) {
					rc = true;
				}
			}
		} catch (Exception e) {
		}
		// Any exception while reading the configuration is swallowed, and the result stays false.
		return rc;
	}

	

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with StatService.onResume below, so the stats service sees each pause and resume
		// of the activity.
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onClickAd(String arg0) {

	}

	@Override
	public void onCloseMogoDialog() {
		Log.d("AdsMOGO SDK", "-=onCloseMogoDialog=-");

	}

	@Override
	public void onFailedReceiveAd() {
		Log.d("AdsMOGO SDK", "-=onFailedReceiveAd=-");

	}

	@Override
	public boolean onCloseAd() {
		// The dialog's cancel button keeps the ad with setADEnable(true) and its confirm button
		// closes it with setADEnable(false). Returning true reports that this method handled the
		// close request.
		new AlertDialog.Builder(this).setTitle("确定要关闭广告？")
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						AdsMogoLayout adv = AdUtils.getAdView();
						if (adv != null) {
							adv.setADEnable(true);
						}
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						AdsMogoLayout adv = AdUtils.getAdView();
						if (adv != null) {
							adv.setADEnable(false);
						}
					}
				}).show().setCanceledOnTouchOutside(false);
		return true;
	}

	@Override
	public void onRealClickAd() {
		Log.d("AdsMOGO SDK", "-=onRealClickAd=-");
	}

	@Override
	public void onReceiveAd(ViewGroup viewGroup, String s) {
		Log.d("AdsMOGO SDK", "-=onReceiveAd=-");
	}

	@Override
	public void onRequestAd(String s) {
		Log.d("AdsMOGO SDK", "-=onRequestAd=-");
	}

	@Override
	public Class<? extends BaiduAppxBannerAdapter> getCustomEvemtPlatformAdapterClass(
			AdsMogoCustomEventPlatformEnum adsMogoCustomEventPlatformEnum) {
		// Supplies the Baidu banner adapter only for custom platform 1; other platforms get null.
		if (AdsMogoCustomEventPlatformEnum.AdsMogoCustomEventPlatform_1 == adsMogoCustomEventPlatformEnum) {
			return BaiduAppxBannerAdapter.class;
		}
		return null;
	}

	@Override
	public void onInitFinish() {

	}

	public static void showSpotAd(final String gameMode) {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Pressure mode adds one point and every other mode adds two. Example: three
				// scoring rounds give 6; a fourth reaches 8 ≥ 7 and shows the ad.
				if (gameMode.equals(Const.PRESSURE_MODE)) {
					playTimes++;
				} else {
					playTimes += 2;
				}

				if (playTimes >= SPOT_TIMES) {
					AdUtils.showSpotAd();
					// Reset to zero rather than subtracting, so any overshoot past SPOT_TIMES is
					// dropped.
					playTimes = 0;
				}
			}
		});
	}
}
