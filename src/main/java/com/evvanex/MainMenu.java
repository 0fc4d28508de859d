/*
 * Builds and runs the title screen. The constructor loads each bitmap at a width that is a
 * fraction of the screen width, places the widgets at fractions of the screen size, and wires
 * every listener to a call on the shared GameSurfaceView. init rebuilds the highscore line each
 * time the menu is shown. input hands every touch event to each widget, and each widget does its
 * own hit test. render draws the widgets, the coin count and the highscore, and dispose frees the
 * bitmaps the widgets hold.
 */
package com.evvanex;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Typeface;
import android.view.MotionEvent;

import com.martin.evvanex.R;

public class MainMenu implements Screen{
	private static final String FACEBOOK_PAGE_NAME = "examplegamepage";
	/**
	 * The Y constants are fractions of screen height, and SOUND_BUTTON_XY is a fraction of width
	 * used for both the x and y margin. For example, on a 1080x1920 screen the play button's top
	 * sits at 0.3 * 1920 = 576.
	 */
	private static final float PLAY_BUTTON_Y = .3f,
							   SOUND_BUTTON_XY = .03f,
							   HIGHSCORE_Y = .175f,
							   FB_LINK_Y = .005f,
							   SHOP_BUTTON_Y = .525f,
							   TRAINING_MODE_Y = .775f,
							   LEADERBOARD_Y = .85f;
	/**
	 * Mirrors the value last passed to setTrainingMode; it starts false to match the initial "Off"
	 * label.
	 */
	private boolean training = false;
	private GameSurfaceView gameSurfaceView;
	private ImageButton playButton,
						fbLink,
						showLeaderboard,
						showAchievements,
						creditsPage,
						shopButton;
	private ToggleImageButton soundButton,
						musicButton;
	private Button trainingMode;
	private Paint paint;
	private StringBuilder highscoreText;
	private Bitmap coin;
	
	public MainMenu(final GameSurfaceView gameSurfaceView){
		this.gameSurfaceView = gameSurfaceView;
		Context context = gameSurfaceView.getContext();
		Resources res = context.getResources();
		int gameWidth = gameSurfaceView.getScreenWidth(),
			gameHeight = gameSurfaceView.getScreenHeight();
		
		// Each load gets a target width taken from the screen width, so on a 1080-wide screen the
		// play image is asked for at 270 px.
		Bitmap play = Util.loadBitmap(res, R.drawable.play, (int)(.25f * gameWidth));
		Bitmap fbAlt = Util.loadBitmap(res, R.drawable.fb_alt, (int)(.2f * gameWidth));
		Bitmap trophyBitmap = Util.loadBitmap(res, R.drawable.leaderboard, (int)(.2f * gameWidth));
		// The achievement icon reuses the trophy's width so the pair placed side by side below has
		// matching sizes.
		Bitmap awardBitmap = Util.loadBitmap(res, R.drawable.achievement, trophyBitmap.getWidth());
		Bitmap infoBitmap = Util.loadBitmap(res, R.drawable.info, (int)(.15f * gameWidth));
		Bitmap soundOnBitmap = Util.loadBitmap(res, R.drawable.sound_on, (int)(.1f * gameWidth));
		// The off image gets the on image's width so swapping states does not change the drawn
		// size.
		Bitmap soundOffBitmap = Util.loadBitmap(res, R.drawable.sound_off, soundOnBitmap.getWidth());
		Bitmap shop = Util.loadBitmap(res, R.drawable.shop, (int)(.25f * gameWidth));
		
		// Centered horizontally: (1080 - 270) / 2 = 405.
		playButton = new ImageButton(play, (gameWidth - play.getWidth()) / 2, PLAY_BUTTON_Y * gameHeight);
		fbLink = new ImageButton(fbAlt, (gameWidth - fbAlt.getWidth()) / 2, FB_LINK_Y * gameHeight);
		soundButton = new ToggleImageButton(soundOnBitmap, soundOffBitmap, SOUND_BUTTON_XY * gameWidth, SOUND_BUTTON_XY * gameWidth);
		// Centers the leaderboard and achievement icons as one pair by subtracting both widths;
		// the achievement button on the next line starts right where this one ends.
		showLeaderboard = new ImageButton(trophyBitmap, (gameWidth - trophyBitmap.getWidth() - awardBitmap.getWidth()) / 2f, LEADERBOARD_Y * gameHeight);
		showAchievements = new ImageButton(awardBitmap, showLeaderboard.getX() + showLeaderboard.getWidth(), showLeaderboard.getY());
		// Pinned to the top-right corner.
		creditsPage = new ImageButton(infoBitmap, gameWidth - infoBitmap.getWidth(), 0);
		// Centered on 40% of the width rather than 50%, which leaves room on its right for the
		// coin icon and count drawn in render. At 1080 wide: 432 - 135 = 297.
		shopButton = new ImageButton(shop, gameWidth * .4f - shop.getWidth() / 2, SHOP_BUTTON_Y * gameHeight);
		
		playButton.setOnClickListener(new ImageButton.OnClickListener() {
			@Override
			public void onClick() {
				gameSurfaceView.startScreen(GameSurfaceView.CONFIRM_GAME);
			}
		});
		
		fbLink.setOnClickListener(new ImageButton.OnClickListener() {
			@Override
			public void onClick() {
				gameSurfaceView.startActivity(Util.getOpenFacebookIntent(FACEBOOK_PAGE_NAME));
			}
		});
		
		showLeaderboard.setOnClickListener(new ImageButton.OnClickListener() {
			@Override
			public void onClick() {
				gameSurfaceView.showLeaderboard();
			}
		});
		
		showAchievements.setOnClickListener(new ImageButton.OnClickListener() {
			@Override
			public void onClick() {
				gameSurfaceView.showAchievements();
			}
		});
		
		creditsPage.setOnClickListener(new ImageButton.OnClickListener() {
			@Override
			public void onClick() {
				gameSurfaceView.startScreen(GameSurfaceView.CREDITS_MENU);
			}
		});
		
		// isOn means sound is enabled, so the mute flag passed on is its negation.
		soundButton.setOnToggleListener(new ToggleImageButton.OnToggleListener() {
			@Override
			public void onToggle(boolean isOn) {
				gameSurfaceView.setSoundMute(!isOn);
			}
		});
		
		shopButton.setOnClickListener(new ImageButton.OnClickListener() {
			@Override
			public void onClick() {
				gameSurfaceView.startScreen(GameSurfaceView.ITEM_STORE);
			}
		});
		
		// The cancel and music icons take the sound button's width so both toggles match in size.
		Bitmap cancel = Util.loadBitmap(res, R.drawable.cancel, soundOnBitmap.getWidth());
		Bitmap music = Util.loadBitmap(res, R.drawable.music, cancel.getWidth());
		// Builds the off image by drawing the cancel mark over the music icon in a new ARGB_8888
		// bitmap. Cancel is recycled right after because only the composite is kept.
		Bitmap musicOff = Bitmap.createBitmap(music.getWidth(), music.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(musicOff);
		canvas.drawBitmap(music, 0, 0, null);
		canvas.drawBitmap(cancel, 0, 0, null);
		cancel.recycle();
		// x = 2 * sx + sw repeats the sound button's left margin as the gap between the two
		// buttons. For example, sx = 32.4 and width 108 give 172.8.
		musicButton = new ToggleImageButton(music, musicOff, 2 * soundButton.getX() + soundButton.getWidth(), soundButton.getY());
		musicButton.setOnToggleListener(new ToggleImageButton.OnToggleListener() {
			@Override
			public void onToggle(boolean isOn) {
				gameSurfaceView.setMusicMute(!isOn);
			}
		});
		
		// One typeface is loaded from assets and shared by the training button and the text paint.
		Typeface font = Typeface.createFromAsset(context.getAssets(), GameSurfaceView.FONT_PATH);
		// The text size is FONT_SIZE times the screen width, the same scale the paint uses below.
		trainingMode = new Button("Training Mode: Off", gameWidth / 2, gameHeight * TRAINING_MODE_Y, gameWidth * GameSurfaceView.FONT_SIZE, Color.WHITE, font);
		trainingMode.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick() {
				// Flips the local flag, pushes it to the surface view, then relabels the button so
				// the text always shows the current state.
				training = !training;
				gameSurfaceView.setTrainingMode(training);
				if(training){
					trainingMode.setText("Training Mode: On");
				}else{
					trainingMode.setText("Training Mode: Off");
				}
			}
		});
		
		//Text painting
		paint = new Paint();
		// Scales text with the screen width so layout stays proportional across devices.
		paint.setTextSize(GameSurfaceView.FONT_SIZE * gameSurfaceView.getScreenWidth());
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Align.CENTER);
		paint.setTypeface(font);
		// A single builder is reused and refilled in init instead of creating a new one each time
		// the menu is shown.
		highscoreText = new StringBuilder(32);
		// The coin icon's width equals the text size, so it scales with the count drawn next to
		// it.
		coin = Util.loadBitmap(res, R.drawable.coin, (int)paint.getTextSize());
	}
	
	@Override
	public void init(){
		//Called when the menu is shown
		gameSurfaceView.changeBackground();
		// Clears and rebuilds the line so it reflects the current highscore each time, e.g.
		// "Highscore: 120".
		highscoreText.delete(0, highscoreText.length());
		highscoreText.append("Highscore: ");
		highscoreText.append(gameSurfaceView.getHighScore());
	}
	
	/**
	 * Frees the bitmaps owned by the image buttons and the coin icon; trainingMode is text-only
	 * and holds none. The screen must not be rendered after this.
	 */
	@Override
	public void dispose(){
		playButton.recycle();
		fbLink.recycle();
		showLeaderboard.recycle();
		showAchievements.recycle();
		soundButton.recycle();
		musicButton.recycle();
		creditsPage.recycle();
		shopButton.recycle();
		coin.recycle();
	}

	/**
	 * Every widget sees every event and tests its own bounds, so the order here does not decide
	 * which one handles a touch.
	 */
	@Override
	public void input(MotionEvent event) {
		playButton.onTouchEvent(event);
		fbLink.onTouchEvent(event);
		showLeaderboard.onTouchEvent(event);
		showAchievements.onTouchEvent(event);
		soundButton.onTouchEvent(event);
		musicButton.onTouchEvent(event);
		creditsPage.onTouchEvent(event);
		trainingMode.onTouchEvent(event);
		shopButton.onTouchEvent(event);
	}

	/**
	 * Nothing on this screen animates, so there is no per-frame state to advance.
	 */
	@Override
	public void update(float deltaTime) {
		
	}
	
	/**
	 * Later draws paint over earlier ones, so the play button, training text and shop button
	 * appear above any overlap with the icons drawn before them.
	 */
	@Override
	public void render(Canvas canvas) {
		int gameWidth = gameSurfaceView.getScreenWidth(),
			gameHeight = gameSurfaceView.getScreenHeight();
		
		fbLink.draw(canvas);
		showLeaderboard.draw(canvas);
		showAchievements.draw(canvas);
		soundButton.draw(canvas);
		musicButton.draw(canvas);
		creditsPage.draw(canvas);
		playButton.draw(canvas);
		trainingMode.draw(canvas);
		shopButton.draw(canvas);
		// The coin sits just right of the shop button, 20% of the button's height down from its
		// top.
		canvas.drawBitmap(coin, shopButton.getX() + shopButton.getWidth(), shopButton.getY() + shopButton.getHeight() * .2f, null);
		// Switches to left alignment so the count starts right after the coin, then restores
		// center alignment, which the highscore line relies on to center at gameWidth / 2.
		paint.setTextAlign(Align.LEFT);
		canvas.drawText("" + gameSurfaceView.getItemStore().getCoins(), shopButton.getX() + shopButton.getWidth() + coin.getWidth(), shopButton.getY() + shopButton.getHeight() * .6f, paint);
		paint.setTextAlign(Align.CENTER);
		
		// drawText takes a baseline, so adding the text size puts the top of the text near
		// HIGHSCORE_Y of the screen height.
		canvas.drawText(highscoreText.toString(), gameWidth / 2, paint.getTextSize() + HIGHSCORE_Y * gameHeight, paint);
	}

	@Override
	public void onPause() {}

	/**
	 * Both back hooks return false, so this screen defines no back-button behavior of its own.
	 */
	@Override
	public boolean overridesOnBackPressed() {
		return false;
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}


}
