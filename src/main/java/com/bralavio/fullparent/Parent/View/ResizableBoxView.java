/*
 * Keeps a crop rectangle in view coordinates over a zoomable photo and lets touches either reshape
 * it or paint into an overlay the size of the image. onTouchEvent routes each event on eraserMode.
 * In box mode a pinch detector scales the rectangle about its center, and a one-finger drag moves
 * the edge or corner chosen at ACTION_DOWN. In eraser mode touches are mapped through the inverted
 * image matrix into overlay pixels. setImageBitmap passes through setOriginalBitmap, which gives
 * the overlay a fresh blank bitmap; onDraw paints the overlay with the image matrix and then the
 * box, and getCroppedBitmap cuts the box region out.
 */
package com.bralavio.fullparent.Parent.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.itheima.library.PhotoView;
import log.Logger;

/**
 * PhotoView that also draws a crop box in view coordinates. Touches either move or resize the box,
 * or, in eraser mode, draw white strokes into an overlay bitmap the size of the image.
 */
public class ResizableBoxView extends PhotoView {
    /**
     * Kept in view coordinates; set by resetCropRect, changed by resizeCrop and ScaleListener,
     * read by onDraw, getCroppedBitmap and the eraser hit test.
     */
    private RectF cropRect = new RectF(); // 可拖动的裁剪框
    /**
     * Shared by the stroked border and the corner marks; onDraw switches its style and color and
     * then restores them, so each frame starts with a white stroke.
     */
    private Paint borderPaint = new Paint(); // 裁剪框边框

    /**
     * Which edge or corner a one-finger drag moves; with NONE, drags are ignored.
     */
    private enum CropHandle {
        NONE, LEFT, TOP, RIGHT, BOTTOM, TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT
    }

    /**
     * Set on ACTION_DOWN by updateHandle, read on each move, and cleared on UP or CANCEL.
     */
    private CropHandle handle = CropHandle.NONE; // 当前拖动的手柄

    /**
     * Also used as the inset when cutting the crop, so the border pixels are not part of the
     * result.
     */
    private int borderWidth = 6; // 固定边框宽度：6px

    private Paint eraserPaint;
    /**
     * Same pixel size as the image, so coordinates mapped through the inverted image matrix
     * address it directly.
     */
    private Bitmap eraseBitmap;     // 用于存储擦除结果
    private Canvas eraseCanvas;     // 在 Bitmap 上绘制
    /**
     * Holds only the segment since the last move; it is reset after each segment is drawn.
     */
    private Path eraserPath = new Path();
    private float eraserWidth = 40f; // 初始擦除宽度
    /**
     * A touch closer than this to an edge selects it; 16dp is 48px at density 3.
     */
    private float hitTolerance; // 点击区域大小（单位 px）
    private ScaleGestureDetector scaleDetector;
    private Bitmap originalBitmap;
    private boolean eraserMode = false; // 是否处于涂抹模式

    /**
     * Scratch matrix that is refilled by invert() before each use.
     */
    private Matrix inverseMatrix = new Matrix();
    private float touchMargin; // 触摸边缘容差（单位 px）

    public ResizableBoxView(Context context) {
        super(context);
        init(context);
    }

    public ResizableBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Shared by both constructors; dpToPx needs the resources, which are available once super has
     * run.
     */
    private void init(Context context) {
        // 初始化画笔
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        hitTolerance = dpToPx(16); // 将16dp转换为像素
        touchMargin = dpToPx(4);  // 4dp边缘容差

        //初始化橡皮擦工具
        eraserPaint = new Paint();
        eraserPaint.setStyle(Paint.Style.STROKE);
        eraserPaint.setStrokeCap(Paint.Cap.ROUND); //圆形笔帽
        eraserPaint.setStrokeWidth(eraserWidth);
        eraserPaint.setAntiAlias(true);

        // White strokes in the overlay cover the photo below them
        eraserPaint.setColor(Color.WHITE);
    }

    /**
     * Sets an 800x400 box centered in the view: left is w/2-400, right w/2+400, top h/2-200,
     * bottom h/2+200. For example, 1080x1920 gives (140,760,940,1160). When the view is narrower
     * than 800px the box runs past its edges.
     */
    private void resetCropRect() {
        float cropWidth = ((float) getWidth() - 400f) / 2f;
        float cropHeight = ((float) getHeight() - 400f) / 2f;
        // 设置裁剪框位置距离边界的距离，左右不对称，上下对称
        cropRect.set(cropWidth - 200f, cropHeight, cropWidth + 600f, cropHeight + 400f);
    }

    // 清画布
    public void clearDrawBitmap() {
        if (cropRect == null) {
            throw new IllegalStateException("cropRect is not initialized");
        }
        synchronized (cropRect) {
            try{
                // Restores only the default box; the eraser overlay and path are left as they are.
                resetCropRect();
                invalidate();
            } catch (Exception e) {
                Logger.error("clearDrawBitmap", "Error occurred while clearing draw bitmap", e);
            }
        }
    }

    /**
     * Without eraser mode, cuts the box, minus the border, from the view's drawing cache, which
     * holds the photo, overlay and border as drawn. In eraser mode it merges image and overlay,
     * maps the box back to image pixels and cuts there. If createBitmap rejects the region, the
     * uncut source is returned.
     */
    public Bitmap getCroppedBitmap() {
        setDrawingCacheEnabled(true);
        buildDrawingCache();
        Bitmap croppedBitmap = getDrawingCache();

        // Assigned directly, not through setOriginalBitmap, so no overlay is created here.
        if(originalBitmap == null){
            originalBitmap = croppedBitmap;
        }

        // 创建最终要绘制的 Bitmap
        if (eraserMode && eraseBitmap != null) {
            // 1. 复制原始图片（避免修改原图）
            Bitmap resultBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);

            // 2. 创建 Canvas 并绘制原始图片 + 擦除部分
            Canvas canvas = new Canvas(resultBitmap);
            // Drawn at 0,0 with no matrix because the overlay shares the image's pixel grid.
            canvas.drawBitmap(eraseBitmap, 0, 0, null); // 叠加橡皮擦层

            // 3. 裁剪区域
            RectF imageRect = new RectF(cropRect.left + borderWidth, cropRect.top + borderWidth,
                    cropRect.right - borderWidth, cropRect.bottom - borderWidth);
            // Maps the inset box from view to image pixels. For example, a pure 2x image scale
            // turns (146,766,934,1154) into (73,383,467,577).
            getImageMatrix().invert(inverseMatrix);
            inverseMatrix.mapRect(imageRect);
            // Clamps the region to the image; RectF.intersect leaves it unchanged when there is no
            // overlap.
            imageRect.intersect(0, 0, resultBitmap.getWidth(), resultBitmap.getHeight());
            try {
                return Bitmap.createBitmap(resultBitmap,
                        (int) imageRect.left,
                        (int) imageRect.top,
                        (int) imageRect.width(),
                        (int) imageRect.height());
            } catch (Exception e) {
                return resultBitmap;
            }
        } else {
            try {
                // The cache is view-sized, so view coordinates are used as they are. For example,
                // a box of (140,760,940,1160) with a 6px border gives x 146, y 766, width 788,
                // height 388.
                return Bitmap.createBitmap(croppedBitmap,
                        (int) (cropRect.left + borderWidth),
                        (int) (cropRect.top + borderWidth),
                        (int) (cropRect.width() - borderWidth * 2),
                        (int) (cropRect.height() - borderWidth * 2)
                );
            }catch (Exception e){
                return croppedBitmap;
            }
        }
    }

    private void handleEraserTouch(MotionEvent event) {
        Logger.info("ResizableBoxView", "handleEraserTouch modle");

        // Raw view coordinates; they are converted to overlay pixels below.
        float x = event.getX(), y = event.getY();
        // 1. 将屏幕坐标转换为 Bitmap 坐标
        getImageMatrix().invert(inverseMatrix); // 获取当前变换的反矩阵
        float[] touchPoint = {x, y}; // 初始化坐标数组
        inverseMatrix.mapPoints(touchPoint); // 转换坐标
        x = touchPoint[0];
        y = touchPoint[1];

        // 2. 检查是否在裁剪区域内
        if (!cropRect.contains(event.getX(), event.getY())){
            return;
        }

        // 3. 处理触摸事件
        // ============= 触摸事件处理 =============
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                eraserPath.moveTo(x, y);
                break;
            // Each move draws only the segment from the previous point and then restarts the path
            // at the current point, so the overlay accumulates strokes without the whole path
            // being redrawn; without an eraseCanvas the points keep piling up in the path.
            case MotionEvent.ACTION_MOVE:
                eraserPath.lineTo(x, y);
                if (eraseCanvas != null) {
                    eraseCanvas.drawPath(eraserPath, eraserPaint);
                    eraserPath.reset();
                    eraserPath.moveTo(x, y);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                eraserPath.reset();
                break;
        }
    }

    /**
     * RectF.isEmpty is true when left >= right or top >= bottom.
     */
    public boolean hasCropArea(){
        if(!cropRect.isEmpty()){
            return true;
        }else{
            return false;
        }
    }

    /**
     * The detector sees every event first, and two-pointer events skip the drag logic so a pinch
     * does not also drag an edge; true is returned so the view keeps receiving the gesture.
     */
    private boolean handleBoxTouch(MotionEvent event){
        Logger.info("ResizableBoxView", "handleBoxTouch modle");
        // 缩放手势检测（优先）
        scaleDetector.onTouchEvent(event);
        // 双指时跳过拖动
        if (event.getPointerCount() == 2) return true;

        float x = event.getX(), y = event.getY();
        // The masked action is used here, so pointer-down and pointer-up events fall through
        // without a case.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                updateHandle(x, y); // 更新拖动手柄
                break;
            case MotionEvent.ACTION_MOVE:
                if (handle != CropHandle.NONE) {
                    resizeCrop(x, y); // 根据手柄调整裁剪框大小
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handle = CropHandle.NONE; // 松开时重置手柄
                break;
        }
        return true;
    }

    // ============================ 以下为拖动和缩放逻辑 ============================
    private float dpToPx(float dp) {
        // For example, 16dp at density 3.0 gives 48px.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return dp * metrics.density;
    }

    // 根据触摸位置更新拖动手柄
    private void updateHandle(float x, float y) {
        // The comparisons are strict; a touch inside the box but away from every edge yields NONE,
        // so the interior does not move the box.
        boolean nearLeft = Math.abs(x - cropRect.left) < hitTolerance;
        boolean nearRight = Math.abs(x - cropRect.right) < hitTolerance;
        boolean nearTop = Math.abs(y - cropRect.top) < hitTolerance;
        boolean nearBottom = Math.abs(y - cropRect.bottom) < hitTolerance;

        // 顺序：先处理对角线，再处理单边
        if (nearLeft && nearTop) {
            handle = CropHandle.TOP_LEFT;
        } else if (nearRight && nearTop) {
            handle = CropHandle.TOP_RIGHT;
        } else if (nearLeft && nearBottom) {
            handle = CropHandle.BOTTOM_LEFT;
        } else if (nearRight && nearBottom) {
            handle = CropHandle.BOTTOM_RIGHT;
        } else if (nearLeft) {
            handle = CropHandle.LEFT;
        } else if (nearRight) {
            handle = CropHandle.RIGHT;
        } else if (nearTop) {
            handle = CropHandle.TOP;
        } else if (nearBottom) {
            handle = CropHandle.BOTTOM;
        } else {
            handle = CropHandle.NONE; // 点击空白区域时不做处理
        }
    }

    /**
     * Records the size and center at onScaleBegin, and each onScale sets the size to that base
     * times the detector's current factor, about the recorded center. For example, 800x400 at
     * factor 1.1 becomes 880x440.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        private float centerX, centerY;
        private float baseWidth, baseHeight;

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // 初始化锚点（裁剪框中心）
            baseWidth = cropRect.width();
            baseHeight = cropRect.height();
            centerX = cropRect.centerX();
            centerY = cropRect.centerY();
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scale = detector.getScaleFactor();

            // 计算新尺寸（以中心为基准缩放）
            float newWidth = baseWidth * scale;
            float newHeight = baseHeight * scale;

            // 防止过小（最小尺寸100px）
            if (newWidth < 100 || newHeight < 100) return true;

            // 以中心点为基准更新 cropRect
            float halfWidth = newWidth / 2;
            float halfHeight = newHeight / 2;
            cropRect.set(
                    centerX - halfWidth,
                    centerY - halfHeight,
                    centerX + halfWidth,
                    centerY + halfHeight
            );

            invalidate();
            return true;
        }
    }
    // 调整裁剪框大小（以对角点为基准）
    private void resizeCrop(float x, float y) {
        switch (handle) {
            case LEFT:
                cropRect.left = Math.min(x, cropRect.right - 100);
                break;
            case RIGHT:
                cropRect.right = Math.max(x, cropRect.left + 100);
                break;
            case TOP:
                cropRect.top = Math.min(y, cropRect.bottom - 100);
                break;
            case BOTTOM:
                cropRect.bottom = Math.max(y, cropRect.top + 100);
                break;
            case TOP_LEFT:
                cropRect.left = Math.min(x, cropRect.right - 100);
                cropRect.top = Math.min(y, cropRect.bottom - 100);
                break;
            case TOP_RIGHT:
                cropRect.right = Math.max(x, cropRect.left + 100);
                cropRect.top = Math.min(y, cropRect.bottom - 100);
                break;
            case BOTTOM_LEFT:
                cropRect.left = Math.min(x, cropRect.right - 100);
                cropRect.bottom = Math.max(y, cropRect.top + 100);
                break;
            case BOTTOM_RIGHT:
                cropRect.right = Math.max(x, cropRect.left + 100);
                cropRect.bottom = Math.max(y, cropRect.top + 100);
                break;
        }
    }

    // ============================ 重写父类方法 ============================
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs on every size change, so any edits to the box are replaced on resize.
        resetCropRect();               // 首次初始化裁剪框（自适应父布局）
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Logger.info("ResizableBoxView", "MotionEvent modle:" + eraserMode);
        if (eraserMode) {
            handleEraserTouch(event);
            return true;
        }else{
            return handleBoxTouch(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The photo is drawn first, so the overlay and the box land on top.
        super.onDraw(canvas);
        // 绘制底层画布
        if (originalBitmap != null) {
            if (!(getDrawable() instanceof BitmapDrawable)
                    || ((BitmapDrawable) getDrawable()).getBitmap() != originalBitmap) {
                // Goes through the overridden setImageBitmap, which also gives the overlay a blank
                // new bitmap, so strokes made before the swap are dropped.
                setImageBitmap(originalBitmap);
            }

            if(eraseBitmap != null){
                // Drawn with the image matrix so the strokes follow the photo's zoom and pan.
                canvas.drawBitmap(eraseBitmap, getImageMatrix(), null);
            }else{
                Logger.info("ResizableBoxView", "onDraw, eraseBitmap is null");
            }
        }


        // 绘制裁剪框边框（固定6px）
        canvas.drawRect(cropRect, borderPaint);

        // 绘制四角的“L”形装饰线
        borderPaint.setStyle(Paint.Style.FILL);
        borderPaint.setColor(Color.BLUE); // 蓝色装饰线
        // Each corner gets two 20px arms along its edges, drawn with the paint's 6px width.
        float len = 20; // 线段长度
        // 左上角
        canvas.drawLine(cropRect.left, cropRect.top, cropRect.left + len, cropRect.top, borderPaint);
        canvas.drawLine(cropRect.left, cropRect.top, cropRect.left, cropRect.top + len, borderPaint);
        // 右上角
        canvas.drawLine(cropRect.right, cropRect.top, cropRect.right - len, cropRect.top, borderPaint);
        canvas.drawLine(cropRect.right, cropRect.top, cropRect.right, cropRect.top + len, borderPaint);
        // 左下角
        canvas.drawLine(cropRect.left, cropRect.bottom, cropRect.left + len, cropRect.bottom, borderPaint);
        canvas.drawLine(cropRect.left, cropRect.bottom, cropRect.left, cropRect.bottom - len, borderPaint);
        // 右下角
        canvas.drawLine(cropRect.right, cropRect.bottom, cropRect.right - len, cropRect.bottom, borderPaint);
        canvas.drawLine(cropRect.right, cropRect.bottom, cropRect.right, cropRect.bottom - len, borderPaint);

        borderPaint.setStyle(Paint.Style.STROKE); // 恢复为描边模式
        borderPaint.setColor(Color.WHITE); // 恢复边框颜色
    }

    /**
     * 橡皮擦模式切换
     * @param enable 是否开启橡皮擦模式
     */
    public void setEraserMode(boolean enable) {
        // Turning the mode off clears only the pending path; strokes already in the overlay
        // remain.
        eraserMode = enable;
        if (!enable) {
            eraserPath.reset(); // 清除临时路径
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // super runs first so PhotoView has the drawable before the overlay is sized to bm.
        super.setImageBitmap(bm);
        setOriginalBitmap(bm);
    }

    /**
     * 设置原始图片
     *
     * @param bitmap 原始图片
     */
    public void setOriginalBitmap(Bitmap bitmap) {
        Logger.info("ResizableBoxView", "setOriginalBitmap:");
        // 检查bitmap是否有效
        if (bitmap == null || bitmap.isRecycled()) {
            Logger.info("ResizableBoxView", "Invalid bitmap: null or recycled");
            return;
        }

        // 初始化原始图像
        originalBitmap = bitmap;

        // 初始化/重置擦除缓冲区
        if(eraseBitmap != null && !eraseBitmap.isRecycled()){
            eraseBitmap.recycle();
        }
        // A new overlay is made on every call, sized to the image; a 4000x3000 ARGB_8888 bitmap
        // takes 48,000,000 bytes.
        eraseBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        eraseCanvas = new Canvas(eraseBitmap); // 将 Canvas 绑定到 eraseBitmap
        eraseCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR); // 初始化为透明
    }
}
