package com.evvanex;

import android.graphics.Bitmap;

/**
 * A bitmap plus where to draw it relative to the base triangle's top-left, in scaled pixels.
 */
public class OffsetBitmap {
	/*A bitmap with an x and y offset from it's original position*/
	private int offsetX, offsetY;
	private Bitmap bitmap;
	
	public OffsetBitmap(Bitmap bitmap, int offsetX, int offsetY){
		this.bitmap = bitmap;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	public int getOffsetY() {
		return offsetY;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public int getOffsetX() {
		return offsetX;
	}
}
