/*
 * A swipeable store screen that shows one item at a time over the illuminati bitmap and lets the
 * player unlock, equip or unequip it with one button. init loads all scaled bitmaps on a
 * background thread and then sets doneLoading, which input, update and render check before using
 * them. Touch events go to a GestureDetector whose scroll and fling callbacks shift the strip
 * offset x. After release, update pulls x back to 0 with a spring. When x passes half a screen,
 * currentItem steps and x jumps by a full width so the picture stays continuous. render draws the
 * base, equipped items, the current item and its neighbours offset by x, then the coins, price,
 * name and button.
 */
package com.evvanex;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.martin.evvanex.R;

public class ItemStoreScreen extends GestureDetector.SimpleOnGestureListener implements Screen {
	/**
	 * B = 2·sqrt(K) is critical damping for a unit mass, so x settles back to 0 as fast as
	 * possible without swinging past it; with K = 100, B = 20.
	 */
	private static final float BITMAP_WIDTH = 0.4f, BUTTON_Y = 0.8f, K = 100, B = 2 * (float) Math.sqrt(K);

	private GameSurfaceView gameSurfaceView;
	private GestureDetector detector;

	private volatile boolean doneLoading = false;
	private ItemStore itemStore;
	private int numItems;
	private OffsetBitmap[] bitmaps;
	private int bitmapWidth, allocatedWidth;
	/**
	 * minY is the smallest top edge of any loaded item bitmap, in screen pixels; render stacks the
	 * price and name above it.
	 */
	private int currentItem = 0, minY; // number in [0, numItems), indicates currently shown item
	/**
	 * x is the pixel offset of the whole strip from centred; positive means dragged right, with
	 * the previous item sliding in. v is its rate of change per unit of delta.
	 */
	private float x = 0, v = 0; // relative position of all bitmaps
	/**
	 * transition suppresses the half-width stepping in update after a fling. disableFling stops a
	 * fling from stepping again when a drag already stepped in the same gesture. animate is true
	 * from finger up until the next finger down.
	 */
	private boolean transition, disableFling, animate;

	private OffsetBitmap illuminati;
	private Button button;
	private Paint paint;
	private Rect priceBounds;
	private Bitmap coin;

	public ItemStoreScreen(GameSurfaceView gameSurfaceView) {
		this.gameSurfaceView = gameSurfaceView;

		int screenWidth = gameSurfaceView.getScreenWidth(), screenHeight = gameSurfaceView.getScreenHeight();
		Context context = gameSurfaceView.getContext();

		itemStore = gameSurfaceView.getItemStore();
		numItems = itemStore.getNumItems();
		bitmaps = new OffsetBitmap[numItems];
		// bitmapWidth is the width the illuminati bitmap is loaded at, and item bitmaps are scaled
		// relative to it. allocatedWidth is the spacing between neighbouring items: one full
		// screen.
		bitmapWidth = (int) (screenWidth * BITMAP_WIDTH);
		allocatedWidth = screenWidth;
		int buttonY = (int) (screenHeight * BUTTON_Y);

		detector = new GestureDetector(context, this);

		Typeface font = Typeface.createFromAsset(context.getAssets(), GameSurfaceView.FONT_PATH);
		// Centred horizontally at 80% of the screen height; the label is rewritten every frame in
		// render.
		button = new Button("Unequip", allocatedWidth / 2, buttonY, allocatedWidth * GameSurfaceView.FONT_SIZE, Color.WHITE, font);
		button.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick() {
				// Acts on whichever item is current at click time; achievements are granted only
				// when unlock returns true.
				Item item = itemStore.getItem(currentItem);
				if (item.isUnlocked()) {
					if (item.isEquipped()) {
						itemStore.unequip(currentItem);
					} else {
						itemStore.equip(currentItem);
					}
				} else {
					if (itemStore.unlock(currentItem)) {
						// achievements: buy anything
						gameSurfaceView.unlockAchievement(gameSurfaceView.getResources().getString(R.string.achievement_buy_anything));

						// achievements: doritoed
						if (item.getResId() == R.drawable.dorito) {
							gameSurfaceView.unlockAchievement(gameSurfaceView.getResources().getString(R.string.achievement_doritoed));
						}
					}
				}
			}
		});

		priceBounds = new Rect();
		paint = new Paint();
		paint.setTextSize(allocatedWidth * GameSurfaceView.FONT_SIZE);
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		paint.setTypeface(font);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
	}

	@Override
	public void init() {
		// Reset first so render shows "Loading..." while the thread reloads; the volatile write of
		// true at the end makes the thread's bitmap and minY writes visible to any thread that
		// then reads true.
		doneLoading = false;

		new Thread(new Runnable() {
			@Override
			public void run() {
				Resources resources = gameSurfaceView.getContext().getResources();

				illuminati = new OffsetBitmap(Util.loadBitmap(resources, R.drawable.illuminati, bitmapWidth), 0, 0);
				Point illuminatiDimens = Util.getBitmapDimensions(resources, R.drawable.illuminati);
				minY = Integer.MAX_VALUE;
				// Top edge of a bitmapWidth-tall square centred vertically, the same as bitmapY in
				// render.
				int offsetY0 = (gameSurfaceView.getScreenHeight() - bitmapWidth) / 2;
				for (int i = 0; i < bitmaps.length; i++) {
					Item item = itemStore.getItem(i);

					// calculate new size
					Point dimens = Util.getBitmapDimensions(resources, item.getResId());
					// Item sizes and offsets are given in pixels of the native illuminati image
					// and converted by the loaded-to-native ratio. For example, native width 800
					// loaded at 400 turns an item 200 wide with offsetX 100 into one 100 wide at
					// offset 50. Multiplying before dividing keeps integer precision.
					int width = dimens.x * illuminati.getBitmap().getWidth() / illuminatiDimens.x;
					int offsetX = item.getOffsetX() * illuminati.getBitmap().getWidth() / illuminatiDimens.x;
					int offsetY = item.getOffsetY() * illuminati.getBitmap().getHeight() / illuminatiDimens.y;

					if (offsetY0 + offsetY < minY) {
						minY = offsetY0 + offsetY;
					}

					Bitmap bitmap = Util.loadBitmap(resources, item.getResId(), width);
					bitmaps[i] = new OffsetBitmap(bitmap, offsetX, offsetY);
				}
				coin = Util.loadBitmap(resources, R.drawable.coin, (int) paint.getTextSize());


				doneLoading = true; // indicates to UI thread that we are done loading bitmaps
			}
		}).start();
	}

	/**
	 * Left before the first load has finished, the bitmaps not loaded yet are still null.
	 */
	public void unload() {
		// Recycled bitmaps cannot be drawn again until init replaces them.
		for (OffsetBitmap bitmap : bitmaps) {
			if (bitmap != null)
				bitmap.getBitmap().recycle();
		}
		if (illuminati != null)
			illuminati.getBitmap().recycle();
	}

	@Override
	public void input(MotionEvent event) {
		if (doneLoading) {
			// Both the gesture detector and the button see every event; the detector drives
			// onScroll and onFling.
			detector.onTouchEvent(event);
			button.onTouchEvent(event);

			switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					// Finger down stops the spring so the strip follows the finger. Finger up
					// restarts it and re-enables fling for the next gesture.
					animate = false;
					break;
				case MotionEvent.ACTION_UP:
					animate = true;
					disableFling = false;
					break;
			}
		}
	}

	@Override
	public void update(float delta) {
		if (doneLoading) {
			// dampened spring equation
			if (animate) {
				// Spring step: for example, x = 50, v = 0 and delta = 0.016 give a = -5000, v =
				// -80 and x = 48.72.
				float a = -K * x - B * v;
				v += a * delta;
				x += v * delta;
			}

			// A fling has already shifted x by a full width, for example to about +W. Without this
			// guard, the next update would step straight back. Stepping resumes once the spring
			// brings x within ±W/2.
			if (transition) {
				if (x >= -allocatedWidth / 2 && x <= allocatedWidth / 2) {
					transition = false;
				}
			} else {
				// With W = 1080, dragging to x = -560 steps to the next item and sets x = 520,
				// exactly where that item was drawn as the right neighbour. At either end there is
				// no step, and the spring pulls x back.
				if (x <= -allocatedWidth / 2 && currentItem != numItems - 1) {
					x += allocatedWidth;
					currentItem += 1;
					// Blocks the fling that ends this same drag from stepping a second time.
					disableFling = true;
				}
				if (x >= allocatedWidth / 2 && currentItem != 0) {
					x -= allocatedWidth;
					currentItem -= 1;
					disableFling = true;
				}
			}
		}
	}

	@Override
	public void render(Canvas canvas) {
		if (doneLoading) {
			int screenWidth = gameSurfaceView.getScreenWidth(),
					screenHeight = gameSurfaceView.getScreenHeight();
			Resources resources = gameSurfaceView.getContext().getResources();
			String doritoString = resources.getString(R.string.dorito),
					crownString = resources.getString(R.string.crown),
					swagString = resources.getString(R.string.swag);
			// Top-left of the centred bitmapWidth square; every OffsetBitmap offset is relative to
			// it.
			int bitmapX = (screenWidth - bitmapWidth) / 2, bitmapY = (screenHeight - bitmapWidth) / 2;
			int doritoIndex = itemStore.getIndex(doritoString),
					crownIndex = itemStore.getIndex(crownString),
					swagIndex = itemStore.getIndex(swagString);

			// draw illuminati if the dorito is not equipped
			float ix = 0;
			// With the dorito unequipped, the illuminati stays centred. When the dorito is current
			// or sliding in, it is drawn shifted with the strip instead, so it sits under the
			// neighbouring item and not under the dorito.
			if (!itemStore.getItem(doritoIndex).isEquipped()) {
				if (movingTowards(doritoIndex)) {
					ix = x;
				} else if (currentItem == doritoIndex) {
					if (x > 0) {
						ix = x - allocatedWidth;
					} else {
						ix = x + allocatedWidth;
					}
				}
				canvas.drawBitmap(illuminati.getBitmap(), illuminati.getOffsetX() + bitmapX + ix, illuminati.getOffsetY() + bitmapY, null);
			}

			// draw equipped items, draw current item if not equipped
			for (int i = 0; i < numItems; i++) {
				// Items are visited in the order given by getIndex(int), which sets the stacking,
				// since later draws cover earlier ones.
				int index = itemStore.getIndex(i);
				Item item = itemStore.getItem(index);
				int itemResId = item.getResId();

				float cx = 0;
				// Equipped items normally stay fixed at cx = 0 whatever item is current.
				if (item.isEquipped()) {
					// check certain constraints on equipped items
					if (itemResId == R.drawable.swag) {
						// swag moves along with the crown
						if (movingTowards(crownIndex)) {
							cx = x;
						} else if (currentItem == crownIndex) {
							if (x > 0) {
								cx = x - allocatedWidth;
							} else {
								cx = x + allocatedWidth;
							}
						}
					} else if (itemResId == R.drawable.crown) {
						// crown moves along with the swag
						if (movingTowards(swagIndex)) {
							cx = x;
						} else if (currentItem == swagIndex) {
							if (x > 0) {
								cx = x - allocatedWidth;
							} else {
								cx = x + allocatedWidth;
							}
						}
					}
					OffsetBitmap itemBitmap = bitmaps[index];
					canvas.drawBitmap(itemBitmap.getBitmap(), itemBitmap.getOffsetX() + bitmapX + cx, itemBitmap.getOffsetY() + bitmapY, null);
				} else {
					// An unequipped item is drawn in this loop only when it is current, moving
					// with the strip.
					if (index == currentItem) {
						cx = x;
						OffsetBitmap itemBitmap = bitmaps[index];
						canvas.drawBitmap(itemBitmap.getBitmap(), itemBitmap.getOffsetX() + bitmapX + cx, itemBitmap.getOffsetY() + bitmapY, null);
					}
				}
			}

			// draw item to the left if not equipped
			if (currentItem != 0 && !itemStore.getItem(currentItem - 1).isEquipped()) {
				OffsetBitmap prevBitmap = bitmaps[currentItem - 1];
				canvas.drawBitmap(prevBitmap.getBitmap(), prevBitmap.getOffsetX() + bitmapX + x - allocatedWidth, prevBitmap.getOffsetY() + bitmapY, null);
			}
			// draw item to the right if not equipped
			if (currentItem != numItems - 1 && !itemStore.getItem(currentItem + 1).isEquipped()) {
				OffsetBitmap nextBitmap = bitmaps[currentItem + 1];
				canvas.drawBitmap(nextBitmap.getBitmap(), nextBitmap.getOffsetX() + bitmapX + x + allocatedWidth, nextBitmap.getOffsetY() + bitmapY, null);
			}

			// update button text
			Item item = itemStore.getItem(currentItem);
			// Same three cases as onClick, so the label always names the action a click will take.
			if (item.isUnlocked()) {
				if (item.isEquipped()) {
					button.setText("Unequip");
				} else {
					button.setText("Equip");
				}
			} else {
				button.setText("Unlock");
			}

			canvas.drawBitmap(coin, 0, 0, null);
			paint.setTextAlign(Paint.Align.LEFT);
			// Coin total at the top-left; the baseline at textSize keeps the glyphs below the top
			// edge.
			canvas.drawText(String.valueOf(itemStore.getCoins()), coin.getWidth(), paint.getTextSize(), paint);

			// draw coin price
			String priceString = String.valueOf(itemStore.getItem(currentItem).getPrice());
			paint.getTextBounds(priceString, 0, priceString.length(), priceBounds);
			// priceX centres the coin-plus-digits pair. The ascent is negative, so adding it
			// raises priceY further above the items; the name goes one more ascent higher.
			int priceX = (screenWidth - coin.getWidth() - priceBounds.width()) / 2, priceY = minY - priceBounds.height() + paint.getFontMetricsInt().ascent;
			canvas.drawBitmap(coin, priceX, priceY, null);
			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(priceString, coin.getWidth() + priceX, priceBounds.height() + priceY, paint);

			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(item.getName(), screenWidth / 2, priceY + paint.getFontMetrics().ascent, paint);

			button.draw(canvas);
		} else {
			paint.setTextAlign(Paint.Align.CENTER);
			// A baseline at (height + textSize) / 2 roughly centres the text vertically.
			canvas.drawText("Loading...", gameSurfaceView.getScreenWidth() / 2, (gameSurfaceView.getScreenHeight() + paint.getTextSize()) / 2, paint);
		}
	}

	// check if the indexed item is moving towards center of screen
	private boolean movingTowards(int index) {
		// True only for the direct neighbour on the side x is revealing. For example, with
		// currentItem 3, index 4 and x = -100, 1 × -100 < 0 gives true; with x = 0 it is false.
		int distToTarget = index - currentItem;
		return Math.abs(distToTarget) == 1 && distToTarget * x < 0;
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// distanceX is the previous position minus the current one, so subtracting it moves the
		// strip with the finger.
		x -= distanceX;
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A rightward fling shows the previous item, and a leftward one the next. The ±W shift
		// keeps the picture continuous while the spring animates x back to 0.
		if (!disableFling) {
			if (velocityX > 0 && currentItem != 0) {
				x -= allocatedWidth;
				currentItem -= 1;
				transition = true;
			} else if (velocityX < 0 && currentItem != numItems - 1) {
				x += allocatedWidth;
				currentItem += 1;
				transition = true;
			}
		}
		return true;
	}

	@Override
	public void onPause() {
	}

	@Override
	public void dispose() {
	}

	@Override
	public boolean overridesOnBackPressed() {
		return true;
	}

	@Override
	public boolean onBackPressed() {
		// Back always returns to the main menu and is reported as handled.
		gameSurfaceView.startScreen(GameSurfaceView.MAIN_MENU);
		return true;
	}
}
