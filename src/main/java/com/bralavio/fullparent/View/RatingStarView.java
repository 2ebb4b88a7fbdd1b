/*
 * Draws five stars side by side and fills them left to right in proportion to rating, so a
 * fractional rating fills part of a star, while a touch sets a whole-star rating. setRating clamps
 * to 0..5 and redraws. onDraw builds each star into the shared starPath and paints it twice: first
 * grey, then clipped in starColor. onTouchEvent maps the touch x to a star and goes through
 * setRating.
 */
package com.bralavio.fullparent.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 星级评分控件（5颗星），可点击选择星级
 */
public class RatingStarView extends View {

    private static final int STAR_COUNT = 5;

    private float rating = 0f;
    private int starColor = Color.parseColor("#ffb400");
    private final int emptyColor = Color.parseColor("#e5e5e5");
    private boolean enableSelectRating = true;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();

    public RatingStarView(Context context) {
        this(context, null);
    }

    public RatingStarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingStarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setRating(float rating) {
        // Clamps to 0..5, so 7 becomes 5 and -1 becomes 0.
        this.rating = Math.max(0, Math.min(STAR_COUNT, rating));
        invalidate();
    }

    public float getRating() {
        return rating;
    }

    public void setStarColor(int starColor) {
        this.starColor = starColor;
        invalidate();
    }

    public void setEnableSelectRating(boolean enableSelectRating) {
        this.enableSelectRating = enableSelectRating;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int starSize = (int) (20 * density);
        // Five 20dp stars with four 6dp gaps: at density 2 that is 5*40 + 4*12 = 248px plus
        // horizontal padding.
        int desiredWidth = starSize * STAR_COUNT + (int) (6 * density) * (STAR_COUNT - 1) + getPaddingLeft() + getPaddingRight();
        int desiredHeight = starSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellWidth = (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / STAR_COUNT;
        float contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // 85% of a cell leaves a gap between stars; a short view limits the star to its height
        // instead.
        float size = Math.min(cellWidth * 0.85f, contentHeight);
        float cy = getPaddingTop() + contentHeight / 2;
        for (int i = 0; i < STAR_COUNT; i++) {
            float cx = getPaddingLeft() + cellWidth * i + cellWidth / 2;
            buildStar(cx, cy, size / 2);
            paint.setColor(emptyColor);
            canvas.drawPath(starPath, paint);
            // Share of star i to colour: rating 3.5 gives 1 for i 0..2, 0.5 for i 3 and 0 for i 4.
            float fill = Math.max(0, Math.min(1, rating - i));
            if (fill > 0) {
                canvas.save();
                // Clips to the left fill share of the star's square box, so only that part of the
                // second paint shows; save and restore keep the clip from reaching later stars.
                canvas.clipRect(cx - size / 2, cy - size / 2, cx - size / 2 + size * fill, cy + size / 2);
                paint.setColor(starColor);
                canvas.drawPath(starPath, paint);
                canvas.restore();
            }
        }
    }

    /**
     * Rebuilds starPath as a ten point outline alternating between the outer radius and an inner
     * one of 40% of it, 36 degrees apart, starting at the top because of the -90 degree offset.
     */
    private void buildStar(float cx, float cy, float outer) {
        float inner = outer * 0.4f;
        starPath.reset();
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? outer : inner;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy + r * Math.sin(angle));
            if (i == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableSelectRating || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        float cellWidth = (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / STAR_COUNT;
        if (cellWidth > 0) {
            // Index of the touched cell plus one: with cellWidth 60 and x 130, 130/60 truncates to
            // 2, giving 3 stars. Touches left of the stars or past the last one are clamped to 1
            // and 5, so a touch never sets 0.
            int star = (int) ((event.getX() - getPaddingLeft()) / cellWidth) + 1;
            setRating(Math.max(1, Math.min(STAR_COUNT, star)));
        }
        // Each move updates the rating; the click is reported once, on release.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        // Consumes the whole gesture so later move and up events arrive here.
        return true;
    }
}
