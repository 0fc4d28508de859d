/*
 * Lays out three labels on a white 600 by 300 bitmap and saves it as a PNG to be looked at; it
 * asserts nothing.
 */
package com.talbelix;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Example: three labels in two rows, drawn to target/screens/ui_example.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UIExample {
	@Test
	public void draw() throws Exception {
		UI ui = new UI();
		// LayoutParams take the column first and then the row, so "Two" sits right of "One".
		ui.add(new Label("One"), new LayoutParams(0, 0));
		ui.add(new Label("Two"), new LayoutParams(1, 0));
		ui.add(new Label("Three"), new LayoutParams(0, 1));

		Bitmap bitmap = Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		ui.draw(canvas);

		// The path is relative to the working directory, and mkdirs does nothing when the folder
		// already exists.
		new File("target/screens").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/screens/ui_example.png")) {
			// PNG is lossless, so the quality argument 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
