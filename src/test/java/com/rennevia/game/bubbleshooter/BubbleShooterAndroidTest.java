/*
 * Robolectric tests that build the real activity, take its private game by reflection, and drive
 * it through the back key, the options menu, the game's extra actions and the ad callbacks. The
 * checks are on the screen shown, the preferences, dialogs, toasts and logs. The GL surface never
 * starts, so setUp loads the config and textures by hand before every test. The AdsMogo classes
 * and GameCenterUtils record what the activity asks of them, and several tests assert on those
 * records.
 */
package com.rennevia.game.bubbleshooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.ViewGroup;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.interstitial.AdsMogoInterstitialManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.baidu.appx.BDBannerAd;
import com.likeapp.gamecenter.GameCenterUtils;
import com.melnolia.lib.base.FreeTime;
import com.melnolia.lib.base.Game;
import com.rennevia.game.bubbleshooter.screen.GameIIIScreen;
import com.rennevia.game.bubbleshooter.screen.GameScreen;
import com.rennevia.game.bubbleshooter.screen.GradeScreen;
import com.rennevia.game.bubbleshooter.screen.MainMenuScreen;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BubbleShooterAndroidTest {
	static {
		// This runs in a static initializer, when the test class is first used and before setUp
		// builds the activity, so no libGDX class tries to load native libraries during activity
		// creation.
		GdxNativesLoader.disableNativesLoading = true;
	}

	private BubbleShooterAndroid activity;
	private Game game;

	@Before
	public void setUp() throws Exception {
		// setup() takes the activity through create, start and resume, so the banner and the game
		// exist before any test starts.
		activity = Robolectric.buildActivity(BubbleShooterAndroid.class).setup().get();
		// The game field is private, so it is read by reflection; renaming it in the activity
		// breaks every test here.
		Field f = BubbleShooterAndroid.class.getDeclaredField("game");
		f.setAccessible(true);
		game = (Game) f.get(activity);
		// The GL surface never starts here, so Game.create() does not run: load the config as
		// Game.createEngine does, and give the screens empty textures.
		FreeTime.LoadConfig(game.loadConfig());
		GdxHost.textures();
	}

	/**
	 * Sends only the ACTION_DOWN of a back press straight to onKeyDown. It returns the newest
	 * AlertDialog Robolectric has seen, so a press that opened no dialog would return an earlier
	 * dialog or null.
	 */
	private AlertDialog backKey() {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * AlertDialog delivers button clicks through handler messages, so the main looper is idled to
	 * run the listener before the caller asserts on its effects.
	 */
	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startShowsTheGameWithTheBannerOverItAndRegistersTheActions() throws Exception {
		// Gdx.app being the activity shows the Android backend was initialised by the activity's
		// own start.
		assertSame(activity, Gdx.app);
		AdsMogoLayout banner = AdUtils.getAdView();
		ViewGroup content = (ViewGroup) banner.getParent();
		// The content view holds two children, with the banner second (index 1) and therefore
		// drawn over the game. The BDBannerAd inside the banner comes from the AdsMogoLayout stub:
		// when the banner is attached, the stub asks the activity's listener for the platform 1
		// adapter class and starts that adapter, which adds this view.
		assertEquals(2, content.getChildCount());
		assertSame(banner, content.getChildAt(1));
		assertTrue(banner.getChildAt(0) instanceof BDBannerAd);
		// actions is a private static map in FreeTime, so get takes null. containsAll lets other
		// registered names pass.
		Field f = FreeTime.class.getDeclaredField("actions");
		f.setAccessible(true);
		assertTrue(((Map<?, ?>) f.get(null)).keySet().containsAll(Arrays.asList("more_game", "leaderboard", "achievement", "shot_ad")));
	}

	@Test
	public void optionsMenuTogglesSoundAndChangesScreen() {
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onPrepareOptionsMenu(menu);
		// With fresh preferences sound is on, so only the item that turns it off is visible.
		assertFalse(menu.findItem(R.id.menuSoundOn).isVisible());
		assertTrue(menu.findItem(R.id.menuSoundOff).isVisible());
		activity.onOptionsItemSelected(menu.findItem(R.id.menuSoundOff));
		assertFalse(Gdx.app.getPreferences("com.rennevia.game.bubbleshooter").getBoolean("sound_on", true));
		// Item visibility only changes when the menu is prepared again after the preference is
		// written.
		activity.onPrepareOptionsMenu(menu);
		assertTrue(menu.findItem(R.id.menuSoundOn).isVisible());
		assertFalse(menu.findItem(R.id.menuSoundOff).isVisible());

		activity.onOptionsItemSelected(menu.findItem(R.id.menuLevel));
		assertTrue(game.getScreen() instanceof GradeScreen);
		activity.onOptionsItemSelected(menu.findItem(R.id.menuMain));
		assertTrue(game.getScreen() instanceof MainMenuScreen);
	}

	@Test
	public void backKeyAsksToExitOnTheMenuAndToLeaveElsewhere() {
		// On the main menu the back dialog offers exit; its positive button finishes the activity.
		game.setScreen(new MainMenuScreen(game));
		AlertDialog exit = backKey();
		assertEquals(activity.getString(R.string.exit_info), shadowOf(exit).getMessage());
		assertEquals("Cancel", exit.getButton(DialogInterface.BUTTON_NEUTRAL).getText());
		assertEquals("Rate", exit.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		click(exit, DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());

		// On any other screen the positive button returns to the main menu instead.
		game.setScreen(new GameScreen(game));
		click(backKey(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(game.getScreen() instanceof MainMenuScreen);

		game.setScreen(new GameIIIScreen(game));
		AlertDialog leave = backKey();
		assertEquals(activity.getString(R.string.exit_menu), shadowOf(leave).getMessage());
		// No Grade III game is saved yet. Leaving through the dialog writes one whose saved state
		// starts with this prefix.
		assertEquals("", FreeTime.Config.getGradeIIIState());
		click(leave, DialogInterface.BUTTON_POSITIVE);
		assertTrue(FreeTime.Config.getGradeIIIState().startsWith("1|0|1|0|"));
		assertTrue(game.getScreen() instanceof MainMenuScreen);
	}

	@Test
	public void gameActionsReachTheGameCentreTheMarketAndTheInterstitial() {
		// calls is a static list shared by every test, so it is emptied to hold only this test's
		// calls.
		GameCenterUtils.calls.clear();
		FreeTime.doExtraAction(Const.ACTION_LEADERBOARD, "40", "1371");
		FreeTime.doExtraAction(Const.ACTION_ACHIEVEMENT, "120", "55", "7");
		assertEquals(Arrays.asList("init YOUR_APP_ID", "submit 40 1371", "open leaderboard 1371", "init YOUR_APP_ID",
				"unlock 2379", "unlock 2381", "unlock 2385", "unlock 2389", "open achievements"), GameCenterUtils.calls);

		// With activity checking on, starting an intent that no installed activity resolves
		// throws. With no market app the game then shows the not_market_info toast.
		shadowOf(activity.getApplication()).checkActivities(true);
		FreeTime.doExtraAction(Const.ACTION_MORE_GAME);
		assertEquals(activity.getString(R.string.not_market_info), ShadowToast.getTextOfLatestToast());

		AdsMogoInterstitialManager.DefaultInterstitial ad = AdsMogoInterstitialManager.shareInstance().defaultInterstitial();
		// The interstitial comes from a shared instance and may already count shows from earlier
		// tests, so the counts are taken relative to this starting value s.
		int shows = ad.shows;
		// In pressure mode calls 1 to 6 leave the count at s, and the 7th raises it to s+1.
		for (int i = 1; i <= 7; i++) {
			FreeTime.doExtraAction(Const.ACTION_SHOW_SPOT_AD, Const.PRESSURE_MODE);
			assertEquals(i < 7 ? shows : shows + 1, ad.shows);
		}
		// In scoring mode the next calls 1 to 3 leave it at s+1, and the 4th raises it to s+2.
		for (int i = 1; i <= 4; i++) {
			FreeTime.doExtraAction(Const.ACTION_SHOW_SPOT_AD, Const.SCORING_MODE);
			assertEquals(i < 4 ? shows + 1 : shows + 2, ad.shows);
		}
	}

	@Test
	public void closingTheBannerAsksAndOtherAdCallbacksOnlyLog() {
		AdsMogoLayout banner = AdUtils.getAdView();
		// Closing the banner is handled by the activity (true) and asks for confirmation. The
		// positive button makes setADEnable(false) and the negative leaves the banner enabled; the
		// stub records this in adEnabled.
		assertTrue(activity.onCloseAd());
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertFalse(banner.adEnabled);
		activity.onCloseAd();
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(banner.adEnabled);

		// Six callbacks are fired and four of them log under the SDK tag. None of them touches the
		// banner's enabled flag.
		ShadowLog.clear();
		activity.onClickAd("url");
		activity.onCloseMogoDialog();
		activity.onFailedReceiveAd();
		activity.onRealClickAd();
		activity.onRequestAd("x");
		activity.onInitFinish();
		assertEquals(4, ShadowLog.getLogsForTag("AdsMOGO SDK").size());
		assertTrue(banner.adEnabled);
	}
}
