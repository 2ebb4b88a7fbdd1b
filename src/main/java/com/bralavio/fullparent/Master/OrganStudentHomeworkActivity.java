/*
 * Shows homework statistics for one class and one subject: the average correct rate, the
 * correction rate, submitted versus total students, knowledge points and a list of wrong
 * questions. The launching Intent's type chooses the mode. When it is "TeacherBusinessActivity",
 * the class list is fetched first and a class picker is shown. Otherwise the class id comes from
 * the "clssid" extra and the type string itself is sent as the datetime filter. Either way,
 * control runs from loadSubjects to a tab click, then to selectSubject and loadHomework, and the
 * reply is drawn by showStatistics; each request reads the shared classId and subject fields, so
 * both must be set first.
 */
package com.bralavio.fullparent.Master;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.ClassData;
import com.bralavio.fullparent.Master.Data.HomeworkStaticsData;
import com.bralavio.fullparent.Parent.Data.DialogListEntity;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.CirclePencentBar;

import app.model.ResponseResult;

import app.adapter.KnowledgeAdapter;
import app.adapter.WrongQuestionAdapter;

import log.Logger;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rxcallback.ResponseConsumer;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

public class OrganStudentHomeworkActivity extends BaseActivity {
    private RelativeLayout loadingLayout;
    private TextView classNameText;
    private RelativeLayout emptyStateLayout;
    private TextView messageText;
    private LinearLayout contentLayout;
    private LinearLayout historyLayout;
    private LinearLayout resultLayout;
    private TextView titleText;
    private LinearLayout classSelectLayout;
    private NestedScrollView scrollView;
    private TextView tabFirst;
    private TextView tabSecond;
    private TextView tabThird;
    /**
     * Stays empty until a class is chosen or read from the Intent. While it is empty, loadHomework
     * skips the request and the history entry points show a tip instead.
     */
    private String classId = "";
    private String className = "";
    private Context context;
    /**
     * Holds the current subject as a localized label. It is sent as the "subject" request
     * parameter and passed to the detail screen, and initViews sets it to the Chinese-subject
     * label.
     */
    private String subject;
    private TextView historyButton;
    /**
     * Set to the class restored from the saved preference, or to the first class when no saved id
     * matches.
     */
    private ClassData selectedClass;
    private String logTag = "OrganStudentHomeworkActivity";
    /**
     * Kept in a field so the item listener can dismiss the dialog after a choice.
     */
    private Dialog classDialog;
    private CirclePencentBar correctRateBar;
    private CirclePencentBar correctionRateBar;
    private TextView correctRateText;
    private TextView correctionRateText;
    private TextView studentCountText;
    private RecyclerView wrongQuestionRecycler;
    private WrongQuestionAdapter wrongQuestionAdapter;
    private LinearLayout emptyWrongLayout;
    private HomeworkStaticsData staticsData;
    /**
     * The wrong-question adapter holds this list object, so showStatistics clears and refills it
     * in place. Assigning a new list after initViews would leave the adapter showing old rows.
     */
    private List<HomeworkStaticsData.WrongQuestionListBean> wrongQuestions = new ArrayList<>();
    private LinearLayout knowledgeLayout;
    private RecyclerView knowledgeRecycler;
    private KnowledgeAdapter knowledgeAdapter;
    private RelativeLayout detailLayout;
    private ImageView backButton;

    /**
     * Filled only by loadStudentClasses. Its order matches the rows of the class picker dialog, so
     * a dialog position indexes straight into it.
     */
    private List<ClassData> classList = new ArrayList<>();
    /**
     * Shared by reference with knowledgeAdapter in the same way as wrongQuestions.
     */
    private List<HomeworkStaticsData.KnowledgeListBean> knowledgeList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organ_student_homework);
        context = this;
        initViews();
        // The Intent type doubles as a mode flag. This exact value means an organization teacher
        // picks among their own classes; any other value is treated as the date filter.
        if ("TeacherBusinessActivity".equals(getIntent().getType())) {
            // 机构教师
            loadStudentClasses();
        } else {
            classId = getIntent().getStringExtra("clssid");
            // The title is the Intent type followed by the "Dateweek" extra. String concatenation
            // turns a missing extra into the text "null".
            titleText.setText(getIntent().getType() + " " + getIntent().getStringExtra("Dateweek"));
            loadSubjects();
            emptyStateLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Falls back to the first class when the id is empty or matches no class, for example a saved
     * id for a class the teacher no longer has. Callers must first make sure classList is
     * non-empty, because get(0) on an empty list throws.
     */
    private ClassData findClassById(String id) {
        if (TextUtils.isEmpty(id)) {
            return classList.get(0);
        }
        for (ClassData classData : classList) {
            if (id.equals(classData.getClassId())) {
                return classData;
            }
        }
        return classList.get(0);
    }

    /**
     * Converts a fraction to a percentage rounded half-up to two decimals. For example, 0.85666
     * becomes 85.666 and then 85.67. The BigDecimal is built from the double product, so the
     * rounding acts on that double's exact binary value.
     */
    private double toPercent(double fraction) {
        return new BigDecimal(100.0 * fraction).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    private void initViews() {
        resultLayout = findViewById(R.id.ll_result);
        loadingLayout = findViewById(R.id.rl_Loading);
        contentLayout = findViewById(R.id.ll_content);
        titleText = findViewById(R.id.tv_txt);
        classSelectLayout = findViewById(R.id.tvitem);
        detailLayout = findViewById(R.id.rl_content_result);
        classNameText = findViewById(R.id.tv_selectclass);
        emptyStateLayout = findViewById(R.id.rl_empty);
        studentCountText = findViewById(R.id.tv_student_num);
        wrongQuestionRecycler = findViewById(R.id.rv_list);
        emptyWrongLayout = findViewById(R.id.ll_nodata);
        scrollView = findViewById(R.id.scrollview);
        tabFirst = findViewById(R.id.tv_course_select_1);
        tabSecond = findViewById(R.id.tv_course_select_2);
        tabThird = findViewById(R.id.tv_course_select_3);
        historyButton = findViewById(R.id.tv_his);
        correctRateBar = findViewById(R.id.pb_pass_rate);
        correctionRateBar = findViewById(R.id.pb_comment_rate);
        correctRateText = findViewById(R.id.tv_num_pass_rate);
        correctionRateText = findViewById(R.id.tv_num_comment_rate);
        backButton = findViewById(R.id.iv_back);
        messageText = findViewById(R.id.tv_message);
        historyLayout = findViewById(R.id.ll_history);
        knowledgeLayout = findViewById(R.id.ll_content_knowledge);
        knowledgeRecycler = findViewById(R.id.rv_knowledge);
        // knowledgeList is handed over by reference, which is why showStatistics refreshes it with
        // clear and addAll before calling notifyDataSetChanged.
        knowledgeAdapter = new KnowledgeAdapter(context, knowledgeList);
        knowledgeRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        knowledgeRecycler.setAdapter(knowledgeAdapter);

        // Chinese is the default subject until a tab click changes it.
        subject = getString(R.string.class_chinese);

        wrongQuestionRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        wrongQuestions = new ArrayList<>();
        // In both modes classId is still the empty default here, because onCreate assigns it only
        // after initViews returns. showStatistics passes the real id later through setClassId.
        wrongQuestionAdapter = new WrongQuestionAdapter(context, wrongQuestions, classId);
        wrongQuestionAdapter.setClassId(classId);
        if (!"TeacherBusinessActivity".equals(getIntent().getType())) {
            // Outside teacher mode, the adapter also gets the Intent type as its date value, the
            // same string that loadHomework sends as "datetime".
            wrongQuestionAdapter.setDataTime(getIntent().getType());
        }
        wrongQuestionRecycler.setAdapter(wrongQuestionAdapter);

        backButton.setOnClickListener(v -> finish());
        // Dialog rows are built in classList order, each showing a class name and its league name,
        // so the chosen position maps back to the same class.
        classSelectLayout.setOnClickListener(view -> {
            if (classList != null && classList.size() > 0) {
                List<DialogListEntity> classDialogList = new ArrayList<>();
                for (ClassData classData : classList) {
                    DialogListEntity dialogListEntity = new DialogListEntity();
                    dialogListEntity.setEntityName(classData.getClassName());
                    dialogListEntity.setEntitySchool(classData.getLeagueName());
                    classDialogList.add(dialogListEntity);
                }
                DialogHelper.OnItemSelectedListener classListener = new DialogHelper.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int position, Object item) {
                        DialogListEntity dialogResultEntity = (DialogListEntity) item;
                        Logger.log(logTag, "选中项目pos=" + position + ",选中的item=" + dialogResultEntity);
                        // Guards the index before it is used on classList.
                        if (position < classList.size()) {
                            // Picking the class already shown only closes the dialog. Picking a
                            // different one clears the title, saves the id in UserPrefs so the
                            // next launch starts on it, and reloads the subjects for that class.
                            if (!classId.equals(classList.get(position).getClassId())) {
                                classId = classList.get(position).getClassId();
                                className = dialogResultEntity.getEntityName();
                                titleText.setText("");
                                classNameText.setText("" + className);
                                UserPrefs.setHomeworkCountClassId(classId);
                                loadSubjects();
                            }
                        }
                        if (classDialog != null && classDialog.isShowing()) {
                            classDialog.dismiss();
                        }
                    }
                };
                // The returned dialog is stored so the listener above can dismiss it.
                classDialog = DialogHelper.createSingleChoiceDialog(context, classDialogList, classListener);
            } else {
                // With no classes loaded, a toast is shown instead of an empty picker.
                ToastUtils.showToast(context, getString(R.string.no_class));
            }
        });
        // Opens submission details for the current class and subject. "datetime" receives the raw
        // Intent type, which in teacher mode is the mode flag string.
        detailLayout.setOnClickListener(view -> {
            Intent schoolSubmitHistory = new Intent(context, OrganSubmitHWDetailActivity.class);
            schoolSubmitHistory.putExtra("classId", classId);
            schoolSubmitHistory.putExtra("subject", subject);
            schoolSubmitHistory.putExtra("datetime", getIntent().getType());
            startActivity(schoolSubmitHistory);
        });
        // Each tab passes its localized label, and selectSubject compares it against the same
        // string resources to decide which tab to highlight.
        tabFirst.setOnClickListener(view -> selectSubject(getString(R.string.class_chinese)));
        tabSecond.setOnClickListener(view -> selectSubject(getString(R.string.class_english)));
        tabThird.setOnClickListener(view -> selectSubject(getString(R.string.class_math)));
        // Both history entry points carry the class id in the Intent type, not in an extra.
        historyButton.setOnClickListener(view -> {
            if (TextUtils.isEmpty(classId)) {
                ToastUtils.showToast(context, getString(R.string.homework_tip1));
                return;
            }
            Intent historyIntent = new Intent(context, OrganStudentHistoryHomeWorkActivity.class);
            historyIntent.setType(classId);
            startActivity(historyIntent);
        });
        historyLayout.setOnClickListener(view -> {
            if (TextUtils.isEmpty(classId)) {
                ToastUtils.showToast(context, getString(R.string.homework_tip1));
                return;
            }
            Intent historyIntent = new Intent(context, OrganStudentHistoryHomeWorkActivity.class);
            historyIntent.setType(classId);
            startActivity(historyIntent);
        });
    }

    private void showStatistics(ResponseResult result) {
        // The data object is parsed with a new Gson instance. A null result shows the empty state
        // instead of the content.
        staticsData = new Gson().fromJson(result.getData(), HomeworkStaticsData.class);
        if (staticsData != null) {
            // The bar gets the raw fraction times 100, while the label goes through toPercent. For
            // a rate of 0.756 the bar receives 75.6 and the label reads "75.6%".
            correctRateBar.setProgress(staticsData.getAvaHomeworkCorrectRate() * 100);
            correctRateText.setText(toPercent(staticsData.getAvaHomeworkCorrectRate()) + "%");
            correctionRateBar.setProgress(staticsData.getHomeworkCorrectionRate() * 100);
            correctionRateText.setText(toPercent(staticsData.getHomeworkCorrectionRate()) + "%");
            // The format string receives the total student count first and the submitted count
            // second.
            studentCountText.setText(String.format(getString(R.string.homework_student_count),
                staticsData.getTotalStudentNum(), staticsData.getSubmitStudentNum()));

            // A null or empty knowledge list leaves the list empty, and then the whole knowledge
            // section is hidden.
            knowledgeList.clear();
            if (staticsData.getKnowledgeList() != null && staticsData.getKnowledgeList().size() > 0) {
                knowledgeList.addAll(staticsData.getKnowledgeList());
            }
            if (knowledgeList.size() > 0) {
                knowledgeLayout.setVisibility(View.VISIBLE);
                knowledgeAdapter.notifyDataSetChanged();
            } else {
                knowledgeLayout.setVisibility(View.GONE);
            }

            // Wrong questions follow the same rule, except that an empty list shows a no-data
            // placeholder instead of hiding the section.
            wrongQuestions.clear();
            if (staticsData.getWrongQuestionList() != null && staticsData.getWrongQuestionList().size() > 0) {
                wrongQuestions.addAll(staticsData.getWrongQuestionList());
            }
            if (wrongQuestions.size() > 0) {
                wrongQuestionRecycler.setVisibility(View.VISIBLE);
                emptyWrongLayout.setVisibility(View.GONE);
                wrongQuestionAdapter.notifyDataSetChanged();
                // Passes the current id to the adapter, replacing the empty value it was built
                // with.
                wrongQuestionAdapter.setClassId(classId);
            } else {
                wrongQuestionRecycler.setVisibility(View.GONE);
                emptyWrongLayout.setVisibility(View.VISIBLE);
            }
            emptyStateLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        } else {
            emptyStateLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        }
    }

    private void selectSubject(String objectName) {
        subject = objectName;
        // Clears the style of all three tabs before highlighting one. Any name other than math or
        // English highlights the first tab.
        tabFirst.setBackground(null);
        tabSecond.setBackground(null);
        tabThird.setBackground(null);
        tabFirst.setTextColor(getResources().getColor(R.color.tab_text_n));
        tabSecond.setTextColor(getResources().getColor(R.color.tab_text_n));
        tabThird.setTextColor(getResources().getColor(R.color.tab_text_n));
        if (objectName.equals(getString(R.string.class_math))) {
            tabThird.setBackgroundResource(R.drawable.tg_course_select);
            tabThird.setTextColor(getResources().getColor(R.color.colorBrowser));
        } else if (objectName.equals(getString(R.string.class_english))) {
            tabSecond.setBackgroundResource(R.drawable.tg_course_select);
            tabSecond.setTextColor(getResources().getColor(R.color.colorBrowser));
        } else {
            tabFirst.setBackgroundResource(R.drawable.tg_course_select);
            tabFirst.setTextColor(getResources().getColor(R.color.colorBrowser));
        }
        // Scrolls back to the top so a newly chosen subject's results start at the beginning.
        scrollView.scrollTo(0, 0);
        // Every tab click triggers a fresh request, including a click on the tab that is already
        // selected.
        loadHomework();
    }

    private void loadSubjects() {
        Map<String, Object> subjectParams = new HashMap<>();
        // Only classId is sent. In teacher mode it must already hold the class resolved in
        // loadStudentClasses.
        subjectParams.put("classId", classId);
        ApiClient.getInstance().getService().getOrgSubjectList(UserPrefs.getToken(),
            NetworkUtils.mapToJsonBody(subjectParams))
            .compose(ApiClient.applySchedulers())
            .subscribe(new ResponseConsumer<ResponseResult>() {
                @Override
                public void onResponse(ResponseResult response) throws Exception {
                    Logger.log(logTag, "subjectList data = " + response);
                    if ("success".equals(response.getStatus())) {
                        emptyStateLayout.setVisibility(View.GONE);
                        JsonArray subjectsArray = response.getData().getAsJsonArray("subjectList");
                        if (subjectsArray != null && subjectsArray.size() > 0) {
                            // The subject check is a substring test on the array's JSON text, in
                            // the fixed order Chinese, English, math. The math tab is chosen
                            // whenever the first two are absent, even if math is not listed.
                            String subjects = subjectsArray.toString();
                            if (subjects.contains(getString(R.string.class_chinese))) {
                                // performClick runs the tab listener immediately, so selectSubject
                                // and the loadHomework request start from here.
                                tabFirst.performClick();
                            } else if (subjects.contains(getString(R.string.class_english))) {
                                tabSecond.performClick();
                            } else {
                                tabThird.performClick();
                            }
                        } else {
                            // An empty subject list means there is nothing to show for this class,
                            // so the history button is hidden as well.
                            emptyStateLayout.setVisibility(View.VISIBLE);
                            historyButton.setVisibility(View.GONE);
                        }
                    } else {
                        emptyStateLayout.setVisibility(View.VISIBLE);
                        messageText.setText(getString(R.string.homework_no_data));
                        // Only teacher mode keeps the history button when subjects fail to load.
                        if ("TeacherBusinessActivity".equals(getIntent().getType())) {
                            historyButton.setVisibility(View.VISIBLE);
                        } else {
                            historyButton.setVisibility(View.GONE);
                        }
                    }
                    // Hides the loader after any reply. The homework request started by the tab
                    // click may still be pending at this point.
                    loadingLayout.setVisibility(View.GONE);
                }
            }, new ErrorConsumer() {
                @Override
                public void onError(Throwable throwable) throws Exception {
                    super.onError(throwable);
                    emptyStateLayout.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.GONE);
                    messageText.setText(getString(R.string.homework_no_data));
                    if ("TeacherBusinessActivity".equals(getIntent().getType())) {
                        historyButton.setVisibility(View.VISIBLE);
                    } else {
                        historyButton.setVisibility(View.GONE);
                    }
                }
            });
    }

    public void loadStudentClasses() {
        ApiClient.getInstance().getService().getNewClassList(UserPrefs.getToken()).compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void onResponse(ResponseResult response) throws Exception {
                // Calls the BaseActivity loading dismissal before handling the result.
                dismissLoading();
                Logger.log(logTag, "studentClassList data=" + response.toString());
                if ("success".equals(response.getStatus())) {
                    emptyStateLayout.setVisibility(View.GONE);
                    if (response.getData() != null && !response.getData().isJsonNull()) {
                        // Each element of the "list" array is parsed with the shared
                        // BaseActivity.gson and appended to classList, so every call adds its
                        // classes to the existing entries.
                        JsonArray classJsonArray = response.getData().get("list").getAsJsonArray();
                        if (classJsonArray != null && !classJsonArray.isJsonNull()) {
                            List<ClassData> classDataList = new ArrayList<>();
                            for (JsonElement jsonElement : classJsonArray) {
                                classDataList.add(BaseActivity.gson.fromJson(jsonElement, ClassData.class));
                            }
                            classList.addAll(classDataList);
                        }
                    }
                    if (classList != null && classList.size() > 0) {
                        // Restores the class the teacher last viewed, falling back through
                        // findClassById.
                        selectedClass = findClassById(UserPrefs.getHomeworkCountClassId());
                        classId = selectedClass.getClassId();
                        className = selectedClass.getClassName();
                        titleText.setText("");
                        classNameText.setText("" + className);
                        classSelectLayout.setVisibility(View.VISIBLE);
                        // Writes the resolved id back, so a stale saved id is replaced by the
                        // fallback class.
                        UserPrefs.setHomeworkCountClassId(classId);
                        loadSubjects();
                    } else {
                        loadingLayout.setVisibility(View.GONE);
                        emptyStateLayout.setVisibility(View.VISIBLE);
                        messageText.setText(getString(R.string.homework_tip1));
                        historyButton.setVisibility(View.GONE);
                        // With no classes there is nothing to pick, so the picker and the history
                        // button are both hidden.
                        classSelectLayout.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtils.showToast(context, response.getMsg());
                    loadingLayout.setVisibility(View.GONE);
                    emptyStateLayout.setVisibility(View.VISIBLE);
                    messageText.setText(getString(R.string.homework_tip1));
                    classSelectLayout.setVisibility(View.GONE);
                    historyButton.setVisibility(View.GONE);
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void onError(Throwable throwable) throws Exception {
                super.onError(throwable);
                ToastUtils.showToast(context, getString(R.string.toast_network_fail));
                loadingLayout.setVisibility(View.GONE);
                emptyStateLayout.setVisibility(View.VISIBLE);
                classSelectLayout.setVisibility(View.GONE);
                messageText.setText(getString(R.string.homework_tip1));
                historyButton.setVisibility(View.GONE);
            }
        });
    }

    public void loadHomework() {
        // Without a class id no request is made, and the empty state is shown right away.
        if (TextUtils.isEmpty(classId)) {
            loadingLayout.setVisibility(View.GONE);
            resultLayout.setVisibility(View.VISIBLE);
            emptyStateLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            return;
        }
        Map<String, Object> homeworkParams = new HashMap<>();
        homeworkParams.put("classId", classId);
        homeworkParams.put("subject", subject);
        // Teacher mode shows the class picker and history row. Other modes hide them and add the
        // Intent type as the "datetime" filter.
        if ("TeacherBusinessActivity".equals(getIntent().getType())) {
            titleText.setText("");
            classNameText.setText("" + className);
            historyLayout.setVisibility(View.VISIBLE);
            classSelectLayout.setVisibility(View.VISIBLE);
        } else {
            historyLayout.setVisibility(View.GONE);
            classSelectLayout.setVisibility(View.GONE);
            homeworkParams.put("datetime", getIntent().getType());
        }
        ApiClient.getInstance().getService().getHomeworkCount(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(homeworkParams))
            .compose(ApiClient.applySchedulers())
            .subscribe(new ResponseConsumer<ResponseResult>() {
                @Override
                public void onResponse(ResponseResult response) throws Exception {
                    loadingLayout.setVisibility(View.GONE);
                    resultLayout.setVisibility(View.VISIBLE);
                    Logger.log(logTag, "homeworkCount data = " + response);
                    if ("success".equals(response.getStatus())) {
                        // A success status with null data is shown as no data rather than passed
                        // to showStatistics.
                        if (response.getData() != null) {
                            showStatistics(response);
                        } else {
                            emptyStateLayout.setVisibility(View.VISIBLE);
                            contentLayout.setVisibility(View.GONE);
                            messageText.setText(getString(R.string.homework_no_data));
                            if ("TeacherBusinessActivity".equals(getIntent().getType())) {
                                historyButton.setVisibility(View.VISIBLE);
                            } else {
                                historyButton.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // A non-success reply shows the server's message and then the same empty
                        // state as null data.
                        ToastUtils.showToast(context, response.getMsg());
                        emptyStateLayout.setVisibility(View.VISIBLE);
                        contentLayout.setVisibility(View.GONE);
                        messageText.setText(getString(R.string.homework_no_data));
                        if ("TeacherBusinessActivity".equals(getIntent().getType())) {
                            historyButton.setVisibility(View.VISIBLE);
                        } else {
                            historyButton.setVisibility(View.GONE);
                        }
                    }
                }
            }, new ErrorConsumer() {
                @Override
                public void onError(Throwable throwable) throws Exception {
                    super.onError(throwable);
                    // On a network or parsing failure, a generic no-data toast is shown and the
                    // screen falls back to the empty state.
                    loadingLayout.setVisibility(View.GONE);
                    resultLayout.setVisibility(View.VISIBLE);
                    ToastUtils.showToast(context, getString(R.string.message_homework_null_data));
                    emptyStateLayout.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.GONE);
                    messageText.setText(getString(R.string.homework_no_data));
                    if ("TeacherBusinessActivity".equals(getIntent().getType())) {
                        historyButton.setVisibility(View.VISIBLE);
                    } else {
                        historyButton.setVisibility(View.GONE);
                    }
                }
            });
    }
}
