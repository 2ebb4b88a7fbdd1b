/*
 * Shows a bitmap through the PhotoView superclass and draws a red rectangle over it that the user
 * reshapes by dragging. onTouchEvent rewrites cropRect on each move and invalidates, and onDraw
 * paints the rectangle over the image. getCroppedBitmap then cuts that rectangle out of the view's
 * drawing cache, so the result matches what is on screen rather than the bitmap's own resolution.
 */
package com.bralavio.fullparent.Parent.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.itheima.library.PhotoView;
import com.bralavio.fullparent.Utils.DisplayUtils;

import log.Logger;

@SuppressLint("AppCompatCustomView")
public class CropImageView extends PhotoView
{
    private String tag = "CropImageView";
    private RectF cropRect;
    /**
     * Stroke-only paint whose width is borderWidth; the same value is the inset used when
     * cropping, so the frame drawn with it stays out of the result.
     */
    private Paint paint;
    private Bitmap originalBitmap;

    private Context context;
    private int borderWidth = 5;

    private float touchDownX;
    private float touchDownY;

    public CropImageView(Context context)
    {
        super(context);

        init(context);
    }

    public CropImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        init(context);
    }

    private void init(Context context)
    {
        this.context = context;

        cropRect = new RectF();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);

        centerCropRect();
    }

    private void centerCropRect()
    {
        int displayWidth = DisplayUtils.getScreenWidth(context);
        int displayHeight = DisplayUtils.getScreenHeight(context);

        // 以屏幕中心为中心，初始化一个默认的裁剪框
        int centerX = displayWidth / 2;
        int centerY = displayHeight / 2;
        // Uses the screen size, not the view size: a 1080 x 1920 screen gives (140, 760, 940,
        // 1160), which is centred in the view only when the view covers the screen from its
        // top-left corner.
        cropRect.set(centerX - 400, centerY - 200, centerX + 400, centerY + 200);
        invalidate();
    }

    public Bitmap getCroppedBitmap()
    {
        if(originalBitmap == null)
        {
            return null;
        }

        // A rectangle with no area, such as one left by a move back onto the down point, yields
        // the full original.
        if(cropRect.isEmpty())
        {
            return originalBitmap;
        }

        setDrawingCacheEnabled(true);
        buildDrawingCache();
        // The cache holds the frame drawn in onDraw as well as the image, which is why the edges
        // below are inset.
        Bitmap bitmap = getDrawingCache();

        // Coordinates are view pixels, because the crop is taken from the drawing cache. Each side
        // is inset by borderWidth, so an 800 x 400 box gives 790 x 390.
        // The inset box is clamped to the drawing cache; if nothing remains, the whole original
        // bitmap is returned.
        int left = (int) Math.max(cropRect.left + borderWidth, 0);
        int top = (int) Math.max(cropRect.top + borderWidth, 0);
        int right = (int) Math.min(cropRect.right - borderWidth, bitmap.getWidth());
        int bottom = (int) Math.min(cropRect.bottom - borderWidth, bitmap.getHeight());
        if(right <= left || bottom <= top)
        {
            return originalBitmap;
        }
        return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        if(originalBitmap != null)
        {
            setImageBitmap(originalBitmap);
        }
        else
        {
            Logger.log(tag, "originalBitmap is null");
        }

        canvas.drawRect(cropRect, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                float moveY = event.getY();
                // min/max keep the rectangle ordered whatever the drag direction: a down at (100,
                // 200) and a move to (50, 300) give (50, 200, 100, 300).
                cropRect.set(Math.min(touchDownX, moveX), Math.min(touchDownY, moveY), Math.max(touchDownX, moveX), Math.max(touchDownY, moveY));
                invalidate();
                break;
        }
        // Every event is consumed here without reaching the superclass handler; claiming
        // ACTION_DOWN is what lets the later moves arrive.
        return true;
    }

    public void setOriginalBitmap(Bitmap bitmap)
    {
        this.originalBitmap = bitmap;
        invalidate();
    }

    public void setPreselectedCropRect(RectF rect)
    {
        if(rect != null)
        {
            // The values are copied into cropRect, so later changes to the caller's rect have no
            // effect; a null rect keeps the current box.
            cropRect.set(rect);
            invalidate();
        }
    }
}
