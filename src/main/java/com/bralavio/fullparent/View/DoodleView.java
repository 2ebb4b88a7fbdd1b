/*
 * Shows a homework image and lets the user mark it with red rectangles, which may carry a stamp
 * image, and with ticks; every mark is kept as an Element in view coordinates. Touches either
 * build marks (when editable, drawable and in a drawing mode) or, if allowed, drag the view by
 * translation. Committed marks live in elements. Undo and redo move them between elements and
 * redoStack, and each new mark clears redoStack and sets dirty. Export copies the origin bitmap,
 * redraws the marks scaled by bitmap width over view width, and can then crop each rectangle out
 * of that copy.
 */
package com.bralavio.fullparent.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 作业批改画板：显示作业图片，在上面框选错题（矩形，可带印章图）、打勾，支持撤销/重做，
 * 可导出带批改痕迹的整图或裁出每个框选区域。元素坐标都是控件坐标，导出时按原图大小换算。
 */
public class DoodleView extends AppCompatImageView {

    /**
     * 批改模式：NONE 不画；GRAPH_MODE 拖动画框（有印章图时在框角盖章）；TICK_MODE 点击打勾
     */
    public enum Mode {
        NONE, GRAPH_MODE, TICK_MODE
    }

    /**
     * 同Mode中的两种画法
     */
    public enum DrawMode {
        /**
         * setMode(DrawMode) maps these onto the matching Mode values.
         */
        TICK_MODE, GRAPH_MODE
    }

    /**
     * 一个批改痕迹：矩形框（可带印章）或勾
     */
    private static class Element {
        /**
         * True for a tick; for a tick, rect is the box the tick is drawn inside.
         */
        final boolean tick;
        final RectF rect = new RectF();
        Bitmap stamp;
        /**
         * Question id for rectangles added by setAndDrawRect; hand-drawn rectangles keep it null
         * and sort 0.
         */
        String tag;
        int sort;

        Element(boolean tick) {
            this.tick = tick;
        }
    }

    /**
     * Committed marks in drawing order; undo removes the last one.
     */
    private final List<Element> elements = new ArrayList<>();
    /**
     * Marks removed by undo, most recent last; cleared whenever a new mark is added.
     */
    private final List<Element> redoStack = new ArrayList<>();
    /**
     * The rectangle being dragged; onDraw draws it, but it joins elements only through
     * finishPendingEdit.
     */
    private Element pendingElement;
    /**
     * Touch-down point; a tick is centred here.
     */
    private float downX, downY;
    /**
     * Raw screen coordinates of the previous drag event.
     */
    private float lastX, lastY;

    private Mode mode = Mode.NONE;
    private Bitmap originBitmap;
    private Bitmap txtBitmap;
    private boolean canDraw = true;
    private boolean editable = false;
    private boolean viewCanDrag = false;
    /**
     * Set by every change to the marks except clear; reset only by onImageUploaded.
     */
    private boolean dirty = false;
    private int originWidth, originHeight;
    /**
     * Visible area for moveImage's clamp; 0 falls back to the view size.
     */
    private int containerWidth, containerHeight;
    private float imageOffsetX, imageOffsetY;

    private final Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path tickPath = new Path();

    public DoodleView(Context context) {
        this(context, null);
    }

    public DoodleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FIT_XY maps the bitmap onto the whole view; export converts coordinates using the width
        // ratio for both axes.
        setScaleType(ScaleType.FIT_XY);
        setAdjustViewBounds(true);
        // Stroke widths are in dp: 2 for rectangles and 3 for ticks.
        float density = getResources().getDisplayMetrics().density;
        rectPaint.setStyle(Paint.Style.STROKE);
        rectPaint.setColor(Color.RED);
        rectPaint.setStrokeWidth(2 * density);
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setColor(Color.RED);
        tickPaint.setStrokeWidth(3 * density);
        tickPaint.setStrokeCap(Paint.Cap.ROUND);
        tickPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    // ---------------- 图片 ----------------

    /**
     * 设置作业原图（可为null，图片未加载时）
     */
    public void setOriginBitmap(Bitmap bitmap) {
        this.originBitmap = bitmap;
        // A null bitmap keeps the previous origin size.
        if (bitmap != null) {
            originWidth = bitmap.getWidth();
            originHeight = bitmap.getHeight();
        }
        setImageBitmap(bitmap);
    }

    public void setOriginSize(int width, int height) {
        originWidth = width;
        originHeight = height;
    }

    public void setBitmapSize(int width, int height) {
        setOriginSize(width, height);
    }

    /**
     * 外层容器（ViewPager）的大小，用于限制图片移动范围
     */
    public void setContainerSize(int width, int height) {
        containerWidth = width;
        containerHeight = height;
    }

    public void setViewSize(int width, int height) {
        setContainerSize(width, height);
    }

    /**
     * 图片是否可以批改（图片加载失败时为false）
     */
    public void setCanDraw(boolean canDraw) {
        this.canDraw = canDraw;
    }

    public void setEditable(boolean editable) {
        // Turning editing off first commits any half-drawn rectangle.
        if (!editable) {
            finishPendingEdit();
        }
        this.editable = editable;
    }

    public boolean isEditable() {
        return editable;
    }

    /**
     * 不批改时是否可以拖动图片
     */
    public void setViewCanDrag(boolean viewCanDrag) {
        this.viewCanDrag = viewCanDrag;
    }

    /**
     * 之后画的框上盖的印章图，null为不盖章
     */
    public void setTxtBitmap(Bitmap txtBitmap) {
        this.txtBitmap = txtBitmap;
    }

    public void setMode(Mode mode) {
        // Commits the pending rectangle so a mode switch does not lose it.
        finishPendingEdit();
        this.mode = mode;
    }

    public void setMode(DrawMode drawMode) {
        setMode(drawMode == DrawMode.TICK_MODE ? Mode.TICK_MODE : Mode.GRAPH_MODE);
    }

    /**
     * 按偏移移动图片；bitmapWidth/bitmapHeight大于0时限制在图片大小之内
     */
    public void moveImage(int dx, int dy, int bitmapWidth, int bitmapHeight) {
        // Example: view width 500, bitmap 1000x2000, container 500x800. The scale is 0.5, maxX is
        // 0 and maxY is 1000 - 800 = 200, so x stays 0 and y stays within -200..0.
        imageOffsetX += dx;
        imageOffsetY += dy;
        if (bitmapWidth > 0 && bitmapHeight > 0) {
            float scale = getWidth() > 0 ? (float) getWidth() / bitmapWidth : 1f;
            float maxX = Math.max(0, bitmapWidth * scale - (containerWidth > 0 ? containerWidth : getWidth()));
            float maxY = Math.max(0, bitmapHeight * scale - (containerHeight > 0 ? containerHeight : getHeight()));
            imageOffsetX = Math.max(-maxX, Math.min(0, imageOffsetX));
            imageOffsetY = Math.max(-maxY, Math.min(0, imageOffsetY));
        }
        setTranslationX(imageOffsetX);
        setTranslationY(imageOffsetY);
    }

    public void resetMatrix() {
        imageOffsetX = 0;
        imageOffsetY = 0;
        setTranslationX(0);
        setTranslationY(0);
        setScaleX(1f);
        setScaleY(1f);
    }

    public void redraw() {
        invalidate();
    }

    /**
     * 离开该页时：结束未完成的框，清掉批改痕迹，图片回到原位
     */
    public void reset() {
        // Commits first and then clears, so even the pending rectangle is dropped.
        finishPendingEdit();
        clearDoodle();
        resetMatrix();
    }

    // ---------------- 批改痕迹 ----------------

    public boolean hasDoodle() {
        return !elements.isEmpty();
    }

    public boolean hasDrawing() {
        return hasDoodle();
    }

    public boolean hasElements() {
        return hasDoodle();
    }

    /**
     * 是否框了错题
     */
    public boolean hasWrongMarks() {
        for (Element element : elements) {
            if (!element.tick) {
                return true;
            }
        }
        return false;
    }

    /**
     * 图片加载后是否又批改过（上传成功后清除）
     */
    public boolean isEdited() {
        return dirty;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void onImageUploaded() {
        dirty = false;
    }

    public boolean hasPendingEdit() {
        return pendingElement != null;
    }

    /**
     * 把正在拖动的框作为完成的痕迹保存
     */
    public void finishPendingEdit() {
        if (pendingElement == null) {
            return;
        }
        Element element = pendingElement;
        pendingElement = null;
        // A drag up or to the left leaves the edges reversed; sort() makes left ≤ right and top ≤
        // bottom.
        element.rect.sort();
        // Rectangles 4px or less on either side are treated as stray taps and dropped.
        if (element.rect.width() > 4 && element.rect.height() > 4) {
            addElement(element);
        }
        invalidate();
    }

    private void addElement(Element element) {
        elements.add(element);
        // A new mark makes the undone marks unreachable, so they are discarded.
        redoStack.clear();
        dirty = true;
        invalidate();
    }

    public boolean canUndo() {
        return !elements.isEmpty();
    }

    public boolean canRedo() {
        return !redoStack.isEmpty();
    }

    public void undo() {
        if (!elements.isEmpty()) {
            redoStack.add(elements.remove(elements.size() - 1));
            dirty = true;
            invalidate();
        }
    }

    public void redo() {
        if (!redoStack.isEmpty()) {
            elements.add(redoStack.remove(redoStack.size() - 1));
            dirty = true;
            invalidate();
        }
    }

    public void clear() {
        // Leaves dirty unchanged.
        pendingElement = null;
        elements.clear();
        redoStack.clear();
        invalidate();
    }

    public void clearDoodle() {
        clear();
    }

    public void clearDrawing() {
        clear();
    }

    /**
     * 画一个属于题目tag的框（控件坐标）；同tag同序号的框会被替换
     */
    public void setAndDrawRect(float left, float top, float right, float bottom, String tag, int sort) {
        // Walks backwards so removals do not skip items. Only rectangles with the same tag and
        // sort go; ticks and other sorts stay.
        for (int i = elements.size() - 1; i >= 0; i--) {
            Element element = elements.get(i);
            if (!element.tick && tag != null && tag.equals(element.tag) && element.sort == sort) {
                elements.remove(i);
            }
        }
        Element element = new Element(false);
        element.rect.set(left, top, right, bottom);
        element.rect.sort();
        element.tag = tag;
        element.sort = sort;
        // Goes through addElement, so it also empties the redo history and sets dirty.
        addElement(element);
    }

    /**
     * 去掉属于题目tag的所有框
     */
    public void setAndEraseRect(String tag) {
        boolean removed = false;
        for (int i = elements.size() - 1; i >= 0; i--) {
            // A null tag matches nothing.
            if (!elements.get(i).tick && tag != null && tag.equals(elements.get(i).tag)) {
                elements.remove(i);
                removed = true;
            }
        }
        if (removed) {
            dirty = true;
            invalidate();
        }
    }

    /**
     * 按顺序把每个框的 左,上,右,下（控件坐标取整）加入positions
     */
    public void getRectPositions(List<Integer> positions) {
        // Ticks are skipped, so positions grows by four values per rectangle, in the same order
        // cutRectBitmaps uses.
        for (Element element : elements) {
            if (!element.tick) {
                positions.add((int) element.rect.left);
                positions.add((int) element.rect.top);
                positions.add((int) element.rect.right);
                positions.add((int) element.rect.bottom);
            }
        }
    }

    // ---------------- 导出 ----------------

    /**
     * 原图加上批改痕迹（原图大小），没有原图时返回null
     */
    public Bitmap getResultBitmap() {
        if (originBitmap == null || originBitmap.isRecycled()) {
            return null;
        }
        // A mutable copy, so marks are drawn without touching the origin bitmap.
        Bitmap result = originBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        // Example: a view 500 wide and a bitmap 2000 wide give scale 4, so a rect at 10,20,110,70
        // lands at 40,80,440,280. Stroke widths and stamps scale too.
        float scale = getWidth() > 0 ? (float) result.getWidth() / getWidth() : 1f;
        canvas.scale(scale, scale);
        drawElements(canvas);
        return result;
    }

    public Bitmap getBitmap() {
        return getResultBitmap();
    }

    /**
     * 从批改后的图里裁出每个框：bitmaps加裁出的图，tags加框所属题目id（手画的框为""），
     * matches加框在原图上的位置"左,上,右,下"，sorts加框的序号
     */
    public void cutRectBitmaps(List<Bitmap> bitmaps, List<String> tags, List<String> matches, List<Integer> sorts) {
        Bitmap result = getResultBitmap();
        if (result == null) {
            return;
        }
        float scale = getWidth() > 0 ? (float) result.getWidth() / getWidth() : 1f;
        int index = 0;
        for (Element element : elements) {
            if (element.tick) {
                continue;
            }
            // Clamped to the bitmap, so a box drawn past the edge is cut at it.
            int left = Math.max(0, (int) (element.rect.left * scale));
            int top = Math.max(0, (int) (element.rect.top * scale));
            int right = Math.min(result.getWidth(), (int) (element.rect.right * scale));
            int bottom = Math.min(result.getHeight(), (int) (element.rect.bottom * scale));
            // Boxes lying wholly outside the bitmap are skipped and get no entry in any list.
            if (right - left <= 0 || bottom - top <= 0) {
                continue;
            }
            bitmaps.add(Bitmap.createBitmap(result, left, top, right - left, bottom - top));
            tags.add(element.tag == null ? "" : element.tag);
            matches.add(left + "," + top + "," + right + "," + bottom);
            // A hand-drawn box gets its position among the cropped rectangles; index counts only
            // those actually added.
            sorts.add(element.tag == null ? index : element.sort);
            index++;
        }
    }

    // ---------------- 绘制与触摸 ----------------

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawElements(canvas);
        // The pending rectangle is drawn on screen but never exported.
        if (pendingElement != null) {
            drawElement(canvas, pendingElement);
        }
    }

    private void drawElements(Canvas canvas) {
        for (Element element : elements) {
            drawElement(canvas, element);
        }
    }

    private void drawElement(Canvas canvas, Element element) {
        RectF rect = element.rect;
        if (element.tick) {
            tickPath.reset();
            // A short stroke from the left middle down to the bottom at 40% of the width, then a
            // long stroke up to the top right.
            tickPath.moveTo(rect.left, rect.centerY());
            tickPath.lineTo(rect.left + rect.width() * 0.4f, rect.bottom);
            tickPath.lineTo(rect.right, rect.top);
            canvas.drawPath(tickPath, tickPaint);
            return;
        }
        // min/max lets a pending rectangle with reversed edges draw correctly during a drag.
        canvas.drawRect(Math.min(rect.left, rect.right), Math.min(rect.top, rect.bottom),
                Math.max(rect.left, rect.right), Math.max(rect.top, rect.bottom), rectPaint);
        if (element.stamp != null && !element.stamp.isRecycled()) {
            // The stamp sits inside the top-right corner at its own pixel size.
            float x = Math.max(rect.left, rect.right) - element.stamp.getWidth();
            float y = Math.min(rect.top, rect.bottom);
            canvas.drawBitmap(element.stamp, x, y, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With marking off, touches drag the image if allowed; otherwise the default ImageView
        // handling applies.
        if (!editable || !canDraw || mode == Mode.NONE) {
            if (viewCanDrag) {
                return dragImage(event);
            }
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps parents such as a ViewPager from stealing the drawing gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                downX = x;
                downY = y;
                if (mode == Mode.GRAPH_MODE) {
                    pendingElement = new Element(false);
                    // The stamp is taken at touch down, so later setTxtBitmap calls leave this
                    // rectangle unchanged.
                    pendingElement.stamp = txtBitmap;
                    pendingElement.rect.set(x, y, x, y);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pendingElement != null) {
                    pendingElement.rect.right = x;
                    pendingElement.rect.bottom = y;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // The tick is a 16dp box centred on the down point, not the lift point.
                if (mode == Mode.TICK_MODE) {
                    float size = 16 * getResources().getDisplayMetrics().density;
                    Element tick = new Element(true);
                    tick.rect.set(downX - size / 2, downY - size / 2, downX + size / 2, downY + size / 2);
                    addElement(tick);
                } else {
                    finishPendingEdit();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture drops the pending rectangle instead of committing it.
                pendingElement = null;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    private boolean dragImage(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates, because translating the view shifts its local coordinates under
                // the finger.
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                imageOffsetX += event.getRawX() - lastX;
                imageOffsetY += event.getRawY() - lastY;
                lastX = event.getRawX();
                lastY = event.getRawY();
                // Unlike moveImage, this drag applies no bounds.
                setTranslationX(imageOffsetX);
                setTranslationY(imageOffsetY);
                return true;
            default:
                return true;
        }
    }
}
