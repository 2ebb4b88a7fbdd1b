package com.bralavio.fullparent.Utils;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.bralavio.fullparent.View.DoodleView;
import com.bralavio.fullparent.View.ViewPagerSlide;

/**
 * 批改页的双指缩放：两指捏合缩放当前页的DoodleView（1到4倍），放大后单指拖动查看；
 * 缩放比例通过回调交给页面（页面据此决定ViewPager能否翻页）
 */
public class AnswerManager {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;

    public interface OnScaleListener {
        void onScale(float scale);
    }

    public interface ScaleCallback {
        void onScaleChanged(float scale);
    }

    private final Activity activity;
    private final DoodleView doodleView;
    private boolean enabled = true;
    private float scale = 1f;
    private float lastX, lastY;
    private boolean scaling = false;
    private OnScaleListener onScaleListener;
    private ScaleCallback scaleCallback;
    private ScaleGestureDetector scaleDetector;

    private AnswerManager(Activity activity, ViewPagerSlide pager, DoodleView doodleView, int position) {
        this.activity = activity;
        this.doodleView = doodleView;
    }

    /**
     * pager为页面所在的ViewPager，position为当前页（翻页由页面按缩放回调控制）
     */
    public static AnswerManager create(Activity activity, ViewPagerSlide pager, DoodleView doodleView, int position) {
        return new AnswerManager(activity, pager, doodleView, position);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    public void setOnScaleListener(OnScaleListener listener) {
        this.onScaleListener = listener;
    }

    public void setScaleCallback(ScaleCallback callback) {
        this.scaleCallback = callback;
    }

    public void start() {
        init();
    }

    /**
     * 接管DoodleView的多指触摸（单指且未放大时仍交给DoodleView批改）
     */
    public void init() {
        scale = doodleView.getScaleX();
        scaleDetector = new ScaleGestureDetector(activity, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setScale(scale * detector.getScaleFactor());
                return true;
            }
        });
        doodleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!enabled) {
                    return false;
                }
                if (event.getPointerCount() > 1) {
                    scaling = true;
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    scaleDetector.onTouchEvent(event);
                    return true;
                }
                if (scaling) {
                    if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                        scaling = false;
                    }
                    return true;
                }
                if (scale > MIN_SCALE && !doodleView.isEditable()) {
                    drag(event);
                    return true;
                }
                return false;
            }
        });
    }

    private void drag(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float maxX = doodleView.getWidth() * (scale - 1) / 2;
                float maxY = doodleView.getHeight() * (scale - 1) / 2;
                float x = doodleView.getTranslationX() + event.getRawX() - lastX;
                float y = doodleView.getTranslationY() + event.getRawY() - lastY;
                doodleView.setTranslationX(Math.max(-maxX, Math.min(maxX, x)));
                doodleView.setTranslationY(Math.max(-maxY, Math.min(maxY, y)));
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            default:
                break;
        }
    }

    private void setScale(float newScale) {
        scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, newScale));
        doodleView.setScaleX(scale);
        doodleView.setScaleY(scale);
        if (scale <= MIN_SCALE) {
            doodleView.setTranslationX(0);
            doodleView.setTranslationY(0);
        }
        if (onScaleListener != null) {
            onScaleListener.onScale(scale);
        }
        if (scaleCallback != null) {
            scaleCallback.onScaleChanged(scale);
        }
    }
}
