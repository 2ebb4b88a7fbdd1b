/*
 * Shows one level ("station") of a summer review for a student, with one row each for math,
 * Chinese and English. onCreate binds the views, wires the click handlers and reads the level
 * number and student name from the Intent. Each onResume posts the level to the server, rebuilds
 * levelDataList from the "stationInfo" array and redraws the three rows from it. Row buttons look
 * up their subject in levelDataList to open a per-subject detail page, so they only act once a
 * response has filled the list.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.SummerReviewLevelDetailData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.CommenToolBar;

import app.model.ResponseResult;
import log.Logger;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 暑期复习提升关卡详情页
 */
public class SummerReviewLevelDetailActivity extends BaseActivity {

    private String logTag = SummerReviewLevelDetailActivity.class.getSimpleName();
    private View rootView;
    private CommenToolBar toolBar;
    private TextView sectionTitle;
    private RelativeLayout contentLayout;
    private TextView firstKnowledgeName,firstVersion,firstStatus,firstActionButton;
    private TextView secondKnowledgeName,secondVersion,secondStatus,secondActionButton;
    private TextView thirdKnowledgeName,thirdVersion,thirdStatus,thirdActionButton;
    private LinearLayout reportLayout,wrongBookLayout;
    private Context context;
    /**
     * Same attributes object the window uses; the popup's dismiss listener sets alpha back to 1.0
     * on it and reapplies it so the window is drawn fully opaque again.
     */
    private WindowManager.LayoutParams windowParams;
    private Dialog dialog;
    private PopupWindow popupWindow;

    // 关卡序号
    private String station = "";
    // 学生姓名
    private String studentName = "";
    // 本关各科目数据
    private List<SummerReviewLevelDetailData> levelDataList = new ArrayList<>();

    /**
     * Must run after setContentView so findViewById finds the layout's views, and after context is
     * assigned because the popup layout is inflated with it.
     */
    private void initViews() {

        windowParams = this.getWindow().getAttributes();

        rootView = getWindow().findViewById(android.R.id.content).getRootView();
        toolBar = (CommenToolBar) findViewById(R.id.toolbar);
        sectionTitle = (TextView) findViewById(R.id.tv_section_title);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_content_layout);

        firstKnowledgeName = (TextView) findViewById(R.id.tv_first_knowledge_point_name);
        firstVersion = (TextView) findViewById(R.id.tv_first_version);
        firstStatus = (TextView) findViewById(R.id.tv_first_status);
        firstActionButton = (TextView) findViewById(R.id.tv_first_action);

        secondKnowledgeName = (TextView) findViewById(R.id.tv_second_knowledge_point_name);
        secondVersion = (TextView) findViewById(R.id.tv_second_version);
        secondStatus = (TextView) findViewById(R.id.tv_second_status);
        secondActionButton = (TextView) findViewById(R.id.tv_second_action);

        thirdKnowledgeName = (TextView) findViewById(R.id.tv_third_knowledge_point_name);
        thirdVersion = (TextView) findViewById(R.id.tv_third_version);
        thirdStatus = (TextView) findViewById(R.id.tv_third_status);
        thirdActionButton = (TextView) findViewById(R.id.tv_third_action);

        reportLayout = (LinearLayout) findViewById(R.id.ll_report_layout);
        wrongBookLayout = (LinearLayout) findViewById(R.id.ll_wrong_book_layout);

        // Created focusable (last argument true), matching the parent width and wrapping its
        // content height; the content view set below replaces the root view passed here.
        popupWindow = new PopupWindow(rootView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,true);
        // Inflated with a null parent, so the popup supplies the layout bounds instead of a view
        // group.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_available_course_popup_window,null);
        popupWindow.setContentView(view);

        ImageView closeButton = (ImageView) view.findViewById(R.id.iv_close);
        ImageView buyButton = (ImageView) view.findViewById(R.id.iv_buy_course);

        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, TransactionManageActivity.class);
                startActivity(intent);
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        // Runs however the popup closes, including the close button and the dismiss in onResume.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1.0f;
                getWindow().setAttributes(windowParams);
            }
        });
    }

    /**
     * 跳转复习详情页
     */
    private void startSubjectDetailActivity(String subject) {
        // Matches by exact subject string; the first matching entry launches the detail page and
        // break stops the loop, so at most one page opens. With an empty list, or no matching
        // subject, the click does nothing.
        for (SummerReviewLevelDetailData data : levelDataList) {
            if (subject.equals(data.getSubject())) {
                Intent intent = new Intent(SummerReviewLevelDetailActivity.this, SummerReviewDetailDisplayActivity.class);
                intent.putExtra("subject", data.getSubject());
                intent.putExtra("station", station);
                intent.putExtra("studentName", studentName);
                // The per-subject flag from the server decides the "isVip" extra, not any
                // user-level setting.
                intent.putExtra("isVip", data.isInServer());
                startActivity(intent);
                break;
            }
        }
    }

    /**
     * Sends the user's vipId and the current station as a JSON body, together with the stored
     * token. On a successful reply it replaces levelDataList and refreshes the rows; on an error
     * it only hides the loading indicator and logs, so the rows keep whatever they showed before.
     */
    private void getStationInfo() {
        // The loading indicator is hidden again in both the success and the error callback.
        showLoadingText("");
        Map<String, Object> map = new HashMap<>();
        map.put("vipId", UserPrefs.getVipId());
        map.put("station", station);

        Logger.debug(logTag, "map=" + map.toString());
        ApiClient.getInstance().getApiService().getStationInfo(UserPrefs.getToken(),  NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                               @Override
                               public void accept(ResponseResult result) throws Exception {
                                   dismissLoading();
                                   JsonElement data = result.getData();
                                   Logger.debug(logTag, "getStationInfo=" + result.getData());
                                   // Only a "success" status with a non-null JSON object body
                                   // updates the page; any other reply just hides the loading
                                   // indicator.
                                   if (result.getStatus().equals("success") && data != null && !data.isJsonNull() && data.isJsonObject()) {
                                       Gson gson = new Gson();
                                       // For example, station "12" becomes "十二", so the title
                                       // reads "第十二关".
                                       toolBar.setTitleText("第" + toChineseNumber(station) + "关");
                                       // 每次进入页面都会重新请求，先清掉旧数据
                                       levelDataList.clear();
                                       // Each element of the "stationInfo" array is turned into
                                       // one SummerReviewLevelDetailData by Gson, in server order.
                                       for (JsonElement element : result.getData().get("stationInfo").getAsJsonArray()) {
                                           levelDataList.add(gson.fromJson(element, SummerReviewLevelDetailData.class));
                                       }
                                       // Redraws the rows only after the whole list is rebuilt, so
                                       // the rows reflect the latest response.
                                       updateSubjectViews();
                                   }
                               }
                           }
                        , new ErrorConsumer() {
                            // Calls the base ErrorConsumer handling first, then hides the loading
                            // indicator.
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                dismissLoading();
                                Logger.debug(logTag, "getStationInfo accept: throwable = " + throwable.getMessage());
                            }

                        });
    }

    /**
     * Fills the three fixed rows by comparing each entry's subject with the math, Chinese and
     * English string resources. Entries whose subject matches none are ignored. If two entries
     * share a subject, the later one overwrites the row. A type other than 1, 2 or 3 leaves that
     * row's status and button as they already were.
     */
    private void updateSubjectViews(){
        // Set only by an English entry, so the section title and content layout are shown only
        // when the response contains English.
        boolean isAdd = false;
        for (SummerReviewLevelDetailData data : levelDataList) {
            if (data.getSubject().equals(getResources().getString(R.string.subject_math))) {

                firstKnowledgeName.setText(data.getKnowledgeName());
                firstVersion.setText(data.getVersionStr());

                // Type 3 fills the format resource with the knowledge count and the wrong-question
                // count as strings. For example, knowledgeNum 5 and wrongQuestionNum 2 are passed
                // as "5" and "2".
                if (data.getType() == 3) {
                    firstStatus.setText(String.format(getResources().getString(R.string.current_wrong_question),"" + data.getKnowledgeNum(), "" + data.getWrongQuestionNum()));
                } else if (data.getType() == 2) {
                    firstStatus.setText(getResources().getString(R.string.buy_not_review));
                } else if (data.getType() == 1) {
                    firstStatus.setText(getResources().getString(R.string.apply_reader));
                }

                // Types 1 and 2 get the blue background with purchase wording; type 3 gets the
                // green background with the start wording.
                if(data.getType() == 1){
                    firstActionButton.setText(getResources().getString(R.string.buy_course));
                    firstActionButton.setBackgroundResource(R.drawable.bg_blue_with_ten_shape);
                }else if(data.getType() == 2){
                    firstActionButton.setText(getResources().getString(R.string.buy_follow_other_again));
                    firstActionButton.setBackgroundResource(R.drawable.bg_blue_with_ten_shape);
                }else if(data.getType() == 3){
                    firstActionButton.setText(getResources().getString(R.string.start_summer));
                    firstActionButton.setBackgroundResource(R.drawable.bg_green_with_ten_shape);
                }
            }

            if (data.getSubject().equals(getResources().getString(R.string.subject_chinese))) {
                secondKnowledgeName.setText(data.getKnowledgeName());
                secondVersion.setText(data.getVersionStr());

                // Same type-to-text mapping as the math row, applied to the Chinese row.
                if (data.getType() == 3) {
                    secondStatus.setText(String.format(getResources().getString(R.string.current_wrong_question),"" + data.getKnowledgeNum(), "" + data.getWrongQuestionNum()));
                } else if (data.getType() == 2) {
                    secondStatus.setText(getResources().getString(R.string.buy_not_review));
                } else if (data.getType() == 1) {
                    secondStatus.setText(getResources().getString(R.string.apply_reader));
                }

                if(data.getType() == 1){
                    secondActionButton.setText(getResources().getString(R.string.buy_course));
                    secondActionButton.setBackgroundResource(R.drawable.bg_blue_with_ten_shape);
                }else if(data.getType() == 2){
                    secondActionButton.setText(getResources().getString(R.string.buy_follow_other_again));
                    secondActionButton.setBackgroundResource(R.drawable.bg_blue_with_ten_shape);
                }else if(data.getType() == 3){
                    secondActionButton.setText(getResources().getString(R.string.start_summer));
                    secondActionButton.setBackgroundResource(R.drawable.bg_green_with_ten_shape);
                }
            }

            if (data.getSubject().equals(getResources().getString(R.string.subject_english))) {
                isAdd = true;
                thirdKnowledgeName.setText(data.getKnowledgeName());
                thirdVersion.setText(data.getVersionStr());

                // Same type-to-text mapping as the math row, applied to the English row.
                if (data.getType() == 3) {
                    thirdStatus.setText(String.format(getResources().getString(R.string.current_wrong_question),"" + data.getKnowledgeNum(), "" + data.getWrongQuestionNum()));
                } else if (data.getType() == 2) {
                    thirdStatus.setText(getResources().getString(R.string.buy_not_review));
                } else if (data.getType() == 1) {
                    thirdStatus.setText(getResources().getString(R.string.apply_reader));
                }

                if(data.getType() == 1){
                    thirdActionButton.setText(getResources().getString(R.string.buy_course));
                    thirdActionButton.setBackgroundResource(R.drawable.bg_blue_with_ten_shape);
                }else if(data.getType() == 2){
                    thirdActionButton.setText(getResources().getString(R.string.buy_follow_other_again));
                    thirdActionButton.setBackgroundResource(R.drawable.bg_blue_with_ten_shape);
                }else if(data.getType() == 3){
                    thirdActionButton.setText(getResources().getString(R.string.start_summer));
                    thirdActionButton.setBackgroundResource(R.drawable.bg_green_with_ten_shape);
                }
            }
        }

        // Recomputed on every refresh, so the section is hidden again if a later response has no
        // English entry.
        if(isAdd){
            sectionTitle.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.VISIBLE);
        }else{
            sectionTitle.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each button passes its subject's string resource, which has to equal the subject text the
     * server returns for startSubjectDetailActivity to find a match.
     */
    private void initListener() {
        firstActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startSubjectDetailActivity(getResources().getString(R.string.subject_math));
            }
        });

        secondActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startSubjectDetailActivity(getResources().getString(R.string.subject_chinese));
            }
        });

        thirdActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startSubjectDetailActivity(getResources().getString(R.string.subject_english));
            }
        });

        // The report and wrong-book pages open without extras, whatever level is shown.
        reportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SummerStudyReportActivity.class);
                startActivity(intent);
            }
        });

        wrongBookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, WrongAndRevisionBookActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 解析intent
     */
    private void getBundleExtra() {
        // getStringExtra returns null when the extra is absent, which replaces the "" default.
        studentName = getIntent().getStringExtra("studentName");
        // Read as an int and stored as a decimal string; a missing extra gives "0", which
        // toChineseNumber turns into "零".
        station = getIntent().getIntExtra("station", 0) + "";
    }

    /**
     * The order matters: the layout must exist before initViews, context before initViews, and the
     * Intent extras before onResume sends the request that uses station.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summer_review_level_detail);
        context = this;

        initViews();
        initListener();
        getBundleExtra();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog and drops the reference so the destroyed Activity no longer holds
        // it.
        if(dialog != null){
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Runs on first show and on every return from another page, so the rows are refreshed after
     * leaving, for example after visiting a purchase or detail page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Closes the popup before reloading, which also brings the window alpha back to 1.0
        // through the dismiss listener.
        popupWindow.dismiss();
        getStationInfo();
    }

    /**
     * Maps "1" through "21" to Chinese numerals by exact string match. Any other input, such as
     * "0", "22" or "01", falls through to "零".
     */
    private String toChineseNumber(String number) {
        switch (number){
            case "1":
                return "一";
            case "2":
                return "二";
            case "3":
                return "三";
            case "4":
                return "四";
            case "5":
                return "五";
            case "6":
                return "六";
            case "7":
                return "七";
            case "8":
                return "八";
            case "9":
                return "九";
            case "10":
                return "十";
            case "11":
                return "十一";
            case "12":
                return "十二";
            case "13":
                return "十三";
            case "14":
                return "十四";
            case "15":
                return "十五";
            case "16":
                return "十六";
            case "17":
                return "十七";
            case "18":
                return "十八";
            case "19":
                return "十九";
            case "20":
                return "二十";
            case "21":
                return "二十一";
        }
        return "零";
    }
}
