/*
 * Draws a tappable text label inside a box and reports taps to a listener. The constructor
 * measures the text once, derives padding and border from its height, and sizes an off-screen
 * bitmap and a box centred on (x, y) from that measurement. Each draw repaints the bitmap in the
 * text colour and then cuts parts away with a clearing transfer mode. It cuts out the text shape
 * while focused and the inside of the box otherwise.
 */
package com.evvanex;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.MotionEvent;

public class Button {
    private boolean focused;
    private OnClickListener onClickListener;
    
    private float x, y;
    private Rect bounds;
    private float border;
    private float padding;
    private PorterDuffXfermode clearXfermode;
    private RectF destRect;
    private Rect srcRect;
    private Canvas scratchCanvas;
    private Bitmap scratchPad;
    private Paint paint;
    private String text;
    
    private static final float BORDER = 0.2f;
    private static final float PADDING = 0.25f;
    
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
        // Compute text bounds
        bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        
        clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        
        // Padding and border scale with the measured text height: for a height of 55 px, padding
        // is 0.25*55/0.55 = 25 and border is 0.2*55/0.55 = 20.
        padding = PADDING * bounds.height() / 0.55f;
        border = BORDER * bounds.height() / 0.55f;
        // Bitmap and on-screen box share one size, text plus padding plus border, so drawBitmap
        // copies without scaling apart from the int truncation of srcRect; a 100 x 55 text gives
        // 145 x 100, with destRect spanning x-72.5 to x+72.5.
        srcRect = new Rect(0, 0, (int) (bounds.width() + padding + border), (int) (bounds.height() + padding + border));
        destRect = new RectF(x - (bounds.width() + padding + border) / 2,
                y - (bounds.height() + padding + border) / 2,
                (bounds.width() + padding + border) / 2 + x,
                (bounds.height() + padding + border) / 2 + y);
        
        scratchPad = Bitmap.createBitmap(srcRect.width(), srcRect.height(), 
                Bitmap.Config.ARGB_8888);
        scratchCanvas = new Canvas(scratchPad);
    }
    
    public void onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        float eventX = event.getX(), eventY = event.getY();
        
        if (action == MotionEvent.ACTION_DOWN) {
            // The hit area is the text bounds centred on (x, y), smaller than the drawn box by the
            // padding and border.
            if (eventX >= x - bounds.width() / 2f && eventX < x + bounds.width() / 2f &&
                    eventY >= y - bounds.height() / 2f && eventY < y + bounds.height() / 2f) {
                focused = true;
            }
        }
        else if (action == MotionEvent.ACTION_UP) {
            // Focus always drops on release, and the click depends only on where the finger lifts,
            // not where it went down; other actions leave focus unchanged.
            focused = false;
            if (eventX >= x - bounds.width() / 2f && eventX < x + bounds.width() / 2f &&
                    eventY >= y - bounds.height() / 2f && eventY < y + bounds.height() / 2f) {
                if (onClickListener != null) {
                    onClickListener.onClick();
                }
            }
        }
    }

    public void draw(Canvas canvas) {
        // Draw the button into the scratchpad
        scratchCanvas.drawRect(srcRect, paint);
        if (focused) {
            paint.setXfermode(clearXfermode);
            // Draw the text to remove the button's colour
            scratchCanvas.drawText(text, (bounds.width() + padding + border) / 2, 
                    (bounds.height() + border) / 2 + padding, paint);
            // The paint also draws the visible text and the next refill, so the clearing mode must
            // be removed before any further drawing.
            paint.setXfermode(null);
            canvas.drawBitmap(scratchPad, srcRect, destRect, null);
        }
        else {
            paint.setXfermode(clearXfermode);
            // Clear the inside of the button, leaving only its border
            scratchCanvas.drawRect(border / 2, border / 2, 
                    bounds.width() + border / 2 + padding, bounds.height() + border / 2 + padding, paint);
            paint.setXfermode(null);
            canvas.drawBitmap(scratchPad, srcRect, destRect, null);
            // Now draw the text
            canvas.drawText(text, x, y + (bounds.height() - padding) / 2, paint);
        }
    }
    
    public String getText() {
        return text;
    }

    public void setText(String text) {
        // Only the string changes; bounds, hit area, box and bitmap keep the size measured from
        // the constructor's text.
        this.text = text;
    }
    
    /**
     * Width and height are those of the text bounds, not of the drawn box.
     */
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
        // The box moves with the text and the hit area.
        destRect.offset(x - this.x, 0);
        this.x = x;
    }

    public void setY(float y) {
        destRect.offset(0, y - this.y);
        this.y = y;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onClick();
    }
}
