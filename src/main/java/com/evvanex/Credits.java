/*
 * Draws a static credits page with a menu button at (0,0) and an image button below the centered
 * text that opens an external store listing. The constructor sizes the font and both bitmaps from
 * the screen width and precomputes every text baseline, so render only draws at fixed positions.
 * input forwards each touch to both buttons, and the back key and the menu button both start the
 * main menu screen. dispose calls recycle on both buttons.
 */
package com.evvanex;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.MotionEvent;

import com.martin.evvanex.R;

public class Credits implements Screen
{
    private static final float MENU_BUTTON_WIDTH = 0.15f;
    private static final float SUDOKU_SOLVER_IMAGE_WIDTH = 0.25f;
    private int screenWidth,screenHeight;
    private Paint paint;
    private float y1,y2,y3,y4,y5;
    private ImageButton menuButton;
    private ImageButton sudokuSolverLink;
    private GameSurfaceView gameSurfaceView;

    public Credits(final GameSurfaceView gameSurfaceView)
    {
        this.gameSurfaceView = gameSurfaceView;
        Typeface tf = Typeface.createFromAsset(gameSurfaceView.getContext().getAssets(), GameSurfaceView.FONT_PATH);

        paint = new Paint();
        // Text size is a fraction of the screen width, so the text scales with the device width
        // rather than using a fixed pixel size.
        paint.setTextSize(GameSurfaceView.FONT_SIZE * gameSurfaceView.getScreenWidth());
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(tf);

        screenWidth = gameSurfaceView.getScreenWidth();
        screenHeight = gameSurfaceView.getScreenHeight();

        Resources res = gameSurfaceView.getResources();
        Bitmap bmp = Util.loadBitmap(res, R.drawable.menu, (int) (MENU_BUTTON_WIDTH*screenWidth));
        menuButton = new ImageButton(bmp,0,0);
        menuButton.setOnClickListener(new ImageButton.OnClickListener()
        {
            @Override
            public void onClick()
            {
                gameSurfaceView.startScreen(GameSurfaceView.MAIN_MENU);
            }
        });

        float descent = paint.getFontMetrics().descent;
        // Treats the text as five rows, each one text size plus one descent tall, and centers that
        // block vertically. With height 1000, text size 40 and descent 10, y1 is (1000-200-50)/2 =
        // 375, then y2 = 425 and y3 = 475.
        y1 = (screenHeight - 5*paint.getTextSize() - 5*descent)/2;
        y2 = y1 + paint.getTextSize() + descent;
        y3 = y2 + paint.getTextSize() + descent;
        // Adds two extra text heights before the "Other apps" line to separate it from the contact
        // line; with the numbers above, y4 = 475+120+10 = 605.
        y4 = y3 + 3*paint.getTextSize() + descent;
        // The link image is placed two descents below the last text baseline, so it does not touch
        // that line (625 in the example).
        y5 = y4 + 2*descent;

        bmp = Util.loadBitmap(res, R.drawable.sudoku_solver_icon, (int) (SUDOKU_SOLVER_IMAGE_WIDTH*screenWidth));
        // Subtracting the scaled bitmap's own width centers the image horizontally.
        sudokuSolverLink = new ImageButton(bmp,(screenWidth - bmp.getWidth())/2, y5);
        sudokuSolverLink.setOnClickListener(new ImageButton.OnClickListener()
        {
            @Override
            public void onClick()
            {
                // An ACTION_VIEW intent with a URL lets the system choose which installed app
                // shows the listing.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                                            Uri.parse
                                            ("https://play.google.com/store/apps/details?id=com.example.sudokusolver"));
                gameSurfaceView.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public void init()
    {
    }

    @Override
    public void input(MotionEvent event)
    {
        // Both buttons receive every event, and each one decides for itself whether the touch hit
        // it.
        menuButton.onTouchEvent(event);
        sudokuSolverLink.onTouchEvent(event);
    }

    @Override
    public void update(float deltaTime)
    {
    }

    @Override
    public void render(Canvas canvas)
    {
        menuButton.draw(canvas);
        sudokuSolverLink.draw(canvas);
        canvas.drawText("Developed by",screenWidth/2,y1,paint);
        canvas.drawText("Jane Doe",screenWidth/2,y2,paint);
        canvas.drawText("contact@mail.example",screenWidth/2,y3,paint);
        canvas.drawText("Other apps",screenWidth/2,y4,paint);
    }

    @Override
    public void onPause()
    {
    }

    @Override
    public boolean overridesOnBackPressed()
    {
        return true;
    }

    @Override
    public boolean onBackPressed()
    {
        gameSurfaceView.startScreen(GameSurfaceView.MAIN_MENU);
        return true;
    }

    @Override
    public void dispose()
    {
        menuButton.recycle();
        sudokuSolverLink.recycle();
    }
}
