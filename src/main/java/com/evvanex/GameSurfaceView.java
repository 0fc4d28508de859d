package com.evvanex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.martin.evvanex.R;

// Main View which controls the timing, logic, and rendering of the game. Also manages selection between
// game Screens based on the current Screen's choice of transition destination

public class GameSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    // Background colors organized like:
    // red, blue, green, orange, pink
    private final int[] backgroundColors =
            { Color.RED, Color.BLUE, Color.GREEN, 0xFFFFA500, Color.MAGENTA };

    // Index for the current background color
    private int currentBG;

    // Tinting canvas for the current background color
    private Canvas tintingCanvas;

    // Current score and high score
    private int score;
    private int highScore;

    // SharedPreferences to keep track of high score and its posted state
    private SharedPreferences preferences;

    // Item store containing all of the purchasable items
    private ItemStore itemStore;

    // Ad view offset for computing the height of the game surface
    private int adViewHeight;

    // Keep track of whether you posted your high score to the leaderboard or not
    private boolean highscorePosted;

    // Font settings
    public static final String FONT_PATH = "Rockwell.ttf";
    public static final float FONT_SIZE = 0.1f;
    public static final int FONT_COLOR = Color.WHITE;

    // List of Screens included in the game
    private Screen screen;
    /**
     * Set by startScreen and taken by the game loop at the top of its next pass.
     */
    private Screen nextScreen;

    /**
     * Indexed by MAIN_MENU through ITEM_STORE (0 to 4). loadGame sizes it to 5, so a new screen
     * index also needs a larger array.
     */
    private Screen[] screens;

    /**
     * Preference keys. Renaming them loses the scores already saved on devices.
     */
    public static final String HIGHSCORE = "HIGHSCORE";
    public static final String HIGHSCORE_POSTED = "HIGHSCORE_POSTED";

    // Screen indices
    public static final int MAIN_MENU = 0;
    public static final int CONFIRM_GAME = 1;
    public static final int CONFIRM_GAME_REPORT = 2;
    public static final int CREDITS_MENU = 3;
    public static final int ITEM_STORE = 4;

    // FPS
    private static final int FPS = 60;

    // Time per frame at 60 FPS in nanoseconds
    private static final long FRAME_TIME = 16666668L;

    // Time per frame at 60 FPS in seconds
    private static final float FRAME_DELTA = 1.f / FPS;

    // Loading screen time
    private static final long SPLASH_TIME = 6000000000L;

    // Media player for background music
    private MediaPlayer mediaPlayer;

    // Audio sound pool and surface view background
    private SoundPool soundPool;
    private Bitmap background;

    // Playback position for background music
    private int playbackPosition;
    /**
     * Descriptor the media player currently reads. It is closed and replaced on each track change.
     */
    private AssetFileDescriptor fd;
    /**
     * Resource id of the background song, alternating between R.raw.spooky and R.raw.mind_heist.
     */
    private int currentSong;

    private boolean isSoundPoolMuted;

    // Screen touch event
    private volatile MotionEvent event;

    // Timer for the splash screen
    private long splashTimer = SPLASH_TIME;

    // Activity pause event flag
    private volatile boolean onPauseEvent;

    // Activity back press event flag
    private volatile boolean onBackPressed;

    // Handler for AdMob events and Google leaderboard id
    private Handler handler;
    private String leaderboardId;

    // AdMob ad
    private InterstitialAd interstitialAd;
    private AdRequest adRequest;

    // Google API client
    private GoogleApiClient googleApiClient;

    // Flag for loading the game on the first surface creation
    private volatile boolean loadGame = true;

    // Main surface holder and game thread
    private SurfaceHolder holder;
    /**
     * A new thread is created on every surface creation and joined in surfaceDestroyed.
     */
    private Thread thread;

    // Flags for game running and paused state
    private volatile boolean running;
    /**
     * Written by onPause and onResume on the UI thread. While set, the loop skips update and
     * drawing but keeps moving previousTime, so resuming does not replay the paused time.
     */
    private volatile boolean paused;

    private TriangleData triangleData;

    // Runnable to show an interstitial ad
    private Runnable showAdRunnable;

    public GameSurfaceView(Context context)
    {
        this(context, null);
    }

    public GameSurfaceView(Context context, AttributeSet attr)
    {
        this(context, attr, 0);
    }

    public GameSurfaceView(Context context, AttributeSet attr, int defaultStyle)
    {
        super(context, attr, defaultStyle);
        holder = getHolder();
        holder.addCallback(this);
    }

    /**
     * Entry point of the game thread started in surfaceCreated. Only the first run loads resources
     * and holds the splash. Every run, including later ones after the surface is recreated, ends
     * in gameLoop until running is cleared.
     */
    @Override
    public void run()
    {
        // Create a looper for the game thread
        Looper.prepare();

        // If the game has recently opened...
        if (loadGame)
        {
            // Get the current time
            long startTime = System.nanoTime();
            long elapsedTime = startTime;

            // Load the game
            loadGame();
            // Cleared right after loading, so a recreated surface goes straight to the game loop
            // without the splash or a second load.
            loadGame = false;

            // Updated the elapsed time
            elapsedTime = System.nanoTime();

            // Loading time counts toward the splash. If loadGame takes 2 s, the loop below waits
            // out only the remaining 4 s of the 6 s SPLASH_TIME. If loading takes longer than 6 s,
            // the loop is skipped.
            splashTimer -= elapsedTime - startTime;
            startTime = elapsedTime;

            // While the splash timer is enabled...
            while (splashTimer > 0)
            {
                // Get the updated elapsed time
                elapsedTime = System.nanoTime();

                // Update the countdown timer
                splashTimer -= elapsedTime - startTime;

                // Update the previous elapsed time
                startTime = elapsedTime;
            }
        }

        // Start the game loop
        gameLoop();
    }

    // Load the user interface, audio, and nonvolatile variables
    private void loadGame()
    {
        // Get the UI resources
        Context context = getContext();
        // Final because the ad runnable below captures it and runs later on the main thread.
        final Resources resources = context.getResources();

        // Get the high score leaderboard id
        leaderboardId = resources.getString(R.string.leaderboard_id);

        // Create a thread message handler for handling AdMob ads
        handler = new Handler(Looper.getMainLooper());

        // Post a new ad loading runnable on the main thread
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // Create a new ad request
                adRequest = new AdRequest.Builder().build();

                // Create a new interstitial ad
                interstitialAd = new InterstitialAd(getContext());

                // Set the ad's unit id
                interstitialAd.setAdUnitId(resources.getString(R.string.fullscreen_ad_unit_id));

                // Set the event listener for the interstitial ad
                interstitialAd.setAdListener(new AdListener()
                {
                    @Override
                    public void onAdClosed()
                    {
                        super.onAdClosed();
                        // An interstitial is shown only once, so a new one is requested as soon as
                        // it closes, ready for the next showInterstitialAd.
                        interstitialAd.loadAd(adRequest);
                    }
                });

                // Attempt to load an ad for the interstitial view
                interstitialAd.loadAd(adRequest);
            }
        });

        // Create a runnable for showing interstitial ads
        showAdRunnable = new Runnable()
        {
            // Runs on the main thread through handler, like the ad creation above. isLoaded stays
            // false until a load finishes, so a request made before that shows nothing.
            @Override
            public void run()
            {
                // If the ad is loaded...
                if (interstitialAd.isLoaded())
                {
                    interstitialAd.show();
                }
            }
        };

        // Create a sound pool for loaded audio clips and a shared preferences object for persistent app data
        soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
        // At most 20 sounds play at once on the music stream. The returned ids from loadSound
        // refer to this pool.
        preferences = PreferenceManager.getDefaultSharedPreferences(context);

        // The item store reads its unlocked and equipped flags and the coin balance from
        // preferences here, so preferences must be assigned first.
        itemStore = new ItemStore(resources, preferences);

        // Read saved high scores
        highScore = preferences.getInt(HIGHSCORE, 0);
        // Persisted so a high score reached while signed out is still sent on a later connected
        // submitScore.
        highscorePosted = preferences.getBoolean(HIGHSCORE_POSTED, false);

        // Resize the background to the screen
        background = Util.loadBitmapCentered(resources, R.drawable.background,
                getWidth(), getHeight());

        // Create a canvas for tinting the background
        tintingCanvas = new Canvas(background);

        // Start on a random background color
        currentBG = (int)(Math.random() * backgroundColors.length);

        // Set the current background color tint
        tintingCanvas.drawColor(backgroundColors[currentBG], PorterDuff.Mode.MULTIPLY);

        triangleData = new TriangleData();

        // No previously loaded screens, create every one of them
        if (screens == null)
        {
            // Create the screen array
            screens = new Screen[5];

            // Create main menu, confirm game, confirm game report, credits, and item store screens
            screens[MAIN_MENU] = new MainMenu(this);
            // Screens are built once and keep a reference to this view. Their order must match the
            // index constants.
            screens[CONFIRM_GAME] = new ConfirmGame(this);
            screens[CONFIRM_GAME_REPORT] = new ConfirmGameReport(this);
            screens[CREDITS_MENU] = new Credits(this);
            screens[ITEM_STORE] = new ItemStoreScreen(this);

            // Start the game at the main menu
            screen = screens[MAIN_MENU];
        }
    }

    /**
     * Fixed-step loop. Real elapsed time accumulates in interval. The screen is updated in whole
     * steps of FRAME_TIME (about 16.67 ms, FRAME_DELTA = 1/60 s) and drawn once per pass that has
     * at least one step. Example: if 40 ms pass, two updates run and 6.67 ms carries over. Only
     * the latest touch since the last drawn frame reaches the screen.
     */
    private void gameLoop()
    {
        // Initialize the current screen
        screen.init();

        // Timing
        long interval = 0;
        long currentTime = 0;
        // Starts after screen.init(), so neither the splash wait nor init time is replayed as
        // catch-up updates.
        long previousTime = System.nanoTime();

        // While the game is running...
        while (running)
        {
            // Get the current system time
            currentTime = System.nanoTime();

            // On pause event was received for the GameSurfaceView...
            if (onPauseEvent)
            {
                // Pause the screen
                screen.onPause();

                // Reset the event flag
                onPauseEvent = false;
            }

            // On back button press event received for the GameSurfaceView...
            if (onBackPressed)
            {
                // Execute the pressing of the back button
                screen.onBackPressed();

                // Reset the event flag
                onBackPressed = false;
            }

            // The current screen has changed...
            if (nextScreen != null)
            {
                // Continue to the next screen
                screen = nextScreen;
                // Cleared before init, so a startScreen call made from inside init is kept for the
                // next pass instead of being lost.
                nextScreen = null;
                screen.init();
            }

            // If the game isn't paused...
            if (!paused)
            {
                // Update the interval
                interval += (currentTime - previousTime);

                // If it is time to update the game and draw the graphics...
                if (interval >= FRAME_TIME)
                {
                    // Current input event
                    MotionEvent currentEvent = null;

                    // Synchronize on this object
                    synchronized (this)
                    {
                        // Get the current event
                        currentEvent = event;

                        // Reset the current event
                        event = null;
                    }

                    // If an input event occured...
                    if (currentEvent != null)
                    {
                        // Pass the input event to the current screen
                        screen.input(currentEvent);
                    }

                    // While the remaining leftover time exceeds 1 frame...
                    while (interval >= FRAME_TIME)
                    {
                        // Update the remaining time
                        interval -= FRAME_TIME;

                        // Update the current screen's game logic
                        screen.update(FRAME_DELTA);
                    }

                    // Get the current canvas to draw on
                    Canvas canvas = holder.lockCanvas();

                    // If the canvas exists...
                    if (canvas != null)
                    {
                        // Draw the background
                        canvas.drawBitmap(background, 0, 0, null);

                        // Draw the current screen graphics
                        screen.render(canvas);

                        // Draw the canvas
                        holder.unlockCanvasAndPost(canvas);
                    }
                }
            }

            // Update the previous time, also while paused
            previousTime = currentTime;
        }
    }

    // Callback which transitions to the new screen designated by the current screen
    public void startScreen(int screenId)
    {
        // A negative id is ignored, so a screen can pass one to stay where it is. An id above 4 is
        // outside the array.
        if (screenId >= 0)
        {
            // The item store unloads on every accepted transition requested while it is current,
            // including one back to itself.
            if (screen == screens[ITEM_STORE])
            {
                ((ItemStoreScreen)screen).unload();
            }
            // The switch happens on the game thread at the top of the next loop pass, where the
            // new screen's init() runs.
            nextScreen = screens[screenId];
        }
    }

    public void startActivity(Intent intent)
    {
        getContext().startActivity(intent);
    }

    // Utility wrapper allowing screens to still access the sound pool without using the View's context directly
    public int loadSound(int resId)
    {
        // Priority 1. SoundPool loads in the background, so the id may not play until loading
        // completes.
        return soundPool.load(getContext(), resId, 1);
    }

    // Utility wrapper which plays a sound only while the sound pool isn't muted
    public void playSound(int soundId)
    {
        if (!isSoundPoolMuted)
        {
            // Both channels at full volume, priority 0, no looping, normal rate.
            soundPool.play(soundId, 1, 1,0, 0, 1);
        }
    }

    // Plays the given track, after which the completion listener resumes the background music
    public void playMusicThenResume(int mediaId)
    {
        // Save the current playback position
        playbackPosition = mediaPlayer.getCurrentPosition();

        // Swap to a different song
        if (currentSong == R.raw.spooky)
        {
            // The song is flipped here because the completion listener flips it again when the
            // inserted track ends. The two flips cancel, so the song that was playing resumes at
            // playbackPosition. Example: spooky playing, set to mind_heist now, then the listener
            // sets spooky and seeks back.
            currentSong = R.raw.mind_heist;
        }
        else
        {
            currentSong = R.raw.spooky;
        }

        // Try to close the current media player track descriptor
        try
        {
            // Any failure closing the old descriptor is ignored, so the new track still loads.
            fd.close();
        }

        // Media player track descriptor never loaded or corrupted
        catch (Exception e) { }

        // Reset the media player
        mediaPlayer.reset();

        // Try to set a new data source from the designated song
        fd = getContext().getResources().openRawResourceFd(mediaId);
        try
        {
            // A raw resource sits inside the APK, so the player needs the track's start offset and
            // length, not just the descriptor.
            mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            mediaPlayer.prepare();
            mediaPlayer.start();
        }
        // Invalid media resource
        catch (Exception e) { }
    }

    public void setMusicMute(boolean mute)
    {
        // Mute the music stream
        float volume = mute ? 0 : 1;
        // 0 silences both channels and 1 is full volume. Playback keeps running, so unmuting
        // continues from the current position.
        mediaPlayer.setVolume(volume, volume);
    }

    public void setSoundMute(boolean mute)
    {
        // Only affects later playSound calls.
        isSoundPoolMuted = mute;
    }

    /**
     * Never repeats the current color. A repeated pick moves to the next index and wraps 4 to 0,
     * e.g. current 2 with pick 2 becomes 3.
     */
    public void changeBackground()
    {
        // Randomly pick a background color index
        int backgroundColorIndex = (int)(Math.random() * backgroundColors.length);

        // If the new color picked is the same as the old color...
        if (backgroundColorIndex == currentBG)
        {
            // pick a new index without going out of bounds
            backgroundColorIndex += 1;

            if (backgroundColorIndex >= backgroundColors.length)
            {
                backgroundColorIndex = 0;
            }
        }

        // Set the current color index and recycle the old background bitmap
        currentBG = backgroundColorIndex;
        // MULTIPLY tinting cannot be undone, so the untinted bitmap is reloaded from resources
        // instead of retinting the old one.
        background.recycle();

        // Reload the original background
        background = Util.loadBitmapCentered(getResources(), R.drawable.background, getWidth(), getHeight());

        // Reset the background canvas
        tintingCanvas.setBitmap(background);
        tintingCanvas.drawBitmap(background, 0, 0, null);
        // MULTIPLY scales each channel by the color's, so RED keeps only the red channel of the
        // image.
        tintingCanvas.drawColor(backgroundColors[currentBG], PorterDuff.Mode.MULTIPLY);
    }

    // Implement required GameView resources and utilities

    public int getScreenWidth()
    {
        return getWidth();
    }

    public int getScreenHeight()
    {
        // Height left for screens after the ad view. It equals the full view height until
        // setAdViewHeight is called, e.g. 1920 - 150 = 1770.
        return getHeight() - adViewHeight;
    }

    public int getScore()
    {
        return score;
    }

    public int getHighScore()
    {
        return highScore;
    }

    public ItemStore getItemStore()
    {
        return itemStore;
    }

    public TriangleData getTriangleData()
    {
        return triangleData;
    }

    public void setAdViewHeight(int adViewHeight)
    {
        this.adViewHeight = adViewHeight;
    }

    /**
     * Only raises the record. Equal or lower scores leave preferences untouched. Clearing
     * highscorePosted makes the next connected submitScore send it.
     */
    public void setHighScore(int highScore)
    {
        // If a new high score is achieved...
        if (highScore > this.highScore)
        {
            // Record the new high score and mark it as not yet posted online
            this.highScore = highScore;
            highscorePosted = false;

            // Write all high scores to the shared preferences
            SharedPreferences.Editor editor = preferences.edit();

            editor.putInt(HIGHSCORE, this.highScore)
                  .putBoolean(HIGHSCORE_POSTED, highscorePosted)
                  .apply();
        }
    }

    /**
     * handler and showAdRunnable are created in loadGame, so this must not be called before the
     * game thread has loaded.
     */
    public void showInterstitialAd()
    {
        // Post an interstitial ad show event
        handler.post(showAdRunnable);
    }

    /**
     * When connected, opens the leaderboard. When disconnected, it only starts sign-in, and the
     * leaderboard opens on a later call.
     */
    public void showLeaderboard()
    {
        // If a Google API client exists...
        if (googleApiClient != null)
        {
            // If the client is connected...
            if (googleApiClient.isConnected())
            {
                // SecurityException triggers a reconnect. A non-Activity context is ignored and
                // nothing opens.
                try
                {
                    // Get the Activity which originated the leaderboard
                    ((Activity)getContext()).
                        // Launch the leaderboard corresponding to the selected leaderboard
                        startActivityForResult(Games.Leaderboards.getLeaderboardIntent(googleApiClient, leaderboardId), 69);
                }

                // User requested sign-out from Play Games app service
                catch (SecurityException e)
                {
                    // Try to sign in the user
                    googleApiClient.reconnect();
                }

                // The view's context is not an Activity
                catch (ClassCastException e)
                {

                }
            }

            // If the client is disconnected...
            else
            {
                // Try to sign in the user
                googleApiClient.connect();
            }
        }
    }

    /**
     * Same flow as showLeaderboard: open when connected, otherwise only start sign-in.
     */
    public void showAchievements()
    {
        // If a Google API client exists...
        if (googleApiClient != null)
        {
            // If the client is connected...
            if (googleApiClient.isConnected())
            {
                try
                {
                    ((Activity) getContext()).
                            // Launch the achievements list
                            startActivityForResult(Games.Achievements.getAchievementsIntent(googleApiClient), 69);
                }

                // User requested sign-out from Play Games app service
                catch (SecurityException e)
                {
                    // Try to sign in the user
                    googleApiClient.reconnect();
                }

                // The view's context is not an Activity
                catch (ClassCastException e)
                {

                }
            }

            // If the client is disconnected...
            else
            {
                // Try to sign in the user
                googleApiClient.connect();
            }
        }
    }

    /**
     * Scores above 5000 are capped before being stored and submitted, e.g. 7200 becomes 5000.
     * getScore returns the capped value.
     */
    public void submitScore(int score)
    {
        // Set the current score
        if (score > 5000)
        {
            score = 5000;
        }
        this.score = score;

        // If a Google API client exists...
        if (googleApiClient != null)
        {
            // If the client is connected...
            if (googleApiClient.isConnected())
            {
                // The stored high score is sent once per new record, alongside the current score.
                // When disconnected nothing is sent and highscorePosted stays false for a later
                // call.
                try
                {
                    // Submit the current score
                    Games.Leaderboards.submitScore(googleApiClient, leaderboardId, score);

                    // If a new high score hasn't been posted online yet...
                    if (!highscorePosted)
                    {
                        // Submit the high score
                        Games.Leaderboards.submitScore(googleApiClient, leaderboardId, highScore);

                        // Mark the high score as posted and commit it to shared preferences
                        highscorePosted = true;
                        // Marked only after both submits returned without a SecurityException.
                        preferences.edit().putBoolean(HIGHSCORE_POSTED, highscorePosted).apply();
                    }
                }

                // The user did not log in to Google Play Games
                catch (SecurityException e)
                {

                }
            }
        }
    }

    /**
     * Does nothing without a connected client. There is no retry and no sign-in attempt.
     */
    public void unlockAchievement(String achievementId)
    {
        // If a Google API client exists...
        if (googleApiClient != null)
        {
            // If the client is connected...
            if (googleApiClient.isConnected())
            {
                // Attempt to unlock the achievement
                try
                {
                    Games.Achievements.unlock(googleApiClient, achievementId);
                }

                // Unlocking achievement failed
                catch (SecurityException e)
                {

                }
            }
        }
    }

    /**
     * May be null. Every Play Games method above checks for null first.
     */
    public void setGoogleApiClient(GoogleApiClient googleApiClient)
    {
        // Set the Google API client used for leaderboards and achievements
        this.googleApiClient = googleApiClient;
    }

    /**
     * screens exists only after loadGame, so this needs the game thread to have loaded.
     */
    public void setTrainingMode(boolean on)
    {
        ((ConfirmGame)screens[CONFIRM_GAME]).setTrainingMode(on);
    }

    // Input methods sending data to the current screen

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Perform the default onTouchEvent operation
        super.onTouchEvent(event);

        // Synchronize on this thread
        synchronized (this)
        {
            // Pass a copy along: the framework recycles the event after dispatch, before the
            // game thread reads it
            this.event = MotionEvent.obtain(event);
        }

        // Return true by default
        return true;
    }

    // Activity event callbacks

    // Return whether or not the back button press event was successfully consumed
    public boolean onBackPressed()
    {
        // The back button press event was consumable if the current screen overrides the
        // function and the handler flag is only set if the event was consumable
        boolean success = false;

        // If the screen exists and consumes back evens...
        if (screen != null && screen.overridesOnBackPressed())
        {
            // Signal an on back press event to be processed next update frame
            onBackPressed = true;

            // Inform the user that the back press event was consumed
            success = true;
        }

        // Return whether the back press event was consumed
        return success;
    }

    /**
     * Pairs with onStop, which pauses the music. mediaPlayer is null until the first surface is
     * created.
     */
    public void onRestart()
    {
        // If the media player exists...
        if (mediaPlayer != null)
        {
            // Start the media player stream
            mediaPlayer.start();
        }
    }

    // Resume the running loop of the game
    public void onResume()
    {
        // Resume rendering
        paused = false;
    }

    /**
     * Drawing stops on the next loop pass. screen.onPause() runs there on the game thread, because
     * the flag is checked before the paused test.
     */
    public void onPause()
    {
        // Stop rendering
        paused = true;

        // Notify the screen of the Activity.onPause() event
        onPauseEvent = true;
    }

    public void onStop()
    {
        // If the media player exists...
        if (mediaPlayer != null)
        {
            // Pause the media player stream
            mediaPlayer.pause();
        }
    }

    public void onDestroy()
    {
        // If the media player exists...
        if (mediaPlayer != null)
        {
            // Halt the playback if it is ever playing
            if (mediaPlayer.isPlaying())
            {
                // stop is called only while playing. release frees the player in any state.
                mediaPlayer.stop();
            }

            // Release the media player
            mediaPlayer.release();
        }

        // Try to close the current media player track descriptor
        try
        {
            fd.close();
        }

        // Media player track descriptor never loaded
        catch (Exception e) { }

        // If the sound pool exists...
        if (soundPool != null)
        {
            // Release the sound pool
            soundPool.release();
        }

        // Recycle the background bitmap
        if (background != null)
        {
            background.recycle();
        }

        // Destroy the screen resources
        if (triangleData != null)
        {
            triangleData.dispose();
        }

        if (screens != null)
        {
            for (Screen screen : screens)
            {
                if (screen != null)
                {
                    // Each screen disposes its own resources. Null entries are skipped.
                    screen.dispose();
                }
            }
        }
    }

    // Surface callback events

    // Load all graphics and initialize other key components. When the surface is destroyed or transitioned out, the render thread is stopped
    public void surfaceCreated(SurfaceHolder holder)
    {
        // If the game needs to be loaded...
        if (loadGame)
        {
            // Load the splash image sized to the view
            Bitmap splash = Util.loadBitmap(getResources(), R.drawable.splash,
                    getWidth(), getHeight());

            // Get the canvas
            Canvas canvas = holder.lockCanvas();

            // Draw the splash image
            canvas.drawBitmap(splash, 0, 0, null);

            // Unlock and post the canvas
            holder.unlockCanvasAndPost(canvas);

            // Dispose of the loading splash image
            splash.recycle();

            // Get the resource manager
            final Resources resources = getResources();

            // Initialize the media player to play the game's music
            mediaPlayer = new MediaPlayer();

            // Alternates the two songs forever. Only the song after playMusicThenResume starts at
            // the saved position.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
            {
                @Override
                public void onCompletion(MediaPlayer mp)
                {
                    // Set the next song to the one which didn't just play
                    if (currentSong == R.raw.mind_heist)
                    {
                        currentSong = R.raw.spooky;
                    }
                    else
                    {
                        currentSong = R.raw.mind_heist;
                    }

                    // Try to close the current media player track descriptor
                    try
                    {
                        fd.close();
                    }

                    // Media player track descriptor never loaded or corrupted
                    catch (Exception e) { }

                    // Reset the media player
                    mp.reset();

                    // Try to set a new data source from the designated song
                    fd = resources.openRawResourceFd(currentSong);
                    try
                    {
                        mp.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                        mp.prepare();
                        mp.seekTo(playbackPosition);
                        // Reset to 0 so later alternations start from the beginning.
                        playbackPosition = 0;
                        mp.start();
                    }
                    // Invalid media resource
                    catch (Exception e) { }
                }
            });

            // Read in the first song
            currentSong = R.raw.spooky;
            // The first song is always spooky, which playMusicThenResume and the listener rely on
            // when flipping.
            fd = resources.openRawResourceFd(currentSong);

            // Try to use the opened descriptor to read the song
            try
            {
                mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                mediaPlayer.prepare();
                mediaPlayer.start();
            }

            // Invalid audio file
            catch (Exception e) { }
        }

        // Start the render thread
        thread = new Thread(this);
        // Set before start so the loop's first check sees true.
        running = true;
        thread.start();
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) { }

    /**
     * Must not return while the game thread may still lock the canvas. The join is retried until
     * it completes, even if interrupted.
     */
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        boolean retry = true;

        // Stop the game loop thread
        while (retry)
        {
            // Notify the thread to stop
            running = false;
            try
            {
                // Wait for the thread to stop before returning the surfaceDestroyed() function callback
                thread.join();
                retry = false;
            }

            // Failed to stop the main render thread
            catch (Exception e) { }
        }
    }
}
