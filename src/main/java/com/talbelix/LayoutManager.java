package com.talbelix;

import java.util.ArrayList;

/**
 * Grid of widget indices. Rows are sorted by LayoutParams y and the widgets in a row by x. Each
 * row gets equal height and the cells in a row get equal width.
 */
public class LayoutManager {
	private ArrayList<Widget> widgets;
	private ArrayList<LayoutParams> layoutParams;
	private ArrayList<Float> x;
	private ArrayList<Float> y;
	private ArrayList<ArrayList<Integer>> grid;
	
	/**
	 * Shares UI's lists. widgets must already hold the new widget when add runs.
	 */
	public LayoutManager(final ArrayList<Widget> widgets, 
			final ArrayList<LayoutParams> layoutParams) {
		this.widgets = widgets;
		this.layoutParams = layoutParams;
		
		x = new ArrayList<Float>(widgets.size());
		y = new ArrayList<Float>(widgets.size());
		grid = new ArrayList<ArrayList<Integer>>();
	}
	
	public void layout(int width, int height) {
		int rows = grid.size();
		if (rows == 0) {
			return;
		}
		// Integer division: height 1000 with 3 rows gives 333 px tiles, leaving 1 px unused.
		int tileHeight = height/rows;
		int yCoord = 0;
		for (int y = 0; y < rows; y++) {
			ArrayList<Integer> row = grid.get(y);
			int rowElements = row.size();
			int tileWidth = width/rowElements;
			int xCoord = 0;
			for (int x = 0; x < rowElements; x++) {
				// x and y are indexed by widget index, not by grid position.
				this.x.set(row.get(x), (float)xCoord);
				this.y.set(row.get(x), (float)yCoord);
				xCoord += tileWidth;
			}
			yCoord += tileHeight;
		}
	}
	
	public float getX(int index) {
		return x.get(index);
	}
	
	public float getY(int index) {
		return y.get(index);
	}
	
	/**
	 * The new widget's index is taken as widgets.size() - 1, so the widget must be appended first.
	 */
	public void add(LayoutParams newLayoutParams) {
		x.add(0.0f);
		y.add(0.0f);
		
		int index = widgets.size() - 1;
		int newX = newLayoutParams.getX();
		int newY = newLayoutParams.getY();
		
		// If we already have rows of widgets...
		int rows = grid.size();
		if (rows > 0) {
			// Lower-bound search keyed on each row's first widget. It ends on the first row with y
			// >= newY, or on the last row.
			int lowerIndex = 0;
			int upperIndex = rows - 1;
			int i = (lowerIndex + upperIndex)/2;
			// Binary search for placement row
			while (lowerIndex != upperIndex) {
				int rowSort = layoutParams.get(grid.get(i).get(0)).getY();
				if (newY > rowSort) {
					lowerIndex = i + 1;
					i = (lowerIndex + upperIndex)/2;
					continue;
				}
				upperIndex = i;
				i = (lowerIndex + upperIndex)/2;
			}
			ArrayList<Integer> row = grid.get(i);
			int rowSort = layoutParams.get(row.get(0)).getY();
			
			// If the sortY is less than the row, then this is a new row
			if (newY < rowSort) {
				ArrayList<Integer> newRow = new ArrayList<Integer>();
				newRow.add(index);
				grid.add(i, newRow);
			}
			// If the sortY is greater than the row, then this is a new row after it
			else if (newY > rowSort) {
				ArrayList<Integer> newRow = new ArrayList<Integer>();
				newRow.add(index);
				if (newY == rows - 1) {
					grid.add(newRow);
				} else {
					grid.add(i + 1, newRow);
				}
			}
			// Else put this widget in the existing row
			else {
				int columns = row.size();
				lowerIndex = 0;
				upperIndex = columns - 1;
				i = (lowerIndex + upperIndex)/2;
				// Binary search for placement column
				while (lowerIndex != upperIndex) {
					int columnSort = layoutParams.get(row.get(i)).getX();
					if (newX > columnSort) {
						lowerIndex = i + 1;
						i = (lowerIndex + upperIndex)/2;
						continue;
					}
					upperIndex = i;
					i = (lowerIndex + upperIndex)/2;
				}
				int columnSort = layoutParams.get(row.get(i)).getX();
				// If the sortX is less than the column, then we place to the left
				if (newX < columnSort) {
					row.add(i, index);
				}
				// Else put this widget in the right place
				else {
					if (newX == columns - 1) {
						row.add(index);
					} else {
						row.add(i + 1, index);
					}
				}
			}
		}
		// Otherwise just start a new row
		else {
			ArrayList<Integer> newRow = new ArrayList<Integer>();
			newRow.add(index);
			grid.add(newRow);
		}
	}
	
	/**
	 * Takes the index out of its row, drops a row left empty and lowers the indices above it, so
	 * they keep pointing at the same widgets.
	 */
	public void remove(int index) {
		x.remove(index);
		y.remove(index);
		for (int r = grid.size() - 1; r >= 0; r--) {
			ArrayList<Integer> row = grid.get(r);
			row.remove(Integer.valueOf(index));
			if (row.isEmpty()) {
				grid.remove(r);
			}
			for (int c = 0; c < row.size(); c++) {
				if (row.get(c) > index) {
					row.set(c, row.get(c) - 1);
				}
			}
		}
	}
	
	public void clear() {
		x.clear();
		y.clear();
		grid.clear();
	}
}
