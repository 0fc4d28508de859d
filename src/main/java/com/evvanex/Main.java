/*
 * Hosts the game surface and a banner ad, and connects a Play Games client. Activity lifecycle
 * calls are forwarded to the game view, and the ad is paused and resumed with the activity. The
 * client connects on create, on restart, after a suspension and after a successful sign-in, and
 * disconnects on stop. When it connects, a stored high score not yet posted is submitted to the
 * leaderboard and then marked as posted.
 */
package com.evvanex;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ViewTreeObserver;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.BaseGameUtils;
import com.martin.evvanex.R;

public class Main extends Activity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	/**
	 * Request code shared by the sign-in resolution and onActivityResult.
	 */
	private static final int RC_SIGN_IN = 9001;

	private GoogleApiClient googleApiClient;
	private GameSurfaceView gameSurfaceView;
	private AdView adView;
	private AdRequest adRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// set up google play games
		googleApiClient = new GoogleApiClient.Builder(this)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.addApi(Games.API).addScope(Games.SCOPE_GAMES)
				.build();

		setContentView(R.layout.main_layout);
		gameSurfaceView = findViewById(R.id.game_surface_view);
		gameSurfaceView.setGoogleApiClient(googleApiClient);

		// WARNING: ASYNCHRONOUS! GO AND DO SOMETHING ELSE!
		adView = findViewById(R.id.adView);
		// Runs on every layout pass, so the game view learns the ad height again whenever it
		// changes, for example once an ad fills the view.
		adView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				gameSurfaceView.setAdViewHeight(adView.getHeight());
			}
		});
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				// Forces a fresh layout so the global-layout listener reports the loaded ad's
				// height.
				adView.requestLayout();
				adView.invalidate();
			}
		});
		adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		// The ad starts paused; onResume, which follows onCreate, resumes it.
		adView.pause();

		googleApiClient.connect();
	}

	@Override
	public void onBackPressed() {
		// If the game view's back handling throws, the default back behaviour is used instead.
		try {
			if (!gameSurfaceView.onBackPressed()) {
				super.onBackPressed();
			}
		} catch (Exception e) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		gameSurfaceView.onRestart();
		// onStop disconnected Play Games.
		googleApiClient.connect();
	}

	@Override
	protected void onResume() {
		super.onResume();
		gameSurfaceView.onResume();
		adView.resume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		gameSurfaceView.onPause();
		adView.pause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		gameSurfaceView.onStop();

		if (googleApiClient.isConnected()) {
			googleApiClient.disconnect();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		gameSurfaceView.onDestroy();
		adView.destroy();
	}

	// methods for google play games
	@Override
	public void onConnected(Bundle connectionHint) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Defaults to true, so nothing is submitted when the flag was never stored.
		boolean posted = preferences.getBoolean(GameSurfaceView.HIGHSCORE_POSTED, true);
		if (!posted) {
			int highScore = preferences.getInt(GameSurfaceView.HIGHSCORE, 0);
			Games.Leaderboards.submitScore(googleApiClient, getResources().getString(R.string.leaderboard_id), highScore);
			preferences.edit().putBoolean(GameSurfaceView.HIGHSCORE_POSTED, true).apply();
		}
	}

	public void onConnectionFailed(ConnectionResult connectionResult) {
		int error = connectionResult.getErrorCode();
		// Only sign-in errors get a resolution flow; other failures are left alone.
		if (error == ConnectionResult.SIGN_IN_FAILED || error == ConnectionResult.SIGN_IN_REQUIRED) {
			BaseGameUtils.resolveConnectionFailure(this, googleApiClient, connectionResult, RC_SIGN_IN, "There was an error signing in");
		}
	}

	@Override
	public void onConnectionSuspended(int cause) {
		googleApiClient.connect();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reconnects only when the sign-in activity for RC_SIGN_IN returned OK.
		if (requestCode == RC_SIGN_IN && resultCode == Activity.RESULT_OK) {
			googleApiClient.connect();
		}
	}
}
