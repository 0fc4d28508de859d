package com.talbelix;

/**
 * Grid position of a widget: y orders the rows, x orders the widgets inside a row.
 */
public class LayoutParams {
	private int x;
	private int y;
	
	public LayoutParams(int x, int y) {
		this.x = x;
		this.y = y;
	}
	
	public int getX() {
		return x;
	}
	
	public int getY() {
		return y;
	}
}
