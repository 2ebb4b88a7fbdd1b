/*
 * Shows a wrong-question book screen: on every resume it requests the user's wrong-question
 * history, splits the returned subjects into Chinese, math and English buckets, and draws tabs,
 * totals, a percentage pie chart and a list of knowledge points for one selected subject. The
 * string field subject holds the selection. Both the network callback and the tab clicks set it
 * and then call updateSubjectSelection and refreshSubjectList. refreshSubjectList refills the
 * adapter's list and calls showData, which reads totals from the parsed response. initView must
 * run before bindListener, because the listeners are attached to views it looks up. Row clicks
 * open PPrintNewDetailActivity with the matching list of question ids.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.PieCartEntity;
import com.bralavio.fullparent.Parent.Data.WrongBookData;
import com.bralavio.fullparent.Parent.Data.WrongBookData.HowDetailList;
import com.bralavio.fullparent.Parent.Data.WrongBookData.WrongBookSubjectData;
import com.bralavio.fullparent.Parent.Data.WrongBookData.YesterWrongQuestion;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.CommenToolBar;
import com.bralavio.fullparent.View.GifView;
import com.bralavio.fullparent.View.PieChartView;

import app.adapter2.DividerItemDecoration;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import log.Logger;

import rxcallback.ResponseConsumer;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WrongQuestionDetailActivity extends BaseActivity {

   /**
    * Log tag passed to every Logger call in this activity.
    */
   private String tag = "WrongQuestionDetailActivity";

   /**
    * Response from the last successful request. showData reads every total from it, so showData is
    * reached only after a success has assigned it.
    */
   private WrongBookData mWbData;
   /**
    * Set by refreshSubjectList to whichever subject bucket matches the selection and has entries.
    * Null means nothing can be shown.
    */
   private WrongBookSubjectData currentSubject;
   /**
    * All three subject references are reset to null at the start of each load, so a subject
    * missing from a newer response hides its tab instead of keeping old data.
    */
   private WrongBookSubjectData chineseSubject;
   private WrongBookSubjectData mathSubject;
   private WrongBookSubjectData englishSubject;

   private Context context;

   private RelativeLayout chineseTab, mathTab, englishTab;
   private TextView chineseTv, mathTv, englishTv;
   private ImageView chineseCheck, mathCheck, englishCheck;
   private RelativeLayout wrongChineseRl, wrongMathRl, wrongEnglishRl;
   private NestedScrollView contentScroll;
   private RelativeLayout emptyLayout;
   private RelativeLayout loadingLayout;
   private GifView loadingView;

   private RelativeLayout pieLayout;
   private CommenToolBar toolBar;
   private PieChartView pieChart;
   private TextView sumTv, rightTv, chineseNum, mathNum, englishNum;
   private ImageView chineseIcon, mathIcon, englishIcon;
   private RelativeLayout wrongAllRl;
   private TextView wrongAllNum;
   /**
    * Holds a localized subject name compared against the subject_chinese, subject_math and
    * subject_english string resources. An empty value is treated as Chinese by
    * updateSubjectSelection.
    */
   private String subject = "";
   /**
    * Totals copied from mWbData in showData. The three per-subject counts also gate the row clicks
    * in bindListener, so they stay 0 and the clicks do nothing until data has been shown.
    */
   private int sumCount;
   private int rightCount;
   private int chineseCount;
   private int mathCount;
   private int englishCount;
   private String chinesePercent;
   private String mathPercent;
   private String englishPercent;
   /**
    * Parallel arrays: each bgColors entry is the colors entry at the same index with alpha 0x33
    * prepended in #AARRGGBB form. Only indices 0 to 2 are read, one per subject.
    */
   private String[] colors, bgColors;
   private YesterWrongQuestion yesterWrongQuestion;

   private DetailAdapter mAdapter;
   private RecyclerView recyclerView;

   /**
    * The list given to the adapter in initView. The field is never reassigned. refreshSubjectList
    * clears and refills it, and showData then calls notifyDataSetChanged.
    */
   private List<HowDetailList> detailList = new ArrayList<>();
   /**
    * Knowledge-point rows for each subject, rebuilt on every successful load. Switching tabs
    * copies one of them into detailList without a new request.
    */
   private List<HowDetailList> chineseHowList = new ArrayList<>();
   private List<HowDetailList> mathHowList = new ArrayList<>();
   private List<HowDetailList> englishHowList = new ArrayList<>();
   /**
    * Question ids passed to the next screen as Serializable extras, which the ArrayList instances
    * satisfy.
    */
   private List<String> chineseQuestionIds = new ArrayList<>();
   private List<String> mathQuestionIds = new ArrayList<>();
   private List<String> englishQuestionIds = new ArrayList<>();
   /**
    * Ids of yesterday's wrong questions. It stays empty when the response reports no such
    * questions.
    */
   private List<String> yestordayWrongIds = new ArrayList<>();

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      // The layout must be set before initView, because every findViewById there depends on it.
      setContentView(R.layout.activity_wrong_question_detail);

      context = this;

      //初始化view
      initView();
      //初始化颜色
      initColor();
      //设置点击监听
      bindListener();
   }

   @Override
   protected void onResume() {
      super.onResume();

      // Gives the selection a default before the request. A successful load may replace it with
      // the first subject that has rows.
      if (TextUtils.isEmpty(subject)) {
         subject = getResources().getString(R.string.subject_chinese);
      }

      //进入错题本详细界面，加载数据
      loadWrongBookData();
   }

   /***
    * 请求获得历史作业 findHistoryHomeworkTask
    */
   private void loadWrongBookData() {

      // Clearing these first lets refreshSubjectList hide the tab of any subject absent from this
      // response.
      currentSubject = null;
      chineseSubject = null;
      mathSubject = null;
      englishSubject = null;

      Map<String, Object> params = new HashMap<>();
      // The body carries only the vipId key. The token goes as a separate argument to
      // findHistoryHomeworkTask.
      params.put("vipId", UserPrefs.getVipId());
      ApiClient.getInstance().getService().findHistoryHomeworkTask(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params)).compose
            (ApiClient
                  .applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
         @Override
         public void accept(ResponseResult data) throws Exception {
            // The loading overlay is hidden at the top, so both the success branch and the
            // non-success branch start with it gone.
            loadingLayout.setVisibility(View.GONE);
            Logger.d(tag, "findHistoryHomeworkTask data=" + data);
            List<PieCartEntity> entityList = new ArrayList<>();
            // Only the status string "success" is treated as data. Any other status shows the
            // server message in a toast and replaces the content with the empty layout.
            if ("success".equals(data.getStatus())) {
               // The data payload is parsed with the shared gson instance from BaseActivity.
               mWbData = BaseActivity.gson.fromJson(data.getData(), WrongBookData.class);

               Logger.d(tag, "findHistoryHomeworkTask mWbData=" +mWbData.toString());

               // Every list is cleared before it is filled, so repeated onResume loads do not
               // stack duplicate rows.
               detailList.clear();
               chineseHowList.clear();
               mathHowList.clear();
               englishHowList.clear();
               yestordayWrongIds.clear();

               // Yesterday's ids are copied only when the reported count is above 0.
               if (mWbData.getYesterWrongQuestion() != null && mWbData
                     .getYesterWrongQuestion()
                     .getYesterWrongQuestionCount() > 0) {
                  yestordayWrongIds.addAll(mWbData.getYesterWrongQuestion().getYesterWrongQuestionList());
               }

               chineseQuestionIds.clear();
               mathQuestionIds.clear();
               englishQuestionIds.clear();
               // Each entry is matched by comparing its subject name with the localized string
               // resources, and entries matching none are ignored. If two entries share a name,
               // the later one becomes the subject reference, but both lists are appended.
               for (WrongBookSubjectData subjectData : mWbData.getSubjectList()) {
                  if (subjectData.getSubject().equals(getResources().getString(R.string.subject_chinese))) {
                     chineseSubject = subjectData;
                     chineseHowList.addAll(subjectData.getHowDetailList());
                     chineseQuestionIds.addAll(subjectData.getWrongQuestionList());
                  } else if (subjectData.getSubject().equals(getResources().getString(R.string
                        .subject_math))) {
                     mathSubject = subjectData;
                     mathHowList.addAll(subjectData.getHowDetailList());
                     mathQuestionIds.addAll(subjectData.getWrongQuestionList());
                  } else if (subjectData.getSubject().equals(getResources().getString(R.string
                        .subject_english))) {
                     englishSubject = subjectData;
                     englishHowList.addAll(subjectData.getHowDetailList());
                     englishQuestionIds.addAll(subjectData.getWrongQuestionList());
                  }
               }

               //默认选中第一个有数据的学科
               if (chineseHowList.size() > 0) {
                  subject = getResources().getString(R.string.subject_chinese);
               } else if (mathHowList.size() > 0) {
                  subject = getResources().getString(R.string.subject_math);
               } else if (englishHowList.size() > 0) {
                  subject = getResources().getString(R.string.subject_english);
               }

               // Both calls read subject. The first only restyles the tabs, and the second chooses
               // the rows and draws the data.
               updateSubjectSelection();
               refreshSubjectList();

            } else {
               // Concatenating with "" turns a null message into the text "null" rather than
               // passing null to the toast.
               ToastUtils.showToast(context, "" + data.getMsg());
               loadingLayout.setVisibility(View.GONE);
               contentScroll.setVisibility(View.GONE);
               emptyLayout.setVisibility(View.VISIBLE);
            }

            dismissLoading();
         }
      }, new ErrorConsumer() {
         @Override
         public void accept(Throwable throwable) throws Exception {
            Logger.d(tag, "findHistoryHomeworkTask throwable=" + throwable);
            // The base ErrorConsumer handling runs first. The local code then swaps the content
            // for the empty layout and shows a generic error toast.
            super.accept(throwable);
            dismissLoading();
            loadingLayout.setVisibility(View.GONE);
            contentScroll.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            ToastUtils.showToast(context, getString(R.string.data_error));
         }
      });
   }

   private void initColor() {
      // Hex strings in #RRGGBB form for slice colours. bgColors uses #AARRGGBB form for the
      // translucent label backgrounds.
      colors = new String[]{"#FF6263", "#4B87EF", "#FFB619", "#59DD7A", "#EE7D0F", "#0F92EE", "#778ADC", "#F7BA43"};
      bgColors = new String[]{"#33FF6263", "#334B87EF", "#33FFB619", "#3359DD7A", "#33EE7D0F", "#330F92EE", "#33778ADC", "#33F7BA43"};
   }

   private void bindListener() {

      // Tab clicks only change the selection and redraw from data already loaded. They do not send
      // a new request.
      chineseTab.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            subject = getResources().getString(R.string.subject_chinese);
            updateSubjectSelection();
            refreshSubjectList();
         }
      });

      mathTab.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            subject = getResources().getString(R.string.subject_math);
            updateSubjectSelection();
            refreshSubjectList();
         }
      });

      englishTab.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            subject = getResources().getString(R.string.subject_english);
            updateSubjectSelection();
            refreshSubjectList();
         }
      });

      wrongChineseRl.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // chineseCount comes from the response's Chinese total via showData, so tapping this
            // row before data is shown, or when the total is 0, does nothing. Type "0" marks a
            // per-subject list.
            if (chineseCount > 0) {
               Intent intent = new Intent(context, PPrintNewDetailActivity.class);
               intent.putExtra("from_wrong_book", true);
               intent.putExtra("subject", getResources().getString(R.string.subject_chinese));
               intent.putExtra("wrongQuestionList", (Serializable) chineseQuestionIds);
               intent.putExtra("type", "0");
               startActivity(intent);
            }
         }
      });

      wrongMathRl.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            if (mathCount > 0) {
               Intent intent = new Intent(context, PPrintNewDetailActivity.class);
               intent.putExtra("from_wrong_book", true);
               intent.putExtra("subject", getResources().getString(R.string.subject_math));
               intent.putExtra("wrongQuestionList", (Serializable) mathQuestionIds);
               intent.putExtra("type", "0");
               startActivity(intent);
            }
         }
      });

      wrongEnglishRl.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            if (englishCount > 0) {
               Intent intent = new Intent(context, PPrintNewDetailActivity.class);
               intent.putExtra("from_wrong_book", true);
               intent.putExtra("subject", getResources().getString(R.string.subject_english));
               intent.putExtra("wrongQuestionList", (Serializable) englishQuestionIds);
               intent.putExtra("type", "0");
               startActivity(intent);
            }
         }
      });

      // This row has no count check, but showData makes it visible only when yesterday's count is
      // above 0. Type "1" marks yesterday's list, which is sent without a subject extra.
      wrongAllRl.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            Intent intent = new Intent(context, PPrintNewDetailActivity.class);
            intent.putExtra("from_wrong_book", true);
            intent.putExtra("wrongQuestionList", (Serializable) yestordayWrongIds);
            intent.putExtra("type", "1");
            startActivity(intent);
         }
      });

   }

   private void initView() {

      chineseTab = findViewById(R.id.chinese_tab_rl);
      mathTab = findViewById(R.id.math_tab_rl);
      englishTab = findViewById(R.id.english_tab_rl);
      chineseTv = findViewById(R.id.chinese_tv);
      mathTv = findViewById(R.id.math_tv);
      englishTv = findViewById(R.id.english_tv);
      chineseCheck = findViewById(R.id.chinese_check);
      mathCheck = findViewById(R.id.math_check);
      englishCheck = findViewById(R.id.english_check);
      wrongChineseRl = findViewById(R.id.wrong_chinese_rl);
      wrongMathRl = findViewById(R.id.wrong_math_rl);
      wrongEnglishRl = findViewById(R.id.wrong_english_rl);
      contentScroll = findViewById(R.id.content_scroll);
      emptyLayout = findViewById(R.id.empty_layout);

      loadingLayout = findViewById(R.id.loading_layout);
      loadingView = findViewById(R.id.loading_view);
      // The animated loading image stays visible until a response or error hides loadingLayout.
      loadingView.setImageResource(R.drawable.gif_loading);

      pieLayout = findViewById(R.id.pie_layout);

      toolBar = findViewById(R.id.toolBar);
      toolBar.setRightTextColor(getResources().getColor(R.color.colorAccent));
      // The toolbar's right-hand action opens PWrongQuestionActivity.
      toolBar.setRightClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            Intent intent = new Intent(context, PWrongQuestionActivity.class);
            startActivity(intent);
         }
      });
      sumTv = findViewById(R.id.sum_tv);
      rightTv = findViewById(R.id.right_tv);
      pieChart = findViewById(R.id.pie_chart);
      chineseNum = findViewById(R.id.chinese_num_tv);
      mathNum = findViewById(R.id.math_num_tv);
      englishNum = findViewById(R.id.english_num_tv);
      chineseIcon = findViewById(R.id.chinese_icon);
      mathIcon = findViewById(R.id.math_icon);
      englishIcon = findViewById(R.id.english_icon);
      wrongAllRl = findViewById(R.id.wrong_all_rl);
      wrongAllNum = findViewById(R.id.wrong_all_tv);

      recyclerView = (RecyclerView) findViewById(R.id.rvList);
      // Vertical, non-reversed list with a divider drawn from bg_line between rows.
      recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager
            .VERTICAL,
            false));
      //添加分割线
      recyclerView.addItemDecoration(new DividerItemDecoration(ContextCompat.getDrawable
            (context, R.drawable.bg_line)));

      // Binding detailList here means later changes reach the screen only through the
      // notifyDataSetChanged call in showData.
      mAdapter = new DetailAdapter(context, detailList);
      recyclerView.setAdapter(mAdapter);

   }

   /***
    * 更新学科是否被选中
    */
   private void updateSubjectSelection() {
      // All three tabs are first reset to black and unchecked, then at most one is highlighted. An
      // empty subject highlights Chinese. A non-empty name that matches none of the three
      // resources highlights nothing.
      chineseTv.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
      chineseCheck.setVisibility(View.INVISIBLE);
      mathTv.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
      mathCheck.setVisibility(View.INVISIBLE);
      englishTv.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
      englishCheck.setVisibility(View.INVISIBLE);

      if (!TextUtils.isEmpty(subject) && !subject.equals(getResources().getString(R.string
            .subject_chinese))) {
         if (subject.equals(getResources().getString(R.string.subject_math))) {
            mathTv.setTextColor(getResources().getColor(R.color.colorPrimary));
            mathCheck.setVisibility(View.VISIBLE);
         } else if (subject.equals(getResources().getString(R.string.subject_english))) {
            englishTv.setTextColor(getResources().getColor(R.color.colorPrimary));
            englishCheck.setVisibility(View.VISIBLE);
         }
      } else {
         chineseTv.setTextColor(getResources().getColor(R.color.colorPrimary));
         chineseCheck.setVisibility(View.VISIBLE);
      }

   }

   /**
    * Every number comes from the whole response in mWbData, so the totals, counts and pie are the
    * same whichever subject tab is selected. Only the list rows differ.
    */
   private void showData(WrongBookSubjectData entity) {

      Logger.i(tag, "showData mTotalCount=" + sumCount);
      sumCount = mWbData.getTotalWrongQuestionNum();
      rightCount = mWbData.getCorrectWrongQuestionNum();
      chineseCount = mWbData.getChineseNumCount();
      mathCount = mWbData.getMathNumCount();
      englishCount = mWbData.getEnglishNumCount();

      chinesePercent = mWbData.getChineseWrongPercent();
      mathPercent = mWbData.getMathWrongPercent();
      englishPercent = mWbData.getEnglishWrongPercent();

      yesterWrongQuestion = mWbData.getYesterWrongQuestion();

      //错题总数及订正数
      sumTv.setText("" + sumCount);
      rightTv.setText("" + rightCount);

      //错题详情
      chineseNum.setText("" + chineseCount);
      mathNum.setText("" + mathCount);
      englishNum.setText("" + englishCount);

      // At this point refreshSubjectList has already refilled detailList for the selected subject,
      // so the following notifyDataSetChanged redraws those rows.
      showPercentData(chinesePercent, mathPercent, englishPercent);

      //错题大类
      mAdapter.notifyDataSetChanged();

      // INVISIBLE rather than GONE keeps each icon's space, so the row layout does not shift when
      // a subject has no wrong questions.
      if (chineseCount > 0) {
         chineseIcon.setVisibility(View.VISIBLE);
      } else {
         chineseIcon.setVisibility(View.INVISIBLE);
      }
      if (mathCount > 0) {
         mathIcon.setVisibility(View.VISIBLE);
      } else {
         mathIcon.setVisibility(View.INVISIBLE);
      }
      if (englishCount > 0) {
         englishIcon.setVisibility(View.VISIBLE);
      } else {
         englishIcon.setVisibility(View.INVISIBLE);
      }

      //昨日错题
      if (yesterWrongQuestion != null && yesterWrongQuestion.getYesterWrongQuestionCount() > 0) {
         // When yesterday's data is missing or its count is 0, the row is GONE, so its click
         // handler cannot be reached.
         wrongAllRl.setVisibility(View.VISIBLE);
         wrongAllNum.setText("" + yesterWrongQuestion.getYesterWrongQuestionCount());
      } else {
         wrongAllRl.setVisibility(View.GONE);
      }

   }

   /**
    * 显示各科错题占比饼图
    */
   private void showPercentData(String chinesePercent, String mathPercent, String englishPercent) {
      Logger.i(tag, "showPercentData chinesePercent="+chinesePercent+", mathPercent="+mathPercent+", englishPercent="+englishPercent);
      // TextUtils.isEmpty treats null and "" alike, so the whole chart is hidden only when all
      // three percentages are null or empty.
      if (TextUtils.isEmpty(chinesePercent) && TextUtils.isEmpty(mathPercent) && TextUtils.isEmpty(englishPercent)) {
         pieLayout.setVisibility(View.GONE);
      } else {
         pieLayout.setVisibility(View.VISIBLE);

         List<PieChartView.PieItem> items = new ArrayList<>();

         if (!TextUtils.isEmpty(chinesePercent)) {
            PieCartEntity entity = new PieCartEntity();
            entity.setDescription(getResources().getString(R.string.subject_chinese));
            // A value within 1e-5 of zero is skipped, so it gets no slice. For example, "0.00"
            // parses to 0.0 and is dropped, while "25.5" adds a slice of value 25.5. A non-numeric
            // string makes Float.parseFloat throw NumberFormatException.
            if (Float.parseFloat(chinesePercent) < -1e-5 || Float.parseFloat(chinesePercent) > 1e-5) {
               entity.setValue(Float.parseFloat(chinesePercent));
               // The colour index is fixed per subject (Chinese 0, math 1, English 2), so each
               // subject keeps the same colour whether or not the others are present.
               entity.setColor(colors[0]);
               entity.setTextBgColor(bgColors[0]);
               items.add(entity);
            }
         }
         if (!TextUtils.isEmpty(mathPercent)) {
            PieCartEntity entity = new PieCartEntity();
            entity.setDescription(getResources().getString(R.string.subject_math));
            if (Float.parseFloat(mathPercent) < -1e-5 || Float.parseFloat(mathPercent) > 1e-5) {
               entity.setValue(Float.parseFloat(mathPercent));
               entity.setColor(colors[1]);
               entity.setTextBgColor(bgColors[1]);
               items.add(entity);
            }
         }
         if (!TextUtils.isEmpty(englishPercent)) {
            PieCartEntity entity = new PieCartEntity();
            entity.setDescription(getResources().getString(R.string.subject_english));
            if (Float.parseFloat(englishPercent) < -1e-5 || Float.parseFloat(englishPercent) > 1e-5) {
               entity.setValue(Float.parseFloat(englishPercent));
               entity.setColor(colors[2]);
               entity.setTextBgColor(bgColors[2]);
               items.add(entity);
            }
         }

         // If all three strings are non-empty but parse to zero, items is empty, yet pieLayout is
         // still visible and the chart gets no slices.
         pieChart.setUpPercent(true);
         pieChart.setPercentTextColor("#393939");
         pieChart.setUseColorText(true);
         pieChart.setDrawTextBg(true);
         pieChart.setCircleInside(true);
         pieChart.setData(items);
         pieChart.setTitleText("");
         pieChart.setClick(false);
         pieChart.setAnimEnable(true);
         pieChart.setSelectable(false);
      }


   }

   /**
    * 选择细分科目
    */
   private void refreshSubjectList() {
      // The log label differs from the method name. It records the selection before the tabs are
      // resolved.
      Logger.i(tag, "showSubjectData mSubject=" + subject);
      // A tab is shown only when its subject entry exists and has at least one knowledge-point
      // row. Only the tab that matches subject replaces detailList and sets currentSubject.
      if (chineseSubject != null && chineseHowList.size() > 0) {
         chineseTab.setVisibility(View.VISIBLE);
         if (!TextUtils.isEmpty(subject) && subject.equals(getResources().getString(R.string
               .subject_chinese))) {
            currentSubject = chineseSubject;
            detailList.clear();
            detailList.addAll(chineseHowList);
         }
      } else {
         chineseTab.setVisibility(View.GONE);
      }
      if (mathSubject != null && mathHowList.size() > 0) {
         mathTab.setVisibility(View.VISIBLE);
         if (!TextUtils.isEmpty(subject) && subject.equals(getResources().getString(R.string
               .subject_math))) {
            currentSubject = mathSubject;
            detailList.clear();
            detailList.addAll(mathHowList);
         }
      } else {
         mathTab.setVisibility(View.GONE);
      }
      if (englishSubject != null && englishHowList.size() > 0) {
         englishTab.setVisibility(View.VISIBLE);
         if (!TextUtils.isEmpty(subject) && subject.equals(getResources().getString(R.string
               .subject_english))) {
            currentSubject = englishSubject;
            detailList.clear();
            detailList.addAll(englishHowList);
         }
      } else {
         englishTab.setVisibility(View.GONE);
      }

      // currentSubject is set only when the selected subject has a visible tab. If it stays null,
      // nothing from this load is drawn and the empty layout replaces the content.
      if (currentSubject != null) {
         contentScroll.setVisibility(View.VISIBLE);
         loadingLayout.setVisibility(View.GONE);
         emptyLayout.setVisibility(View.GONE);
         showData(currentSubject);
      } else {
         // This branch runs after a successful load that matched no subject, or after a tab click
         // on a subject with no rows. showData is then skipped, so the counts keep their previous
         // values.
         loadingLayout.setVisibility(View.GONE);
         contentScroll.setVisibility(View.GONE);
         emptyLayout.setVisibility(View.VISIBLE);
      }
   }

   /**
    * Binds each knowledge-point entry to one row of item_wrong_detail.
    */
   private class DetailAdapter extends BaseRecyclerAdapter<HowDetailList> {

      public DetailAdapter(Context context, List<HowDetailList> data) {
         super(context, R.layout.item_wrong_detail, data);
      }

      @Override
      public void convertItem(CommonViewHolder holder, HowDetailList howDetailList, int position) {
         // Each row shows the knowledge point's alias and its count, with the count converted to a
         // String by concatenation.
         holder.setText(R.id.know_name_tv, howDetailList.getKnowledgeAlias());
         holder.setText(R.id.know_num_tv, "" + howDetailList.getHowDetailCount());
      }

      @Override
      public void convertItemExtra(CommonViewHolder holder,
                                   HowDetailList howDetailList, int position) {

      }
   }
}
