/*
 * Static helpers for Android apps: decode drawable resources at a reduced size and rescale them,
 * read a drawable's size without decoding pixels, build a view intent for a profile page, and
 * derive a device identifier as the uppercase hex MD5 of the ANDROID_ID secure setting. Each
 * bitmap loader runs a bounds-only decode first, then a subsampled decode, then a scale.
 */
package com.evvanex;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.net.Uri;
import android.provider.Settings;

import java.security.MessageDigest;

public class Util {
	/**
	 * Scales to the given width and keeps the source aspect ratio. For an 800x600 source and width
	 * 200, the height is 150 and both factors are log2 of 4, which is 2, so the resource decodes
	 * with sample size 4.
	 */
	public static Bitmap loadBitmap(
			Resources resources, int drawableId, int width) {
		// Get original bitmap size
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(resources, drawableId, options);
		int height = options.outHeight*width/options.outWidth;
		// The division is done in integers before the logarithm, so 1000/300 gives 3, log2 of 3
		// truncates to 1, and the sample size is 2.
		int widthFactor = (int)(Math.log(options.outWidth/width)/Math.log(2));
		int heightFactor = (int)(Math.log(options.outHeight/height)/Math.log(2));
		// Load bitmap, decoded at 1/2^factor of the source size. A target wider than the source
		// gives log(0), whose int is Integer.MIN_VALUE; the shift takes it modulo 32, so 1.
		options.inSampleSize = 1 << Math.min(widthFactor, heightFactor);
		options.inJustDecodeBounds = false; 
		options.outWidth = width;
		options.outHeight = height;
		Bitmap decodedBitmap = BitmapFactory.decodeResource(
				resources, drawableId, options);
		// Scale
		Bitmap bitmap = Bitmap.createScaledBitmap(
				decodedBitmap, width, height, true);
		// At the decoded size the scale returns the decoded bitmap itself, which must stay.
		if (bitmap != decodedBitmap)
			decodedBitmap.recycle();
		
		return bitmap;
	}
	
	/**
	 * Scales to an exact width and height and ignores the aspect ratio. The smaller of the two
	 * power-of-two factors sets the sample size.
	 */
	public static Bitmap loadBitmap(
			Resources resources, int drawableId, int width, int height) {
		// Get original bitmap size
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(resources, drawableId, options);
		int widthFactor = (int)(Math.log(options.outWidth/width)/Math.log(2));
		int heightFactor = (int)(Math.log(options.outHeight/height)/Math.log(2));
		// Load bitmap
		options.inSampleSize = 1 << Math.min(widthFactor, heightFactor);
		options.inJustDecodeBounds = false; 
		options.outWidth = width;
		options.outHeight = height;
		Bitmap decodedBitmap = BitmapFactory.decodeResource(
				resources, drawableId, options);
		// Scale
		Bitmap bitmap = Bitmap.createScaledBitmap(
				decodedBitmap, width, height, true);
		// At the decoded size the scale returns the decoded bitmap itself, which must stay.
		if (bitmap != decodedBitmap)
			decodedBitmap.recycle();
		
		return bitmap;
	}
	
	/**
	 * Fills the target with the image scaled to cover it, cropped evenly on the side that
	 * overflows. A zero quotient, from a target larger than the source, leaves its factor at 0, so
	 * the sample size falls back to 1.
	 */
	public static Bitmap loadBitmapCentered(
			Resources resources, int drawableId, int width, int height) {
		// Get original bitmap size
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(resources, drawableId, options);
		int widthFactor = options.outWidth/width;
		int heightFactor = options.outHeight/height;
		int factor = 0;
		if (widthFactor > 0) {
			factor = (int)(Math.log(widthFactor)/Math.log(2));
		}
		int factor2 = 0;
		if (heightFactor > 0) {
			factor2 = (int)(Math.log(heightFactor)/Math.log(2));
		}
		// Calculate image dimensions
		options.inSampleSize = 1 << Math.min(factor, factor2);
		options.inJustDecodeBounds = false; 
		// For an 800x400 source and a 200x200 target, outRatio 1 is below inRatio 2, so the image
		// scales to 400x200 and is drawn at x -100, losing 100 pixels on each side. A 400x800
		// source scales to 200x400 and is drawn at y -100.
		float inRatio = (float)options.outWidth/options.outHeight;
		float outRatio = (float)width/height;
		int decodeWidth;
		int decodeHeight;
		if (outRatio < inRatio) {
			decodeWidth = options.outWidth*height/options.outHeight;
			decodeHeight = height;
		} else {
			decodeHeight = options.outHeight*width/options.outWidth;
			decodeWidth = width;
		}
		// Load bitmap
		Bitmap decodedBitmap = BitmapFactory.decodeResource(
				resources, drawableId, options);
		// Scale
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(
				decodedBitmap, decodeWidth, decodeHeight, true);
		// Center in bitmap
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawBitmap(
				scaledBitmap, (width - decodeWidth)/2, (height - decodeHeight)/2, null);
		
		decodedBitmap.recycle();
		scaledBitmap.recycle();
		
		return bitmap;
	}
	
	public static Point getBitmapDimensions(Resources resources, int drawableId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(resources, drawableId, options);
		
		return new Point(options.outWidth, options.outHeight);
	}
	
	public static Intent getOpenFacebookIntent(String userName) {
		return new Intent(
				Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + userName));
	}
	
	/**
	 * If the setting is null, md5 catches the resulting exception and this returns an empty
	 * string.
	 */
	public static String getDeviceId(ContentResolver contentResolver) {
		return md5(
				Settings.Secure.getString(
						contentResolver, 
						Settings.Secure.ANDROID_ID)
		).toUpperCase();
	}
	
	/**
	 * Returns the MD5 of the string's default-charset bytes as 32 lowercase hex characters, or an
	 * empty string if any exception is thrown.
	 */
	public static String md5(String string) {
		String md5 = "";
		try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(string.getBytes());
            byte messageDigest[] = digest.digest();
            
            StringBuilder hexString = new StringBuilder();
            for (byte b : messageDigest) {
                // Masking with 0xFF turns byte -1 into 255, which gives "ff". A value of 10 gives
                // "a", which the loop pads to "0a", so every byte takes two characters.
                String h = Integer.toHexString(0xFF & b);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            md5 = hexString.toString();   
        } catch (Exception e) {
        	
        }
		return md5;
    }
}
