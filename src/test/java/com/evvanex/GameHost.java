package com.evvanex;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import com.martin.evvanex.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Android's part in running the game: starts Main as the launcher does, gives its
 * GameSurfaceView a surface, and touches it as a finger would.
 */
public class GameHost {
	public final ActivityController<Main> controller;
	public final Main activity;
	public final GameSurfaceView view;
	public final ShadowGameSurface.Holder surface;
	private long time, downTime;

	public GameHost() {
		// Robolectric's player plays only media it has been told about.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		controller = Robolectric.buildActivity(Main.class).setup();
		idle();
		activity = controller.get();
		view = activity.findViewById(R.id.game_surface_view);
		surface = ((ShadowGameSurface) Shadow.extract(view)).holder();
		surface.create();
	}

	/** Runs what was posted to the main thread. */
	public void idle() {
		shadowOf(getMainLooper()).idle();
	}

	/** Waits until the screen at the index is current and has been drawn. */
	public Screen await(int index) throws Exception {
		until(() -> screens() != null && get(view, "screen") == screens()[index]);
		frames(2);
		idle();
		return screens()[index];
	}

	/** Waits for the game thread, at most 30 s. */
	public static void until(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(5);
		}
	}

	/** Waits until n more frames are posted, so a touch before them has been taken in. */
	public void frames(int n) throws Exception {
		int target = surface.posted() + n;
		until(() -> surface.posted() >= target);
	}

	public void touch(int action, float x, float y) throws Exception {
		// Event times step 20 ms, so gestures have a velocity.
		time += 20;
		if (action == MotionEvent.ACTION_DOWN) {
			downTime = time;
		}
		view.dispatchTouchEvent(MotionEvent.obtain(downTime, time, action, x, y, 0));
		frames(2);
	}

	public void tap(float x, float y) throws Exception {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		idle();
	}

	/** Taps the middle of a button, an ImageButton or a Button of the screens. */
	public void tap(Object button) throws Exception {
		float x = (Float) button.getClass().getMethod("getX").invoke(button);
		float y = (Float) button.getClass().getMethod("getY").invoke(button);
		int width = (Integer) button.getClass().getMethod("getWidth").invoke(button);
		int height = (Integer) button.getClass().getMethod("getHeight").invoke(button);
		// Button (text) is placed by its centre, ImageButton by its top-left corner.
		boolean centred = button instanceof Button;
		tap(centred ? x : x + width / 2f, centred ? y : y + height / 2f);
	}

	public Screen[] screens() throws Exception {
		return (Screen[]) get(view, "screens");
	}

	/** Writes the last frame to target/screens/NAME.png. */
	public Bitmap save(String name) throws Exception {
		Bitmap frame = surface.frame();
		new File("target/screens").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
			frame.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return frame;
	}

	public void finish() {
		surface.destroy();
		controller.pause().stop().destroy();
	}

	public static SharedPreferences preferences() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** What the stand-ins logged under the tag. */
	public static List<String> log(String tag) {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/** Reads a private field: the game keeps its state to itself. */
	public static Object get(Object owner, String name) throws Exception {
		Class<?> type = owner.getClass();
		while (true) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(owner);
			} catch (NoSuchFieldException e) {
				type = type.getSuperclass();
				if (type == null) {
					throw e;
				}
			}
		}
	}
}
