/*
 * Lets the user filter a subject's textbooks by version, year and semester, tick some of them, and
 * save the ticked names for a school. The three filter rows share one option RecyclerView and
 * SingleChoiceAdapter, and a select mode of 1, 2 or 3 tells the selection callback which field to
 * update. Every filter pick or keystroke in the search box goes through refresh, which queries the
 * exercise list again with the current filters. The exercise adapter's selection callback keeps
 * bookNameList in step with the ticked books, and saving sends that list. At start-up the first
 * list query is issued from the success callback of the version fetch.
 */
package com.bralavio.fullparent.Master;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.SchoolExerciseData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;

import app.adapter.SelectableExerciseAdapter;
import app.adapter.SingleChoiceAdapter;
import app.model.ResponseResult;

import log.Logger;

import rxcallback.ResponseConsumer;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MasterBookSelectActivity extends BaseActivity {

    private String tag = "MasterBookSelectActivity";
    private Context context;

    private EditText searchInput;
    private RecyclerView exerciseRecycler;
    private RecyclerView optionRecycler;

    private TextView backView;
    private TextView saveButton;
    private TextView versionText;
    private TextView yearText;
    private TextView semesterText;

    private LinearLayout versionLayout;
    private LinearLayout yearLayout;
    private LinearLayout semesterLayout;

    private ImageView versionArrow;
    private ImageView yearArrow;
    private ImageView semesterArrow;

    private RelativeLayout contentLayout;
    private RelativeLayout emptyLayout;

    /**
     * Backing list handed to the exercise adapter. It is cleared and refilled in place, so the
     * adapter keeps the same instance and only needs notifyDataSetChanged.
     */
    private List<SchoolExerciseData> exerciseList = new ArrayList<>();
    /**
     * Names of the currently ticked books, rebuilt on every selection change. saveExercises sends
     * this list and stops with a toast when it is empty.
     */
    private List<String> bookNameList = new ArrayList<>();
    private SelectableExerciseAdapter exerciseAdapter;

    /**
     * Backing list of the shared option panel. Each onXClick copies versions, years or semesters
     * into this one instance, so one adapter can serve all three rows.
     */
    private List<String> optionList = new ArrayList<>();
    private SingleChoiceAdapter optionAdapter;

    private String libId = "";
    private String schoolId = "";
    private String subject = "";
    private String bookName = "";
    private String version = "";
    private String year = "";
    private String semester = "";
    /**
     * Each index is -1 until its defaults are set and is passed to the option adapter as the
     * preselected row. versionIndex is also used to index versionInfos when the request parameters
     * are built.
     */
    private int versionIndex = -1;
    private int yearIndex = -1;
    private int semesterIndex = -1;
    private int versionType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_book_select);

        context = this;

        // Order matters: initListeners attaches to adapters that initViews creates, and initData
        // writes default labels into text views that initViews looks up.
        initViews();
        initListeners();
        initData();
    }

    private void initData() {
        // These string extras replace the empty-string defaults, and getStringExtra returns null
        // for an extra that is absent.
        libId = getIntent().getStringExtra("libId");
        schoolId = getIntent().getStringExtra("schoolId");
        subject = getIntent().getStringExtra("subject");
        bookName = getIntent().getStringExtra("bookName");
        versionType = getIntent().getIntExtra("versionType", 0);

        // Year and semester defaults are set synchronously. loadVersions fills the built-in
        // version list and then asynchronously replaces both it and the semester from the server.
        initYears();
        initSemesters();
        loadVersions();
    }

    private void initListeners() {
        // Shared callback for the option panel. It hides the panel, resets all three arrows,
        // stores the picked index and label into the field that matches the mode, and then always
        // refreshes, even for a mode outside 1 to 3.
        optionAdapter.setListener(new SingleChoiceAdapter.ItemSelectListener() {
            @Override
            public void onItemSelected(String optionString, int selection, int selectMode) {
                optionRecycler.setVisibility(View.GONE);
                versionArrow.setImageResource(R.drawable.master_book_select_activity_version_arrow_bg);
                yearArrow.setImageResource(R.drawable.master_book_select_activity_version_arrow_bg);
                semesterArrow.setImageResource(R.drawable.master_book_select_activity_version_arrow_bg);
                // 1: version, 2: year, 3: semester
                switch (selectMode) {
                    case 1:
                        versionIndex = selection;
                        version = optionString;
                        versionText.setText("" + version);
                        break;
                    case 2:
                        yearIndex = selection;
                        year = optionString;
                        yearText.setText("" + year);
                        break;
                    case 3:
                        semesterIndex = selection;
                        semester = optionString;
                        semesterText.setText("" + semester);
                        break;
                }
                refresh();
            }
        });
        versionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onVersionClick();
            }
        });
        yearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onYearClick();
            }
        });
        semesterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSemesterClick();
            }
        });
        // Only onTextChanged acts, so each edit to the search text starts a new list request.
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // loadExercises reads the field's text into bookName again, so this assignment and
                // the one there agree.
                bookName = s.toString();
                refresh();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The adapter reports its selection as a plain Object. It is cast to a list of the ticked
        // records.
        exerciseAdapter.setListener(new SelectableExerciseAdapter.SelectListener() {
            @Override
            public void onSelectionChanged(Object selection) {
                Logger.debug(tag, "选中的教材data=" + selection);
                List<SchoolExerciseData> datas = (List<SchoolExerciseData>) selection;
                // The list is cleared first so unticked books drop out. A null or empty selection
                // leaves it empty, and saving is then refused.
                bookNameList.clear();//选中的名称刷新
                if (datas != null && datas.size() > 0) {
                    //保存当前选中的全部课本名称
                    for (SchoolExerciseData data : datas) {
                        String bookName = data.getBookName();
                        bookNameList.add(bookName);
                    }
                }
            }
        });
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSave();
            }
        });
    }

    /**
     * Opens the shared panel on the semester labels in mode 3, preselects semesterIndex, and
     * switches this row's arrow drawable while resetting the other two.
     */
    private void onSemesterClick() {
        semesterArrow.setImageResource(R.drawable.master_book_select_activity_semester_arrow_bg);
        versionArrow.setImageResource(R.drawable.master_book_select_activity_version_arrow_bg);
        yearArrow.setImageResource(R.drawable.master_book_select_activity_version_arrow_bg);
        optionRecycler.setVisibility(View.VISIBLE);
        optionList.clear();
        optionList.addAll(semesters);
        optionAdapter.setSelectMode(3);
        optionAdapter.setSelectedPosition(semesterIndex);
        optionAdapter.notifyDataSetChanged();
    }

    /**
     * Same flow as onSemesterClick, but with the year labels, mode 2 and yearIndex.
     */
    private void onYearClick() {
        yearArrow.setImageResource(R.drawable.master_book_select_activity_semester_arrow_bg);
        versionArrow.setImageResource(R.drawable.master_book_select_activity_version_arrow_bg);
        semesterArrow.setImageResource(R.drawable.master_book_select_activity_version_arrow_bg);
        optionRecycler.setVisibility(View.VISIBLE);
        optionList.clear();
        optionList.addAll(years);
        optionAdapter.setSelectMode(2);
        optionAdapter.setSelectedPosition(yearIndex);
        optionAdapter.notifyDataSetChanged();
    }

    /**
     * Same flow as onSemesterClick, but with the version labels, mode 1 and versionIndex.
     */
    private void onVersionClick() {
        versionArrow.setImageResource(R.drawable.master_book_select_activity_semester_arrow_bg);
        yearArrow.setImageResource(R.drawable.master_book_select_activity_version_arrow_bg);
        semesterArrow.setImageResource(R.drawable.master_book_select_activity_version_arrow_bg);
        optionRecycler.setVisibility(View.VISIBLE);
        optionList.clear();
        optionList.addAll(versions);
        optionAdapter.setSelectMode(1);
        optionAdapter.setSelectedPosition(versionIndex);
        optionAdapter.notifyDataSetChanged();
    }

    private void onSave() {
        saveExercises();
    }

    /**
     * Single entry point for re-querying after any filter or search change.
     */
    private void refresh() {
        loadExercises();
    }

    private void initViews() {
        searchInput = findViewById(R.id.search_input);
        exerciseRecycler = findViewById(R.id.exercise_recycler);
        optionRecycler = findViewById(R.id.option_recycler);
        backView = findViewById(R.id.back_view);
        saveButton = findViewById(R.id.save_button);

        versionText = findViewById(R.id.version_text);
        yearText = findViewById(R.id.year_text);
        semesterText = findViewById(R.id.semester_text);

        versionLayout = findViewById(R.id.version_layout);
        yearLayout = findViewById(R.id.year_layout);
        semesterLayout = findViewById(R.id.semester_layout);

        versionArrow = findViewById(R.id.version_arrow);
        yearArrow = findViewById(R.id.year_arrow);
        semesterArrow = findViewById(R.id.semester_arrow);

        contentLayout = findViewById(R.id.content_layout);
        emptyLayout = findViewById(R.id.empty_layout);

        // Each adapter holds the same list instance as its field, which is why the code elsewhere
        // edits those lists in place and never reassigns them.
        exerciseRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        exerciseAdapter = new SelectableExerciseAdapter(context, exerciseList);
        exerciseRecycler.setAdapter(exerciseAdapter);
        optionRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        optionAdapter = new SingleChoiceAdapter(context, optionList);
        optionRecycler.setAdapter(optionAdapter);
    }

    /**
     * Version labels shown in the panel. versionInfos is filled in the same loop from the same
     * server records, so when the server returns versions, position i in both lists refers to the
     * same record.
     */
    private List<String> versions = new ArrayList<>();
    private List<SchoolExerciseData> versionInfos = new ArrayList<>();
    private List<String> years = new ArrayList<>();
    private List<String> semesters = new ArrayList<>();

    /**
     * Two fixed labels, with the first one chosen by default. The server's semester value in
     * loadVersions can move the choice to index 1.
     */
    private void initSemesters() {
        semesters.add("上册");
        semesters.add("下册");
        semester = "上册";
        semesterText.setText("" + semester);
        semesterIndex = 0;
    }

    /**
     * With current year Y the list is Y-3年, Y-2年, Y-1年, Y年 and Y+1年, so index 3 is Y. The default
     * year string has no 年 suffix while picked entries do, and the parsing in loadExercises and
     * saveExercises strips the suffix, so both give the integer Y.
     */
    private void initYears() {
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        years.add(""+(currentYear - 3)+"年");
        years.add(""+(currentYear - 2)+"年");
        years.add(""+(currentYear - 1)+"年");
        years.add(""+(currentYear)+"年");
        years.add(""+(currentYear + 1)+"年");
        year = ""+currentYear;
        yearText.setText("" + year);
        yearIndex = 3;
    }

    /**
     * Sixteen built-in labels used when the server gives no versions for the subject. They are
     * replaced only by a non-empty server array.
     */
    private void loadVersions() {
        versions.add("人教(部编)");
        versions.add("人教(部编旧)");
        versions.add("人教版");
        versions.add("人教版(PEP)");
        versions.add("北师大版");
        versions.add("广东人民版");
        versions.add("教科版");
        versions.add("沪教版");
        versions.add("沪教版(新)");
        versions.add("苏教版");
        versions.add("译林版");
        versions.add("牛津版");
        versions.add("统编版(五四制)");
        versions.add("青岛版六三制");
        versions.add("鲁科版(五四制)");
        versions.add("青岛版五四制");

        // Only the subject is sent. The response carries a current semester number and one version
        // array per subject.
        Map<String, Object> param = new HashMap<>();
        param.put("subject", subject);
        ApiClient.getInstance()
                .getApiService()
                .querySubjectInfo(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(param))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult data) throws Exception {
                        if ("success".equals(data.getStatus())) {
                            // A semester number above 1 selects the second label at index 1. For
                            // example 2 gives 下册, while 1, 0 or a negative value gives 上册 at index
                            // 0.
                            int semester = data.getData().get("semester").getAsInt();
                            if(semester > 1){
                                MasterBookSelectActivity.this.semester = "下册";
                                semesterText.setText(""+MasterBookSelectActivity.this.semester);
                                semesterIndex = 1;
                            }else{
                                MasterBookSelectActivity.this.semester = "上册";
                                semesterText.setText(""+MasterBookSelectActivity.this.semester);
                                semesterIndex = 0;
                            }
                            JsonArray jsonArray;
                            // The subject is compared with localized string resources. Any subject
                            // other than the Chinese and math strings reads the English array.
                            if (subject.equals(getString(R.string.subject_chinese))) {
                                jsonArray = data.getData().get("chineseVersionInfos").getAsJsonArray();
                            } else if (subject.equals(getString(R.string.subject_math))) {
                                jsonArray = data.getData().get("mathVersionInfos").getAsJsonArray();
                            } else {
                                jsonArray = data.getData().get("englishVersionInfos").getAsJsonArray();
                            }
                            // Both lists are cleared and refilled together only when the array is
                            // non-null and non-empty, which keeps their positions aligned.
                            if (jsonArray != null && jsonArray.size() > 0) {
                                versions.clear();
                                versionInfos.clear();
                                for (JsonElement jsonElement : jsonArray) {
                                    SchoolExerciseData schoolExerciseData = gson.fromJson(jsonElement, SchoolExerciseData.class);
                                    versions.add(schoolExerciseData.getVersionName());
                                    versionInfos.add(schoolExerciseData);
                                }
                            }
                        }
                        //否则会采用默认的控件初始值
                        version = versions.get(0);
                        versionIndex = 0;
                        versionText.setText(version);
                        // First exercise query of the screen, issued once the version and semester
                        // defaults are in place.
                        refresh();
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        //获取失败，取系统的默认值;
                        version = versions.get(0);
                        versionText.setText(version);
                    }
                });
    }

    /**
     * Builds the query from the current filter state. Version, year and semester are added only
     * when non-empty, and versionType is taken from the versionInfos record at versionIndex.
     */
    private void loadExercises() {
        Map<String, Object> param = new HashMap<>();
        param.put("subject", subject);
        // The search field is the source of bookName here, whatever the watcher stored earlier.
        if (searchInput.getText() != null) {
            bookName = searchInput.getText().toString();
        } else {
            bookName = "";
        }
        param.put("bookName", bookName);
        if (!TextUtils.isEmpty(version)) {
            param.put("version", version);
        }
        param.put("versionType", versionInfos.get(versionIndex).getVersionType());
        if(!TextUtils.isEmpty(year)){
            // Strips the suffix before parsing, so "Y年" and "Y" both become the integer Y.
            int bookyear = Integer.parseInt(year.replace("年", ""));
            param.put("bookyear", bookyear);
        }
        if(!TextUtils.isEmpty(semester)){
            //1上册，2下册
            int semesterFlag = getString(R.string.book_exercise_up).equals(semester)?1:2;
            param.put("semester", semesterFlag);
        }
        ApiClient.getInstance()
                .getApiService()
                .findSubjectExerciseList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(param))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult data) throws Exception {
                        Logger.debug(tag, "masterFindSubjectExerciseList data=" + data);
                        if ("success".equals(data.getStatus())) {
                            JsonArray exercisesArray = data.getData().get("subjectExerciseInfoList").getAsJsonArray();
                            // The list is cleared only on success status. With any other status
                            // the previous entries stay and decide which branch below runs.
                            exerciseList.clear();
                            if (exercisesArray != null && exercisesArray.size() > 0) {
                                for (JsonElement exerciseElement : exercisesArray) {
                                    SchoolExerciseData exerciseData = gson.fromJson(exerciseElement, SchoolExerciseData.class);
                                    exerciseList.add(exerciseData);
                                }
                            }
                        }
                        // A non-empty list shows the content and notifies the adapter. Otherwise
                        // the server message is toasted and the empty layout is shown.
                        if (exerciseList != null && exerciseList.size() > 0) {
                            exerciseRecycler.setVisibility(View.VISIBLE);
                            contentLayout.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                            exerciseAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showToast(context, data.getMsg());
                            exerciseRecycler.setVisibility(View.GONE);
                            contentLayout.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        Logger.debug(tag, "masterFindSubjectExerciseList throwable=" + throwable);
                        // A transport or parse failure shows a fixed toast text and switches to
                        // the empty layout, the same as an empty result.
                        ToastUtils.showToast(context, getString(R.string.weekly_report_fragment2_toast));
                        exerciseRecycler.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                });
    }

    private void saveExercises() {
        // Saving needs at least one ticked book. The toast explains this and no request is sent.
        if (bookNameList == null || bookNameList.size() <= 0) {
            ToastUtils.showToast(context, getString(R.string.master_book_select_activity_toast));
            return;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("subject", subject);
        param.put("schoolId", schoolId);
        param.put("bookNameList", bookNameList);
        // Uses the same versionIndex lookup into versionInfos as the list query, so the saved
        // version type matches the one used for the shown list.
        param.put("versionType", versionInfos.get(versionIndex).getVersionType());
        if (!TextUtils.isEmpty(version)) {
            param.put("version", version);
        }
        if(!TextUtils.isEmpty(year)){
            int bookyear = Integer.parseInt(year.replace("年", ""));
            param.put("bookYear", bookyear);
        }
        if(!TextUtils.isEmpty(semester)){
            //1上册，2下册
            int semesterFlag = getString(R.string.book_exercise_up).equals(semester)?1:2;
            param.put("semester", semesterFlag);
        }
        ApiClient.getInstance()
                .getApiService()
                .saveSchoolExercises(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(param))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult data) throws Exception {
                        Logger.debug(tag, "masterSaveSchoolExercises data=" + data);
                        // On success the screen closes. On any other status the server message is
                        // shown and the screen stays open so the user can try again.
                        if ("success".equals(data.getStatus())) {
                            finish();
                        } else {
                            ToastUtils.showToast(context, data.getMsg());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        Logger.debug(tag, "masterSaveSchoolExercises throwable=" + throwable);
                        // A failed request leaves the selection untouched and shows a fixed toast
                        // text.
                        ToastUtils.showToast(context, getString(R.string.weekly_report_fragment2_toast));
                    }
                });
    }
}
