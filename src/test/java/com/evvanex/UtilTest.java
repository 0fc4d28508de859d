/*
 * Runs the Util helpers under Robolectric with native graphics, so decoded bitmaps have real sizes
 * and pixels. It checks image loading at a width, at a width and height, and center-cropped, then
 * the Facebook page Intent, then a device id made from the ANDROID_ID setting and hashed.
 */
package com.evvanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.provider.Settings;

import com.martin.evvanex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UtilTest {
	@Test
	public void loadsBitmapsAtASizeAndMakesIntentsAndIds() {
		Resources resources = RuntimeEnvironment.getApplication().getResources();
		Bitmap triangle = Util.loadBitmap(resources, R.drawable.illuminati, 381);
		assertEquals(381, triangle.getWidth());
		// Only the width is given, so the aspect ratio is kept in integer arithmetic: 647 * 381 /
		// 762 is 323.5, truncated to 323.
		assertEquals(647 * 381 / 762, triangle.getHeight());
		// With both sizes given the ratio is not kept; 100 by 300 is far from the source's shape.
		Bitmap stretched = Util.loadBitmap(resources, R.drawable.illuminati, 100, 300);
		assertEquals(300, stretched.getHeight());
		// At the source's own size the decoded bitmap is the one returned.
		assertFalse(Util.loadBitmap(resources, R.drawable.illuminati, 762).isRecycled());
		assertFalse(Util.loadBitmap(resources, R.drawable.illuminati, 762, 647).isRecycled());
		// The 540x960 background covers 200x200: scaled to 200 wide, cropped to the middle.
		Bitmap centered = Util.loadBitmapCentered(resources, R.drawable.background, 200, 200);
		assertEquals(200, centered.getHeight());
		// Scaled to 200 wide the height is about 355, so roughly 77 rows are cut from the top and
		// row 0 comes from near source row 210.
		assertEquals(0xFFEEEEEE, centered.getPixel(100, 0));

		Intent page = Util.getOpenFacebookIntent("somepage");
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("https://www.facebook.com/somepage", page.getDataString());

		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		// Robolectric's resolver stores this value, and Util reads ANDROID_ID back through the
		// same resolver.
		Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "abc");
		assertEquals("900150983CD24FB0D6963F7D28E17F72", Util.getDeviceId(resolver));
		// A null input gives an empty string instead of throwing.
		assertEquals("", Util.md5(null));
	}
}
