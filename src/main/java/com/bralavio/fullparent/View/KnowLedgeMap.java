/*
 * Draws a radial map of a tree of PAtlasData nodes that can be panned with one finger and zoomed
 * with two, and lets the user tap a node to select it. setData supplies the root. draw paints the
 * root at (mapX, mapY) and calls drawNodes, which recurses through children parsed from each
 * node's subModel JSON and places them on orbits chosen by tier. onTouchEvent turns gestures into
 * fields that the next draw uses: tap coordinates for hit testing, pan offsets, and a scale ratio
 * that setScale applies to every size field. The selected node is shown in the layout passed to
 * setPointLayout, whose detail button opens PPointDetailActivity; that layout must be set before
 * any node is selected, since draw updates it.
 */
package com.bralavio.fullparent.View;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Parent.Activity.PPointDetailActivity;
import com.bralavio.fullparent.Parent.Data.PAtlasData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class KnowLedgeMap extends View {


    /**
     * Remembers where the selected node was last drawn (center, radius, label, text size), so draw
     * can repaint it on top in the selection color on frames where no new hit occurred.
     */
    public class CenterCircle{
        //中心点
        private float centerX;
        private float centerY;
        //半径
        private float radius;
        //文字
        private String text;
        //文字的大小
        private float textSize;
        /**
         * Overwrites all five values at once; draw and drawNodes call it whenever a drawn node
         * matches selectedData by tier and name.
         */
        public void update(float centerX,float centerY,float radius,String text,float textSize){
            this.centerX = centerX;
            this.centerY = centerY;
            this.radius = radius;
            this.text = text;
            this.textSize = textSize;
        }

        @Override
        public String toString() {
            String info = "";
            info += "mCenterX="+centerX+", ";
            info += "mCenterY="+centerY+", ";
            info += "mCircleRaduis="+radius+", ";
            info += "mTextName="+text+", ";
            info += "mTextSize="+textSize;
            return info;
        }
    }

    /**
     * Root of the tree; draw paints nothing of the map until setData gives this a value.
     */
    private PAtlasData data;

    //画线
    private Paint linePaint;
    //画实心圆
    private Paint fillPaint;
    //画文字
    private TextPaint textPaint;

    private Context context;
    /**
     * Midpoint of the two fingers during a pinch. Single-finger events set it back to null, which
     * turns off the focus shift in draw.
     */
    private PointF focusPoint;//两个手指中间的位置
    /**
     * Static, so it is shared by every instance; set from the real display size in the constructor
     * and used for culling and pan limits.
     */
    private static int screenWidth;//屏大小
    private static int screenHeight;
    private CenterCircle centerCircle;
    /**
     * Bounding box of child-node centers from the most recent draw, read by onTouchEvent to stop
     * panning once the map has drifted mostly off screen.
     */
    private static float minX;
    private static float minY;
    private static float maxX;
    private static float maxY;
    /**
     * Set true by draw or drawNodes when the latest tap lands on a node during the current frame.
     */
    private static boolean hasSelection = false;
    /*-----------监听双指缩放--------------------*/
    private float lastSpacing;//上一次双指之间的距离
    private float currentSpacing;//当前双指之间的距离
    /**
     * Absolute change in finger spacing for the current pinch step; draw shifts the map by half of
     * it and then resets it to zero.
     */
    private float spacingDelta;//当前双指距离变化的绝对值
    /**
     * Reference point for drag deltas. It only moves once a drag passes the dead zone, so small
     * movements add up until they cross it.
     */
    private float lastX;
    private float lastY;
    /**
     * Where the last single-finger press landed; while pressed is true, every draw hit-tests nodes
     * against it. Both start at 0, and coordinates within 0.1 of 0 are ignored, so nothing is
     * selected before the first touch.
     */
    private float downX;
    private float downY;
    float deltaX;
    float deltaY;
    /**
     * Pan amount waiting for the next draw, which adds it to mapX/mapY and clears it.
     */
    private float offsetX;
    private float offsetY;
    /**
     * False from the second finger going down until the final ACTION_UP, so every event of a
     * pinch, even with one finger left, goes to the multi-touch branch.
     */
    private boolean singleTouch = true;
    /**
     * True after ACTION_DOWN; cleared once a drag actually pans or a second finger appears, so
     * later frames stop selecting the node under the first press.
     */
    private boolean pressed = true;
    /*------------------------------------*/
    /*-------------知识点的位置------------*/
    private int mapX;
    private int mapY;

    /*-----------知识图规则-----------*/
    //root节点
    //节点半径
    private float tier1Radius;
    private float tier2Radius;
    private float tier3Radius;
    //节点轨道
    private float tier1Orbit;
    private float tier2Orbit;
    private float tier3Orbit;
    //默认节点轨道
    private float defaultOrbit;
    //间隔
    private float ringGap;
    //root文字大小
    private float centerTextSize;
    //root节点半径
    private float centerRadius;
    //节点文字大小
    private float tier1TextSize;
    private float tier2TextSize;
    private float tier3TextSize;
    private float baseTextSize;
    //固定Root名称
    private String rootName = "KnowLedgeMap";
    private Gson gson = new Gson();

    public KnowLedgeMap(Context context) {
        this(context, null);
    }

    public KnowLedgeMap(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KnowLedgeMap(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //获取屏幕大小
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        // All constructors end here. The root starts at the center of the whole display reported
        // by getRealMetrics, not at the center of this view's own bounds.
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        mapX = screenWidth/2;
        mapY = screenHeight/2;
        //初始化知识图规则
        initSizes(context);
        //初始化画笔
        initPaints(context);
    }

    /**
     * 初始化所有的大小规则
     *
     * @param context
     */
    private void initSizes(Context context) {
        //知识点半径
        int baseCircleRaduis = 15;
        // Every size here except baseTextSize starts at the upper limit that setScale clamps it
        // to. For example, centerRadius is 16*15 = 240 and tier2Orbit is 6000*15/90 = 1000 by
        // integer division. Pinching can therefore shrink the map and grow it back, but never past
        // this starting layout.
        centerRadius = 16 * baseCircleRaduis;
        tier1Radius = 10 * baseCircleRaduis;
        tier2Radius = 6 * baseCircleRaduis;
        tier3Radius = 4 * baseCircleRaduis;
        //知识点轨道
        tier1Orbit = 13 * 200;
        tier2Orbit = 6000 * baseCircleRaduis /90;
        tier3Orbit = 14 * baseCircleRaduis;
        defaultOrbit = 3 * baseCircleRaduis;
        //间隔
        ringGap = 6 * baseCircleRaduis;
        //root文字大小
        centerTextSize = 8 * baseCircleRaduis;
        innerRadius = 6 * baseCircleRaduis;
        outerRadius = 4 * baseCircleRaduis;
        //节点文字大小
        tier1TextSize = 3 * baseCircleRaduis;
        baseTextSize = 24;
        tier2TextSize = 24 * baseCircleRaduis /15;
        tier3TextSize = 18 * baseCircleRaduis /15;
    }

    /**
     * 初始化所有的画笔
     */
    private void initPaints(Context context) {
        // centerCircle.text starts as "" so the equals check in draw works and reads as no
        // selection yet.
        centerCircle = new CenterCircle();
        centerCircle.text = "";

        // Placeholder named rootName, so draw can read selectedData's tier and name before any
        // tap; the detail button ignores a selection with this name.
        selectedData = new PAtlasData(rootName);
        this.context = context;
        //画文字的画笔
        textPaint = new TextPaint();
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setColor(context.getResources().getColor(R.color.font_white));
        textPaint.setAntiAlias(true);
        // Only this starting text size goes through DisplayUtils; draw and drawNodes later set raw
        // values from the size fields before each label.
        textPaint.setTextSize(DisplayUtils.sp2px(context, baseTextSize));

        //画实心点的画笔
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(context.getResources().getColor(R.color.border_green));
        fillPaint.setAntiAlias(true);
        fillPaint.setTextSize(DisplayUtils.sp2px(context, baseTextSize));
        //画线的笔刷
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(context.getResources().getColor(R.color.border_white));
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(DisplayUtils.dp2px(getContext(), 1.0F));
    }

    /**
     * Implement this to do your drawing.
     *
     * @param canvas the canvas on which the background will be drawn
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * All painting happens here rather than in onDraw. It applies the pending pan and pinch shift,
     * draws the children first (which rebuilds bounds and selection), paints the root over the
     * lines, then updates the selection layout.
     */
    @Override
    public void draw(Canvas canvas) {//root节点和线
        super.draw(canvas);
        if(data == null){
            return;
        }
        //绘图
        mapX += offsetX;
        mapY += offsetY;
        /*-----------圆的位置,双指缩放-----------------*/
        //如果放大和缩小系数不一样则需要移动圆的位置，往两个手指中间靠或者远离
        if(focusPoint != null) {
            if (mapX < focusPoint.x) {
                if(scale < 1.0f){
                    mapX +=spacingDelta*0.5;
                }else {
                    mapX -= spacingDelta * 0.5;
                }
            } else {
                if(scale < 1.0f){
                    mapX -=spacingDelta*0.5;
                }else {
                    mapX += spacingDelta * 0.5;
                }
            }
            if (mapY < focusPoint.y) {
                if(scale < 1.0f){
                    mapY +=spacingDelta*0.5;
                }else {
                    mapY -= spacingDelta * 0.5;
                }
            } else {
                if(scale < 1.0f){
                    mapY -=spacingDelta*0.5;
                }else {
                    mapY += spacingDelta * 0.5;
                }
            }
        }
        /*-----------圆的位置  结束-----------------*/
        /*--------------画关系树---------------*/
        hasSelection = false;
        minX = 0;
        minY = 0;
        maxX = 0;
        maxY = 0;
        drawNodes(data.getName(), canvas, mapX, mapY, getChildren(data), centerRadius);
        /*--------------画关系树  结束---------------*/
        //判断改节点是否被选中，如果有选中限时选中效果
        if(pressed) {
            // The root is tested after its children, so a tap inside both the root's box and a
            // child's box leaves the root as selectedData. The test checks the square around the
            // circle, not the circle itself.
            if (Math.abs(downX) > 0.1 && Math.abs(downY) > 0.1) {
                if (downX > mapX - centerRadius && downX < mapX + centerRadius) {
                    if (downY > mapY - centerRadius && downY < mapY + centerRadius) {
                        data.setSelect(true);
                        selectedData = data;
                        hasSelection = true;
                    } else {
                        data.setSelect(false);
                    }
                } else {
                    data.setSelect(false);
                }
            }
        }
        //设置画笔颜色------------被选中
        if(data.isSelect()){
            //选中的效果
            fillPaint.setColor(context.getResources().getColor(R.color.select_color));
        }else{//非选中
            fillPaint.setColor(context.getResources().getColor(R.color.border_green));
        }
        /*-----------画圆  知识点------------------*/
        //如果不在屏显里面则不需要绘制
        if(!(mapX - centerRadius > screenWidth || (mapX + centerRadius < -0.00001 && mapY - centerRadius > screenHeight)
            || (mapY + centerRadius < -0.00001))) {

            // Skipped when the circle lies wholly right of the screen, wholly above it, or both
            // left of it and below it; the label is drawn in every case.
            canvas.drawCircle(mapX, mapY, centerRadius, fillPaint);
        }
        //画文字
        textPaint.setTextSize(centerTextSize);
        // The root label uses centerTextSize directly as a pixel size.
        drawLabel(canvas, data.getName(), mapX, mapY, textPaint, centerRadius);
        /*-----------画圆 知识点  end------------------*/
        //当前的知识点被选中了
        if(selectedData.getTier() == data.getTier() && selectedData.getName().equals(data.getName())){
            //记录选中节点，用于之后重新绘制
            centerCircle.update(mapX, mapY, centerRadius, data.getName(), centerTextSize);
        }

        //当前有数据被选中
        if(hasSelection){
            // When this frame hit a node, the layout shows that node; when the hit node has been
            // deselected, the layout is hidden.
            if(selectedData != null && selectedData.isSelect()){
                //修改布局显示
                pointLayout.setVisibility(View.VISIBLE);
                //显示名字
                nameView.setText(selectedData.getName());
                // The detail button is shown only when the selected node has an id, matching the
                // check in its click handler.
                if(TextUtils.isEmpty(selectedData.getId())){
                    detailButton.setVisibility(View.GONE);
                }else{
                    detailButton.setVisibility(View.VISIBLE);
                }
            }else{
                //修改布局显示
                pointLayout.setVisibility(View.GONE);
            }
        }else {
            //上次有数据被选中
            if(selectedData != null && !centerCircle.text.equals("")){
                // On frames without a hit, the remembered selection is painted last, so it stays
                // highlighted over siblings and lines, and the layout keeps showing it.
                fillPaint.setColor(context.getResources().getColor(R.color.select_color));
                canvas.drawCircle(centerCircle.centerX, centerCircle.centerY, centerCircle.radius, fillPaint);
                //画文字
                textPaint.setTextSize(centerCircle.textSize);
                drawLabel(canvas, centerCircle.text, centerCircle.centerX, centerCircle.centerY, textPaint, centerCircle.radius);
                //修改布局显示
                pointLayout.setVisibility(View.VISIBLE);
                //显示名字
                nameView.setText(selectedData.getName());
                if(TextUtils.isEmpty(selectedData.getId())){
                    detailButton.setVisibility(View.GONE);
                }else{
                    detailButton.setVisibility(View.VISIBLE);
                }
            }
        }
        // Clearing these makes each pan or pinch step apply once; a redraw for any other reason
        // leaves the map where it is.
        offsetX = 0;
        offsetY = 0;
        spacingDelta = 0;
    }

    /**
     * 画知识树，递归函数
     * @param rootName  直接上级节点名称
     * @param canvas    画布
     * @param deltaX    父节点中点X坐标
     * @param deltaY    父节点中点Y坐标
     * @param data      子节点
     * @param lastRaduis    父节点半径
     */
    private void drawNodes(String rootName, Canvas canvas, float deltaX, float deltaY, List<PAtlasData> data, float lastRaduis) {
        /*--------------常规属性-----------*/
        //分布轨道
        float ring;
        //根节点半径
        float currentRaduis;
        //根节点名称字体大小
        float textSize;
        /*-----------根据角标计算平均角度------------*/
        //获取子节点的个数
        int dataSize = data.size();
        //每个节点所占角度
        float avgAngle = 360.0f / dataSize;
        //个数大于8时，交替放在内外两圈
        boolean isEven = false;
        // More than eight children are split over two rings, with even indexes placed ringGap
        // further out. Example: 10 children give 36° steps, so index 0 sits straight up at ring +
        // ringGap and index 1 sits at -54° on the plain ring.
        if (dataSize > 8) {
            isEven = true;
        }
        //个数为1、2、4时错开45度
        if (dataSize == 1 || dataSize == 2 || dataSize == 4) {
            // For 1, 2 or 4 children the step grows by 45°. Four children use a 135° step, giving
            // -90°, 45°, 180° and 315°; two give -90° and 135°. A single child never uses the step
            // and stays at -90°. With no children avgAngle is infinite, but the loop never runs.
            avgAngle = (avgAngle + 45) % 360;
        }
        /*-------------节点间隔计算----------------*/
        //遍历子节点
        for (int index = 0; index < dataSize; index++) {
            // Each child is a fresh object built by getChildren, so the selected node is
            // recognized by tier and name rather than by reference.
            PAtlasData patlasData = data.get(index);
            int tier = patlasData.getTier();
            // Angles are in degrees with 0 pointing right. Because screen y grows downward, -90°
            // puts index 0 straight above the parent.
            float angle = 0;
            /*---------------同一轨道上节点的角度----------------*/
            angle = (index) * avgAngle - 90;
            /*--------------角标计算到此结束------------------*/

            /*------------节点绘制---------------*/
            //判断是属于第几个轨道
            if(tier > 3){tier = 3;}
            // Tiers above 3 use tier 3 geometry, and only a tier of 0 or below reaches the default
            // branch. The branch sets the shared fillPaint color and textPaint size used for this
            // node's circle and label.
            switch (tier) {
                case 1:
                    //一级知识点，根据情况动态修该半径(根据比例)
                    ring = tier1Orbit;
                    currentRaduis = tier1Radius;
                    //画笔中画一级知识点
                    fillPaint.setColor(context.getResources().getColor(R.color.front_green));
                    textSize = tier1TextSize;
                    textPaint.setTextSize(textSize);
                    break;
                case 2:
                    //二级知识点
                    ring = tier2Orbit;
                    currentRaduis = tier2Radius;
                    fillPaint.setColor(context.getResources().getColor(R.color.red));
                    textSize = tier2TextSize;
                    textPaint.setTextSize(textSize);
                    break;
                case 3:
                    //三级知识点，需要能动态修改半径
                    ring = tier3Orbit;
                    currentRaduis = tier3Radius;
                    fillPaint.setColor(context.getResources().getColor(R.color.border_white));
                    textSize = tier3TextSize;
                    textPaint.setTextSize(textSize);
                    break;
                default:
                    //其他
                    ring = defaultOrbit;
                    currentRaduis = tier3Radius;
                    fillPaint.setColor(context.getResources().getColor(R.color.border_white));
                    textSize = tier3TextSize;
                    textPaint.setTextSize(textSize);
                    break;
            }
            float currentX = 0;
            float currentY = 0;
            //节点数大于8时，偶数位置的节点外移
            if (isEven) {
                if (index % 2 == 0) {
                    //ring加上间隔
                    ring = ring + ringGap;
                    currentX = (float) (deltaX + (ring) * Math.cos(Math.PI * (angle) / 180));
                    currentY = (float) (deltaY + (ring) * Math.sin(Math.PI * (angle) / 180));
                } else {
                    //距离不变
                    //画圆
                    currentX = (float) (deltaX + (ring) * Math.cos(Math.PI * (angle) / 180));
                    currentY = (float) (deltaY + (ring) * Math.sin(Math.PI * (angle) / 180));
                }
            } else {
                //画圆
                currentX = (float) (deltaX + (ring) * Math.cos(Math.PI * (angle) / 180));
                currentY = (float) (deltaY + (ring) * Math.sin(Math.PI * (angle) / 180));
            }
            //计算父节点间的连线
            float lineStartX = (float) (deltaX + (lastRaduis) * Math.cos(Math.PI * (angle) / 180));
            float lineStartY = (float) (deltaY + (lastRaduis) * Math.sin(Math.PI * (angle) / 180));
            float lineEndX = (float) (currentX - (currentRaduis) * Math.cos(Math.PI * (angle) / 180));
            float lineEndY = (float) (currentY - (currentRaduis) * Math.sin(Math.PI * (angle) / 180));
            //判断是否选中了该节点
            if(pressed) {
                // Same square hit test as the root. While pressed, every visited child gets its
                // flag set or cleared, and the last hit in drawing order becomes selectedData.
                if (Math.abs(downX) > 0.1 && Math.abs(downY) > 0.1) {
                    if (downX > currentX - currentRaduis && downX < currentX + currentRaduis) {
                        if (downY > currentY - currentRaduis && downY < currentY + currentRaduis) {
                            patlasData.setSelect(true);
                            selectedData = patlasData;
                            hasSelection = true;
                        } else {
                            patlasData.setSelect(false);
                        }
                    } else {
                        patlasData.setSelect(false);
                    }
                }
            }
            //设置画笔颜色------------被选中
            if (patlasData.isSelect()) {
                //选中的效果
                fillPaint.setColor(context.getResources().getColor(R.color.select_color));
            }

            // The line is drawn even when the circle below is culled as off screen.
            canvas.drawLine(lineStartX, lineStartY, lineEndX, lineEndY, linePaint);

            //如果不在屏显里面则不需要绘制
            if (!(currentX - currentRaduis > screenWidth || (currentX + currentRaduis < -0.00001 && currentY - currentRaduis > screenHeight)
                    || (currentY + currentRaduis < -0.00001))) {
                //画圆
                canvas.drawCircle(currentX, currentY, currentRaduis, fillPaint);
            }
            //画文字
            drawLabel(canvas, patlasData.getName(), currentX, currentY, textPaint, currentRaduis);

            //当前数据被选中
            if (selectedData.getTier() == patlasData.getTier() && selectedData.getName().equals(patlasData.getName())) {
                // The text size is chosen again from the unclamped tier; for a tier above 3 it
                // keeps the value set in the switch.
                if (patlasData.getTier() == 1) {
                    textSize = tier1TextSize;
                }
                if (patlasData.getTier() == 2) {
                    textSize = tier2TextSize;
                }
                if (patlasData.getTier() == 3) {
                    textSize = tier3TextSize;
                }
                centerCircle.update(currentX, currentY, currentRaduis, patlasData.getName(), textSize);
            }

            // All four bounds are zero right after draw resets them, so the first child seeds the
            // box with its own center instead of stretching it toward the origin.
            if (minX > -0.00001 && minX < 0.00001 && maxX > -0.00001 && maxX < 0.00001 &&
                    minY > -0.00001 && minY < 0.00001 && maxY > -0.00001 && maxY < 0.00001) {
                maxX = currentX;
                minX = currentX;
                maxY = currentY;
                minY = currentY;
            }

            // The box covers child centers only; the root center and all radii are left out.
            if (currentX < minX) {
                minX = currentX;
            }
            if (currentX > maxX) {
                maxX = currentX;
            }
            if (currentY < minY) {
                minY = currentY;
            }
            if (currentY > maxY) {
                maxY = currentY;
            }

            // Recursion is depth first. getChildren parses subModel again for this call, so each
            // child's JSON is parsed twice per frame.
            if (getChildren(patlasData).size() > 0) {
                drawNodes(patlasData.getName(), canvas, currentX, currentY, getChildren(patlasData), currentRaduis);
            }
        }
    }

    /**
     * 绘制知识点文字
     * @param canvas
     * @param text
     * @param currentX
     * @param currentY
     * @param textPaint
     * @param radius
     */
    private void drawLabel(Canvas canvas, String text, float currentX, float currentY, TextPaint textPaint,float radius) {
        //计算文字的x，y的中心
        float centerX = 0.0f;
        float centerY = 0.0f;
        // Labels longer than five characters are cut to their first five plus "...", e.g.
        // "Fractions" becomes "Fract...".
        if(text.length() > 5){
            text = text.substring(0,5)+"...";

        }
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint p = new Paint();
        p.setStyle(Paint.Style.FILL);
        p.setColor(Color.TRANSPARENT);
        //text居中的矩形
        RectF bounds = new RectF(currentX - 400, currentY - 200,
                currentX + 400, currentY + 200);
        // The rectangle is painted in Color.TRANSPARENT, so it leaves the canvas unchanged; only
        // its center, the node center, is used below.
        canvas.drawRect(bounds, p);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float top = fontMetrics.top;//为基线到字体上边框的距离
        float bottom = fontMetrics.bottom;//为基线到字体下边框的距离
        // Places the baseline so the box between top and bottom is centered on the node; with top
        // -40 and bottom 10 the baseline lands 15 px below the center.
        centerY = bounds.centerY() + ((bottom - top) / 2 - bottom);
        centerX = bounds.centerX();
        canvas.drawText(text, centerX, centerY, textPaint);

    }

    /**
     * 获取该节点的所有子节点
     *
     * @param patlasData
     * @return
     */
    private List<PAtlasData> getChildren(PAtlasData patlasData) {
        // Each call builds new objects from the JSON array with Gson and sets their tier to the
        // parent's plus one; a null or non-array subModel gives an empty list.
        List<PAtlasData> result = new ArrayList<>();
        if (patlasData.getSubModel() != null && patlasData.getSubModel().isJsonArray()) {
            for (JsonElement jsonElement : patlasData.getSubModel().getAsJsonArray()) {
                PAtlasData pAtlasData = gson.fromJson(jsonElement, PAtlasData.class);
                pAtlasData.setTier(patlasData.getTier()+1);
                result.add(pAtlasData);
            }
        }
        return result;
    }

    /**
     * 计算两双点的中点
     *
     * @param event
     * @return
     */
    private PointF midPoint(MotionEvent event) {
        // Reads pointer indexes 0 and 1, so it needs at least two pointers down; onTouchEvent only
        // calls it when fingerNum is at least 2.
        float x = event.getX() + event.getX(1);
        float y = event.getY() + event.getY(1);
        PointF point = new PointF();
        point.x = x / 2;
        point.y = y / 2;
        return point;
    }

    /**
     * 计算两点之间的距离
     *
     * @param event
     * @return
     */
    private float spacing(MotionEvent event) {
        // Euclidean distance between the first two pointers, e.g. (100,100) and (400,500) give
        // 500.
        float x = event.getX() - event.getX(1);
        float y = event.getY() - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Last accepted spacing ratio; draw reads it to decide whether the focus shift moves toward or
     * away from the fingers.
     */
    float scale = 1.0F;

    /**
     * 根据双指缩放比例来缩放所有定位
     *
     * @param scale
     */
    public void setScale(float scale) {
        // Called with the ratio between successive finger spacings, so the factors compound from
        // step to step; each size is multiplied, then clamped to its own range. Example:
        // centerRadius 240 × 0.5 gives 120, then × 0.25 gives 30, which is raised to 48. Once
        // values are clamped, the sizes no longer keep their proportions.
        centerRadius = centerRadius * scale;
        if (centerRadius < 16 * 3) {
            centerRadius = 16 * 3;
        } else if (centerRadius > 16 * 15) {
            centerRadius = 16 * 15;
        }
        tier1Radius = tier1Radius * scale;
        if (tier1Radius < 10 * 3) {
            tier1Radius = 10 * 3;
        } else if (tier1Radius > 10 * 15) {
            tier1Radius = 10 * 15;
        }
        tier2Radius = tier2Radius * scale;
        if (tier2Radius < 6 * 3) {
            tier2Radius = 6 * 3;
        } else if (tier2Radius > 6 * 15) {
            tier2Radius = 6 * 15;
        }
        tier3Radius = tier3Radius * scale;
        if (tier3Radius < 4 * 3) {
            tier3Radius = 4 * 3;
        } else if (tier3Radius > 4 * 15) {
            tier3Radius = 4 * 15;
        }
        tier1Orbit = tier1Orbit * scale;
        if (tier1Orbit < 40 * 13) {
            tier1Orbit = 40 * 13;
        } else if (tier1Orbit > 200 * 13) {
            tier1Orbit = 200 * 13;
        }
        tier2Orbit = tier2Orbit * scale;
        if (tier2Orbit < 100 * 2) {
            tier2Orbit = 100 * 2;
        } else if (tier2Orbit > 100 * 10) {
            tier2Orbit = 100 * 10;
        }
        tier3Orbit = tier3Orbit * scale;
        if (tier3Orbit < 14 * 3) {
            tier3Orbit = 14 * 3;
        } else if (tier3Orbit > 14 * 15) {
            tier3Orbit = 14 * 15;
        }
        defaultOrbit = defaultOrbit * scale;
        if (defaultOrbit < 3 * 3) {
            defaultOrbit = 3 * 3;
        } else if (defaultOrbit > 3 * 15) {
            defaultOrbit = 3 * 15;
        }
        ringGap = ringGap * scale;
        if (ringGap < 6 * 1) {
            ringGap = 6 * 1;
        } else if (ringGap > 6 * 15) {
            ringGap = 6 * 15;
        }
        centerTextSize = centerTextSize * scale;
        if (centerTextSize < 8 * 3) {
            centerTextSize = 8 * 3;
        } else if (centerTextSize > 8 * 15) {
            centerTextSize = 8 * 15;
        }
        tier1TextSize = tier1TextSize * scale;
        if (tier1TextSize < 3 * 3) {
            tier1TextSize = 3 * 3;
        } else if (tier1TextSize > 3 * 15) {
            tier1TextSize = 3 * 15;
        }
        tier2TextSize = tier2TextSize * scale;
        if (tier2TextSize < 3 * 2) {
            tier2TextSize = 3 * 2;
        } else if (tier2TextSize > 3 * 8) {
            tier2TextSize = 3 * 8;
        }
        tier3TextSize = tier3TextSize * scale;
        if (tier3TextSize < 3) {
            tier3TextSize = 3;
        } else if (tier3TextSize > 3 * 6) {
            tier3TextSize = 3 * 6;
        }
        innerRadius = innerRadius * scale;
        if (innerRadius < 6 * 3) {
            innerRadius = 6 * 3;
        } else if (innerRadius > 6 * 15) {
            innerRadius = 6 * 15;
        }
        outerRadius = outerRadius * scale;
        if (outerRadius < 4 * 3) {
            outerRadius = 4 * 3;
        } else if (outerRadius > 4 * 15) {
            outerRadius = 4 * 15;
        }
        // baseTextSize only has a lower limit of 7 here.
        baseTextSize = baseTextSize * scale;
        if (baseTextSize < 7) {
            baseTextSize = 7;
        } else if (outerRadius > 8 * 3) {
            outerRadius = 8 * 3;
        }
    }

    private float innerRadius;
    private float outerRadius;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every path returns true, so the view consumes every event and keeps receiving the whole
        // gesture.
        int fingerNum = event.getPointerCount();
        //修改坐标点
        if (fingerNum == 1 && singleTouch) {//单点触摸
            //触摸动作
            int action = event.getAction();
            // Single-finger events clear the pinch focus, so draw applies no focus shift while
            // dragging.
            focusPoint = null;
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getX();
                    lastY = event.getY();
                    downX = lastX;
                    downY = lastY;
                    //按下
                    pressed = true;
                    // Redraws right away so draw hit-tests the nodes against this press.
                    invalidate();
                    break;
                //手指移动
                case MotionEvent.ACTION_MOVE:
                    deltaX = event.getX() - lastX;
                    deltaY = event.getY() - lastY;
                    // Dead zone of 6% of the screen size on each axis, e.g. 64.8 px on a 1080 px
                    // wide screen. Because lastX stays put while the delta is zeroed, a slow drag
                    // pans in one jump once it passes the threshold.
                    if (Math.abs(deltaX) < (screenWidth * 0.06)) {
                        deltaX = 0;
                    }
                    if (Math.abs(deltaY) < (screenHeight * 0.06)) {
                        deltaY = 0;
                    }
                    //检测边界值
                    if (deltaX > 0.00001 && minX > screenWidth * 0.8 || deltaX < -0.00001 && maxX < screenWidth * 0.2) {
                        // Dragging right is blocked once every child center is beyond 80% of the
                        // width, and dragging left once all lie before 20%; vertically the limits
                        // are 60% and 20% of the height.
                        offsetX = 0;
                    } else {
                        offsetX = deltaX;
                    }
                    if (deltaY > 0.00001 && minY > screenHeight * 0.6 || deltaY < -0.00001 && maxY < screenHeight * 0.2) {
                        offsetY = 0;
                    } else {
                        offsetY = deltaY;
                    }
                    if (deltaX < -0.00001 || deltaX > 0.00001) {
                        lastX = event.getX();
                    }
                    if (deltaY < -0.00001 || deltaY > 0.00001) {
                        lastY = event.getY();
                    }

                    // Only an actual pan redraws and cancels the press, so later frames stop
                    // hit-testing the original press point.
                    if (offsetX < -0.00001 || offsetX > 0.00001 || offsetY < -0.00001 || offsetY > 0.00001) {
                        invalidate();
                        //滑动了
                        pressed = false;
                    }
                    break;
            }
        } else if (fingerNum >= 2 || !singleTouch) {//多点触摸
            // Any event on the multi-touch branch cancels the press.
            pressed = false;
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_MOVE:
                    singleTouch = false;
                    if (fingerNum >= 2) {
                        currentSpacing = spacing(event);
                        // Ratio against the spacing from the previous step, or from
                        // ACTION_POINTER_DOWN for the first step. Below 0.2 or above 5 it is
                        // clamped and spacingDelta is zeroed, so the map does not shift for that
                        // step.
                        float scale = currentSpacing / lastSpacing;
                        if (scale > 0.2f && scale < 5.0f) {
                            this.scale = scale;
                            spacingDelta = Math.abs(currentSpacing - lastSpacing);
                        } else if (scale < 0.2f) {
                            this.scale = 0.2f;
                            spacingDelta = 0;
                        } else if (scale > 5.0f) {
                            this.scale = 5.0f;
                            spacingDelta = 0;
                        }
                        setScale(this.scale);
                        // Stored so the next step is measured relative to this one.
                        lastSpacing = currentSpacing;
                        // The focus shift and redraw happen only when the spacing actually
                        // changed, although setScale has already changed the sizes either way.
                        if (spacingDelta < -0.00001 || spacingDelta > 0.00001) {
                            focusPoint = midPoint(event);
                            lastX = focusPoint.x;
                            lastY = focusPoint.y;
                            invalidate();
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // ACTION_UP arrives when the last finger lifts; after a pinch it is handled
                    // here because singleTouch is still false.
                    singleTouch = true;
                    break;
                //当有非主要的手指按下时
                case MotionEvent.ACTION_POINTER_DOWN:
                    singleTouch = false;//多点触控，没松开前都是多点触控
                    if (fingerNum >= 2) {
                        // Seeds lastSpacing for the first MOVE ratio and moves lastX/lastY to the
                        // finger midpoint.
                        lastSpacing = spacing(event);
                        focusPoint = midPoint(event);
                        lastX = focusPoint.x;
                        lastY = focusPoint.y;
                    }
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    //选中的知识点
    private PAtlasData selectedData;
    //知识点名称
    private TextView nameView;
    private LinearLayout detailButton;
    //知识点布局
    private LinearLayout pointLayout;

    /**
     * The root's tier is taken as stored in the given data; each child's tier is derived from it
     * by getChildren.
     */
    public void setData(PAtlasData data) {
        this.data = data;
        invalidate();
    }

    public void setPointLayout(LinearLayout layout){
        this.pointLayout = layout;
        //知识点名称
        nameView = (TextView) pointLayout.findViewById(R.id.point_name_view);
        detailButton = (LinearLayout) pointLayout.findViewById(R.id.detail_view);
        // Looks up its target when clicked, so it always uses the selection current at click time.
        detailButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing for a missing selection, the placeholder root name, an empty name,
                // or a node without an id.
                if(selectedData != null && !selectedData.getName().equals(rootName) &&
                        !selectedData.getName().equals("")){
                    //如果id为空，则不跳转
                    if(TextUtils.isEmpty(selectedData.getId())){
                        return;
                    }
                    Intent intent = new Intent(context, PPointDetailActivity.class);
                    // The intent type is the root node's name (this view's data field), while the
                    // extras carry the selected node's id and name.
                    intent.setType(data.getName());
                    intent.putExtra("point_id", selectedData.getId());
                    intent.putExtra("point_name", selectedData.getName());
                    context.startActivity(intent);
                }
            }
        });
    }
}
