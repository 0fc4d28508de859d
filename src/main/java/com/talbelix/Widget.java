/*
 * Base widget whose draw does nothing; subclasses override it.
 */
package com.talbelix;

import android.graphics.Canvas;

public class Widget {
	public Widget() {
		
	}
	
	public void draw(float x, float y, Canvas canvas) {
		return;
	}
}
