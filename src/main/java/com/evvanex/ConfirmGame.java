/*
 * Runs one round of a tap-timing game as a Screen: a Game object moves a triangle against a target
 * in world units, and this class turns taps into game.click calls, scores them and draws
 * everything scaled to pixels. The constructor loads bitmaps, sounds, strings and layout once and
 * creates the Game; init resets the per-round state before a round. A tap scores less the farther
 * it is from the target, multiplied by the combo, and in normal mode the running score raises the
 * game speed. When the timer hits zero, score and coins go to the surface view and the report
 * screen starts. Training mode skips scoring and the timeout and adds arrow buttons for speed.
 */
package com.evvanex;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.MotionEvent;

import com.martin.evvanex.R;

public class ConfirmGame implements Screen {
    private static final float INITIAL_SPEED = 0.85f;
    private static final float SCORE_CUTOFF = 0.075f;
    private static final int MAX_SCORE = 10;
    private static final float FREQUENCY_MULTIPLIER = 0.7f;
    private static final float MAX_SPEED = 2.5f;
    private static final float SPEED_INCREASE_RATE = 0.0075f;
    private static final int NUM_SPEED_LEVELS = 10;
    /**
     * Ten equal steps of (2.5 - 0.85) / 10 = 0.165; since level 1 is INITIAL_SPEED, level 10
     * reaches 0.85 + 9*0.165 = 2.335.
     */
    private static final float SPEED_LEVEL_STEP = (MAX_SPEED - INITIAL_SPEED) / NUM_SPEED_LEVELS;
    /**
     * Both in seconds, matching the dt given to update: a round starts with 10 s and each
     * successful tap adds 1.5 s.
     */
    private static final float STARTING_TIME = 10, SUCCESS_TIME_INCREMENT = 1.5f;
    private static final float MESSAGE_POSITION = 0.05f;
    private static final float UNPAUSE_TIME = 3.0f;
    
    /**
     * init does not touch this, so the mode chosen through setTrainingMode carries over between
     * rounds.
     */
    private boolean trainingMode = false;
    private int speedLevel = 1;
    private GameSurfaceView gameSurfaceView;
    private int screenWidth, screenHeight;
    private float scalingFactor;

    private Bitmap illuminati, target;
    private float trianglePivotX, trianglePivotY;
    private Matrix triangleMatrix;

    private Paint paint;
    private String[] successTexts, failureTexts;
    private String confirmPrompt;
    private String message;
    
    private float messagePosition;
    private float timerPosition, scorePosition;
    private StringBuilder timerText, scoreText;
    private float scoreTextWidth, timerBoundsWidth;
    private float speedBoundsWidth;
    private float speedTextX;
    private float speedLevelWidth;
    private ImageButton playButton, decreaseSpeed, increaseSpeed;
    
    private Bitmap coin;
    private int coinsEarned;
    
    private Game game;
    private int score, combo;
    private float timer;
    private float speed;
    
    private int hitmarkerId, interventionId, womboComboId, tripleId, skrillexScaryaId;
    
    private boolean paused, unPause;
    private float unPauseTimer;
    
    private String womboComboAchievement, twoHundredPointsAchievement, fiveHundredPointsAchievement;
    private String tripleComboAchievement, oneThousandPointsAchievement, twoThousandPointsAchievement;
    
    public ConfirmGame(GameSurfaceView gameSurfaceView) {
        this.gameSurfaceView = gameSurfaceView;
        screenWidth = gameSurfaceView.getScreenWidth();
        screenHeight = gameSurfaceView.getScreenHeight();
        // Pixels per world unit; render multiplies every Game position by it.
        scalingFactor = screenWidth / Game.WORLD_WIDTH;

        Context context = gameSurfaceView.getContext();
        Resources resources = context.getResources();
        
        TriangleData triangleData = gameSurfaceView.getTriangleData();
        // The triangle bitmap is built to ILLUMINATI_WIDTH of the screen width; init rebuilds it
        // and refetches illuminati, while target is fetched only here.
        triangleData.build(gameSurfaceView.getResources(), gameSurfaceView.getItemStore(), 
                (int) (Game.ILLUMINATI_WIDTH * screenWidth));
        illuminati = triangleData.getIlluminati();
        target = triangleData.getTarget();
        
        // The bitmap's centre, so the per-frame scale in render grows and shrinks the triangle
        // about its middle.
        trianglePivotX = illuminati.getWidth()/2f;
        trianglePivotY = illuminati.getHeight()/2f;
        triangleMatrix = new Matrix();

        Typeface font = Typeface.createFromAsset(context.getAssets(), GameSurfaceView.FONT_PATH);
        paint = new Paint();
        paint.setTextSize(GameSurfaceView.FONT_SIZE * scalingFactor);
        paint.setAntiAlias(true);
        paint.setColor(GameSurfaceView.FONT_COLOR);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(font);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        successTexts = resources.getStringArray(R.array.success_texts);
        failureTexts = resources.getStringArray(R.array.failure_texts);
        confirmPrompt = resources.getString(R.string.confirm_prompt);
        
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float ascent = metrics.ascent;
        float descent = metrics.descent;
        float textSize = paint.getTextSize();
        // Baselines: the message sits 5% of the screen height plus one text size from the top, the
        // timer row one text size and three descents lower, and the score one ascent above the
        // bottom edge, ascent being negative.
        messagePosition = MESSAGE_POSITION * screenHeight + textSize;
        timerPosition = messagePosition + textSize + 3*descent;
        scorePosition = screenHeight + ascent;
        
        timerText = new StringBuilder(32);
        scoreText = new StringBuilder(16);

        Rect bounds = new Rect();
        // Widths are measured once from fixed templates, so left-aligned counters start at the
        // same x every frame and do not jitter as digits change.
        scoreText.append("Score: 000");
        paint.getTextBounds(scoreText.toString(), 0, scoreText.length(), bounds);
        scoreTextWidth = bounds.width();
        
        timerText.append("Time: 00.0");
        paint.getTextBounds(timerText.toString(), 0, timerText.length(), bounds);
        timerBoundsWidth = bounds.width();
        
        paint.getTextBounds("Speed", 0, "Speed".length(), bounds);
        speedBoundsWidth = bounds.width();
        
        paint.getTextBounds("00", 0, "00".length(), bounds);
        speedLevelWidth = bounds.width();
        
        Bitmap playBitmap, leftArrowBitmap, rightArrowBitmap;
        playBitmap = Util.loadBitmap(resources, R.drawable.play, 
                (int) (0.25f * screenWidth));
        leftArrowBitmap = Util.loadBitmap(resources, R.drawable.left_arrow, 
                (int) (0.10f * screenWidth));
        rightArrowBitmap = Util.loadBitmap(resources, R.drawable.right_arrow, 
                (int) (0.10f * screenWidth));
        // Centres the row of label, left arrow, a two-digit slot for the level, and right arrow;
        // decreaseSpeed follows the label and increaseSpeed follows the slot.
        speedTextX = (screenWidth - speedBoundsWidth - leftArrowBitmap.getWidth() -
                rightArrowBitmap.getWidth() - speedLevelWidth) / 2;
        
        playButton = new ImageButton(playBitmap, (screenWidth - playBitmap.getWidth()) / 2, 
                (screenHeight - playBitmap.getHeight()) / 2);
        // Putting each arrow's top 0.85 of its height above the timer baseline lines it up with
        // the speed text drawn on that baseline.
        decreaseSpeed = new ImageButton(leftArrowBitmap, speedTextX + speedBoundsWidth, 
                timerPosition - leftArrowBitmap.getHeight()*0.85f);
        increaseSpeed = new ImageButton(rightArrowBitmap, 
                decreaseSpeed.getX() + decreaseSpeed.getWidth() + speedLevelWidth, 
                timerPosition - rightArrowBitmap.getHeight()*0.85f);
        
        playButton.setOnClickListener(new ImageButton.OnClickListener() {
            @Override
            public void onClick() {
                // Only arms the countdown; update clears paused once UNPAUSE_TIME has run out.
                unPause = true;
            }
        });
        increaseSpeed.setOnClickListener(new ImageButton.OnClickListener() {
            @Override
            public void onClick() {
                // Manual speed moves linearly between levels 1 and 10 with frequency kept at 0.7
                // times speed. game is assigned at the end of the constructor, and these listeners
                // run only later, from input.
                if (speedLevel < NUM_SPEED_LEVELS) {
                    ++speedLevel;
                    speed += SPEED_LEVEL_STEP;
                    game.setSpeed(speed);
                    game.setFrequency(speed * FREQUENCY_MULTIPLIER);
                }
            }
        });
        decreaseSpeed.setOnClickListener(new ImageButton.OnClickListener() {
            @Override
            public void onClick() {
                if (speedLevel > 1) {
                    --speedLevel;
                    speed -= SPEED_LEVEL_STEP;
                    game.setSpeed(speed);
                    game.setFrequency(speed * FREQUENCY_MULTIPLIER);
                }
            }
        });
        
        // Sized to the text so the icon matches the coin counter drawn beside it.
        coin = Util.loadBitmap(resources, R.drawable.coin, (int) paint.getTextSize());

        hitmarkerId = gameSurfaceView.loadSound(R.raw.hitmarker);
        interventionId = gameSurfaceView.loadSound(R.raw.intervention420);
        womboComboId = gameSurfaceView.loadSound(R.raw.wombo_combo);
        tripleId = gameSurfaceView.loadSound(R.raw.oh_baby_a_triple);
        skrillexScaryaId = gameSurfaceView.loadSound(R.raw.skrillex_scarya);

        womboComboAchievement = resources.getString(R.string.achievement_wombo_combo);
        twoHundredPointsAchievement = resources.getString(R.string.achievement_200_points);
        fiveHundredPointsAchievement = resources.getString(R.string.achievement_500_points);
        tripleComboAchievement = resources.getString(R.string.achievement_triple_combo);
        oneThousandPointsAchievement = resources.getString(R.string.achievement_1000_points);
        twoThousandPointsAchievement = resources.getString(R.string.achievement_cheetah);
        
        // Game is given the screen's and the triangle bitmap's width-to-height ratios.
        game = new Game((float) screenWidth / screenHeight, 
                (float) illuminati.getWidth() / illuminati.getHeight());
    }
    
    @Override
    public void init() {
        unPauseTimer = UNPAUSE_TIME;
        timer = STARTING_TIME;
        score = 0;
        combo = 0;
        message = confirmPrompt;
        coinsEarned = 0;
        speed = INITIAL_SPEED;
        speedLevel = 1;
        
        paused = false;
        unPause = false;
        
        TriangleData triangleData = gameSurfaceView.getTriangleData();
        triangleData.build(gameSurfaceView.getResources(), gameSurfaceView.getItemStore(),
                (int) (Game.ILLUMINATI_WIDTH * screenWidth));
        illuminati = triangleData.getIlluminati();
        
        // speed and speedLevel were reset above, so each round starts at level 1 with frequency
        // 0.85*0.7 = 0.595 before game.init runs.
        game.setSpeed(speed);
        game.setFrequency(speed * FREQUENCY_MULTIPLIER);

        game.init();
    }

    @Override
    public void input(MotionEvent event) {
        // The speed arrows are drawn, and take touches, only in training mode. Short-circuit:
        // increaseSpeed only sees the event when decreaseSpeed returned false.
        boolean clickedSpeedControl = trainingMode &&
                (decreaseSpeed.onTouchEvent(event) || increaseSpeed.onTouchEvent(event));
        
        if (paused) {
            // While paused only the play button sees touches; taps never reach the game.
            playButton.onTouchEvent(event);
        }
        else {
            // Only the press counts as a tap, so a move or release never triggers a second click.
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN &&
                    !clickedSpeedControl) {
                // A result other than SUCCESS or FAILURE leaves message, combo and timer as they
                // were, yet the tap is still scored below.
                Game.ClickResult result = game.click();
                
                if (result == Game.ClickResult.SUCCESS) {
                    message = successTexts[(int) (Math.random()*successTexts.length)];
                    gameSurfaceView.playSound(interventionId);
                    timer += SUCCESS_TIME_INCREMENT;
                    ++combo;
                    ++coinsEarned;
                }
                else if (result == Game.ClickResult.FAILURE) {
                    message = failureTexts[(int) (Math.random()*failureTexts.length)];
                    gameSurfaceView.playSound(hitmarkerId);
                    combo = 0;
                }
    
                // Every counted tap is scored by distance, whatever its result: 0.03 gives 10*(1 -
                // 0.03/0.075) = 6, which a combo of 3 makes 18; after a failure combo is 0 and the
                // raw value is kept.
                int rawScore = calculateScore(game.getDistanceToTarget());
                if (combo > 0) {
                    rawScore *= combo;
                }
                
                // Only combos of exactly 2, 3 and 4 play a sound, so longer streaks are silent;
                // each time combo passes 2 or 3 the unlock is called again.
                if (combo == 4) {
                    gameSurfaceView.playSound(skrillexScaryaId);
                } else if (combo == 3) {
                    gameSurfaceView.playSound(tripleId);
                    gameSurfaceView.unlockAchievement(tripleComboAchievement);
                } else if (combo == 2) {
                    gameSurfaceView.playSound(womboComboId);
                    gameSurfaceView.unlockAchievement(womboComboAchievement);
                }
                
                if (!trainingMode) {
                    score += rawScore;
                    // Exact equality: this fires only if the running total lands on the value, not
                    // when a tap jumps past it.
                    if (score == 666) {
                        gameSurfaceView.unlockAchievement(gameSurfaceView.
                                getResources().getString(R.string.achievement_confirmed));
                    }
                    // Every threshold reached unlocks, so a tap that jumps over several unlocks
                    // them all.
                    if (score >= 2000) {
                        gameSurfaceView.unlockAchievement(twoThousandPointsAchievement);
                    }
                    if (score >= 1000) {
                        gameSurfaceView.unlockAchievement(oneThousandPointsAchievement);
                    }
                    if (score >= 500) {
                        gameSurfaceView.unlockAchievement(fiveHundredPointsAchievement);
                    }
                    if (score >= 200) {
                        gameSurfaceView.unlockAchievement(twoHundredPointsAchievement);
                    }
                    
                    // Logistic growth of the speed from INITIAL_SPEED towards MAX_SPEED
                    float e = (float) Math.exp(SPEED_INCREASE_RATE*score);
                    // At score 0, e is 1 and speed equals INITIAL_SPEED; at score 200, e =
                    // exp(1.5) ≈ 4.48, giving 2.125*4.48 / (2.5 + 0.85*3.48) ≈ 1.74; large scores
                    // approach 2.5. Training mode skips this and keeps the arrow-chosen speed.
                    speed = (MAX_SPEED*INITIAL_SPEED*e) /
                            (MAX_SPEED + INITIAL_SPEED*(e - 1));
                    game.setSpeed(speed);
                    game.setFrequency(speed * FREQUENCY_MULTIPLIER);
                }
            }
        }
    }

    @Override
    public void update(float dt) {
        // While paused the game and the round timer are frozen; only the resume countdown
        // advances.
        if (paused) {
            // After play is pressed, a countdown of UNPAUSE_TIME seconds runs before the game
            // resumes.
            if (unPause) {
                unPauseTimer -= dt;
                if (unPauseTimer <= 0) {
                    unPauseTimer = UNPAUSE_TIME;
                    unPause = false;
                    paused = false;
                }
            }
        }
        else {
            // The clock runs only while the game reports it is playing.
            if (game.isPlaying()) {
                timer -= dt;
            }
            // In training mode the timer is never clamped or checked, so it can fall below zero;
            // it is not drawn in that mode.
            if (!trainingMode && timer <= 0) {
                timer = 0;
                gameSurfaceView.submitScore(score);
                gameSurfaceView.getItemStore().addCoins(coinsEarned);
                // Banked once: the loop may run another update before the screen switches.
                coinsEarned = 0;
                gameSurfaceView.startScreen(GameSurfaceView.CONFIRM_GAME_REPORT);
            }
            // game.update still runs on the frame that ends the round.
            game.update(dt);
        }
    }

    @Override
    public void render(Canvas canvas) {
        // The target is placed by its top-left corner, its world position times scalingFactor.
        canvas.drawBitmap(target, game.getTargetX()*scalingFactor, 
                game.getTargetY()*scalingFactor, null);
        triangleMatrix.reset();
        // preScale about the centre, then postTranslate: the bitmap is scaled around its middle,
        // then moved so its unscaled top-left lands at the triangle's position.
        triangleMatrix.preScale(game.getTriangleScale(), game.getTriangleScale(), 
                trianglePivotX, trianglePivotY);
        triangleMatrix.postTranslate(game.getTriangleX() * scalingFactor, 
                game.getTriangleY() * scalingFactor);
        canvas.drawBitmap(illuminati, triangleMatrix, null);

        // The builders are rewritten in place each frame; while getSuccess is true the bonus shows
        // as +1.5 after the time.
        timerText.replace(0, timerText.length(), "Time: ");
        timerText.append(String.format("%.1f", timer));
        if (game.getSuccess()) {
            timerText.append("   +");
            timerText.append(String.valueOf(SUCCESS_TIME_INCREMENT));
        }
        
        if (trainingMode) {
            // In training mode the score is replaced by leading spaces, which push the combo
            // marker right of the shared centred start position.
            scoreText.replace(0, scoreText.length(), "                   ");
            if (combo > 0) {
                scoreText.append('x');
                scoreText.append(combo);
            }
        }
        else {
            scoreText.replace(0, scoreText.length(), "Score: ");
            scoreText.append(score);
            if (combo > 0) {
                scoreText.append("     x");
                scoreText.append(combo);
            }
        }
        
        // Every text draw shares this paint, so each branch below switches to left alignment and
        // restores centre alignment before leaving.
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(message, screenWidth / 2, messagePosition, paint);
        
        if (!trainingMode) {
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(timerText.toString(), (screenWidth - timerBoundsWidth) / 2, 
                    timerPosition, paint);
            canvas.drawText(scoreText.toString(), (screenWidth - scoreTextWidth) / 2, 
                    scorePosition, paint);
            paint.setTextAlign(Paint.Align.CENTER);
        }
        else {
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText("Speed", speedTextX, timerPosition, paint);
            canvas.drawText(scoreText.toString(), (screenWidth - scoreTextWidth) / 2, 
                    scorePosition, paint);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(String.valueOf(speedLevel), 
                    decreaseSpeed.getX() + decreaseSpeed.getWidth() + speedLevelWidth / 2,
                    timerPosition, paint);
            decreaseSpeed.draw(canvas);
            increaseSpeed.draw(canvas);
        }
        
        if (!trainingMode) {
            canvas.drawBitmap(coin, 0, screenHeight - coin.getHeight(), null);
            paint.setTextAlign(Paint.Align.LEFT);
            // Shows stored coins plus this round's, so the total stays the same after update banks
            // coinsEarned and zeroes it.
            canvas.drawText(String.valueOf(
                            gameSurfaceView.getItemStore().getCoins() + coinsEarned), 
                    coin.getWidth(), screenHeight - 0.01f*screenHeight, paint);
        }
        
        if (paused) {
            // The whole canvas is washed with the overlay colour through the shared paint, whose
            // colour is then restored for the text.
            int oldColor = paint.getColor();
            paint.setColor(0x99FFFFFF);
            canvas.drawPaint(paint);
            paint.setColor(oldColor);
            if (unPause) {
                // Rounds up: from 3.0 down to just above 2 shows 3, and the last fraction of a
                // second shows 1; 0 is never shown because the countdown ends there.
                canvas.drawText(String.valueOf((int) Math.ceil(unPauseTimer)), 
                        screenWidth / 2, screenHeight / 2, paint);
            }
            else {
                playButton.draw(canvas);
            }
        }
    }

    public void setTrainingMode(boolean trainingMode) {
        this.trainingMode = trainingMode;
    }

    @Override
    public void onPause() {
        // A pause during the resume countdown cancels it, so play must be pressed again.
        paused = true;
        unPause = false;
        unPauseTimer = UNPAUSE_TIME;
    }
    
    @Override
    public boolean overridesOnBackPressed() {
        return true;
    }

    @Override
    public boolean onBackPressed() {
        // Leaving this way neither submits the score nor banks coinsEarned.
        gameSurfaceView.startScreen(GameSurfaceView.MAIN_MENU);
        return true;
    }

    @Override
    public void dispose() {
        // Recycled bitmaps cannot be drawn, so render must not run on this object again.
        illuminati.recycle();
        target.recycle();
        playButton.recycle();
        decreaseSpeed.recycle();
        increaseSpeed.recycle();
        coin.recycle();
    }
    
    private int calculateScore (float distance) {
        // Full points at zero distance, falling linearly to 0 at SCORE_CUTOFF with truncation:
        // 0.07 gives 10*(1 - 0.933) ≈ 0.67, which becomes 0; anything beyond the cutoff scores 0.
        if (distance == 0)
            return MAX_SCORE;
        else if (distance <= SCORE_CUTOFF) {
            return (int) (MAX_SCORE * (1 - distance / SCORE_CUTOFF));
        }
        else
            return 0;
    }
}
