/*
 * Fetches a wrong-question summary for the stored vip id and token on every resume, then shows
 * totals, a pie of subject shares, subject tabs and a list of knowledge points for the chosen tab.
 * loadWrongBookData fills the shared per-subject lists and the three subject-data fields, picks a
 * subject and calls updateSubjectTabs then refreshSubjectView. refreshSubjectView copies that
 * subject's details into displayedDetails, the list the adapter holds, and calls showSubjectData,
 * which reads the counts and draws the pie through showPercentData. Tab clicks repeat only those
 * last two steps on data already loaded. Subjects are matched by comparing the server's subject
 * string with the tab title string resources.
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

import app.adapter2.DividerItemDecoration;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.PieCartEntity;
import com.bralavio.fullparent.Parent.Data.WrongBookData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.CommenToolBar;
import com.bralavio.fullparent.View.GifView;
import com.bralavio.fullparent.View.PieChartView;

import log.Logger;

import rxcallback.ResponseConsumer;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wrong-question book screen. It shows wrong-question counts per subject, a pie of each subject's
 * share and a list of knowledge points for the selected subject tab. It also has an entry for
 * yesterday's wrong questions. Data is fetched from findHistoryHomeworkTask on every resume.
 */
public class WrongBookActivityBak extends BaseActivity {
    /**
     * Tag passed to every Logger call in this activity.
     */
    private String logTag = "WrongBookActivity";

    private CommenToolBar toolBar;
    private NestedScrollView contentScroll;
    private ImageView chineseIcon, mathIcon, englishIcon;
    private TextView chineseTitle, englishTitle, mathTitle;
    private TextView totalCountText, correctCountText, chineseNumText, mathNumText, englishNumText, yesterdayCountText;
    private ImageView chineseDot, mathDot, englishDot;
    private PieChartView pieChart;
    private RelativeLayout chineseLayout, mathLayout, englishLayout, yesterdayLayout;
    private RelativeLayout loadingLayout, errorLayout;
    private RelativeLayout percentLayout;
    private RecyclerView recyclerView;
    private RelativeLayout chineseTab, mathTab, englishTab;

    /**
     * Set to this activity in onCreate before initViews runs, because initViews passes it to
     * SVGAParser, the layout manager, the divider drawable lookup and the adapter.
     */
    private Context hostContext;

    private SVGAImageView loadingAnim;
    private GifView loadingGif;

    /**
     * Last parsed response. showSubjectData reads it, and it is only reached through a non-null
     * selectedSubjectData, which needs a subject field set by a successful load, so this is set by
     * then.
     */
    private WrongBookData wrongBookData;
    /**
     * Copied from wrongBookData in showSubjectData. The three per-subject counts stay 0 until
     * then, and the subject-row click handlers do nothing while their count is 0.
     */
    private int totalCount;
    private int correctCount;
    private int chineseNumCount;
    private int mathNumCount;
    private int englishNumCount;
    private String chinesePercent;
    private String mathPercent;
    private String englishPercent;
    private WrongBookData.YesterWrongQuestion yesterdayWrongQuestion;

    private WrongBookAdapter adapter;
    /**
     * Holds a localized tab title string, not a key. It is empty only until the first onResume
     * sets it to the Chinese title.
     */
    private String currentSubject = "";

    /**
     * This same list instance is handed to the adapter in initViews. It is only cleared and
     * refilled, never reassigned, so notifyDataSetChanged shows the new rows.
     */
    private List<WrongBookData.HowDetailList> displayedDetails = new ArrayList<>();
    /**
     * Per-subject knowledge-point details, rebuilt on each successful load. refreshSubjectView
     * hides a subject's tab when its list is empty.
     */
    private List<WrongBookData.HowDetailList> chineseDetails = new ArrayList<>();
    private List<WrongBookData.HowDetailList> mathDetails = new ArrayList<>();
    private List<WrongBookData.HowDetailList> englishDetails = new ArrayList<>();
    /**
     * Per-subject and yesterday question lists, sent as Serializable extras to the detail screen
     * when a row is clicked.
     */
    private List<String> chineseWrongQuestions = new ArrayList<>();
    private List<String> mathWrongQuestions = new ArrayList<>();
    private List<String> englishWrongQuestions = new ArrayList<>();
    private List<String> yesterdayWrongQuestions = new ArrayList<>();

    /**
     * Slice colours as hex strings. showPercentData uses index 0 for Chinese, 1 for math and 2 for
     * English.
     */
    private String[] pieColors;
    /**
     * The same RGB values as pieColors with a 0x33 alpha byte in front, used as the label
     * background behind each slice's text.
     */
    private String[] pieBgColors;

    /**
     * Subject whose details fill the list. It is reset to null at the start of each load and set
     * again only by refreshSubjectView.
     */
    private WrongBookData.WrongBookSubjectData selectedSubjectData;
    private WrongBookData.WrongBookSubjectData chineseSubjectData;
    private WrongBookData.WrongBookSubjectData mathSubjectData;
    private WrongBookData.WrongBookSubjectData englishSubjectData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before any findViewById in initViews. bindClickListeners must
        // follow initViews because it attaches listeners to the views found there.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wrong_book);
        hostContext = this;
        initViews();
        initSubjectColors();
        bindClickListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the first resume defaults to Chinese. Later resumes keep the last tab, although a
        // successful load may pick a different one.
        if (TextUtils.isEmpty(currentSubject))
            currentSubject = getResources().getString(R.string.title_tab_chinese);
        // Loading on every resume refetches the data after returning from any screen opened here,
        // such as the detail screen.
        loadWrongBookData();
    }

    private void initViews() {
        chineseTab = findViewById(R.id.chinese_tab);
        mathTab = findViewById(R.id.math_tab);
        englishTab = findViewById(R.id.english_tab);

        chineseTitle = findViewById(R.id.tab_chinese_title);
        mathTitle = findViewById(R.id.tab_math_title);
        englishTitle = findViewById(R.id.tab_english_title);

        chineseIcon = findViewById(R.id.tab_chinese_icon);
        mathIcon = findViewById(R.id.tab_math_icon);
        englishIcon = findViewById(R.id.tab_english_icon);

        chineseLayout = findViewById(R.id.chinese_layout);
        mathLayout = findViewById(R.id.math_layout);
        englishLayout = findViewById(R.id.english_layout);
        contentScroll = findViewById(R.id.content_scroll);
        errorLayout = findViewById(R.id.error_layout2);
        loadingLayout = findViewById(R.id.loading_layout);
        loadingGif = findViewById(R.id.loading_iv);
        loadingGif.setImageResource(R.drawable.loading_second);
        loadingAnim = findViewById(R.id.loading_anim);
        // The SVGA animation is decoded from assets asynchronously, so the completion callback
        // checks that the view field is still set before using it.
        new SVGAParser(hostContext).decodeFromAssets("loading.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                if (loadingAnim != null) {
                    loadingAnim.setVideoItem(videoItem);
                    // Passing true to stepToFrame shows frame 0 and keeps playing from there.
                    loadingAnim.stepToFrame(0, true);
                }
            }

            @Override
            public void onError() {
            }
        }, new SVGAParser.PlayCallback() {
            @Override
            public void onPlay(List<? extends File> files) {
            }
        });

        percentLayout = findViewById(R.id.pie_layout);
        toolBar = findViewById(R.id.toolbarWrongBook);
        toolBar.setRightTextColor(getResources().getColor(R.color.wheel_blue_85));
        // The toolbar's right-hand action opens PWrongQuestionActivity and passes no extras.
        toolBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(hostContext, PWrongQuestionActivity.class);
                startActivity(intent);
            }
        });

        totalCountText = findViewById(R.id.error_to_do_num);
        correctCountText = findViewById(R.id.error_correct_num);
        pieChart = findViewById(R.id.pieChart_parent);
        chineseNumText = findViewById(R.id.chinese_error_tv);
        mathNumText = findViewById(R.id.math_error_tv);
        englishNumText = findViewById(R.id.english_error_tv);
        chineseDot = findViewById(R.id.chinese_dot);
        mathDot = findViewById(R.id.math_dot);
        englishDot = findViewById(R.id.english_dot);
        yesterdayLayout = findViewById(R.id.yesterday_layout);
        yesterdayCountText = findViewById(R.id.worksheet_num);

        recyclerView = findViewById(R.id.recyclerview);
        // Vertical list with a divider drawable between rows, bound once to displayedDetails.
        recyclerView.setLayoutManager(new LinearLayoutManager(hostContext, RecyclerView.VERTICAL, false));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(ContextCompat.getDrawable(hostContext, R.drawable.list_item_divider));
        recyclerView.addItemDecoration(dividerItemDecoration);
        adapter = new WrongBookAdapter(hostContext, displayedDetails);
        recyclerView.setAdapter(adapter);
    }

    private void initSubjectColors() {
        pieColors = new String[]{
                "#FF6263",
                "#4B87EF",
                "#FFB619",
                "#59DD7A",
                "#EE7D0F",
                "#0F92EE",
                "#778ADC",
                "#F7BA43"
        };
        pieBgColors = new String[]{
                "#33FF6263",
                "#334B87EF",
                "#33FFB619",
                "#3359DD7A",
                "#33EE7D0F",
                "#330F92EE",
                "#33778ADC",
                "#33F7BA43"
        };
    }

    private void bindClickListeners() {
        chineseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A subject with no wrong questions does not open the detail screen. Type "0"
                // marks a per-subject list, and "1" is used for the yesterday row.
                if (chineseNumCount > 0) {
                    Intent intent = new Intent(hostContext, PPrintNewDetailActivity.class);
                    intent.putExtra("from_wrong_book", true);
                    intent.putExtra("subject", getResources().getString(R.string.title_tab_chinese));
                    // The list is cast to Serializable so it takes the putExtra(String,
                    // Serializable) overload. It is the field itself, so the extra holds the list
                    // contents as they are at click time.
                    intent.putExtra("wrongQuestionList", (Serializable) chineseWrongQuestions);
                    intent.putExtra("type", "0");
                    startActivity(intent);
                }
            }
        });
        mathLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mathNumCount > 0) {
                    Intent intent = new Intent(hostContext, PPrintNewDetailActivity.class);
                    intent.putExtra("from_wrong_book", true);
                    intent.putExtra("subject", getResources().getString(R.string.title_tab_math));
                    intent.putExtra("wrongQuestionList", (Serializable) mathWrongQuestions);
                    intent.putExtra("type", "0");
                    startActivity(intent);
                }
            }
        });
        englishLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (englishNumCount > 0) {
                    Intent intent = new Intent(hostContext, PPrintNewDetailActivity.class);
                    intent.putExtra("from_wrong_book", true);
                    intent.putExtra("subject", getResources().getString(R.string.title_tab_english));
                    intent.putExtra("wrongQuestionList", (Serializable) englishWrongQuestions);
                    intent.putExtra("type", "0");
                    startActivity(intent);
                }
            }
        });
        yesterdayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the subject rows, this has no count check and sends no subject extra.
                // showSubjectData sets the row to GONE when yesterday's count is missing or 0.
                Intent intent = new Intent(hostContext, PPrintNewDetailActivity.class);
                intent.putExtra("from_wrong_book", true);
                intent.putExtra("wrongQuestionList", (Serializable) yesterdayWrongQuestions);
                intent.putExtra("type", "1");
                startActivity(intent);
            }
        });

        chineseTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tab switch does not call the server. It re-highlights the tabs and refills the
                // list from the lists of the last load.
                currentSubject = getResources().getString(R.string.title_tab_chinese);
                updateSubjectTabs();
                refreshSubjectView();
            }
        });
        mathTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentSubject = getResources().getString(R.string.title_tab_math);
                updateSubjectTabs();
                refreshSubjectView();
            }
        });
        englishTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentSubject = getResources().getString(R.string.title_tab_english);
                updateSubjectTabs();
                refreshSubjectView();
            }
        });
    }

    /**
     * Every tab is first reset to black text with its icon hidden, then one tab is highlighted. An
     * empty or Chinese subject highlights Chinese, and a string matching none of the three titles
     * highlights nothing.
     */
    private void updateSubjectTabs() {
        // The unselected colour comes from the jsc.kit.wheel library's R class, while the selected
        // colour, wheel_blue_1, comes from this app's R.
        chineseTitle.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        chineseIcon.setVisibility(View.INVISIBLE);
        mathTitle.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        mathIcon.setVisibility(View.INVISIBLE);
        englishTitle.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        englishIcon.setVisibility(View.INVISIBLE);
        if (!TextUtils.isEmpty(currentSubject) && !currentSubject.equals(getResources().getString(R.string.title_tab_chinese))) {
            if (currentSubject.equals(getResources().getString(R.string.title_tab_math))) {
                mathTitle.setTextColor(getResources().getColor(R.color.wheel_blue_1));
                mathIcon.setVisibility(View.VISIBLE);
            } else if (currentSubject.equals(getResources().getString(R.string.title_tab_english))) {
                englishTitle.setTextColor(getResources().getColor(R.color.wheel_blue_1));
                englishIcon.setVisibility(View.VISIBLE);
            }
        } else {
            chineseTitle.setTextColor(getResources().getColor(R.color.wheel_blue_1));
            chineseIcon.setVisibility(View.VISIBLE);
        }
    }

    private void loadWrongBookData() {
        // Clearing the subject fields before the request means that a failed or non-success
        // response leaves refreshSubjectView with no subject to select. The per-subject lists
        // themselves are cleared only on success.
        this.selectedSubjectData = null;
        this.chineseSubjectData = null;
        this.mathSubjectData = null;
        this.englishSubjectData = null;

        Map<String, Object> map = new HashMap<>();
        // The vip id goes in the JSON body, and the token is passed as a separate argument to
        // findHistoryHomeworkTask.
        map.put("vipId", UserPrefs.getVipId());
        ApiClient.getInstance().getService()
                .findHistoryHomeworkTask(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.getTransformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResponse(ResponseResult responseResult) throws Exception {
                        // The loading layout is hidden whatever status the server returns.
                        loadingLayout.setVisibility(View.GONE);
                        Logger.debug(logTag, "findHistoryHomeworkTask data=" + responseResult);
                        List<WrongBookData.WrongBookSubjectData> subjectList = new ArrayList<>();
                        // Only the literal status "success" is parsed. Any other status shows the
                        // server message in a toast and switches to the error layout.
                        if ("success".equals(responseResult.getStatus())) {
                            wrongBookData = gson.fromJson(responseResult.getData(), WrongBookData.class);
                            Logger.debug(logTag, "findHistoryHomeworkTask mWbData=" + wrongBookData.toString());
                            // Every list is cleared before refilling so that repeated resumes do
                            // not pile up duplicate rows.
                            displayedDetails.clear();
                            chineseDetails.clear();
                            mathDetails.clear();
                            englishDetails.clear();
                            yesterdayWrongQuestions.clear();
                            // Yesterday's list is filled only when that object is present and its
                            // count is above 0. Otherwise it stays empty after the clear.
                            if (wrongBookData.getYesterWrongQuestion() != null && wrongBookData.getYesterWrongQuestion().getYesterWrongQuestionCount() > 0) {
                                yesterdayWrongQuestions.addAll(wrongBookData.getYesterWrongQuestion().getYesterWrongQuestionList());
                            }
                            chineseWrongQuestions.clear();
                            mathWrongQuestions.clear();
                            englishWrongQuestions.clear();
                            // Each entry is matched to a tab by its subject string, and entries
                            // matching no title are skipped. If two entries carry the same
                            // subject, the later one replaces the subject field but both entries'
                            // lists are appended.
                            for (WrongBookData.WrongBookSubjectData subjectData : wrongBookData.getSubjectList()) {
                                if (subjectData.getSubject().equals(getResources().getString(R.string.title_tab_chinese))) {
                                    chineseSubjectData = subjectData;
                                    chineseDetails.addAll(chineseSubjectData.getHowDetailList());
                                    chineseWrongQuestions.addAll(chineseSubjectData.getWrongQuestionList());
                                } else if (subjectData.getSubject().equals(getResources().getString(R.string.title_tab_math))) {
                                    mathSubjectData = subjectData;
                                    mathDetails.addAll(subjectData.getHowDetailList());
                                    mathWrongQuestions.addAll(subjectData.getWrongQuestionList());
                                } else if (subjectData.getSubject().equals(getResources().getString(R.string.title_tab_english))) {
                                    englishSubjectData = subjectData;
                                    englishDetails.addAll(subjectData.getHowDetailList());
                                    englishWrongQuestions.addAll(subjectData.getWrongQuestionList());
                                }
                            }
                            // Select the first subject that has wrong-question details
                            if (chineseDetails.size() > 0) {
                                currentSubject = getResources().getString(R.string.title_tab_chinese);
                            } else if (mathDetails.size() > 0) {
                                currentSubject = getResources().getString(R.string.title_tab_math);
                            } else if (englishDetails.size() > 0) {
                                currentSubject = getResources().getString(R.string.title_tab_english);
                            }
                            // This reselection overrides the user's tab on each successful load.
                            // For example, if the English tab was open and Chinese now has
                            // details, Chinese is shown. If all three detail lists are empty,
                            // currentSubject keeps its old value and refreshSubjectView ends in
                            // the error layout.
                            updateSubjectTabs();
                            refreshSubjectView();
                        } else {
                            ToastUtils.showToast(hostContext, "" + responseResult.getMsg());
                            loadingLayout.setVisibility(View.GONE);
                            contentScroll.setVisibility(View.GONE);
                            errorLayout.setVisibility(View.VISIBLE);
                        }
                        dismissLoading();
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        Logger.debug(logTag, "findHistoryHomeworkTask throwable=" + throwable);
                        super.onError(throwable);
                        dismissLoading();
                        // A network or parse failure hides the content, shows the error layout and
                        // shows the net_error string in a toast.
                        loadingLayout.setVisibility(View.GONE);
                        contentScroll.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                        ToastUtils.showToast(hostContext, getString(R.string.net_error));
                    }
                });
    }

    /**
     * Every figure here comes from the whole response rather than from the subject passed in, so
     * the totals, dots, pie and yesterday row are the same on every tab. Only the list rows
     * change.
     */
    private void showSubjectData(WrongBookData.WrongBookSubjectData subjectData) {
        Logger.info(logTag, "showData mTotalCount=" + totalCount);
        totalCount = wrongBookData.getTotalWrongQuestionNum();
        correctCount = wrongBookData.getCorrectWrongQuestionNum();
        chineseNumCount = wrongBookData.getChineseNumCount();
        mathNumCount = wrongBookData.getMathNumCount();
        englishNumCount = wrongBookData.getEnglishNumCount();
        chinesePercent = wrongBookData.getChineseWrongPercent();
        mathPercent = wrongBookData.getMathWrongPercent();
        englishPercent = wrongBookData.getEnglishWrongPercent();
        yesterdayWrongQuestion = wrongBookData.getYesterWrongQuestion();

        // Appending "" turns the int into a String, so the CharSequence overload of setText is
        // used instead of the one taking a resource id.
        totalCountText.setText(totalCount + "");
        correctCountText.setText(correctCount + "");
        chineseNumText.setText(chineseNumCount + "");
        mathNumText.setText(mathNumCount + "");
        englishNumText.setText(englishNumCount + "");

        showPercentData(chinesePercent, mathPercent, englishPercent);
        // This runs after refreshSubjectView has refilled displayedDetails, so the list redraws
        // with the selected subject's rows.
        adapter.notifyDataSetChanged();

        // A dot marks each subject that has wrong questions. INVISIBLE keeps the dot's space in
        // the layout, so the rows do not shift.
        if (chineseNumCount > 0) {
            chineseDot.setVisibility(View.VISIBLE);
        } else {
            chineseDot.setVisibility(View.INVISIBLE);
        }
        if (mathNumCount > 0) {
            mathDot.setVisibility(View.VISIBLE);
        } else {
            mathDot.setVisibility(View.INVISIBLE);
        }
        if (englishNumCount > 0) {
            englishDot.setVisibility(View.VISIBLE);
        } else {
            englishDot.setVisibility(View.INVISIBLE);
        }
        // The yesterday row is GONE when the object is missing or its count is 0. Otherwise it
        // shows the count.
        if (yesterdayWrongQuestion != null && yesterdayWrongQuestion.getYesterWrongQuestionCount() > 0) {
            yesterdayLayout.setVisibility(View.VISIBLE);
            yesterdayCountText.setText(yesterdayWrongQuestion.getYesterWrongQuestionCount() + "");
        } else {
            yesterdayLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The pie area is hidden only when all three strings are empty. A subject gets a slice only
     * when its string is non-empty and its parsed value lies outside ±1E-5. For example, "0" is
     * skipped while "35.5" becomes a slice of 35.5. If every value is zero, the area stays visible
     * and the chart gets an empty list. A non-numeric string makes Float.parseFloat throw
     * NumberFormatException out of this method.
     */
    private void showPercentData(String chinesePercent, String mathPercent, String englishPercent) {
        List<PieChartView.PieItem> data;
        Logger.info(logTag, "showPercentData chinesePercent=" + chinesePercent + ", mathPercent=" + mathPercent + ", englishPercent=" + englishPercent);
        if (TextUtils.isEmpty(chinesePercent) && TextUtils.isEmpty(mathPercent) && TextUtils.isEmpty(englishPercent)) {
            percentLayout.setVisibility(View.GONE);
            return;
        }
        percentLayout.setVisibility(View.VISIBLE);
        data = new ArrayList<>();
        if (!TextUtils.isEmpty(chinesePercent)) {
            PieCartEntity chinesePie = new PieCartEntity();
            chinesePie.setDescription(getResources().getString(R.string.title_tab_chinese));
            // The value is parsed as a float and widened to a double only for the near-zero test.
            // The slice value is parsed again from the same string.
            double chineseValue = Float.parseFloat(chinesePercent);
            if (chineseValue < -1E-5 || chineseValue > 1E-5) {
                chinesePie.setValue(Float.parseFloat(chinesePercent));
                chinesePie.setColor(pieColors[0]);
                chinesePie.setTextBgColor(pieBgColors[0]);
                data.add(chinesePie);
            }
        }
        if (!TextUtils.isEmpty(mathPercent)) {
            PieCartEntity mathPie = new PieCartEntity();
            mathPie.setDescription(getResources().getString(R.string.title_tab_math));
            double mathValue = Float.parseFloat(mathPercent);
            if (mathValue < -1E-5 || mathValue > 1E-5) {
                mathPie.setValue(Float.parseFloat(mathPercent));
                mathPie.setColor(pieColors[1]);
                mathPie.setTextBgColor(pieBgColors[1]);
                data.add(mathPie);
            }
        }
        if (!TextUtils.isEmpty(englishPercent)) {
            PieCartEntity englishPie = new PieCartEntity();
            englishPie.setDescription(getResources().getString(R.string.title_tab_english));
            double englishValue = Float.parseFloat(englishPercent);
            if (englishValue < -1E-5 || englishValue > 1E-5) {
                englishPie.setValue(Float.parseFloat(englishPercent));
                englishPie.setColor(pieColors[2]);
                englishPie.setTextBgColor(pieBgColors[2]);
                data.add(englishPie);
            }
        }
        // All chart settings are applied on every call: percent labels in dark grey, coloured text
        // over the background colours, an inner circle, an empty title, animation on, and clicking
        // and selection off.
        pieChart.setUpPercent(true);
        pieChart.setPercentTextColor("#393939");
        pieChart.setUseColorText(true);
        pieChart.setDrawTextBg(true);
        pieChart.setCircleInside(true);
        pieChart.setData(data);
        pieChart.setTitleText("");
        pieChart.setClick(false);
        pieChart.setAnimEnable(true);
        pieChart.setSelectable(false);
    }

    /**
     * A tab is shown only when its subject data was found and its details list is non-empty.
     * displayedDetails is replaced only for the visible tab that matches currentSubject. If
     * currentSubject names a hidden tab, selectedSubjectData and the list keep whatever they held
     * before.
     */
    private void refreshSubjectView() {
        Logger.info(logTag, "showSubjectData mSubject=" + currentSubject);
        if (chineseSubjectData == null || chineseDetails.size() <= 0) {
            chineseTab.setVisibility(View.GONE);
        } else {
            chineseTab.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(currentSubject) && currentSubject.equals(getResources().getString(R.string.title_tab_chinese))) {
                selectedSubjectData = chineseSubjectData;
                displayedDetails.clear();
                displayedDetails.addAll(chineseDetails);
            }
        }
        if (mathSubjectData == null || mathDetails.size() <= 0) {
            mathTab.setVisibility(View.GONE);
        } else {
            mathTab.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(currentSubject) && currentSubject.equals(getResources().getString(R.string.title_tab_math))) {
                selectedSubjectData = mathSubjectData;
                displayedDetails.clear();
                displayedDetails.addAll(mathDetails);
            }
        }
        if (englishSubjectData == null || englishDetails.size() <= 0) {
            englishTab.setVisibility(View.GONE);
        } else {
            englishTab.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(currentSubject) && currentSubject.equals(getResources().getString(R.string.title_tab_english))) {
                selectedSubjectData = englishSubjectData;
                displayedDetails.clear();
                displayedDetails.addAll(englishDetails);
            }
        }
        // With a selection, the content is shown and filled in. Without one, the whole content
        // area, including the totals and the yesterday row, gives way to the error layout even
        // when only yesterday's count is non-zero.
        if (selectedSubjectData != null) {
            contentScroll.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            showSubjectData(selectedSubjectData);
            return;
        }
        loadingLayout.setVisibility(View.GONE);
        contentScroll.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Row adapter that inflates item_wrong_book for each entry of the list it was built with,
     * which here is displayedDetails.
     */
    private class WrongBookAdapter extends BaseRecyclerAdapter<WrongBookData.HowDetailList> {
        public WrongBookAdapter(Context context, List<WrongBookData.HowDetailList> list) {
            super(context, R.layout.item_wrong_book, list);
        }

        @Override
        public void convertItem(CommonViewHolder holder, WrongBookData.HowDetailList howDetailList, int pos) {
            // Each row shows the knowledge point's alias and its wrong-question count, with the
            // count turned into a string.
            holder.setText(R.id.error_name, howDetailList.getKnowledgeAlias());
            holder.setText(R.id.error_num, howDetailList.getHowDetailCount() + "");
        }

        /**
         * No binding is done here beyond what convertItem sets.
         */
        @Override
        public void convertItemExtra(CommonViewHolder commonViewHolder, WrongBookData.HowDetailList howDetailListBean, int i) {
        }
    }
}
