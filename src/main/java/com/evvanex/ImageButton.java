package com.evvanex;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * Image button placed by its top-left corner; it clicks on a release inside the bitmap's bounds.
 */
public class ImageButton {
	public interface OnClickListener {
		public void onClick();
	}

	private float x, y;
	private OnClickListener onClickListener;
	private Bitmap bitmap;
	
	public ImageButton(Bitmap bitmap, float x, float y){
		this.bitmap = bitmap;
		this.x = x;
		this.y = y;
	}
	
	/**
	 * Returns whether a press or release landed inside the bounds, so callers can keep that touch
	 * from reaching anything else. Bounds are half-open.
	 */
	public boolean onTouchEvent(MotionEvent event){
		int action = event.getActionMasked();
		float mx = event.getX(),
			  my = event.getY();
		boolean inside = mx >= x && mx < x + bitmap.getWidth() && my >= y && my < y + bitmap.getHeight();
		
		if(action == MotionEvent.ACTION_UP && inside && onClickListener != null){
			onClickListener.onClick();
		}
		return inside && (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP);
	}
	
	public void draw(Canvas canvas){
		canvas.drawBitmap(bitmap, x, y, null);
	}
	
	public float getX(){
		return x;
	}
	
	public float getY(){
		return y;
	}
	
	public int getWidth(){
		return bitmap.getWidth();
	}
	
	public int getHeight(){
		return bitmap.getHeight();
	}
	
	public void setOnClickListener(OnClickListener onClickListener){
		this.onClickListener = onClickListener;
	}

	/**
	 * Frees the bitmap; the button must not be drawn afterwards.
	 */
	public void recycle() {
		bitmap.recycle();
	}
}
