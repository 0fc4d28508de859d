/*
 * An image button with an on and off state, starting on. draw picks the image for the current
 * state, and a completed tap flips the state and reports it to the listener. The hit area always
 * uses the on image's size. recycle frees both bitmaps, so the button must not be drawn afterward.
 */
package com.evvanex;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

public class ToggleImageButton {
	public interface OnToggleListener {
		public void onToggle(boolean isOn);
	}

	private boolean on, focused;
	private float x, y;
	private OnToggleListener onToggleListener;
	private Bitmap onBitmap, offBitmap;
	
	
	public ToggleImageButton(Bitmap onBitmap, Bitmap offBitmap, float x, float y){
		this.onBitmap = onBitmap;
		this.offBitmap = offBitmap;
		this.x = x;
		this.y = y;
		//On by default
		on = true;
	}
	
	/**
	 * Bounds are half-open, x <= mx < x + width. A toggle fires on any ACTION_UP inside the
	 * bounds, wherever the press began. focused is only recorded for callers through isFocused.
	 */
	public void onTouchEvent(MotionEvent event){
		int action = event.getActionMasked();
		float mx = event.getX(),
			  my = event.getY();
		
		if(action == MotionEvent.ACTION_DOWN){
			if(mx >= x && mx < x + onBitmap.getWidth() && my >= y && my < y + onBitmap.getHeight())
				focused = true;
		}else if(action == MotionEvent.ACTION_UP){
			focused = false;
			
			if(mx >= x && mx < x + onBitmap.getWidth() && my >= y && my < y + onBitmap.getHeight()){
				on = !on;
				
				if(onToggleListener != null){
					onToggleListener.onToggle(on);
				}
			}
		}
	}
	
	public void draw(Canvas canvas){
		canvas.drawBitmap(on ? onBitmap : offBitmap, x, y, null);
	}
	
	public float getX(){
		return x;
	}
	
	public float getY(){
		return y;
	}
	
	public int getWidth(){
		return onBitmap.getWidth();
	}
	
	public int getHeight(){
		return onBitmap.getHeight();
	}
	
	public void setX(float x){
		this.x = x;
	}
	
	public void setY(float y){
		this.y = y;
	}
	
	public void setFocused(boolean focused){
		this.focused = focused;
	}
	
	public boolean isFocused(){
		return focused;
	}
	
	public void setOnToggleListener(OnToggleListener onToggleListener){
		this.onToggleListener = onToggleListener;
	}

	public void recycle() {
		onBitmap.recycle();
		offBitmap.recycle();
	}
}
