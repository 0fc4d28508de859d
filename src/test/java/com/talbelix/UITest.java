/*
 * Checks the UI grid with Spot widgets, which only record where they are drawn, and checks Button
 * drawing and clicks. Cells share the canvas evenly. On 300 by 200 with two columns and two rows
 * each cell is 150 by 100.
 */
package com.talbelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UITest {
	/** A widget that keeps where it was last drawn. */
	private static class Spot extends Widget {
		/**
		 * -1 marks a spot that has never been drawn.
		 */
		float x = -1, y = -1;

		@Override
		public void draw(float x, float y, Canvas canvas) {
			this.x = x;
			this.y = y;
		}
	}

	private static void assertAt(Spot spot, float x, float y) {
		// A delta of 0 makes the float comparison exact.
		assertEquals(x, spot.x, 0);
		assertEquals(y, spot.y, 0);
	}

	@Test
	public void widgetsAreLaidOutInRowsAndColumnsAndRemoved() {
		Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		UI ui = new UI();
		Spot a = new Spot(), b = new Spot(), c = new Spot(), d = new Spot();
		ui.add(a, new LayoutParams(0, 0));
		ui.add(b, new LayoutParams(1, 0));
		ui.add(c, new LayoutParams(0, 1));
		ui.add(d, new LayoutParams(1, 1));
		ui.draw(canvas);
		assertAt(a, 0, 0);
		assertAt(b, 150, 0);
		assertAt(c, 0, 100);
		assertAt(d, 150, 100);

		ui.remove(0);
		ui.remove();
		ui.draw(canvas);
		// With two widgets removed, b now starts the first row at the origin. a and d keep stale
		// positions because they are no longer drawn.
		assertAt(b, 0, 0);
		assertAt(c, 0, 100);

		// Spots paint nothing, so any non-zero pixel after this draw comes from the Label.
		ui.clear();
		ui.add(new Label("Hi"), new LayoutParams(0, 0));
		ui.draw(canvas);
		assertTrue(painted(bitmap));
	}

	@Test
	public void rowsFollowYAndCellsFollowXWhateverTheOrderOfAdding() {
		UI ui = new UI();
		Spot last = new Spot(), first = new Spot(), right = new Spot(), left = new Spot();
		ui.add(last, new LayoutParams(0, 5));
		ui.add(right, new LayoutParams(4, 2));
		ui.add(first, new LayoutParams(0, 0));
		ui.add(left, new LayoutParams(1, 2));
		// The y values 0, 2 and 5 become rows 0 to 2 with no gaps, 100 pixels each on 300. In row
		// 2, x values 1 and 4 become the first and second cell, at 0 and 150.
		ui.draw(new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
		assertAt(first, 0, 0);
		assertAt(left, 0, 100);
		assertAt(right, 150, 100);
		assertAt(last, 0, 200);
	}

	@Test
	public void buttonDrawsItsOutlineAndClicksOnReleaseInside() {
		Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		Button button = new Button("OK", 150, 100, 40, Color.WHITE, Typeface.DEFAULT);
		button.draw(new Canvas(bitmap), Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888));
		assertTrue(painted(bitmap));

		// An array lets the lambda set the flag, since a captured local must stay effectively
		// final.
		boolean[] clicked = new boolean[1];
		button.setOnClickListener(() -> clicked[0] = true);
		// Arguments are down time, event time, action, x, y and meta state. A release at (0, 0)
		// falls outside the button, so nothing clicks.
		button.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertFalse(clicked[0]);
		button.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 150, 100, 0));
		assertTrue(clicked[0]);

		// Moved, it is drawn whole at the new place: right of x 200 and below y 115.
		button.setX(250);
		button.setY(150);
		// A fresh, fully transparent bitmap keeps the earlier drawing out of the check.
		Bitmap moved = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		button.draw(new Canvas(moved), Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888));
		assertFalse(painted(Bitmap.createBitmap(moved, 0, 0, 200, 200)));
		assertFalse(painted(Bitmap.createBitmap(moved, 0, 0, 300, 115)));
	}

	/**
	 * New ARGB_8888 bitmaps start with every pixel 0, so a single non-zero pixel means something
	 * was drawn.
	 */
	private static boolean painted(Bitmap bitmap) {
		for (int x = 0; x < bitmap.getWidth(); x++) {
			for (int y = 0; y < bitmap.getHeight(); y++) {
				if (bitmap.getPixel(x, y) != 0) {
					return true;
				}
			}
		}
		return false;
	}
}
