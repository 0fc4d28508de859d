/*
 * Drives the game end to end through GameHost. Each test seeds preferences, starts Main, waits for
 * a screen by its index and taps buttons read from private fields. It then checks the effects in
 * preferences, in Robolectric's media, sound and activity shadows, and in the log tags the game
 * writes. Several tests destroy the surface so the game loop stops, call a screen's update and
 * input directly with a 1/60 s step, and recreate the surface before finish. The private helpers
 * at the end hold the shared waits, gestures and pixel and track checks.
 */
package com.evvanex;

import static com.evvanex.GameHost.get;
import static com.evvanex.GameHost.log;
import static com.evvanex.GameHost.preferences;
import static com.evvanex.GameHost.until;
import static com.evvanex.GameRulesTest.distance;
import static com.evvanex.GameSurfaceView.CONFIRM_GAME;
import static com.evvanex.GameSurfaceView.CONFIRM_GAME_REPORT;
import static com.evvanex.GameSurfaceView.CREDITS_MENU;
import static com.evvanex.GameSurfaceView.ITEM_STORE;
import static com.evvanex.GameSurfaceView.MAIN_MENU;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.MotionEvent;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.martin.evvanex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/**
 * One test a job of the game, each through Main started as GameHost starts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameJobsTest {
	/**
	 * One frame at 60 frames per second, the step every direct update call uses, as in
	 * GameRulesTest.
	 */
	private static final float DT = 1 / 60f;

	@Test
	public void mainMenuShowsScoresAndLeadsToEachPart() throws Exception {
		// Preferences are written before GameHost is built, so the menu's first load reads a
		// record of 42 and 7 coins.
		preferences().edit().putInt("HIGHSCORE", 42).putInt("MONEY", 7).commit();
		GameHost game = new GameHost();
		MainMenu menu = (MainMenu) game.await(MAIN_MENU);
		assertEquals("Highscore: 42", get(menu, "highscoreText").toString());
		assertEquals(7, game.view.getItemStore().getCoins());

		// GameHost.tap dispatches down and up and waits two frames after each, so the view's
		// fields can be read right after it returns.
		game.tap(get(menu, "soundButton"));
		assertTrue((Boolean) get(game.view, "isSoundPoolMuted"));
		game.tap(get(menu, "musicButton"));
		MediaPlayer player = (MediaPlayer) get(game.view, "mediaPlayer");
		// Music is muted by volume, so the check is on the player's left volume.
		assertEquals(0f, shadowOf(player).getLeftVolume(), 0);
		Button training = (Button) get(menu, "trainingMode");
		game.tap(training);
		assertEquals("Training Mode: On", training.getText());
		// The menu's training toggle is carried over to the game screen at CONFIRM_GAME.
		assertTrue((Boolean) get(game.screens()[CONFIRM_GAME], "trainingMode"));

		// Each link tap starts one activity, and getNextStartedActivity hands them back in order,
		// one per call.
		ShadowActivity activity = shadowOf(game.activity);
		game.tap(get(menu, "fbLink"));
		Intent page = activity.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("https://www.facebook.com/examplegamepage", page.getDataString());
		game.tap(get(menu, "showLeaderboard"));
		Intent leaderboard = activity.getNextStartedActivity();
		assertEquals("leaderboard_high_scores", leaderboard.getStringExtra("leaderboard_id"));
		game.tap(get(menu, "showAchievements"));
		assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", activity.getNextStartedActivity().getAction());
		// Signed out, the icon only signs in.
		GoogleApiClient client = (GoogleApiClient) get(game.view, "googleApiClient");
		// After the disconnect, the leaderboard tap must start no activity and leave the client
		// connected again by the end of the tap's frames.
		client.disconnect();
		game.tap(get(menu, "showLeaderboard"));
		assertNull(activity.getNextStartedActivity());
		assertTrue(client.isConnected());

		// leave waits for each part and presses back, and the await on MAIN_MENU that follows
		// proves back returned to the menu.
		game.tap(get(menu, "creditsPage"));
		leave(game, CREDITS_MENU);
		game.tap(get(game.await(MAIN_MENU), "shopButton"));
		leave(game, ITEM_STORE);
		game.tap(get(game.await(MAIN_MENU), "playButton"));
		game.await(CONFIRM_GAME);
		game.finish();
	}

	@Test
	public void tapsOnTheTargetScoreByComboUntilTheTimeRunsOut() throws Exception {
		GameHost game = new GameHost();
		game.tap(get(game.await(MAIN_MENU), "playButton"));
		ConfirmGame screen = (ConfirmGame) game.await(CONFIRM_GAME);
		game.save("game");
		// With the surface gone the loop stops, and the test runs the screen as the loop would.
		game.surface.destroy();
		// The Game object is read once, because the screen keeps driving that same round through
		// every update below.
		Game round = (Game) get(screen, "game");
		int score = 0;
		// Six hits in a row, each worth 10 times the current combo, so the score runs 10, 30, 60,
		// 100, 150 and 210. Each hit also adds 1.5 s to the timer and one coin, so coinsEarned
		// equals the combo.
		for (int combo = 1; combo <= 6; combo++) {
			aim(screen, round, true);
			float timer = (Float) get(screen, "timer");
			// The hit is judged by the triangle's distance, which aim has just set, so the same
			// press point serves every tap.
			screen.input(press(5, 300));
			score += 10 * combo;
			assertEquals(score, get(screen, "score"));
			assertEquals(timer + 1.5f, (Float) get(screen, "timer"), 1e-4);
			assertEquals(combo, get(screen, "coinsEarned"));
		}
		SoundPool sounds = (SoundPool) get(game.view, "soundPool");
		// The three combo sounds are only checked as played after all six hits, without tying each
		// to a combo count.
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.wombo_combo));
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.oh_baby_a_triple));
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.skrillex_scarya));
		assertTrue(log("Games").contains("unlock achievement_triple_combo"));
		assertTrue(log("Games").contains("unlock achievement_200_points"));
		assertTrue((Float) get(round, "speed") > 0.85f);

		// With false, aim waits until the triangle is at least 0.2 from the target. The press then
		// misses: combo drops to 0, the score stays at 210 and the hit marker plays.
		aim(screen, round, false);
		screen.input(press(5, 300));
		assertEquals(0, get(screen, "combo"));
		assertEquals(score, get(screen, "score"));
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.hitmarker));

		// Outside training mode the timer runs out, and the view then queues the report screen in
		// nextScreen.
		while (get(game.view, "nextScreen") == null) {
			screen.update(DT);
		}
		// A loop pass may run another update before the screen switches: coins are banked once.
		screen.update(DT);
		// Six coins, one per hit, banked once even though update ran again after the switch was
		// queued.
		assertEquals(6, game.view.getItemStore().getCoins());
		assertTrue(log("Games").contains("submitScore leaderboard_high_scores " + score));
		// Recreating the surface restarts the loop, which then carries out the queued switch to
		// the report.
		game.surface.create();
		game.await(CONFIRM_GAME_REPORT);
		game.finish();
	}

	@Test
	public void activityPauseHoldsTheGameUntilPlayAndCountdown() throws Exception {
		GameHost game = new GameHost();
		game.tap(get(game.await(MAIN_MENU), "playButton"));
		ConfirmGame screen = (ConfirmGame) game.await(CONFIRM_GAME);
		// The activity's pause reaches the screen on the game thread, so the test polls for paused
		// rather than reading it at once.
		game.controller.pause();
		until(() -> (Boolean) get(screen, "paused"));
		game.controller.resume();
		// Play sets unPause while paused stays true until the countdown ends on the game thread.
		game.tap(get(screen, "playButton"));
		assertTrue((Boolean) get(screen, "unPause"));
		assertTrue((Boolean) get(screen, "paused"));
		until(() -> !(Boolean) get(screen, "paused"));
		game.finish();
	}

	@Test
	public void trainingModeNeverEndsAndStepsTheSpeed() throws Exception {
		GameHost game = new GameHost();
		MainMenu menu = (MainMenu) game.await(MAIN_MENU);
		// Training mode is switched on before play, so the round below never queues a report.
		game.tap(get(menu, "trainingMode"));
		game.tap(get(menu, "playButton"));
		ConfirmGame screen = (ConfirmGame) game.await(CONFIRM_GAME);
		ImageButton faster = (ImageButton) get(screen, "increaseSpeed");
		game.tap(faster);
		assertEquals(2, get(screen, "speedLevel"));
		// The press on the arrow was no tap in the game.
		assertTrue(((Game) get(screen, "game")).isPlaying());
		assertEquals(0, get(screen, "combo"));

		// With the loop stopped, click drives the arrows directly. Twelve presses each way show
		// the level held between 1 and 10.
		game.surface.destroy();
		ImageButton slower = (ImageButton) get(screen, "decreaseSpeed");
		for (int i = 0; i < 12; i++) {
			click(screen, faster);
		}
		assertEquals(10, get(screen, "speedLevel"));
		for (int i = 0; i < 12; i++) {
			click(screen, slower);
		}
		assertEquals(1, get(screen, "speedLevel"));
		// 1200 steps of 1/60 s are 20 s of play, and training mode still queues no next screen.
		for (int i = 0; i < 60 * 20; i++) {
			screen.update(DT);
		}
		assertNull(get(game.view, "nextScreen"));
		game.surface.create();
		game.finish();
	}

	@Test
	public void reportSavesARecordOrPlaysTheSadTrack() throws Exception {
		// A stored record of 100 is beaten by 120, and 1000 stored coins go with the rich
		// achievement unlocked on this report.
		preferences().edit().putInt("HIGHSCORE", 100).putInt("MONEY", 1000).commit();
		GameHost game = new GameHost();
		game.await(MAIN_MENU);
		// submitScore followed by startScreen brings up the report without playing a round.
		game.view.submitScore(120);
		game.view.startScreen(CONFIRM_GAME_REPORT);
		ConfirmGameReport report = (ConfirmGameReport) game.await(CONFIRM_GAME_REPORT);
		game.save("report");
		assertEquals("New Highscore: 120", get(report, "text").toString());
		assertEquals(120, preferences().getInt("HIGHSCORE", 0));
		assertTrue(preferences().getBoolean("HIGHSCORE_POSTED", false));
		assertTrue(log("Games").contains("submitScore leaderboard_high_scores 120"));
		assertTrue(log("Games").contains("unlock achievement_rich_bloke"));
		assertFalse(log("Games").contains("unlock achievement_get_rekt"));
		assertTrue(log("InterstitialAd").contains("show interstitial_ad_unit"));
		assertTrue(((InterstitialAd) get(game.view, "interstitialAd")).isLoaded());

		int background = (Integer) get(game.view, "currentBG");
		until(() -> (Long) get(report, "timer") >= 1500000000L);
		game.tap(get(report, "restart"));
		game.await(CONFIRM_GAME);
		// Restart changes the background, so currentBG must differ from its value before the tap.
		assertNotEquals(background, get(game.view, "currentBG"));

		// A score of 30 stays under the record of 120: the report shows the plain text, the record
		// is kept, achievement_get_rekt is unlocked and the sad track plays.
		game.view.submitScore(30);
		game.view.startScreen(CONFIRM_GAME_REPORT);
		game.await(CONFIRM_GAME_REPORT);
		assertEquals("Score: 30", get(report, "text").toString());
		assertEquals(120, preferences().getInt("HIGHSCORE", 0));
		assertTrue(log("Games").contains("unlock achievement_get_rekt"));
		assertTrack(game, R.raw.too_sad_for_me);
		MediaPlayer player = (MediaPlayer) get(game.view, "mediaPlayer");
		// When the sad track completes, the player moves on to spooky and keeps playing.
		shadowOf(player).invokeCompletionListener();
		assertTrack(game, R.raw.spooky);
		assertTrue(player.isPlaying());
		game.finish();
	}

	@Test
	public void creditsLinkOutAndLeadBack() throws Exception {
		GameHost game = new GameHost();
		game.tap(get(game.await(MAIN_MENU), "creditsPage"));
		Credits credits = (Credits) game.await(CREDITS_MENU);
		game.save("credits");
		game.tap(get(credits, "sudokuSolverLink"));
		Intent link = shadowOf(game.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertTrue(link.getDataString().startsWith("https://play.google.com/"));
		// The menu button on the credits leads back to the main menu.
		game.tap(get(credits, "menuButton"));
		game.await(MAIN_MENU);
		game.finish();
	}

	@Test
	public void storeUnlocksEquipsAndDressesTheTriangle() throws Exception {
		// 300 coins buy the joint at 20, swag at 40, the dorito at 100 and the crown at 75, which
		// leaves 300 - 235 = 65.
		preferences().edit().putInt("MONEY", 300).commit();
		GameHost game = new GameHost();
		game.tap(get(game.await(MAIN_MENU), "shopButton"));
		ItemStoreScreen store = (ItemStoreScreen) game.await(ITEM_STORE);
		// Buttons are tapped only after the store has finished loading its items.
		until(() -> (Boolean) get(store, "doneLoading"));
		Button button = (Button) get(store, "button");
		game.tap(button); // joint, 20
		assertEquals(280, preferences().getInt("MONEY", 0));
		assertTrue(preferences().getBoolean("Joint_UNLOCKED", false));
		assertTrue(preferences().getBoolean("Joint_EQUIPPED", false));
		assertTrue(log("Games").contains("unlock achievement_buy_anything"));
		// Each fling moves one item forward. From the joint, two reach swag, two more the dorito
		// and one more the crown, matching indices 0, 2, 4 and 5.
		fling(game, 2);
		game.tap(button); // swag, 40
		fling(game, 2);
		game.tap(button); // dorito, 100
		assertTrue(log("Games").contains("unlock achievement_doritoed"));
		fling(game, 1);
		game.tap(button); // crown, 75
		assertEquals(65, preferences().getInt("MONEY", 0));
		assertTrue(preferences().getBoolean("Crown_EQUIPPED", false));
		// Equipping the crown takes swag off, as the two exclude each other.
		assertFalse(preferences().getBoolean("Swag_EQUIPPED", true));
		game.save("store");
		// On an owned item the same button toggles equip: off with this tap, on again with the
		// next.
		game.tap(button);
		assertFalse(preferences().getBoolean("Crown_EQUIPPED", true));
		game.tap(button);
		assertTrue(preferences().getBoolean("Crown_EQUIPPED", false));

		game.activity.onBackPressed();
		game.tap(get(game.await(MAIN_MENU), "playButton"));
		game.await(CONFIRM_GAME);
		// After back and play, the triangle bitmap is rebuilt with the equipped items drawn onto
		// it.
		Bitmap triangle = game.view.getTriangleData().getIlluminati();
		assertTrue(holds(triangle, 0xFFFFC107)); // crown
		assertTrue(holds(triangle, 0xFFFF6D00)); // dorito
		assertFalse(holds(triangle, 0xFFFFEB3B)); // the plain triangle, which the dorito replaces
		game.finish();
	}

	@Test
	public void backLeadsToTheMainMenuAndThereLeavesTheActivity() throws Exception {
		GameHost game = new GameHost();
		game.await(MAIN_MENU);
		// Left before its first load is done, the store frees only what it has loaded.
		((ItemStoreScreen) game.screens()[ITEM_STORE]).unload();
		// Each part is opened from the main menu and left with back, and the menu is awaited again
		// before the next tap.
		String[] buttons = {"creditsPage", "shopButton", "playButton"};
		int[] screens = {CREDITS_MENU, ITEM_STORE, CONFIRM_GAME};
		for (int i = 0; i < buttons.length; i++) {
			game.tap(get(game.await(MAIN_MENU), buttons[i]));
			leave(game, screens[i]);
		}
		game.await(MAIN_MENU);
		// The report is reached here only through startScreen, and back from it also returns to
		// the main menu.
		game.view.startScreen(CONFIRM_GAME_REPORT);
		leave(game, CONFIRM_GAME_REPORT);
		game.await(MAIN_MENU);
		// startScreen with -1 leaves the main menu as the current screen, as checked two frames
		// later.
		game.view.startScreen(-1);
		game.frames(2);
		assertSame(game.screens()[MAIN_MENU], get(game.view, "screen"));
		assertFalse(game.activity.isFinishing());
		// Back on the main menu is the only back press in this test that finishes the activity.
		game.activity.onBackPressed();
		assertTrue(game.activity.isFinishing());
		game.finish();
	}

	@Test
	public void lifecyclePausesResumesAndReleases() throws Exception {
		GameHost game = new GameHost();
		MainMenu menu = (MainMenu) game.await(MAIN_MENU);
		// Music starts with the activity, and each completion steps to the next track: first
		// mind_heist, then spooky.
		MediaPlayer player = (MediaPlayer) get(game.view, "mediaPlayer");
		assertTrue(player.isPlaying());
		shadowOf(player).invokeCompletionListener();
		assertTrack(game, R.raw.mind_heist);
		shadowOf(player).invokeCompletionListener();
		assertTrack(game, R.raw.spooky);
		// Stopping the activity pauses the player. Restart and resume play it again, reconnect the
		// client and log resume last for the ad view.
		game.controller.pause().stop();
		assertFalse(player.isPlaying());
		game.controller.restart().resume();
		assertTrue(player.isPlaying());
		assertTrue(((GoogleApiClient) get(game.view, "googleApiClient")).isConnected());
		List<String> ad = log("AdView");
		assertEquals("resume", ad.get(ad.size() - 1));

		Thread thread = (Thread) get(game.view, "thread");
		ItemStore store = game.view.getItemStore();
		// Destroying the surface stops the game thread before the call returns, so the thread is
		// already dead.
		game.surface.destroy();
		assertFalse(thread.isAlive());
		// The framework reuses a touch event once it is dispatched: the game keeps a copy.
		MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
		game.view.dispatchTouchEvent(touch);
		touch.setLocation(99, 99);
		assertEquals(1, ((MotionEvent) get(game.view, "event")).getX(), 0);
		// Twenty changes in a row each pick a background different from the current one.
		for (int i = 0; i < 20; i++) {
			int background = (Integer) get(game.view, "currentBG");
			game.view.changeBackground();
			assertNotEquals(background, get(game.view, "currentBG"));
		}
		game.surface.create();
		game.frames(2);
		// Recreating the surface keeps the same ItemStore object.
		assertSame(store, game.view.getItemStore());

		// finish destroys the activity: the player reaches its END state, and the background and
		// button bitmaps are recycled.
		game.finish();
		assertEquals("END", get(Shadow.extract(player), "state").toString());
		assertTrue(((Bitmap) get(game.view, "background")).isRecycled());
		assertTrue(((Bitmap) get(get(menu, "playButton"), "bitmap")).isRecycled());
	}

	@Test
	public void playGamesPostsScoresAndSignsIn() throws Exception {
		// A record stored as not posted is submitted while GameHost starts, before any screen is
		// awaited, and then marked as posted.
		preferences().edit().putInt("HIGHSCORE", 300).putBoolean("HIGHSCORE_POSTED", false).commit();
		GameHost game = new GameHost();
		assertTrue(log("Games").contains("submitScore leaderboard_high_scores 300"));
		assertTrue(preferences().getBoolean("HIGHSCORE_POSTED", false));
		game.await(MAIN_MENU);
		// A score of 7200 is held and submitted as 5000.
		game.view.submitScore(7200);
		assertEquals(5000, game.view.getScore());
		assertTrue(log("Games").contains("submitScore leaderboard_high_scores 5000"));

		GoogleApiClient client = (GoogleApiClient) get(game.view, "googleApiClient");
		client.disconnect();
		// While the client is disconnected, unlockAchievement logs nothing.
		game.view.unlockAchievement("achievement_offline");
		assertFalse(log("Games").contains("unlock achievement_offline"));
		// A failure that needs sign-in starts an activity for a result. Returning RESULT_OK
		// connects the client, and achievements are logged again.
		game.activity.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED));
		ShadowActivity activity = shadowOf(game.activity);
		ShadowActivity.IntentForResult signIn = activity.getNextStartedActivityForResult();
		activity.receiveResult(signIn.intent, Activity.RESULT_OK, null);
		assertTrue(client.isConnected());
		game.view.unlockAchievement("achievement_online");
		assertTrue(log("Games").contains("unlock achievement_online"));
		game.finish();
	}

	/** Goes back from the screen once it is ready: the store only after it has loaded. */
	private static void leave(GameHost game, int index) throws Exception {
		// await also lets two frames pass, so the screen has been drawn before back is pressed.
		Screen screen = game.await(index);
		if (screen instanceof ItemStoreScreen) {
			until(() -> (Boolean) get(screen, "doneLoading"));
		}
		game.activity.onBackPressed();
	}

	/** Runs the round until the triangle is on the target, or far from it. */
	private static void aim(ConfirmGame screen, Game round, boolean onTarget) {
		// Keeps stepping while the round is not playing or the triangle is on the wrong side of
		// 0.025. For a miss it also waits for at least 0.2, so a distance of 0.1 keeps looping and
		// a frame's drift cannot turn the press into a hit.
		while (!round.isPlaying() || (distance(round) < 0.025f) != onTarget
				|| (!onTarget && distance(round) < 0.2f)) {
			screen.update(DT);
		}
	}

	/**
	 * A single down event with zero times is enough for the round to take a tap.
	 */
	private static MotionEvent press(float x, float y) {
		return MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
	}

	private static void click(ConfirmGame screen, ImageButton button) {
		// One pixel inside the top-left corner stays within ImageButton's half-open bounds. The
		// click fires on the up event.
		float x = button.getX() + 1, y = button.getY() + 1;
		screen.input(press(x, y));
		screen.input(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Swipes right to left, to the next item, the given number of times. */
	private static void fling(GameHost game, int times) throws Exception {
		for (int i = 0; i < times; i++) {
			// Down at 250, move to 200, up at 150: 100 px leftward over 40 ms of GameHost's 20 ms
			// event steps, about 2500 px/s.
			game.touch(MotionEvent.ACTION_DOWN, 250, 200);
			game.touch(MotionEvent.ACTION_MOVE, 200, 200);
			game.touch(MotionEvent.ACTION_UP, 150, 200);
		}
	}

	private static void assertTrack(GameHost game, int track) throws Exception {
		// Tracks are compared by the start offset of their raw resource descriptors, since a
		// freshly opened descriptor is a different object from the player's.
		AssetFileDescriptor playing = (AssetFileDescriptor) get(game.view, "fd");
		AssetFileDescriptor expected = game.activity.getResources().openRawResourceFd(track);
		assertEquals(expected.getStartOffset(), playing.getStartOffset());
	}

	/**
	 * Looks for an exact ARGB match, so blended edge colours do not count, and returns at the
	 * first hit.
	 */
	private static boolean holds(Bitmap bitmap, int color) {
		for (int x = 0; x < bitmap.getWidth(); x++) {
			for (int y = 0; y < bitmap.getHeight(); y++) {
				if (bitmap.getPixel(x, y) == color) {
					return true;
				}
			}
		}
		return false;
	}
}
