/*
 * Shows one student's report for a given year and month, read from the intent as vipId, year,
 * month and isOld. The activity posts those values to getMonthlyReport, parses the answer into
 * YueBaoData, then builds a weekly score line chart, count bar charts and per-subject panels
 * (learned units, question-type mastery, training pie charts) with MPAndroidChart and
 * RecyclerViews. setupScoreChart must run before the other chart and panel methods, because it
 * fills the chineseBean, mathBean and englishBean fields that they read. Selecting a subject tab
 * updates currentSubject and the panels, and looks up a PDF of the report, which sets pdfPath.
 * Sharing sends that PDF when pdfPath is set, or else a screenshot of the scroll view through the
 * WeChat SDK.
 */
package com.bralavio.fullparent.Master;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.utils.ViewPortHandler;

import app.adapter2.ModuleAdapter;
import app.adapter2.MasteryAdapter;
import app.adapter2.WeakKnowledgeAdapter;
import app.model.ResponseResult;
import app.network.ResultCallback;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.Gson;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.CustomPieCartEntity;
import com.bralavio.fullparent.Parent.Data.YueBaoData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.MessageDialog;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.WeixinReportShare;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.CommenToolBar;
import com.bralavio.fullparent.View.CustomPieChartView;
import com.bralavio.fullparent.View.GifView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import log.Logger;

import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.AxisBase;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BaseDataSet;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * Activity for the monthly report screen; besides the report flow it overrides BaseActivity's
 * dismissLoading and showLoadingText with its own lazily built MessageDialog.
 */
public class OrganYbDetailActivity extends BaseActivity {
	private RecyclerView moduleRecycler,questionTypeRecycler,needStrengthenRecycler;
	private LinearLayout learnedUnitsPanel,noUnitsPanel,weeklyChartContainer,questionTypePanel,questionCountPanel,knowledgeCountPanel;
	private TextView lastMonthText,learnedUnitsText;
	private ModuleAdapter moduleAdapter;
	private TextView transcendedRateText, questionCountText, learningScoreText,mathScoreText,englishScoreText,chineseScoreText;
	private LinearLayout trainingPanel,practicePanel,knowledgePointPanel,type2Panel,type3Panel,type4Panel,extraPanel,pieChartPanel,contentPanel,emptyPanel;
	private TextView modeText, type2CountText, type3CountText, type3ProgressText, type4CountText, type4SummaryText;
	private CustomPieChartView progressPieChart,type2PieChart,type4PieChart;
	private CommenToolBar toolBar;
	private BarChart questionChart,knowledgeChart, knowledgeCountChart;
	private WebView webView;
	private LineChart scoreChart;
	private LinearLayout chartPanel,weeklyReportPanel,questionChartPanel,knowledgeChartPanel;
	private TextView weeklyChartTitle;
	/**
	 * Parsed report, assigned in showMonthlyReport; switchSubject and the methods it calls read
	 * it, and the first such call comes from showMonthlyReport after this is set.
	 */
	private YueBaoData data;
	/**
	 * year, month and vipId come from the intent as strings and go unchanged into the request
	 * body, the PDF parameters and the toolbar title; lastMonth comes from the report and is used
	 * in several user-facing texts.
	 */
	private String year, month,vipId,lastMonth;
	/**
	 * Created in readIntentExtras and handed to ModuleAdapter in initViews, so it is cleared and
	 * refilled in place; replacing the reference would leave the adapter on the old list.
	 */
	private List<YueBaoData.SubjectKnowledgeInfoListBean.ModuleList> modules;
	private String logTag = "PYueBaoFragment";
	private Gson gson;
	/**
	 * Overwritten by every switchSubject call; the PDF callback compares against it to drop a
	 * result that arrives after the user has picked another subject.
	 */
	private String currentSubject = "语文";
	/**
	 * Defaults to true when the intent has no isOld extra; true shows total question count and the
	 * question bar chart, false shows wrong-question count and the knowledge-count bar chart.
	 */
	private boolean isOld = true;
	private GifView loadingView;
	private RelativeLayout loadingLayout;
	private Context context;
	private TextView shareButton;
	private NestedScrollView scrollView;
	private Dialog shareDialog;
	private TextView chineseTab,mathTab,englishTab;
	/**
	 * Shared with MasteryAdapter, so updateQuestionTypeList mutates it in place rather than
	 * reassigning it.
	 */
	private List<YueBaoData.SubjectKnowledgeInfoListBean.QuestionTypeMasteryListBean> questionTypeList = new ArrayList<>();//题型掌握情况列表
	private MasteryAdapter questionTypeAdapter;
	/**
	 * Shared with WeakKnowledgeAdapter and refilled in place by bindTraining.
	 */
	private List<YueBaoData.SubjectKnowledgeInfoListBean.TrainingListbean.NeedStrenthenKnowledgeListBean> needStrengthenList= new ArrayList<>();
	private WeakKnowledgeAdapter needStrengthenAdapter;
	/**
	 * Path returned by the last downloadPdfAndShare call; onResume hands it to deleteLocalPdf.
	 */
	private String pendingFile="";
	/**
	 * The three knowledge-count holders start as empty beans so getKnowledgeAxisMax and the bar
	 * entries have objects to read even when the report lacks a subject; setupKnowledgeCountChart
	 * replaces them with matching entries.
	 */
	private YueBaoData.KnowledgeCountListBean chineseKnowledgeCount = new YueBaoData.KnowledgeCountListBean();
	private YueBaoData.KnowledgeCountListBean mathKnowledgeCount = new YueBaoData.KnowledgeCountListBean();
	private YueBaoData.KnowledgeCountListBean englishKnowledgeCount = new YueBaoData.KnowledgeCountListBean();

	/**
	 * Looks up the given subject's entry in the report and decides whether its PDF can be shared
	 * as is. The size check is asynchronous: fetchPdfSize calls back, and the UI work is reposted
	 * to the main thread. When the path is empty or the size is under 100, the report is rendered
	 * again through the WebView and the share button is locked until that finishes. When a path
	 * exists and the size is 100 or more, nothing else changes and pdfPath keeps the stored path.
	 */
	private void downloadAndSharePdf(String subject) {
		if(data.getSubjectKnowledgeInfoList() != null && data.getSubjectKnowledgeInfoList().size() > 0) {
			YueBaoData.SubjectKnowledgeInfoListBean bean=new YueBaoData.SubjectKnowledgeInfoListBean();
			for (YueBaoData.SubjectKnowledgeInfoListBean item : data.getSubjectKnowledgeInfoList()) {
				// Every item whose subject equals the argument replaces bean, so the last match
				// wins; with no match bean stays a freshly constructed empty bean, and pdfPath
				// ends up empty unless that bean reports a path.
				if(subject.equals(item.getSubject())) {
					bean = item;
				}else if(subject.equals(item.getSubject())) {
					bean = item;
				}else if(subject.equals(item.getSubject())) {
					bean = item;
				}
			}
			// Cleared before the lookup so a path left over from the previously selected subject
			// is never offered for this one.
			pdfPath = "";
			if (!TextUtils.isEmpty(bean.getPdfFilePath())) pdfPath = bean.getPdfFilePath();
			WeixinReportShare.getInstance(context).fetchPdfSize(pdfPath, new ResultCallback() {
				@Override
				public void onResult(int code, Object result) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The callback result is cast and unboxed to a long, so fetchPdfSize
							// must deliver a Long here or the cast throws.
							long size = (long) result;
							// Set to 2 before either branch, the same type number passed to
							// setupReport below.
							WeixinReportShare.getInstance(context).setReportType(2);
							// An empty path or a reported size below 100 both count as no usable
							// PDF; for example a size of 0 takes this branch even when a path is
							// present.
							if (TextUtils.isEmpty(pdfPath) || size < 100) {
								// While disabled, the button shows the generating text and a gray
								// background, and clicks on it are not delivered, so
								// showShareDialog cannot open until the callback below re-enables
								// it.
								shareButton.setEnabled(false);
								shareButton.setText(R.string.generating);
								shareButton.setBackgroundResource(R.drawable.shape_btn_gray_enabled);
								String reportUrl = WeixinReportShare.getInstance(context).getMonthlyReportUrl();
								// Parameters are built from currentSubject at this moment, which
								// equals subject because switchSubject sets it before calling this
								// method.
								Map<String, Object> params = WeixinReportShare.getInstance(context).buildMonthlyParams(vipId, currentSubject, year, month);
								// setupReport loads the report URL into the WebView with these
								// parameters and reports back later; the callback result is
								// expected to be a file path string.
								WeixinReportShare.getInstance(context).setupReport(webView, reportUrl, params, 2, new ResultCallback() {
									@Override
									public void onResult(int code, Object data) {
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												Logger.debug(logTag, "WeixinReportShare onResult=" + data);
												String file = (String) data;
												// An empty result, or one for a subject no longer
												// selected, keeps the previous pdfPath, which may
												// still be empty. In that case sharing falls back
												// to a screenshot.
												if (!TextUtils.isEmpty(file) && subject.equals(currentSubject)) {
													pdfPath = file;
												}
												// The button is restored on every callback,
												// including an empty or stale result, so the screen
												// never stays locked on the generating state.
												shareButton.setEnabled(true);
												shareButton.setText(R.string.dt_btn_share);
												shareButton.setBackgroundResource(R.drawable.shape_btn_white_enabled);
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
	/** 返回知识点数目图表的纵坐标上限 */
	private int getKnowledgeAxisMax() {
		// Collects all nine counts (three states for each of three subjects), sorts them largest
		// first and returns the largest plus one, so the top bar never touches the axis top; for
		// example counts with a maximum of 7 give 8, and all-zero counts give 1.
		List<Integer> totalCountList = new ArrayList<>();
		//获取最大值
		if(chineseKnowledgeCount!=null){
			totalCountList.add(chineseKnowledgeCount.getMasteredCount());
			totalCountList.add(chineseKnowledgeCount.getPartiallyMasteredCount());
			totalCountList.add(chineseKnowledgeCount.getNotMasteredCount());
		}
		if(mathKnowledgeCount!=null){
			totalCountList.add(mathKnowledgeCount.getMasteredCount());
			totalCountList.add(mathKnowledgeCount.getPartiallyMasteredCount());
			totalCountList.add(mathKnowledgeCount.getNotMasteredCount());
		}
		if(englishKnowledgeCount!=null){
			totalCountList.add(englishKnowledgeCount.getMasteredCount());
			totalCountList.add(englishKnowledgeCount.getPartiallyMasteredCount());
			totalCountList.add(englishKnowledgeCount.getNotMasteredCount());
		}
		int result = 0;
		if(totalCountList!=null&& totalCountList.size()>0) {
			// Sorting descending puts the maximum at index 0; the list is local, so the reordering
			// has no effect elsewhere.
			Collections.sort(totalCountList, Collections.reverseOrder());
			result = totalCountList.get(0);
			result ++;
		}
		return result;
	}
	/**将列表中的最大值向上取整为3的倍数*/
	private int roundUpToMultipleOfThree(List<Integer> list) {
		// Sorts the caller's list in place largest first, then rounds the top value up to the next
		// multiple of three. Worked example: [4, 7, 2] gives 7, 7 % 3 is 1, so (7 / 3 + 1) * 3 =
		// (2 + 1) * 3 = 9. A maximum of 6 is returned as 6, and a maximum of 0 gives 0 because 0 %
		// 3 is 0.
		if (list == null || list.size() <= 0) {
			return 0; // 列表为空时返回0
		}
		Collections.sort(list, Collections.reverseOrder());
		int maxVal = list.get(0);
		if (maxVal % 3 == 0) { // 如果最大值已经是3的倍数，直接返回
			return maxVal;
		}
		int roundedVal = (maxVal / 3 + 1) * 3; // 计算向上取整后的值
		return roundedVal;
	}
	
	/**
	 * Must run before initViews, because initViews passes modules to ModuleAdapter and uses year
	 * and month for the adapter and the toolbar title. An absent string extra leaves the field
	 * null.
	 */
	private void readIntentExtras() {
		modules = new ArrayList<>();
		vipId = getIntent().getStringExtra("vipId");
		year = getIntent().getStringExtra("year");
		month = getIntent().getStringExtra("month");
		isOld = getIntent().getBooleanExtra("isOld", true);
	}
	
	/**
	 * The share button opens the dialog only while canShare is true, which showShareDialog clears
	 * while its dialog is up. Each tab passes its subject name from string resources to
	 * switchSubject, and those names are what the subject matching elsewhere compares against.
	 */
	private void setClickListeners() {
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(canShare) {
					showShareDialog();

				}
			}
		});
		
		chineseTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {switchSubject(getString(R.string.subject_chinese));
			}
		});
		
		mathTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchSubject(getString(R.string.math));
			}
		});
		
		englishTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchSubject(getString(R.string.English));
			}
		});
	}
	
	/**
	 * Binds every view, then connects the three RecyclerViews to adapters over the shared lists.
	 * It relies on context being set and on readIntentExtras having created modules and read year
	 * and month. The toolbar title is year + 年 + month + 月, so year 2023 and month 5 would read
	 * 2023年5月.
	 */
	private void initViews() {
		toolBar = findViewById(R.id.toolbar);
		scrollView = findViewById(R.id.scrollView);
		shareButton = findViewById(R.id.share_button);
		loadingLayout = findViewById(R.id.loading_layout);
		loadingView = findViewById(R.id.loading_view);
		moduleRecycler = findViewById(R.id.module_recycler);
		transcendedRateText = findViewById(R.id.transcended_rate_text);
		learningScoreText = findViewById(R.id.learning_score_text);
		modeText = findViewById(R.id.mode_text);
		questionCountText = findViewById(R.id.question_count_text);
		chineseTab = findViewById(R.id.chinese_tab);
		mathTab = findViewById(R.id.math_tab);
		englishTab = findViewById(R.id.english_tab);
		learnedUnitsPanel = findViewById(R.id.learned_units_panel);
		noUnitsPanel = findViewById(R.id.no_units_panel);
		learnedUnitsText = findViewById(R.id.learned_units_text);
		contentPanel = findViewById(R.id.content_panel);
		emptyPanel = findViewById(R.id.empty_panel);
		scoreChart = findViewById(R.id.score_chart);
		questionChart = findViewById(R.id.question_chart);
		knowledgeChart = findViewById(R.id.knowledge_chart);
		questionTypeRecycler = findViewById(R.id.question_type_recycler);
		chartPanel = findViewById(R.id.chart_panel);
		questionTypePanel = findViewById(R.id.question_type_panel);
		weeklyChartContainer = findViewById(R.id.weekly_chart_container);
		weeklyReportPanel = findViewById(R.id.weekly_report_panel);
		weeklyChartTitle = findViewById(R.id.weekly_chart_title);
		lastMonthText = findViewById(R.id.last_month_text);
		chineseScoreText = findViewById(R.id.chinese_score_text);
		mathScoreText = findViewById(R.id.math_score_text);
		englishScoreText = findViewById(R.id.english_score_text);

		questionChartPanel =  findViewById(R.id.question_chart_panel);
		knowledgeChartPanel =  findViewById(R.id.knowledge_chart_panel);
		questionCountPanel  = findViewById(R.id.question_count_panel);
		knowledgeCountPanel = findViewById(R.id.knowledge_count_panel);
		knowledgeCountChart = findViewById(R.id.knowledge_count_chart);

		//训练
		trainingPanel = findViewById(R.id.training_panel);
		practicePanel = findViewById(R.id.practice_panel);
		knowledgePointPanel = findViewById(R.id.knowledge_point_panel);
		type2Panel = findViewById(R.id.type2_panel);
		type3Panel = findViewById(R.id.type3_panel);
		type4Panel = findViewById(R.id.type4_panel);
		extraPanel = findViewById(R.id.extra_panel);
		type2CountText = findViewById(R.id.type2_count_text);
		type3CountText = findViewById(R.id.type3_count_text);
		type3ProgressText = findViewById(R.id.type3_progress_text);
		type4SummaryText = findViewById(R.id.type4_summary_text);
		type4CountText = findViewById(R.id.type4_count_text);
		progressPieChart = findViewById(R.id.progress_pie_chart);
		type2PieChart = findViewById(R.id.type2_pie_chart);
		type4PieChart = findViewById(R.id.type4_pie_chart);
		needStrengthenRecycler = findViewById(R.id.need_strengthen_recycler);
		pieChartPanel = findViewById(R.id.pie_chart_panel);
		webView = findViewById(R.id.web_view);
		// Turns off the WebView's saving of entered passwords; the WebView is used by
		// downloadAndSharePdf to render the report.
		webView.getSettings().setSavePassword(false);
		loadingView.setImageResource(R.drawable.loading);
		
		moduleAdapter = new ModuleAdapter(context, modules);
		moduleAdapter.setCuotiType("1");
		moduleAdapter.setYearMonth(year, month);
		moduleRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
		moduleRecycler.setAdapter(moduleAdapter);
		questionTypeAdapter = new MasteryAdapter(context,questionTypeList);
		questionTypeRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
		questionTypeRecycler.setAdapter(questionTypeAdapter);
		needStrengthenAdapter= new WeakKnowledgeAdapter(context,needStrengthenList);
		needStrengthenRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
		needStrengthenRecycler.setAdapter(needStrengthenAdapter);
		toolBar.setTitleText(year + "年" + month + "月");
	}
	
	/**
	 * Called only for a response whose status is success. A missing data payload or a parse that
	 * yields null shows the empty panel instead of the content.
	 */
	private void showMonthlyReport(ResponseResult result) {
		if(result.getData()!=null) {
			emptyPanel.setVisibility(View.GONE);
			contentPanel.setVisibility(View.VISIBLE);
			// Gson maps the payload onto YueBaoData; the result replaces data, which the subject
			// methods read from here on.
			data = gson.fromJson(result.getData(), YueBaoData.class);
			if(data!=null) {
				lastMonth = data.getLastMonth();
				lastMonthText.setText(String.format(getString(R.string.last_month_placeholder), lastMonth));
				
				// Only a positive learning score is turned into level text by DisplayUtils; zero
				// or negative shows the literal 0.
				if(data.getLearningScore() > 0) {
					learningScoreText.setText(DisplayUtils.getScoreLevelText(context, data.getLearningScore()));
				}else{
					learningScoreText.setText("0");
				}
				// The proportion is scaled to a percent and truncated: 0.456 becomes 45.6 and then
				// 45. Anything below 0.01 truncates to 0 and leaves the text empty; otherwise the
				// percent is wrapped in an HTML font tag for coloring.
				int rate = (int)(data.getTranscendedStudentProportion()*100);
				if(rate > 0) {
					String msg = lastMonth + getString(R.string.defeat_percent) + "<font color=\"#FF6465\">"+rate+"%</font>" + getString(R.string.defeat_students);
					transcendedRateText.setText(Html.fromHtml(msg));
				}else{
					transcendedRateText.setText(Html.fromHtml(""));
				}
				// isOld picks both the mode label and the count shown: total questions in the old
				// mode, wrong questions otherwise; a count of zero or less shows 0.
				if(isOld) {
					modeText.setText(getString(R.string.question_practice));
					if(data.getQuestionTotal()>0) {
						questionCountText.setText(data.getQuestionTotal()+"");
					}else{
						questionCountText.setText("0");
					}
				}else {
					modeText.setText(getString(R.string.wrong_question_practice));
					if(data.getWrongQuestionCount()>0) {
						questionCountText.setText(data.getWrongQuestionCount()+"");
					}else{
						questionCountText.setText("0");
					}
				}

				// Must come before the count charts and the tab click, since it assigns
				// chineseBean, mathBean and englishBean from the report.
				setupScoreChart();

				//题目、知识点数量统计
				if(isOld){
					questionCountPanel.setVisibility(View.VISIBLE);
					knowledgeCountPanel.setVisibility(View.GONE);
					setupQuestionNumChart();
				}else{
					questionCountPanel.setVisibility(View.GONE);
					knowledgeCountPanel.setVisibility(View.VISIBLE);
					setupKnowledgeCountChart();
				}
				// The knowledge-number chart is built in both modes. After it, the Chinese tab is
				// clicked in code so that switchSubject fills the subject panels and starts the
				// PDF lookup for Chinese.
				setupKnowledgeNumChart();

				//默认选中语文
				chineseTab.performClick();
			}else {
				emptyPanel.setVisibility(View.VISIBLE);
				contentPanel.setVisibility(View.GONE);
			}
		}else {
			emptyPanel.setVisibility(View.VISIBLE);
			contentPanel.setVisibility(View.GONE);
		}
	}
	
	private void switchSubject(String subject) {
		// Set first because downloadAndSharePdf builds its request from currentSubject, and its
		// callback compares the result's subject against it.
		currentSubject = subject;
		chineseTab.setBackground(null);
		mathTab.setBackground(null);
		englishTab.setBackground(null);
		chineseTab.setTextColor(getResources().getColor(R.color.bg_color1));
		mathTab.setTextColor(getResources().getColor(R.color.bg_color1));
		englishTab.setTextColor(getResources().getColor(R.color.bg_color1));
		// All three tabs are reset above and then exactly one is highlighted; a name matching
		// neither English nor math highlights the Chinese tab.
		if(subject.equals(getString(R.string.English))) {
			englishTab.setBackgroundResource(R.drawable.subject_tab_item_select);
			englishTab.setTextColor(getResources().getColor(R.color.color_white));
		}else if(subject.equals(getString(R.string.math))) {
			mathTab.setBackgroundResource(R.drawable.subject_tab_item_select);
			mathTab.setTextColor(getResources().getColor(R.color.color_white));
		}else {
			chineseTab.setBackgroundResource(R.drawable.subject_tab_item_select);
			chineseTab.setTextColor(getResources().getColor(R.color.color_white));
		}
		// Each refresh reads the subject's data independently. The PDF lookup goes last because it
		// is the only step that finishes asynchronously.
		refreshLearnedUnits(subject);

		refreshQuestionTypes(subject);
		refreshTraining(subject);//训练
		downloadAndSharePdf(subject);
	}
	/**
	 * An empty pdfPath means no PDF is known, and showShareDialog then shares a screenshot; it is
	 * reset per subject in downloadAndSharePdf and filled by its callbacks.
	 */
	private String pdfPath="";
	/**
	 * True when the share dialog may open; set false when a dialog is shown, and back to true by
	 * the cancel button, by the PDF share path, or at the end of shareImageToWeixin.
	 */
	private boolean canShare = true;
	/**
	 * The order matters: context and gson are used by every later step, intent extras feed
	 * initViews, and listeners must exist before loadData, whose success handler clicks the
	 * Chinese tab.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yuebao_new);
		context = this;
		gson = new Gson();
		readIntentExtras();
		initViews();
		setClickListeners();
		loadData();
	}
	
	/**
	 * Each time the screen comes back to the foreground, the file from the last PDF share is
	 * handed to deleteLocalPdf.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		WeixinReportShare.getInstance(context).deleteLocalPdf(pendingFile);
	}
	/**
	 * Builds the share message and title from the device's current calendar year, lastMonth and
	 * currentSubject, then shows a two-button dialog. The year comes from the clock, not from the
	 * year extra. Both buttons dismiss the dialog through the shareDialog field.
	 */
	private void showShareDialog() {
		int currentYear = Calendar.getInstance().get(Calendar.YEAR);
		String yearMonth = currentYear + "年" + lastMonth + "月";
		String message = String.format(getString(R.string.share_desc_format), yearMonth, currentSubject);
		String title = String.format(getString(R.string.share_title_format), yearMonth, currentSubject);

		// The first listener is bound to the cancel label and the second to the free-share label;
		// their order in this call decides which button does what.
		Dialog dialog = DialogHelper.createSimpleDialog(context, message,
				getString(R.string.content_cancel), getString(R.string.free_share), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (shareDialog != null && shareDialog.isShowing()) {
							shareDialog.dismiss();
						}
						// Cancelling only re-enables sharing; nothing else changes.
						canShare = true;
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (shareDialog != null && shareDialog.isShowing()) {
							shareDialog.dismiss();
						}
						// With no PDF path, the scroll view is captured to a bitmap, saved through
						// MediaFileUtils, and sent as an image. The share button is invisible only
						// between these calls and is made visible again right after.
						if(TextUtils.isEmpty(pdfPath)) {
							shareButton.setVisibility(View.INVISIBLE);
							// 截取 ScrollView 的图片后分享
							Bitmap scrollViewBitmap = ImageLoader.captureView(scrollView);
							String filePath = MediaFileUtils.saveReportImage(scrollViewBitmap);
							shareImageToWeixin(title, scrollViewBitmap, filePath);
							shareButton.setVisibility(View.VISIBLE);
						}else {
							// With a PDF path, the returned local file is kept in pendingFile so
							// onResume can pass it to deleteLocalPdf when the user comes back.
							canShare = true;
							pendingFile = WeixinReportShare.getInstance(context).downloadPdfAndShare(pdfPath);
						}
					}
				});
		// Stored so the button listeners above can dismiss it; canShare is cleared only when a
		// dialog was actually created.
		shareDialog = dialog;
		if (dialog != null) {
			canShare = false;
			dialog.show();
		}
	}

	/**
	 * Sends one image to a chat session through the WeChat SDK. The image content comes from the
	 * saved file when filePath is non-empty and from the bitmap otherwise. A 200 by 200 thumbnail
	 * is always made from the bitmap, so the bitmap must not be null.
	 */
	public void shareImageToWeixin(String title, Bitmap bitmap, String filePath) {
		dismissLoading();
		WXImageObject imageObject;
		if (!TextUtils.isEmpty(filePath)) {
			imageObject = new WXImageObject();
			imageObject.setImagePath(filePath);
		} else {
			imageObject = new WXImageObject(bitmap);
		}
		WXMediaMessage message = new WXMediaMessage();
		message.mediaObject = imageObject;

		// The thumbnail is scaled to exactly 200 by 200 without keeping the aspect ratio; the full
		// bitmap is recycled right after, so it must not be used again past this point.
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 200, 200, true);
		bitmap.recycle();
		message.thumbData = ImageLoader.compressToBytes(scaledBitmap);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction id is the title followed by the current time in milliseconds, so two
		// shares with the same title get different ids.
		req.transaction = title + String.valueOf(System.currentTimeMillis());
		req.message = message;
		// WXSceneSession sends to a single chat conversation rather than another scene.
		req.scene = SendMessageToWX.Req.WXSceneSession;
		SSApplication.wxApi.sendReq(req);
		// Re-enables sharing once the request has been handed to the SDK.
		canShare = true;
	}

	private void loadData() {
		requestMonthlyReport();
	}
	
	/**
	 * Sends vipId, year and month as a JSON body, along with the stored token, to the monthly
	 * report endpoint. Both the success and the error handler hide the loading layout. A status
	 * other than success shows the empty panel and toasts the server message, and a network error
	 * shows the empty panel without a toast.
	 */
	public void requestMonthlyReport() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("vipId", vipId);
		params.put("year", year);
		params.put("month", month);
		// Gson turns the parameter map into the JSON text of the request body; a null vipId, year
		// or month goes into the request as whatever Gson makes of a null map value.
		RequestBody body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), gson.toJson(params));
		ApiClient.getInstance().getService().getMonthlyReport(UserPrefs.getToken(), body)
    	.compose(ApiClient.applySchedulers())
        .subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void onSuccess(ResponseResult data) {
                loadingLayout.setVisibility(View.GONE);
                Logger.debug(logTag, "monthlyReport data=" + data);
                if("success".equals(data.getStatus())) {
                    showMonthlyReport(data);
                } else {
                    emptyPanel.setVisibility(View.VISIBLE);
                    contentPanel.setVisibility(View.GONE);
                    ToastUtils.showToast(context, data.getMsg());
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void onError(Throwable throwable) throws Exception {
                // The base ErrorConsumer handling runs first, then the empty panel replaces the
                // content.
                super.onError(throwable);
                emptyPanel.setVisibility(View.VISIBLE);
                contentPanel.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
            }
        });
	}
	
	/**
     * 判断是否整数
     * @param num
     * @return
     */
	public static boolean isWholeNumber(double num) {
        // Tests whether a chart axis value is whole. For 3.0, 3.0 % 3 is 0, so true; for 2.5, 2.5
        // % 2 is 0.5, so false. For values between 0 and 1 the int cast gives 0, and the double
        // remainder by zero is NaN rather than an exception, so 0.5 gives false. 0.0 also gives
        // NaN there and is caught by the second test.
        return num % (int) num == 0.0 || num == 0.0;
    }

	/**
	 * Splits the report's subject entries into chineseBean, mathBean and englishBean, then shows
	 * the weekly score chart only when at least one subject has weekly entries. It builds one line
	 * per subject, where x is the week index and y the score.
	 */
	private void setupScoreChart() {

		if(data.getSubjectKnowledgeInfoList()==null||data.getSubjectKnowledgeInfoList().size()<=0) {
			scoreChart.setVisibility(View.GONE);
			weeklyChartContainer.setVisibility(View.GONE);
			weeklyChartTitle.setVisibility(View.GONE);
			weeklyReportPanel.setVisibility(View.GONE);
		}else{
			if(data!=null&&data.getSubjectKnowledgeInfoList()!=null){
				// Chinese and math match their resource names, and every other subject lands in
				// englishBean, so with several unmatched entries the last one wins.
				for (int i = 0; i < data.getSubjectKnowledgeInfoList().size(); i++) {
					YueBaoData.SubjectKnowledgeInfoListBean knowledgeInfo = data.getSubjectKnowledgeInfoList().get(i);
					if (getString(R.string.subject_chinese).equals(knowledgeInfo.getSubject())) {
						chineseBean = knowledgeInfo;
					} else if (getString(R.string.math).equals(knowledgeInfo.getSubject())) {
						mathBean = knowledgeInfo;
					} else {
						englishBean = knowledgeInfo;
					}
				}
			}
			// 构建数据
			if ((chineseBean != null && chineseBean.getWeeklyReportList() != null && chineseBean.getWeeklyReportList().size() > 0) ||
					(mathBean != null && mathBean.getWeeklyReportList() != null && mathBean.getWeeklyReportList().size() > 0) ||
					(englishBean != null && englishBean.getWeeklyReportList() != null && englishBean.getWeeklyReportList().size() > 0)) {
				// Reaching this branch means at least one subject has weekly entries, which the
				// axis setup below depends on.
				weeklyChartContainer.setVisibility(View.VISIBLE);
				scoreChart.setVisibility(View.VISIBLE);
				weeklyChartTitle.setVisibility(View.VISIBLE);
				weeklyReportPanel.setVisibility(View.VISIBLE);
			} else {
				scoreChart.setVisibility(View.GONE);
				weeklyChartContainer.setVisibility(View.GONE);
				weeklyChartTitle.setVisibility(View.GONE);
				weeklyReportPanel.setVisibility(View.GONE);
				// Returns before any chart setup, leaving the beans assigned for the later chart
				// and panel methods.
				return;
			}

			//成绩图表显示
			{
				// Clears child views and forces a redraw before the chart is configured again.
				scoreChart.removeAllViews();
				scoreChart.invalidate();

				scoreChart.setDrawGridBackground(false);
				scoreChart.setDrawBorders(false);
				scoreChart.getDescription().setEnabled(false);
				scoreChart.setTouchEnabled(true);
				scoreChart.setDragEnabled(false);
				scoreChart.setScaleEnabled(false);

				// On a tap, each subject's score at the tapped week index is written to its text
				// view: 无作业 for a week without homework, the score otherwise, and an empty string
				// when the subject is missing or has fewer weeks than the index.
				scoreChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
					@Override
					public void onValueSelected(Entry entry, Highlight highlight) {
						// Entries are created with x equal to their week position, so the
						// truncated x is a direct index into each subject's weekly list.
						int index = (int)entry.getX();
						Logger.debug(logTag, "index="+index);
						// The score panel is hidden only when the report has none of the three
						// subjects.
						if(chineseBean==null&&mathBean==null&&englishBean==null){
							chartPanel.setVisibility(View.GONE);
						}else{
							chartPanel.setVisibility(View.VISIBLE);
						}
						if(chineseBean!=null){
							if(chineseBean.getWeeklyReportList()!=null&&chineseBean.getWeeklyReportList().size()>0) {
								if(index<chineseBean.getWeeklyReportList().size()) {
									YueBaoData.SubjectKnowledgeInfoListBean.WeeklyReportListBean weeklyReport = chineseBean.getWeeklyReportList().get(index);
									if (weeklyReport.isNoHomeworkOfMe()) {
										chineseScoreText.setText("无作业");
									} else {
										chineseScoreText.setText(weeklyReport.getScore() + "");
									}
								}else{
									chineseScoreText.setText("");
								}
							}else{
								chineseScoreText.setText("");
							}
						}else{
							chineseScoreText.setText("");
						}
						if(mathBean!=null){
							if(mathBean.getWeeklyReportList()!=null&&mathBean.getWeeklyReportList().size()>0) {
								if(index<mathBean.getWeeklyReportList().size()){
									YueBaoData.SubjectKnowledgeInfoListBean.WeeklyReportListBean weeklyReport = mathBean.getWeeklyReportList().get(index);
									if (weeklyReport.isNoHomeworkOfMe()) {
										mathScoreText.setText("无作业");
									} else {
										mathScoreText.setText(weeklyReport.getScore() + "");
									}
								}else{
									mathScoreText.setText("");
								}
							}else{
								mathScoreText.setText("");
							}
						}else{
							mathScoreText.setText("");
						}
						if(englishBean!=null){
							if(englishBean.getWeeklyReportList()!=null&&englishBean.getWeeklyReportList().size()>0) {
								if(index<englishBean.getWeeklyReportList().size()) {
									YueBaoData.SubjectKnowledgeInfoListBean.WeeklyReportListBean weeklyReport = englishBean.getWeeklyReportList().get(index);
									if (weeklyReport.isNoHomeworkOfMe()) {
										englishScoreText.setText("无作业");
									} else {
										englishScoreText.setText(weeklyReport.getScore() + "");
									}
								}else{
									englishScoreText.setText("");
								}
							}else{
								englishScoreText.setText("");
							}
						}else{
							englishScoreText.setText("");
						}
					}

					@Override
					public void onNothingSelected() {

					}
				});

				XAxis xAxis = scoreChart.getXAxis();
				xAxis.setEnabled(true);
				xAxis.setDrawLabels(true);
				xAxis.setAvoidFirstLastClipping(true);

				xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
				xAxis.setTextSize(11f);
				xAxis.setTextColor(Color.parseColor("#393939"));
				xAxis.enableGridDashedLine(20f, 20f, 0f);
				xAxis.setDrawGridLines(true);

				xAxis.setDrawAxisLine(false);
				xAxis.setYOffset(2f);

				// Granularity 1 with a minimum of 0 keeps labels at whole week positions starting
				// from the first week.
				xAxis.setGranularity(1f);
				xAxis.setGranularityEnabled(true);
				xAxis.setAxisMinimum(0f);
				// Picks Chinese when it has weeks, else math when it has weeks, else English.
				// Because the visibility check above passed, the chosen bean always has a
				// non-empty weekly list, so the calls below have a list to read.
				final YueBaoData.SubjectKnowledgeInfoListBean axisBean =
						(chineseBean != null && chineseBean.getWeeklyReportList() != null && chineseBean.getWeeklyReportList().size() > 0) ? chineseBean
						: (mathBean != null && mathBean.getWeeklyReportList() != null && mathBean.getWeeklyReportList().size() > 0) ? mathBean : englishBean;
				// The value passed is the last week index plus 0.2, e.g. four weeks gives 3.2. It
				// is based on the Chinese list, or on the first subject with weeks when Chinese has none.
				xAxis.setAxisMaximum(axisBean.getWeeklyReportList().size()-1+0.2f);
				xAxis.setValueFormatter(new IAxisValueFormatter() {
					@Override
					public String getFormattedValue(float value, AxisBase axisValue) {
						// Only whole x positions get a label, and each label is taken from the
						// same week list as the axis maximum, at that index.
						if(isWholeNumber(value)){
							// The whole value is used as an index into the weekly list of the same
							// bean that set the axis maximum, so labels come from that subject's
							// periods.
							return axisBean.getWeeklyReportList().get((int)value).getPeriod();
						}
						return "";
					}
				});

				YAxis rightAxis = scoreChart.getAxisRight();
				rightAxis.setEnabled(false);


				// The left axis has a fixed range from -2 to 108 whatever the scores are, and its
				// labels are the truncated value followed by 分.
				YAxis leftAxis = scoreChart.getAxisLeft();
				leftAxis.enableGridDashedLine(10f, 10f, 0f);
				leftAxis.setDrawZeroLine(false);
				leftAxis.setTextSize(9f);
				leftAxis.setTextColor(Color.parseColor("#393939"));
				leftAxis.setAxisMinimum(-2f);
				leftAxis.setAxisMaximum(108f);
				leftAxis.setDrawAxisLine(false);
				leftAxis.setXOffset(0f);
				leftAxis.setValueFormatter(new IAxisValueFormatter() {
					@Override
					public String getFormattedValue(float value, AxisBase axisValue) {
						return (int)value+"分";
					}
				});

				//图例
				scoreChart.getLegend().setEnabled(false);

				// One entry list per subject, in Chinese, math, English order, which
				// setScoreChartData maps to data sets 0, 1 and 2.
				ArrayList<Entry> values = new ArrayList<>();
				ArrayList<Entry> values2= new ArrayList<>();
				ArrayList<Entry> values3 = new ArrayList<>();
				// The loop condition repeats the null checks, so a missing subject or weekly list
				// yields an empty entry list instead of an exception.
				for (int i = 0; chineseBean != null && chineseBean.getWeeklyReportList() != null && i < chineseBean.getWeeklyReportList().size(); i++) {
					// Each subject uses one drawable for weeks without homework and another for
					// the rest; the score is still plotted for weeks without homework.
					Drawable d ;
					Entry entry;
					//无作业的时候
					if(chineseBean.getWeeklyReportList().get(i).isNoHomeworkOfMe()){
						d= getResources().getDrawable(R.drawable.chart_line9_icn);
						entry = new Entry(i, ((float)(chineseBean.getWeeklyReportList().get(i).getScore())), d);
					}else{
						d= getResources().getDrawable(R.drawable.chart_line8_icn);
						entry = new Entry(i, ((float)(chineseBean.getWeeklyReportList().get(i).getScore())), d);
					}
					values.add(entry);
				}
				for (int i = 0; mathBean != null && mathBean.getWeeklyReportList() != null && i < mathBean.getWeeklyReportList().size(); i++) {
					Drawable d;
					Entry entry;
					if(mathBean.getWeeklyReportList().get(i).isNoHomeworkOfMe()){
						//无作业的时候
						d= getResources().getDrawable(R.drawable.chart_line6_icn);
						entry = new Entry(i, ((float)(mathBean.getWeeklyReportList().get(i).getScore())), d);
					}else{
						d = getResources().getDrawable(R.drawable.chart_line5_icn);
						entry = new Entry(i, ((float)(mathBean.getWeeklyReportList().get(i).getScore())), d);
					}
					values2.add(entry);
				}
				for (int i = 0; englishBean != null && englishBean.getWeeklyReportList() != null && i < englishBean.getWeeklyReportList().size(); i++) {
					Drawable d;
					Entry entry;
					if(englishBean.getWeeklyReportList().get(i).isNoHomeworkOfMe()){
						//无作业的时候
						d = getResources().getDrawable(R.drawable.chart_line12_icn);
						entry = new Entry(i, ((float)(englishBean.getWeeklyReportList().get(i).getScore())), d);
					}else{
						d = getResources().getDrawable(R.drawable.chart_line11_icn);
						entry = new Entry(i, ((float)(englishBean.getWeeklyReportList().get(i).getScore())), d);
					}
					values3.add(entry);
				}
				// Passes the three lists in a fixed order, which setScoreChartData relies on when
				// it reuses existing data sets by index.
				setScoreChartData(values,values2,values3);
			}

		}
	}

	private void setScoreChartData(ArrayList<Entry> values,ArrayList<Entry> values2,ArrayList<Entry> values3){
		// If the chart already holds data sets, the new entries are put into sets 0, 1 and 2 in
		// place and the chart is told its data changed; otherwise three styled sets are created.
		// This reuse requires that the existing data hold three sets in Chinese, math, English
		// order.
		if (scoreChart.getData() != null &&
				scoreChart.getData().getDataSetCount() > 0) {
			((LineDataSet) scoreChart.getData().getDataSetByIndex(0)).setValues(values);
			((LineDataSet) scoreChart.getData().getDataSetByIndex(1)).setValues(values2);
			((LineDataSet) scoreChart.getData().getDataSetByIndex(2)).setValues(values3);
			scoreChart.getData().notifyDataChanged();
			scoreChart.notifyDataSetChanged();
		} else {
			// create a dataset and give it a type
			LineDataSet set1 = new LineDataSet(values, "");

			// Each line takes its color from a per-subject color resource, with white circles that
			// have no hole and smoothed horizontal Bezier curves.
			set1.setColor(getResources().getColor(R.color.chart_line8_color));

			set1.setCircleColor(getResources().getColor(R.color.color_white));
			set1.setValueTextColor(getResources().getColor(R.color.chart_line8_color));

			set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);

			set1.setLineWidth(2f);
			set1.setCircleRadius(4);
			set1.setValueTextSize(9);

			set1.setDrawFilled(false);
			set1.setDrawCircleHole(false);
			set1.setDrawValues(true);
			// Value labels are shown only for weeks without homework; every other point gets an
			// empty label, so no numeric scores appear on the line.
			set1.setValueFormatter(new IValueFormatter() {
				@Override
				public String getFormattedValue(float value, Entry entry, int index, ViewPortHandler viewPortHandler) {
					int index2 = (int) entry.getX();
					Logger.debug(logTag, "set1 entry="+entry+",value="+value+",index="+index2+",data="+chineseBean.getWeeklyReportList().get(index2));
					// The entry's x equals its week index, as built in setupScoreChart, and the
					// bound check keeps the list lookup within range.
					if(index2<chineseBean.getWeeklyReportList().size()&&chineseBean.getWeeklyReportList().get(index2).isNoHomeworkOfMe()){
						return "无作业";
					}
					return "";//不显示Y轴值
				}
			});

			LineDataSet set2 = new LineDataSet(values2, "");
			set2.setColor(getResources().getColor(R.color.chart_line5_color));
			set2.setCircleColor(getResources().getColor(R.color.color_white));
			set2.setValueTextColor(getResources().getColor(R.color.chart_line5_color));
			set2.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
			set2.setLineWidth(2f);
			set2.setCircleRadius(4);
			set2.setValueTextSize(9);

			set2.setDrawFilled(false);
			set2.setDrawCircleHole(false);
			set2.setDrawValues(true);
			set2.setValueFormatter(new IValueFormatter() {
				@Override
				public String getFormattedValue(float value, Entry entry, int index, ViewPortHandler viewPortHandler) {
					int index2 = (int) entry.getX();
					Logger.debug(logTag, "set2 entry="+entry+",value="+value+",index="+index2+",data="+mathBean.getWeeklyReportList().get(index2));
					if(index2<mathBean.getWeeklyReportList().size()&&mathBean.getWeeklyReportList().get(index2).isNoHomeworkOfMe()){
						return "无作业";
					}
					return "";//不显示Y轴值
				}
			});

			LineDataSet set3 = new LineDataSet(values3, "");
			set3.setColor(getResources().getColor(R.color.chart_line11_color));
			set3.setCircleColor(getResources().getColor(R.color.color_white));
			set3.setValueTextColor(getResources().getColor(R.color.chart_line11_color));
			set3.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);

			set3.setLineWidth(2f);
			set3.setCircleRadius(4);
			set3.setValueTextSize(9);

			set3.setDrawFilled(false);
			set3.setDrawCircleHole(false);
			set3.setDrawValues(true);
			set3.setValueFormatter(new IValueFormatter() {
				@Override
				public String getFormattedValue(float value, Entry entry, int index, ViewPortHandler viewPortHandler) {
					int index2 = (int) entry.getX();
					Logger.debug(logTag, "set3 entry="+entry+",value="+value+",index="+index2+",data="+englishBean.getWeeklyReportList().get(index2));
					if(index2<englishBean.getWeeklyReportList().size()&&englishBean.getWeeklyReportList().get(index2).isNoHomeworkOfMe()){
						return "无作业";
					}
					return "";//不显示Y轴值
				}
			});

			// The order of adds must stay Chinese, math, English so the in-place update branch
			// above finds each subject at its index.
			ArrayList<ILineDataSet> dataSets = new ArrayList<>();
			dataSets.add(set1); // add the data sets
			dataSets.add(set2); // add the data sets
			dataSets.add(set3); // add the data sets

			// create a data object with the data sets
			LineData lineData = new LineData(dataSets);
			scoreChart.setData(lineData);
			scoreChart.invalidate();
		}
	}

	/**
	 * Per-subject entries assigned by setupScoreChart; each stays null when the report has no
	 * matching entry, and they are read by the tap listener, value formatters, count charts and
	 * refreshQuestionTypes.
	 */
	YueBaoData.SubjectKnowledgeInfoListBean chineseBean = null;
	YueBaoData.SubjectKnowledgeInfoListBean mathBean = null;
	YueBaoData.SubjectKnowledgeInfoListBean englishBean = null;

	/**
	 * A null subject counts as zero knowledge points, which lets the chart methods treat missing
	 * subjects as empty bars.
	 */
	private int knowledgeNumsOf(YueBaoData.SubjectKnowledgeInfoListBean bean) {
		return bean == null ? 0 : bean.getKnowledgeNums();
	}

	/**
	 * A null subject counts as zero questions, for the same reason.
	 */
	private int questionNumsOf(YueBaoData.SubjectKnowledgeInfoListBean bean) {
		return bean == null ? 0 : bean.getQuestionNums();
	}

	/**
	 * Chinese and math are matched by name; any other subject name, English included, shows
	 * englishBean's question types.
	 */
	private void refreshQuestionTypes(String subject) {
		if(getString(R.string.subject_chinese).equals(subject)) {
			updateQuestionTypeList(chineseBean);
		}else if(getString(R.string.math).equals(subject)) {
			updateQuestionTypeList(mathBean);
		}else {
			updateQuestionTypeList(englishBean);
		}
	}

	/**
	 * The shared list is cleared first, so when the new subject has no question types the old rows
	 * are dropped and the panel is hidden; the adapter is notified only in the visible branch.
	 */
	private void updateQuestionTypeList(YueBaoData.SubjectKnowledgeInfoListBean  bean) {
		questionTypeList.clear();
		if(bean!=null&&bean.getQuestionTypeMasteryList()!=null&&bean.getQuestionTypeMasteryList().size()>0) {
			questionTypeRecycler.setVisibility(View.VISIBLE);
			questionTypePanel.setVisibility(View.VISIBLE);
			questionTypeList.addAll(bean.getQuestionTypeMasteryList());
			questionTypeAdapter.notifyDataSetChanged();
		}else {
			questionTypeRecycler.setVisibility(View.GONE);
			questionTypePanel.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Re-scans the report on every call instead of using the chineseBean fields, and here an entry
	 * is matched to English only by the English resource name, so an unmatched entry leaves all
	 * three locals untouched.
	 */
	private void refreshTraining(String subject) {
		if(data.getSubjectKnowledgeInfoList()!=null&&data.getSubjectKnowledgeInfoList().size()>0){
			YueBaoData.SubjectKnowledgeInfoListBean chineseInfo = null;
			YueBaoData.SubjectKnowledgeInfoListBean mathInfo = null;
			YueBaoData.SubjectKnowledgeInfoListBean englishInfo = null;
			for(YueBaoData.SubjectKnowledgeInfoListBean item : data.getSubjectKnowledgeInfoList()){
				if(getString(R.string.subject_chinese).equals(item.getSubject())){
					chineseInfo = item;
				}else if(getString(R.string.math).equals(item.getSubject())) {
					mathInfo = item;
				}else if(getString(R.string.English).equals(item.getSubject())) {
					englishInfo = item;
				}
			}
			// Matches the selected subject against the Chinese and math subject names. Any other
			// subject goes to the English bean.
			if(getString(R.string.subject_chinese).equals(subject)) {
				bindTraining(chineseInfo);
			}else if(getString(R.string.math).equals(subject)) {
				bindTraining(mathInfo);
			}else {
				bindTraining(englishInfo);
			}
		}
	}
	
	/**
	 * Shows the training panel only when the bean has a non-empty training list. Items are picked
	 * by type 2, 3 and 4, the last item of each type wins, and other types are ignored. Each
	 * type's sub-panel is shown or hidden on its own.
	 */
	private void bindTraining(YueBaoData.SubjectKnowledgeInfoListBean bean) {
		if(bean!=null&&bean.getTrainingList()!=null&&bean.getTrainingList().size()>0) {
			trainingPanel.setVisibility(View.VISIBLE);
			YueBaoData.SubjectKnowledgeInfoListBean.TrainingListbean type2 = null;
			YueBaoData.SubjectKnowledgeInfoListBean.TrainingListbean type3 = null;
			YueBaoData.SubjectKnowledgeInfoListBean.TrainingListbean type4 = null;
			for(YueBaoData.SubjectKnowledgeInfoListBean.TrainingListbean item : bean.getTrainingList()) {
				switch (item.getType()) {
				case 2:
					type2 = item;
					break;
				case 3:
					type3 = item;
					break;
				case 4:
					type4 = item;
					break;	
				}
			}
			if(type2!=null) {
				type2Panel.setVisibility(View.VISIBLE);
				type2CountText.setText(type2.getCount()+"");
			}else {
				type2Panel.setVisibility(View.GONE);
			}
		
			
			if(type3!=null) {
				type3Panel.setVisibility(View.VISIBLE);
				type3CountText.setText(type3.getCount()+"");
				type3ProgressText.setText(type3.getProgressiveKnowledgeCount()+"");
				// Type 3 feeds the progress pie, with the progressive count as the first value and
				// the non-progressive count as the second.
				setupPieChart(type3.getProgressiveKnowledgeCount(), type3.getNotProgressiveKnowledgeCount(), 1);
			}else {
				type3Panel.setVisibility(View.GONE);
			}
			
			// Type 4 drives two pies: mastered counts through pie type 2 and need-strengthen
			// counts through pie type 3; the summary fills the format string with total,
			// frequent-test, mastered and need-strengthen counts.
			if(type4!=null) {
				type4Panel.setVisibility(View.VISIBLE);
				type4CountText.setText(type4.getCount()+"");
				setupPieChart(type4.getMasteredFrequentTestKnowledgeCount(), type4.getOtherMasteredKnowledgeCount(), 2);
				setupPieChart(type4.getNeedStrengthenFrequentTestKnowledgeCount(), type4.getOtherNeedStrengthenKnowledgeCount(), 3);
				type4SummaryText.setText(Html.fromHtml(String.format(getString(R.string.knowledge_summary_format), type4.getTotalKnowledgeCount(), type4.getFrequentTestKnowledgeCount(), type4.getMasteredKnowledgeCount(), type4.getNeedStrengthenKnowledgeCount())));
				// The weak-knowledge list is cleared only when a type 4 item exists; without one,
				// the whole type 4 panel is hidden instead.
				needStrengthenList.clear();
				if(type4.getNeedStrenthenKnowledgeList()!=null&&type4.getNeedStrenthenKnowledgeList().size()>0) {
					needStrengthenRecycler.setVisibility(View.VISIBLE);
					needStrengthenList.addAll(type4.getNeedStrenthenKnowledgeList());
					needStrengthenAdapter.notifyDataSetChanged();
				}else {
					needStrengthenRecycler.setVisibility(View.GONE);
				}
			}else {
				type4Panel.setVisibility(View.GONE);
			}
			
		}else {
			trainingPanel.setVisibility(View.GONE);
		}
	}

	/**
	 * The type number picks the target chart and the labels and colors: 1 is progressPieChart with
	 * 未提升 and 有提升, 2 is type2PieChart with the default labels and colors, 3 is type4PieChart with
	 * the default labels and its own pair of colors. The first value is always paired with the
	 * second label and color, and the second value with the first.
	 */
	private void setupPieChart(int value1, int value2, int type) {
		String desc1 = "常考点";
		String desc2 = "非常考点";
		String color1 = "#B7F1E1";
		String color2 = "#5CB1F8";
		CustomPieChartView pieChart = null;
		switch (type) {
		case 1:
			pieChart = progressPieChart;
			desc1 = "未提升";
			desc2 = "有提升";
			break;
		case 2:
			pieChart = type2PieChart;
			break;
		case 3:
			pieChart = type4PieChart;
			color1 = "#FDE466";
			color2 = "#FF6465";
			break;
		}
		// When both values are zero, the chart and the shared pie panel are hidden. Because
		// pieChartPanel is shared by every call, the last call in bindTraining decides its
		// visibility; for example a type 4 item with zero need-strengthen counts hides the panel
		// after the mastered pie has shown it.
		if(value1 == 0 && value2 == 0) {
			pieChart.setVisibility(View.GONE);
			pieChartPanel.setVisibility(View.GONE);
		}else{
			pieChart.setVisibility(View.VISIBLE);
			pieChartPanel.setVisibility(View.VISIBLE);
			// Exactly two slices are built, with click handling, animation and flags turned off
			// and an empty title.
			List<CustomPieChartView.PieItem> datas = new ArrayList<>();
			CustomPieCartEntity item1 = new CustomPieCartEntity();
			item1.setDescription(desc2);
			item1.setValue(value1);
			item1.setColor(color2);
			datas.add(item1);
			CustomPieCartEntity item2 = new CustomPieCartEntity();
			item2.setDescription(desc1);
			item2.setValue(value2);
			item2.setColor(color1);
			datas.add(item2);
			pieChart.setData(datas);
			pieChart.setTitleText("");
			pieChart.setClick(false);
			pieChart.setAnimEnable(false);
			pieChart.setFlagEnabled(false);
		}
	}
	
	private void refreshLearnedUnits(String subject) {
		// A subject name matching none of the three resource names leaves both unit panels as they
		// were. A subject without learned units shows the no-units panel but does not touch the
		// module list.
		if(data.getSubjectKnowledgeInfoList()!=null&&data.getSubjectKnowledgeInfoList().size()>0){
			YueBaoData.SubjectKnowledgeInfoListBean chineseInfo = null;
			YueBaoData.SubjectKnowledgeInfoListBean mathInfo = null;
			YueBaoData.SubjectKnowledgeInfoListBean englishInfo = null;
			for(YueBaoData.SubjectKnowledgeInfoListBean item : data.getSubjectKnowledgeInfoList()){
				if(getString(R.string.subject_chinese).equals(item.getSubject())){
					chineseInfo = item;
				}else if(getString(R.string.math).equals(item.getSubject())) {
					mathInfo = item;
				}else if(getString(R.string.English).equals(item.getSubject())) {
					englishInfo = item;
				}
			}
			// Each subject branch has the same shape: no learned units shows the placeholder;
			// otherwise the units text and the module list are bound from that subject's entry.
			if(getString(R.string.subject_chinese).equals(subject)){
				if(chineseInfo==null||chineseInfo.getLearnedUnitList()==null||chineseInfo.getLearnedUnitList().size()<=0) {
					learnedUnitsPanel.setVisibility(View.GONE);
					noUnitsPanel.setVisibility(View.VISIBLE);
				}else {
					learnedUnitsPanel.setVisibility(View.VISIBLE);
					noUnitsPanel.setVisibility(View.GONE);
					bindLearnedUnitsText(chineseInfo);
					bindModules(chineseInfo);
				}
			}else if(getString(R.string.math).equals(subject)) {
				if(mathInfo==null||mathInfo.getLearnedUnitList()==null||mathInfo.getLearnedUnitList().size()<=0) {
					learnedUnitsPanel.setVisibility(View.GONE);
					noUnitsPanel.setVisibility(View.VISIBLE);
				}else {
					learnedUnitsPanel.setVisibility(View.VISIBLE);
					noUnitsPanel.setVisibility(View.GONE);
					bindLearnedUnitsText(mathInfo);
					bindModules(mathInfo);
				}
			}else if(getString(R.string.English).equals(subject)) {
				if(englishInfo==null||englishInfo.getLearnedUnitList()==null||englishInfo.getLearnedUnitList().size()<=0) {
					learnedUnitsPanel.setVisibility(View.GONE);
					noUnitsPanel.setVisibility(View.VISIBLE);
				}else {
					learnedUnitsPanel.setVisibility(View.VISIBLE);
					noUnitsPanel.setVisibility(View.GONE);
					bindLearnedUnitsText(englishInfo);
					bindModules(englishInfo);
				}
			}
		}
	}
	
	private void bindModules(YueBaoData.SubjectKnowledgeInfoListBean bean) {
		if(bean!=null) {
			List<YueBaoData.SubjectKnowledgeInfoListBean.ModuleList> moduleLists = bean.getModuleList();
			// A null bean skips this block entirely, and then the shared list keeps its previous
			// modules.
			modules.clear();
			if(moduleLists!=null&&moduleLists.size()>0) {
				moduleRecycler.setVisibility(View.VISIBLE);
				modules.addAll(moduleLists);
				moduleAdapter.notifyDataSetChanged();
			}else {
				moduleRecycler.setVisibility(View.GONE);
			}
		}
	}
	/**更新标题*/
	private void bindLearnedUnitsText(YueBaoData.SubjectKnowledgeInfoListBean  bean) {
		// Builds the heading from lastMonth, the studied prefix, and each unit name. Names are
		// joined by the separator string and the last one is followed by the unit suffix; for
		// units A, B, C that gives prefix + A + separator + B + separator + C + suffix. The
		// single-unit branch produces the same shape.
		String text=lastMonth+ getString(R.string.report_you_studied);
		if(bean!=null&&bean.getLearnedUnitList()!=null&&bean.getLearnedUnitList().size()>0) {
			if(bean.getLearnedUnitList().size()>1) {
				for(int i=0;i<bean.getLearnedUnitList().size();i++) {
					text +=bean.getLearnedUnitList().get(i).getUnitName();
					if(i==(bean.getLearnedUnitList().size()-1)) {
						text +=getString(R.string.the_unit);
					}else{
						text +=getString(R.string.unit_separator);
					}
				}
			}else {
				text +=bean.getLearnedUnitList().get(0).getUnitName()+getString(R.string.the_unit);
			}
			learnedUnitsText.setText(text);
		}else {
			learnedUnitsText.setText("");
		}
	}

	private void setupKnowledgeCountChart() {
		// Returns with the panel hidden when the report has no knowledge-count list; otherwise the
		// list's entries replace the default holders, with any subject other than Chinese or math
		// taken as English.
		if(data.getKnowledgeCountList()==null||data.getKnowledgeCountList().size()<=0) {
			knowledgeCountPanel.setVisibility(View.GONE);
		}else{
			if(data!=null&&data.getKnowledgeCountList()!=null){
				for (int i = 0; i < data.getKnowledgeCountList().size(); i++) {
					YueBaoData.KnowledgeCountListBean knowledgeCountInfo = data.getKnowledgeCountList().get(i);
					if (getString(R.string.subject_chinese).equals(knowledgeCountInfo.getSubject())) {
						chineseKnowledgeCount = knowledgeCountInfo;
					} else if (getString(R.string.math).equals(knowledgeCountInfo.getSubject())) {
						mathKnowledgeCount = knowledgeCountInfo;
					} else {
						englishKnowledgeCount = knowledgeCountInfo;
					}
				}
			}

			// Taken after the holders are replaced, so the axis top is one above the largest of
			// the nine real counts.
			int axisMax = getKnowledgeAxisMax();

			// Touch and drag are off, and the x and y axis labels are both formatted to empty
			// strings, so only the bars and their value labels carry numbers.
			knowledgeCountPanel.setVisibility(View.VISIBLE);
			knowledgeCountChart.setDrawGridBackground(false);
			knowledgeCountChart.setDrawBorders(false);
			knowledgeCountChart.getDescription().setEnabled(false);
			knowledgeCountChart.setDragEnabled(false);
			knowledgeCountChart.setTouchEnabled(false);

			XAxis xAxisConfig = knowledgeCountChart.getXAxis();
			xAxisConfig.setEnabled(true);
			xAxisConfig.setDrawLabels(true);
			xAxisConfig.setPosition(XAxis.XAxisPosition.BOTTOM);
			xAxisConfig.setTextSize(11f);
			xAxisConfig.setTextColor(Color.parseColor("#393939"));
			xAxisConfig.enableGridDashedLine(10f,10f,0f);
			xAxisConfig.setDrawGridLines(false);
			xAxisConfig.setAvoidFirstLastClipping(true);
			xAxisConfig.setLabelRotationAngle(0f);
			xAxisConfig.setDrawAxisLine(false);
			xAxisConfig.setValueFormatter(new IAxisValueFormatter() {
				@Override
				public String getFormattedValue(float value, AxisBase axisValue) {
					return "";
				}
			});


			knowledgeCountChart.getAxisRight().setEnabled(false);

			YAxis yAxisConfig = knowledgeCountChart.getAxisLeft();
			yAxisConfig.enableGridDashedLine(10f,10f,0f);
			yAxisConfig.setDrawZeroLine(false);
			yAxisConfig.setTextSize(9f);
			yAxisConfig.setTextColor(Color.parseColor("#393939"));
			yAxisConfig.setAxisMinimum(0f);
			// Fixed from getKnowledgeAxisMax; for example a largest count of 9 sets the top of the
			// axis at 10.
			yAxisConfig.setAxisMaximum((float)axisMax);
			yAxisConfig.setDrawAxisLine(false);
			xAxisConfig.setLabelCount(1);
			yAxisConfig.setXOffset(10f);
			yAxisConfig.setValueFormatter(new IAxisValueFormatter() {
				@Override
				public String getFormattedValue(float value, AxisBase axisValue) {
					new StringBuilder().append(value).append("");
					return "";
				}
			});

			knowledgeCountChart.getLegend().setEnabled(false);


			List<BarEntry> values1 = new ArrayList<>();
			List<BarEntry> values2 = new ArrayList<>();
			List<BarEntry> values3 = new ArrayList<>();
			// Bars are grouped by mastery state along x: not mastered at 0, partially mastered at
			// 3 and mastered at 6, with three units between group starts. Within a group, Chinese
			// sits at the group start.
			BarEntry chinese1 = new BarEntry(0F, chineseKnowledgeCount.getNotMasteredCount());
			BarEntry chinese2 = new BarEntry(3F, chineseKnowledgeCount.getPartiallyMasteredCount());
			BarEntry chinese3 = new BarEntry(0F+3+3, chineseKnowledgeCount.getMasteredCount());
			values1.add(chinese1);
			values1.add(chinese2);
			values1.add(chinese3);
			// Math is offset by 0.5 inside each group, giving x values 0.5, 3.5 and 6.5.
			BarEntry math1 = new BarEntry(0.5F, mathKnowledgeCount.getNotMasteredCount());
			BarEntry math2 = new BarEntry(0.5F+3, mathKnowledgeCount.getPartiallyMasteredCount());
			BarEntry math3 = new BarEntry(0.5F+3+3, mathKnowledgeCount.getMasteredCount());
			values2.add(math1);
			values2.add(math2);
			values2.add(math3);
			// English is offset by 1, giving 1, 4 and 7; with a bar width of 0.35 and a step of
			// 0.5, neighboring bars in a group keep a gap of 0.15.
			BarEntry en1 = new BarEntry(1F, englishKnowledgeCount.getNotMasteredCount());
			BarEntry en2 = new BarEntry(1F+3, englishKnowledgeCount.getPartiallyMasteredCount());
			BarEntry en3 = new BarEntry(1F+3+3, englishKnowledgeCount.getMasteredCount());
			values3.add(en1);
			values3.add(en2);
			values3.add(en3);

			// One data set per subject, so each subject keeps one color across all three mastery
			// groups; bar values are shown truncated to integers.
			BaseDataSet<BarEntry> set1 = new BarDataSet(values1, "语文");

			set1.setAxisDependency(YAxis.AxisDependency.LEFT);
			set1.setColor(Color.parseColor("#FF6465")); // 红色
			set1.setValueTextColor(Color.parseColor("#393939"));

			set1.setValueTextSize(10f);
			set1.setLabel("语文");
			set1.setValueFormatter(new IValueFormatter() {
				@Override
				public String getFormattedValue(float value, Entry entry, int index, ViewPortHandler viewPortHandler) {
					return (int)value+"";
				}
			});


			BaseDataSet<BarEntry> set2 = new BarDataSet(values2, "数学");
			set2.setAxisDependency(YAxis.AxisDependency.LEFT);
			set2.setColor(Color.parseColor("#FDD763")); // 黄色
			set2.setValueTextColor(Color.parseColor("#393939"));
			set2.setValueTextSize(10f);
			set2.setLabel("数学");
			set2.setValueFormatter(new IValueFormatter() {
				@Override
				public String getFormattedValue(float value, Entry entry, int index, ViewPortHandler viewPortHandler) {
					return (int)value+"";
				}
			});

			BaseDataSet<BarEntry> set3 = new BarDataSet(values3, "英语");
			set3.setAxisDependency(YAxis.AxisDependency.LEFT);
			set3.setColor(Color.parseColor("#59DD7A")); // 绿色
			set3.setValueTextColor(Color.parseColor("#393939"));
			set3.setValueTextSize(10f);
			set3.setLabel("英语");
			set3.setValueFormatter(new IValueFormatter() {
				@Override
				public String getFormattedValue(float value, Entry entry, int index, ViewPortHandler viewPortHandler) {
					return (int)value+"";
				}
			});

			List dataSets = new ArrayList<>();
			dataSets.add(set1);
			dataSets.add(set2);
			dataSets.add(set3);

			// Unlike the other bar charts, this one always builds fresh data and never reuses
			// existing data sets.
			BarData barData = new BarData(dataSets);
			barData.setBarWidth(0.35f);
			knowledgeCountChart.setData(barData);
			knowledgeCountChart.invalidate();

		}
	}

	/**
	 * 设置知识点数量图表的数据
	 */
	private void setupKnowledgeNumChart() {
		// Hidden when all three subjects report zero knowledge points, and also when a subject is
		// missing, since knowledgeNumsOf turns a null entry into zero.
		if(knowledgeNumsOf(chineseBean)==0&&knowledgeNumsOf(mathBean)==0&&knowledgeNumsOf(englishBean)==0){
			knowledgeChart.setVisibility(View.GONE);
			knowledgeChartPanel.setVisibility(View.GONE);
		}else{
			knowledgeChart.setVisibility(View.VISIBLE);
			knowledgeChartPanel.setVisibility(View.VISIBLE);
			knowledgeChart.setDrawGridBackground(false);
			knowledgeChart.setDrawBorders(false);
			knowledgeChart.getDescription().setEnabled(false);
			knowledgeChart.setDragEnabled(false);
			knowledgeChart.setTouchEnabled(false);
			// The three counts feed roundUpToMultipleOfThree, which sorts this local list; for
			// counts 7, 4 and 10 the axis top becomes 12.
			List<Integer> vList = new ArrayList<>();
			vList.add(knowledgeNumsOf(chineseBean));
			vList.add(knowledgeNumsOf(mathBean));
			vList.add(knowledgeNumsOf(englishBean));
			//将最大一项向上取整为3的倍数
			int axisMax = roundUpToMultipleOfThree(vList);

			XAxis xAxisConfig = knowledgeChart.getXAxis();
			xAxisConfig.setEnabled(true);
			xAxisConfig.setDrawLabels(true);
			xAxisConfig.setPosition(XAxis.XAxisPosition.BOTTOM);
			xAxisConfig.setTextSize(11f);
			xAxisConfig.setTextColor(Color.parseColor("#393939"));
			xAxisConfig.enableGridDashedLine(10f,10f,0f);
			xAxisConfig.setDrawGridLines(false);
			xAxisConfig.setAvoidFirstLastClipping(true);
			xAxisConfig.setLabelRotationAngle(0f);
			xAxisConfig.setDrawAxisLine(false);

			xAxisConfig.setLabelCount(3);
			xAxisConfig.setYOffset(2f);
			xAxisConfig.setValueFormatter(new IAxisValueFormatter() {
				@Override
				public String getFormattedValue(float value, AxisBase axisValue) {
					// The x value is truncated before the switch, so the Chinese bar at 0.13 still
					// gets the 语文 label at position 0; any position other than 0, 1 or 2 gets no
					// label.
					switch ((int)value){
						case 0:
							return "语文";
						case 1:
							return "数学";
						case 2:
							return "英语";
					}
					return "";
				}
			});


			knowledgeChart.getAxisRight().setEnabled(false);

			YAxis yAxisConfig = knowledgeChart.getAxisLeft();
			yAxisConfig.enableGridDashedLine(10f,10f,0f);
			yAxisConfig.setDrawZeroLine(false);
			yAxisConfig.setTextSize(9f);
			yAxisConfig.setTextColor(Color.parseColor("#393939"));
			yAxisConfig.setAxisMinimum(0f);
			// The y axis runs from 0 to the rounded maximum with three labels requested, but its
			// formatter returns empty strings, so only the bars' value labels show counts.
			yAxisConfig.setAxisMaximum((float)axisMax);
			yAxisConfig.setLabelCount(3);
			yAxisConfig.setLabelCount(3);
			yAxisConfig.setDrawAxisLine(false);
			yAxisConfig.setXOffset(10f);
			yAxisConfig.setValueFormatter(new IAxisValueFormatter() {
				@Override
				public String getFormattedValue(float value, AxisBase axisValue) {
					return "";
				}
			});

			knowledgeChart.getLegend().setEnabled(false);

			List<BarEntry> values1 = new ArrayList<>();
			List<BarEntry> values2 = new ArrayList<>();
			List<BarEntry> values3 = new ArrayList<>();
			// One entry per subject, at x 0.13, 1 and 2, each in its own data set so each subject
			// keeps its own color.
			BarEntry chinese = new BarEntry(0.13f, knowledgeNumsOf(chineseBean));
			BarEntry math = new BarEntry(1F, knowledgeNumsOf(mathBean));
			BarEntry en = new BarEntry(2F, knowledgeNumsOf(englishBean));
			values1.add(chinese);
			values2.add(math);
			values3.add(en);

			// When the chart already has data, sets 0, 1 and 2 get the new entries in place and
			// the chart is told they changed; this depends on the sets having been added in
			// Chinese, math, English order.
			if ((knowledgeChart.getData() != null) && (knowledgeChart.getData().getDataSetCount() > 0)){
				((BarDataSet) knowledgeChart.getData().getDataSetByIndex(0)).setValues(values1);
				((BarDataSet) knowledgeChart.getData().getDataSetByIndex(1)).setValues(values2);
				((BarDataSet) knowledgeChart.getData().getDataSetByIndex(2)).setValues(values3);
				knowledgeChart.getData().notifyDataChanged();
				knowledgeChart.notifyDataSetChanged();
			}
			else{
				//一个BarDataSet就是一组柱子
				BaseDataSet<BarEntry> set1 = new BarDataSet(values1, "语文");

				set1.setAxisDependency(YAxis.AxisDependency.LEFT);
				set1.setColor(Color.parseColor("#FF6465")); // 红色
				set1.setValueTextColor(Color.parseColor("#393939"));

				set1.setValueTextSize(10f);
				set1.setLabel("语文");
				set1.setValueFormatter(new IValueFormatter() {
					@Override
					public String getFormattedValue(float value, Entry entry, int index, ViewPortHandler viewPortHandler) {
						return (int)value+"";
					}
				});


				BaseDataSet<BarEntry> set2 = new BarDataSet(values2, "数学");
				set2.setAxisDependency(YAxis.AxisDependency.LEFT);
				set2.setColor(Color.parseColor("#6085EA")); // 蓝色
				set2.setValueTextColor(Color.parseColor("#393939"));
				set2.setValueTextSize(10f);
				set2.setValueFormatter(new IValueFormatter() {
					@Override
					public String getFormattedValue(float value, Entry entry, int index, ViewPortHandler viewPortHandler) {
						return (int)value+"";
					}
				});

				BaseDataSet<BarEntry> set3 = new BarDataSet(values3, "英语");
				set3.setAxisDependency(YAxis.AxisDependency.LEFT);
				set3.setColor(Color.parseColor("#FDD763")); // 黄色
				set3.setValueTextColor(Color.parseColor("#393939"));
				set3.setValueTextSize(10f);
				set3.setValueFormatter(new IValueFormatter() {
					@Override
					public String getFormattedValue(float value, Entry entry, int index, ViewPortHandler viewPortHandler) {
						return (int)value+"";
					}
				});

				List dataSets = new ArrayList<>();
				dataSets.add(set1);
				dataSets.add(set2);
				dataSets.add(set3);

				BarData barData = new BarData(dataSets);
				// Bar width 0.3 applies to all three single-bar data sets.
				barData.setBarWidth(0.3f);
				knowledgeChart.setData(barData);
				knowledgeChart.invalidate();
			}
		}
	}
	/**
	 * 设置题目数量图表的数据
	 */
	private void setupQuestionNumChart() {
		// Same layout and rules as setupKnowledgeNumChart, using question counts: hidden when all
		// three are zero, axis top rounded up to a multiple of three, Chinese at 0.13, math at 1,
		// English at 2, and existing data sets reused by index when present.
		if(questionNumsOf(chineseBean)==0&&questionNumsOf(mathBean)==0&&questionNumsOf(englishBean)==0){
			questionChart.setVisibility(View.GONE);
			questionChartPanel.setVisibility(View.GONE);
		}else{
			questionChartPanel.setVisibility(View.VISIBLE);
			questionChart.setVisibility(View.VISIBLE);
			questionChart.setDrawGridBackground(false);
			questionChart.setDrawBorders(false);
			questionChart.getDescription().setEnabled(false);
			questionChart.setDragEnabled(false);
			questionChart.setTouchEnabled(false);
			List<Integer> vList = new ArrayList<>();
			vList.add(questionNumsOf(chineseBean));
			vList.add(questionNumsOf(mathBean));
			vList.add(questionNumsOf(englishBean));
			//将最大一项向上取整为3的倍数
			int axisMax = roundUpToMultipleOfThree(vList);

			XAxis xAxisConfig = questionChart.getXAxis();
			xAxisConfig.setEnabled(true);
			xAxisConfig.setDrawLabels(true);
			xAxisConfig.setPosition(XAxis.XAxisPosition.BOTTOM);
			xAxisConfig.setTextSize(11f);
			xAxisConfig.setTextColor(Color.parseColor("#393939"));
			xAxisConfig.enableGridDashedLine(10f,10f,0f);
			xAxisConfig.setDrawGridLines(false);
			xAxisConfig.setAvoidFirstLastClipping(true);
			xAxisConfig.setLabelRotationAngle(0f);
			xAxisConfig.setDrawAxisLine(false);

			xAxisConfig.setLabelCount(3);
			xAxisConfig.setYOffset(2f);
			xAxisConfig.setValueFormatter(new IAxisValueFormatter() {
				@Override
				public String getFormattedValue(float value, AxisBase axisValue) {
					switch ((int)value){
						case 0:
							return "语文";
						case 1:
							return "数学";
						case 2:
							return "英语";
					}
					return "";
				}
			});


			questionChart.getAxisRight().setEnabled(false);

			YAxis yAxisConfig = questionChart.getAxisLeft();
			yAxisConfig.enableGridDashedLine(10f,10f,0f);
			yAxisConfig.setDrawZeroLine(false);
			yAxisConfig.setTextSize(9f);
			yAxisConfig.setTextColor(Color.parseColor("#393939"));
			yAxisConfig.setAxisMinimum(0f);
			yAxisConfig.setAxisMaximum((float)axisMax);
			yAxisConfig.setAxisMaximum((float)axisMax);
			yAxisConfig.setLabelCount(3);
			yAxisConfig.setDrawAxisLine(false);
			yAxisConfig.setXOffset(10f);
			yAxisConfig.setValueFormatter(new IAxisValueFormatter() {
				@Override
				public String getFormattedValue(float value, AxisBase axisValue) {
					return "";
				}
			});

			questionChart.getLegend().setEnabled(false);

			List<BarEntry> values1 = new ArrayList<>();
			List<BarEntry> values2 = new ArrayList<>();
			List<BarEntry> values3 = new ArrayList<>();
			BarEntry chinese = new BarEntry(0.13f, questionNumsOf(chineseBean));
			BarEntry math = new BarEntry(1F, questionNumsOf(mathBean));
			BarEntry en = new BarEntry(2F, questionNumsOf(englishBean));
			values1.add(chinese);
			values2.add(math);
			values3.add(en);

			if ((questionChart.getData() != null) && (questionChart.getData().getDataSetCount() > 0)){
				((BarDataSet) questionChart.getData().getDataSetByIndex(0)).setValues(values1);
				((BarDataSet) questionChart.getData().getDataSetByIndex(1)).setValues(values2);
				((BarDataSet) questionChart.getData().getDataSetByIndex(2)).setValues(values3);
				questionChart.getData().notifyDataChanged();
				questionChart.notifyDataSetChanged();
			}
			else{
				//一个BarDataSet就是一组柱子
				BaseDataSet<BarEntry> set1 = new BarDataSet(values1, "语文");

				set1.setAxisDependency(YAxis.AxisDependency.LEFT);
				set1.setColor(Color.parseColor("#FF6465")); // 红色
				set1.setValueTextColor(Color.parseColor("#393939"));

				set1.setValueTextSize(10f);
				set1.setLabel("语文");
				set1.setValueFormatter(new IValueFormatter() {
					@Override
					public String getFormattedValue(float value, Entry entry, int index, ViewPortHandler viewPortHandler) {
						return (int)value+"";
					}
				});


				BaseDataSet<BarEntry> set2 = new BarDataSet(values2, "数学");
				set2.setAxisDependency(YAxis.AxisDependency.LEFT);
				set2.setColor(Color.parseColor("#6085EA")); // 蓝色
				set2.setValueTextColor(Color.parseColor("#393939"));
				set2.setValueTextSize(10f);
				set2.setValueFormatter(new IValueFormatter() {
					@Override
					public String getFormattedValue(float value, Entry entry, int index, ViewPortHandler viewPortHandler) {
						return (int)value+"";
					}
				});

				BaseDataSet<BarEntry> set3 = new BarDataSet(values3, "英语");
				set3.setAxisDependency(YAxis.AxisDependency.LEFT);
				set3.setColor(Color.parseColor("#FDD763")); // 黄色
				set3.setValueTextColor(Color.parseColor("#393939"));
				set3.setValueTextSize(10f);
				set3.setValueFormatter(new IValueFormatter() {
					@Override
					public String getFormattedValue(float value, Entry entry, int index, ViewPortHandler viewPortHandler) {
						return (int)value+"";
					}
				});

				List dataSets = new ArrayList<>();
				dataSets.add(set1);
				dataSets.add(set2);
				dataSets.add(set3);

				BarData barData = new BarData(dataSets);
				barData.setBarWidth(0.3f);
				questionChart.setData(barData);
				questionChart.invalidate();
			}
		}
	}

	/**
	 * Created on the first showLoadingText call and reused afterwards; it stays null until then.
	 */
	private MessageDialog progressDialog;
	/**
	 * Does nothing when no loading dialog has been created; shareImageToWeixin calls it before
	 * sending.
	 */
	@Override
	public void dismissLoading() {
		if(progressDialog != null){
			progressDialog.dismiss();
		}
	}

	/**
	 * A null or empty text falls back to the loading string resource, and the same dialog instance
	 * is reused for every message.
	 */
	@Override
	public void showLoadingText(String text) {
		if(TextUtils.isEmpty(text)){
			text = getString(R.string.loading);
		}
		if(progressDialog == null){
			progressDialog = new MessageDialog(context);
		}
		progressDialog.showMessage(text);
	}
}
