/*
 * Pans a scaled view inside its parent in response to GestureDetector callbacks, keeping it within
 * limits derived from the view's layout position. onDown captures the view and parent sizes and
 * the starting pan limits once after construction or reset. applyScale is called with each new
 * scale; it recomputes the scaled size and limits and pulls the view back when a scale change
 * leaves it out of bounds. onScroll applies finger movement through scrollX and scrollY, which
 * clamp translateX and translateY. onSingleTapUp forwards a click only when the tap lands inside
 * the scaled area.
 */
package com.bralavio.fullparent.Utils;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 支持翻滚、缩放手势的检测
 */

public class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
    private String tag = "ScrollGestureListener";
    private float scale = 1.0f;//缩放比例
    /**
     * These mirror the view's translationX and translationY: positive values move it right or
     * down, negative values left or up. They are written to the view whenever they change.
     */
    private float translateX, translateY;//在x、y方向上移动的距离
    /**
     * applyScale computes these as scale times viewWidth and viewHeight; comparing them with
     * parentWidth and parentHeight decides which axes can pan.
     */
    private float scaledWidth, scaledHeight;//图片缩放之后的宽度
    /**
     * Kept so that applyScale can shift the view by half the size change since the previous call.
     */
    private float lastScaledWidth, lastScaledHeight;//上一次缩放后图像的宽高
    /**
     * reset clears this so that the next onDown re-reads all sizes.
     */
    private boolean initialized;//view和父布局的宽高是否已经初始化
    private int viewWidth, viewHeight;//被缩放的view的宽高度
    private int parentWidth, parentHeight;//父布局的宽高度
    /**
     * scrollX and scrollY keep translateX within [-maxOffsetX, minOffsetX] and translateY within
     * [-maxOffsetY, minOffsetY]. onDown sets these limits from the gaps between the view and its
     * parent, and applyScale recomputes them for each new scale.
     */
    private float maxOffsetX, maxOffsetY;//向左、向上可以移动的最大距离
    private float minOffsetX, minOffsetY;//向右、向下可以移动的最大距离
    /**
     * Set through setZoomed and set to true by reset. While it is true, applyScale re-centres any
     * axis that is smaller than the parent, and onScroll only pans axes that are larger than the
     * parent.
     */
    private boolean zoomed;//是否处于缩放状态
    private View view;//被缩放的view
    private ViewGroup parent;//父控件
    private int zoomMode;

    /**
     * 手势识别，构造函数
     * <p>
     * View view       被缩放的 view
     * ViewGroup parent 父控件
     */
    ScrollGestureListener(View view, ViewGroup parent, int zoomMode) {
        super();
        this.view = view;
        this.parent = parent;
        this.zoomMode = zoomMode;
    }

    /**
     * 在x轴方向平移
     *
     * @param distanceX
     */
    private void scrollX(float distanceX) {
        // distanceX already follows the finger, with positive meaning right. A move is accepted
        // whole while the new translation stays strictly inside the limits; otherwise the
        // translation is clamped to the limit. For example, with maxOffsetX 100, translateX -90
        // and distanceX -20, |-110| > 100, so translateX becomes -100. A result exactly on a limit
        // matches no branch, and the view stays where it was.
        if (distanceX < 0 && Math.abs(translateX + distanceX) < maxOffsetX || distanceX > 0 && (translateX + distanceX) < minOffsetX) {
            //向左滑动，当平移的距离小于支持的最大距离时，可以向左滑动
            //向右滑动，图片最左边距离view边界的距离要小于支持的最小距离
            translateX += distanceX;
            view.setTranslationX(translateX);
        } else if (distanceX < 0 && Math.abs(translateX + distanceX) > maxOffsetX) {
            //向左滑动，当平移的距离大于支持的最大距离，指定滑到的最大距离
            translateX = -maxOffsetX;
            view.setTranslationX(translateX);
        } else if (distanceX > 0 && (translateX + distanceX) > minOffsetX) {
            //向右滑动，图片最左边距离view边界的距离要大于支持的最小距离
            translateX = minOffsetX;
            view.setTranslationX(translateX);

        }
    }

    /**
     * 在y轴方向平移
     *
     * @param distanceY
     */
    private void scrollY(float distanceY) {
        // Follows the same rule as scrollX on the vertical axis, keeping translateY within
        // [-maxOffsetY, minOffsetY].
        if (distanceY < 0 && Math.abs(translateY + distanceY) < maxOffsetY || distanceY > 0 && (translateY + distanceY) < minOffsetY) {
            //向上滑动，当平移的距离小于支持的最大距离时，可以向上滑动
            //向下滑动，图片最上边距离view边界的距离要小于支持的最小距离
            translateY += distanceY;
            view.setTranslationY(translateY);
        } else if (distanceY < 0 && Math.abs(translateY + distanceY) > maxOffsetY) {
            //向上滑动，当平移的距离大于支持的最大距离，指定滑到的最大距离
            translateY = -maxOffsetY;
            view.setTranslationY(translateY);
        } else if (distanceY > 0 && (translateY + distanceY) > minOffsetY) {
            //向下滑动，图片最上边距离view边界的距离要大于支持的最小距离
            translateY = minOffsetY;
            view.setTranslationY(translateY);
        }
    }

    /**
     * 重置所有的变量
     */
    public void reset() {
        // Returns to the unscaled, untranslated state and sets zoomed true and initialized false,
        // so the next onDown re-reads the view and parent sizes. Until then, the parent sizes hold
        // the view's own width and height.
        scale = 1;
        translateX = 0.0f;
        translateY = 0.0f;
        zoomMode = 0;
        zoomed = true;
        scaledWidth = (float) view.getWidth();
        scaledHeight = (float) view.getHeight();
        lastScaledWidth = (float) view.getWidth();
        lastScaledHeight = (float) view.getHeight();
        initialized = false;

        viewWidth = (int) view.getWidth();
        viewHeight = (int) view.getHeight();
        parentWidth = view.getWidth();
        parentHeight = view.getHeight();
        maxOffsetX = 0.0f;
        maxOffsetY = 0.0f;
        minOffsetX = 0.0f;
        minOffsetY = 0.0f;
        view.setX(0.0f);
        view.setY(0.0f);
        view.setTranslationX(0.0f);
        view.setTranslationY(0.0f);
    }

    /**
     * 数据更新
     *
     * @param scale float 缩放的比例
     */
    void applyScale(float scale) {
        //支持的最大的移动距离 = 目前的宽度 - view的宽度
        //缩小的时候：最小居中宽高分别为-(缩放之后图像的宽度 - 原始view的宽度）
        scaledWidth = scale * viewWidth;
        // viewWidth, viewHeight and the parent sizes are the values captured by the last onDown or
        // reset, so the scaled sizes and limits are measured against that unscaled layout.
        scaledHeight = scale * viewHeight;

        // c counts how many whole parent widths the view's left edge lies from the parent origin;
        // for example, left 2160 in a 1080-wide parent gives 2. Below, c view widths are
        // subtracted from the edge positions.
        int c = 0;
        if (view.getLeft() >= 0) {
            c = (view.getLeft() >= parentWidth) ? (view.getLeft() / parentWidth) : 0;
        } else {
            c = Math.abs(view.getLeft()) >= parentWidth ? (Math.abs(view.getLeft()) / parentWidth) : 0;
        }

        // When the scaled width fits inside the parent, each limit is the gap between a view edge
        // and the parent edge, reduced by half the growth. For example, with left 40, right 1040,
        // parent width 1080, viewWidth 1000 and scale 1.05, scaledWidth is 1050 and half the
        // growth is 25, so both limits are 15.
        if (scaledWidth < parentWidth) {
            //缩小的时候
            if (zoomed) {
                translateX = 0.0f;
                view.setTranslationX(translateX);
            }

            //放大的时候支持图片在x轴上移动的最大距离
            maxOffsetX = Math.abs(view.getLeft()) - view.getWidth() * c - (scaledWidth - viewWidth) / 2;
            minOffsetX = parent.getWidth() - Math.abs(Math.abs(view.getRight()) - view.getWidth() * c) - (scaledWidth - viewWidth) / 2;

            // This compares against this.scale before that field is updated at the end. If the
            // view grew and is already past a limit, it is moved back toward the centre by half
            // the width change; growing from 1000 to 1050 moves it 25.
            if ((scale > this.scale) && (translateX < 0) && (-translateX) > maxOffsetX) {
                //放大且图片在左侧超出了parent的左边界，将图片往右移动
                float dx = (scaledWidth - lastScaledWidth) / 2;
                view.setTranslationX(view.getTranslationX() + dx);
                translateX += dx;
            } else if ((scale > this.scale) && (translateX > 0) && (translateX > minOffsetX)) {
                //放大且图片在右侧超出了parent的右边界，将图片往左移动
                float dx = (scaledWidth - lastScaledWidth) / 2;
                view.setTranslationX(view.getTranslationX() - dx);
                translateX -= dx;
            }
        } else {
            //放大的时候

            maxOffsetX = (scaledWidth - viewWidth) / 2 - (parent.getWidth() - Math.abs(Math.abs(view.getRight()) - view.getWidth() * c));
            // When the scaled width reaches or exceeds the parent, each limit is half the growth
            // minus the gap on that side. With scale 2 on the same 40/1040 layout, half the growth
            // is 500, so both limits are 460.
            minOffsetX = (scaledWidth - viewWidth) / 2 - (Math.abs(view.getLeft()) - view.getWidth() * c);

            // In this case only shrinking is corrected, by half the width lost since the previous
            // call.
            if ((scale < this.scale) && (translateX < 0) && (-translateX) > maxOffsetX) {
                //缩小且图片在左侧超出了parent的左边界，将图片往右移动
                float dx = (lastScaledWidth - scaledWidth) / 2;
                view.setTranslationX(view.getTranslationX() + dx);
                translateX += dx;
            } else if ((scale < this.scale) && (translateX > 0) && (translateX > minOffsetX)) {
                //缩小且图片在右侧超出了parent的右边界，将图片往左移动
                float dx = (lastScaledWidth - scaledWidth) / 2;
                view.setTranslationX(view.getTranslationX() - dx);
                translateX -= dx;
            }
        }

        // The vertical axis uses the same two cases without the c adjustment, taking top and
        // bottom directly.
        if (scaledHeight < parentHeight) {
            //缩放部分高度小于view的高度
            maxOffsetY = view.getTop() - (scaledHeight - viewHeight) / 2;
            minOffsetY = parent.getHeight() - view.getBottom() - ((scaledHeight - viewHeight) / 2);//limit the offset max move box
            if (zoomed) {
                translateY = 0;
                view.setTranslationY(translateY);
            }

            if ((scale > this.scale) && (translateY < 0) && (-translateY) > maxOffsetY) {
                //放大且图片在顶部超出了parent的top边界，将图片往下移动
                float dy = (scaledHeight - lastScaledHeight) / 2;
                view.setTranslationY(view.getTranslationY() + dy);
                translateY += dy;
            } else if ((scale > this.scale) && (translateY > 0) && (translateY > minOffsetY)) {
                //放大且图片在底部超出了parent的bottom边界，将图片往上移动
                float dy = (scaledHeight - lastScaledHeight) / 2;
                view.setTranslationY(view.getTranslationY() - dy);
                translateY -= dy;
            }
        } else {
            //缩放部分高度大于view的高度

            maxOffsetY = (scaledHeight - viewHeight) / 2 - (parent.getHeight() - view.getBottom());
            minOffsetY = (scaledHeight - viewHeight) / 2 - view.getTop();

            if ((scale < this.scale) && (translateY < 0) && (-translateY) > maxOffsetY) {
                //缩小且图片在顶部超出了parent的top边界，将图片往下移动
                float dy = (lastScaledHeight - scaledHeight) / 2;
                view.setTranslationY(view.getTranslationY() + dy);
                translateY += dy;
            } else if ((scale < this.scale) && (translateY > 0) && (translateY > minOffsetY)) {
                //缩小且图片在底部超出了parent的bottom边界，将图片往上移动
                float dy = (lastScaledHeight - scaledHeight) / 2;
                view.setTranslationY(view.getTranslationY() - dy);
                translateY -= dy;
            }
        }

        // These are saved last so that the next call compares against this scale and measures the
        // size change from these dimensions.
        lastScaledWidth = scaledWidth;
        lastScaledHeight = scaledHeight;
        this.scale = scale;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // 第一次调用的时候设置view的宽高，也就是重置后重新初始化view的宽高
        if (!initialized) {
            // This block runs once after construction or reset; later down events just return
            // true, which GestureDetector.onTouchEvent reports for the down event.
            initialized = true;
            viewWidth = view.getWidth();
            viewHeight = view.getHeight();
            lastScaledWidth = view.getWidth();
            lastScaledHeight = view.getHeight();
            scaledWidth = view.getWidth();
            scaledHeight = view.getHeight();
            parentWidth = parent.getWidth();
            parentHeight = parent.getHeight();

            // The parentWidth check avoids dividing by zero when the parent has not been laid out
            // yet.
            int c = 0;
            if (parentWidth != 0) {
                if (view.getLeft() >= 0) {
                    c = (view.getLeft() >= parentWidth) ? (view.getLeft() / parentWidth) : 0;
                } else {
                    c = Math.abs(view.getLeft()) >= parentWidth ? (Math.abs(view.getLeft()) / parentWidth) : 0;
                }
            }

            // At scale 1 the limits are the gaps from each view edge to the parent edge; for
            // example, a top of 40 lets the view move 40 up.
            maxOffsetX = Math.abs(Math.abs(view.getLeft()) - view.getWidth() * c);
            maxOffsetY = view.getTop();
            minOffsetX = parent.getWidth() - Math.abs(Math.abs(view.getRight()) - view.getWidth() * c);
            minOffsetY = parent.getHeight() - view.getBottom();
        }
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {

        //只有点击位置落在图像显示区域内时才触发view的点击

        float left = scaledWidth > parentWidth ? 0 : (view.getLeft() - (scaledWidth - viewWidth) / 2);
        float top = scaledHeight > parentHeight ? 0 : (view.getTop() - (scaledHeight - viewHeight) / 2);

        float right = scaledWidth > parentWidth ? parentWidth : (parent.getWidth() - (parent.getWidth() - view.getRight() - (scaledWidth - viewWidth) / 2));
        float bottom = scaledHeight > parentHeight ? parentHeight : (parent.getHeight() - (parent.getHeight() - view.getBottom() - (scaledHeight - viewHeight) / 2));

        // On any axis where the scaled view is larger than the parent, the area spans the whole
        // parent. Otherwise it spans the layout bounds widened by half the growth. right reduces
        // to view.getRight() plus that half, so left 40 and right 1040 at scaledWidth 1050 give 15
        // to 1065. Taps outside this area are ignored.
        RectF visibleArea = new RectF(left, top, right, bottom);
        if (visibleArea.contains(e.getX(), e.getY())) {
            view.performClick();
        }

        return super.onSingleTapUp(e);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // GestureDetector reports the previous position minus the current one, so negating gives
        // the finger's movement, which has the same sign as the translation to apply.
        distanceX = -distanceX;
        distanceY = -distanceY;

        // Once the view is zoomed or scaled up, an axis pans only when the scaled size exceeds the
        // parent on that axis. When it isn't zoomed and the scale is 1 or below, both axes pan
        // within the limits.
        if (zoomed || (scale > 1)) {
            //缩放了之后，只在图像超出父布局的方向上移动
            if (scaledWidth > parentWidth) {
                scrollX(distanceX);
            }
            if (scaledHeight > parentHeight) {
                scrollY(distanceY);
            }

        } else {
            //如果没有缩放，单指也可以移动图片
            scrollX(distanceX);
            scrollY(distanceY);
        }

        // The base SimpleOnGestureListener returns false, so the scroll isn't reported as
        // consumed.
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    /**
     * A change takes effect on the next applyScale or onScroll call.
     */
    void setZoomed(boolean zoomed) {
        this.zoomed = zoomed;
    }
}
