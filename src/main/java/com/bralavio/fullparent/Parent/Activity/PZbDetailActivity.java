/*
 * Shows one learner's report for a chosen subject and date range, and lets the user share it or
 * open score-raising training. Tapping a subject tab sets `subject`, posts a JSON request through
 * `loadReport`, and passes a successful reply to `renderReport`. `renderReport` parses it into
 * `reportData` and fills the score, pie chart, module list, summary, tags, skill list, accuracy
 * line chart, question-type list and progressive list, then checks the report PDF. Click handlers,
 * chart formatters and the share paths all read the shared `reportData` and `subject` fields
 * afterwards. `initViews` must run before `bindListeners`, because the listeners attach to the
 * share popup that `initViews` creates.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.KnowledgeAdapter;
import app.adapter2.MasteryAdapter2;
import app.adapter2.ModuleListAdapter;
import app.adapter2.SkillMasteryAdapter;
import app.model.ResponseResult;
import app.network.ResultCallback;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.Gson;
import com.opensource.svgaplayer.SVGAImageView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.PieCartEntity;
import com.bralavio.fullparent.Parent.Data.StudyReportData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.MessageDialog;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Utils.WeixinReportShare;
import com.bralavio.fullparent.View.CommenToolBar;
import com.bralavio.fullparent.View.GifView;
import com.bralavio.fullparent.View.PieChartView;
import com.bralavio.fullparent.View.TagLayout;
import com.bralavio.fullparent.View.ZbAccaryMarkerView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import log.Logger;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import io.reactivex.functions.Consumer;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import com.github.mikephil.charting.components.YAxis;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Overrides the BaseActivity loading hooks with a `MessageDialog` that is created on first use.
 */
public class PZbDetailActivity extends BaseActivity{

private String logTag = PZbDetailActivity.class.getSimpleName();
	
	/**
	 * Read from the intent extra "vipId". It goes into every report request, the view record, the
	 * PDF parameters and the training intent.
	 */
	private String vipId;
	private Context context;
	private LineChart accuracyChart;
	/**
	 * Filled with eight hex colors in `readIntentExtras`. Pie slices cycle through them by index.
	 */
	private String[] colors;
	/**
	 * Holds the subject of the selected tab. A tab listener overwrites it before each load, and
	 * the async handlers in `loadReport` compare against it to drop replies for a tab the user has
	 * already left.
	 */
	private String subject ="";
	private PieChartView pieChart;
	private TextView pieTipText,totalKnowledgeText,scoreText,subjectText;
	private LinearLayout contentLayout,emptyLayout;
	private TextView trainButton;// 提分训练
	private RecyclerView moduleRecycler;//学情诊断按模块分类 列表
	private ModuleListAdapter moduleAdapter;
	private RecyclerView skillRecycler,questionTypeRecycler,progressiveRecycler;
	private SkillMasteryAdapter skillAdapter;//题目技能掌握度列表 Adapter
	private MasteryAdapter2 questionTypeAdapter;//题目类型掌握度列表
	private KnowledgeAdapter progressiveAdapter;//递进知识点列表
	private List<StudyReportData.ModuleList> moduleList = new ArrayList<>();
	private List<StudyReportData.SkillMasteryListBean> skillList = new ArrayList<>();
	private List<StudyReportData.QuestionTypeMasteryListBean> questionTypeList = new ArrayList<>();
	private List<StudyReportData.ProgressiveKnowledgeListBean> progressiveList = new ArrayList<>();
	/**
	 * Replaced by each successful `renderReport`. Pie clicks, chart formatters, training and
	 * sharing all read this field, so they always see the most recently loaded subject.
	 */
	private StudyReportData reportData;//学情诊断数据

	/**
	 * `initViews` splits this into a year part and a "MM.dd" part when it contains a dot.
	 * `loadReport` turns any dashes into dots before sending it.
	 */
	private String beginTime = "";// 学情诊断 开始时间
	private String endTime = "";// 结束时间

	private LinearLayout questionTypeLayout;
	private LinearLayout accuracyLayout;
	private LinearLayout otherKnowledgeLayout;
	private TagLayout otherKnowledgeTags;//其他知识点 展示
	private LinearLayout skillLayout;
	private LinearLayout progressiveLayout;

	private TextView summaryText;//文字总结
	/**
	 * Works with `lastClickTime`. The time check drops taps within 500 ms, and this flag blocks a
	 * second launch until `openRecoQuestion` sets it back to true.
	 */
	private boolean trainReady = true;// 提分训练是否可点击
	private long lastClickTime = 0;
	private TextView shareButton;//立即分享按钮
	private TextView emptyText;
	private MessageDialog loadingDialog;
	private NestedScrollView scrollView;//学情诊断 scrollview 布局
	private RelativeLayout loadingLayout;//加载布局
	private RelativeLayout captureLayout;//截屏布局
	/**
	 * Holds whichever dialog was assigned last: the integral dialog from `renderReport` or the
	 * share dialog from `showShareDialog`.
	 */
	private Dialog dialog;
	private CommenToolBar toolbar;//标题栏
	/**
	 * The same LayoutParams object is reused to dim the window while the share popup is shown and
	 * to restore it on dismiss.
	 */
	private WindowManager.LayoutParams windowParams;
	private WebView webView;
	private PopupWindow sharePopup;
	private View rootView;
	/**
	 * Set to 1 or 2 by the popup options just before `shareToWeChat` reads it to pick the target
	 * scene.
	 */
	private int shareTarget;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pzb_detail);
		context = this;
		gson = new Gson();
		// Runs before `initViews` because `initViews` parses `beginTime` and `endTime` for the
		// title and the module adapter.
		readIntentExtras();
		// `bindListeners` calls `setOnDismissListener` on `sharePopup`, which only exists after
		// `setupSharePopup` runs at the end of `initViews`.
		initViews();
		bindListeners();
		// `performClick` runs the tab listener, which sets `subject`, loads the report and
		// highlights the tab. A null or unknown subject from the intent falls through to the first
		// tab.
		if(getString(R.string.subject_math).equals(subject)){
			tabSecond.performClick();
		}else if(getString(R.string.subject_chinese).equals(subject)){
			tabThird.performClick();
		}else{
			tabFirst.performClick();//模拟点击事件
		}
	}




	/**
	 * 读取传过来的参数
	 */
	private void readIntentExtras(){
		subject = getIntent().getStringExtra("zyb_subject");
		 colors = new String[]{"#54B3EC","#FDE466","#FF6465","#59DD7A","#EE7D0F","#0F92EE","#778ADC","#F7BA43"};
		 vipId = getIntent().getStringExtra("vipId");
		beginTime = getIntent().getStringExtra("beginTime");
		endTime = getIntent().getStringExtra("endTime");
	}


	/**
	 * 绑定监听器
	 */
	private void bindListeners(){
		moreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The check stops a second show while the popup is already open. The window is
				// dimmed to 60% opacity behind it.
				if(!sharePopup.isShowing()){
					sharePopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
					windowParams.alpha = 0.6F;
					getWindow().setAttributes(windowParams);
				}
			}
		});
		// Restores full opacity on every dismissal, including outside touches and option taps.
		sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				windowParams.alpha = 1f;
				getWindow().setAttributes(windowParams);
			}
		});

		//立即分享按钮
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// `canShare` is false while the share dialog is open. It becomes true again on
				// cancel or once a share starts, so repeated taps cannot stack dialogs.
				if (canShare) {
					showShareDialog();
				}
			}
		});
		
		// 提分训练
		trainButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.debug("STUDY_REPORT", "提分训练");
				// For example, a tap at 300 ms after the previous one is ignored, while a tap at
				// 600 ms passes the time check but still needs `trainReady`.
				if(System.currentTimeMillis()-lastClickTime>500){
					lastClickTime = System.currentTimeMillis();
					if (trainReady) {
						// 防止重复点击
						trainReady = false;
						openRecoQuestion();
					}
				}
			}
		});
		// 饼状图
		pieChart.setOnItemClickListener(new PieChartView.OnItemClickListener() {
			@Override
			public void onItemClick(int position, int state) {
				// The position indexes the same proportion list that `renderPieChart` turned into
				// slices. Slices with an empty name leave the tip text unchanged.
				if(!TextUtils.isEmpty(reportData.getKnowledgePointProportionList().get(position).getKnowledgeName())){
					Logger.debug("STUDY_REPORT", "收起转态="+state+"饼状图选择位置="+position+",名称="+reportData.getKnowledgePointProportionList().get(position).getKnowledgeName());
					pieTipText.setText(reportData.getKnowledgePointProportionList().get(position).getKnowledgeName());
					// State 0 hides the tip. State 1 and any other state show it.
					switch (state) {
						case 0:
							pieTipText.setVisibility(View.GONE);
							break;
						case 1:
							pieTipText.setVisibility(View.VISIBLE);
							break;
						default:
							pieTipText.setVisibility(View.VISIBLE);
							break;
					}
				}
			}
		});
		tabFirst.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					// All three tab listeners follow the same order: set `subject` first so that
					// `loadReport` sends it and captures it for the stale-reply check, then
					// restyle the tabs.
					subject = getString(R.string.subject_english);
					reloadReport();
					highlightSubjectTab(subject);
				}



		});
		tabSecond.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					subject = getString(R.string.subject_math);
					reloadReport();
					highlightSubjectTab(subject);
				}


		});
		tabThird.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					subject = getString(R.string.subject_chinese);
					reloadReport();
					highlightSubjectTab(subject);
				}


		});
		// 文字总结
		summaryText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Posting defers the scroll until pending layout has run, so `getTop` of the
				// module list is measured before it is used.
				scrollView.post(new Runnable() {
					@Override
					public void run() {
							scrollView.scrollTo(0, moduleRecycler.getTop());
						}

				});
			}
		});
	}
	
	/**
	 * 顶部数据与布局
	 */
	private void initViews(){
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
		loadingGif = (GifView) findViewById(R.id.img_loading);
		loadingGif.setImageResource(R.drawable.boshilong);
		loadingSvga = (SVGAImageView) findViewById(R.id.loading_svga);
		SVGAParser svgaLoader = new SVGAParser(context);
		// The asset is decoded asynchronously. On completion the animation is attached and started
		// from frame 0, and the null check covers a view that is gone by the time the callback
		// arrives.
		svgaLoader.decodeFromAssets("loading.svga", new SVGAParser.ParseCompletion() {
			@Override public void onComplete(SVGAVideoEntity item) {
				if (loadingSvga != null) {
					loadingSvga.setVideoItem(item);
					loadingSvga.stepToFrame(0, true);
				}
			}

			// Decode errors are ignored, so the loading view simply stays without an animation.
			@Override public void onError() {

			}
		}, new SVGAParser.PlayCallback() {
			@Override public void onPlay(List<? extends File> files) {

			}
		});
		// 饼状图
		pieChart = (PieChartView) findViewById(R.id.pie_chart);
		
		pieTipText = (TextView) findViewById(R.id.txt_pie_tips);
		totalKnowledgeText = (TextView) findViewById(R.id.txt_count);
		scoreText = (TextView) findViewById(R.id.txt_total_score);
		subjectText = (TextView) findViewById(R.id.txt_subject);
		
		contentLayout = (LinearLayout) findViewById(R.id.langlingy_layout);
		emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
		
		trainButton = (TextView) findViewById(R.id.txt_refresh_btn);
		moduleRecycler = (RecyclerView) findViewById(R.id.module_recycler);
		
		tabFirst= (TextView) findViewById(R.id.tab_first);
		tabSecond = (TextView) findViewById(R.id.tab_second);
		tabThird = (TextView) findViewById(R.id.tab_third);
		
		summaryText = (TextView) findViewById(R.id.txt_summary);
		otherKnowledgeLayout = (LinearLayout) findViewById(R.id.knowledge_layout);
		otherKnowledgeTags = (TagLayout) findViewById(R.id.tags_knowledge_layout);
		shareButton = (TextView) findViewById(R.id.txt_share_btn);
		emptyText = (TextView) findViewById(R.id.txt_empty);
		scrollView = (NestedScrollView) findViewById(R.id.scroll_view);
		captureLayout = (RelativeLayout) findViewById(R.id.capure_layout);
		 toolbar = (CommenToolBar) findViewById(R.id.toolbar);
		moreButton = (TextView) findViewById(R.id.btn_more);
		skillRecycler = (RecyclerView) findViewById(R.id.skill_recycler);
		questionTypeRecycler = (RecyclerView) findViewById(R.id.questiontype_recycler);

		accuracyChart = (LineChart) findViewById(R.id.line_chart);
		questionTypeLayout = (LinearLayout) findViewById(R.id.layout_question_type);
		accuracyLayout = (LinearLayout) findViewById(R.id.accuracy_layout);
		skillLayout = (LinearLayout) findViewById(R.id.skill_layout);
		progressiveLayout = (LinearLayout) findViewById(R.id.layout_progressive_knowledge);
		progressiveRecycler = (RecyclerView) findViewById(R.id.progressive_recycler);
		webView = (WebView) findViewById(R.id.result_webview);
		// Turns off the WebView's saving of form passwords. This WebView is only used by `loadPdf`
		// to generate the report.
		webView.getSettings().setSavePassword(false);
		//构造学情诊断列表数据
		moduleRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
		// The lists sit inside a NestedScrollView. With nested scrolling off, they move with the
		// page instead of scrolling on their own.
		moduleRecycler.setNestedScrollingEnabled(false);

		progressiveRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
		progressiveRecycler.setNestedScrollingEnabled(false);

		// Unlike the other three lists, the skill list scrolls horizontally.
		skillRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
		skillRecycler.setNestedScrollingEnabled(false);

		questionTypeRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
		questionTypeRecycler.setNestedScrollingEnabled(false);

		// Each adapter receives one of the field lists. The render methods later clear and refill
		// those same list objects, then notify the adapter.
		moduleAdapter = new ModuleListAdapter(context, moduleList);
		skillAdapter = new SkillMasteryAdapter(context,skillList);
		questionTypeAdapter = new MasteryAdapter2(context,questionTypeList);
		progressiveAdapter = new KnowledgeAdapter(context,progressiveList);
		moduleAdapter.setCuotiType("1");

		skillRecycler.setAdapter(skillAdapter);
		questionTypeRecycler.setAdapter(questionTypeAdapter);
		progressiveRecycler.setAdapter(progressiveAdapter);
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// Defaults to the current year when beginTime has no dot. endYear stays empty when
		// endTime has no dot.
		String beginYear = year + "";
		String endYear = "";
		if (beginTime != null && beginTime.contains(".")) {
			// With a "yyyy.MM.dd" value, beginYear becomes the year part and beginDate the
			// remaining "MM.dd" part.
			beginYear = beginTime.split("\\.")[0];

			Logger.debug(logTag, "year mBeginTime=" + beginYear);
			beginDate = beginTime.replaceAll(beginYear + ".", "");
			Logger.debug(logTag, "beginDate=" + beginDate);
		}
		if (endTime != null && endTime.contains(".")) {
			endYear = endTime.split("\\.")[0];

			// endDate keeps the part after the year in the same way as beginDate. The year part
			// goes to endYear.
			endDate = endTime.replaceAll(endTime.split("\\.")[0] + ".", "");
			Logger.debug(logTag, "endDate=" + endDate);
		}
		// `endYear` stays empty and `endDate` keeps its field value when `endTime` has no dot. The
		// adapter receives each part separately.
		moduleAdapter.setDates(beginYear,endYear,beginDate,endDate);
		moduleRecycler.setAdapter(moduleAdapter);
		// Joins the raw extras, so "2023.05.01" and "2023.05.31" give the title
		// "2023.05.01-2023.05.31". Null extras appear as "null".
		toolbar.setTitleText(beginTime+"-"+endTime);
		// Captured once here and shared with the popup dimming code in `bindListeners`.
		windowParams = getWindow().getAttributes();
		// Must be set before `setupSharePopup`, which passes it to the PopupWindow constructor. It
		// is also the anchor used when the popup is shown.
		rootView = findViewById(android.R.id.content).getRootView();
		setupSharePopup();
	}

	/**
	 * 加载学情诊断报告
	 */
	private void loadReport(){
		//接口数据
		Map<String,String> data = new HashMap<String,String>();
		data.put("vipId", vipId);
		data.put("subject", subject);
		// Converts dashes, so "2023-05-01" is sent as "2023.05.01". `endTime` is sent unchanged.
		if (!TextUtils.isEmpty(beginTime) && beginTime.contains("-")) {
			data.put("beginTime", beginTime.replace("-", "."));
		}else {
			data.put("beginTime", beginTime);
		}
		data.put("endTime", endTime);
		String requestJson = gson.toJson(data);
		// Captures the subject as it was at request time, so both reply handlers can tell whether
		// the user has switched tabs since.
		final String requestSubject = subject;
		RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),requestJson);
		ApiClient.getInstance().getService()
		.getLearningGrowthReport(UserPrefs.getToken(),requestBody).compose(ApiClient.<ResponseResult>ioMainTransformer())
		.subscribe(new Consumer<ResponseResult>() {
			@Override
			public void accept(ResponseResult data) {
				// For example, tap math and then Chinese quickly: when the math reply arrives,
				// `subject` is already Chinese, so the reply is dropped and the Chinese request's
				// reply updates the screen instead.
				if (!TextUtils.equals(requestSubject, subject)) {
					return;
				}
				loadingLayout.setVisibility(View.GONE);
				Logger.debug("STUDY_REPORT","learningGrowthReport data="+data);
				// Only the status "success" is rendered. Any other status shows the empty layout
				// and a toast with the server message.
				if("success".equals(data.getStatus())){
					//数据展示
					renderReport(data);
				}else{
					emptyLayout.setVisibility(View.VISIBLE);
					contentLayout.setVisibility(View.GONE);
					ToastUtils.showToast(context, data.getMsg());
				}
			}
		},new ErrorConsumer() {
			@Override
			public void onError(Throwable e) throws Exception {
				super.onError(e);
				// Errors for a subject the user has already left are dropped in the same way, so
				// they do not blank a newer report.
				if (!TextUtils.equals(requestSubject, subject)) {
					return;
				}
				emptyLayout.setVisibility(View.VISIBLE);
				contentLayout.setVisibility(View.GONE);
				loadingLayout.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Maps the score to one of four level strings. For example, 95 or more gives excellent, 90
	 * gives good, 80 gives normal, and 74.9 or a negative score gives bad.
	 */
	private String scoreLevelText(double score) {
		String stringResult = "";
		if (score >= 95) {
			stringResult = getString(R.string.scorelevel_excellent);
		} else if (score >= 85 && score < 95) {
			stringResult = getString(R.string.scorelevel_good);
		} else if (score >= 75 && score < 85) {
			stringResult = getString(R.string.scorelevel_normal);
		} else {
			stringResult = getString(R.string.scorelevel_bad);
		}
		return stringResult;
	}

	private void renderReport(ResponseResult data) {
		if (data.getData() != null) {
			emptyLayout.setVisibility(View.GONE);
			contentLayout.setVisibility(View.VISIBLE);
			// A non-null payload is parsed into `StudyReportData`. All later rendering steps and
			// handlers read the resulting field.
			reportData = gson.fromJson(data.getData(), StudyReportData.class);
			if (reportData != null) {
				//成绩展示 如果成绩为负数 就不显示,不显示就留着空
				if (reportData.getLearningScore() >= 0) {
					scoreText.setText(DisplayUtils.trimTrailingZeros(reportData.getLearningScore()+""));//自动去除小数点末尾的0
				}
				emptyText.setText("");
				// A nonzero integral change opens the points dialog and stores it in `dialog`.
				// That dialog dismisses itself after 2000 ms.
				if(reportData.getAddIntegral()!=0){
					dialog = showIntegralDialog();
					dialog.show();
				}
				if (!TextUtils.isEmpty(subject)){
					subjectText.setText(subject+getString(R.string.learning_report));
				}
				// 饼状图
				List<StudyReportData.KnowledgePointProportionListBean> pieChartList = reportData.getKnowledgePointProportionList();
			//学情诊断 列表
				totalKnowledgeText.setText(reportData.getTotalKnowledgeNum() + "");
				renderPieChart(pieChartList);
				// The module list is cleared and refilled in place only when the new reply has
				// modules. Otherwise the list is hidden.
				if(reportData!=null&& reportData.getModuleList().size()>0){
					moduleRecycler.setVisibility(View.VISIBLE);
					moduleList.clear();
					moduleList.addAll(reportData.getModuleList());
					moduleAdapter.notifyDataSetChanged();
				}else {
					moduleRecycler.setVisibility(View.GONE);
				}
			//总结
				StringBuilder sb = new StringBuilder();
				// Builds an HTML sentence whose counts are shown in red font tags and underlined,
				// and `Html.fromHtml` renders it below.
				sb.append(subject+getString(R.string.good_at_broad)+"<font color=\"#FF6465\">" + scoreLevelText(reportData.getLearningScore()) + "</font>");
				if(reportData!=null&&reportData.getTotalKnowledgeNum()>0){
					sb.append(getString(R.string.master_part)+"<font color=\"#FF6465\"><u>" + reportData.getTotalKnowledgeNum() + "</u></font>"+getString(R.string.exam_points));

					// The punctuation after each count depends on the next count. For example,
					// with 3 well mastered, 0 uncertain and 2 not mastered, the sentence gets "3…"
					// and then a period, because the uncertain count is 0, followed by "2…".
					if(reportData.getMasterWellKnowledgeNum()>0){
						sb.append("<font color=\"#FF6465\"><u>" + reportData.getMasterWellKnowledgeNum() + "</u></font>"+getString(R.string.udmaster));//熟练掌握
						if(reportData.getMasterInfirmlyKnowledgeNum()>0){
							sb.append(getString(R.string.punctuation_douhao));
						}else {
							sb.append(getString(R.string.punctuation_period));
						}
					}
					if(reportData.getMasterInfirmlyKnowledgeNum()>0){
						sb.append("<font color=\"#FF6465\"><u>" + reportData.getMasterInfirmlyKnowledgeNum() + "</u></font>"+getString(R.string.unsure_grasp));//存在疑问
						if(reportData.getNotMasteredKnowledgeNum()>0){
							sb.append(getString(R.string.punctuation_douhao));
						}else {
							sb.append(getString(R.string.punctuation_period));
						}
					}

					if(reportData.getNotMasteredKnowledgeNum()>0){
						sb.append("<font color=\"#FF6465\"><u>" + reportData.getNotMasteredKnowledgeNum() + "</u></font>"+getString(R.string.see_for_details));//需重点关注
					}


				}else {
					// With no knowledge points counted, the level phrase is closed with a period.
					sb.append(getString(R.string.punctuation_period));
				}
				summaryText.setText(Html.fromHtml(sb.toString()));
				//4:其他知识点
				renderOtherKnowledge(reportData.getOtherKnowledgePointProportionList());
				//5:技能掌握度
				renderSkills(reportData.getSkillMasteryList());
				//6:正确率折线图
				buildAccuracyChart();
				//7：题目类型掌握度
				renderQuestionTypes(reportData.getQuestionTypeMasteryList());
				//8:递进知识点
				renderProgressive(reportData.getProgressiveKnowledgeList());
				// Runs last because it reads the PDF path from the `reportData` that was just
				// parsed.
				loadPdf();
			}
		}else {
			// A reply marked success but carrying no data is shown the same way as a failure.
			emptyLayout.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.GONE);
		}
	}
	/**
	 * Flattens the knowledge points of every module into one list. For example, two modules with 3
	 * and 4 points give 7 entries, passed as the Serializable "list" extra along with the other
	 * keys.
	 */
	private void openRecoQuestion() {
		ArrayList<Object> list = new ArrayList<>();
		for (StudyReportData.ModuleList  moduleLists:reportData.getModuleList()) {
			for (StudyReportData.KnowledgePointMasteryListBean moduleList : moduleLists.getKnowledgePointMasteryList()) {
				list.add(moduleList);
			}
		}
		Intent intent = new Intent(context, RecoQuestionWebActivity.class);
		intent.putExtra("vipId", vipId);
		intent.putExtra("subject", subject);
		intent.putExtra("list",list);
		intent.putExtra("begintime",beginTime);
		intent.putExtra("endtime", endTime);
		startActivity(intent);
		// Clears the debounce flag right after the launch, so the button works again when the user
		// comes back.
		trainReady = true;
	}

	/**
	 * 添加一次查看报告记录
	 */
	private void logReportView(){
		//接口数据
		Map<String,Object> data = new HashMap<String,Object>();
		data.put("vipId", vipId);// vipId
		data.put("type", 1);
		data.put("subject", subject);
		data.put("beginTime", beginTime);

		RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),gson.toJson(data));

		ApiClient.getInstance().getService()
		.recordStudyReportView(UserPrefs.getToken(),requestBody).compose(ApiClient.<ResponseResult>ioMainTransformer())
		.subscribe(new Consumer<ResponseResult>() {
			@Override
			public void accept(ResponseResult data) {
				
			}
		},new ErrorConsumer() {
			@Override
			public void onError(Throwable e) throws Exception {
				super.onError(e);
			}
		});
	}

	private void reloadReport() {
		loadReport();
	}

	/**
	 * 高亮显示选中的科目 tab
	 */
	private void highlightSubjectTab(String subject) {

		tabFirst.setBackground(null);
		tabSecond.setBackground(null);
		tabThird.setBackground(null);

		tabFirst.setTextColor(getResources().getColor(R.color.grayness));
		tabSecond.setTextColor(getResources().getColor(R.color.grayness));
		tabThird.setTextColor(getResources().getColor(R.color.grayness));


		// Hides the pie tip because the chart is about to be refilled for the new subject.
		pieTipText.setVisibility(View.GONE);
		
		if(subject.equals(getString(R.string.subject_chinese))){
			tabThird.setBackgroundResource(R.drawable.sl_bg_corner_translucentcolor_to_transparent);
			tabThird.setTextColor(getResources().getColor(R.color.white));
		}else if(subject.equals(getString(R.string.subject_math))){
			tabSecond.setBackgroundResource(R.drawable.sl_bg_corner_translucentcolor_to_transparent);
			tabSecond.setTextColor(getResources().getColor(R.color.white));
		}else{
			tabFirst.setBackgroundResource(R.drawable.sl_bg_corner_translucentcolor_to_transparent);
			tabFirst.setTextColor(getResources().getColor(R.color.white));
		}

	}

	
	
	/**
	 * On the first call this builds two line sets, personal and average. Later calls swap the
	 * values into the existing sets, so set 0 must stay personal and set 1 average, as they are
	 * added below.
	 */
	private void drawAccuracyChart(ArrayList<Entry> myValues,
			ArrayList<Entry> avgValues) {
		if (accuracyChart.getData() != null && accuracyChart.getData().getDataSetCount() > 0) {
			//已有数据时更新数据曲线
            ((LineDataSet) accuracyChart.getData().getDataSetByIndex(0)).setValues(myValues);
            ((LineDataSet) accuracyChart.getData().getDataSetByIndex(1)).setValues(avgValues);

            accuracyChart.getData().notifyDataChanged();
            accuracyChart.notifyDataSetChanged();
        } else {
			//线条个人正确率
            LineDataSet meSet = new  LineDataSet(myValues, "个人正确率");
            meSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            meSet.setColor(getResources().getColor(R.color.my_accuracy));
            meSet.setCircleColor(getResources().getColor(R.color.my_accuracy));
            meSet.setValueTextColor(getResources().getColor(R.color.my_accuracy));
            meSet.setLineWidth(2f);
            meSet.setCircleRadius(2f);
            meSet.setValueTextSize(9f);
            meSet.setDrawFilled(false);
            meSet.setDrawCircleHole(false);
            meSet.setDrawValues(true);
            meSet.setValueFormatter(new com.github.mikephil.charting.formatter.IValueFormatter() {
				@Override
				public String getFormattedValue(float value, Entry entry,
										 int dataSetIndex, com.github.mikephil.charting.utils.ViewPortHandler viewPortHandler) {
					// Entry X is the loop index set in `buildAccuracyChart`, so it maps back to
					// the accuracy item. Points with no homework get a text label, and all others
					// get an empty string, so no number is drawn.
					int pos = (int) entry.getX();
					if (pos < reportData.getAccuracyList().size()
							&& reportData.getAccuracyList().get(pos)
									.isNoHomeworkOfMe()) {
						return "无作业";
					}
					return "";
				}
			});
            
            // Configured like the personal set, but in the average colors and keyed to the
            // all-learners no-homework flag.
            LineDataSet avgSet = new LineDataSet(avgValues, "平均正确率");
            avgSet.setColor(getResources().getColor(R.color.avgAccuracy));
            avgSet.setCircleColor(getResources().getColor(R.color.avgAccuracy));
            avgSet.setValueTextColor(getResources().getColor(R.color.avgAccuracy));
            avgSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            avgSet.setLineWidth(2f);
            avgSet.setCircleRadius(2f);
            avgSet.setValueTextSize(9f);
            avgSet.setDrawFilled(false);
            avgSet.setDrawCircleHole(false);
            avgSet.setDrawValues(true);
            avgSet.setValueFormatter(new com.github.mikephil.charting.formatter.IValueFormatter() {
				@Override
				public String getFormattedValue(float value,Entry entry,int dataSetIndex, com.github.mikephil.charting.utils.ViewPortHandler viewPortHandler) {
					int pos = (int) entry.getX();
					if (pos < reportData.getAccuracyList().size()
							&& reportData.getAccuracyList().get(pos)
									.isNoHomeworkOfALL()) {
						return "无作业";
					}
					return "";
				}
			});
            
            // create a data object with the datasets
            ArrayList<com.github.mikephil.charting.interfaces.datasets.ILineDataSet> dataSets = new ArrayList<>();
			dataSets.add(meSet);
			dataSets.add(avgSet);
            LineData data = new LineData(dataSets);
            accuracyChart.setData(data);
            accuracyChart.invalidate();
        }
	}

	private void setupSharePopup() {
		if (sharePopup == null) {
			// The popup is created only once, 130 dp tall and full width. The later calls rebuild
			// only its content and click handlers.
			int popHeight = DisplayUtils.dp2px(context, 130);
			sharePopup = new PopupWindow(rootView, WindowManager.LayoutParams.MATCH_PARENT, popHeight,
					true);
		}

		LayoutInflater inflater = LayoutInflater.from(context);
		View moreView = inflater.inflate(R.layout.popu_share_report, null);

		LinearLayout firstLayout = (LinearLayout) moreView.findViewById(R.id.popu_first_layout);
		LinearLayout secondLayout = (LinearLayout) moreView.findViewById(R.id.popu_second_layout);
		sharePopup.setContentView(moreView);
		sharePopup.setBackgroundDrawable(new BitmapDrawable());
		sharePopup.setOutsideTouchable(true);
		sharePopup.setFocusable(true);
		firstLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Option 1 shares to a chat session, and option 2 below shares to the timeline.
				// Each option dismisses the popup after starting the share.
				shareTarget = 1;
				shareReport();
				if (null != sharePopup && sharePopup.isShowing()) {
					sharePopup.dismiss();
				}

			}
		});
		secondLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareTarget = 2;
				shareReport();
				if (null != sharePopup && sharePopup.isShowing()) {
					sharePopup.dismiss();
				}

			}
		});

	}

	/**
	 * Shares the report's web link with a subject thumbnail. The static
	 * `PStudyReportProActivity.pendingShare` flag is cleared on both the empty-link path and after
	 * sending.
	 */
	private void shareToWeChat() {
		if (TextUtils.isEmpty(reportData.getShareLink())) {
			ToastUtils.showToast(context, getString(R.string.share_link_error));
			PStudyReportProActivity.pendingShare = false;
			return;
		}
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = reportData.getShareLink();
		Logger.debug(logTag, "shareYbByH5:" + reportData.getShareLink());
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.description = String.format(getString(R.string.share_content_report),reportData.getChildName());

		// English and math pick their own thumbnail. Any other subject, including Chinese, uses
		// the third image.
		if (getString(R.string.subject_english).equals(subject)) {
			msg.thumbData =
					ImageLoader.bitmapToBytes(BitmapFactory.decodeResource(this.getResources(), R.drawable.pic_yingyu));

		} else if (getString(R.string.subject_math).equals(subject)) {
			msg.thumbData =
					ImageLoader.bitmapToBytes(BitmapFactory.decodeResource(this.getResources(), R.drawable.pic_shuxue));

		} else {
			msg.thumbData =
					ImageLoader.bitmapToBytes(BitmapFactory.decodeResource(this.getResources(), R.drawable.pic_yuwen));

		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// `shareReport` is only reached from the two popup options, so `shareTarget` here is 1
		// (session, fixed title) or 2 (timeline, title built from the application's current child
		// name).
		switch (shareTarget) {
			case 1:
				req.scene = SendMessageToWX.Req.WXSceneSession;
				msg.title = getString(R.string.share_title_report);
				break;
			case 2:
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
				msg.title =
						String.format(getString(R.string.share_content_report), SSApplication.getChildInfo().getChildName());
				break;
		}
		// The current time in milliseconds labels the request's transaction.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		SSApplication.wxApi.sendReq(req);
		PStudyReportProActivity.pendingShare = false;
	}


	/**
	 * 正确率折线图
	 */
	private void buildAccuracyChart() {
		/*
		 * 1.正确率折线图
		 */
		if (reportData.getAccuracyList() != null
				&& reportData.getAccuracyList().size() > 0) {
			accuracyLayout.setVisibility(View.VISIBLE);
			accuracyChart.setVisibility(View.VISIBLE);
			// Views are cleared and the chart is restyled each time a report renders. Whether data
			// sets already exist decides whether `drawAccuracyChart` updates them or builds them.
			accuracyChart.removeAllViews();
			accuracyChart.invalidate();
			accuracyChart.setDrawGridBackground(false);
			accuracyChart.setDrawBorders(false);
			accuracyChart.getDescription().setEnabled(false);
			accuracyChart.setTouchEnabled(true);
			//折线图X轴设置
			com.github.mikephil.charting.components.XAxis xAxis = accuracyChart.getXAxis();
			xAxis.setEnabled(true);
			xAxis.setDrawLabels(true);
			xAxis.setPosition(com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM);
			xAxis.setTextSize(10f);
			xAxis.setTextColor(Color.parseColor("#393939"));
			xAxis.enableGridDashedLine(10f, 10f, 0f);
			xAxis.setDrawGridLines(false);
			xAxis.setAvoidFirstLastClipping(true);
			xAxis.setLabelRotationAngle(0f);
			xAxis.setDrawAxisLine(false);
			xAxis.setYOffset(10f);
			// Axis labels come from each accuracy item's date. The value is truncated to an index,
			// so 2.0 shows the third item's date.
			xAxis.setValueFormatter(new com.github.mikephil.charting.formatter.IAxisValueFormatter() {
				@Override
				public String getFormattedValue(float value, com.github.mikephil.charting.components.AxisBase axis) {
					int pos = (int) value;
					return reportData.getAccuracyList().get(pos).getDate();
				}
			});

			YAxis yRightAxis = accuracyChart.getAxisRight();
			yRightAxis.setEnabled(false);
			//折线图Y轴设置
			YAxis yLeftAxis = accuracyChart.getAxisLeft();
			yLeftAxis.enableGridDashedLine(10f, 10f, 0f);
			yLeftAxis.setDrawZeroLine(false);
			yLeftAxis.setTextSize(9f);
			yLeftAxis.setTextColor(Color.parseColor("#393939"));
			// The axis runs from -2 to 108, leaving a small margin below 0% and above 100% for
			// points and labels.
			yLeftAxis.setAxisMinimum(-2f);
			yLeftAxis.setAxisMaximum(108f);
			yLeftAxis.setDrawAxisLine(false);
			yLeftAxis.setXOffset(10f);
			// Labels are truncated to whole numbers. For example, 0 shows "0", 40 shows "40%", and
			// 37.5 shows "37%".
			yLeftAxis.setValueFormatter(new com.github.mikephil.charting.formatter.IAxisValueFormatter() {
				@Override
				public String getFormattedValue(float value, com.github.mikephil.charting.components.AxisBase axis) {
					int pos = (int) value;
					if (pos == 0) {
						return "0";
					}
					return pos + "%";
				}
			});
			//图例
			com.github.mikephil.charting.components.Legend legend = accuracyChart.getLegend();
			legend.setPosition(com.github.mikephil.charting.components.Legend.LegendPosition.BELOW_CHART_CENTER);
			legend.setTextSize(10f);
			legend.setForm(com.github.mikephil.charting.components.Legend.LegendForm.CIRCLE);
			legend.setXEntrySpace(50f);
			legend.setFormSize(10f);
			legend.setTextColor(Color.parseColor("#7C819C"));
			legend.setWordWrapEnabled(true);
			legend.setFormLineWidth(10f);

			ArrayList<Entry> meValues = new ArrayList<>();
			ArrayList<Entry> avgValues = new ArrayList<>();

			// Each item gives one personal entry and one average entry at the same X. The icon
			// depends on that side's no-homework flag.
			for (int i = 0; i < reportData.getAccuracyList().size(); i++) {
				Drawable meIcon = null, avgIcon = null;
				if (reportData.getAccuracyList().get(i).isNoHomeworkOfMe()) {
					meIcon = getResources().getDrawable(
							R.drawable.text_no_homework_bg);
				} else {
					meIcon = getResources().getDrawable(R.drawable.ic_default);
				}

				if (reportData.getAccuracyList().get(i).isNoHomeworkOfALL()) {
					avgIcon = getResources().getDrawable(
							R.drawable.text_no_avg_homework_bg);
				} else {
					avgIcon = getResources().getDrawable(R.drawable.ic_avg);
				}

				// Accuracy arrives as a fraction and is scaled to a percentage, so 0.85 is plotted
				// at 85.
				meValues.add(new Entry(i,
						(float) (reportData.getAccuracyList().get(i)
								.getMyAccuracy() * 100), meIcon));
				avgValues
						.add(new Entry(i, (float) (reportData.getAccuracyList()
								.get(i).getAverageAccuracy() * 100), avgIcon));
			}
			// The marker receives the same accuracy list, so the detail shown on touch matches the
			// plotted index.
			ZbAccaryMarkerView mv = new ZbAccaryMarkerView(this, R.layout.custom_marker_view);
			mv.setData(reportData.getAccuracyList());
			mv.setChartView(accuracyChart); // For bounds control
			accuracyChart.setMarker(mv); // Set the marker to the chart
			drawAccuracyChart(meValues, avgValues);
		} else {
			// Both the chart and its section are hidden when the list is null or empty.
			accuracyChart.setVisibility(View.GONE);
			accuracyLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 渲染题目类型掌握度列表
	 *
	 * @param questionTypeData
	 */
	private void renderQuestionTypes(List<StudyReportData.QuestionTypeMasteryListBean> questionTypeData) {
		// Clearing first means an empty or null reply also drops the previous subject's rows
		// before the section is hidden.
		questionTypeList.clear();
		if (questionTypeData != null && questionTypeData.size() > 0) {
			questionTypeLayout.setVisibility(View.VISIBLE);
			questionTypeRecycler.setVisibility(View.VISIBLE);
			questionTypeList.addAll(questionTypeData);
			questionTypeAdapter.notifyDataSetChanged();
		} else {
			questionTypeLayout.setVisibility(View.GONE);
			questionTypeRecycler.setVisibility(View.GONE);
		}
	}

	/**
	 * 渲染其他知识点
	 *
	 * @param otherKnowledgeData
	 */
	private void renderOtherKnowledge(List<StudyReportData.KnowledgePointProportionListBean> otherKnowledgeData) {
		if (otherKnowledgeData != null && otherKnowledgeData.size() > 0) {
			otherKnowledgeLayout.setVisibility(View.VISIBLE);
			otherKnowledgeTags.clear();
			for (StudyReportData.KnowledgePointProportionListBean otherKnowledge : otherKnowledgeData) {
				if (otherKnowledge != null)
					otherKnowledgeTags.addTag(otherKnowledge.getKnowledgeName());
			}
		} else {
			otherKnowledgeLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 饼图
	 */
	private void renderPieChart(List<StudyReportData.KnowledgePointProportionListBean> listData) {
		if (listData != null && listData.size() > 0) {
			pieChart.setVisibility(View.VISIBLE);
			pieTipText.setVisibility(View.GONE);
			List<PieChartView.PieItem> data = new ArrayList<PieChartView.PieItem>();
			for (int i = 0; i < listData.size(); i++) {
				StudyReportData.KnowledgePointProportionListBean itemData = listData
						.get(i);
				if (itemData != null) {
					PieCartEntity entity = new PieCartEntity();
					entity.setDescription(itemData.getKnowledgeName());
					entity.setValue((float) itemData.getProportion());
					// Colors cycle by index. For example, with eight colors, index 9 gets
					// `colors[1]`.
					entity.setColor(colors[i % colors.length]);
					data.add(entity);
				}
			}
			// 最后一块与第一块颜色相同时换成下一个颜色
			if ((data.size() - 1) % colors.length == 0) {
				int pos = data.size() - 1;
				PieCartEntity entity = new PieCartEntity();
				entity.setDescription(listData.get(pos).getKnowledgeName());
				entity.setValue((float) listData.get(pos).getProportion());
				entity.setColor(colors[pos % colors.length + 1]);
				data.set(pos, entity);
			}
			// Chart touches are turned off here, with animation on.
			pieChart.setData(data);
			pieChart.setTitleText("");
			pieChart.setClick(false);
			pieChart.setAnimEnable(true);
			pieChart.setSelectable(false);
		} else {
			pieChart.setVisibility(View.GONE);
		}

	}

	/**
	 * 技能掌握度
	 *
	 * @param skillMasteryData
	 */
	private void renderSkills(List<StudyReportData.SkillMasteryListBean> skillMasteryData) {
		skillList.clear();
		if (skillMasteryData != null && skillMasteryData.size() > 0) {
			skillLayout.setVisibility(View.VISIBLE);
			skillRecycler.setVisibility(View.VISIBLE);
			skillList.addAll(skillMasteryData);
			skillAdapter.notifyDataSetChanged();
		} else {
			skillLayout.setVisibility(View.GONE);
			skillRecycler.setVisibility(View.GONE);
		}
	}

	/**
	 * Follows the same clear, fill and notify pattern as the skill and question-type lists.
	 */
	private void renderProgressive(List<StudyReportData.ProgressiveKnowledgeListBean> progressiveData) {
		progressiveList.clear();
		if (progressiveData != null && progressiveData.size() > 0) {
			progressiveLayout.setVisibility(View.VISIBLE);
			progressiveRecycler.setVisibility(View.VISIBLE);
			progressiveList.addAll(progressiveData);
			progressiveAdapter.notifyDataSetChanged();
		} else {
			progressiveLayout.setVisibility(View.GONE);
			progressiveRecycler.setVisibility(View.GONE);
		}
	}

	/**
	 * Set in `initViews` to the "MM.dd" parts of the range. `showShareDialog` joins them for the
	 * share text.
	 */
	String beginDate = "";
	String endDate = "";

	/**
	 * Shares a captured report image to a chat session. `imageData` is recycled after the
	 * thumbnail is made, so callers must not use it after this call.
	 */
	public void shareImageToWeChat(String title, Bitmap imageData,
			String filePath) {
		dismissLoading();
		WXImageObject imgObj = null;
		// A saved file path is preferred. The bitmap is used directly only when saving gave no
		// path.
		if (!TextUtils.isEmpty(filePath)) {
			imgObj = new WXImageObject();
			imgObj.setImagePath(filePath);
		} else {
			imgObj = new WXImageObject(imageData);
		}

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;
		// The thumbnail is always scaled to 200×200. It must be created before `recycle` frees the
		// source bitmap.
		Bitmap thumbBmp = Bitmap.createScaledBitmap(imageData, 200, 200, true);
		imageData.recycle();
		msg.thumbData = ImageLoader.bitmapToBytes(thumbBmp);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = title + Long.toString(System.currentTimeMillis());
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneSession;
		SSApplication.wxApi.sendReq(req);
		// Makes the share button usable again after the capture path of `showShareDialog`.
		canShare = true;
	}

	private TextView tabFirst,
		tabSecond, tabThird;
	private SVGAImageView loadingSvga;
	private GifView loadingGif;
	private TextView moreButton;
	/**
	 * Guards the share button. `showShareDialog` sets it to false once its dialog is shown.
	 */
	private boolean canShare = true;
	/**
	 * Holds the local path returned by `downloadPdfAndShare`, and `onResume` removes that file.
	 */
	private String pdfPath="";


	@Override
	public void dismissLoading() {
		if (loadingDialog != null)
			loadingDialog.dismiss();
	}

	/**
	 * Falls back to the default loading text when the title is empty. The dialog is created on
	 * first use and reused afterwards.
	 */
	@Override
	public void showLoadingText(String title) {
		if (TextUtils.isEmpty(title)) {
			title = getString(R.string.loading_data);
		}
		if (loadingDialog == null)
			loadingDialog = new MessageDialog(context);
		loadingDialog.showMessage(title);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismisses a popup left open so it does not outlive the activity, and drops the
		// reference.
		if (null != sharePopup && sharePopup.isShowing()) {
			sharePopup.dismiss();
			sharePopup = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first. It deletes the PDF that a previous share
		// downloaded.
		WeixinReportShare.getInstance(context).deleteLocalPdf(pdfPath);

	}

	private void shareReport() {
		shareToWeChat();
	}

	/**
	 * 分享学情诊断报告
	 *
	 */
	public void showShareDialog() {
		// Uses the "MM.dd" parts, so a range from "2023.05.01" to "2023.05.31" becomes
		// "05.01-05.31" in the text and title.
		final String dateRange = beginDate + "-" + endDate;
		String content = String.format(getString(R.string.share_message),
				dateRange,subject);
		String title = String.format(getString(R.string.share_title),
				dateRange,subject);
		dialog = DialogHelper.createSimpleDialog(context, content,
				getString(R.string.hint),
				getString(R.string.dialog_share), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						canShare = true;
					}
				}, new View.OnClickListener() {


					@Override
					public void onClick(View v) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						if(TextUtils.isEmpty(reportData.getPdfFilePath())) {
							// The capture layout is hidden while the scroll view is drawn to a
							// bitmap, then shown again after the share call.
							captureLayout.setVisibility(View.INVISIBLE);
							Bitmap capture = ImageLoader.captureScrollView(scrollView);
							String saveImgPath = MediaFileUtils.saveReportImage(capture);
							shareImageToWeChat(title, capture, saveImgPath);
							captureLayout.setVisibility(View.VISIBLE);
						}else {
							// The button is re-enabled at once on this branch. The download path
							// is kept so `onResume` can delete the file.
							canShare = true;
							pdfPath = WeixinReportShare.getInstance(context).downloadPdfAndShare(reportData.getPdfFilePath());

						}
					}


				});
		if (dialog != null) {
			dialog.show();
			// Set only after the dialog is actually shown, so if creation fails the button stays
			// usable.
			canShare = false;
		}
	}

	/**
	 * 积分显示
	 */
	public Dialog showIntegralDialog() {
		final AlertDialog alertDialog = new AlertDialog.Builder(context,R.style.AlertDialogStyle).create();
		// The layout is set after `show()`, because showing an AlertDialog for the first time
		// installs its default layout, which would replace an earlier content view.
		alertDialog.show();
		// 获取Dialog布局
		WindowManager.LayoutParams params  = alertDialog.getWindow().getAttributes();
		//设置Dialog的宽高 铺满
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		alertDialog.getWindow().setAttributes(params);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_integral_report, null);
		alertDialog.setContentView(view);
		TextView titleText, integralText;
		titleText = (TextView) view.findViewById(R.id.txt_integral_title);
		integralText =(TextView) view.findViewById(R.id.txt_integral_result);
		titleText.setText(getString(R.string.item_learn));
		// A positive change uses the gain text and a negative one uses the loss text, both with
		// the absolute value. For example, -5 shows 5 in the loss message.
		if(reportData.getAddIntegral()>0){
			integralText.setText(String.format(getString(R.string.get_integral), Math.abs(reportData.getAddIntegral())));
		}else if(reportData.getAddIntegral()<0){
			integralText.setText(String.format(getString(R.string.subtract_integral), Math.abs(reportData.getAddIntegral())));
		}
		Window popup = getWindow();
		WindowManager.LayoutParams lp =popup.getAttributes();
		// Dims the activity behind the dialog to 20% opacity. The dismiss listener restores full
		// opacity.
		lp.alpha = 0.2f;
		popup.setAttributes(lp);
		alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// 恢复窗体透明度
				Window popup = getWindow();
				WindowManager.LayoutParams lp = popup.getAttributes();
				lp.alpha = 1f;
				popup.setAttributes(lp);
			}
		});
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
			// `dialog` here is the activity field, which holds this dialog once `renderReport`
			// stores it. The view record is sent whether or not anything was dismissed.
			if(dialog!=null)
				dialog.dismiss();
				//添加一次查看报告记录
				logReportView();
			}
		},2000);
		return alertDialog;
	}

	/**
	 * Asks for the size of the current PDF. If there is no usable PDF, the report is generated in
	 * the hidden WebView, and the share button stays disabled until a URL comes back.
	 */
	private void loadPdf() {
		WeixinReportShare.getInstance(context).fetchPdfSize(reportData.getPdfFilePath(), new ResultCallback() {
			@Override
			public void onResult(int task, Object result) {
				// The callback's thread is not assured, so all view changes are moved onto the UI
				// thread.
				PZbDetailActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						long size = (long) result;
						WeixinReportShare.getInstance(context).setReportType(1);
						// A missing path or a size below 100 counts as no usable PDF. In that case
						// the button shows the waiting text until generation ends.
						if (TextUtils.isEmpty(reportData.getPdfFilePath()) || size < 100) {
							shareButton.setEnabled(false);
							shareButton.setText(R.string.wait_dot);
							shareButton.setBackgroundResource(R.drawable.bg_button_sky_blue);
							String url = WeixinReportShare.getInstance(context).getWeeklyReportUrl();
							final Map<String, Object> param =
									WeixinReportShare.getInstance(context).buildUnitlyParams(vipId, subject, beginTime, endTime);

							WeixinReportShare.getInstance(context).setupReport(webView, url, param, 1, new ResultCallback() {
								@Override
								public void onResult(int task, Object result) {
									PZbDetailActivity.this.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											Logger.debug(logTag, "ShareWeixinPDFUtil onResult=" + result);
											String url = (String) result;
											// An empty result keeps the old path. Either way the
											// button is re-enabled with the share text, so sharing
											// can fall back to the screenshot.
											if (!TextUtils.isEmpty(url)) {
												reportData.setPdfFilePath(url);
											}
											shareButton.setEnabled(true);
											shareButton.setText(R.string.report_immediately_sharing);
											shareButton.setBackgroundResource(R.drawable.bg_button_orange);
										}
									});
								}
							});
						}
					}
				});
			}
		});
	}
}
