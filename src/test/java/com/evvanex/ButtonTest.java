/*
 * Moves a text Button from 50,50 to 250,150 and draws it on a new 300 by 200 bitmap. Every painted
 * pixel must fall at x 150 or more and y 110 or more, so nothing of the box is left near its first
 * place.
 */
package com.evvanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ButtonTest {
	@Test
	public void theBoxMovesWithTheText() {
		Button button = new Button("OK", 50, 50, 40, Color.WHITE, Typeface.DEFAULT);
		button.setX(250);
		button.setY(150);
		Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		button.draw(new Canvas(bitmap));
		// All of it is drawn at the new place, right of x 150 and below y 110.
		int elsewhere = 0, there = 0;
		for (int x = 0; x < 300; x++) {
			for (int y = 0; y < 200; y++) {
				// A new ARGB_8888 bitmap starts fully transparent, so any non-zero pixel was
				// painted by draw.
				if (bitmap.getPixel(x, y) != 0) {
					if (x < 150 || y < 110) {
						elsewhere++;
					} else {
						there++;
					}
				}
			}
		}
		assertEquals(0, elsewhere);
		assertNotEquals(0, there);
	}
}
