/*
 * Animates a knowledge map read through LitePal. The first onSizeChanged that finds nodes loaded
 * picks a base map size from the first node's name and scales the nodes' dp coordinates to pixels,
 * then starts the handler. Message 1230 moves currentIndex one node at a time, waiting 2 s on
 * nodes that have a status and 70 ms on others. It records the latest node name for each tier and
 * scrolls the parent view to center the new focus. Each onDraw walks the nodes up to currentIndex
 * and draws those on the active branch. For the current node it may show the detail mask, a glow,
 * a status arc that message 1231 rotates and a dashed path. At the end of the list it calls the
 * SkipListener, or else scrolls toward node 1.
 */
package com.bralavio.fullparent.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import app.model.BaseEvent;
import org.greenrobot.eventbus.EventBus;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Parent.Data.KnowledgeMapDataBaseV3;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.DataConvertUtil;
import com.bralavio.fullparent.Utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

//知识图谱（绘图布局v2）

public class KnowLedgeMap2 extends View {
  private String TAG = "KnowLedgeMap2";
  /**
   * Replaced by loadNodes. layoutNodes later overwrites each node's point, parent and radius
   * fields in place, so the same objects hold pixel coordinates from then on.
   */
  private List<KnowledgeMapDataBaseV3> nodes; // 知识点集合
  private TextPaint textPaint; // 文字笔刷
  private Paint paint; // 节点笔刷
  private Paint arrowPaint; // 箭头
  private Paint statusArcPaint; // 进度
  private TextPaint maskPaint; // 遮罩层
  private Paint framePaint; // 线框
  private Paint crossPaint; // 叉号
  private Paint dashedLinePaint; // 虚线
  private Paint lineDotPaint; // 虚线图
  private Paint explainPaint; // 讲解
  private TextPaint explainTextPaint; // 讲解文字
  private Paint edgePaint; // 边笔刷
  private Paint edgeDotPaint; // 边的小球
  private Path path; // 画路径
  private Context context;
  /**
   * Names of the latest node of each tier reached by message 1230. A new name clears the names of
   * all deeper tiers, and drawNodes matches node and parent names against them to choose which
   * edges to draw.
   */
  private String tier0Name = "";
  private String tier1Name = "";
  private String tier2Name = "";
  private String tier3Name = "";
  private Paint glowPaint; // 点亮后背景
  /**
   * Drives the parent view's scroll; computeScroll copies its position to getParent() on each
   * frame.
   */
  private Scroller scroller; // 自动移动
  /**
   * Carries message 1230 (step to the next node) and message 1231 (advance the status arc angle);
   * created in init.
   */
  private Handler handler; // 消息处理
  /**
   * Half the view size, set in onSizeChanged; scrollToNode subtracts it so a focus point ends up
   * in the middle of the view.
   */
  private int centerX, centerY; // 中心点坐标
  private int viewWidth = 0, viewHeight = 0; // 坐标系宽高
  private TextView skipTextView;
  public void setSkipTextView(TextView tv) {
    skipTextView = tv;
  }
  /**
   * Index the animation has reached; drawNodes considers nodes 0 to currentIndex. It stays 0 until
   * the first 1230 message, and while it is 0, onDraw only scrolls.
   */
  private int currentIndex; // 标记当前节点的索引值
  /**
   * Map point currently centered by the scroll; scrollToNode treats 0 as unset and replaces it
   * with the view center.
   */
  private float lastFocusX, lastFocusY;
  /**
   * Added to every considered node's coordinates in drawNodes; the sums are written back into the
   * nodes, so a nonzero offset adds up on every redraw.
   */
  private float offsetX, offsetY; // 偏移X，Y
  /**
   * Pixel radii per tier, set by updateSizes and clamped by setScale; tier4Radius is used for
   * tier-2 nodes that have no children.
   */
  private float tier0Radius, tier1Radius, tier2Radius, tier3Radius,
      tier4Radius; // 不同层级半径
  private float tier2TextSize, tier0TextSize, tier1TextSize, tier3TextSize;// 不同等级文字字号
  private LinearLayout pointLayout, pointContainer;
  private TextView pointTitleView;

  /**
   * The layout must contain views with ids point_title and point_container, because both are
   * looked up here at once.
   */
  public void setPointLayout(LinearLayout layout) {
    pointLayout = layout;
    pointTitleView = (TextView) pointLayout.findViewById(R.id.point_title);
    pointContainer = (LinearLayout) pointLayout
        .findViewById(R.id.point_container);
  }

  private View maskView;
  private View notVipView;

  /**
   * Read in drawNode: when false, the mask view is hidden and notVipView is shown instead of the
   * detail panel.
   */
  public void setHaveService(boolean haveService) {
    this.haveService = haveService;
  }

  private boolean haveService;

  /**
   * drawNode uses both maskView and notVipView without null checks, so both must be set before the
   * animation moves past node 0.
   */
  public void setMaskView(View view) {
    this.maskView = view;
  }

  public void setNotVipView(View view) {
    this.notVipView = view;
  }

  /**
   * Fills the detail panel inside maskView with the node's status, question counts, first study
   * time, name and kd list. Returns at once when no mask view has been set.
   */
  private void updateInfo(KnowledgeMapDataBaseV3 loadResult) {
    if (null == maskView)
      return;
    // 基本时间
    TextView tv_time, tv_status, tv_kd, tv_name, tv_point;

    KnowledgeChartView knowLedgeChartView;

    tv_time = (TextView) maskView.findViewById(org.litepal.R.id.time);
    tv_status = (TextView) maskView.findViewById(R.id.status);
    tv_name = (TextView) maskView.findViewById(R.id.name);
    tv_kd = (TextView) maskView.findViewById(R.id.kd);
    tv_point = (TextView) maskView.findViewById(R.id.point);
    knowLedgeChartView = (KnowledgeChartView)maskView.findViewById(R.id.kbv_KnowledgeDetailNew);
    // Status 1 and status 2 each get their own text and color; status 3 and any other value share
    // the study_right text and the status_other color.
    int status = loadResult.getStatus();
    switch (status) {
      case 1:
        tv_status.setText(context.getString(R.string.study_watch_finish));
        tv_status.setTextColor(getResources().getColor(R.color.green));
        break;
      case 2:
        tv_status.setText(context.getString(R.string.study_finish));
        tv_status.setTextColor(getResources().getColor(R.color.hole_point));
        break;
      case 3:
        tv_status.setText(context.getString(R.string.study_right));
        tv_status.setTextColor(getResources().getColor(R.color.status_other));
        break;
      default:
        tv_status.setText(context.getString(R.string.study_right));
        tv_status.setTextColor(getResources().getColor(R.color.status_other));
        break;
    }
    // Chart progress is the node's wrong question count against its total question count.
    knowLedgeChartView.setProgress(loadResult.getWrongQuestionCount(),loadResult.getAllQuestionCount());

    // A null first time leaves only the study_time prefix.
    tv_time.setText(context.getString(R.string.study_time)
        + (loadResult.getFirstTime() != null ? loadResult.getFirstTime(): ""));
    tv_name.setText(loadResult.getNodeName());
    String kdList = loadResult.getKdListString();
    kdList = kdList.equals("") ? "" : kdList;
    tv_kd.setText(kdList);
    // The study_title_count format receives the node's total question count.
    tv_point.setText(String.format(
        context.getString(R.string.study_title_count),
        loadResult.getAllQuestionCount()));
  }

  private float scaledWidth = 0f, scaledHeight = 0f; // 等比后宽、高

  public KnowLedgeMap2(Context context) {
    this(context, null);
  }

  public KnowLedgeMap2(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * Nodes start empty, so nothing is drawn until the list is filled and a size change lays it out.
   */
  public KnowLedgeMap2(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    path = new Path();
    // init must run first: it sets this.context, which initPaints reads for edgeDotPaint.
    init(context);
    initPaints(context);
  }

  /**
   * Reference map sizes for the three subjects, still in dp when onSizeChanged divides the view
   * width by one of them. updateSizes then overwrites them with converted values.
   */
  private float baseWidthA = 1783.5f, baseHeightA = 1606.5f; // 基准数据
  private float baseWidthB = 1416f, baseHeightB = 1900f; // 基准数据
  private float baseWidthC = 1016f, baseHeightC = 983.5f; // 基准数据
  /**
   * Overwrites the base sizes with their converted values and derives radii and text sizes from
   * scale. It must run once per view, which the laidOut guard in onSizeChanged ensures. Example:
   * if dp2px turns 62.5 dp into 187.5 px and scale is 0.85, tier0Radius is about 159.4 px.
   */
  private void updateSizes(Context context) {
    baseWidthA = DisplayUtils.dp2px(context, baseWidthA);
    baseHeightA = DisplayUtils.dp2px(context, baseHeightA);
    baseWidthB = DisplayUtils.dp2px(context, baseWidthB);
    baseHeightB = DisplayUtils.dp2px(context, baseHeightB);
    baseWidthC = DisplayUtils.dp2px(context, baseWidthC);
    baseHeightC = DisplayUtils.dp2px(context, baseHeightC);
    tier0Radius = DisplayUtils.dp2px(context, 62.5f) * scale;
    tier1Radius = DisplayUtils.dp2px(context, 45f) * scale;
    tier2Radius = DisplayUtils.dp2px(context, 37.5f) * scale;
    tier3Radius = DisplayUtils.dp2px(context, 21.5f) * scale;
    tier4Radius = DisplayUtils.dp2px(context, 22.5f) * scale;
    tier0TextSize = context.getResources().getDimension(R.dimen.text_size_levelA) * scale;
    tier1TextSize = context.getResources().getDimension(R.dimen.text_size_levelB) * scale;
    tier2TextSize = context.getResources().getDimension(R.dimen.text_size_levelC) * scale;
    tier3TextSize = context.getResources().getDimension(R.dimen.text_size_levelD) * scale;
  }

  /**
   * Set in onSizeChanged from the view width and the matched base width; it stays 1 when the first
   * node's name matches none of the three subject titles.
   */
  private float scale = 1f;// 屏幕缩放因子
  private final boolean enabled = false; // 允许画线
  /**
   * Multiplied into scale, so the map is laid out at 80% of the scale that would make the base
   * width exactly fill the view.
   */
  private float scaleFactor = 0.8f; // 节点坐标缩放因子
  /**
   * The text sizes set here are only starting values; drawNode sets textPaint's size per tier
   * before each label.
   */
  private void initPaints(Context context) {
    textPaint = new TextPaint(); // 文字笔刷
    textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    textPaint.setColor(context.getResources().getColor(R.color.text_black));
    textPaint.setAntiAlias(true);
    textPaint.setTextSize(DisplayUtils.sp2px(context, 2));

    glowPaint = new Paint();
    glowPaint.setStyle(Paint.Style.FILL);
    glowPaint.setColor(context.getResources().getColor(R.color.point_text_gray));
    glowPaint.setAntiAlias(true);
    glowPaint.setTextSize(DisplayUtils.sp2px(context, 2));

    paint = new Paint();
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(context.getResources().getColor(R.color.point_text_gray));
    paint.setAntiAlias(true);
    paint.setTextSize(DisplayUtils.sp2px(context, 2));

    arrowPaint = new Paint();
    arrowPaint.setStyle(Paint.Style.FILL);
    arrowPaint.setColor(context.getResources().getColor(R.color.point_text_gray));
    arrowPaint.setAntiAlias(true);
    arrowPaint.setTextSize(DisplayUtils.sp2px(context, 2));

    statusArcPaint = new Paint();
    statusArcPaint.setStyle(Paint.Style.STROKE);
    statusArcPaint.setColor(context.getResources().getColor(R.color.point_text_gray));
    statusArcPaint.setAntiAlias(true);
    statusArcPaint.setStrokeWidth(DisplayUtils.sp2px(context, 1));

    edgePaint = new Paint();
    edgePaint.setStyle(Paint.Style.STROKE);
    edgePaint.setColor(context.getResources().getColor(R.color.green_point));
    edgePaint.setAntiAlias(true);
    edgePaint.setStrokeWidth(DisplayUtils.dp2px(getContext(), 1));

    edgeDotPaint = new Paint();
    edgeDotPaint.setAntiAlias(true);
    edgeDotPaint.setStyle(Paint.Style.STROKE);
    edgeDotPaint.setStrokeWidth(DisplayUtils.dp2px(this.context, 12));

    crossPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    crossPaint.setStrokeWidth(2);
    crossPaint.setStyle(Paint.Style.STROKE);
    crossPaint.setColor(getResources().getColor(R.color.green));

    framePaint = new Paint();
    framePaint.setAntiAlias(true);
    framePaint.setStyle(Paint.Style.FILL);
    framePaint.setColor(getResources().getColor(R.color.green));

    maskPaint = new TextPaint();
    maskPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    maskPaint.setAntiAlias(true);
    explainPaint = new Paint();
    explainPaint.setStyle(Paint.Style.FILL);
    explainPaint.setColor(getResources().getColor(R.color.white));

    dashedLinePaint = new Paint();
    dashedLinePaint.setStrokeWidth(4);
    // 设置虚线
    dashedLinePaint.setStyle(Paint.Style.STROKE);
    // 设置绘制的颜色
    DashPathEffect effects = new DashPathEffect(new float[] { 5, 5, 5, 5 }, 4);
    dashedLinePaint.setPathEffect(effects);
    dashedLinePaint.setColor(getResources().getColor(R.color.line_gray));

    lineDotPaint = new Paint();
    lineDotPaint.setAntiAlias(true);
    lineDotPaint.setStyle(Paint.Style.FILL);
    lineDotPaint.setColor(getResources().getColor(R.color.line_gray));

    explainTextPaint = new TextPaint();
    explainTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    explainTextPaint.setColor(context.getResources().getColor(R.color.text_black));
    explainTextPaint.setAntiAlias(true);
    explainTextPaint.setTextSize(DisplayUtils.sp2px(context, 10));
  }

  int lastTier = 0;

  private List<String> parentNameList;

  /**
   * For each node from 0 to currentIndex, draws the edge and, through drawEdge, the node. A node
   * qualifies if it is tier 0, the current tier-1 node, or a tier-2 child of the current tier-1
   * node under the study_title root. The current tier-2 node also qualifies, as does a tier-3
   * child of it whose nearest tier-2 ancestor belongs to the current tier-1 node. Nodes whose
   * parent lies at (0, 0) are skipped.
   */
  private void drawNodes(Canvas canvas) {
    // 绘制已经完成绘制的点和线
    KnowledgeMapDataBaseV3 currentNode = nodes.get(currentIndex); // 标记当前画点
    int currentTier = currentNode.getTier();
    String currentParentName = currentNode.getParentName();
    // 记录最近一个二阶节点是否属于当前一阶节点，供其后的三阶节点使用
    boolean isContained = false;
    for (int i = 0; i <= currentIndex; i++) {
      // 整个画布移动
      KnowledgeMapDataBaseV3 node = nodes.get(i);
      node.setPointx(node.getPointx() + offsetX);
      node.setPointy(node.getPointy() + offsetY);
      node.setParentx(node.getParentx() + offsetX);
      node.setParenty(node.getParenty() + offsetY);

      int tier = node.getTier();
      String nodeName = node.getNodeName();
      String parentName = node.getParentName();
      String rootTierName = node.getRootTierName();
      // isContained changes only at tier-2 nodes, so each tier-3 node uses the value left by the
      // nearest tier-2 node before it in the list.
      if (tier == 2)
        isContained = parentName.equals(tier1Name);
      if ((tier == 0 || (tier == 1 && nodeName.equals(tier1Name))
          || (tier == 2 && parentName != null
          && parentName.equals(tier1Name) && rootTierName
          .equals(context.getString(R.string.study_title)))
          || (tier == 2 && nodeName.equals(tier2Name)
          && parentName != null && parentName.equals(tier1Name)) || (tier == 3
          && parentName != null
          && parentName.equals(tier2Name) && isContained == true))
          && !(
          node.getParentx() == 0 &&
              node.getParenty() == 0
      )) {
        drawEdge(canvas, node);
      }
      lastTier = tier;

    }
  }

  /**
   * Start angle of the status arc in degrees; message 1231 raises it.
   */
  private int angle;
  private int postedIndex = -1; // 已上报事件的节点索引

  /**
   * Draws a 300-degree arc 8 px outside the node circle, colored by status and starting at angle.
   * Each call posts message 1231 after 10 ms, which adds 5 to angle and invalidates, so the arc
   * keeps turning for as long as it is drawn.
   */
  private void drawStatusArc(Canvas canvas, int i) {
    KnowledgeMapDataBaseV3 node = nodes.get(i);
    switch (node.getStatus()) {
      case 1:
        statusArcPaint.setColor(context.getResources().getColor(R.color.point_bg_black));
        break;
      case 2:
        statusArcPaint.setColor(context.getResources().getColor(R.color.hole_point));
        break;
      case 3:
        statusArcPaint.setColor(context.getResources().getColor(R.color.status_other));
        break;
      default:
        statusArcPaint.setColor(context.getResources().getColor(R.color.point_bg_black));
        break;
    }
    canvas.drawArc(new RectF(node.getPointx() - node.getRounds() - 8,
            node.getPointy() - node.getRounds() - 8, node.getPointx()
            + node.getRounds() + 8, node.getPointy()
            + node.getRounds() + 8), angle, 300, false,
        statusArcPaint);
    handler.sendEmptyMessageDelayed(1231, 10);
  }

  private SkipListener skipListener;

  public void setSkipLister(SkipListener skipListener) {
    this.skipListener = skipListener;

  }

  /**
   * Called by message 1230 once the last node is reached; when no listener is set, the view
   * scrolls with scrollToNode(true) instead.
   */
  public interface SkipListener {
    void onSkip();
  }



  /**
   * Fills the node circle in a tier color, recolors leaves by study status and draws the label.
   * For tiers above 0 it also redraws the parent circle. While the animation is not on the last
   * node, it also handles nodes.get(currentIndex) rather than the node argument: the detail mask,
   * the one-time user event, the glow, the status arc and the path line.
   */
  private void drawNode(Canvas canvas, KnowledgeMapDataBaseV3 node) {
    KnowledgeMapDataBaseV3 current = null;
    // 根据不同层级的点，绘制不同的颜色
    switch (node.getTier()) {
      case 0: // 零阶
        paint.setColor(context.getResources().getColor(R.color.point_text_gray));
        textPaint.setTextSize(tier0TextSize);
        break;

      case 1: // 一阶
        paint.setColor(context.getResources().getColor(R.color.point_text_gray));
        textPaint.setTextSize(tier1TextSize);
        break;
      case 2: // 二阶
        paint.setColor(context.getResources().getColor(R.color.point_text_gray));
        textPaint.setTextSize(tier2TextSize);
        break;
      case 3: // 三阶
        textPaint.setTextSize(tier3TextSize);
        break;
      default:
        paint.setColor(context.getResources().getColor(R.color.green_point));
        textPaint.setTextSize(tier3TextSize);
        break;
    }
    // Leaves always use tier3TextSize, whatever their tier; leaves with status 0 or an unknown
    // status leave statusArcPaint's color as it was.
    if (!node.getHasChild()) {
      // 叶子节点按学习状态着色
      switch (node.getStatus()) {
        case 1:
          paint.setColor(context.getResources().getColor(R.color.point_bg_black));
          statusArcPaint.setColor(context.getResources().getColor(R.color.point_bg_black));
          break;
        case 2:
          paint.setColor(context.getResources().getColor(R.color.hole_point));
          statusArcPaint.setColor(context.getResources().getColor(R.color.hole_point));
          break;
        case 3:
          paint.setColor(context.getResources().getColor(R.color.status_other));
          statusArcPaint.setColor(context.getResources().getColor(R.color.status_other));
          break;
        default:
          paint.setColor(context.getResources().getColor(R.color.know_ledge_map2_paint_color));
          break;
      }
      textPaint.setTextSize(tier3TextSize);
    }
    // 只画当前在屏幕中的点
    if (currentIndex < nodes.size() - 1) {
      // This block runs for every node drawn in the frame, and each run works on the same current
      // node.
      current = nodes.get(currentIndex);
      if (haveService) {
        notVipView.setVisibility(GONE);
        // Only a current node with a status above 0 shows the mask with details; status 0 hides
        // the mask.
        if (current.getStatus() > 0) {
          // Posted once for each current node that has a status.
          if (postedIndex != currentIndex) {
            postedIndex = currentIndex;
            EventBus.getDefault().post(
                new BaseEvent("USER_EVENT",
                    new UserEventBase("P_33", "T_2")));
          }
          maskView.setVisibility(View.VISIBLE);
          if (current.getStatus() > 0) {
            // The glow copies paint's color as set above for the node being drawn, blurred outward
            // by the current node's radius plus 10.
            glowPaint.setColor(paint.getColor());
            BlurMaskFilter blurMaskFilter = new BlurMaskFilter(
                current.getRounds() + 10, BlurMaskFilter.Blur.OUTER);
            glowPaint.setMaskFilter(blurMaskFilter);
            canvas.drawCircle(current.getPointx(), current.getPointy(),
                current.getRounds() + 5, glowPaint);
            drawStatusArc(canvas, currentIndex);
          }
          updateInfo(current);
          drawPathLine(canvas, current);

        } else {
          maskView.setVisibility(GONE);
        }
      } else {
        maskView.setVisibility(GONE);
        notVipView.setVisibility(View.VISIBLE);
      }

    }

    canvas.drawCircle(node.getPointx(), node.getPointy(), node.getRounds(),
        paint);
    drawLabel(canvas, node.getNodeName(), node.getPointx(), node.getPointy(), textPaint,
        node.getRounds());
    // The parent circle always uses point_text_gray; only the text size follows the parent's tier
    // (tier - 1).
    if (node.getTier() > 0) {
      switch ((node.getTier() - 1)) {
        case 0: // 零阶
          paint.setColor(context.getResources().getColor(R.color.point_text_gray));
          textPaint.setTextSize(tier0TextSize);
          break;

        case 1: // 一阶
          paint.setColor(context.getResources().getColor(R.color.point_text_gray));
          textPaint.setTextSize(tier1TextSize);
          break;
        case 2: // 二阶
          paint.setColor(context.getResources().getColor(R.color.point_text_gray));
          textPaint.setTextSize(tier2TextSize);
          break;
        case 3: // 三阶
          paint.setColor(context.getResources().getColor(R.color.point_text_gray));
          textPaint.setTextSize(tier3TextSize);
          break;
        default:
          paint.setColor(context.getResources().getColor(R.color.point_text_gray));
          textPaint.setTextSize(tier3TextSize);
          break;
      }
      canvas.drawCircle(node.getParentx(), node.getParenty(),
          node.getParentRounds(), paint);
      drawLabel(canvas, node.getParentName(), node.getParentx(),
          node.getParenty(), textPaint, node.getParentRounds());
    }
  }

  /**
   * Draws the dashed route for a node that has a status. With no route string, or one that yields
   * no points, it draws a dot at the node and a vertical dash down to paddingBttom. Otherwise it
   * draws a dot at the first route point, dashes through every point, then a straight drop from
   * the last x. Route points are dp pairs times pointScale, without the radius offset that
   * layoutNodes adds to node points.
   */
  private void drawPathLine(Canvas canvas, KnowledgeMapDataBaseV3 node) {
    if (node.getStatus() < 1)
      return;
    float startX = node.getParentx();
    float startY = node.getParenty();
    Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.study_record_dot);
    int paddingleft = bmp.getWidth() / 2;
    // Bottom of the final drop: the parent's y plus the dot bitmap's height plus 70 dp.
    float paddingBttom = startY + bmp.getHeight()
        + DisplayUtils.dp2px(context, 70);
    // This save is not restored here; onDraw's restoreToCount unwinds it together with onDraw's
    // own save.
    canvas.save(); // 保存状态
    if (currentIndex < nodes.size() - 1) {

      if (TextUtils.isEmpty(node.getLineStringArray())) {
        float endX, endY;
        endX = node.getPointx();
        endY = node.getPointy();
        canvas.drawCircle(endX, endY, 6, lineDotPaint);
        path.reset();
        path.moveTo(endX, endY);
        path.lineTo(endX, endY);
        canvas.drawPath(path, dashedLinePaint);
        path.moveTo(endX, endY);
        path.lineTo(endX, paddingBttom);
        canvas.drawPath(path, dashedLinePaint);
        path.close();
      } else {
        // Each inner list is read as [x, y] in dp, so every entry needs at least two values.
        List<List<Integer>> temp = DataConvertUtil.splitNestedIds(node
            .getLineStringArray());
        if (temp == null || temp.size() <= 0) {
          float endX, endY;
          endX = node.getPointx();
          endY = node.getPointy();
          canvas.drawCircle(endX, endY, 6, lineDotPaint);
          path.reset();
          path.moveTo(endX, endY);
          path.lineTo(endX, endY);
          canvas.drawPath(path, dashedLinePaint);
          path.moveTo(endX, endY);
          path.lineTo(endX, paddingBttom);
          canvas.drawPath(path, dashedLinePaint);
          path.close();
          return;
        }
        // Example: a first point [100, 40] with pointScale 0.85 lands at dp2px(100) * 0.85,
        // dp2px(40) * 0.85.
        float x = DisplayUtils.dp2px(context, temp.get(0).get(0)) * pointScale;
        float y = DisplayUtils.dp2px(context, temp.get(0).get(1)) * pointScale;
        canvas.drawCircle(x, y, 6, lineDotPaint); // 第一个点位置小圆点
        path.reset();
        path.moveTo(x, y);
        path.lineTo(x, y);
        canvas.drawPath(path, dashedLinePaint);
        path.moveTo(x, y);
        // Drawing the path after each lineTo redraws every segment so far; the moveTo restarts
        // from the reached point for the next segment.
        for (int i = 0; i < temp.size(); i++) {
          path.lineTo(DisplayUtils.dp2px(context, temp.get(i).get(0)) * pointScale, DisplayUtils
                  .dp2px(context, temp.get(i).get(1)) * pointScale);
          canvas.drawPath(path, dashedLinePaint);
          path.moveTo(DisplayUtils.dp2px(context, temp.get(i).get(0)) * pointScale,
              DisplayUtils.dp2px(context, temp.get(i).get(1)) * pointScale);
        }
        // The last segment drops straight down from the last point's x to paddingBttom.
        path.lineTo(DisplayUtils.dp2px(context, (temp.get(temp.size() - 1))
            .get(0)) * pointScale, paddingBttom);
        canvas.drawPath(path, dashedLinePaint);
        path.close();
      }
    }
  }

  /**
   * For tiers above 0, colors the parent-to-node line by status, with gray for status 0 or
   * unknown. Draws the line, then draws the node on top of it through drawNode.
   */
  private void drawEdge(Canvas canvas, KnowledgeMapDataBaseV3 node) {
    if (node.getTier() > 0) {
      switch (node.getStatus()) {
        case 1:
          edgePaint.setColor(context.getResources().getColor(R.color.point_bg_black));
          break;
        case 2:
          edgePaint.setColor(context.getResources().getColor(R.color.hole_point));
          break;
        case 3:
          edgePaint.setColor(context.getResources().getColor(R.color.status_other));
          break;
        default:
          edgePaint.setColor(context.getResources()
              .getColor(R.color.point_text_gray));
          break;
      }
    } else {
      edgePaint.setColor(context.getResources().getColor(R.color.point_text_gray)); // 零级颜色固定
    }
    canvas.drawLine(node.getParentx(), node.getParenty(), node.getPointx(),
        node.getPointy(), edgePaint);
    drawNode(canvas, node);
  }

  // 文字处理
  private void drawLabel(Canvas canvas, String label, float x, float y,
                           TextPaint textPaint, float rounds) {
    // 获取文字宽度
    float textWidth = textPaint.measureText(label);
    // 计算文字高度
    Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
    // 文字的脚
    float floor = fontMetrics.bottom;
    // Offset from a rect's center to the text baseline that centers the glyphs vertically.
    // Example: top -40 and bottom 10 give 25 - 10 = 15, so the baseline sits 15 px below the
    // center.
    float baseline = (fontMetrics.bottom - fontMetrics.top) / 2 - floor;
    // 获取单个文字的宽度(平均)
    float eachTextWidth = textWidth / label.length();

    boolean twoLines = false;

    String upperLine = "";
    String lowerLine = "";
    float upX = 0, upY = 0, downY = 0, downX = 0;
    // A label wider than the circle's diameter splits into two lines at y ± 0.3 * rounds. Example:
    // rounds 40 and six characters 120 px wide (20 px each) give maxCount = (int)(48 / 20) = 2, so
    // the upper line is the first 2 characters. Because 6 > 4, the lower line is
    // label.substring(2, 3) followed by "...".
    if (textWidth > (rounds * 2)) {
      // 如果文字的宽度超过了圆的直径
      twoLines = true;
      // 修复偏移量
      float padding = rounds * 0.3f;
      // 文字显示两行
      upX = x; // x 坐标 上中心点
      upY = y - padding; // y 坐标
      downX = x; // x 坐标 下中心点
      downY = y + padding; // y 坐标

      // 每行最多显示的文字个数
      double maxNumberF = (rounds * 1.2) / eachTextWidth;

      int maxCount = (int) maxNumberF;

      upperLine = label.substring(0, maxCount);

      // 第二行，需要再判断一次是否长度超过了第二行
      if (label.length() > (maxCount * 2)) {
        // 超过了第二行
        if (maxCount == 0) {
          // With no room for a whole character, the upper line is empty and the lower line shows
          // the first character followed by an ellipsis.
          String lowerText = label.substring(0, 1);
          lowerLine = lowerText + "...";
        } else {
          String lowerText = label.substring(maxCount, maxCount * 2 - 1);
          lowerLine = lowerText + "...";
        }

      } else {
        // A label that fits in two lines puts every remaining character on the lower line.
        lowerLine = label.substring(maxCount);
      }
    }
    // CENTER alignment makes each rect's centerX the middle of its line of text.
    textPaint.setTextAlign(Paint.Align.CENTER);
    Paint labelBgPaint = new Paint();
    // 创建笔刷
    labelBgPaint.setStyle(Paint.Style.FILL);
    labelBgPaint.setColor(Color.TRANSPARENT); // 背景透明

    if (twoLines) {
      // Each two-line rect is 1.4 * rounds wide and extends one line height above and below its
      // line center; text goes at the rect center plus baseline.
      float circleW = rounds * 0.7f;

      float hight = fontMetrics.descent - fontMetrics.ascent;
      RectF oval1 = new RectF(upX - circleW, upY - hight, upX + circleW, upY + hight);// 设置个新的长方形

      RectF oval2 = new RectF(downX - circleW, downY - hight, downX + circleW, downY + hight);// 设置个新的长方形
      // 第一行 先画一个背景
      canvas.drawRect(oval1, labelBgPaint);
      canvas.drawText(upperLine, oval1.centerX(), oval1.centerY() + baseline, textPaint);
      // 第二行
      canvas.drawRect(oval2, labelBgPaint);
      canvas.drawText(lowerLine, oval2.centerX(), oval2.centerY() + baseline, textPaint);
    } else {
      // 一行
      float circleW = rounds / 2;
      float circleH = rounds / 2;
      RectF oval = new RectF(x - circleW, y - circleH, x + circleW, y
          + circleH);// 设置个新的长方形
      canvas.drawRect(oval, labelBgPaint);
      canvas.drawText(label, oval.centerX(), oval.centerY() + baseline, textPaint);
    }
  }

  /**
   * Scales route points in drawPathLine; onSizeChanged gives it the same value as scale.
   */
  private float pointScale = 1;// 知识点半径缩放因子
  /**
   * Set after the first layout, so later size changes only update the size and center and never
   * rescale the coordinates again.
   */
  private boolean laidOut = false; // 节点坐标是否已换算

  /**
   * Records size and center on every call. The first call with nodes loaded chooses the base size
   * from the first node's name, sets scale to width / base width * 0.8, converts sizes and
   * coordinates, and starts the 1230 loop from node 0. Example: width 1080 with the math map gives
   * 1080 / 1016 * 0.8 ≈ 0.85. If no nodes are loaded yet, layout waits for a later size change.
   */
  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    this.viewWidth = getWidth();
    this.viewHeight = getHeight();
    centerX = viewWidth / 2;
    centerY = viewHeight / 2;
    if (nodes.size() <= 0 || laidOut)
      return;
    String nodeName = nodes.get(0).getNodeName();// 用一级知识点来判断

    if (nodeName
        .equals(context.getString(R.string.study_title_math))) {
      // The base sizes are still in dp at this point; updateSizes converts them only afterwards.
      scale = viewWidth / baseWidthC * scaleFactor;
      pointScale = viewWidth / baseWidthC * scaleFactor;
      scaledWidth = baseWidthC * scale;
      scaledHeight = baseHeightC * scale;

    } else if (nodeName
        .equals(context.getString(R.string.study_title))) {
      scale = viewWidth / baseWidthA * scaleFactor;
      pointScale = viewWidth / baseWidthA * scaleFactor;
      scaledWidth = baseWidthA * scale;
      scaledHeight = baseHeightA * scale;

    } else if (nodeName
        .equals(context.getString(R.string.study_title_language))) {
      scale = viewWidth / baseWidthB * scaleFactor;
      pointScale = viewWidth / baseWidthB * scaleFactor;

      scaledWidth = baseWidthB * scale;
      scaledHeight = baseHeightB * scale;
    }
    // Must follow the choice of scale, since updateSizes multiplies radii and text sizes by scale
    // and layoutNodes reads those radii.
    updateSizes(context);
    layoutNodes();
    laidOut = true;

    currentIndex = 0;
    // The first step is posted at once; each later step is scheduled by the previous one in the
    // handler.
    handler.sendEmptyMessage(1230);
  }

  /**
   * Divides by factor when it is above 1 and multiplies by it otherwise, so 2 and 0.5 both halve
   * the values. Each radius and text size is then clamped to its tier's range, e.g. a tier0Radius
   * of 40 becomes 48; tier4Radius is untouched. Text sizes take effect on the next drawNode, radii
   * wherever radiusFor is called next.
   */
  public void setScale(float factor) {
    // 缩放节点半径
    if (factor > 1) {
      tier0Radius /= factor;
      tier1Radius /= factor;
      tier2Radius /= factor;
      tier3Radius /= factor;
    } else {
      tier0Radius *= factor;
      tier1Radius *= factor;
      tier2Radius *= factor;
      tier3Radius *= factor;
    }
    if (tier0Radius < 48) {
      tier0Radius = 48;
    } else if (tier0Radius > 240) {
      tier0Radius = 240;
    }
    if (tier1Radius < 34) {
      tier1Radius = 34;
    } else if (tier1Radius > 172) {
      tier1Radius = 172;
    }
    if (tier2Radius < 29) {
      tier2Radius = 29;
    } else if (tier2Radius > 144) {
      tier2Radius = 144;
    }
    if (tier3Radius < 16) {
      tier3Radius = 16;
    } else if (tier3Radius > 82) {
      tier3Radius = 82;
    }
    // 缩放文字字号
    if (factor > 1) {
      tier0TextSize /= factor;
      tier1TextSize /= factor;
      tier2TextSize /= factor;
      tier3TextSize /= factor;
    } else {
      tier0TextSize *= factor;
      tier1TextSize *= factor;
      tier2TextSize *= factor;
      tier3TextSize *= factor;
    }
    if (tier0TextSize < 30) {
      tier0TextSize = 30;
    } else if (tier0TextSize > 90) {
      tier0TextSize = 90;
    }
    if (tier1TextSize < 21) {
      tier1TextSize = 21;
    } else if (tier1TextSize > 63) {
      tier1TextSize = 63;
    }
    if (tier2TextSize < 16) {
      tier2TextSize = 16;
    } else if (tier2TextSize > 55) {
      tier2TextSize = 55;
    }
    if (tier3TextSize < 8) {
      tier3TextSize = 8;
    } else if (tier3TextSize > 24) {
      tier3TextSize = 24;
    }
  }

  /**
   * Parent names already used as scroll targets for nodes with children; scrollToNode checks it to
   * move the focus one node ahead. A name can be added more than once.
   */
  private List<String> expandedNames; // 存储所有已经展开的父节点
  /**
   * Scrolls the parent view so a target point ends at the view center. Node 0 itself is reached
   * over 100 ms; otherwise the target is the current node's parent, over 500 ms. When the current
   * node has children and its parent is already expanded, the next node's parent is used. With
   * last set to true, node 1 is the target and the skip text is hidden; nodes whose parent has x
   * or y equal to 0 are not scrolled to.
   */
  private void scrollToNode(boolean last) {
    if (lastFocusX == 0) {
      lastFocusX = centerX;
    }
    if (lastFocusY == 0) {
      lastFocusY = centerY;
    }
    if (currentIndex == 0) {

      int dx = (int) (nodes.get(currentIndex).getPointx() - lastFocusX);
      int dy = (int) (nodes.get(currentIndex).getPointy() - lastFocusY);
      // The scroll starts at (0, 0) here. Example: center (540, 960) and node 0 at (700, 1100) on
      // the first call scroll to (160, 140).
      scroller.startScroll(0, 0, dx, dy, 100);
      lastFocusX = nodes.get(currentIndex).getPointx();
      lastFocusY = nodes.get(currentIndex).getPointy();
    } else {
      if ((nodes.get(currentIndex).getParentx() != 0)
          && (nodes.get(currentIndex).getParenty() != 0)) {// 如果父点的位置等于0，判定为根节点，不进行绘制
        int lastShowNodeIndex = 0;
        if (nodes.get(currentIndex).getHasChild()
            && expandedNames.contains(
            nodes.get(currentIndex).getParentName())) { // 是否已展开
          // 有子节点，最后一个展开的点为父节点的子节点
          lastShowNodeIndex = currentIndex + 1;
        } else {
          lastShowNodeIndex = currentIndex;
        }
        if (last == true) {
          lastShowNodeIndex = 1;
          if (skipTextView != null) {
            skipTextView.setVisibility(GONE);
          }
        }

        // Also stops when the current node is the last one and the target would be the index after
        // it.
        if (lastShowNodeIndex >= nodes.size()) {
          return; // 最后一个节点，不再移动
        }

        int dx = (int) (nodes.get(lastShowNodeIndex).getParentx() - lastFocusX);
        int dy = (int) (nodes.get(lastShowNodeIndex).getParenty() - lastFocusY);
        if (nodes.get(lastShowNodeIndex).getHasChild()) {
          // 如果有子节点，在这一步添加已展开父节点
          expandedNames.add(nodes.get(lastShowNodeIndex).getParentName());
        }
        // Starts from the scroll that centered the previous focus. Example: center (540, 960),
        // last focus (800, 1200) and target (1000, 1100) scroll from (260, 240) by (200, -100) to
        // (460, 140).
        scroller.startScroll((int) (lastFocusX) - centerX,
            (int) (lastFocusY) - centerY, dx, dy, 500);
        lastFocusX = nodes.get(lastShowNodeIndex).getParentx();
        lastFocusY = nodes.get(lastShowNodeIndex).getParenty();
        invalidate();
      }
    }
  }

  /**
   * Applies the scroller position to the parent, so this view must sit inside another View;
   * invalidating keeps frames coming until the scroll ends.
   */
  @Override
  public void computeScroll() {
    super.computeScroll();
    if (scroller.computeScrollOffset()) {
      ((View) getParent()).scrollTo(scroller.getCurrX(), scroller.getCurrY());
      invalidate();
    }
  }

  /**
   * Drops every pending 1230 and 1231 message, so the step loop and the arc loop stop once the
   * view leaves the window.
   */
  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (handler != null) {
      if (handler.hasMessages(1230)) {
        handler.removeMessages(1230);
      }
      handler.removeCallbacksAndMessages(null);
    }
  }

  /**
   * While currentIndex is 0, only the initial scroll runs and nothing is drawn; after that, each
   * frame redraws nodes 0 to currentIndex from scratch.
   */
  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    int saveCount = canvas.save();
    if (currentIndex == 0) {
      // 先移动到最开始的位置
      scrollToNode(false);
    } else {
      drawNodes(canvas);
    }
    canvas.restoreToCount(saveCount); // 恢复状态
  }

  /**
   * layoutNodes calls this with hasChild set to true for parent radii, so a tier-2 parent always
   * gets tier2Radius, never tier4Radius.
   */
  public float radiusFor(int tier, boolean hasChild) {
    // 返回不同层级节点的半径，二阶无子节点时使用单独的半径
    switch (tier) {
      case 0:
        return tier0Radius;
      case 1:
        return tier1Radius;
      case 2:
        if (!hasChild) {
          return tier4Radius;
        }
        return tier2Radius;
      case 3:
        return tier3Radius;
      default:
        return tier3Radius;
    }
  }

  /**
   * Sets the context, scroller, node list, expanded-name list and handler; the constructors call
   * it before initPaints.
   */
  public void init(Context context) { this.context = context;
    scroller = new Scroller(context);
    nodes = new ArrayList<KnowledgeMapDataBaseV3>();
    expandedNames = new ArrayList<String>();
    handler = new Handler() {

      @Override
      public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
          case 1230:
            // Stepping stops at the last index, so currentIndex never goes past nodes.size() - 1.
            if (currentIndex < nodes.size() - 1) {
              currentIndex = currentIndex + 1;
              // A node of a given tier clears the names of all deeper tiers. Example: names A, B
              // and C for tiers 0 to 2, then a tier-1 node D, give tier1Name D with empty
              // tier2Name and tier3Name.
              if (nodes.get(currentIndex).getTier() == 0) { // 零阶
                tier0Name = nodes.get(currentIndex).getNodeName();
                tier1Name = "";
                tier2Name = "";
                tier3Name = "";
              }
              if (nodes.get(currentIndex).getTier() == 1) { // 一阶
                tier1Name = nodes.get(currentIndex).getNodeName();
                tier2Name = "";
                tier3Name = "";
              }
              if (nodes.get(currentIndex).getTier() == 2) { // 二阶
                tier2Name = nodes.get(currentIndex).getNodeName();
                tier3Name = "";
              }
              if (nodes.get(currentIndex).getTier() == 3) { // 三阶
                tier3Name = nodes.get(currentIndex).getNodeName();
              }
              // 如果有状态，就停留一下
              if (nodes.get(currentIndex).getStatus() > 0) {
                // The 2000 ms wait on nodes with a status against 70 ms on others sets the
                // animation's pace.
                handler.sendEmptyMessageDelayed(1230, 2 * 1000);
              } else {
                handler.sendEmptyMessageDelayed(1230, 70);
              }
              scrollToNode(false);
            } else {
              // 到头关闭动画 打开弹窗
              if (skipListener != null) {
                skipListener.onSkip();
              } else {
                scrollToNode(true);
              }
            }

            break;

          case 1231: // 圆圈动画
            // Every drawStatusArc call posts one of these, so the angle keeps rising for as long
            // as the arc is drawn.
            angle += 5;
            invalidate();
            break;
        }
      }
    };
  }

  /**
   * 从数据库读取需要绘制的知识点信息
   */
  public void loadNodes(String vipId, String subject, String grade, String semester, String school, int knowledgeVersion) {
    // 清理旧数据
    nodes.clear();
    // The result replaces the list, ordered by orderIndex, which drawNodes relies on. Coordinates
    // stay in raw dp until the first onSizeChanged lays them out.
    nodes = DataSupport
        .where("vipId = ? and subject = ? and grade = ? and semester = ? and school = ? and knowledgeVersion = ?", vipId, subject, grade, semester, school, knowledgeVersion + "")
        .order("orderIndex")
        .find(KnowledgeMapDataBaseV3.class);

  }

  /**
   * Turns each stored dp point into px * scale plus the node's radius, which puts the circle's
   * center one radius right of and below the stored point. Example: if dp2px gives 300 px, scale
   * 0.85 and radius 160 give x = 300 * 0.85 + 160 = 415. Parent points get the parent tier's
   * radius. The values are converted in place, so it must run only once per loaded list, as
   * onSizeChanged's laidOut guard ensures.
   */
  public void layoutNodes() {
    // 按屏幕缩放换算节点坐标并设置各层级半径
    for (KnowledgeMapDataBaseV3 node : nodes) {
      float r = radiusFor(node.getTier(), node.getHasChild());
      node.setPointx(DisplayUtils.dp2px(context, node.getPointx()) * scale + r);
      node.setPointy(DisplayUtils.dp2px(context, node.getPointy()) * scale + r);
      node.setRounds(r);
      if (node.getTier() > 0) {
        float pr = radiusFor(node.getTier() - 1, true);
        node.setParentx(DisplayUtils.dp2px(context, node.getParentx()) * scale + pr);
        node.setParenty(DisplayUtils.dp2px(context, node.getParenty()) * scale + pr);
        node.setParentRounds(pr);
      }
    }
  }

}
