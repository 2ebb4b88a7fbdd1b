/*
 * Plays an animated image decoded into an android.graphics.Movie, scaled to fill the view's width.
 * onMeasure derives a scale factor and height from the movie, and onLayout centers it. Each onDraw
 * picks the frame for the current time in updateTime, draws it, then posts another invalidate, so
 * frames keep coming while the visible flag holds. The visibility and screen callbacks update that
 * flag and resume the loop when it turns true, and restart rewinds playback by clearing the start
 * time.
 */
package com.bralavio.fullparent.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.bralavio.fullparent.R;

/**
 * <p>
 * A simple class which allows to display animated Gif images or
 * to display Gif images in a Canvas
 */
public class GifView extends View {

    private int resId;

    private long startTime;
    private int movieTime = 0;
    private int loopCount = 0;

    // Holds the loaded Movie
    private Movie movie;

    private float scale;
    private int movieWidth;
    private int movieHeight;
    private float offsetX;
    private float offsetY;

    private boolean visible = true;
    private boolean single = false;


    /**
     * Constructor
     */
    public GifView(Context context) {
        this(context, null);
    }

    /**
     * Constructor
     */
    public GifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Constructor
     */
    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void drawMovie(Canvas canvas) {
// 设置绘制帧对应时间
        movie.setTime(movieTime);
        canvas.save();
        canvas.scale(scale, scale);
        // The canvas is scaled, so the centering offsets are divided by the scale to land at the
        // intended pixel positions after scaling.
        movie.draw(canvas, offsetX / scale, offsetY / scale);
        canvas.restore();
    }

    @SuppressLint("NewApi")
    private void postInvalidateIfVisible() {
        // Asking for another onDraw on the next animation frame is what keeps the animation
        // running; the loop stops once visible turns false.
        if (visible)
            postInvalidateOnAnimation();
    }

    @SuppressLint("NewApi")
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
// 使用软件绘制层
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // When no gif attribute is given, the mipmap fallback id is opened and decoded instead.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FSGifViewStyle, defStyleAttr, 0);
        resId = array.getResourceId(R.styleable.FSGifViewStyle_gif, R.mipmap.ic_no);
        array.recycle();

        if (resId != -1)
            movie = Movie.decodeStream(getResources().openRawResource(resId));
    }

    /**
     * Calculate the current frame to be shown. This also determine the loop count.
     */
    private void updateTime() {
        long now = SystemClock.uptimeMillis();

        // A startTime of zero marks playback as not yet begun, at first or after restart, so the
        // first call anchors it to the current time.
        if (startTime == 0)
            startTime = now;

        // Elapsed time is reduced by the duration: with 4500 ms elapsed and a 2000 ms movie,
        // movieTime is 500 and loopCount is 2.
        int duration = movie.duration();
// 没有时长信息时使用默认的2000毫秒
        if (duration == 0)
            duration = 2000;

        // In single mode movieTime advances only during the first pass. From loopCount 1 on it
        // keeps the last value set in that pass, so that frame stays on screen, and a time set
        // through setMovieTime is not overwritten.
        if (this.single) {
// 单次播放
            loopCount = (int) ((now - startTime) / duration);
// 最多播放一次
            if (loopCount < 1)
// 计算当前需要绘制的帧
                movieTime = (int) ((now - startTime) % duration);
        } else {
// 计算当前需要绘制的帧
            movieTime = (int) ((now - startTime) % duration);
// 记录循环次数
            loopCount = (int) ((now - startTime) / duration);
        }
    }

    public void restart() {
// Move to initial state
        startTime = 0;

// Invalidate
        postInvalidateIfVisible();
    }

    protected void onDraw(Canvas canvas) {
        if (movie == null)
            return;

        updateTime();
        drawMovie(canvas);
        postInvalidateIfVisible();

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Offsets center the movie when the laid-out size differs from the measured one; with
        // equal sizes they are zero.
        offsetX = (getWidth() - movieWidth) / 2f;
        offsetY = (getHeight() - movieHeight) / 2f;

        visible = getVisibility() == View.VISIBLE;
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie != null) {
            int movieWidth = movie.width();
            int movieHeight = movie.height();

            int maximumWidth = MeasureSpec.getSize(widthMeasureSpec);
            // scale is maximumWidth / movieWidth: a 200x100 movie in a 600 px wide spec gives
            // scale 3 and a measured size of 600x300. The height spec is not consulted.
            scale = 1f / ((float) movieWidth / (float) maximumWidth);
            this.movieWidth = maximumWidth;
            this.movieHeight = (int) (movieHeight * scale);

            setMeasuredDimension(this.movieWidth, this.movieHeight);
        } else {
            setMeasuredDimension(getSuggestedMinimumWidth(),
                    getSuggestedMinimumHeight());
        }
    }

    /**
     * 屏幕状态变化时调用，屏幕亮起时继续绘制
     */
    @Override
    @SuppressLint("NewApi")
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        visible = screenState == SCREEN_STATE_ON;
        postInvalidateIfVisible();
    }

    /**
     * View的可见状态（Visibility）发生变化时调用
     */
    @Override
    @SuppressLint("NewApi")
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // A visibility of 0 is View.VISIBLE.
        visible = visibility == 0;
        postInvalidateIfVisible();
    }

    /**
     * View所属的Window的可见状态发生变化时调用
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        visible = visibility == View.VISIBLE;
        postInvalidateIfVisible();
    }

    public void setMovieResource(int resId) {
    }

    public void setImageResource(int resId) {
        this.resId = resId;
        // requestLayout makes onMeasure recompute the scale and height for the new movie's
        // dimensions.
        movie = Movie.decodeStream(getResources().openRawResource(this.resId));
        requestLayout();
    }

    /**
     * Sets a Movie instance to use (must be preloaded)
     *
     * @param movie Movie instance to display
     */
    public void setMovie(Movie movie) {
        this.movie = movie;
        requestLayout();
    }

    public Movie getMovie() {
        return movie;
    }

    public void setMovieTime(int time) {
        // Outside single mode, the next onDraw overwrites this value in updateTime.
        this.movieTime = time;
        invalidate();
    }

    public void setSingle(boolean isSingle) {
        // Read on the next updateTime; no redraw is requested here.
        this.single = isSingle;
    }

}
