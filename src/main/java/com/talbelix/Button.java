/*
 * Draws text centered on a point inside a rectangular border and reports taps to a listener. The
 * border is painted into a caller-supplied scratch bitmap by filling the frame with the text color
 * and then clearing its interior. That region is then copied onto the target canvas at the frame's
 * position. A press that starts inside the text bounds marks the button focused, and a release
 * clears it.
 */
package com.talbelix;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.MotionEvent;

public class Button extends Widget {
	private Paint paint;
	private Canvas scratchPadCanvas;
	private PorterDuffXfermode clearXfermode;
	private String text;
	private Rect bounds;
	private Rect srcRect;
	private RectF destRect;
	private float x;
	private float y;
	private boolean focused;
	private OnClickListener onClickListener;
	
	/**
	 * Both sizes scale with the measured text height divided by 0.55. Text 22 pixels high gets 10
	 * pixels of padding and 8 of border.
	 */
	private static final float PADDING = 0.25f; /* FACTOR of text height */
	private static final float BORDER = 0.2f; /* FACTOR of text height */
	
	public Button(String text, float x, float y, float textSize, int color, Typeface typeface) {
		this.x = x;
		this.y = y;
		this.text = text;
		
		paint = new Paint();
		paint.setTextSize(textSize);
		paint.setAntiAlias(true);
		paint.setColor(color);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTypeface(typeface);
		
		bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		
		scratchPadCanvas = new Canvas();
		clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
		
		float padding = PADDING*bounds.height()/0.55f;
		float border = BORDER*bounds.height()/0.55f;
		srcRect = new Rect(0, 0, 
				(int)(bounds.width() + padding + border), 
				(int)(bounds.height() + padding + border));
		// The frame is centered on (x, y). setX and setY move it; setText does not resize it.
		destRect = new RectF(
				x - (bounds.width() + padding + border)/2.0f, 
				y - (bounds.height() + padding + border)/2.0f, 
				x + (bounds.width() + padding + border)/2.0f, 
				y + (bounds.height() + padding + border)/2.0f);
	}
	
	public void onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		float touchX = event.getX();
		float touchY = event.getY();
		
		if (action == MotionEvent.ACTION_DOWN) {
			if (touchX >= x - bounds.width()/2.0f && 
				touchX < x + bounds.width()/2.0f &&
				touchY >= y - bounds.height()/2.0f &&
				touchY < y + bounds.height()/2.0f) {
				focused = true;
			}
		} else if (action == MotionEvent.ACTION_UP) {
			focused = false;
			// The hit area is the text bounds alone, without padding or border. Every release
			// clears focus, and a click also needs a listener.
			if (touchX >= x - bounds.width()/2.0f && 
				touchX < x + bounds.width()/2.0f &&
				touchY >= y - bounds.height()/2.0f &&
				touchY < y + bounds.height()/2.0f &&
				onClickListener != null) {
				onClickListener.onClick();
			}
		}
	}
	
	public void draw(Canvas canvas, Bitmap scratchPad) {
		scratchPadCanvas.setBitmap(scratchPad);
		
		// The baseline goes half the text height below y, so the glyphs sit vertically centered on
		// it.
		canvas.drawText(text, x, y + bounds.height()/2.0f, paint);
		
		float padding = PADDING*bounds.height()/0.55f;
		float border = BORDER*bounds.height()/0.55f;
		// The scratch pad must be at least srcRect's size. The cleared inner rectangle runs from
		// border/2 to width plus border/2 plus padding, so in the 22-pixel example a 4-pixel ring
		// remains on each side.
		scratchPadCanvas.drawRect(srcRect, paint);
		paint.setXfermode(clearXfermode);
		scratchPadCanvas.drawRect(
				border/2, border/2, 
				bounds.width() + border/2 + padding, bounds.height() + border/2 + padding, 
				paint);
		// Resetting the xfermode lets the next fill and text draw paint normally instead of
		// clearing.
		paint.setXfermode(null);
		canvas.drawBitmap(scratchPad, srcRect, destRect, null);
	}
	
	public String getText() {
		return text;
	}
	
	public void setText(String text) {
		this.text = text;
	}
	
	public int getWidth() {
		return bounds.width();
	}
	
	public int getHeight() {
		return bounds.height();
	}
	
	public float getX() {
		return x;
	}
	
	public float getY() {
		return y;
	}
	
	public void setX(float x) {
		// The frame moves with the text and the hit area.
		destRect.offset(x - this.x, 0);
		this.x = x;
	}
	
	public void setY(float y) {
		destRect.offset(0, y - this.y);
		this.y = y;
	}
	
	public void setFocused(boolean focused) {
		this.focused = focused;
	}
	
	public boolean isFocused() {
		return focused;
	}
	
	public interface OnClickListener {
		public void onClick();
	}
	
	public void setOnClickListener(OnClickListener listener) {
		onClickListener = listener;
	}
}
