/*
 * Lets a teacher pick one of their classes, browse and search its students, and set the class's
 * Chinese, math and English textbook versions. loadClassList fetches the classes, chooses the
 * remembered or first class and calls loadClassVersion, which fills studentList and
 * versionInfoList; those feed filterStudentList for the student list and refreshVersionTexts for
 * the three version labels. Tapping the version area calls loadSubjectVersions, which fills
 * subjectList and opens showVersionPopup, where the three version adapters write the tapped option
 * into chineseVersion, mathVersion and englishVersion. submitClassVersion sends those choices and
 * reloads the class on success. The server's alterType decides whether the version area is shown
 * and whether tapping a student opens the review screen.
 */
package com.bralavio.fullparent.Master;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.ClassData;
import com.bralavio.fullparent.Master.Data.SummerReviewStudentData;
import com.bralavio.fullparent.Master.Data.SummerReviewSubjectSubmitData;
import com.bralavio.fullparent.Master.Data.SummerReviewVersionInfoData;
import com.bralavio.fullparent.Parent.Activity.SummerReviewBattleActivity;
import com.bralavio.fullparent.Parent.Data.DialogListEntity;
import com.bralavio.fullparent.Parent.Data.SummerReviewSubjectData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.ToastUtils;

import rxnet.ErrorConsumer;
import rxnet.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rxcallback.ResponseConsumer;
import app.model.ResponseResult;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import log.Logger;

/**
 * Shared fields tie the parts together: network callbacks write the lists, alterType and the
 * version selections, and the inner adapters read them while binding rows, so a change to one
 * field's meaning affects both sides.
 */
public class SummerReviewSelectActivity extends BaseActivity {
    private Context context;
    private ImageView backButton;//返回
    private LinearLayout classSelectLayout;//班级选择布局
    private TextView classNameText;//班级名称
    private EditText searchEdit;//搜索框
    private RecyclerView studentRecycler;//学生列表
    /**
     * Full class list from the last successful loadClassList; lookups by saved id, by dialog name
     * and the class dialog itself all read from it.
     */
    private List<ClassData> classList = new ArrayList<>();
    /**
     * Every student of the current class, unfiltered. The adapter is given filtered copies, so
     * this list stays the source that each new search text is applied to.
     */
    private List<SummerReviewStudentData> studentList = new ArrayList<>();
    private List<SummerReviewVersionInfoData> versionInfoList = new ArrayList<>();
    /**
     * Options shown in the version popup; each successful loadSubjectVersions adds the subjects
     * from its response to this list.
     */
    private List<SummerReviewSubjectData> subjectList = new ArrayList<>();
    /**
     * Current per-subject selection, one field per subject. Null means nothing chosen yet;
     * refreshVersionTexts fills them from the class data, the popup adapters replace them on tap,
     * and submitClassVersion reads them.
     */
    private SummerReviewSubjectData.versionBean chineseVersion;
    private SummerReviewSubjectData.versionBean mathVersion;
    private SummerReviewSubjectData.versionBean englishVersion;
    private StudentAdapter studentAdapter;
    /**
     * An empty id means no class has been chosen yet; onResume relies on this to skip reloading
     * before loadClassList has picked a class.
     */
    private String classId = "";
    private Dialog dialog;
    private WindowManager.LayoutParams windowParams;
    private PopupWindow versionPopup;
    private View popupAnchor;
    private RelativeLayout versionSelectLayout;
    private TextView chineseVersionText;//语文版本
    private TextView mathVersionText;//数学版本
    private TextView englishVersionText;//外语版本
    /**
     * Starts at 2, so the version area stays hidden and student taps stay enabled until the first
     * loadClassVersion response sets the server's value; 0 and 1 show the area, and 0 also blocks
     * opening a student.
     */
    private int alterType = 2;//版本修改类型，为2时隐藏版本信息选择布局
    private TextView emptyText;//版本修改提示
    private RelativeLayout emptyLayout;//无班级时显示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.summer_review_select_activity_layout);
        context = SummerReviewSelectActivity.this;
        // initViews must run before bindListeners and loadClassList, because both use the views,
        // adapter and popup it creates.
        initViews();
        bindListeners();
        loadClassList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The class dialog may still be open when the activity is destroyed; dismissing it here
        // keeps its window from outliving the activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume after onCreate classId is still empty, so nothing loads here. Later
        // resumes, such as coming back from the review screen, reload the students and versions of
        // the chosen class.
        if (!classId.equals("")) {
            loadClassVersion();
        }
    }


    /**
     * 获取班级列表
     */
    private void loadClassList() {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("type", 2);

        ApiClient.getInstance().getService()
                .getMasterClassList(UserPrefs.getToken(),NetworkUtils.mapToJsonBody(requestMap))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResponse(ResponseResult responseResult) throws Exception {
                        Logger.log("SummerReviewSelectActivity", "getClassList data=" + responseResult.toString());
                        if ("success".equals(responseResult.getStatus())) {
                            // Cleared only on a success status and right before refilling, so
                            // repeated loads replace the list instead of adding duplicates, while
                            // a failed load keeps the old classes.
                            classList.clear();//避免重复加载
                            if (responseResult.getData() != null && (!responseResult.getData().isJsonNull())) {
                                JsonArray classArray = responseResult.getData().get("classList").getAsJsonArray();
                                if (classArray != null && (!classArray.isJsonNull())) {
                                    List<ClassData> classArrayLists = new ArrayList<>();
                                    for (JsonElement element : classArray) {
                                        classArrayLists.add(BaseActivity.gson.fromJson(element, ClassData.class));
                                    }
                                    classList.addAll(classArrayLists);
                                }
                            }
                            // classList is never null; the size check alone decides between
                            // showing the class content and the empty placeholder.
                            if (classList != null && classList.size() > 0) {
                                emptyLayout.setVisibility(View.GONE);
                                //取保存的班级id，找不到则取第一个班级
                                ClassData currentClass = findClassById(UserPrefs.getManageTeacherClassId());
                                classId = currentClass.getClassId();
                                String className = currentClass.getClassName();
                                classNameText.setText(className + "");
                                // Writing the chosen id back means a fallback choice becomes the
                                // remembered class for the next visit.
                                UserPrefs.setManageTeacherClassId(classId);
                                // Students and versions are only requested once a class id is
                                // known, so this call is chained to the class list response.
                                loadClassVersion();

                            } else {
                                emptyLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // A non-success status only shows the server's message; the class
                            // label, placeholder and lists stay as they were.
                            ToastUtils.showToast(context, responseResult.getMsg());
                        }
                    }

                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        // Unlike the other requests in this screen, the base ErrorConsumer
                        // handling runs here before the error is logged.
                        super.onError(throwable);
                        Logger.log("SummerReviewSelectActivity", "getClassList  accept: throwable = " + throwable.getMessage());
                    }
                });
    }


    /**
     * 获取学生列表和班级版本信息
     */
    private void loadClassVersion() {
        Map<String, Object> requestBodyMap = new HashMap<>();
        // The search text is not part of this request; filterStudentList applies it locally once
        // the response arrives.
        requestBodyMap.put("classId", classId);
        requestBodyMap.put("studentName", "");
        ApiClient.getInstance().getService()
                .getTeacherClassVersion(UserPrefs.getToken(),NetworkUtils.mapToJsonBody(requestBodyMap))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {

                    @Override
                    public void onResponse(ResponseResult responseResult) throws Exception {
                        JsonElement responseJsonElement = responseResult.getData();
                        Logger.log("SummerReviewSelectActivity", "getClassVersion=" + responseResult.getData().toString());
                        // A failed status or data that is not a JSON object leaves alterType,
                        // students and version labels unchanged.
                        if (responseResult.getStatus().equals("success") && responseJsonElement != null && !responseJsonElement.isJsonNull() && responseJsonElement.isJsonObject()) {
                            // Chooses both the layout's visibility and its prompt text; any value
                            // other than 0, 1 or 2 leaves the previous visibility and text in
                            // place.
                            alterType = responseResult.getData().get("alterType").getAsInt();
                            if (alterType == 0) {
                                versionSelectLayout.setVisibility(View.VISIBLE);
                                emptyText.setText(getResources().getString(R.string.check_wrong_book_time_item7));
                            } else if (alterType == 1) {
                                versionSelectLayout.setVisibility(View.VISIBLE);
                                emptyText.setText(getResources().getString(R.string.wrong_book_student_empty_item9));
                            } else if (alterType == 2) {
                                versionSelectLayout.setVisibility(View.GONE);
                            }

                            Gson gsonStudent = new Gson();
                            JsonArray studentArray = responseResult.getData().get("childList").getAsJsonArray();
                            // Cleared just before refilling, so switching class replaces the
                            // previous class's students instead of appending to them.
                            studentList.clear();
                            for (JsonElement element : studentArray) {
                                SummerReviewStudentData studentData = gsonStudent.fromJson(element, SummerReviewStudentData.class);
                                studentList.add(studentData);
                            }

                            JsonArray versionClassArray = responseResult.getData().get("versionInfoList").getAsJsonArray();
                            // Same replacement rule for the version info, which
                            // refreshVersionTexts reads right after.
                            versionInfoList.clear();
                            for (JsonElement element : versionClassArray) {
                                SummerReviewVersionInfoData versionInfo = gsonStudent.fromJson(element, SummerReviewVersionInfoData.class);
                                versionInfoList.add(versionInfo);
                            }
                            // Re-applies whatever is typed in the search box, so a reload keeps
                            // the filter: with 30 students and "Li" typed, only names containing
                            // "Li" are shown again.
                            filterStudentList(searchEdit.getText().toString());
                            // Runs after versionInfoList is rebuilt so the labels and selection
                            // fields match the newly loaded class.
                            refreshVersionTexts();
                        }//success
                    }

                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        Logger.log("SummerReviewSelectActivity", "getClassVersion accept: throwable = " + throwable.getMessage());

                    }
                });
    }

    //刷新布局
    private void refreshVersionTexts() {
        // All three labels are reset first, so a subject missing from versionInfoList shows the
        // non-selection text instead of the previous class's version.
        chineseVersionText.setText(getResources().getString(R.string.summer_review_nonselection));
        mathVersionText.setText(getResources().getString(R.string.summer_review_nonselection));
        englishVersionText.setText(getResources().getString(R.string.summer_review_nonselection));

        for (SummerReviewVersionInfoData entity : versionInfoList) {
            // Server subjects are matched against the localized subject strings; an entry matching
            // none of the three is ignored, and if one subject appears twice the later entry wins.
            if (entity.getSubject().equals(getResources().getString(R.string.summer_review_chinese))) {
                // A fresh bean carries the version number that the popup uses for highlighting and
                // that submitClassVersion sends.
                chineseVersion = new SummerReviewSubjectData.versionBean();
                chineseVersion.setVersion(entity.getVersion());
                chineseVersion.setVersionStr(entity.getVersionStr());
                // An empty versionStr still sets the selection field, but the label shows the
                // non-selection text.
                if (entity.getVersionStr().equals("")) {
                    chineseVersionText.setText(getResources().getString(R.string.summer_review_nonselection));
                } else {
                    chineseVersionText.setText(entity.getVersionStr());
                }

            }
            if (entity.getSubject().equals(getResources().getString(R.string.summer_review_math))) {
                mathVersion = new SummerReviewSubjectData.versionBean();
                mathVersion.setVersion(entity.getVersion());
                mathVersion.setVersionStr(entity.getVersionStr());
                if (entity.getVersionStr().equals("")) {
                    mathVersionText.setText(getResources().getString(R.string.summer_review_nonselection));
                } else {
                    mathVersionText.setText(entity.getVersionStr());
                }

            }
            if (entity.getSubject().equals(getResources().getString(R.string.summer_review_english))) {
                englishVersion = new SummerReviewSubjectData.versionBean();
                englishVersion.setVersion(entity.getVersion());
                englishVersion.setVersionStr(entity.getVersionStr());
                if (entity.getVersionStr().equals("")) {
                    englishVersionText.setText(getResources().getString(R.string.summer_review_nonselection));
                } else {
                    englishVersionText.setText(entity.getVersionStr());
                }
            }
        }
    }


    /**
     * 获取版本列表
     */
    private void loadSubjectVersions() {
        // The loading indicator is dismissed on both the response path and the error path, so
        // every request outcome closes it.
        showLoadingText("");
        ApiClient.getInstance().getService()
                .getSumRevVersion(UserPrefs.getToken())
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {

                    @Override
                    public void onResponse(ResponseResult responseResult) throws Exception {
                        JsonElement responseJsonElement = responseResult.getData();
                        Logger.log("SummerReviewSelectActivity", "getVersion=" + responseResult.getData().toString());
                        // The popup opens only for a successful object response; any other
                        // response just closes the loading indicator.
                        if (responseResult.getStatus().equals("success") && responseJsonElement != null && !responseJsonElement.isJsonNull() && responseJsonElement.isJsonObject()) {
                            Gson gsonSubject = new Gson();
                            JsonArray subjectArray = responseResult.getData().get("subjectList").getAsJsonArray();
                            for (JsonElement element : subjectArray) {
                                SummerReviewSubjectData subjectData = gsonSubject.fromJson(element, SummerReviewSubjectData.class);
                                subjectList.add(subjectData);
                            }

                            showVersionPopup();

                        }
                        dismissLoading();
                    }

                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        dismissLoading();
                        Logger.log("SummerReviewSelectActivity", "getVersion accept: throwable = " + throwable.getMessage());

                    }
                });
    }

    private void bindListeners() {

        //班级版本
        versionSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadSubjectVersions();
            }
        });


        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every text change, reading the field's full current text;
                // String.contains returns true for an empty argument, so clearing the box shows
                // all students again.
                filterStudentList(searchEdit.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        classSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Entries are built in classList order and carry only the class name, so the
                // chosen item is mapped back to an id by name.
                List<DialogListEntity> entities = new ArrayList<>();
                for (ClassData classEntity : classList) {
                    DialogListEntity entity = new DialogListEntity();
                    entity.setEntityName(classEntity.getClassName());

                    entities.add(entity);
                }
                DialogHelper.OnItemSelectedListener listener = new DialogHelper.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int pos, Object item) {
                        DialogListEntity entity = (DialogListEntity) item;
                        Logger.log("SummerReviewSelectActivity", "选中项目pos=" + pos + ",选中的item=" + entity);
                        // findClassIdByName returns the first class with that name, so two classes
                        // sharing a name both resolve to the first one; no match yields an empty
                        // id.
                        classId = findClassIdByName(entity.getEntityName());
                        classNameText.setText(entity.getEntityName());
                        // Selections are cleared so that loadClassVersion sets them from the new
                        // class; any subject the new class has no version for stays null and
                        // defaults to the first option when the popup opens.
                        chineseVersion = null;
                        englishVersion = null;
                        mathVersion = null;
                        loadClassVersion();//加载班级下学生信息
                        // The dialog is dismissed after the reload has been requested, not after
                        // it completes.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                };
                // Kept in a field so both the item listener and onDestroy can dismiss it.
                dialog = DialogHelper.createListDialog(context, entities, listener);
            }
        });
    }


    private void showVersionPopup() {

        // A new content view is inflated each time the popup opens, so the lists and adapters are
        // rebuilt from the current subjectList and selections.
        View contentView = LayoutInflater.from(context).inflate(R.layout.summer_review_version_popup_layout, null);
        RecyclerView chineseRecycler = contentView.findViewById(R.id.language_version_recycler);//语文版本列表
        RecyclerView mathRecycler = contentView.findViewById(R.id.math_version_recycler);//数学版本列表
        RecyclerView englishRecycler = contentView.findViewById(R.id.english_version_recycler);//外语版本列表
        TextView submitButton = contentView.findViewById(R.id.submit_button);//提交
        ImageView closeButton = contentView.findViewById(R.id.close_button);//关闭


        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting does not close the popup itself; submitClassVersion dismisses it only
                // after a success response.
                submitClassVersion();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                versionPopup.dismiss();
            }
        });

        for (SummerReviewSubjectData subjectData : subjectList) {
            // The size check guarantees get(0) has an element; a subject with no versions leaves
            // its list without an adapter.
            if (subjectData.getSubject().equals(getResources().getString(R.string.summer_review_chinese)) && subjectData.getVersionList().size() > 0) {
                // An existing selection is kept; only a null one takes the first option. For
                // versions [A(3), B(5)] with nothing chosen, version 3 becomes selected and
                // highlighted.
                if (chineseVersion == null) {
                    chineseVersion = subjectData.getVersionList().get(0);
                }

                // A wrapping row layout places the version options left to right and starts a new
                // line when the width runs out.
                FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
                layoutManager.setFlexWrap(FlexWrap.WRAP);//FlexWrap.WRAP是换行，FlexWrap.NOWRAP是不换行
                layoutManager.setFlexDirection(FlexDirection.ROW);//设置主轴排列方式
                layoutManager.setAlignItems(AlignItems.STRETCH);//子项的对齐方式
                layoutManager.setJustifyContent(JustifyContent.FLEX_START);//主轴上的对齐方式
                chineseRecycler.setLayoutManager(layoutManager);
                chineseRecycler.setAdapter(new ChineseVersionAdapter(context, subjectData.getVersionList()));
            }

            // Same defaulting and layout as the Chinese list, using mathVersion and the math list.
            if (subjectData.getSubject().equals(getResources().getString(R.string.summer_review_math)) && subjectData.getVersionList().size() > 0) {
                if (mathVersion == null) {
                    mathVersion = subjectData.getVersionList().get(0);
                }

                FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
                layoutManager.setFlexWrap(FlexWrap.WRAP);//FlexWrap.WRAP是换行，FlexWrap.NOWRAP是不换行
                layoutManager.setFlexDirection(FlexDirection.ROW);//设置主轴排列方式
                layoutManager.setAlignItems(AlignItems.STRETCH);//子项的对齐方式
                layoutManager.setJustifyContent(JustifyContent.FLEX_START);//主轴上的对齐方式
                mathRecycler.setLayoutManager(layoutManager);
                mathRecycler.setAdapter(new MathVersionAdapter(context, subjectData.getVersionList()));
            }

            // Same again for English, using englishVersion and the English list.
            if (subjectData.getSubject().equals(getResources().getString(R.string.summer_review_english)) && subjectData.getVersionList().size() > 0) {
                if (englishVersion == null) {
                    englishVersion = subjectData.getVersionList().get(0);
                }
                FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
                layoutManager.setFlexWrap(FlexWrap.WRAP);//FlexWrap.WRAP是换行，FlexWrap.NOWRAP是不换行
                layoutManager.setFlexDirection(FlexDirection.ROW);//设置主轴排列方式
                layoutManager.setAlignItems(AlignItems.STRETCH);//子项的对齐方式
                layoutManager.setJustifyContent(JustifyContent.FLEX_START);//主轴上的对齐方式
                englishRecycler.setLayoutManager(layoutManager);
                englishRecycler.setAdapter(new EnglishVersionAdapter(context, subjectData.getVersionList()));
            }
        }

        // The content is swapped into the single PopupWindow created in initViews, replacing what
        // a previous opening showed.
        versionPopup.setContentView(contentView);
        versionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full window opacity whenever the popup closes, whether by the close
                // button or by a successful submit.
                windowParams.alpha = 1f;
                getWindow().setAttributes(windowParams);
            }
        });
        // Anchored at the bottom of the root view; since the popup was created MATCH_PARENT in
        // both directions it covers the whole window.
        versionPopup.showAtLocation(popupAnchor, Gravity.BOTTOM, 0, 0);
        getWindow().setAttributes(windowParams);
    }


    private void initViews() {
        backButton = findViewById(R.id.back_button);
        classSelectLayout = findViewById(R.id.select_class_layout);
        classNameText = findViewById(R.id.class_name_text);
        searchEdit = findViewById(R.id.search_edit);
        studentRecycler = findViewById(R.id.student_list_recycler);
        // Students are listed vertically, top to bottom.
        studentRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // The adapter starts out holding studentList itself; the first replaceData swaps it for a
        // filtered copy.
        studentAdapter = new StudentAdapter(context, studentList);
        studentRecycler.setAdapter(studentAdapter);

        // The window's own attributes object; the popup's dismiss listener changes alpha on it and
        // applies it back to the window.
        windowParams = getWindow().getAttributes();
        popupAnchor = getWindow().findViewById(android.R.id.content).getRootView();
        // The last argument makes the popup focusable, so it takes input focus while shown.
        versionPopup = new PopupWindow(popupAnchor, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        versionSelectLayout = findViewById(R.id.version_select_layout);//班级版本信息填写布局
        chineseVersionText = findViewById(R.id.chinese_version_text);
        mathVersionText = findViewById(R.id.math_version_text);
        englishVersionText = findViewById(R.id.english_version_text);

        emptyText = findViewById(R.id.empty_text);
        emptyLayout = findViewById(R.id.empty_layout);
    }

    /**
     * 班级id找班级实体，找不到时返回第一个班级
     */
    private ClassData findClassById(String classId) {
        // Callers only reach this after checking that classList is not empty, which get(0) depends
        // on.
        if (TextUtils.isEmpty(classId)) {
            return classList.get(0);
        }
        for (ClassData classData : classList) {
            if (classId.equals(classData.getClassId())) {
                return classData;
            }
        }

        return classList.get(0);

    }


    /**
     * 班级名称找班级id
     */
    private String findClassIdByName(String className) {
        for (ClassData entity : classList) {
            if (entity.getClassName().equals(className)) {
                return entity.getClassId();
            }
        }

        // An empty result becomes classId, which loadClassVersion then sends and onResume treats
        // as no class chosen.
        return "";
    }

    /**
     * 根据搜索框获取到的名称进行筛选
     */
    private void filterStudentList(String name) {
        // A new list is built on every call and studentList is left untouched, so the search can
        // be widened again later.
        List<SummerReviewStudentData> filterList = new ArrayList<>();
        for (SummerReviewStudentData entity : studentList) {
            // Case-sensitive substring match: "an" matches "Han" but not "Anna".
            if (entity.getName().contains(name)) {
                filterList.add(entity);
            }
        }

        // Redraws the list with only the matching students.
        studentAdapter.replaceData(filterList);
    }


    /**
     * 提交班级版本
     */
    private void submitClassVersion() {
        Map<String, Object> requestBodyMap = new HashMap<>();
        requestBodyMap.put("classId", classId);

        List<SummerReviewSubjectSubmitData> subjectVersionList = new ArrayList<>();
        // A version number of 0 counts as not chosen. Chinese is checked first and then math; the
        // first missing one shows a toast and returns before any request is sent.
        if (chineseVersion != null && chineseVersion.getVersion() != 0) {
            SummerReviewSubjectSubmitData chineseEntity = new SummerReviewSubjectSubmitData();
            chineseEntity.setVersion(chineseVersion.getVersion());
            chineseEntity.setSubject(getResources().getString(R.string.summer_review_chinese));
            subjectVersionList.add(chineseEntity);
        } else {
            ToastUtils.showToast(context, "请选择语文");
            return;
        }


        if (mathVersion != null && mathVersion.getVersion() != 0) {
            SummerReviewSubjectSubmitData math = new SummerReviewSubjectSubmitData();
            math.setVersion(mathVersion.getVersion());
            math.setSubject(getResources().getString(R.string.summer_review_math));
            subjectVersionList.add(math);
        } else {
            ToastUtils.showToast(context, "请选择数学");
            return;
        }

        // English is optional: without a valid selection it is left out silently and the request
        // still goes out.
        if (englishVersion != null && englishVersion.getVersion() != 0) {
            SummerReviewSubjectSubmitData english = new SummerReviewSubjectSubmitData();
            english.setVersion(englishVersion.getVersion());
            english.setSubject(getResources().getString(R.string.summer_review_english));
            subjectVersionList.add(english);
        }


        // The list holds two or three entries, always in the order Chinese, math, English.
        requestBodyMap.put("subjectVersionList", subjectVersionList);

        ApiClient.getInstance().getService()
                .setRevClassVersion(UserPrefs.getToken(),NetworkUtils.mapToJsonBody(requestBodyMap))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {

                    @Override
                    public void onResponse(ResponseResult responseResult) throws Exception {

                        Logger.log("SummerReviewSelectActivity", "setClassVersion=" + responseResult.toString());
                        // On success the popup closes and the reload refreshes the labels; on any
                        // other status the popup stays open and only a log line is written.
                        if (responseResult.getStatus().equals("success")) {
                            versionPopup.dismiss();
                            loadClassVersion();
                        } else {
                            Logger.log("SummerReviewSelectActivity", getResources().getString(R.string.common_handle_failure));
                        }
                    }

                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        Logger.log("SummerReviewSelectActivity", "setClassVersion accept: throwable = " + throwable.getMessage());

                    }
                });
    }


    /**
     * Binds one student row and routes row taps to the review screen, based on the shared
     * alterType and classId.
     */
    class StudentAdapter extends BaseRecyclerAdapter<SummerReviewStudentData> {

        public StudentAdapter(Context context, List<SummerReviewStudentData> data) {
            super(context, R.layout.summer_review_student_item_layout, data);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, SummerReviewStudentData studentEntity, int position) {
            //加载学生头像
            ImageView avatarImage = (ImageView) holder.getView(R.id.student_avatar_image);
            ImageLoader.loadImage(SummerReviewSelectActivity.this.context, 100, studentEntity.getAvatar(), avatarImage);
            holder.setText(R.id.student_name_text, studentEntity.getName());
            // A station of "0" or empty reads as not reviewed; otherwise the station is shown,
            // e.g. grade "G3" and station "5" give "G3_已复习第5关".
            if (studentEntity.getCurrStation().equals("0") || studentEntity.getCurrStation().equals("")) {
                holder.setText(R.id.class_version_text, studentEntity.getGrade() + "_" + "未复习");
            } else {
                holder.setText(R.id.class_version_text, studentEntity.getGrade() + "_" + "已复习第" + studentEntity.getCurrStation() + "关");
            }


            // Rows use a different icon while alterType is 0, which is also the state in which
            // tapping them does nothing.
            if (alterType == 0) {
                holder.setImageResource(R.id.item_layout, R.drawable.summer_write_icon);
            } else {
                holder.setImageResource(R.id.item_layout, R.drawable.summer_review_white_icon);
            }
        }

        @Override
        public void convertItem(CommonViewHolder holder, SummerReviewStudentData studentEntity, int position) {
            holder.setViewClickListener(R.id.item_layout, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping opens the review screen only when alterType is not 0.
                    if (alterType != 0) {
                        Intent intent = new Intent(SummerReviewSelectActivity.this, SummerReviewBattleActivity.class);
                        intent.putExtra("classId", classId);
                        intent.putExtra("vipId", studentEntity.getVipId());
                        intent.putExtra("avatar", studentEntity.getAvatar());
                        // The label texts are passed, so a subject without a version sends the
                        // non-selection text.
                        intent.putExtra("chineseVersion", chineseVersionText.getText());
                        intent.putExtra("mathVersion", mathVersionText.getText());
                        intent.putExtra("englishVersion", englishVersionText.getText());
                        startActivity(intent);
                    }
                }
            });
        }

        /**
         * 重新添加数据
         *
         * @param filterList 筛选后的列表
         */
        public void replaceData(List<SummerReviewStudentData> filterList) {
            // Points the inherited data field at the filtered list and redraws every row, leaving
            // studentList as the unfiltered source.
            data = filterList;
            notifyDataSetChanged();
        }
    }

    /**
     * One option per Chinese version; an option is highlighted when its version number equals
     * chineseVersion's, so a bean built in refreshVersionTexts highlights the option with the same
     * number.
     */
    public class ChineseVersionAdapter extends BaseRecyclerAdapter<SummerReviewSubjectData.versionBean> {

        public ChineseVersionAdapter(Context context, List<SummerReviewSubjectData.versionBean> data) {
            super(context, R.layout.master_used_condition_item_layout, data);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, SummerReviewSubjectData.versionBean itemEntity, int position) {
            holder.setText(R.id.exercise_condition_text, itemEntity.getVersionStr());
            // chineseVersion is not null here: showVersionPopup sets it before this adapter is
            // created, and taps only replace it with a list item.
            if (chineseVersion.getVersion() == itemEntity.getVersion()) {
                holder.setBackgroundRes(R.id.select_condition_layout, R.drawable.summer_review_blue_item_bg);
                holder.setTextColorRes(R.id.exercise_condition_text, SummerReviewSelectActivity.this.context, R.color.summer_review_selected_color);
            } else {
                holder.setBackgroundRes(R.id.select_condition_layout, R.drawable.summer_review_version_grey_item_bg);
                holder.setTextColorRes(R.id.exercise_condition_text, SummerReviewSelectActivity.this.context, jsc.kit.wheel.R.color.wheel_black);
            }
        }

        @Override
        public void convertItem(CommonViewHolder holder, SummerReviewSubjectData.versionBean itemEntity, int position) {
            holder.setViewClickListener(R.id.select_condition_layout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap only stores the option and redraws the whole list so the previous
                    // highlight clears; nothing is sent until submit.
                    chineseVersion = itemEntity;
                    notifyDataSetChanged();
                }
            });
        }
    }


    /**
     * Math counterpart of ChineseVersionAdapter, highlighting by mathVersion's version number and
     * storing taps in mathVersion.
     */
    public class MathVersionAdapter extends BaseRecyclerAdapter<SummerReviewSubjectData.versionBean> {

        public MathVersionAdapter(Context context, List<SummerReviewSubjectData.versionBean> data) {
            super(context, R.layout.master_used_condition_item_layout, data);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, SummerReviewSubjectData.versionBean itemEntity, int position) {
            holder.setText(R.id.exercise_condition_text, itemEntity.getVersionStr());
            // mathVersion is set before this adapter is created, by showVersionPopup's default or
            // an earlier choice.
            if (mathVersion.getVersion() == itemEntity.getVersion()) {
                holder.setBackgroundRes(R.id.select_condition_layout, R.drawable.summer_review_blue_item_bg);
                holder.setTextColorRes(R.id.exercise_condition_text, SummerReviewSelectActivity.this.context, R.color.summer_review_selected_color);
            } else {
                holder.setBackgroundRes(R.id.select_condition_layout, R.drawable.summer_review_version_grey_item_bg);
                holder.setTextColorRes(R.id.exercise_condition_text, SummerReviewSelectActivity.this.context, jsc.kit.wheel.R.color.wheel_black);
            }
        }

        @Override
        public void convertItem(CommonViewHolder holder, SummerReviewSubjectData.versionBean itemEntity, int position) {
            holder.setViewClickListener(R.id.select_condition_layout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the tapped option and redraws every row so exactly one math option
                    // stays highlighted.
                    mathVersion = itemEntity;
                    notifyDataSetChanged();
                }
            });
        }
    }


    /**
     * English counterpart, highlighting by englishVersion's version number and storing taps in
     * englishVersion.
     */
    public class EnglishVersionAdapter extends BaseRecyclerAdapter<SummerReviewSubjectData.versionBean> {

        public EnglishVersionAdapter(Context context, List<SummerReviewSubjectData.versionBean> data) {
            super(context, R.layout.master_used_condition_item_layout, data);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, SummerReviewSubjectData.versionBean itemEntity, int position) {
            holder.setText(R.id.exercise_condition_text, itemEntity.getVersionStr());
            // englishVersion is set before this adapter is created, by showVersionPopup's default
            // or an earlier choice.
            if (englishVersion.getVersion() == itemEntity.getVersion()) {
                holder.setBackgroundRes(R.id.select_condition_layout, R.drawable.summer_review_blue_item_bg);
                holder.setTextColorRes(R.id.exercise_condition_text, SummerReviewSelectActivity.this.context, R.color.summer_review_selected_color);
            } else {
                holder.setBackgroundRes(R.id.select_condition_layout, R.drawable.summer_review_version_grey_item_bg);
                holder.setTextColorRes(R.id.exercise_condition_text, SummerReviewSelectActivity.this.context, jsc.kit.wheel.R.color.wheel_black);
            }
        }

        @Override
        public void convertItem(CommonViewHolder holder, SummerReviewSubjectData.versionBean itemEntity, int position) {
            holder.setViewClickListener(R.id.select_condition_layout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the tapped option and redraws every row; submitClassVersion includes
                    // English only if this version number is not 0.
                    englishVersion = itemEntity;
                    notifyDataSetChanged();
                }
            });
        }
    }
}
