/*
 * Shows the result of a finished round and offers a restart. init compares the stored score with
 * the high score and plays a sound or music to match. It then submits the score, shows an ad and
 * unlocks achievements. update adds up elapsed time in nanoseconds. The restart button is neither
 * drawn nor touchable until 1.5 seconds have passed.
 */
package com.evvanex;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.MotionEvent;

import com.martin.evvanex.R;

public class ConfirmGameReport implements Screen {
    /**
     * 1.5 seconds in nanoseconds, the unit timer counts in.
     */
    private static final long WAIT_TIME = (long) 1.5e9;
    
    private GameSurfaceView gameSurfaceView;
    private int screenWidth, screenHeight;
    private Paint paint;
    private float fontSize;
    private StringBuilder text;
    private long timer;
    /**
     * Whether init found a new record, which render shows as "New Highscore".
     */
    private boolean newHighscore;
    
    private ImageButton restart;
    
    private int wowId;
    
    public ConfirmGameReport(GameSurfaceView gameSurfaceView) {
        this.gameSurfaceView = gameSurfaceView;
        screenWidth = gameSurfaceView.getScreenWidth();
        screenHeight = gameSurfaceView.getScreenHeight();
        
        Typeface font = Typeface.createFromAsset(gameSurfaceView.getContext().getAssets(), GameSurfaceView.FONT_PATH);
        paint = new Paint();
        paint.setTextSize(GameSurfaceView.FONT_SIZE * screenWidth);
        paint.setAntiAlias(true);
        paint.setColor(GameSurfaceView.FONT_COLOR);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(font);

        fontSize = paint.getTextSize();
        
        text = new StringBuilder(32);
        
        Bitmap restartBitmap = Util.loadBitmap(gameSurfaceView.getContext().getResources(),
                R.drawable.restart, (int) (0.25f*screenWidth));
        restart = new ImageButton(restartBitmap, (screenWidth - restartBitmap.getWidth()) / 2,
                (screenHeight - restartBitmap.getHeight()) / 2);
        restart.setOnClickListener(new ImageButton.OnClickListener() {
            @Override
            public void onClick() {
                // Starts a new round, then swaps the background.
                gameSurfaceView.startScreen(GameSurfaceView.CONFIRM_GAME);
                gameSurfaceView.changeBackground();
            }
        });
        
        wowId = gameSurfaceView.loadSound(R.raw.wow);
    }

    @Override
    public void init() {
        int score = gameSurfaceView.getScore();
        int highscore = gameSurfaceView.getHighScore();
        
        // Compared before setHighScore so the old record is the one tested; a tie plays the sad
        // music instead of the sound.
        newHighscore = score > highscore;
        if (newHighscore) {
            gameSurfaceView.playSound(wowId);
            gameSurfaceView.setHighScore(score);
        }
        else {
            gameSurfaceView.playMusicThenResume(R.raw.too_sad_for_me);
        }
        // Reset on every visit so the restart button is hidden again for the full wait.
        timer = 0;
        
        gameSurfaceView.submitScore(score);
        gameSurfaceView.showInterstitialAd();
        
        if (gameSurfaceView.getItemStore().getCoins() >= 1000) {
            gameSurfaceView.unlockAchievement(gameSurfaceView.getResources().getString(R.string.achievement_rich_bloke));
        }
        
        // Besides the coin total of 1000 or more, a score under 50 unlocks its own achievement.
        if (score < 50) {
            gameSurfaceView.unlockAchievement(gameSurfaceView.getResources().getString(R.string.achievement_get_rekt));
        }
    }

    @Override
    public void input(MotionEvent event) {
        if (timer >= WAIT_TIME)
            restart.onTouchEvent(event);
    }

    @Override
    public void update(float dt) {
        // dt in seconds becomes nanoseconds; at about 60 frames per second the wait ends after
        // roughly 90 frames, and the clamp holds timer at WAIT_TIME afterwards.
        timer += 1e9f*dt;
        if (timer >= WAIT_TIME)
            timer = WAIT_TIME;
    }

    @Override
    public void render(Canvas canvas) {
        int score = gameSurfaceView.getScore();
        
        // Only a new best shows as "New Highscore"; a tie with the old one does not.
        if (newHighscore) {
            text.replace(0, text.length(), "New Highscore: ");
        }
        else {
            text.replace(0, text.length(), "Score: ");
        }
        text.append(score);
        
        // Centres a line of text vertically and lifts it by the button height so it sits above the
        // centred restart button: with a 1920 px screen, 80 px text and a 270 px button, the
        // baseline is at 1000 - 270 = 730.
        float height = (screenHeight + fontSize) / 2;
        height -= restart.getHeight();
        
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text.toString(), screenWidth / 2, height, paint);
        
        if (timer >= WAIT_TIME)
            restart.draw(canvas);
    }
    
    @Override
    public void onPause() {
    }

    @Override
    public boolean overridesOnBackPressed() {
        return true;
    }

    @Override
    public boolean onBackPressed() {
        // Back always leaves for the main menu; the score stays as submitted in init.
        gameSurfaceView.startScreen(GameSurfaceView.MAIN_MENU);
        return true;
    }

    @Override
    public void dispose() {
        restart.recycle();
    }
}
