package com.evvanex;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.martin.evvanex.R;

/**
 * Builds the composite triangle image with equipped items, and a same-sized target ring image,
 * both scaled to illuminatiWidth.
 */
public class TriangleData {
	//Triangle corners in pixels of the source illuminati bitmap
	private static final int		TOP_X = 406,
							TOP_Y = 0,
							LEFT_X = 0,
							RIGHT_X = 761,
							BOTTOM_Y = 646;
	
	/**
	 * The target triangle is 12.5% larger than the base, scaled about its centroid.
	 */
	private static final float SCALE = 1.125f;
	private Path path;
	private Paint paint;
	private Canvas canvas;
	private OffsetBitmap[] items;
	private Bitmap composite, target;
	private PorterDuffXfermode clearXfermode;
	int offsetX, offsetY;
	public TriangleData(){
		path = new Path();
		paint = new Paint();
		paint.setAntiAlias(true);
		canvas = new Canvas();
		clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
	}
	
	public void build(Resources res, ItemStore itemStore, final int illuminatiWidth){
		//Build triangle with all equipped parts at proper offsets
		Bitmap illuminati = Util.loadBitmap(res, R.drawable.illuminati, illuminatiWidth);
		// Source-pixel values are multiplied before dividing by the source size to avoid
		// truncation, e.g. a source 800 wide loaded at 400 maps TOP_X 406 to 203.
		Point illuminatiDimens = Util.getBitmapDimensions(res, R.drawable.illuminati);
		
		//If first build loadup bitmaps
		if(composite == null || composite.isRecycled() || target == null || target.isRecycled()){
			// Sizes and offsets are computed only on the first build or after the bitmaps were
			// recycled; later builds reuse offsetX and offsetY and only redraw.
			items = new OffsetBitmap[itemStore.getNumItems()];
			
			//Scale triangle, target, and item positions relative to illuminatiWidth
			
			//First create a bounding box that will fit all items
			
			//Find the normalized triangle location in pixels
			int 	nTopX = illuminati.getWidth() * TOP_X / illuminatiDimens.x, 
					nTopY = illuminati.getHeight() * TOP_Y / illuminatiDimens.y, 
					nLeftX = illuminati.getWidth() * LEFT_X / illuminatiDimens.x, 
					nRightX = illuminati.getWidth() * RIGHT_X / illuminatiDimens.x, 
					nBottomY = illuminati.getHeight() * BOTTOM_Y / illuminatiDimens.y;
			
			//Find normalized centroid
			int nCentX = (nTopX + nLeftX + nRightX) / 3,
				nCentY = (nTopY + 2 * nBottomY) / 3;
			
			//Scale to define target. Preserve centroid.
			int tTopX = (int)((nTopX - nCentX) * SCALE) + nCentX,
				tTopY = (int)((nTopY - nCentY) * SCALE) + nCentY,
				tLeftX = (int)((nLeftX - nCentX) * SCALE) + nCentX,
				tRightX = (int)((nRightX - nCentX) * SCALE) + nCentX,
				tBottomY = (int)((nBottomY - nCentY) * SCALE) + nCentY;
			
			//Find target width and height
			int bmpWidth = tRightX - tLeftX,
				bmpHeight = tBottomY - tTopY;
			
			//Initialize bounds of all other parts
			int minX = Integer.MAX_VALUE, 
				maxX = Integer.MIN_VALUE, 
				minY = Integer.MAX_VALUE,  
				maxY = Integer.MIN_VALUE;
			
			//Find bounds of all other parts
			int length = items.length;
			// Bounds start at MAX/MIN so the first item sets them; with no items, the clamps below
			// size the box to the base triangle alone.
			for(int i = 0; i < length; i++){
				Item item = itemStore.getItem(i);
				int x = item.getOffsetX() * illuminati.getWidth() / illuminatiDimens.x,
					y = item.getOffsetY() * illuminati.getHeight() / illuminatiDimens.y;
				
				Point dimens = Util.getBitmapDimensions(res, item.getResId());
				int width = dimens.x * illuminati.getWidth() / illuminatiDimens.x,
					height = dimens.y * illuminati.getHeight() / illuminatiDimens.y;
				
				if(x < minX)
					minX = x;
				if(x + width > maxX)
					maxX = x + width;
				if(y < minY)
					minY = y;
				if(y + height > maxY)
					maxY = y + height;
			}
			
			//Check to be sure illuminati is within bounds
			if(minX > 0)
				minX = 0;
			// Together with the minX and minY clamps, this keeps the box around the base triangle
			// drawn at (0, 0).
			if(maxX < illuminati.getWidth())
				maxX = illuminati.getWidth();
			if(minY > 0)
				minY = 0;
			if(maxY < illuminati.getHeight())
				maxY = illuminati.getHeight();
			
			//Composite bitmap dimens
			int width = maxX - minX,
				height = maxY - minY;
			
			//If the items extend past the target, offset so the outermost item starts at 0.
			//Otherwise center the triangle in the target.
			if(width > bmpWidth){
				// The item box is wider than the target: its width is used, and everything shifts
				// so the leftmost part lands at x 0.
				bmpWidth = width;
				offsetX = -minX;
			}else{
				// Otherwise the base triangle is centered, and items keep their position relative
				// to it; the whole is shifted only as far as keeps every item inside.
				offsetX = Math.min(Math.max((bmpWidth - illuminati.getWidth()) / 2, -minX), bmpWidth - maxX);
			}
			
			if(height > bmpHeight){
				bmpHeight = height;
				offsetY = -minY;
			}else{
				offsetY = Math.min(Math.max((bmpHeight - illuminati.getHeight()) / 2, -minY), bmpHeight - maxY);
			}
			//Create composite and target bitmaps
			composite = Bitmap.createBitmap(bmpWidth, bmpHeight, Config.ARGB_8888);
			// Same size as composite so the two images can be drawn over each other.
			target = Bitmap.createBitmap(bmpWidth, bmpHeight, Config.ARGB_8888);
			
			//Build target
			canvas.setBitmap(target);
			int topSpan = tTopX - tBottomY,
				targetSpan = tRightX - tLeftX,
				halfTopSpan = topSpan / 2;
			
			Paint p = new Paint();
			p.setStyle(Paint.Style.FILL);
			p.setColor(Color.WHITE);
			
			//White ring: white disc with a smaller black disc on top
			Paint ringPaint = new Paint();
			ringPaint.setColor(Color.WHITE);
			// Ring: outer radius 40% of the width, inner black disc 36%, leaving a band 4% of the
			// width thick.
			canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, canvas.getWidth() / 2 * .8f, ringPaint);
			ringPaint.setColor(Color.BLACK);
			canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, canvas.getWidth() / 2 * .72f, ringPaint);
		}

		
		canvas.setBitmap(composite);
		//Clear
		paint.setXfermode(clearXfermode);
		canvas.drawPaint(paint);
		// The xfermode is reset so later draws with this paint draw normally instead of clearing.
		paint.setXfermode(null);
		
		//Only draw base triangle if it's not a dorito
		if(!itemStore.getItem(itemStore.getIndex(res.getString(R.string.dorito))).isEquipped()){
			// An equipped dorito item replaces the base triangle.
			canvas.drawBitmap(illuminati, offsetX, offsetY, null);
		}
		
		//Draw equipped items
		for(int i = 0, index;i < items.length;i++){
			// Slot i holds the item at getIndex(i); the mapping must stay the same between builds
			// or slots hold the wrong bitmaps.
			index = itemStore.getIndex(i);
			
			Item item = itemStore.getItem(index);
			//If the item is equipped draw it, otherwise recycle.
			if(item.isEquipped()){
				// Unequipped items keep their slot with a recycled bitmap, so re-equipping reloads
				// through this check.
				if(items[i] == null || items[i].getBitmap().isRecycled()){
					//Bitmap missing or recycled, reload it
					int x = item.getOffsetX() * illuminati.getWidth() / illuminatiDimens.x,
						y = item.getOffsetY() * illuminati.getHeight() / illuminatiDimens.y;
					Point dimens = Util.getBitmapDimensions(res, item.getResId());
					int width = dimens.x * illuminati.getWidth() / illuminatiDimens.x;
					
					items[i] = new OffsetBitmap(Util.loadBitmap(res, item.getResId(), width), x, y);
				}
				
				canvas.drawBitmap(items[i].getBitmap(), offsetX + items[i].getOffsetX(), offsetY + items[i].getOffsetY(), null);
			}else if(items[i] != null && !items[i].getBitmap().isRecycled()){
				//Free unequipped item bitmaps
				items[i].getBitmap().recycle();
			}
		}
		
		// The composite keeps the drawn pixels, so the loaded base bitmap is freed on every build.
		illuminati.recycle();
	}
	
	public void dispose(){
		//Cleanup
		if(items != null){
			for(OffsetBitmap bitmap : items){
				if(bitmap != null && !bitmap.getBitmap().isRecycled())
					bitmap.getBitmap().recycle();
			}
		}
	}
	public Bitmap getIlluminati(){
		return composite;
	}
	
	public Bitmap getTarget(){
		return target;
	}
}
