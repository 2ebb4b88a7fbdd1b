/*
 * Lets a parent build a custom practice sheet from knowledge points, capped at 30 questions in
 * total, and send it to a print screen. Choosing a subject calls updateSubjectSelection, which
 * highlights that subject and calls loadExerciseData to fetch two knowledge lists, one per
 * RecyclerView. Ticking an item may call requestKnowledgeCounts to fetch how many basic, medium
 * and hard questions it has, and the per-level EditText watchers check what is typed against those
 * counts. Every change runs calculateSelectedCount, which rewrites the shared
 * selectedQuestionCount and updates the confirm button. Confirm calls submitPrintRequest, which
 * posts the chosen counts and opens PrintNewDetailActivity with the result.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Layout;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.PrintNewDetailActivity;
import com.bralavio.fullparent.Parent.Data.ExercieseSelfData;
import com.bralavio.fullparent.Parent.Data.PrintWebData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Utils.UserPrefs;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rxcallback.ResponseConsumer;

/**
 * Keeps the selection state on the knowledge items themselves: each item's select flag and its
 * three typed counts live on the WeekKnowledgeData objects that both adapters render.
 */
public class ExerciseSelfActivity extends BaseActivity {

    /**
     * Holds the loaded content; it stays hidden until a load succeeds and goes away again whenever
     * the error layout is shown.
     */
    private NestedScrollView contentScroll;

    private RelativeLayout loadingLayout;
    private LinearLayout errorLayout;
    private SVGAImageView loadingAnimation;
    private Context context;
    private RecyclerView currentWeekRecycler;
    private RecyclerView nextWeekRecycler;
    private KnowledgeAdapter nextWeekAdapter;
    private RelativeLayout firstSubjectLayout;
    private RelativeLayout secondSubjectLayout;
    private RelativeLayout thirdSubjectLayout;
    /**
     * Each load swaps this for the list in the parsed response, so it is always the list the
     * current-week adapter renders and the one the count and submit loops walk.
     */
    private List<ExercieseSelfData.WeekKnowledgeData> currentWeekList;
    private List<ExercieseSelfData.WeekKnowledgeData> nextWeekList;
    /**
     * Cleared at the start of each load; nothing else in this activity reads or fills it.
     */
    private List<ExercieseSelfData.WeekKnowledgeData> knowledgeList;
    private TextView selectedCountText;
    private TextView confirmButton;
    private TextView tipText;


    /**
     * Running total of typed question counts over every selected item in both lists; only
     * calculateSelectedCount sums it, and loadExerciseData resets it to zero after each response.
     */
    private int selectedQuestionCount;
    private TextView firstSubjectText;
    private TextView secondSubjectText;
    private TextView thirdSubjectText;
    private ImageView firstSubjectCheck;
    private ImageView secondSubjectCheck;
    private ImageView thirdSubjectCheck;
    /**
     * Holds one of three subject strings read from resources; the three subject rows, their
     * highlight and every request use it, and updateSubjectSelection falls back to the mathematics
     * string when it is empty.
     */
    private String selectedSubject;
    private TextView titleText;
    private String logTag = "ExerciseSelfActivity";
    /**
     * Last parsed response; submitPrintRequest reads the unit name or date range from it to build
     * the title passed on.
     */
    private ExercieseSelfData exerciseData;
    private TextView wrongDetailText;
    private TextView wrongQuestionCountText;
    private KnowledgeAdapter currentWeekAdapter;
    /**
     * Taken from the "selet_type" extra, default 2; values 1, 2 and 3 choose the titles shown and
     * the title handed to the print screen, and the value goes into both requests as "type".
     */
    private int practiceType = 0;
    private TextView currentWeekTitle;
    private RelativeLayout headerLayout;
    private TextView nextWeekTitle;
    /**
     * Raw "subject" extra; a subject row stays visible only if this string contains that subject's
     * name.
     */
    private String subjectExtra;

    /**
     * Adds read or write storage to the request list only when the SSApplication flag is unset and
     * the system also reports it not granted, then asks for whatever is missing with request code
     * 6000. Returns true only when nothing had to be requested.
     */
    private boolean checkStoragePermissions(){
        List<String> permissions = new ArrayList<>();
        if (!SSApplication.hasReadStoragePermission && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (!SSApplication.hasWriteStoragePermission && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // One request covers both permissions, so the user sees a single prompt even when both are
        // missing.
        if (!permissions.isEmpty()) {
            requestPermissions(permissions.toArray(new String[permissions.size()]), 6000);
            return false;
        } else {
            return true;
        }
    }
    /**
     * 计算知识点总选择题目数
     */
    private int calculateSelectedCount() {
        // Recomputed from zero every time rather than adjusted by a difference, so a stale total
        // cannot build up; unselected items add nothing even if they still hold typed counts.
        selectedQuestionCount = 0;
        List<String> knowledgeNames = new ArrayList<>();
        // Adds hard + medium + basic typed counts of each selected current-week item, e.g. a
        // selected item with 3, 2 and 0 adds 5.
        for (ExercieseSelfData.WeekKnowledgeData weekKnowledgeData : currentWeekList) {
            if (weekKnowledgeData.isSelect()) {
                log.Logger.log(logTag, weekKnowledgeData.getKnowledgeName() + " count:" + weekKnowledgeData.getInputbasicQuestionSum() + weekKnowledgeData.getInputmediumQuestionSum() + weekKnowledgeData.getInputhardQuestionSum());
                selectedQuestionCount += weekKnowledgeData.getInputhardQuestionSum() +
                        weekKnowledgeData.getInputmediumQuestionSum() +
                        weekKnowledgeData.getInputbasicQuestionSum();
            }
        }
        // Same sum over the second list, so the cap of 30 covers both lists together.
        for (ExercieseSelfData.WeekKnowledgeData weekKnowledgeData : nextWeekList) {
            if (weekKnowledgeData.isSelect()) {
                log.Logger.log(logTag, weekKnowledgeData.getKnowledgeName() + " count:" + weekKnowledgeData.getInputbasicQuestionSum() + weekKnowledgeData.getInputmediumQuestionSum() + weekKnowledgeData.getInputhardQuestionSum());
                selectedQuestionCount += weekKnowledgeData.getInputhardQuestionSum() +
                        weekKnowledgeData.getInputmediumQuestionSum() +
                        weekKnowledgeData.getInputbasicQuestionSum();
            }
        }
        log.Logger.log(logTag, "countInputNumber:" + selectedQuestionCount);
        // Refreshes the label and button state on every recount so the UI always matches the new
        // total.
        updateConfirmButton();
        return selectedQuestionCount;
    }


    /**
     * Fetches the available question counts for one knowledge point so its three input boxes can
     * be enabled; position and nextWeek tell the callbacks which adapter row to redraw.
     */
    private void requestKnowledgeCounts(ExercieseSelfData.WeekKnowledgeData item, int position, boolean nextWeek) {
        showLoadingText("");
        Map<String, Object> map = new HashMap<>();
        // The server finds the knowledge point by this id list together with the current subject.
        map.put("howDetailsSortIdList", item.getHowDetailsSortIdList());
        map.put("subject", selectedSubject);

        ApiClient.getInstance().getApiService()
                .getKnowledgeQuestionNum(UserPrefs.getToken()
                        , NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResponse(ResponseResult results) throws Exception {
                        //不管结果怎样先置为选中
                        item.setSelect(true);
                        // Only a "success" reply carries the three counts; they become the item's
                        // available totals, and a count below 1 leaves that level's EditText
                        // disabled on the next bind.
                        if ("success".equals(results.getStatus())) {
                            item.setBasicQuestionSum(results.getData().get("basicQuestionSum").getAsInt());
                            item.setMediumQuestionSum(results.getData().get("mediumQuestionSum").getAsInt());
                            item.setHardQuestionSum(results.getData().get("hardQuestionSum").getAsInt());
                            // Redraws just the tapped row in the adapter it came from, which opens
                            // its input area and enables the boxes that now have questions.
                            if (nextWeek) {
                                nextWeekAdapter.notifyItemChanged(position);
                            } else {
                                currentWeekAdapter.notifyItemChanged(position);
                            }
                            //更新总值
                            calculateSelectedCount();
                        }
                        dismissLoading();
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable e) throws Exception {
                        super.onError(e);
                        dismissLoading();
                        // On failure the item is still marked selected and redrawn, but its
                        // available counts stay as they were, so levels at zero keep their boxes
                        // disabled.
                        item.setSelect(true);
                        if (nextWeek) {
                            nextWeekAdapter.notifyItemChanged(position);
                        } else {
                            currentWeekAdapter.notifyItemChanged(position);
                        }
                        //更新总值
                        calculateSelectedCount();
                    }
                });
    }

    /**
     * Loads the knowledge lists for the current subject and type and rebuilds both lists; the
     * content area is hidden and the loading layout shown until a response or error arrives.
     */
    private void loadExerciseData() {
        //清空缓冲区数据
        knowledgeList.clear();
        loadingLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        contentScroll.setVisibility(View.GONE);
        Map<String, Object> map = new HashMap<>();
        // The request carries type, subject and the member id; changing subject or type therefore
        // needs a fresh call to this method.
        map.put("type", practiceType);
        map.put("subject", selectedSubject);
        map.put("vipId", UserPrefs.getVipId());

        ApiClient.getInstance().getApiService()
                .getExerciseSelfData(UserPrefs.getToken()
                        , NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResponse(ResponseResult results) throws Exception {
                        // A reply that fails this check, or whose data parses to null, shows the
                        // error layout rather than the content.
                        if ("success".equals(results.getStatus())) {
                            currentWeekList.clear();
                            nextWeekList.clear();

                            // Old lists are emptied just above before the parsed data replaces the
                            // references, so the old adapters no longer show stale rows.
                            exerciseData = gson.fromJson(results.getData(), ExercieseSelfData.class);
                            if (exerciseData != null) {
                                // Type 2 titles with the unit name, type 1 with a "begin-end" date
                                // range, and type 3 with the "title" extra; any other type leaves
                                // the titles as they were.
                                switch (practiceType) {
                                    case 2:
                                        titleText.setText(exerciseData.getUnitName());
                                        currentWeekTitle.setText(R.string.review_last_lesson);
                                        nextWeekTitle.setText(R.string.next_lesson);
                                        tipText.setText(R.string.last_lesson_tip);
                                        break;
                                    case 1:
                                        //标题显示 起始日期-结束日期
                                        titleText.setText(exerciseData.getEveryTrainBeginTime() + "-" + exerciseData.getEveryTrainEndTime());
                                        currentWeekTitle.setText(R.string.current_wrong_knowledge);
                                        nextWeekTitle.setText(R.string.nextwrong_knowledge);
                                        tipText.setText(R.string.current_wrong_knowledge_tip);
                                        break;
                                    case 3:
                                        titleText.setText(getIntent().getStringExtra("title"));
                                        currentWeekTitle.setText(R.string.current_research_knowledge);
                                        nextWeekTitle.setText(R.string.next_research_knowledge);
                                        tipText.setText(R.string.current_research_knowledge_tip);
                                        break;
                                }
                                // Shows the marked question count; prepending an empty string
                                // turns the int into text instead of having it taken as a string
                                // resource id.
                                wrongQuestionCountText.setText("" + exerciseData.getWrongQuestionCountData().getMarkQuestionSum());
                                // Six server counts are set inside font tags so Html.fromHtml
                                // colours each number, with a line break between the
                                // knowledge-point sentence and the wrong-question sentence.
                                String str = "涉及<font color=\"#F36478\">" + exerciseData.getWrongQuestionCountData().getTotalKnowledgeSum() + "</font>个知识点,其中<font color=\"#F36478\">" + exerciseData.getWrongQuestionCountData().getTotalFrequentKnowledgeSum() + "</font>个重点关注知识点<br />共标记<font color=\"#F36478\">" + exerciseData.getWrongQuestionCountData().getMarkWrongQuestionSum() + "</font>道错题,错题涉及<font color=\"#F36478\">" + exerciseData.getWrongQuestionCountData().getTotalWrongKnowledgeSum() + "</font>个知识点,其中<font color=\"#F36478\">" + exerciseData.getWrongQuestionCountData().getTotalWrongFrequentKnowledgeSum() + "</font>个重点关注知识点";
                                wrongDetailText.setText(Html.fromHtml(str));

                                //将当前第几周和下一周数据存放
                                currentWeekList = exerciseData.getCurrentWeekKnowledgeDataList();
                                nextWeekList = exerciseData.getNextWeekKnowledgeDataList();
                                // A list with items gets a new adapter each load, so earlier
                                // selections and typed counts are not carried over; an empty list
                                // hides both its title and its RecyclerView.
                                if (currentWeekList.size() > 0) {
                                    //有内容才展示
                                    currentWeekTitle.setVisibility(View.VISIBLE);
                                    currentWeekAdapter = new KnowledgeAdapter(currentWeekList, false);
                                    currentWeekRecycler.setAdapter(currentWeekAdapter);
                                    currentWeekRecycler.setVisibility(View.VISIBLE);
                                    currentWeekAdapter.notifyDataSetChanged();

                                } else {
                                    currentWeekTitle.setVisibility(View.GONE);
                                    currentWeekRecycler.setVisibility(View.GONE);
                                }
                                if (nextWeekList.size() > 0) {
                                    nextWeekTitle.setVisibility(View.VISIBLE);
                                    nextWeekAdapter = new KnowledgeAdapter(nextWeekList, true);
                                    nextWeekRecycler.setAdapter(nextWeekAdapter);
                                    nextWeekRecycler.setVisibility(View.VISIBLE);
                                    nextWeekAdapter.notifyDataSetChanged();
                                } else {
                                    nextWeekTitle.setVisibility(View.GONE);
                                    nextWeekRecycler.setVisibility(View.GONE);
                                }

                                // Reached only after a non-null parse, so content and error
                                // layouts are never shown together.
                                errorLayout.setVisibility(View.GONE);
                                contentScroll.setVisibility(View.VISIBLE);
                            } else {
                                errorLayout.setVisibility(View.VISIBLE);
                                contentScroll.setVisibility(View.GONE);
                            }

                        } else {
                            errorLayout.setVisibility(View.VISIBLE);
                            contentScroll.setVisibility(View.GONE);
                        }
                        // Runs after success and failure alike: the spinner goes away and the
                        // total drops to 0, matching the fresh adapters in which nothing is
                        // selected yet.
                        loadingLayout.setVisibility(View.GONE);
                        selectedQuestionCount = 0;
                        updateConfirmButton();
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable e) throws Exception {
                        super.onError(e);
                        // Network errors leave the old selection total untouched but hide the
                        // content and show the error layout.
                        errorLayout.setVisibility(View.VISIBLE);
                        contentScroll.setVisibility(View.GONE);
                        loadingLayout.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Shows the total through the n_choice25 format and lets the confirm button be pressed only
     * when at least one question is chosen; with 0 it gets the no-choice background and ignores
     * clicks.
     */
    private void updateConfirmButton() {
        selectedCountText.setText(String.format(getString(R.string.n_choice25), selectedQuestionCount));
        if (selectedQuestionCount > 0) {
            confirmButton.setClickable(true);
            confirmButton.setBackgroundResource(R.drawable.bg_common_button);
        } else {
            confirmButton.setClickable(false);
            confirmButton.setBackgroundResource(R.drawable.bg_nochoice_button);
        }
    }

    /**
     * Called from each subject row and once at the end of onCreate; with nothing chosen yet it
     * falls back to mathematics.
     */
    private void updateSubjectSelection() {
        if (TextUtils.isEmpty(selectedSubject)) {
            selectedSubject = getString(R.string.mathmatic_youxiu);
        }
        // All three rows are reset to black with hidden ticks before one is highlighted, so at
        // most one row is ever marked.
        firstSubjectText.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        firstSubjectCheck.setVisibility(View.INVISIBLE);

        secondSubjectText.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        secondSubjectCheck.setVisibility(View.INVISIBLE);

        thirdSubjectText.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        thirdSubjectCheck.setVisibility(View.INVISIBLE);
        // The match is against the same resource strings the click listeners store; a subject that
        // matches none of them leaves every row plain but is still sent in the reload below.
        if (selectedSubject.equals(getResources().getString(R.string.mathmatic_youxiu))) {
            firstSubjectText.setTextColor(getResources().getColor(R.color.yellow_eb));
            firstSubjectCheck.setVisibility(View.VISIBLE);
        } else if (selectedSubject.equals(getResources().getString(R.string.yuwen_chuangxin))) {
            secondSubjectText.setTextColor(getResources().getColor(R.color.yellow_eb));
            secondSubjectCheck.setVisibility(View.VISIBLE);
        } else if (selectedSubject.equals(getResources().getString(R.string.english_ai25))) {
            thirdSubjectText.setTextColor(getResources().getColor(R.color.yellow_eb));
            thirdSubjectCheck.setVisibility(View.VISIBLE);
        }

        //每次切换科目后。加载学科
        loadExerciseData();
    }


    /**
     * Sends the chosen counts and opens the print screen with the response; the confirm button
     * reaches this only when the total is above 0.
     */
    private void submitPrintRequest() {
        showLoadingText("");
        // Items are collected in list order, current week first, so index i here lines up with
        // index i in originalSums.
        List<ExercieseSelfData.WeekKnowledgeData> postBumberKnowledgeList = new ArrayList<>();
        // Each entry stores the available counts as {hard, medium, basic} so they can be written
        // back after the request is built.
        List<int[]> originalSums = new ArrayList<>();
        for (ExercieseSelfData.WeekKnowledgeData weekKnowledgeData : currentWeekList) {
            // Only items that are selected and have isInputNumber true are sent. Their available
            // counts are overwritten with the chosen numbers, so the request carries the counts to
            // print. The available counts are put back once the request body is built.
            if (weekKnowledgeData.isSelect() && weekKnowledgeData.isInputNumber()) {
                originalSums.add(new int[]{weekKnowledgeData.getHardQuestionSum(), weekKnowledgeData.getMediumQuestionSum(), weekKnowledgeData.getBasicQuestionSum()});
                //**************提交前先赋值所有题目数量为输入的值************************
                weekKnowledgeData.setHardQuestionSum(weekKnowledgeData.getInputhardQuestionSum());
                weekKnowledgeData.setMediumQuestionSum(weekKnowledgeData.getInputmediumQuestionSum());
                weekKnowledgeData.setBasicQuestionSum(weekKnowledgeData.getInputbasicQuestionSum());
                postBumberKnowledgeList.add(weekKnowledgeData);
            }
        }
        for (ExercieseSelfData.WeekKnowledgeData weekKnowledgeData : nextWeekList) {
            if (weekKnowledgeData.isSelect() && weekKnowledgeData.isInputNumber()) {
                originalSums.add(new int[]{weekKnowledgeData.getHardQuestionSum(), weekKnowledgeData.getMediumQuestionSum(), weekKnowledgeData.getBasicQuestionSum()});
                weekKnowledgeData.setHardQuestionSum(weekKnowledgeData.getInputhardQuestionSum());
                weekKnowledgeData.setMediumQuestionSum(weekKnowledgeData.getInputmediumQuestionSum());
                weekKnowledgeData.setBasicQuestionSum(weekKnowledgeData.getInputbasicQuestionSum());

                postBumberKnowledgeList.add(weekKnowledgeData);
            }
        }

        // Body fields: member id, subject, type, plus the rewritten item list added below.
        Map<String, Object> map = new HashMap<>();
        map.put("vipId", UserPrefs.getVipId());
        map.put("subject", selectedSubject);
        map.put("type", practiceType);
        // Only the unit-lesson type sends the unit name, read from the title the load showed.
        if (practiceType == 2) {
            map.put("unitName", titleText.getText().toString());
        }

        // When no selected item qualifies, a toast tells the user to pick knowledge and enter
        // numbers, and no request is sent.
        if (postBumberKnowledgeList.size() < 1) {
            ToastUtils.showToast(context, getString(R.string.select_input_knowledge_title_toast));
            return;
        } else {
            map.put("knowledgeDataList", postBumberKnowledgeList);
        }

        ApiClient.getInstance().getApiService()
                .generateCustomExercise(UserPrefs.getToken()
                        , NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResponse(ResponseResult results) throws Exception {
                        // The loading view is dismissed before the status check, so a non-success
                        // reply just ends the wait without opening anything.
                        dismissLoading();
                        if ("success".equals(results.getStatus())) {
                            // The parsed print data is set to type 1 and recommend option 1 before
                            // it is passed on, whatever the server returned.
                            PrintWebData printWebData = gson.fromJson(results.getData(), PrintWebData.class);
                            printWebData.setType(1);
                            printWebData.setRecommendOption(1);
                            Intent intent = new Intent(context, PrintNewDetailActivity.class);
                            intent.putExtra("print_pdf_data", printWebData);
                            intent.putExtra("fromwhere", logTag);
                            intent.putExtra("student_name", SSApplication.getChildInfo().getChildName());
                            intent.putExtra("subject", selectedSubject);
                            intent.putExtra("type", practiceType);
                            // The title passed on is the unit name plus the exercise suffix for
                            // type 2, the date range for type 1, and the shown title plus the
                            // suffix for type 3.
                            switch (practiceType) {
                                case 2:
                                    intent.putExtra("title", exerciseData.getUnitName() + getString(R.string._exercies25));
                                    break;
                                case 1:
                                    //标题显示 起始日期-结束日期
                                    intent.putExtra("title", exerciseData.getEveryTrainBeginTime() + "-" + exerciseData.getEveryTrainEndTime());
                                    break;
                                case 3:
                                    intent.putExtra("title", titleText.getText().toString() + getString(R.string._exercies25));
                                    break;
                            }
                            startActivity(intent);
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable e) throws Exception {
                        dismissLoading();
                        super.onError(e);
                    }
                });
        // Writes the saved available counts back in the same order they were saved, so the rows
        // still know each level's limit for later validation and box enabling.
        for (int i = 0; i < postBumberKnowledgeList.size(); i++) {
            ExercieseSelfData.WeekKnowledgeData sentData = postBumberKnowledgeList.get(i);
            sentData.setHardQuestionSum(originalSums.get(i)[0]);
            sentData.setMediumQuestionSum(originalSums.get(i)[1]);
            sentData.setBasicQuestionSum(originalSums.get(i)[2]);
        }
    }

    /**
     * Handles the back and confirm buttons by view id; back closes the screen and confirm starts
     * the submit.
     */
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.confirm:
                submitPrintRequest();
                break;
        }
    }

    /**
     * Binds the views, starts the loading animation, wires the subject rows, picks the first
     * subject from the intent, then runs the first load through updateSubjectSelection.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_self);
        //默认都是专项练习
        practiceType = getIntent().getIntExtra("selet_type", 2);
        context = this;
        contentScroll = findViewById(R.id.content_scroll);
        loadingLayout = findViewById(R.id.loading_layout);
        errorLayout = findViewById(R.id.error_layout);
        titleText = findViewById(R.id.title);
        headerLayout = findViewById(R.id.header_layout);
        firstSubjectLayout = findViewById(R.id.first_subject_layout);
        secondSubjectLayout = findViewById(R.id.second_subject_layout);
        thirdSubjectLayout = findViewById(R.id.third_subject_layout);
        firstSubjectText = findViewById(R.id.first_subject_text);
        secondSubjectText = findViewById(R.id.second_subject_text);
        thirdSubjectText = findViewById(R.id.third_subject_text);
        firstSubjectCheck = findViewById(R.id.first_subject_check);
        secondSubjectCheck = findViewById(R.id.second_subject_check);
        currentWeekTitle = findViewById(R.id.current_week_title);
        nextWeekTitle = findViewById(R.id.next_week_title);
        thirdSubjectCheck = findViewById(R.id.third_subject_check);
        selectedCountText = findViewById(R.id.selected_count);
        confirmButton = findViewById(R.id.confirm);
        loadingAnimation = findViewById(R.id.loading_animation);
        tipText = findViewById(R.id.tip_text);
        // Decodes the loading animation from assets and, once ready, shows frame 0 and starts
        // playing; the null check protects against the view being missing from the layout.
        SVGAParser svgaLoader = new SVGAParser(context);
        svgaLoader.decodeFromAssets("loading.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onError() {

            }

            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                if (loadingAnimation != null) {
                    loadingAnimation.setVideoItem(videoItem);
                    loadingAnimation.stepToFrame(0, true);
                }
            }
        }, new SVGAParser.PlayCallback() {
            @Override
            public void onPlay(List<? extends File> svgas) {

            }
        });
        wrongQuestionCountText = findViewById(R.id.wrong_question_count);
        wrongDetailText = findViewById(R.id.wrong_detail);
        currentWeekRecycler = findViewById(R.id.current_week_recycler);
        nextWeekRecycler = findViewById(R.id.next_week_recycler);

        // The lists start empty so the count and submit loops can run safely before the first load
        // finishes.
        currentWeekList = new ArrayList<>();
        nextWeekList = new ArrayList<>();
        knowledgeList = new ArrayList<>();
        currentWeekRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        nextWeekRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        // Each subject row stores its subject string and reloads; tapping the row already chosen
        // still triggers a full reload.
        firstSubjectLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectedSubject = getString(R.string.mathmatic_youxiu);
                updateSubjectSelection();
            }
        });
        secondSubjectLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectedSubject = getString(R.string.yuwen_chuangxin);
                updateSubjectSelection();
            }
        });
        thirdSubjectLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectedSubject = getString(R.string.english_ai25);
                updateSubjectSelection();
            }
        });

        //隐藏科目按钮实现
        subjectExtra = getIntent().getStringExtra("subject");
        // With no "subject" extra all three rows stay visible and no default is picked here.
        if (!TextUtils.isEmpty(subjectExtra)) {
            log.Logger.log(logTag, subjectExtra);
            // Checks run English, Chinese, then mathematics, and each match overwrites
            // selectedSubject, so the last present subject wins; e.g. an extra naming Chinese and
            // English picks Chinese and hides the mathematics row.
            if (!subjectExtra.contains(getString(R.string.english_ai25))) {
                thirdSubjectLayout.setVisibility(View.GONE);
            } else {
                //默认选取一个
                selectedSubject = getString(R.string.english_ai25);
            }
            if (!subjectExtra.contains(getString(R.string.yuwen_chuangxin))) {
                secondSubjectLayout.setVisibility(View.GONE);
            } else {
                selectedSubject = getString(R.string.yuwen_chuangxin);
            }
            if (!subjectExtra.contains(getString(R.string.mathmatic_youxiu))) {
                firstSubjectLayout.setVisibility(View.GONE);
            } else {
                selectedSubject = getString(R.string.mathmatic_youxiu);
            }
        }

        //指定选择的科目
        String select_subject = getIntent().getStringExtra("select_subject");
        // An explicit "select_subject" extra beats the default picked above, even for a subject
        // whose row was hidden.
        if (!TextUtils.isEmpty(select_subject)) {
            selectedSubject = select_subject;
        }
        // The result is not used, so the screen loads whether or not the permissions are granted.
        checkStoragePermissions();
        updateSubjectSelection();
    }

    /**
     * Draws one knowledge point per row: name, accuracy status, the "frequent" tag, and three
     * level inputs whose typed values are checked against the item's available counts and the
     * shared 30-question cap.
     */
    private class KnowledgeAdapter extends BaseRecyclerAdapter<ExercieseSelfData.WeekKnowledgeData> {

        /**
         * Tells requestKnowledgeCounts which adapter to redraw when the counts come back.
         */
        private boolean nextWeek;

        /**
         * Both adapters use the same row layout and share the list passed in, so edits to items
         * show up in both the UI and the activity's loops.
         */
        public KnowledgeAdapter(List<ExercieseSelfData.WeekKnowledgeData> data, boolean nextWeek) {
            super(ExerciseSelfActivity.this.context, R.layout.item_knowledge_number, data);
            this.nextWeek = nextWeek;
        }

        /**
         * Fills a row from the item's current state, so it must also reset any view state a
         * recycled row may carry: disabled boxes, old text and tag margins.
         */
        @Override
        public void convertItemExtra(CommonViewHolder viewHolder, ExercieseSelfData.WeekKnowledgeData item, int position) {
            LinearLayout nameLayout = (LinearLayout) viewHolder.getView(R.id.name_layout);
            viewHolder.setText(R.id.name, item.getKnowledgeName());
            // The accuracy block appears only when the item has status text; otherwise it is
            // hidden even if a rate exists.
            if (!TextUtils.isEmpty(item.getStatusText())) {
                viewHolder.setVisibility(R.id.accuracy_layout, View.VISIBLE);
                viewHolder.setText(R.id.accuracy, getString(R.string.accuracy25) + item.getAccuracyRate() + "%");
                viewHolder.setText(R.id.status, item.getStatusText());
                // Status colour by accuracy: exactly 100 is green, 60 to 99 is blue, below 60 red;
                // e.g. 75 shows blue.
                if (item.getAccuracyRate() == 100) {
                    viewHolder.setTextColorRes(R.id.status, context, R.color.green_5e);
                } else if (item.getAccuracyRate() >= 60) {
                    viewHolder.setTextColorRes(R.id.status, context, R.color.blue_6c);
                } else {
                    viewHolder.setTextColorRes(R.id.status, context, R.color.red_f1);
                }
            } else {
                viewHolder.setVisibility(R.id.accuracy_layout, View.GONE);
            }
            TextView name = (TextView) viewHolder.getView(R.id.name);
            EditText basicEdit = (EditText) viewHolder.getView(R.id.basic_edit);
            EditText mediumEdit = (EditText) viewHolder.getView(R.id.medium_edit);
            EditText hardEdit = (EditText) viewHolder.getView(R.id.hard_edit);
            // A level with no available questions cannot take input; its box gets a grey
            // background, and enabled boxes get the normal one.
            if (item.getBasicQuestionSum() < 1) {
                basicEdit.setEnabled(false);
                basicEdit.setBackgroundColor(getResources().getColor(R.color.gray_b0));
            } else {
                basicEdit.setEnabled(true);
                basicEdit.setBackgroundColor(getResources().getColor(R.color.black));
            }
            if (item.getMediumQuestionSum() < 1) {
                mediumEdit.setEnabled(false);
                mediumEdit.setBackgroundColor(getResources().getColor(R.color.gray_b0));
            } else {
                mediumEdit.setEnabled(true);
                mediumEdit.setBackgroundColor(getResources().getColor(R.color.black));
            }
            if (item.getHardQuestionSum() < 1) {
                hardEdit.setEnabled(false);
                hardEdit.setBackgroundColor(getResources().getColor(R.color.gray_b0));
            } else {
                hardEdit.setEnabled(true);
                hardEdit.setBackgroundColor(getResources().getColor(R.color.black));
            }
            // Shows only positive typed counts, so a 0 appears as an empty box rather than "0".
            if (item.getInputbasicQuestionSum() > 0) {
                basicEdit.setText("" + item.getInputbasicQuestionSum());
            } else {
                basicEdit.setText("");
            }
            if (item.getInputmediumQuestionSum() > 0) {
                mediumEdit.setText("" + item.getInputmediumQuestionSum());
            } else {
                mediumEdit.setText("");
            }
            if (item.getInputhardQuestionSum() > 0) {
                hardEdit.setText("" + item.getInputhardQuestionSum());
            } else {
                hardEdit.setText("");
            }
            // Checks the basic count after each edit: it strips a leading zero, tests against the
            // shared cap of 30, then against the level's available count, clearing the box with a
            // toast when a check fails.
            TextWatcher basicWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Drops one leading zero so "05" is read as 5.
                    if (s.toString().length() > 1 && String.valueOf(s.toString().charAt(0)).equals("0")) {
                        s = s.delete(0, 1);
                    }
                    //赋值当前输入数字，后面计算用
                    item.setInputbasicQuestionSum(0);
                    //判断是否超过知识点总数，不能超过30
                    int currentCount = 0;
                    if (!TextUtils.isEmpty(s.toString())) {
                        currentCount = Integer.valueOf(s.toString());
                    }
                    // Cap check: with 25 chosen elsewhere, typing 8 gives 33 > 30, so the box is
                    // cleared; typing 5 gives exactly 30 and passes.
                    if ((currentCount + calculateSelectedCount()) > 30) {
                        //如果输入后超出,直接将当前输入清空
                        log.Logger.log(logTag, "" + selectedQuestionCount);
                        log.Logger.log(logTag, "" + currentCount);
                        ToastUtils.showToast(context, getString(R.string.max_exercise_number_25));
                        // setText runs while this watcher is still attached, so the watcher runs
                        // again with empty text and records 0.
                        basicEdit.setText("");
                        item.setInputbasicQuestionSum(0);
                    } else {
                        //判断选择数字是否超出此知识点最数量
                        //判断是否超出30个,全部超出清空
                        if (item.getBasicQuestionSum() > 30) {
                            //如果当前超出输入30个
                            if (currentCount > 30) {
                                ToastUtils.showToast(context, getString(R.string.max_exercise_number_25));
                                basicEdit.setText("");
                                item.setInputbasicQuestionSum(0);
                            } else {
                                item.setInputbasicQuestionSum(currentCount);
                            }
                            //没有超出30个那么判断选题是否超出知识点总数，超出清空
                        } else if (currentCount > item.getBasicQuestionSum()) {
                            // When 30 or fewer questions are available, input above that is
                            // refused; e.g. 4 available and 5 typed shows the name, level and 4 in
                            // the toast. Above 30 available, only the 30 limit applies.
                            ToastUtils.showToast(context, String.format(getString(R.string.knowledge_maxnumber), item.getKnowledgeName(), getString(R.string.basic_level10), item.getBasicQuestionSum()));
                            basicEdit.setText("");
                            item.setInputbasicQuestionSum(0);
                        } else {
                            //没有超出任何值，直接用
                            item.setInputbasicQuestionSum(currentCount);
                        }

                    }
                    //更新总值
                    calculateSelectedCount();
                }
            };
            // Same rules as the basic watcher for the medium level, except the recount at the end
            // runs only when the cap check passed.
            TextWatcher mediumWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.toString().length() > 1 && String.valueOf(s.toString().charAt(0)).equals("0")) {
                        s = s.delete(0, 1);
                    }
                    //赋值当前输入数字，后面计算用
                    item.setInputmediumQuestionSum(0);
                    //判断是否超过知识点总数，不能超过30
                    int currentCount = 0;
                    if (!TextUtils.isEmpty(s.toString())) {
                        currentCount = Integer.valueOf(s.toString());
                    }
                    // Other items' medium and basic counts are in the total here, but this item's
                    // medium count is not, since it was zeroed just above.
                    if ((currentCount + calculateSelectedCount()) > 30) {
                        //如果输入后超出,直接将当前输入清空
                        ToastUtils.showToast(context, getString(R.string.max_exercise_number_25));
                        mediumEdit.setText("");
                        item.setInputmediumQuestionSum(0);
                    } else {
                        //判断选择数字是否超出此知识点最数量
                        //判断是否超出30个,全部超出清空
                        if (item.getMediumQuestionSum() > 30) {
                            //如果当前超出输入30个
                            if (currentCount > 30) {
                                ToastUtils.showToast(context, getString(R.string.max_exercise_number_25));
                                mediumEdit.setText("");
                                item.setInputmediumQuestionSum(0);
                            } else {
                                item.setInputmediumQuestionSum(currentCount);
                            }
                            //没有超出30个那么判断选题是否超出知识点总数，超出清空
                        } else if (currentCount > item.getMediumQuestionSum()) {
                            ToastUtils.showToast(context, String.format(getString(R.string.knowledge_maxnumber), item.getKnowledgeName(), getString(R.string.medium_level21), item.getMediumQuestionSum()));
                            mediumEdit.setText("");
                            item.setInputmediumQuestionSum(0);
                        } else {
                            //没有超出任何值，直接用
                            item.setInputmediumQuestionSum(currentCount);
                        }
                        //更新总值
                        calculateSelectedCount();
                    }
                }
            };
            // Hard-level copy of the same checks, using the hard available count and the hard
            // level label in the toast.
            TextWatcher hardWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.toString().length() > 1 && String.valueOf(s.toString().charAt(0)).equals("0")) {
                        s = s.delete(0, 1);
                    }
                    //赋值当前输入数字，后面计算用
                    item.setInputhardQuestionSum(0);
                    //判断是否超过知识点总数，不能超过30
                    int currentCount = 0;
                    if (!TextUtils.isEmpty(s.toString())) {
                        currentCount = Integer.valueOf(s.toString());
                    }
                    // The cap counts all three levels of every selected item, so typing hard
                    // questions can be refused by counts typed in other rows.
                    if ((currentCount + calculateSelectedCount()) > 30) {
                        //如果输入后超出,直接将当前输入清空
                        ToastUtils.showToast(context, getString(R.string.max_exercise_number_25));
                        hardEdit.setText("");
                        item.setInputhardQuestionSum(0);
                    } else {
                        //判断选择数字是否超出此知识点最数量
                        //判断是否超出30个,全部超出清空
                        if (item.getHardQuestionSum() > 30) {
                            //如果当前超出输入30个
                            if (currentCount > 30) {
                                ToastUtils.showToast(context, getString(R.string.max_exercise_number_25));
                                hardEdit.setText("");
                                item.setInputhardQuestionSum(0);
                            } else {
                                item.setInputhardQuestionSum(currentCount);
                            }
                            //没有超出30个那么判断选题是否超出知识点总数，超出清空
                        } else if (currentCount > item.getHardQuestionSum()) {
                            ToastUtils.showToast(context, String.format(getString(R.string.knowledge_maxnumber), item.getKnowledgeName(), getString(R.string.hard_level25), item.getHardQuestionSum()));
                            hardEdit.setText("");
                            item.setInputhardQuestionSum(0);
                        } else {
                            //没有超出任何值，直接用
                            item.setInputhardQuestionSum(currentCount);
                        }
                        //更新总值
                        calculateSelectedCount();
                    }
                }
            };
            // Watchers are attached only while a box has focus, so the setText calls made during
            // binding do not run validation or recount totals.
            basicEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        basicEdit.addTextChangedListener(basicWatcher);
                    } else {
                        basicEdit.removeTextChangedListener(basicWatcher);
                    }
                }
            });
            mediumEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        mediumEdit.addTextChangedListener(mediumWatcher);
                    } else {
                        mediumEdit.removeTextChangedListener(mediumWatcher);
                    }
                }
            });
            hardEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        hardEdit.addTextChangedListener(hardWatcher);
                    } else {
                        hardEdit.removeTextChangedListener(hardWatcher);
                    }
                }
            });

            // Only selected items show the input area; the icon shows whether the row is selected.
            if (item.isSelect()) {
                viewHolder.setVisibility(R.id.edit_layout, View.VISIBLE);
                viewHolder.setImageResource(R.id.select_icon, R.drawable.exercise_quiz_select_icon_more);
            } else {
                viewHolder.setVisibility(R.id.edit_layout, View.GONE);
                viewHolder.setImageResource(R.id.select_icon, R.drawable.exercise_quiz_select_icon_more_unselect);
            }
            // The "frequent" tag is placed right after the last line of the name, or under it when
            // that line is too full; the chosen margins are cached on the item.
            TextView frequentTag = (TextView) viewHolder.getView(R.id.frequent_tag);
            //获取该文本框的位置属性，用于位置确定
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) frequentTag.getLayoutParams();
            //缓存的位置值
            int frequentTagLeftMargin = item.getAttentionMarginLeft();
            int frequentTagTopMargin = item.getAttentionMarginTop();
            // A cached margin greater than 0 skips measuring, so a rebind of the same item reuses
            // the placement worked out the first time.
            if (frequentTagLeftMargin > 0 || frequentTagTopMargin > 0) {
                params.leftMargin = frequentTagLeftMargin;
                params.topMargin = frequentTagTopMargin;
                frequentTag.setLayoutParams(params);
            } else {
                //布局完成后根据文字最后一行的宽度确定标识位置
                name.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                //获取layout的宽度
                                int measuredWidth = nameLayout.getMeasuredWidth();
                                //获取TextView所占的高度
                                int measuredHeight = name.getMeasuredHeight();
                                //获取文字行数
                                int lineCount = name.getLineCount();
                                //获取最后一行的display宽度
                                Layout layout = name.getLayout();
                                int lineLastLineWidth = (int) layout.getLineWidth(lineCount - 1);

                                //----1.当最后一行宽度和文本框边距宽度大于标识(控件宽度),则只能换行
                                if (lineLastLineWidth + 200 > measuredWidth) {
                                    params.leftMargin = 0;
                                    // Integer line height times line count plus 30 puts the tag
                                    // under the text; e.g. height 150 over 3 lines gives 50 * 3 +
                                    // 30 = 180.
                                    params.topMargin = measuredHeight / lineCount * lineCount + 30;
                                } else {
                                    //2.当最后一行的宽度加上标识（控件的宽度）小于最大宽度，此时最后一行就可以放进文本
                                    params.leftMargin = lineLastLineWidth + 5;
                                    // Otherwise the tag goes 5 px after the last line's text,
                                    // level with that line; with the same numbers, top = 50 * 2 +
                                    // 30 = 130.
                                    params.topMargin = measuredHeight / lineCount * (lineCount - 1) + 30;
                                }
                                //设置暂存参数
                                item.setAttentionMarginLeft(params.leftMargin);
                                item.setAttentionMarginTop(params.topMargin);
                                // 重设参数
                                frequentTag.setLayoutParams(params);
                                // 移除监听
                                name.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        });
            }
            // Visibility is set apart from placement, so margins are still worked out and cached
            // for items without the tag.
            if (item.isFrequent()) {
                viewHolder.setVisibility(R.id.frequent_tag, View.VISIBLE);
            } else {
                viewHolder.setVisibility(R.id.frequent_tag, View.GONE);
            }
        }

        /**
         * Sets up the header click that toggles an item's selection; convertItemExtra handles the
         * rest of the drawing.
         */
        @Override
        public void convertItem(CommonViewHolder viewHolder, ExercieseSelfData.WeekKnowledgeData item, int position) {
            viewHolder.setViewClickListener(R.id.knowledge_header, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deselecting clears all three typed counts, so a deselected item adds nothing
                    // and starts empty if picked again.
                    if (item.isSelect()) {
                        item.setSelect(false);
                        //将题目选择归0
                        item.setInputhardQuestionSum(0);
                        item.setInputmediumQuestionSum(0);
                        item.setInputbasicQuestionSum(0);
                        notifyItemChanged(position);
                        calculateSelectedCount();
                    } else {
                        //如果点击的是第一周和第二周的数据，且原始值存在，那么不用访问后台
                        if (item.getHardQuestionSum() > 0 || item.getBasicQuestionSum() > 0 || item.getMediumQuestionSum() > 0) {
                            // When any level's available count is already known, the item is
                            // selected locally without a network call.
                            notifyItemChanged(position);
                            calculateSelectedCount();
                            item.setSelect(true);
                        } else {
                            // Without known counts the item is selected by requestKnowledgeCounts
                            // once the server replies or fails.
                            requestKnowledgeCounts(item, position, nextWeek);
                        }
                    }
                }
            });
        }
    }

    //获取焦点
    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the label and button state on return to the screen, using the total as last
        // computed.
        updateConfirmButton();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }
}
