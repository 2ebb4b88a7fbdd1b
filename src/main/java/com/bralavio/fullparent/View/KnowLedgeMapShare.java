/*
 * Draws a knowledge-point tree as circles with names, each joined by a line to its parent, on a
 * dark background. The rows are KnowledgeMapDataBaseV3 records loaded through LitePal and filtered
 * by member id, subject, grade, semester, school and version. Once the view has a size,
 * onSizeChanged picks a scale from the root node's type, updateSizes turns that scale into radii
 * and text sizes, and layoutNodes rewrites every stored coordinate into scaled screen pixels. Each
 * onDraw adds the pending offsetX/offsetY to every node's stored coordinates, draws edges and
 * nodes, records the drawn bounds in static fields and then zeroes the offset, so the node objects
 * themselves carry the current pan position. onTouchEvent turns one-finger drags into offsets and
 * two-finger pinches into a new scale that reloads and relays out the rows. A tap is resolved
 * during the next draw, when drawNode hit-tests the press position against each node.
 */
package com.bralavio.fullparent.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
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
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/*
 * 让匹配知识点页面和知识点结构图页面共用同一个画图操作代码
 */
public class KnowLedgeMapShare extends View {
	
	private String tag= "KnowLedgeMap3";
	
	/**
	 * Index 0 is read as the root wherever a root is needed, both for choosing the scale and for
	 * centring. Layout, panning and shrinking rewrite point and parent coordinates in place, so
	 * after the first layout these objects no longer hold the database values.
	 */
	private List<KnowledgeMapDataBaseV3> nodeList;//当前学科的知识点表
	
	/**
	 * Two dp in pixels, added around each radius when drawable bounds are set, so backgrounds
	 * reach slightly beyond the square used for tap hit-testing.
	 */
	private int nodePadding;//结点边界的间隙
	
	private List<String> labels;
	
	/**
	 * Static, so every constructed instance overwrites them; computeMoveDelta uses them for the
	 * drag dead zone and the pan limits.
	 */
	private static int screenWidth, screenHeight;//屏幕的宽和高
	/*
	 * 内容区域内结点坐标的边界
	 */
	private static float minNodeX,maxNodeX,minNodeY,maxNodeY;
	
	/*
	 * 绘制后结点坐标的边界，用于限制拖动
	 */
	public static float viewMinX,viewMinY,viewMaxX,viewMaxY;
	
	private Context context;
	
	private TextPaint nodeTextPaint;//正常的文字画笔
	
	private Paint nodeFillPaint;//填充实心圆画笔
	
	private Paint strokeNodePaint;//描边空心圆画笔
	
	private Paint edgePaint;//边画笔
	
	private Paint dashedLinePaint;//虚线画笔
	
	private Paint labelFillPaint;
	
	private Paint badgePaint;
	
	private TextPaint infoTextPaint;//生成知识点结构图信息
	
	private Paint accentPaint;
	
	/**
	 * Set by onDraw only when the info header is shown and the leftmost node has gone past the
	 * left edge. drawNode writes its 9/10 scaling back into the nodes, so each such frame shrinks
	 * the stored layout again; onDraw clears the flag after drawing.
	 */
	private boolean shrinking;//本次绘制是否将结点缩小为9/10
	
	/**
	 * A pending translation for the next draw, not a running total: drawNodes adds it to every
	 * node and then sets it back to zero.
	 */
	private float offsetX,offsetY;//拖动距离
	
	/**
	 * Reference point for drag deltas. An axis moves it only once that axis clears the dead zone,
	 * so small motions add up until they exceed it.
	 */
	private float lastTouchX,lastTouchY;//最后一次触摸位置
	
	private final boolean unusedFlag =false;
	
	/**
	 * Absolute change in finger spacing for the latest pinch step; set to zero when scale hits a
	 * clamp, so no relayout follows.
	 */
	private float pinchDelta;//双指距离变化量
	
	/**
	 * Part of the query key; it is passed as a string ("" + value) because the where-clause
	 * arguments are strings.
	 */
	private int knowledgeVersion;
	
	private Gson gson = new Gson();
	
	private Path path = new Path();
	
	private int unusedCounter=0;
	
	private int viewWidth =0;
	
	private int viewHeight =0;
	
	private int contentWidth = 0;//内容区域宽度
	
	private int contentHeight = 0;//内容区域高度
	
	/**
	 * Three reference canvas sizes, one per root type. onSizeChanged divides the view width by the
	 * chosen width; e.g. 1080 / 1783.5 ≈ 0.606, times scaleFactor 1.15 gives a scale of about
	 * 0.696.
	 */
	private float designWidthA=1783.5f;//知识点图设计宽度
	private float designHeightA=1606.5f;//知识点图设计高度
	private float designWidthB=1416.0f;//知识点图设计宽度
	private float designHeightB=1900.0f;//知识点图设计高度
	private float designWidthC=1016.0f;//知识点图设计宽度
	private float designHeightC=983.5f;//知识点图设计高度
	
	/**
	 * Radii at scale 1 for tiers 0 to 3 and for childless tier-2 nodes; updateSizes multiplies
	 * each by scale, e.g. 62.5 × 0.696 ≈ 43.5 px for the root.
	 */
	private float baseRadius0 = 62.5f;
	private float baseRadius1 = 45.0f;
	private float baseRadius2 = 37.5f;
	private float baseRadius3 = 21.5f;
	private float baseLeafRadius = 22.5f;
	
	private float scaledWidth=0.0f;
	private float scaledHeight=0.0f;
	/**
	 * Current zoom factor. It starts at 1, is replaced by a width-derived fit value in
	 * onSizeChanged, and is then multiplied by pinch ratios and clamped between minScale and 3.
	 */
	private float scale=1.0f;
	/**
	 * Hold the pending offset and the scale across a setShareDara(true) / setShareDara(false)
	 * pair.
	 */
	private float savedOffsetX,savedOffsetY;
	private float savedScale = 1.0f;
	/**
	 * Lower clamp for pinch zoom. It equals the fit scale set on the last size change, so pinching
	 * cannot zoom out below the initial fit.
	 */
	private float minScale = 1.0f;
	private String grade;//年级
	private String school;//学校
	private String semester;
	private String subject;
	private float lastScale = 1.0f;
	
	/**
	 * Extra 15% enlargement applied on top of the view-width / design-width ratio.
	 */
	private float scaleFactor=1.15f;
	
	private Paint dotPaint;//点的画笔
	
	private Paint focusLinePaint;//焦点画笔
	
	/**
	 * While true, onDraw forces keyPointHighLight on, and drawNode and drawLabel set the selected
	 * node apart from all the others.
	 */
	private boolean focusLineShown = false;
	
	/**
	 * Public. When true, onDraw writes the student info header above the map and may push the map
	 * right so it stays on screen.
	 */
	public boolean showInfo = true;
	
	/**
	 * Set by updateSizes to half of an sp dimension multiplied by scale.
	 */
	private float tier0TextSize;
	private float tier1TextSize;
	private float tier2TextSize;
	private float tier3TextSize;
	
	/**
	 * Set by updateSizes from the base radii; getRadius chooses among them by tier.
	 */
	private float tier0Radius;
	private float tier1Radius;
	private float tier2Radius;
	private float tier3Radius;
	private float leafRadius;
	
	/**
	 * Switches between two styles. When off, every node gets its filled drawable and edges use
	 * edgePaint. When on, only flagged or selected nodes are filled, the rest are outlined, and
	 * edges use focusLinePaint.
	 */
	private boolean keyPointHighLight = false;
	
	private TextPaint smallTextPaint;//小文字画笔
	private Paint backgroundPaint;//背景画笔
	private Paint outlinePaint;//边线画笔
	/**
	 * Cleared when a second finger lands and on pinch moves, and set back only on ACTION_UP. After
	 * a pinch, a single remaining finger therefore does not drag the map.
	 */
	private boolean canPan = true;
	
	private TextPaint rootTextPaint;
	private Paint selectPaint;
	/**
	 * Starts as an empty row so id and name comparisons in drawNode have an object to call on;
	 * replaced by the node found under a tap.
	 */
	private KnowledgeMapDataBaseV3 selectedNode;
	/**
	 * Receives the selected node; drawNode calls it without a null check.
	 */
	private OnSelectListener onSelectListener;
	
	/**
	 * Member id in the query key; loadData falls back to UserPrefs when the given id is empty.
	 */
	private String vipId;

	/**
	 * Set true on ACTION_DOWN. It is cleared as soon as a drag moves the map, a second finger
	 * lands or setFocusLineShown(false) runs, so only a press that never moves the map can select.
	 */
	private boolean touchActive = true;// 本次触摸是否可用于选中结点
	
	/*
	 * 虚线画笔和填充画笔
	 */
	private Paint dashPaint,fillPaint;
	
	/*
	 * 未开通图标
	 */
	private View notVipView;
	
	private boolean	hasService;	 //是否开通服务
	
	/**
	 * Keeps the last press position until the next press; drawNode treats values within 0.1 of
	 * zero as no press at all.
	 */
	private float touchDownX= 0f;// 记录按下位置X
	private float touchDownY= 0f;// 记录按下位置Y
	
	public KnowLedgeMapShare(Context context) {
		this(context,null);
	}
	
	public KnowLedgeMapShare(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}
	
	/**
	 * Real display metrics, which include system bars, are stored in the shared static screen size
	 * before the paints are created.
	 */
	public KnowLedgeMapShare(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);  
		DisplayMetrics dm = new DisplayMetrics();  
		wm.getDefaultDisplay().getRealMetrics(dm);  
		screenWidth = dm.widthPixels;  
		screenHeight = dm.heightPixels;
		initPaints(context);
	}
	
	/**
	 * Creates every paint once, so drawing only recolours and resizes them, with colours taken
	 * from resources. It also seeds empty lists and a blank selectedNode, so the size and draw
	 * callbacks have non-null objects before loadData runs.
	 */
	private void initPaints(Context context) {
		this.context = context;
		nodePadding = DisplayUtils.dp2px(context, 2);
		
		selectedNode = new KnowledgeMapDataBaseV3();
		nodeList = new ArrayList<>();
		labels= new ArrayList<>();
		
		nodeTextPaint = new TextPaint();
		nodeTextPaint.setStyle(Style.FILL_AND_STROKE);
		nodeTextPaint.setColor(context.getResources().getColor(R.color.white));
		nodeTextPaint.setAntiAlias(true);
		// A placeholder size; drawNode overwrites it for every node from the tier text sizes.
		nodeTextPaint.setTextSize(DisplayUtils.sp2px(context, 2));
		
		infoTextPaint = new TextPaint();
		infoTextPaint.setStyle(Style.FILL_AND_STROKE);
		infoTextPaint.setColor(context.getResources().getColor(R.color.white));
		infoTextPaint.setAntiAlias(true);
		infoTextPaint.setTextSize(context.getResources().getDimension(R.dimen.ssj_14sp));
		
		nodeFillPaint = new Paint();
		nodeFillPaint.setStyle(Style.FILL);
		nodeFillPaint.setColor(context.getResources().getColor(R.color.ssj_light_blue));
		nodeFillPaint.setAntiAlias(true);
		nodeFillPaint.setTextSize(DisplayUtils.sp2px(context, 2));
		
		accentPaint = new Paint();
		accentPaint.setStyle(Style.FILL);
		accentPaint.setColor(context.getResources().getColor(R.color.ssj_kpc_aspect31_tableHeader));
		accentPaint.setAntiAlias(true);
		accentPaint.setTextSize(DisplayUtils.sp2px(context, 2));
		
		labelFillPaint = new Paint();
		labelFillPaint.setStyle(Style.FILL);
		labelFillPaint.setColor(context.getResources().getColor(R.color.ssj_light_blue));
		labelFillPaint.setAntiAlias(true);
		labelFillPaint.setTextSize(DisplayUtils.sp2px(context, 2));
		
		badgePaint = new Paint();
		badgePaint.setStyle(Style.FILL);
		badgePaint.setColor(context.getResources().getColor(R.color.ssj_light_blue));
		badgePaint.setAntiAlias(true);
		badgePaint.setTextSize(DisplayUtils.sp2px(context, 2));
		
		strokeNodePaint = new Paint();
		strokeNodePaint.setStyle(Style.STROKE);
		strokeNodePaint.setColor(context.getResources().getColor(R.color.ssj_light_blue));
		strokeNodePaint.setAntiAlias(true);
		strokeNodePaint.setStrokeWidth(DisplayUtils.sp2px(context, 1));
		
		edgePaint = new Paint();
		edgePaint.setStyle(Style.STROKE);
		edgePaint.setColor(context.getResources().getColor(R.color.ssj_light_green));
		edgePaint.setAntiAlias(true);
		edgePaint.setStrokeWidth(DisplayUtils.dp2px(getContext(),1));
		
		dashedLinePaint = new Paint();
		dashedLinePaint.setStyle(Style.STROKE);
		dashedLinePaint.setColor(context.getResources().getColor(R.color.concave_bg));
		// Dash pattern of a 15 px dash then a 5 px gap, starting at phase 0.
		PathEffect effects = new DashPathEffect(new float[]{15,5}, 0);
		dashedLinePaint.setPathEffect(effects);
		dashedLinePaint.setAntiAlias(true);
		dashedLinePaint.setStrokeWidth(DisplayUtils.dp2px(getContext(),1));
		
		focusLinePaint = new Paint();
		focusLinePaint.setStyle(Style.STROKE);
		focusLinePaint.setColor(context.getResources().getColor(R.color.ssj_check_box));
		focusLinePaint.setAntiAlias(true);
		focusLinePaint.setStrokeWidth(DisplayUtils.dp2px(getContext(),1));
		
		rootTextPaint = new TextPaint();
		rootTextPaint.setStyle(Style.FILL_AND_STROKE);
		rootTextPaint.setAntiAlias(true);
		
		selectPaint = new Paint();
		selectPaint.setAntiAlias(true);
		selectPaint.setStyle(Style.STROKE);
		selectPaint.setStrokeWidth(DisplayUtils.dp2px(context, 12));
		
		outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		outlinePaint.setStrokeWidth(2);
		outlinePaint.setStyle(Style.STROKE);
		outlinePaint.setColor(getResources().getColor(R.color.ssj_white));
		
		dotPaint = new Paint();
		dotPaint.setAntiAlias(true);
		dotPaint.setStyle(Style.FILL);
		dotPaint.setColor(getResources().getColor(R.color.ssj_white));
		
		backgroundPaint = new Paint();
		backgroundPaint.setStyle(Style.FILL);
		backgroundPaint.setColor(getResources().getColor(R.color.ssj_kpc_aspect61_keyPointBg));
		
		dashPaint = new Paint();
		dashPaint.setStrokeWidth(4);
		dashPaint.setStyle(Style.STROKE);
		// Alternating 5 px dashes and gaps, with the pattern starting 4 px in.
		DashPathEffect effect = new DashPathEffect(new float[]{5,5,5,5}, 4);
		dashPaint.setPathEffect(effect);
		dashPaint.setColor(getResources().getColor(R.color.concave_bg2));
		
		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Style.FILL);
		fillPaint.setColor(getResources().getColor(R.color.concave_bg2));
		
		smallTextPaint = new TextPaint();
		smallTextPaint.setStyle(Style.FILL_AND_STROKE);
		smallTextPaint.setColor(getResources().getColor(R.color.white));
		smallTextPaint.setAntiAlias(true);
		smallTextPaint.setTextSize(DisplayUtils.sp2px(context, 10));
	}


	/*
	 * 依据最后一次触摸位置计算本次移动距离
	 */
	float moveDeltaX;
	float moveDeltaY;
	/**
	 * Any delta smaller than 6% of the screen dimension counts as zero. On a 1080 px wide screen,
	 * a horizontal move must exceed 64.8 px. A non-zero delta is then dropped if it would push the
	 * map further in a direction where it is already far out: rightward while the leftmost drawn
	 * node is beyond 80% of the width, or leftward while the rightmost is before 20%. The vertical
	 * limits are 60% and 20% of the height. The result replaces offsetX/offsetY outright.
	 */
	private void computeMoveDelta(float currentX, float currentY, float lastX, float lastY) {
		moveDeltaX = currentX-lastX;
		moveDeltaY = currentY-lastY;
		if(Math.abs(moveDeltaX)<screenWidth*0.06){
			moveDeltaX = 0;
		}
		if(Math.abs(moveDeltaY)<screenHeight*0.06){
			moveDeltaY = 0;
		}
		if((moveDeltaX>0.00001&&viewMinX>screenWidth*0.8)||(moveDeltaX<-0.00001&&viewMaxX<screenWidth*0.2)){
			offsetX=0;
		}else{
			offsetX=moveDeltaX;
		}
		if((moveDeltaY>0.00001&&viewMinY>screenHeight*0.6)||(moveDeltaY<-0.00001&&viewMaxY<screenHeight*0.2)){
			offsetY=0;
		}else{
			offsetY=moveDeltaY;
		}
	}
	
	float baseScale = 1.0f;
	private  PointF midPoint;
	/**
	 * Finger spacing from the previous pinch event. Each move multiplies scale by current / last,
	 * so the ratios compound over a gesture.
	 */
	private float lastPinchDistance;
	private float currentPinchDistance;
	
	/*
	 * 两根手指之间的距离
	 */
	private float pointerSpacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/*
	 * 两根手指触摸点的中点
	 */
	private PointF midpoint(MotionEvent event) {
		PointF point = new PointF();
		point.x = (event.getX(0) + event.getX(1)) / 2;
		point.y = (event.getY(0) + event.getY(1)) / 2;
		return point;
	}
	
	/**
	 * Tier 2 is the only tier where having no children changes the size (leafRadius). Tiers above
	 * 3 and negative tiers fall back to tier3Radius. Layout calls this with hasChild true for
	 * parents.
	 */
	public float getRadius (int tier,boolean hasChild){
		switch(tier){
		case 0:
			return tier0Radius;
		case 1:
			return tier1Radius;
		case 2:
			if(!hasChild){
				return leafRadius;
			}else{
				return tier2Radius;
			}
		case 3:
			return tier3Radius;
		default:
			return tier3Radius;
		}
	}
	
	/**
	 * Half the view size in pixels, set in onSizeChanged; size changes and pinches put the root
	 * node at this point.
	 */
	private int centerX,centerY;
	/*
	 * 计算知识点内容区域的大小和每个节点位置
	 */
	public void layoutNodes(){
		maxNodeY = 0;
		minNodeY = 0;
		maxNodeX = 0;
		minNodeX = 0;
		for (KnowledgeMapDataBaseV3 kpNode: nodeList) {
				float r = getRadius (kpNode.getTier(),kpNode.getHasChild());
				
				kpNode.setPointx(kpNode.getPointx()*scale+r);
				kpNode.setPointy(kpNode.getPointy()*scale+r);
				kpNode.setRounds(r);
				if (kpNode.getTier()>0) {
					float parentR = getRadius (kpNode.getTier()-1,true);
					kpNode.setParentx(kpNode.getParentx()*scale+parentR);
					kpNode.setParenty(kpNode.getParenty()*scale+parentR);
					kpNode.setParentRounds(parentR);
				}
				
				// 初始化
				if (minNodeX>-0.00001 && minNodeX<0.00001 &&maxNodeX>-0.00001 && maxNodeX<0.00001 && minNodeY>-0.00001 && minNodeY<0.00001 &&maxNodeY>-0.00001 && maxNodeY<0.00001) {
					minNodeX = maxNodeX = kpNode.getPointx();
					minNodeY = maxNodeY = kpNode.getPointy();
				}
				
				// 对比当前位置取新的边界值
				if (kpNode.getPointx() < minNodeX){
					 minNodeX = kpNode.getPointx();
				}
				if (kpNode.getPointx() > maxNodeX){
					 maxNodeX = kpNode.getPointx();
				}
				if (kpNode.getPointy() < minNodeY){
					 minNodeY = kpNode.getPointy();
				}
				if (kpNode.getPointy() > maxNodeY){
					 maxNodeY = kpNode.getPointy();
				}
			}
		// Span of node centres plus one tier-3 diameter in each direction.
		this.contentWidth = (int) (Math.abs(maxNodeX-minNodeX)+tier3Radius*2);
		this.contentHeight = (int) (Math.abs(maxNodeY-minNodeY)+tier3Radius*2);
	}
	
	/**
	 * Re-queries the rows with the stored key and applies the same scale-and-radius transform as
	 * layoutNodes, without updating bounds. Pinch zoom uses it so each new scale is applied to
	 * fresh design coordinates instead of compounding on laid-out ones.
	 */
	public void loadNodes(){
		nodeList.clear();
		// Same filter as loadData, ordered by orderIndex; index 0 of the result is what the size
		// and pinch code treat as the root.
		nodeList = DataSupport.where("vipId = ? and subject = ? and grade = ? and semester = ? and school = ? and knowledgeVersion = ?", vipId,subject,grade ,semester,school, ""+knowledgeVersion).order("orderIndex").find(KnowledgeMapDataBaseV3.class);
		for (KnowledgeMapDataBaseV3 kpNode: nodeList) {
				float r = getRadius (kpNode.getTier(),kpNode.getHasChild());
				
				kpNode.setPointx(kpNode.getPointx()*scale+r);
				kpNode.setPointy(kpNode.getPointy()*scale+r);
				kpNode.setRounds(r);
				if (kpNode.getTier()>0) {
					float parentR = getRadius (kpNode.getTier()-1,true);
					kpNode.setParentx(kpNode.getParentx()*scale+parentR);
					kpNode.setParenty(kpNode.getParenty()*scale+parentR);
					kpNode.setParentRounds(parentR);
				}
				
			}
	}
	
	/**
	 * Stores the query key, filling an empty member id from UserPrefs and an empty school or grade
	 * from the current child info when there is any, then loads the raw rows. No layout happens
	 * here: coordinates stay in design units until onSizeChanged lays them out.
	 */
	public void loadData(String vipID,String subject,String grade,String semester, String school,int knowledgeVersion){
		this.vipId = vipID;
		this.subject = subject;
		this.grade = grade;
		this.semester = semester;
		this.school = school;
		this.knowledgeVersion = knowledgeVersion;
		// TextUtils.isEmpty is true for both null and "".
		if(TextUtils.isEmpty(vipID)){
			this.vipId = UserPrefs.getVipId();
		}
		if(SSApplication.getChildInfo()!=null){
			if(TextUtils.isEmpty(this.school)){
				this.school = SSApplication.getChildInfo().getSchool();
			}
			
			if(TextUtils.isEmpty(this.grade)){
				this.grade = SSApplication.getChildInfo().getGrade();
			}
		}
		nodeList.clear();
		nodeList = DataSupport.where("vipId = ? and subject = ? and grade = ? and semester = ? and school = ? and knowledgeVersion = ?", this.vipId,this.subject,this.grade ,this.semester,this.school, ""+this.knowledgeVersion).order("orderIndex").find(KnowledgeMapDataBaseV3.class);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Turning focus on forces highlight mode on; turning focus off later leaves highlight mode
		// as it was.
		if(focusLineShown){
			keyPointHighLight = focusLineShown;
		}
		//先画背景色
		canvas.drawColor(Color.parseColor("#171a5b"));
		if(showInfo){
			drawInfo(canvas);
			// A leftmost node past the left edge triggers one shrunk frame and an offset that
			// places that node 20 px from the edge. E.g. viewMinX −50 gives offsetX 70, which puts
			// the node at 20; drawNode then multiplies that by 9/10, giving 18.
			if(viewMinX<0){
				shrinking = true;
			}
			if(shrinking){
				this.offsetX = 0-viewMinX+20;
			}
		}
		Logger.log("onDraw", "x_max:"+viewMaxX+",y_max:="+viewMaxY+",getwidth:="+getWidth()+"+getHeight:="+getHeight());
		//每次绘制都会重置偏移量，因为拖动的时候X和Y坐标一直在变化
		drawNodes(canvas);
		// Shrinking lasts for a single frame.
		shrinking = false;
	}
	
	/*
	 * 视图尺寸改变时按根结点类型计算缩放比例，并把根结点移到中心
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldwidth, int oldheight) {
		// On a later resize (oldwidth > 0) the rows are re-read, so layoutNodes starts from design
		// coordinates again instead of rescaling laid-out ones. The fit scale is view width /
		// design width for the root's type × 1.15; e.g. a 1080 px view with the grade-type width
		// 1416 gives about 0.877. If the root name matches none of the three types, scale keeps
		// its previous value.
		super.onSizeChanged(w, h, oldwidth, oldheight);
		this.viewWidth = getWidth();
		this.viewHeight = getHeight();
		
		centerX = viewWidth / 2;
		centerY = viewHeight / 2;
		if(oldwidth>0 && !nodeList.isEmpty()){
			nodeList = DataSupport.where("vipId = ? and subject = ? and grade = ? and semester = ? and school = ? and knowledgeVersion = ?", vipId,subject,grade ,semester,school, ""+knowledgeVersion).order("orderIndex").find(KnowledgeMapDataBaseV3.class);
		}
		// With no rows there is nothing to lay out, and sizes and offsets stay as they were.
		if(nodeList.size()<=0){
			return;
		}
		KnowledgeMapDataBaseV3 rootNode = nodeList.get(0);
		String rootName = rootNode.getRootTierName();
		// The root's tier name must be non-null for this comparison.
		if(rootName.equals(context.getString(R.string.sites_type))){
			//总尺寸
			this.scale = viewWidth/designWidthC*scaleFactor;
			this.minScale = viewWidth/designWidthC*scaleFactor;
			this.scaledWidth = designWidthC*scale;
			this.scaledHeight = designHeightC*scale;
		} else if(rootName.equals(context.getString(R.string.site_type))){
			//总尺寸
			this.scale = viewWidth/designWidthA*scaleFactor;
			this.minScale = viewWidth/designWidthA*scaleFactor;
			this.scaledWidth = designWidthA*scale;
			this.scaledHeight = designHeightA*scale;
		} else if(rootName.equals(context.getString(R.string.grade_type))){
			//总尺寸
			this.scale = viewWidth/designWidthB*scaleFactor;
			this.minScale = viewWidth/designWidthB*scaleFactor;
			this.scaledWidth = designWidthB*scale;
			this.scaledHeight = designHeightB*scale;
		}
		
		// Radii have to be updated first, because layoutNodes reads them through getRadius.
		updateSizes(context);
		layoutNodes();
		// The pending offset moves the root centre onto the view centre at the next draw.
		offsetX = centerX-nodeList.get(0).getPointx();
		offsetY = centerY-nodeList.get(0).getPointy();
		this.invalidate();
	}
	
	/*
	 * 根据缩放比例重新拉伸内容大小
	 */
	private void updateSizes(Context context) {
		this.tier0Radius = this.baseRadius0*scale;
		this.tier1Radius = this.baseRadius1*scale;
		this.tier2Radius = this.baseRadius2*scale;
		this.tier3Radius = this.baseRadius3*scale;
		this.leafRadius = this.baseLeafRadius*scale;
		
		this.tier0TextSize = context.getResources().getDimension(R.dimen.ssj_34sp)/2*this.scale;
		this.tier1TextSize = context.getResources().getDimension(R.dimen.ssj_24sp)/2*this.scale;
		this.tier2TextSize = context.getResources().getDimension(R.dimen.ssj_20sp)/2*this.scale;
		this.tier3TextSize = context.getResources().getDimension(R.dimen.ssj_14sp)/2*this.scale;
	}
	
	/*
	 * 绘制树枝节点线条
	 */
	private void drawEdge(Canvas canvas, float parentRadius, float parentPointx, float parentPointy,
			float nodeRadius, float nodePointx, float nodePointy,Paint paint){
		float startX = 0,startY = 0,stoptX = 0,stoptY=0;
		double angle = 0; 
		if (nodePointx > parentPointx) {//向右平移
			if (nodePointy == parentPointy) {//无需转向，取两个半径之内都画线
				 startX = parentPointx+parentRadius;
				 startY = parentPointy;
				 stoptX = nodePointx-nodeRadius;
				 stoptY = nodePointy;
				 canvas.drawLine(startX, startY, stoptX, stoptY, paint);
				 return;
			} else if (nodePointy > parentPointy) {//向上转向
				// The angle is converted to degrees and straight back to radians; only its cosine
				// and sine are used.
				angle = Math.atan2(nodePointy - parentPointy, nodePointx-parentPointx) * 180 / Math.PI;
				startX = (float) (parentPointx+parentRadius*Math.cos(Math.toRadians(angle)));
				startY = (float) (parentPointy+parentRadius*Math.sin(Math.toRadians(angle)));
				stoptX = (float) (nodePointx-nodeRadius*Math.cos(Math.toRadians(angle)));
				stoptY = (float) (nodePointy-nodeRadius*Math.sin(Math.toRadians(angle)));
			} else if (nodePointy < parentPointy){//向下转向
				angle = Math.atan2(parentPointy - nodePointy, nodePointx-parentPointx) * 180 / Math.PI;
				startX = (float) (parentPointx+parentRadius*Math.cos(Math.toRadians(angle)));
				startY = (float) (parentPointy-parentRadius*Math.sin(Math.toRadians(angle)));
				stoptX = (float) (nodePointx-nodeRadius*Math.cos(Math.toRadians(angle)));
				stoptY = (float) (nodePointy+nodeRadius*Math.sin(Math.toRadians(angle)));
			} 
		}else if (nodePointx < parentPointx) {//向左平移
			if (nodePointy == parentPointy) {//无需转向，取两个半径之内都画线
				 startX = parentPointx-parentRadius;
				 startY = parentPointy;
				 stoptX = nodePointx+nodeRadius;
				 stoptY = nodePointy;
				 canvas.drawLine(startX, startY, stoptX, stoptY, paint);
				 return;
			} else if (nodePointy > parentPointy) {//向上转向
				angle = Math.atan2(nodePointy - parentPointy, parentPointx-nodePointx) * 180 / Math.PI;
				startX = (float) (parentPointx-parentRadius*Math.cos(Math.toRadians(angle)));
				startY = (float) (parentPointy+parentRadius*Math.sin(Math.toRadians(angle)));
				stoptX = (float) (nodePointx+nodeRadius*Math.cos(Math.toRadians(angle)));
				stoptY = (float) (nodePointy-nodeRadius*Math.sin(Math.toRadians(angle)));
			} else if (nodePointy < parentPointy){//向下转向
				angle = Math.atan2(parentPointy - nodePointy, parentPointx-nodePointx) * 180 / Math.PI;
				startX = (float) (parentPointx-parentRadius*Math.cos(Math.toRadians(angle)));
				startY = (float) (parentPointy-parentRadius*Math.sin(Math.toRadians(angle)));
				stoptX = (float) (nodePointx+nodeRadius*Math.cos(Math.toRadians(angle)));
				stoptY = (float) (nodePointy+nodeRadius*Math.sin(Math.toRadians(angle)));
			} 
		}else if (nodePointx == parentPointx) {
			if (parentPointy < nodePointy) {//向上
				startX = parentPointx;
				startY = parentPointy+parentRadius;
				stoptX = nodePointx;
				stoptY = nodePointy-nodeRadius;
			}else if(parentPointy > nodePointy){//向下
				startX = parentPointx;
				startY = parentPointy-parentRadius;
				stoptX = nodePointx;
				stoptY = nodePointy+nodeRadius;
			}
			 canvas.drawLine(startX, startY, stoptX, stoptY, paint);
			return;
		}
		canvas.drawLine(startX, startY, stoptX, stoptY, paint);
	}
	
	/**
	 * Applies the pending pan in place to every node's own and parent coordinates, draws each
	 * node's edge and then the node, and rebuilds the drawn bounds that computeMoveDelta and the
	 * info header read. Because the pan is stored in the nodes, the offset is zeroed at the end so
	 * it is not applied twice.
	 */
	private void drawNodes(Canvas canvas) {
		viewMaxY=0;
		viewMinY=0;
		viewMaxX=0;
		viewMinX=0;
		for (KnowledgeMapDataBaseV3 kpNode :nodeList) {
				/*
				 * 平移拖动
				 */
				kpNode.setParenty(kpNode.getParenty()+offsetY);
				kpNode.setParentx(kpNode.getParentx()+offsetX);
				kpNode.setPointx(kpNode.getPointx()+offsetX);
				kpNode.setPointy(kpNode.getPointy()+offsetY);
				
				// Root nodes, and rows whose parent point is exactly the origin after panning, get
				// no edge.
				if (kpNode.getTier()>0 && (kpNode.getParentx()!=0 || kpNode.getParenty()!=0)) {
					boolean keyLabelFlag;
					if(keyPointHighLight){
						keyLabelFlag = kpNode.isNeedAttention();
					}else{
						if (kpNode.isNeedAttention()) {
							keyLabelFlag = kpNode.getStatus()!=0?true:false;
						}else{
							keyLabelFlag = false;
						}
					}
					int noteState = kpNode.getStatus();
					// Edge colour follows the child's status 0 to 3, and any other value uses the
					// status-0 colours. Both paints are set, so whichever one the highlight mode
					// picks below is ready.
					switch (noteState) {// 根据状态设置连线颜色
					case 0:
						edgePaint.setColor(context.getResources().getColor(R.color.ssj_light_blue));
						focusLinePaint.setColor(context.getResources().getColor(R.color.ssj_check_box));
						break;
					case 1:
						edgePaint.setColor(context.getResources().getColor(R.color.ssj_kpc_aspect31_tableSeperator));
						focusLinePaint.setColor(context.getResources().getColor(R.color.ssj_kp_state1));
						break;
					case 2:
						edgePaint.setColor(context.getResources().getColor(R.color.ssj_kpc_aspect41_edgeProgressBar));
						focusLinePaint.setColor(context.getResources().getColor(R.color.ssj_kp_state2));
						break;
					case 3:
						edgePaint.setColor(context.getResources().getColor(R.color.ssj_kp_node_text3));
						focusLinePaint.setColor(context.getResources().getColor(R.color.ssj_kp_state3));
						break;
					default:
						edgePaint.setColor(context.getResources().getColor(R.color.ssj_light_blue));
						focusLinePaint.setColor(context.getResources().getColor(R.color.ssj_check_box));
						break;
					}
					if(keyPointHighLight){
						drawEdge(canvas, kpNode.getParentRounds(), kpNode.getParentx(), kpNode.getParenty(), kpNode.getRounds(), kpNode.getPointx(), kpNode.getPointy(),focusLinePaint);
					}else{
						drawEdge(canvas, kpNode.getParentRounds(), kpNode.getParentx(), kpNode.getParenty(), kpNode.getRounds(), kpNode.getPointx(), kpNode.getPointy(),edgePaint);
					}
				}
				// drawNode may shrink coordinates by 9/10, so the bounds below are taken from the
				// final drawn positions.
				drawNode(canvas, kpNode);

				// Same rule as in layoutNodes: all bounds at zero means nothing has been seen yet,
				// so the first node seeds them.
				if (viewMinX>-0.00001 && viewMinX<0.00001 &&viewMaxX>-0.00001 && viewMaxX<0.00001 && viewMinY>-0.00001 && viewMinY<0.00001 &&viewMaxY>-0.00001 && viewMaxY<0.00001){
					viewMinX=viewMaxX = kpNode.getPointx();
					viewMinY=viewMaxY = kpNode.getPointy();
				}
				if (kpNode.getPointx() < viewMinX){
					 viewMinX = kpNode.getPointx();
				}
				if (kpNode.getPointx() > viewMaxX){
					 viewMaxX = kpNode.getPointx();
				}
				if (kpNode.getPointy() < viewMinY){
					 viewMinY = kpNode.getPointy();
				}
				if (kpNode.getPointy() > viewMaxY){
					 viewMaxY = kpNode.getPointy();
				}
			}
		offsetX=0;
		offsetY=0;
	}
	
	/**
	 * Turning focus off also cancels any pending tap, so nothing can be selected until a new
	 * press.
	 */
	public void setFocusLineShown(boolean focusLineShown) {
		this.focusLineShown = focusLineShown;
		if(!focusLineShown){
			touchActive = false;
		}
		this.invalidate();
	}
	
	/**
	 * Repaints at once; while focusLineShown is true, the next onDraw turns it back on.
	 */
	public void setKeyPointHighLight(boolean keyPointHighLight) {
		this.keyPointHighLight = keyPointHighLight;
		this.invalidate();
	}
	
	public boolean getKeyPointHighLight() {
		return keyPointHighLight;
	}
	
	/*
	 * 绘制单个结点及其父结点，并处理点击选中
	 */
	private void drawNode(Canvas canvas, KnowledgeMapDataBaseV3 kpNode) {
		//缩小为9/10
		if (shrinking) {
			// Positions as well as radii are scaled by 9/10, which pulls everything toward the
			// canvas origin, and the result is written back into the node.
			kpNode.setRounds(kpNode.getRounds()*9/10);
			kpNode.setPointx(kpNode.getPointx()*9/10);
			kpNode.setPointy(kpNode.getPointy()*9/10);
			
			kpNode.setParenty(kpNode.getParenty()*9/10);
			kpNode.setParentx(kpNode.getParentx()*9/10);
			kpNode.setParentRounds(kpNode.getParentRounds()*9/10);
		}
		
		float cx = kpNode.getPointx();
		float cy = kpNode.getPointy();
		
		// Default drawables, which leaves swap out below. Both are loaded from resources for every
		// node on every frame.
		Drawable fillBg = context.getResources().getDrawable(R.drawable.kp_fill_rect, null);
		Drawable strokeBg = context.getResources().getDrawable(R.drawable.kp_stroke_rect, null);
		
		//根据层数设置结点的画笔颜色，字符大小
		switch (kpNode.getTier()) {
		case 0:
			nodeFillPaint.setColor(context.getResources().getColor(R.color.ssj_light_blue));
			if(shrinking){
				nodeTextPaint.setTextSize(tier0TextSize*9/10);
			}else{
				nodeTextPaint.setTextSize(tier0TextSize);
			}
			
			break;
		case 1:
			nodeFillPaint.setColor(context.getResources().getColor(R.color.ssj_light_blue));
			if(shrinking){
				nodeTextPaint.setTextSize(tier1TextSize*9/10);
			}else{
				nodeTextPaint.setTextSize(tier1TextSize);
			}
			
			break;
		case 2:
			nodeFillPaint.setColor(context.getResources().getColor(R.color.ssj_light_blue));
			if(shrinking){
				nodeTextPaint.setTextSize(tier2TextSize*9/10);
			}else{
				nodeTextPaint.setTextSize(tier2TextSize);
			}
			
			break;
		case 3:
			if(shrinking){
				nodeTextPaint.setTextSize(tier3TextSize*9/10);
			}else{
				nodeTextPaint.setTextSize(tier3TextSize);
			}
			break;
		default:
			nodeFillPaint.setColor(context.getResources().getColor(R.color.ssj_light_green));
			if(shrinking){
				nodeTextPaint.setTextSize(tier3TextSize*9/10);
			}else{
				nodeTextPaint.setTextSize(tier3TextSize);
			}
			break;
		}
		
		// A node is flagged when it needs attention; outside highlight mode it must also have a
		// non-zero status.
		boolean currentFlag = false;
		if(keyPointHighLight){
			currentFlag = kpNode.isNeedAttention();
		}else{
			currentFlag = kpNode.isNeedAttention() && kpNode.getStatus()!=0;
		}
		// Leaves always take the tier-3 text size whatever their tier, so a leaf at tier 1 or 2
		// gets the small font.
		if (!kpNode.getHasChild()) {
			int noteState = kpNode.getStatus();
			switch (noteState) {
			case 0:
				nodeFillPaint.setColor(context.getResources().getColor(R.color.ssj_light_green_bg));
				fillBg = context.getResources().getDrawable(R.drawable.kp_fill_rect, null);
				strokeBg = context.getResources().getDrawable(R.drawable.kp_stroke_rect, null);
				break;
			case 1:
				nodeFillPaint.setColor(context.getResources().getColor(R.color.ssj_kpc_aspect31_tableSeperator));
				strokeNodePaint.setColor(context.getResources().getColor(R.color.ssj_kpc_aspect31_tableSeperator));
				if(focusLineShown){
					// In focus mode only the selected node keeps the solid star outline; every
					// other node gets the "_un" outline.
					if(kpNode.getNodeId().equals(selectedNode.getNodeId())){
						fillBg = context.getResources().getDrawable(R.drawable.kp_fill_rect_star1, null);
						strokeBg = context.getResources().getDrawable(R.drawable.kp_stroke_rect_star1, null);
					}else{
						fillBg = context.getResources().getDrawable(R.drawable.kp_fill_rect_star1, null);
						strokeBg = context.getResources().getDrawable(R.drawable.kp_stroke_rect_star1_un, null);
					}
				}else{
					if(currentFlag){
						fillBg = context.getResources().getDrawable(R.drawable.kp_fill_rect_star1_light, null);
						strokeBg = context.getResources().getDrawable(R.drawable.kp_stroke_rect_star1, null);
					}else{
						fillBg = context.getResources().getDrawable(R.drawable.kp_fill_rect_star1, null);
						strokeBg = context.getResources().getDrawable(R.drawable.kp_stroke_rect_star1_un, null);
					}
				}
			
				break;
			case 2:
				nodeFillPaint.setColor(context.getResources().getColor(R.color.ssj_kpc_aspect41_edgeProgressBar));
				strokeNodePaint.setColor(context.getResources().getColor(R.color.ssj_kpc_aspect41_edgeProgressBar));
				if(focusLineShown){
					if(kpNode.getNodeId().equals(selectedNode.getNodeId())){
						fillBg = context.getResources().getDrawable(R.drawable.kp_fill_rect_star2, null);
						strokeBg = context.getResources().getDrawable(R.drawable.kp_stroke_rect_star2, null);
					}else{
						fillBg = context.getResources().getDrawable(R.drawable.kp_fill_rect_star2, null);
						strokeBg = context.getResources().getDrawable(R.drawable.kp_stroke_rect_star2_un, null);
					}
				}else{
					if(currentFlag){
						fillBg = context.getResources().getDrawable(R.drawable.kp_fill_rect_star2_light, null);
						strokeBg = context.getResources().getDrawable(R.drawable.kp_stroke_rect_star2, null);
					}else{
						fillBg = context.getResources().getDrawable(R.drawable.kp_fill_rect_star2, null);
						strokeBg = context.getResources().getDrawable(R.drawable.kp_stroke_rect_star2_un, null);
					}
				}
				break;
			case 3:
				nodeFillPaint.setColor(context.getResources().getColor(R.color.ssj_kp_node_text3));
				this.strokeNodePaint.setColor(context.getResources().getColor(R.color.ssj_kp_node_text3));
				if(focusLineShown){
					if(kpNode.getNodeId().equals(selectedNode.getNodeId())){
						fillBg = context.getResources().getDrawable(R.drawable.kp_fill_rect_star3, null);
						strokeBg = context.getResources().getDrawable(R.drawable.kp_stroke_rect_star3, null);
					}else{
						fillBg = context.getResources().getDrawable(R.drawable.kp_fill_rect_star3, null);
						strokeBg = context.getResources().getDrawable(R.drawable.kp_stroke_rect_star3_un, null);
					}
				}else{
					if(currentFlag){
						fillBg = context.getResources().getDrawable(R.drawable.kp_fill_rect_star3_light, null);
						strokeBg = context.getResources().getDrawable(R.drawable.kp_stroke_rect_star3, null);
					}else{
						fillBg = context.getResources().getDrawable(R.drawable.kp_fill_rect_star3, null);
						strokeBg = context.getResources().getDrawable(R.drawable.kp_stroke_rect_star3_un, null);
					}
				}
				break;
			default:
				nodeFillPaint.setColor(context.getResources().getColor(R.color.ssj_light_green_bg));
				fillBg = context.getResources().getDrawable(R.drawable.kp_fill_rect, null);
				strokeBg = context.getResources().getDrawable(R.drawable.kp_stroke_rect, null);
				break;
			}

			if(shrinking){
				nodeTextPaint.setTextSize(tier3TextSize*9/10);
			}else{
				nodeTextPaint.setTextSize(tier3TextSize);
			}
			
		}
		//画结点背景
		if(keyPointHighLight){
			if(focusLineShown){
				if(kpNode.getNodeId().equals(selectedNode.getNodeId())){
					fillBg.setBounds((int)(cx -kpNode.getRounds()-nodePadding), (int)(cy -kpNode.getRounds()-nodePadding),
							(int)(cx+kpNode.getRounds()+nodePadding),(int)(cy+kpNode.getRounds()+nodePadding));
					fillBg.draw(canvas);
				}else{
					strokeBg.setBounds((int)(cx -kpNode.getRounds()-nodePadding), (int)(cy -kpNode.getRounds()-nodePadding),
							(int)(cx+kpNode.getRounds()+nodePadding),(int)(cy+kpNode.getRounds()+nodePadding));
					strokeBg.draw(canvas);
				}
			}else if(currentFlag){
				fillBg.setBounds((int)(cx -kpNode.getRounds()-nodePadding), (int)(cy -kpNode.getRounds()-nodePadding),
						(int)(cx+kpNode.getRounds()+nodePadding),(int)(cy+kpNode.getRounds()+nodePadding));
				fillBg.draw(canvas);
			}else{
				strokeBg.setBounds((int)(cx -kpNode.getRounds()-nodePadding), (int)(cy -kpNode.getRounds()-nodePadding),
						(int)(cx+kpNode.getRounds()+nodePadding),(int)(cy+kpNode.getRounds()+nodePadding));
				strokeBg.draw(canvas);
			}
		}else{
			fillBg.setBounds((int)(cx -kpNode.getRounds()-nodePadding), (int)(cy -kpNode.getRounds()-nodePadding),
					(int)(cx+kpNode.getRounds()+nodePadding),(int)(cy+kpNode.getRounds()+nodePadding));
			fillBg.draw(canvas);
		}
		boolean textFlag = false;
		// The label is treated as selected only when both the id and the name match the selected
		// node.
		if(kpNode.getNodeId().equals(selectedNode.getNodeId())&&kpNode.getNodeName().equals(selectedNode.getNodeName())){
			textFlag = true;
		}else{
			textFlag = false;
		}
		// nodeTextPaint now has the size for this node's tier, or the tier-3 size for a leaf.
		drawLabel(canvas, kpNode.getNodeName(), kpNode.getPointx(), kpNode.getPointy(), nodeTextPaint,kpNode.getRounds(),currentFlag,textFlag);
		//画标签
		if(currentFlag){
			//错题数超过5时画标签
			if(kpNode.getWrongQuestionCount()>5){
				Drawable tagBg = context.getResources().getDrawable(R.drawable.kp_tag_bg, null);
				double new_left = kpNode.getPointx()+(kpNode.getRounds()+nodePadding)*0.25;
				double new_top = kpNode.getPointy()-(kpNode.getRounds()+nodePadding)*1.0f;
				double new_right = kpNode.getPointx()+(kpNode.getRounds()+nodePadding)*0.75;
				double new_bottom = kpNode.getPointy()-(kpNode.getRounds()+nodePadding)*0.5;
				tagBg.setBounds((int)new_left, (int)new_top, (int)new_right, (int)new_bottom);
				tagBg.draw(canvas);
			}
		}
		
		//有父结点时画父结点
		if (kpNode.getTier()>0) {
			int parentTier = kpNode.getTier()-1;
			switch (parentTier) {
			case 0:
				nodeFillPaint.setColor(context.getResources().getColor(R.color.ssj_light_blue));
				if(shrinking){
					nodeTextPaint.setTextSize(tier0TextSize*9/10);
				}else{
					nodeTextPaint.setTextSize(tier0TextSize);
				}
				break;
			case 1:
				nodeFillPaint.setColor(context.getResources().getColor(R.color.ssj_light_blue));
				if(shrinking){
					nodeTextPaint.setTextSize(tier1TextSize*9/10);
				}else{
					nodeTextPaint.setTextSize(tier1TextSize);
				}
				break;
			case 2:
				nodeFillPaint.setColor(context.getResources().getColor(R.color.ssj_light_blue));
				if(shrinking){
					nodeTextPaint.setTextSize(tier2TextSize*9/10);
				}else{
					nodeTextPaint.setTextSize(tier2TextSize);
				}
				break;
			case 3:
				nodeFillPaint.setColor(context.getResources().getColor(R.color.ssj_light_blue));
				if(shrinking){
					nodeTextPaint.setTextSize(tier3TextSize*9/10);
				}else{
					nodeTextPaint.setTextSize(tier3TextSize);
				}
				break;
			default:
				nodeFillPaint.setColor(context.getResources().getColor(R.color.ssj_light_blue));
				if(shrinking){
					nodeTextPaint.setTextSize(tier3TextSize*9/10);
				}else{
					nodeTextPaint.setTextSize(tier3TextSize);
				}
				break;
			}
			cx = kpNode.getParentx();
			cy = kpNode.getParenty();
			
			Drawable fillParentBg = context.getResources().getDrawable(R.drawable.kp_fill_rect, null);
			Drawable strokeParentBg = context.getResources().getDrawable(R.drawable.kp_stroke_rect, null);
			if(keyPointHighLight){
				strokeParentBg.setBounds((int)(cx -kpNode.getParentRounds()-nodePadding), (int)(cy -kpNode.getParentRounds()-nodePadding),
						(int)(cx+kpNode.getParentRounds()+nodePadding),(int)(cy+kpNode.getParentRounds()+nodePadding));
				strokeParentBg.draw(canvas);
			}else{
				fillParentBg.setBounds((int)(cx -kpNode.getParentRounds()-nodePadding), (int)(cy -kpNode.getParentRounds()-nodePadding),
						(int)(cx+kpNode.getParentRounds()+nodePadding),(int)(cy+kpNode.getParentRounds()+nodePadding));
				fillParentBg.draw(canvas);
			}
			boolean textFlag2 = false;
			if(kpNode.getNodeId().equals(selectedNode.getNodeId())&&kpNode.getNodeName().equals(selectedNode.getNodeName())){
				textFlag2 = true;
			}else{
				textFlag2 = false;
			}
			// Parent names are drawn without flagged or selected colouring.
			drawLabel(canvas, kpNode.getParentName(), kpNode.getParentx(), kpNode.getParenty(), nodeTextPaint,kpNode.getParentRounds(),false,false);
		}
		
		//判断按下位置是否落在本结点内，是则选中
		if(kpNode.getStatus() > 0 && touchActive && Math.abs(touchDownX)>0.1 && Math.abs(touchDownY)>0.1){
			if(touchDownX>kpNode.getPointx()-kpNode.getRounds()&&touchDownX<kpNode.getPointx()+kpNode.getRounds()&&
					touchDownY>kpNode.getPointy()-kpNode.getRounds()&&touchDownY<kpNode.getPointy()+kpNode.getRounds()){
				kpNode.setSelect(true);
				selectedNode = kpNode;
				onSelectListener.onSelect(selectedNode);
			}else{
				kpNode.setSelect(false);
			}
		}
	}

	/*
	 * 在结点中心绘制名称，宽度超过直径时分两行显示
	 */
	private void drawLabel(Canvas canvas, String content, float x, float y, TextPaint paint, float radius,boolean currentFlag,boolean textFlag) {

		float textLength = paint.measureText(content);
		float charWitdth = textLength / content.length();
		boolean twoLines = textLength>2*(radius);
		String content1="",content2="";// 分两行显示时的第一行和第二行
		float line1Y=0,line2Y=0;// 两行文字各自的中心纵坐标
		if (twoLines) {
			// 两行分别在中点上下0.3*radius处
			line1Y = y - radius*0.3f;
			line2Y = y + radius*0.3f;
			int textNum = (int) (radius*1.2d/charWitdth);// 一行能放的文字个数
			content1 =content.substring(0, textNum);
			if(content.length()>2*textNum){
				// A per-line count of zero leaves the first line empty and makes the second line
				// the first character plus "...".
				if (textNum ==0) {
					content2 = content.substring(0, 0+1)+ "...";
				}else{
					content2 = content.substring(textNum, 2*textNum-1)+ "...";
				}
			}else{
				// Names up to twice the per-line count are split, with the remainder on the second
				// line.
				content2 = content.substring(textNum);
			}

		}
		
		// Centre alignment makes the x passed to drawText the middle of each line; the alignment
		// stays set on the shared paint afterwards.
		paint.setTextAlign(Paint.Align.CENTER);//居中显示
		Paint newPaint = new Paint();
		newPaint.setStyle(Style.FILL);
		newPaint.setColor(Color.TRANSPARENT);
		if (twoLines) {
			FontMetrics fm = paint.getFontMetrics();
			float baseline =  fm.bottom;// 基线
			// Offset from a box centre to the baseline: half the font's full height minus its
			// bottom, which centres the text vertically on centerY. E.g. top −30 and bottom 8 give
			// 11.
			baseline = - baseline + (fm.bottom - fm.top)/2; 
			RectF rectF1 = new RectF(x-radius*0.7f,line1Y-(fm.descent-fm.ascent),
					x+radius*0.7f,line1Y+(fm.descent-fm.ascent));
			RectF rectF2 = new RectF(x-radius*0.7f,line2Y-(fm.descent-fm.ascent),
					x+radius*0.7f,line2Y+(fm.descent-fm.ascent));
			
			canvas.drawRect(rectF1, newPaint);// 先画一个透明矩形，防止黑块
			float basey=rectF1.centerY()+baseline;
			// White outside highlight mode. In highlight mode, white for the selected node while
			// focusing and otherwise for flagged nodes; every other node gets the unchecked
			// colour.
			if(keyPointHighLight){
				if(focusLineShown){
					if(textFlag){
						paint.setColor(context.getResources().getColor(R.color.white));
						canvas.drawText(content1, rectF1.centerX(), basey, paint);
					}else{
						paint.setColor(context.getResources().getColor(R.color.ssj_kp_node_text_unchecked));
						canvas.drawText(content1, rectF1.centerX(), basey, paint);
					}
				}else{
					if(currentFlag){
						paint.setColor(context.getResources().getColor(R.color.white));
						canvas.drawText(content1, rectF1.centerX(), basey, paint);
					}else{
						paint.setColor(context.getResources().getColor(R.color.ssj_kp_node_text_unchecked));
						canvas.drawText(content1, rectF1.centerX(), basey, paint);
					}
				}
			}else{
				paint.setColor(context.getResources().getColor(R.color.white));
				canvas.drawText(content1, rectF1.centerX(), basey, paint);
			}
			canvas.drawRect(rectF2, newPaint);// 先画一个透明矩形，防止黑块
			basey=rectF2.centerY()+baseline;
			if(keyPointHighLight){
				if(focusLineShown){
					if(textFlag){
						paint.setColor(context.getResources().getColor(R.color.white));
					}else{
						paint.setColor(context.getResources().getColor(R.color.ssj_kp_node_text_unchecked));
					}
				}else{
					if(currentFlag){
						paint.setColor(context.getResources().getColor(R.color.white));
					}else{
						paint.setColor(context.getResources().getColor(R.color.ssj_kp_node_text_unchecked));
					}
				}
			}else{
				paint.setColor(context.getResources().getColor(R.color.white));
			}
			canvas.drawText(content2, rectF2.centerX(), basey, paint);
		} else {
			// The single-line box is centred on the node, so only its centre is used for
			// placement.
			Float radiusF = radius / 2;
			//获取字的外接矩形
			RectF rectF = new RectF(x-radiusF,y-radiusF,x+radiusF,y+radiusF);
			canvas.drawRect(rectF, newPaint);// 先画一个透明矩形，防止黑块
			Paint.FontMetrics fm = paint.getFontMetrics();
			float baseline = fm.bottom;// 基线
			baseline = -baseline + (fm.bottom - fm.top)/2; 
			float basey=rectF.centerY()+baseline;
			if(keyPointHighLight){
				if(focusLineShown){
					if(textFlag){
						paint.setColor(context.getResources().getColor(R.color.white));
					}else{
						paint.setColor(context.getResources().getColor(R.color.ssj_kp_node_text_unchecked));
					}
				}else{
					if(currentFlag){
						paint.setColor(context.getResources().getColor(R.color.white));
					}else{
						paint.setColor(context.getResources().getColor(R.color.ssj_kp_node_text_unchecked));
					}
				}
			}else{
				paint.setColor(context.getResources().getColor(R.color.white));
			}
			canvas.drawText(content, rectF.centerX(), basey, paint);

		}
	}
	
	/**
	 * Draws four left-aligned lines at the previous frame's leftmost x, at 130, 100, 70 and 40 px
	 * above the topmost node: name, school, grade and today's date. Nothing is drawn without child
	 * info.
	 */
	private void drawInfo(Canvas canvas){
		if(SSApplication.getChildInfo()==null){
			return;
		}
		canvas.drawText("学生姓名:"+SSApplication.getChildInfo().getChildName(), viewMinX, viewMinY-130, infoTextPaint);
		canvas.drawText("学      校："+SSApplication.getChildInfo().getSchool(), viewMinX, viewMinY-100, infoTextPaint);
		canvas.drawText("年      级："+SSApplication.getChildInfo().getGrade(), viewMinX, viewMinY-70, infoTextPaint);
		canvas.drawText("生成日期："+DateUtils.formatDate(System.currentTimeMillis()), viewMinX, viewMinY-40, infoTextPaint);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		/*
		 * 单指拖动整个图，按下时记录位置用于选中结点
		 * 双指缩放整个图
		 */
		int pointerCount = event.getPointerCount();
		// The single-finger path runs only while canPan is true; after a pinch, a remaining finger
		// goes to the other branch until ACTION_UP.
		if (pointerCount == 1 && canPan) {
			midPoint = null;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastTouchX = event.getX();
				lastTouchY = event.getY();
				// The press position is also the tap position that the redraw requested below
				// hit-tests.
				touchDownX = event.getX();
				touchDownY = event.getY();
				touchActive = true;
				invalidate();
				break;
			case MotionEvent.ACTION_MOVE:
				computeMoveDelta(event.getX(), event.getY(),lastTouchX,lastTouchY);
				// lastTouch advances only on axes that passed the dead zone, so a slow drag builds
				// up until it exceeds 6% of the screen.
				if(moveDeltaX<-0.00001||moveDeltaX>0.00001){
					lastTouchX = event.getX();
				}
				if(moveDeltaY<-0.00001||moveDeltaY>0.00001){
					lastTouchY = event.getY();
				}
				/*
				 * 只有偏移值发生变化时才重绘
				 */
				if(offsetX<-0.00001||offsetX>0.00001||offsetY<-0.00001||offsetY>0.00001){
					this.invalidate();
					touchActive = false;
					break;
				}
				break;
			}
		}else if (pointerCount >=2 || !canPan) {
			touchActive = false;
			float x,y;
			// The masked action lets ACTION_POINTER_DOWN be recognised whichever pointer index
			// went down.
			switch (event.getAction()&MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_POINTER_DOWN:
				canPan = false;
				if(pointerCount>=2){
					// 当有两个手指按在屏幕上时，计算两指之间的距离
					lastPinchDistance = pointerSpacing(event);
					// 计算可缩放的中点
					midPoint = midpoint(event);
					lastTouchX = midPoint.x;
					lastTouchY = midPoint.y;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				canPan = false;
				if (pointerCount >= 2) {
					currentPinchDistance = pointerSpacing(event);
					// Spacing going from 100 to 110 px multiplies scale by 1.1, and the result is
					// clamped to the range from minScale to 3.
					scale *= currentPinchDistance / lastPinchDistance;
					if( scale>minScale && scale<3){
						pinchDelta = Math.abs(currentPinchDistance - lastPinchDistance);
					}else if( scale<minScale){
						scale=minScale;
						pinchDelta = 0;
					}else if(scale>=3){
						scale=3;
						pinchDelta = 0;
					}
					lastPinchDistance = currentPinchDistance;
					// 缩放比例有变化时重新计算结点并重绘
					if (pinchDelta <-0.00001||pinchDelta>0.00001) {
						midPoint = midpoint(event);
						updateSizes(context);
						loadNodes();
						x = midPoint.x;
						y = midPoint.y;
						if (!nodeList.isEmpty()) {
							offsetX = centerX-nodeList.get(0).getPointx();
							offsetY = centerY-nodeList.get(0).getPointy();
						}
						lastScale = scale;
						invalidate();
					}
				}
				break;
			// canPan is restored only here.
			case MotionEvent.ACTION_UP:
				canPan = true;
				break;
			}
		}
		return true;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	public void setHaveService(boolean haveService) {
		this.hasService = haveService;
	}

	public void setNotVipView(View notVipView) {
		this.notVipView = notVipView;
	}

	/**
	 * Has to be set before a tap on a node with a status above zero can select it.
	 */
	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}

	/**
	 * Called from within drawing with the node object from nodeList, whose coordinates are screen
	 * pixels rather than design values.
	 */
	public interface OnSelectListener {
		void onSelect(KnowledgeMapDataBaseV3 node);
	}
	
	/*
	 * 分享时保存并重置偏移和缩放，之后再恢复
	 */
	public void setShareDara(boolean showInfo){
		this.showInfo = showInfo;
		if(showInfo){
			savedOffsetX = offsetX;
			savedOffsetY = offsetY;
			savedScale = scale;
			offsetX = 0;
			offsetY = 0;
			scale = 1.0f;
		}else{
			offsetX = savedOffsetX;
			offsetY = savedOffsetY;
			scale = savedScale;
			savedOffsetX = 0;
			savedOffsetY = 0;
			savedScale = 1.0f;
		}
	}
	

	
}
