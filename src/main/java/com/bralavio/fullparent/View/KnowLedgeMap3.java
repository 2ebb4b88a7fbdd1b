/*
 * Draws a pannable, pinch-zoomable knowledge map whose nodes are read from a LitePal table,
 * filtered by the query parameters and ordered by orderIndex. Each stored coordinate becomes a
 * view coordinate as stored value × coordinateScale + the node's tier radius, and each draw paints
 * parent–child connectors, status-based icons and fitted labels. setQueryParams loads raw rows;
 * onSizeChanged picks a scale from the first row's root tier name, converts the rows and centres
 * that first node; onDraw then adds the pending pan offset to every node in place. One-finger
 * moves pan through offsetX/offsetY, and two-finger moves rescale and reload from the database. A
 * tap is hit-tested during the draw that follows ACTION_DOWN and reported to the OnSelectListener.
 */
package com.bralavio.fullparent.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.bralavio.fullparent.Parent.Data.KnowledgeMapDataBaseV3;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * setNotVipView has to be called before the first draw, and setOnSelectListener before the first
 * tap on a node with positive status, because both are used directly from the drawing code.
 */
public class KnowLedgeMap3 extends View {
  private Context context;
  private String TAG = "KnowLedgeMap3";

  private final boolean unusedFlag = false;

  private Paint nodeStrokePaint, nodePaint, linePaint, dashedLinePaint, outlinePaint;
  private Paint arcPaint, ringPaint, dashedRingPaint, fillPaint, dotPaint, dotFillPaint;
  private TextPaint nodeTextPaint, labelTextPaint, hintTextPaint, titleTextPaint;
  private Paint highlightPaint, centerPaint;
  private Paint countPaint;


  /**
   * Rows of the current map in orderIndex order; index 0 is treated as the root that layout and
   * pinch zoom centre. Layout, panning and focusOnNode rewrite their coordinates in place, so
   * after conversion they hold view pixels rather than the stored values.
   */
  private List<KnowledgeMapDataBaseV3> nodes;
  private List<String> stringList;
  private View notVipView;
  private boolean haveService;
  /**
   * Extra pixels (2dp) added around each node radius when sizing icons; the tap hit test in
   * drawNode uses the bare radius without it.
   */
  private int padding = 0;

  private OnSelectListener selectListener;
  /**
   * Called from drawNode during a draw, once for each node with positive status whose square
   * contains the last ACTION_DOWN point.
   */
  public interface OnSelectListener{
    public void onNodeSelected(KnowledgeMapDataBaseV3 node);
  }
  /**
   * Node compared by id, and for labels also by name, to choose focus and highlight styling;
   * tapping, focusOnNode or the placeholder from initPaints supply it.
   */
  private KnowledgeMapDataBaseV3 selectedNode;
  private Gson gson = new Gson();
  private Path path = new Path();

  private int pendingIndex = 0;
  /**
   * Set in onSizeChanged; the centre is where the first node is placed after layout and after
   * every pinch rebuild.
   */
  private int viewCenterX, viewCenterY, viewWidth = 0, viewHeight = 0;

  private int contentWidth = 0, contentHeight = 0;

  //设计坐标(px)
  private float designWidthA = 1783.5f;
  /**
   * Per-subject reference sizes; onSizeChanged divides the view width by one of them to get the
   * starting scale, and some of them also serve as the reference height reported by getSchnHight.
   */
  private float designWidthB = 1606.5f;
  private float designWidthC = 1416f;
  private float designWidthD = 1900f;
  private float designWidthE = 1016f;
  private float designHeight = 983.5f;
  /**
   * Base node radii for tiers 0 to 3 and for tier 2 nodes without children; updateSizes multiplies
   * them by coordinateScale.
   */
  private float baseRadius0 = 62.5f;
  private float baseRadius1 = 45.0f;
  private float baseRadius2 = 37.5f;
  private float baseRadius3 = 21.5f;
  private float baseRadius4 = 22.5f;
  /**
   * Scaled radii and text sizes; getRadius reads the radii, so updateSizes has to run before any
   * coordinate conversion.
   */
  private float tier0Radius, tier1Radius, tier2Radius, tier3Radius, tier4Radius;
  private float tier0TextSize, tier1TextSize, tier2TextSize, tier3TextSize;


  /**
   * Scaled size of the subject's reference area, set in onSizeChanged; while it is zero, the
   * getters fall back to the view size.
   */
  private float fixedScanWidth = 0;
  private float fixedScanHeight = 0;
  private float coordinateScale = 1.0f; // 坐标系放大倍数
  private float baseScale = 1.0f;
  /**
   * Lower clamp for pinch zoom, equal to the scale fitted in onSizeChanged, so the map cannot be
   * zoomed out below its fitted size; the upper clamp is fixed at 3.
   */
  private float minScale = 1.0f;
  private float lastScale = 1.0f;
  /**
   * Multiplier on the fitted scale: the scaled reference width becomes 1.15 × the view width, so
   * the initial map is 15% wider than the view.
   */
  private float fitPaddingFactor = 1.15f;

  /**
   * Set by focusOnNode or setFocusLineShown; while it is true, onDraw forces keyPointHighLight on
   * and draws the dashed guide to the selected node.
   */
  private boolean focusLineShown = false;
  /**
   * Switches to highlight styling: outline-coloured connectors, the primary icon only for key
   * points or the focused node, and dimmed labels elsewhere.
   */
  private boolean keyPointHighLight = false;

  /**
   * Position of the last single-finger ACTION_DOWN, read by drawNode's hit test; a value within
   * 0.1 px of zero on either axis is ignored there.
   */
  private float downX = 0f, downY = 0f;
  private PointF midPoint;
  private float currentSpan, startSpan;
  private float spanDelta;
  float unusedScale = 1.0f;
  float moveDeltaX;

  float moveDeltaY;

  /**
   * Reference point for pan deltas; an axis only moves once it leaves the dead zone in
   * computeMoveDelta, so small movements add up.
   */
  private float lastTouchX, lastTouchY;
  /**
   * Cleared as soon as a second finger comes down and set again only on the final ACTION_UP, so
   * the finger left after a pinch cannot pan.
   */
  private boolean canDrag = true;
  /**
   * True from an ACTION_DOWN until the next draw; drawNode hit-tests only while it is set, and
   * drawNodes clears it after one pass.
   */
  private boolean touchDown = true;

  /**
   * Pending translation that the next drawNodes call adds to every node, after which it is reset
   * to zero.
   */
  private float offsetX, offsetY;
  /**
   * Static, so every instance shares them; the constructor stores the real display size here.
   */
  private static int screenWidth, screenHeight;
  /**
   * Bounds of node centres recorded by computeLayout; contentWidth and contentHeight are derived
   * from them.
   */
  private static float contentMinX, contentMinY, contentMaxX, contentMaxY;
  /**
   * Bounds of node centres as of the last draw; computeMoveDelta reads them to stop panning once
   * the map leaves the screen.
   */
  private static float drawMinX, drawMinY, drawMaxX, drawMaxY;

  /**
   * Filter values for the database query; setQueryParams sets them and every reload reuses them.
   */
  private String vipId, subject, grade, semester, school;
  private int knowledgeVersion;

  public KnowLedgeMap3(Context context) {
    this(context, null);
  }

  /**
   * Adds the pending offset to each node's own and parent coordinates, which moves the map
   * permanently, then draws each connector and node in list order while recording the bounds of
   * the node centres. Resetting the offset afterwards makes each pan step apply exactly once, and
   * clearing touchDown limits tap hit-testing to the first draw after ACTION_DOWN.
   */
  private  void drawNodes(Canvas canvas) {
    // The bounds restart at zero on each draw; the all-zero test further down seeds them from the
    // first node.
    drawMaxX = drawMinX = 0.0f;
    drawMaxY = drawMinY = 0.0f;
    for (KnowledgeMapDataBaseV3 knode : nodes) {
      knode.setParenty(knode.getParenty() + offsetY);
      knode.setParentx(knode.getParentx() + offsetX);

      knode.setPointx(knode.getPointx() + offsetX);
      knode.setPointy(knode.getPointy() + offsetY);

      if (knode.getTier() > 0) {
        // A parent at exactly (0,0) gets no connector; drawNode still draws its icon and label.
        if ((knode.getParentx() == 0) && (knode.getParenty() == 0)) {
        } else {
          if (keyPointHighLight) {
            knode.isNeedAttention();
          } else {
            if (knode.isNeedAttention()) {
              knode.getStatus();

            }
          }
          // 绘制连接线
          switch (knode.getStatus()) {
            // Statuses 1, 2 and 3 map to the bad, normal and good colour resources for both
            // paints, and any other status, 0 included, uses the default pair. Both paints are
            // coloured so that the highlight choice below can use either one.
            case 1:
              linePaint.setColor(context.getResources().getColor(R.color.knowledge_point_bad));
              outlinePaint.setColor(context.getResources().getColor(R.color.knowledge_map_bad1));
              break;
            case 2:
              linePaint.setColor(context.getResources().getColor(R.color.knowledge_point_normal));
              outlinePaint.setColor(context.getResources().getColor(R.color.knowledge_map_normal1));
              break;
            case 3:
              linePaint.setColor(context.getResources().getColor(R.color.knowledge_point_good));
              outlinePaint.setColor(context.getResources().getColor(R.color.knowledge_map_good1));
              break;
            default:
              linePaint.setColor(context.getResources().getColor(R.color.color_levelone_text_color));
              outlinePaint.setColor(context.getResources().getColor(R.color.knowledge_map_cell1));
              break;
          }

          //对应高亮状态切换线
          if (keyPointHighLight){
            // Highlight mode draws the connector with outlinePaint, and normal mode with
            // linePaint.
            drawConnector(canvas, knode.getParentRounds(), knode.getParentx(), knode.getParenty(), knode.getRounds(), knode.getPointx(), knode.getPointy(), outlinePaint);
          }else {
            drawConnector(canvas, knode.getParentRounds(), knode.getParentx(), knode.getParenty(), knode.getRounds(), knode.getPointx(), knode.getPointy(), linePaint);
          }
        }
      }
      // 绘制节点
      drawNode(canvas, knode);
      // While all four bounds are still within 0.00001 of zero, they are seeded from this node.
      // Example: a first node at (120, 300) gives min = max = (120, 300), and later nodes only
      // widen the box.
      if (drawMinX > -0.00001 && drawMinX < 0.00001 && drawMaxX > -0.00001 && drawMaxX < 0.00001 && drawMinY > -0.00001 && drawMinY < 0.00001 && drawMaxY > -0.00001 && drawMaxY < 0.00001) {
        drawMinX = drawMaxX = knode.getPointx();
        drawMinY = drawMaxY = knode.getPointy();
      }
      if (knode.getPointx() < drawMinX) {
        drawMinX = knode.getPointx();
      }
      if (knode.getPointx() > drawMaxX) {
        drawMaxX = knode.getPointx();
      }
      if (knode.getPointy() < drawMinY) {
        drawMinY = knode.getPointy();
      }
      if (knode.getPointy() > drawMaxY) {
        drawMaxY = knode.getPointy();
      }

    }

    // The offset is consumed here; without this reset, every later redraw would shift the map
    // again.
    offsetX = 0;
    offsetY = 0;
    touchDown = false;
  }

  /**
   * Sets the text size by tier, then, for leaf nodes, picks colours and an icon pair by status and
   * mode. It draws one icon as a square around the node, then its label, a mark for frequent
   * mistakes and the parent icon and label, and finally hit-tests a pending tap. The icons are
   * fetched from resources on every call.
   */
  private void drawNode(Canvas canvas, KnowledgeMapDataBaseV3 knode) {
    // Default icons, kept by nodes with children; leaf nodes replace them below.
    Drawable primaryIcon = context.getResources().getDrawable(R.mipmap.ic_knowledge_map_cell, null);
    Drawable secondaryIcon = context.getResources().getDrawable(R.mipmap.ic_knowledge_map_cell_center, null);

    //Tier为节点层级
    switch (knode.getTier()) {
      // Tier 3 keeps whatever colour nodePaint already had; the other tiers set it explicitly.
      case 0:
        nodePaint.setColor(context.getResources().getColor(R.color.color_levelone_text_color));
        nodeTextPaint.setTextSize(tier0TextSize);
        break;
      case 1:
        nodePaint.setColor(context.getResources().getColor(R.color.color_levelone_text_color));
        nodeTextPaint.setTextSize(tier1TextSize);
        break;
      case 2:
        nodePaint.setColor(context.getResources().getColor(R.color.color_levelone_text_color));
        nodeTextPaint.setTextSize(tier2TextSize);
        break;
      case 3:
        nodeTextPaint.setTextSize(tier3TextSize);
        break;
      default:
        nodePaint.setColor(context.getResources().getColor(R.color.knowledge_point_default));
        nodeTextPaint.setTextSize(tier3TextSize);
        break;
    }

    // In highlight mode, any node needing attention counts as a key point; otherwise the node also
    // needs a non-zero status, so status 0 never counts outside highlight mode.
    boolean isKeyPoint = keyPointHighLight ? knode.isNeedAttention() : knode.isNeedAttention() && knode.getStatus() != 0;

    // Only leaf nodes get status-based icons and the tier-3 text size.
    if (!knode.getHasChild()) {
      // 末级知识点
      switch (knode.getStatus()) {
        //按知识点掌握性设定节点配色
        case 1:
          nodePaint.setColor(context.getResources().getColor(R.color.knowledge_point_bad));
          nodeStrokePaint.setColor(context.getResources().getColor(R.color.knowledge_point_bad));
          // With the focus line shown, the focused leaf pairs the highlighted icon with the
          // highlighted centre icon, and other leaves pair it with the plain centre icon.
          if (focusLineShown) {
            if (knode.getNodeId().equals(selectedNode.getNodeId())){
              primaryIcon =  context.getResources().getDrawable(R.mipmap.ic_knowledge_mark_bad_hight, null);
              secondaryIcon =  context.getResources().getDrawable(R.mipmap.ic_knowledge_mark_bad_hight_c, null);
            }else {
              primaryIcon =  context.getResources().getDrawable(R.mipmap.ic_knowledge_mark_bad_hight, null);
              secondaryIcon =  context.getResources().getDrawable(R.mipmap.ic_knowledge_mark_bad_n, null);
            }
          } else {
            // Without focus, key points use the _p icon with the highlighted centre icon, and
            // other leaves use the plain pair.
            if(isKeyPoint){
              primaryIcon = context.getResources().getDrawable(R.mipmap.ic_knowledge_mark_bad_p, null);
              secondaryIcon = context.getResources().getDrawable(R.mipmap.ic_knowledge_mark_bad_hight_c, null);
            }else {
              primaryIcon = context.getResources().getDrawable(R.mipmap.ic_knowledge_mark_bad_hight, null);
              secondaryIcon = context.getResources().getDrawable(R.mipmap.ic_knowledge_mark_bad_n, null);
            }
          }
          break;
        case 2:
          nodePaint.setColor(context.getResources().getColor(R.color.knowledge_point_normal));
          nodeStrokePaint.setColor(context.getResources().getColor(R.color.knowledge_point_normal));
          if (focusLineShown){
            if (knode.getNodeId().equals(selectedNode.getNodeId())){
              primaryIcon =  context.getResources().getDrawable(R.mipmap.ic_knowledge_mark_normal_hight, null);
              secondaryIcon =  context.getResources().getDrawable(R.mipmap.ic_knowledge_mark_n_hight_c, null);
            }else {
              primaryIcon =  context.getResources().getDrawable(R.mipmap.ic_knowledge_mark_normal_hight, null);
              secondaryIcon =  context.getResources().getDrawable(R.mipmap.ic_knowledge_mark_n_n, null);
            }
          }else {
            if (isKeyPoint){
              primaryIcon = context.getResources().getDrawable(R.mipmap.ic_knowledge_mark_normal_p, null);
              secondaryIcon = context.getResources().getDrawable(R.mipmap.ic_knowledge_mark_n_hight_c, null);
            }else {
              primaryIcon = context.getResources().getDrawable(R.mipmap.ic_knowledge_mark_normal_hight, null);
              secondaryIcon = context.getResources().getDrawable(R.mipmap.ic_knowledge_mark_n_n, null);
            }
          }
          break;
        case 3:
          nodePaint.setColor(context.getResources().getColor(R.color.knowledge_point_good));
          nodeStrokePaint.setColor(context.getResources().getColor(R.color.knowledge_point_good));
          if (focusLineShown){
            if (knode.getNodeId().equals(selectedNode.getNodeId())){
              primaryIcon =  context.getResources().getDrawable(R.mipmap.ic_knowledge_mark_g_hight, null);
              secondaryIcon =  context.getResources().getDrawable(R.mipmap.ic_knowledge_mark_g_hight_c, null);
            }else {
              primaryIcon =  context.getResources().getDrawable(R.mipmap.ic_knowledge_mark_g_hight, null);
              secondaryIcon =  context.getResources().getDrawable(R.mipmap.ic_knowledge_mark_g_n, null);
            }
          }else {
            if (isKeyPoint){
              primaryIcon = context.getResources().getDrawable(R.mipmap.ic_knowledge_mark_g_p, null);
              secondaryIcon = context.getResources().getDrawable(R.mipmap.ic_knowledge_mark_g_hight_c, null);
            }else {
              primaryIcon = context.getResources().getDrawable(R.mipmap.ic_knowledge_mark_g_hight, null);
              secondaryIcon = context.getResources().getDrawable(R.mipmap.ic_knowledge_mark_g_n, null);
            }
          }
          break;
        // An unknown status restores the default cell icons and leaves nodeStrokePaint unchanged.
        default:
          nodePaint.setColor(context.getResources().getColor(R.color.knowledge_point_cell));
          primaryIcon = context.getResources().getDrawable(R.mipmap.ic_knowledge_map_cell, null);
          secondaryIcon = context.getResources().getDrawable(R.mipmap.ic_knowledge_map_cell_center, null);
          break;
      }
      nodeTextPaint.setTextSize(tier3TextSize);
    }
    //外圈渲染
    if (keyPointHighLight) {
      // Icon choice: with focus, only the focused node draws the primary icon; without focus, key
      // points do; outside highlight mode, every node draws the primary icon.
      if (focusLineShown) {
        if (knode.getNodeId().equals(selectedNode.getNodeId())) {
          primaryIcon.setBounds((int) (knode.getPointx() - knode.getRounds() - padding), (int) (knode.getPointy() - knode.getRounds() - padding), (int) (knode.getPointx() + knode.getRounds() + padding), (int) (knode.getPointy() + knode.getRounds() + padding));
          primaryIcon.draw(canvas);
        }
        else {
          secondaryIcon.setBounds((int) (knode.getPointx() - knode.getRounds() - padding), (int) (knode.getPointy() - knode.getRounds() - padding), (int) (knode.getPointx() + knode.getRounds() + padding), (int) (knode.getPointy() + knode.getRounds() + padding));
          secondaryIcon.draw(canvas);
        }
      }else {
        if (isKeyPoint){
          primaryIcon.setBounds((int) (knode.getPointx() - knode.getRounds() - padding), (int) (knode.getPointy() - knode.getRounds() - padding), (int) (knode.getPointx() + knode.getRounds() + padding), (int) (knode.getPointy() + knode.getRounds() + padding));
          primaryIcon.draw(canvas);
        }else {
          secondaryIcon.setBounds((int) (knode.getPointx() - knode.getRounds() - padding), (int) (knode.getPointy() - knode.getRounds() - padding), (int) (knode.getPointx() + knode.getRounds() + padding), (int) (knode.getPointy() + knode.getRounds() + padding));
          secondaryIcon.draw(canvas);
        }
      }
    }else {
      // The bounds are a square with half-side rounds + padding; for example, centre (100, 200),
      // rounds 20 and padding 4 give (76, 176, 124, 224).
      primaryIcon.setBounds((int) (knode.getPointx() - knode.getRounds() - padding), (int) (knode.getPointy() - knode.getRounds() - padding), (int) (knode.getPointx() + knode.getRounds() + padding), (int) (knode.getPointy() + knode.getRounds() + padding));
      primaryIcon.draw(canvas);
    }
    //中心点高亮bool（当前确定中心点）
    boolean isSelected = knode.getNodeId().equals(selectedNode.getNodeId()) && knode.getNodeName().equals(selectedNode.getNodeName());

    //直绘制文本标签
    drawLabel(canvas, knode.getNodeName(), knode.getPointx(), knode.getPointy(), nodeTextPaint, knode.getRounds(),isKeyPoint ,isSelected);

    //错题大于5时绘制标记
    if (isKeyPoint && knode.getWrongQuestionCount() > 5) {
      // The mark sits in the upper-right quarter of the icon square, with R = rounds + padding: x
      // runs from centre + 0.25R to + 0.75R and y from centre − R to − 0.5R. R = 24 gives x+6 to
      // x+18 and y−24 to y−12. Only key points with more than 5 wrong questions get it.
      Drawable markIcon = context.getResources().getDrawable(R.mipmap.ic_knowledge_map_mark, null);
      markIcon.setBounds((int) (knode.getPointx() + (knode.getRounds() + padding) * 0.25), (int) (knode.getPointy() - (knode.getRounds() + padding) * 1f), (int) (knode.getPointx() + (knode.getRounds() + padding) * 0.75), (int) (knode.getPointy() - (knode.getRounds() + padding) * 0.5));
      markIcon.draw(canvas);
    }

    //绘制父级点（中心）
    if (knode.getTier() > 0) {
      // The parent is styled by its own tier, one below the child's; it is redrawn once for every
      // child of tier above 0 that references it.
      switch (knode.getTier() - 1) {
        case 0:
          nodePaint.setColor(context.getResources().getColor(R.color.color_levelone_text_color));
          nodeTextPaint.setTextSize(tier0TextSize);
          break;
        case 1:
          nodePaint.setColor(context.getResources().getColor(R.color.color_levelone_text_color));
          nodeTextPaint.setTextSize(tier1TextSize);
          break;
        case 2:
          nodePaint.setColor(context.getResources().getColor(R.color.color_levelone_text_color));
          nodeTextPaint.setTextSize(tier2TextSize);
          break;
        case 3:
          nodePaint.setColor(context.getResources().getColor(R.color.color_levelone_text_color));
          nodeTextPaint.setTextSize(tier3TextSize);
          break;
        default:
          nodePaint.setColor(context.getResources().getColor(R.color.color_levelone_text_color));
          nodeTextPaint.setTextSize(tier3TextSize);
          break;
      }
      Drawable parentIcon = context.getResources().getDrawable(R.mipmap.ic_knowledge_map_cell, null);
      secondaryIcon = context.getResources().getDrawable(R.mipmap.ic_knowledge_map_cell_center, null);
      // Highlight mode draws parents with the centre icon, and normal mode with the cell icon.
      if (keyPointHighLight){
        secondaryIcon.setBounds((int) (knode.getParentx() - knode.getParentRounds() - padding), (int) (knode.getParenty() - knode.getParentRounds() - padding), (int) (knode.getParentx() + knode.getParentRounds() + padding), (int) (knode.getParenty() + knode.getParentRounds() + padding));
        secondaryIcon.draw(canvas);
      }else {
        parentIcon.setBounds((int) (knode.getParentx() - knode.getParentRounds() - padding), (int) (knode.getParenty() - knode.getParentRounds() - padding), (int) (knode.getParentx() + knode.getParentRounds() + padding), (int) (knode.getParenty() + knode.getParentRounds() + padding));
        parentIcon.draw(canvas);
      }
      boolean isSelectedParent = knode.getNodeId().equals(selectedNode.getNodeId()) && knode.getNodeName().equals(selectedNode.getNodeName());
      //绘制父级标签
      drawLabel(canvas, knode.getParentName(), knode.getParentx(), knode.getParenty(), nodeTextPaint, knode.getParentRounds(),false, false);
    }
    //点击选中
    if (knode.getStatus() > 0 && touchDown){
      // A down point within 0.1 px of zero on either axis counts as no tap. The hit area is the
      // square of half-side rounds, without padding, at the coordinates the node was just drawn
      // at, and only nodes with positive status are tested.
      if (Math.abs(downX) > 0.1 && Math.abs(downY) > 0.1){
        if (downX > knode.getPointx() - knode.getRounds() && downX < knode.getPointx() + knode.getRounds() && downY > knode.getPointy() - knode.getRounds() && downY < knode.getPointy() + knode.getRounds()){
          // Every node whose square contains the point is selected and reported, so overlapping
          // nodes each call the listener and the last one drawn stays selectedNode.
          knode.setSelect(true);
          selectedNode = knode;
          selectListener.onNodeSelected(knode);
        }else {
          // Nodes missed by the tap lose their select flag, but only while a tap is pending.
          knode.setSelect(false);
        }
      }
    }
  }

  // 绘制父圆边缘到子圆边缘的连线，无法计算时绘制零长度线段
  private void drawConnector(Canvas canvas,float parentRounds, float parentx, float parenty, float rounds, float x, float y, Paint paint) {
    float startX = 0, startY = 0, endX = 0, endY = 0;
    double degree;

    // The branches go by the child's side of the parent so that atan2 gets non-negative arguments
    // and returns 0–90 degrees; the signs are then applied by hand. The start moves parentRounds
    // out from the parent centre toward the child, and the end moves rounds back from the child
    // centre. Example: parent (0,0) with radius 10 and child (30,40) with radius 5 give an angle
    // of 53.13°, cos 0.6 and sin 0.8, so the start is (6,8) and the end is (27,36).
    if (x > parentx) {
      if (y == parenty) {
        startX = parentx + parentRounds;
        startY = parenty;
        endX = x - rounds;
        endY = y;
      }else if (y > parenty) {
        // atan2 returns radians; the value is turned into degrees here and back with toRadians
        // below, which leaves the angle as it was up to rounding.
        degree = Math.atan2(y - parenty, x - parentx) * 180;
        degree = degree / Math.PI;
        startX = (float) (parentx + Math.cos(Math.toRadians(degree)) * parentRounds);
        startY = (float) (parenty + Math.sin(Math.toRadians(degree)) * parentRounds);
        endX = (float) (x - Math.cos(Math.toRadians(degree)) * rounds);
        endY = (float) (y - Math.sin(Math.toRadians(degree)) * rounds);
      } else if (y < parenty) {
        // Child above the parent: the angle comes from the absolute vertical difference, and the y
        // offset is subtracted at the start and added at the end.
        degree = Math.atan2(parenty - y, x - parentx) * 180;
        degree = degree / Math.PI;
        startX = (float) (parentx + Math.cos(Math.toRadians(degree)) * parentRounds);
        startY = (float) (parenty - Math.sin(Math.toRadians(degree)) * parentRounds);
        endX = (float) (x - Math.cos(Math.toRadians(degree)) * rounds);
        endY = (float) (y + Math.sin(Math.toRadians(degree)) * rounds);
      }
    } else if (x < parentx) {
      // Same row with the child on the left: the line runs from the parent's left edge to the
      // child's right edge.
      if (y == parenty) {
        startX = parentx - parentRounds;
        startY = parenty;
        endX = x + rounds;
        endY = y;
      } else if (y > parenty) {
        degree = Math.atan2(y - parenty, parentx - x) * 180;
        degree = degree / Math.PI;
        startX = (float) (parentx - Math.cos(Math.toRadians(degree)) * parentRounds);
        startY = (float) (parenty + Math.sin(Math.toRadians(degree)) * parentRounds);
        endX = (float) (x + Math.cos(Math.toRadians(degree)) * rounds);
        endY = (float) (y - Math.sin(Math.toRadians(degree)) * rounds);
      } else if (y < parenty) {
        degree = Math.atan2(parenty - y, parentx - x) * 180;
        degree = degree / Math.PI;
        startX = (float) (parentx - Math.cos(Math.toRadians(degree)) * parentRounds);
        startY = (float) (parenty - Math.sin(Math.toRadians(degree)) * parentRounds);
        endX = (float) (x + Math.cos(Math.toRadians(degree)) * rounds);
        endY = (float) (y + Math.sin(Math.toRadians(degree)) * rounds);
      }
    } else {
      // Same column: a vertical segment between the facing edges; when the centres also coincide,
      // nothing is assigned.
      if (x == parentx) {
        if (parenty < y) {
          startX = parentx;
          startY = parenty + parentRounds;
          endX = x;
          endY = y - rounds;
        } else if (parenty > y) {
          startX = parentx;
          startY = parenty - parentRounds;
          endX = x;
          endY = y + rounds;
        }
      }
    }
    canvas.drawLine(startX, startY, endX, endY, paint);
  }

  /**
   * 绘制文本信息
   * @param keyPoint 是否为重点知识点
   * @param isMainPoint 是否为当前选中节点
   */
  private void drawLabel(Canvas canvas, String text, float pointx, float pointy, TextPaint textPaint, float rounds, boolean keyPoint ,boolean isMainPoint) {
    float test_height;
    // The average glyph width estimates how many characters fit on a line. An empty string gives 0
    // / 0, but its zero width never reaches the two-line branch.
    float test_width = textPaint.measureText(text);
    float size_singles = test_width / text.length();

    // Text wider than the circle's diameter is split into two lines.
    boolean isTwoline = test_width > rounds * 2;

    String line1 = "", line2 = "";
    float point1_y = 0, point2_y = 0, point1_x = 0, point2_x = 0;
    if (isTwoline) {
      point1_x = pointx;
      // The two lines sit 0.3 × rounds above and below the centre.
      point1_y = pointy - rounds * 0.3f;
      point2_x = pointx;
      point2_y = pointy + rounds * 0.3f;
      // Characters per line are those that fit in 1.2 × rounds. Example: rounds 20 and ten
      // characters of 8 px give width 80 > 40 and count = 24 / 8 = 3, so line1 is characters 0–2
      // and, since 10 > 6, line2 is characters 3–4 plus an ellipsis.
      int count = (int) (rounds * 1.2 / size_singles);
      line1 = text.substring(0, count);
      if (text.length() > count * 2) {
        // Text needing more than two lines loses the last slot of line2 to the ellipsis. When
        // count is 0, line1 is empty and line2 shows the first character with the ellipsis.
        line2 = count == 0 ? text.substring(0, 1) : text.substring(count, count * 2 - 1);
        line2 += "...";
      } else {
        // Text that fits in two lines puts the whole remainder on line2, which may be longer than
        // count.
        line2 = text.substring(count);
      }
    }
    textPaint.setTextAlign(Paint.Align.CENTER);
    // The background rectangles are filled with a transparent colour, so they paint nothing
    // visible; their centres serve as anchors for the text.
    Paint bgpaint = new Paint();
    bgpaint.setStyle(Paint.Style.FILL);
    bgpaint.setColor(Color.TRANSPARENT);
    if (isTwoline) {
      //双行文本
      Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
      // Baseline offset that centres the glyph box on the anchor: half the top-to-bottom height
      // minus the bottom metric. For example, top −30 and bottom 8 give 38 / 2 − 8 = 11 below the
      // centre.
      test_height = fontMetrics.bottom - fontMetrics.top;
      float test_basey = test_height / 2 - fontMetrics.bottom;
      Float width = rounds * 0.7f;
      Float height = fontMetrics.descent - fontMetrics.ascent;
      RectF firstLineRect = new RectF(point1_x - width.floatValue(), point1_y - height.floatValue(), point1_x + width.floatValue(), point1_y + height.floatValue());
      RectF secondLineRect = new RectF(point2_x - width.floatValue(), point2_y - height.floatValue(), point2_x + width.floatValue(), point2_y + height.floatValue());
      canvas.drawRect(firstLineRect, bgpaint);
      // Label colour: in highlight mode with focus, only the selected node's label gets full
      // colour; without focus, key points do; outside highlight mode, all labels do. The second
      // line repeats the same choice.
      if (keyPointHighLight) {
        if (focusLineShown){
          if (isMainPoint){
            textPaint.setColor(context.getResources().getColor(R.color.color_knowledge_text));
            canvas.drawText(line1, firstLineRect.centerX(), firstLineRect.centerY() + test_basey, textPaint);
          }else {
            textPaint.setColor(context.getResources().getColor(R.color.color_knowledge_text_nohight));
            canvas.drawText(line1, firstLineRect.centerX(), firstLineRect.centerY() + test_basey, textPaint);
          }
        }else {
          if (keyPoint) {
            textPaint.setColor(context.getResources().getColor(R.color.color_knowledge_text));
            canvas.drawText(line1, firstLineRect.centerX(), firstLineRect.centerY() + test_basey, textPaint);
          }else {
            textPaint.setColor(context.getResources().getColor(R.color.color_knowledge_text_nohight));
            canvas.drawText(line1, firstLineRect.centerX(), firstLineRect.centerY() + test_basey, textPaint);
          }
        }
      } else {
        textPaint.setColor(context.getResources().getColor(R.color.color_knowledge_text));
        canvas.drawText(line1, firstLineRect.centerX(), firstLineRect.centerY() + test_basey, textPaint);
      }

      canvas.drawRect(secondLineRect, bgpaint);
      if (keyPointHighLight) {
        if (focusLineShown){
          if (isMainPoint){
            textPaint.setColor(context.getResources().getColor(R.color.color_knowledge_text));
          }else {
            textPaint.setColor(context.getResources().getColor(R.color.color_knowledge_text_nohight));
          }
        }else {
          if (keyPoint) {
            textPaint.setColor(context.getResources().getColor(R.color.color_knowledge_text));
          }else {
            textPaint.setColor(context.getResources().getColor(R.color.color_knowledge_text_nohight));
          }
        }
      }else {
        textPaint.setColor(context.getResources().getColor(R.color.color_knowledge_text));
      }
      canvas.drawText(line2, secondLineRect.centerX(), secondLineRect.centerY() + test_basey, textPaint);
    } else {
      //单行文本
      float halfRounds = rounds / 2;
      Float width = halfRounds;
      Float height = halfRounds;
      // The rectangle is centred on the node, so single-line text is drawn centred at the node's
      // own position.
      RectF rect = new RectF(pointx - width, pointy - height, pointx + width, pointy + height);
      canvas.drawRect(rect, bgpaint);
      Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
      test_height = fontMetrics.bottom - fontMetrics.top;
      float test_basey = test_height / 2 - fontMetrics.bottom;
      if (keyPointHighLight) {
        if (focusLineShown){
          if (isMainPoint){
            textPaint.setColor(context.getResources().getColor(R.color.color_knowledge_text));
          }else {
            textPaint.setColor(context.getResources().getColor(R.color.color_knowledge_text_nohight));
          }
        }else {
          if (keyPoint) {
            textPaint.setColor(context.getResources().getColor(R.color.color_knowledge_text));
          }else {
            textPaint.setColor(context.getResources().getColor(R.color.color_knowledge_text_nohight));
          }
        }
      } else {
        textPaint.setColor(context.getResources().getColor(R.color.color_knowledge_text));
      }
      canvas.drawText(text, rect.centerX(), rect.centerY() + test_basey, textPaint);
    }
  }

  /**
   * Midpoint of the first two pointers; getX(1) needs a second pointer, so this works only for
   * events with at least two.
   */
  private PointF midpoint(MotionEvent event) {
    PointF point = new PointF();
    float midX = (event.getX() + event.getX(1)) / 2;
    float midY = (event.getY() + event.getY(1)) / 2;
    point.x = midX;
    point.y = midY;
    return point;
  }

  /**
   * Distance between the first two pointers, e.g. (0,0) and (30,40) give 50; it needs two
   * pointers.
   */
  private float spacing(MotionEvent event) {
    float firstX = event.getX();
    float firstY = event.getY();
    float secondX = event.getX(1);
    float secondY = event.getY(1);
    return (float) Math.sqrt((firstX - secondX) * (firstX - secondX) + (firstY - secondY) * (firstY - secondY));
  }

  /**
   * Derives scaled radii and text sizes from coordinateScale, each text size being half its
   * dimension resource times the scale. Run it before loadData, computeLayout or refreshNodes,
   * which read the radii through getRadius.
   */
  private void updateSizes(Context context) {
    tier0Radius = baseRadius0 * coordinateScale;
    tier1Radius = baseRadius1 * coordinateScale;
    tier2Radius = baseRadius2 * coordinateScale;
    tier3Radius = baseRadius3 * coordinateScale;
    tier4Radius = baseRadius4 * coordinateScale;
    tier0TextSize = context.getResources().getDimension(R.dimen.margin_base_textview_24) / 2 * coordinateScale;
    tier1TextSize = context.getResources().getDimension(R.dimen.margin_base_textview_18) / 2 * coordinateScale;
    tier2TextSize = context.getResources().getDimension(R.dimen.margin_base_textview_16) / 2 * coordinateScale;
    tier3TextSize = context.getResources().getDimension(R.dimen.margin_base_textview_20) / 2 * coordinateScale;
  }

  /**
   * Besides creating the paints, it stores the context used by every draw helper, sets the icon
   * padding to 2dp, and creates the empty node list and the placeholder selection that drawing
   * needs before data arrives.
   */
  private void initPaints(Context context) {
    this.context = context;
    padding = DisplayUtils.dp2px(context, 2);

    // Placeholder so that the id comparisons in drawNode and drawFocusLine have an object before
    // any selection.
    selectedNode = new KnowledgeMapDataBaseV3();
    nodes = new ArrayList<>();
    stringList = new ArrayList<>();

    nodeTextPaint = new TextPaint();
    nodeTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    nodeTextPaint.setColor(context.getResources().getColor(R.color.color_knowledge_text));
    nodeTextPaint.setAntiAlias(true);
    nodeTextPaint.setTextSize(DisplayUtils.sp2px(context, 2));

    titleTextPaint = new TextPaint();
    titleTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    titleTextPaint.setColor(context.getResources().getColor(R.color.color_knowledge_text));
    titleTextPaint.setAntiAlias(true);
    titleTextPaint.setTextSize(context.getResources().getDimension(R.dimen.margin_base_textview_20));

    nodePaint = new Paint();
    nodePaint.setStyle(Paint.Style.FILL);
    nodePaint.setColor(context.getResources().getColor(R.color.color_levelone_text_color));
    nodePaint.setAntiAlias(true);
    nodePaint.setTextSize(DisplayUtils.sp2px(context, 2));

    countPaint = new Paint();
    countPaint.setStyle(Paint.Style.FILL);
    countPaint.setColor(context.getResources().getColor(R.color.bg_knowledges_ques_count));
    countPaint.setAntiAlias(true);
    countPaint.setTextSize(DisplayUtils.sp2px(context, 2));

    dotPaint = new Paint();
    dotPaint.setStyle(Paint.Style.FILL);
    dotPaint.setColor(context.getResources().getColor(R.color.color_levelone_text_color));
    dotPaint.setAntiAlias(true);
    dotPaint.setTextSize(DisplayUtils.sp2px(context, 2));

    highlightPaint = new Paint();
    highlightPaint.setStyle(Paint.Style.FILL);
    highlightPaint.setColor(context.getResources().getColor(R.color.color_levelone_text_color));
    highlightPaint.setAntiAlias(true);
    highlightPaint.setTextSize(DisplayUtils.sp2px(context, 2));

    nodeStrokePaint = new Paint();
    nodeStrokePaint.setStyle(Paint.Style.STROKE);
    nodeStrokePaint.setColor(context.getResources().getColor(R.color.color_levelone_text_color));
    nodeStrokePaint.setAntiAlias(true);
    nodeStrokePaint.setStrokeWidth(DisplayUtils.sp2px(context, 1));

    linePaint = new Paint();
    linePaint.setStyle(Paint.Style.STROKE);
    linePaint.setColor(context.getResources().getColor(R.color.knowledge_point_default));
    linePaint.setAntiAlias(true);
    linePaint.setStrokeWidth(DisplayUtils.dp2px(getContext(), 1));


    dashedLinePaint = new Paint();
    dashedLinePaint.setStyle(Paint.Style.STROKE);
    dashedLinePaint.setColor(context.getResources().getColor(R.color.knowledge_map_cell));
    // Dash pattern of 15 px on and 5 px off, used for the focus guide line.
    PathEffect effect = new DashPathEffect(new float[]{15, 5}, 0);
    dashedLinePaint.setPathEffect(effect);
    dashedLinePaint.setAntiAlias(true);
    dashedLinePaint.setStrokeWidth(DisplayUtils.dp2px(getContext(), 1));

    outlinePaint = new Paint();
    outlinePaint.setStyle(Paint.Style.STROKE);
    outlinePaint.setColor(context.getResources().getColor(R.color.knowledge_map_cell1));
    outlinePaint.setAntiAlias(true);
    outlinePaint.setStrokeWidth(DisplayUtils.dp2px(getContext(), 1));

    labelTextPaint = new TextPaint();
    labelTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    labelTextPaint.setAntiAlias(true);

    arcPaint = new Paint();
    arcPaint.setAntiAlias(true);
    arcPaint.setStyle(Paint.Style.STROKE);
    arcPaint.setStrokeWidth(DisplayUtils.dp2px(context, 12));

    ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    ringPaint.setStrokeWidth(2f);
    ringPaint.setStyle(Paint.Style.STROKE);
    ringPaint.setColor(getResources().getColor(R.color.knowledge_point_optimize1));

    dotFillPaint = new Paint();
    dotFillPaint.setAntiAlias(true);
    dotFillPaint.setStyle(Paint.Style.FILL);
    dotFillPaint.setColor(getResources().getColor(R.color.knowledge_point_optimize1));

    fillPaint = new Paint();
    fillPaint.setStyle(Paint.Style.FILL);
    fillPaint.setColor(getResources().getColor(R.color.knowledge_map_optimize));

    dashedRingPaint = new Paint();
    dashedRingPaint.setStrokeWidth(4);
    dashedRingPaint.setStyle(Paint.Style.STROKE);
    effect = new DashPathEffect(new float[]{5, 5, 5, 5}, 4);
    dashedRingPaint.setPathEffect(effect);
    dashedRingPaint.setColor(getResources().getColor(R.color.knowledge_point_optimize2));

    centerPaint = new Paint();
    centerPaint.setAntiAlias(true);
    centerPaint.setStyle(Paint.Style.FILL);
    centerPaint.setColor(getResources().getColor(R.color.knowledge_point_optimize2));

    hintTextPaint = new TextPaint();
    hintTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    hintTextPaint.setColor(getResources().getColor(R.color.color_knowledge_text));
    hintTextPaint.setAntiAlias(true);
    hintTextPaint.setTextSize(DisplayUtils.sp2px(context, 10));
  }




  /**
   * Turns finger movement into the pending pan offset, with a dead zone of 6% of the screen size
   * on each axis. On a 1080 px wide screen, a 50 px move counts as 0; since onTouchEvent then
   * keeps lastTouchX, the move keeps adding up until it passes 64.8 px and is applied at once.
   */
  private void computeMoveDelta(float eventX, float eventY, float lastX, float lastY) {
    moveDeltaX = (eventX - lastX);
    moveDeltaY = (eventY - lastY);
    if (Math.abs(moveDeltaX) < screenWidth * 0.06) {
      moveDeltaX = 0;
    }
    if (Math.abs(moveDeltaY) < screenHeight * 0.06) {
      moveDeltaY = 0;
    }
    // 内容移出边界时停止拖动
    if (moveDeltaX > 0.00001 && drawMinX > screenWidth * 0.8 ||
      moveDeltaX < -0.00001 && drawMaxX < screenWidth * 0.2) {
      // Rightward drags stop once the leftmost centre is beyond 80% of the screen width, and
      // leftward drags once the rightmost centre is left of 20%; the bounds come from the previous
      // draw.
      offsetX = 0;
    } else {
      offsetX = moveDeltaX;
    }

    if (moveDeltaY > 0.00001 && drawMinY > screenHeight * 0.6 ||
      moveDeltaY < -0.00001 && drawMaxY < screenHeight * 0.2) {
      // Vertically, downward drags stop when the top centre is below 60% of the screen height, and
      // upward drags when the bottom centre is above 20%.
      offsetY = 0;
    } else {
      offsetY = moveDeltaY;
    }
  }

  /**
   * 绘制选中节点到视图底部的引导虚线
   */
  public void drawFocusLine(Canvas canvas) {
    float drawWidth = 0;
    drawWidth = DisplayUtils.dp2px(context, 80);
    float drawWidth1 = DisplayUtils.dp2px(context, 250);
    float cx = 0;
    float cy = 0;
    float rounds = 0;
    // Uses the last node whose id matches the selection; with no match, the coordinates stay zero
    // and the line starts at the origin.
    for (KnowledgeMapDataBaseV3 knode : nodes) {
      if (knode.getNodeId().equals(selectedNode.getNodeId())) {
        cx = knode.getPointx();
        cy = knode.getPointy();
        rounds = knode.getRounds();
      }
    }
    // A 40dp dashed segment runs right from the node's edge, then a dashed line goes to the
    // screen's horizontal centre at 180dp above the view's bottom edge.
    float px = cx + rounds;
    float endx = px + DisplayUtils.dp2px(context, 40);
    canvas.drawLine(px, cy, endx, cy, dashedLinePaint);
    canvas.drawLine(endx, cy, com.blankj.utilcode.util.ScreenUtils.getScreenWidth() / 2, getBottom() - DisplayUtils.dp2px(context, 180), dashedLinePaint);


  }

  /**
   * Radius for a tier at the current scale. Tiers 0 and 1 each have one size; tier 2 uses
   * tier2Radius when isLevel is true and tier4Radius otherwise; tier 3 and any other value get
   * tier3Radius. Callers pass hasChild for a node and true for a parent.
   */
  public float getRadius(int tier, boolean isLevel) {
    float radius = tier3Radius;
    switch (tier) {
      case 0:
        radius = tier0Radius;
        break;
      case 1:
        radius = tier1Radius;
        break;
      case 2:
        if (isLevel) {
          radius = tier2Radius;
        } else {
          radius = tier4Radius;
        }
        break;
      case 3:
        radius = tier3Radius;
    }
    return radius;
  }

  /**
   * Converts freshly loaded coordinates to view coordinates and records the content bounds. The
   * conversion multiplies the current values, so running it twice on the same objects would scale
   * them twice. Example: at scale 0.8, a tier 1 node stored at x 500 gets radius 36 and x = 500 ×
   * 0.8 + 36 = 436.
   */
  public void computeLayout() {
    contentMaxX = contentMinX = 0.0f;
    contentMaxY = contentMinY = 0.0f;
    for (KnowledgeMapDataBaseV3 knode : nodes) {
      float radius = getRadius(knode.getTier(), knode.getHasChild());
      knode.setPointx(knode.getPointx() * coordinateScale + radius);
      knode.setPointy(knode.getPointy() * coordinateScale + radius);
      knode.setRounds(radius);

      if (knode.getTier() > 0) {
        // The parent's radius comes from the tier above, taken as a node with children.
        radius = getRadius(knode.getTier() - 1, true);
        knode.setParentx(knode.getParentx() * coordinateScale + radius);
        knode.setParenty(knode.getParenty() * coordinateScale + radius);
        knode.setParentRounds(radius);
      }

      if (contentMinX > -0.00001 && contentMinX < 0.00001 && contentMaxX > -0.00001 && contentMaxX < 0.00001 && contentMinY > -0.00001 && contentMinY < 0.00001 && contentMaxY > -0.00001 && contentMaxY < 0.00001) {
        contentMinX = contentMaxX = knode.getPointx();
        contentMinY = contentMaxY = knode.getPointy();
      }
      if (knode.getPointx() < contentMinX) {
        contentMinX = knode.getPointx();
      }
      if (knode.getPointx() > contentMaxX) {
        contentMaxX = knode.getPointx();
      }
      if (knode.getPointy() < contentMinY) {
        contentMinY = knode.getPointy();
      }
      if (knode.getPointy() > contentMaxY) {
        contentMaxY = knode.getPointy();
      }
    }
    // The content size spans the outermost centres plus one tier-3 diameter.
    contentWidth = (int) (Math.abs(contentMaxX - contentMinX) + tier3Radius * 2);
    contentHeight = (int) (Math.abs(contentMaxY - contentMinY) + tier3Radius * 2);
  }

  /**
   * 加载数据库数据
   */
  public void loadData() {
    nodes.clear();
    // Reloads raw rows and converts them at the current scale, without recording bounds. Reloading
    // keeps the scale from compounding on coordinates that are already converted, and updateSizes
    // has to run first so the radii match.
    nodes = DataSupport.where("vipId = ? and subject = ? and grade = ? and semester = ? and school = ? and knowledgeVersion = ?", vipId, subject, grade, semester, school, "" + knowledgeVersion).order("orderIndex").find(KnowledgeMapDataBaseV3.class);
    for (KnowledgeMapDataBaseV3 knode : nodes) {
      float radius = getRadius(knode.getTier(), knode.getHasChild());
      knode.setPointx(knode.getPointx() * coordinateScale + radius);
      knode.setPointy(knode.getPointy() * coordinateScale + radius);
      knode.setRounds(radius);

      if (knode.getTier() > 0) {
        radius = getRadius(knode.getTier() - 1, true);
        knode.setParentx(knode.getParentx() * coordinateScale + radius);
        knode.setParenty(knode.getParenty() * coordinateScale + radius);
        knode.setParentRounds(radius);
      }

    }

  }


  /**
   * Shifts every node so the selected one lands at (80dp, 250dp) and turns on focus mode, which
   * onDraw also turns into highlight mode. Example: a selection at (500, 600) and a target of
   * (160, 500) px give a shift of (−340, −100). With no matching id, the shift moves the origin to
   * the target.
   */
  public void focusOnNode(KnowledgeMapDataBaseV3 node) {

    selectedNode = node;

    Logger.i(TAG, "sendTouchAndMoveEvent mSelectPatla=" + selectedNode);

    float dstPointX = DisplayUtils.dp2px(context, 80);
    float dstPointY = DisplayUtils.dp2px(context, 250);
    float selectDataPointX = 0;
    float selectDataPointY = 0;

    for (KnowledgeMapDataBaseV3 knode : nodes) {
      if (knode.getNodeId().equals(selectedNode.getNodeId())) {
        selectDataPointX = knode.getPointx();
        selectDataPointY = knode.getPointy();
      }
    }
    float diffX = dstPointX - selectDataPointX;
    float diffY = dstPointY - selectDataPointY;
    Logger.i(TAG, "sendTouchAndMoveEvent selectDataPointX/selectDataPointY:" + selectDataPointX + "/" + selectDataPointY);
    Logger.i(TAG, "sendTouchAndMoveEvent dstPointX/dstPointY:" + dstPointX + "/" + dstPointY);
    Logger.i(TAG, "sendTouchAndMoveEvent diffX/diffY:" + diffX + "/" + diffY);
    // Parent coordinates move too, so the connectors stay attached.
    for (KnowledgeMapDataBaseV3 knode : nodes) {
      knode.setParentx(knode.getParentx() + diffX);
      knode.setParenty(knode.getParenty() + diffY);
      knode.setPointx(knode.getPointx() + diffX);
      knode.setPointy(knode.getPointy() + diffY);
    }
    focusLineShown = true;
    invalidate();

  }


  /**
   * Stores the filter, filling an empty vipId from UserPrefs and an empty school or grade from the
   * child info when it exists, then loads raw rows. The coordinates stay unconverted until the
   * next onSizeChanged or pinch reload.
   */
  public void setQueryParams(String vipId, String subject, String grade, String semester, String school, int knowledgeVersion) {
    this.vipId = vipId;
    this.subject = subject;
    this.grade = grade;
    this.semester = semester;
    this.school = school;
    this.knowledgeVersion = knowledgeVersion;
    if (TextUtils.isEmpty(vipId))
      this.vipId = UserPrefs.getVipId();

    if (SSApplication.getChildInfo() != null) {
      if (TextUtils.isEmpty(this.school)) {
        this.school = SSApplication.getChildInfo().getSchool();
      }
      if (TextUtils.isEmpty(this.grade)) {
        this.grade = SSApplication.getChildInfo().getGrade();
      }
    }

    nodes.clear();
    // knowledgeVersion is matched as its decimal string.
    nodes = DataSupport.where("vipId = ? and subject = ? and grade = ? and semester = ? and school = ? and knowledgeVersion = ?", this.vipId, this.subject, this.grade, this.semester, this.school, "" + this.knowledgeVersion).order("orderIndex").find(KnowledgeMapDataBaseV3.class);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    canvas.save();
    canvas.restore();
    // Focus mode implies highlight mode, and keyPointHighLight is not switched back when focus
    // ends.
    if (focusLineShown) {
      keyPointHighLight = focusLineShown;
    }
    Logger.print("onDraw","mCoordinateScale:"+coordinateScale);
    // Nodes are drawn first, then the guide line on top of them.
    drawNodes(canvas);
    if (focusLineShown) {
      drawFocusLine(canvas);
    }
    // notVipView is dereferenced here, so setNotVipView has to come first; haveService decides
    // whether it is hidden. setHaveService requests no redraw and takes effect at this point.
    if (haveService){
      notVipView.setVisibility(GONE);
    }else {
      notVipView.setVisibility(VISIBLE);
    }
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    viewWidth = getWidth();
    viewHeight = getHeight();
    viewCenterX = viewWidth / 2;
    viewCenterY = viewHeight / 2;

    // On a later size change, the rows are reloaded so that computeLayout starts from the stored
    // values again; on the first layout (oldw 0), the rows from setQueryParams are still raw.
    if (oldw > 0 && !nodes.isEmpty()) {
      nodes = DataSupport.where("vipId = ? and subject = ? and grade = ? and semester = ? and school = ? and knowledgeVersion = ?", vipId, subject, grade, semester, school, "" + knowledgeVersion).order("orderIndex").find(KnowledgeMapDataBaseV3.class);
    }
    // Without data, nothing is scaled or centred.
    if (nodes.size() <= 0) {
      return;
    }
    // The first row's root tier name selects the reference size; any other name keeps the previous
    // scale and minScale. Example: a 1016 px wide view with the chemistry root gets 1016 / 1016 ×
    // 1.15 = 1.15.
    String root = nodes.get(0).getRootTierName();
    if (root.equals(context.getString(R.string.subject_chemical))) {
      coordinateScale = viewWidth / designWidthE * fitPaddingFactor;
      minScale = viewWidth / designWidthE * fitPaddingFactor;
      fixedScanWidth = designWidthE * coordinateScale;
      fixedScanHeight = designHeight * coordinateScale;
    } else if (root.equals(context.getString(R.string.subject_biology))) {
      coordinateScale = viewWidth / designWidthA * fitPaddingFactor;
      minScale = viewWidth / designWidthA * fitPaddingFactor;
      fixedScanWidth = designWidthA * coordinateScale;
      fixedScanHeight = designWidthB * coordinateScale;
    } else if (root.equals(context.getString(R.string.subject_chinese))) {
      coordinateScale = viewWidth / designWidthC * fitPaddingFactor;
      minScale = viewWidth / designWidthC * fitPaddingFactor;
      fixedScanWidth = designWidthC * coordinateScale;
      fixedScanHeight = designWidthD * coordinateScale;
    }


    // The radii must match the new scale before computeLayout reads them.
    updateSizes(context);
    //计算节点（绘制）坐标
    computeLayout();

    //将根节点移到视图中心
    offsetX = viewCenterX - nodes.get(0).getPointx();
    // The centring offset is applied by the next drawNodes call, which the invalidate triggers.
    offsetY = viewCenterY - nodes.get(0).getPointy();
    invalidate();

  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // One finger while panning is allowed drives tap and pan. Two or more fingers, or any event
    // after a pinch has started, go to the zoom branch. Every event is consumed.
    int pointCount = event.getPointerCount();
    if (pointCount == 1 && canDrag) {
      midPoint = null;
      switch (event.getAction()) {
        // Records the tap point and requests a draw, during which drawNode hit-tests it.
        case MotionEvent.ACTION_DOWN:
          lastTouchX = event.getX();
          lastTouchY = event.getY();
          downX = event.getX();
          downY = event.getY();
          touchDown = true;
          invalidate();
          break;
        case MotionEvent.ACTION_MOVE:
          computeMoveDelta(event.getX(), event.getY(), lastTouchX,
            lastTouchY);
          // The reference point advances only on an axis that left the dead zone, so movement
          // below the threshold adds up.
          if (moveDeltaX < -0.00001 || moveDeltaX > 0.00001) {
            lastTouchX = event.getX();
          }
          if (moveDeltaY < -0.00001 || moveDeltaY > 0.00001) {
            lastTouchY = event.getY();
          }
          // Only a non-zero offset triggers a redraw, and clearing touchDown keeps a pan from
          // being taken as a tap.
          if (offsetX < -0.00001 || offsetX > 0.00001
            || offsetY < -0.00001 || offsetY > 0.00001) {
            invalidate();
            touchDown = false;
          }

          break;
      }
    } else if (pointCount >= 2 || !canDrag) {
      // No node can be selected while more than one finger is involved.
      touchDown = false;
      switch (event.getAction() & (MotionEvent.ACTION_MASK)) {
        // Only lifting the last finger re-enables panning.
        case MotionEvent.ACTION_UP:
          canDrag = true;
          break;
        case MotionEvent.ACTION_POINTER_DOWN:
          canDrag = false;
          if (pointCount >= 2) {
            // Starting distance between the fingers for the incremental scale ratio.
            startSpan = spacing(event);
            midPoint = midpoint(event);
            lastTouchX = midPoint.x;
            lastTouchY = midPoint.y;
          }
          break;
        case MotionEvent.ACTION_MOVE:
          canDrag = false;
          if (pointCount >= 2) {
            currentSpan = spacing(event);
            // The scale is multiplied by the span ratio since the previous move, e.g. 1.2 with the
            // span going from 200 to 220 px becomes 1.32, then clamped to minScale..3. At a clamp,
            // spanDelta is 0 and nothing is rebuilt.
            coordinateScale = coordinateScale * (currentSpan / startSpan);
            if (coordinateScale > minScale && coordinateScale < 3) {
              spanDelta = Math.abs(currentSpan - startSpan);
            } else if (coordinateScale < minScale) {
              coordinateScale = minScale;
              spanDelta = 0;
            } else if (coordinateScale >= 3) {
              coordinateScale = 3;
              spanDelta = 0;
            }
            // Updating the reference on every move makes the ratio incremental rather than
            // relative to the first touch.
            startSpan = currentSpan;
            if (spanDelta < -0.00001 || spanDelta > 0.00001) {
              midPoint = midpoint(event);
              // Rebuilds at the new scale: resizes the radii, reloads and converts the raw rows,
              // then recentres the first node, so the zoom pivots on the view centre rather than
              // on the fingers.
              updateSizes(context);
              loadData();
              float tranx = midPoint.x;
              float trancy = midPoint.y;
              if (!nodes.isEmpty()) {
                offsetX = viewCenterX - nodes.get(0).getPointx();
                offsetY = viewCenterY - nodes.get(0).getPointy();
              }
              lastScale = coordinateScale;
              invalidate();
            }
          }
          break;
      }
    }
    return true;
  }

  /**
   * Sets the scale to the maximum of 3 and rewrites positions and radii of the in-memory nodes
   * from freshly loaded rows, matched by index, keeping their other fields. When the row count
   * differs, nothing is rewritten, although the scale and sizes have already changed. It neither
   * recentres nor redraws.
   */
  public void refreshNodes() {
    coordinateScale = 3;
    updateSizes(context);
    List<KnowledgeMapDataBaseV3> storedNodes = new ArrayList<>();
    storedNodes = DataSupport.where("vipId = ? and subject = ? and grade = ? and semester = ? and school = ? and knowledgeVersion = ?", vipId, subject, grade, semester, school, "" + knowledgeVersion).order("orderIndex").find(KnowledgeMapDataBaseV3.class);
    if (storedNodes.size() == nodes.size()) {
      for (int i = 0; i < nodes.size(); i++) {
        float radius = getRadius(storedNodes.get(i).getTier(), storedNodes.get(i).getHasChild());
        nodes.get(i).setPointx(storedNodes.get(i).getPointx() * coordinateScale + radius);
        nodes.get(i).setPointy(storedNodes.get(i).getPointy() * coordinateScale + radius);
        nodes.get(i).setRounds(radius);

        if (storedNodes.get(i).getTier() > 0) {
          radius = getRadius(storedNodes.get(i).getTier() - 1, true);
          nodes.get(i).setParentx(storedNodes.get(i).getParentx() * coordinateScale + radius);
          nodes.get(i).setParenty(storedNodes.get(i).getParenty() * coordinateScale + radius);
          nodes.get(i).setParentRounds(radius);
        }

      }
    }
  }

  public boolean getKeyPointHighLight() {
    return keyPointHighLight;
  }

  /**
   * Redraws at once, but while focus mode is on, onDraw turns highlighting back on at every draw.
   */
  public void setKeyPointHighLight(boolean keyPointHighLight) {
    this.keyPointHighLight = keyPointHighLight;
    invalidate();
  }

  /**
   * Turning focus off also drops a pending tap, so the next draw does not select from an old
   * touch.
   */
  public void setFocusLineShown(boolean focusLineShown) {
    this.focusLineShown = focusLineShown;
    if (!focusLineShown){
      touchDown = false;
    }
    invalidate();
  }
  /**
   * Scaled reference width once a subject has set one, otherwise the view width.
   */
  public float getScanWidh() {

    return fixedScanWidth==0 ? viewWidth : fixedScanWidth;
  }

  /**
   * Same fallback for the height, using the scaled reference height.
   */
  public float getSchnHight() {

    return fixedScanHeight>0 ? fixedScanHeight : viewHeight;
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
  }

  public KnowLedgeMap3(Context context, AttributeSet attrs) {
    this(context,attrs,0);
  }

  public KnowLedgeMap3(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    // Real display size including system bars, stored in the static fields that set the pan
    // limits.
    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    DisplayMetrics metrics = new DisplayMetrics();
    windowManager.getDefaultDisplay().getRealMetrics(metrics);
    screenWidth = metrics.widthPixels;
    screenHeight = metrics.heightPixels;

    // Paints, the placeholder selection and the empty list exist before any data load or size
    // callback.
    initPaints(context);
  }

  public void setHaveService(boolean haveService){
    this.haveService = haveService;
  }

  public void setNotVipView(View notVipView){
    this.notVipView = notVipView;
  }

  /**
   * Needed before the first tap on a node with positive status, because drawNode calls the
   * listener directly.
   */
  public void setOnSelectListener(OnSelectListener listener){
    this.selectListener = listener;
  }
}
