/*
 * Text widget drawn with an antialiased 100-pixel paint. Its bounds are measured once from the
 * constructor's text, and draw places the baseline that height below y, so the top of the text
 * sits near y.
 */
package com.talbelix;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public class Label extends Widget {
	private String text;
	private Paint paint;
	private Rect tempBounds;
	private RectF bounds;
	
	public Label(String text) {
		this.text = text;
		
		// Initialize paint
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(100);
		
		// Allocate bounds
		tempBounds = new Rect();
		bounds = new RectF();
		
		calculateBounds();
	}
	
	public void draw(float x, float y, Canvas canvas) {
		canvas.drawText(text, x, bounds.height() + y, paint);
	}
	
	public String getText() {
		return text;
	}
	
	public void setText(String text) {
		this.text = text;
	}
	
	private void calculateBounds() {
		paint.getTextBounds(text, 0, text.length(), tempBounds);
		bounds.set(tempBounds);
	}
}
