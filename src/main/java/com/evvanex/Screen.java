/*
 * The contract every game screen implements: touch input, timed updates, canvas rendering, and
 * lifecycle and back-button hooks.
 */
package com.evvanex;

import android.graphics.Canvas;
import android.view.MotionEvent;

public interface Screen {
	public void input(MotionEvent event);
	public void update(float deltaTime);
	public void render(Canvas canvas);
	public void init();
	public void dispose();
	public void onPause();
	public boolean onBackPressed();
	public boolean overridesOnBackPressed();
}
