/*
 * Starts the game once through GameHost and saves the splash and main menu frames as images. It
 * checks that music plays, the game area ends above the banner, every screen is built and the
 * interstitial ad is loaded.
 */
package com.evvanex;

import static com.evvanex.GameHost.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.media.MediaPlayer;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the game in Robolectric and writes its splash and main menu to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartGame {
	@Test
	public void start() throws Exception {
		GameHost game = new GameHost();
		Bitmap splash = game.save("splash");
		// Read at the top centre of the first saved frame, before the main menu is awaited.
		assertEquals(0xFF311B92, splash.getPixel(splash.getWidth() / 2, 10));
		assertTrue(((MediaPlayer) get(game.view, "mediaPlayer")).isPlaying());
		// The banner is 50dp, and the game area is the screen above it.
		assertEquals(game.view.getHeight() - 50, game.view.getScreenHeight());

		MainMenu menu = (MainMenu) game.await(GameSurfaceView.MAIN_MENU);
		game.save("main_menu");
		// Every screen exists once the main menu is current, not only the ones visited.
		for (Screen screen : game.screens()) {
			assertNotNull(screen);
		}
		assertEquals("Training Mode: Off", ((Button) get(menu, "trainingMode")).getText());
		assertTrue(((InterstitialAd) get(game.view, "interstitialAd")).isLoaded());
		game.finish();
	}
}
