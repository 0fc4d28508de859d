/*
 * Keeps widgets and their layout parameters in two parallel lists shared by reference with a
 * LayoutManager. Each draw lays them out for the canvas size, then draws each widget at its
 * computed position.
 */
package com.talbelix;

import android.graphics.Canvas;

import java.util.ArrayList;

public class UI {
	private ArrayList<Widget> widgets;
	private ArrayList<LayoutParams> layoutParams;
	private LayoutManager layoutManager;
	
	public UI() {
		widgets = new ArrayList<Widget>();
		layoutParams = new ArrayList<LayoutParams>();
		layoutManager = new LayoutManager(widgets, layoutParams);
	}
	
	public void draw(Canvas canvas) {
		layoutManager.layout(canvas.getWidth(), canvas.getHeight());
		
		int length = widgets.size();
		for (int i = 0; i < length; i++) {
			widgets.get(i).draw(layoutManager.getX(i), layoutManager.getY(i), canvas);
		}
	}
	
	public void add(Widget widget, LayoutParams layoutParams) {
		// The widget must be appended before the manager's add, which uses the last widget index
		// for the new entry.
		widgets.add(widget);
		this.layoutParams.add(layoutParams);
		layoutManager.add(layoutParams);
	}
	
	public void remove(int index) {
		try {
			widgets.remove(index);
			layoutParams.remove(index);
			layoutManager.remove(index);
		} catch (IndexOutOfBoundsException e) {}
	}
	
	/**
	 * Removes the last widget. On an empty UI the index is -1 and the removal throws.
	 */
	public void remove() {
		int index = widgets.size() - 1;
		widgets.remove(index);
		layoutParams.remove(layoutParams.size() - 1);
		layoutManager.remove(index);
	}
	
	public void clear() {
		widgets.clear();
		layoutParams.clear();
		layoutManager.clear();
	}
}
