/*
 * Lets the user build a self-assessment request by choosing grade, subject, textbook version, term
 * and, in unit mode, a unit, then posts it to the server. The choices form a cascade: picking a
 * new grade or subject resets and disables the rows below it, a new version reopens the term row,
 * and a new term reopens the unit row. Grades come from the server, with a local string array as
 * fallback. Exercise books, loaded once at start, supply the versions, terms and version type,
 * while units are fetched after a term is picked. Version, term and unit are chosen in
 * HouseEvaluationChooseItemActivity under request codes 101 to 103, and every choice accumulates
 * in mEvaluationItemData, which submitEvaluation validates and turns into request parameters.
 */
package com.bralavio.fullparent.Master;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.EvaluationItemData;
import com.bralavio.fullparent.Master.Data.ExerciseBookData;
import com.bralavio.fullparent.Master.Data.UnitData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.CommenToolBar;

import log.Logger;

import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HouseEvaluationChooseActivity extends BaseActivity {
    /**
     * Tag passed to every Logger call in this activity.
     */
    private String logTag = "HouseEvaluationChooseActivity";

    /**
     * Filled from the launching intent's type in readInputParams and sent unchanged as "vipId"
     * when the evaluation is submitted.
     */
    private String vipId = "";    // VIP会员ID
    /**
     * Holds the current selections: grade, subject, version name, version type, term text and unit
     * id. An empty string means "not chosen", which the TextUtils.isEmpty checks in the select
     * methods and submitEvaluation rely on.
     */
    private EvaluationItemData mEvaluationItemData;
    /**
     * True only when the intent extra "evaluation_type" equals "unit". It decides whether the unit
     * row is shown, reset, required on submit and sent as "unitId".
     */
    private boolean haveUnit = false;   // 是否有"单元"选项

    /**
     * Attributes of this activity's window. Alpha is set to 0.6 to dim the screen while a popup is
     * open, and the popups' dismiss listeners set it back to 1.0.
     */
    private WindowManager.LayoutParams windowParams;
    /**
     * Window root used both as the initial popup content and as the anchor passed to
     * showAtLocation.
     */
    private View rootView;      // 页面主视图
    private CommenToolBar toolbar;
    private TextView submitButton; // 创建按钮

    /* 年级相关变量 */
    private PopupWindow gradePopup;     // 年级选项弹框
    /**
     * Backs gradeAdapter by reference, so loadGradeList changes it with clear and add rather than
     * assigning a new list; a new list would never reach the adapter.
     */
    private List<String> gradeList;
    private RecyclerView gradeRecycler;
    private OptionAdapter gradeAdapter;
    /**
     * Tree of grade, then subject list, then textbook list, loaded once in onCreate.
     * loadTextbookVersions, updateTermList and applyVersionType all walk it by matching names.
     */
    private List<ExerciseBookData> exerciseBookList;  // 习题册列表

    /* 科目相关变量 */
    private PopupWindow subjectPopup;     // 科目选项弹框

    /* 习题册版本相关变量 */
    private List<String> versionList;
    /**
     * Raw semester numbers of the chosen textbook; updateTermList turns 1 and 2 into term strings
     * and drops any other value.
     */
    private List<Integer> semesterList;

    /* 学期相关变量 */
    private List<String> termList;

    /* 单元相关变量 */
    private List<UnitData> unitList;

    /* 年级控件 */
    private RelativeLayout gradeLayout;
    private TextView gradeLabel;            // 年级标签
    private TextView gradeValue;            // 年级值
    private ImageView gradeArrow;           // 年级箭头

    /* 科目控件 */
    private RelativeLayout subjectLayout;
    private TextView subjectLabel;          // 科目标签
    private TextView subjectValue;          // 科目值
    private ImageView subjectArrow;         // 科目箭头

    /* 习题册版本控件 */
    private RelativeLayout versionLayout;
    private TextView versionLabel;          // 习题册版本标签
    private TextView versionValue;          // 习题册版本值
    private ImageView versionArrow;         // 习题册版本箭头

    /* 学期控件 */
    private RelativeLayout termLayout;
    private TextView termLabel;             // 学期标签
    private TextView termValue;             // 学期值
    private ImageView termArrow;            // 学期箭头

    /* 单元控件 */
    private RelativeLayout unitLayout;
    private TextView unitLabel;             // 单元标签
    private TextView unitValue;             // 单元值
    private ImageView unitArrow;            // 单元箭头

    /**
     * The activity itself, used for inflating layouts, building intents, toasts and dialogs.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Super call and layout inflation must come first, because initViews looks up views in
        // this layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_evaluation_chooose);
        context = HouseEvaluationChooseActivity.this;

        // readInputParams must run before initViews, which uses haveUnit to show or hide the unit
        // row. initData must run before the requests so their callbacks find the lists already
        // created, and initViews builds gradeAdapter before loadGradeList's callback notifies it.
        readInputParams();
        initData();
        initViews();
        // Both loads are asynchronous. If the exercise books have not arrived when the version row
        // is tapped, versionList comes out empty and a toast is shown instead of the picker.
        loadExerciseBooks();      // 加载习题册列表
        loadGradeList();
    }

    /**
     * 读取默认参数
     */
    private void readInputParams() {
        // The VIP id travels in the intent's type field, not in an extra; a missing type leaves
        // vipId null.
        vipId = getIntent().getType();

        String evaluationType = getIntent().getStringExtra("evaluation_type");
        // The isEmpty check covers null before equals is called; any value other than "unit" keeps
        // haveUnit false.
        if(!TextUtils.isEmpty(evaluationType) && evaluationType.equals("unit")) {
            haveUnit = true;
        }

        Logger.i(logTag, "getInputParams mVipId=" + vipId + ", type=" + evaluationType + ", mHaveUnit=" + haveUnit);
    }

    private void initData() {
        mEvaluationItemData = new EvaluationItemData();

        exerciseBookList = new ArrayList<>();
        versionList = new ArrayList<>();
        semesterList = new ArrayList<>();
        termList = new ArrayList<>();
        unitList = new ArrayList<>();
    }

    private void initViews() {
        windowParams = getWindow().getAttributes();      //获取到设置params
        // Root of the activity's view hierarchy, reached from the content frame.
        rootView = findViewById(android.R.id.content).getRootView();

        // 找到布局
        toolbar = findViewById(R.id.toolbar);

        gradeLayout = findViewById(R.id.rlay_grade);
        subjectLayout = findViewById(R.id.rlay_subject);
        versionLayout = findViewById(R.id.rlay_version);
        termLayout = findViewById(R.id.rlay_term);
        unitLayout = findViewById(R.id.rlay_unit);

        // 找到控件
        gradeLabel = findViewById(R.id.tv_grade_label);
        subjectLabel = findViewById(R.id.tv_subject_label);
        versionLabel = findViewById(R.id.tv_version_label);
        termLabel = findViewById(R.id.tv_term_label);
        unitLabel = findViewById(R.id.tv_unit_label);

        gradeValue = findViewById(R.id.tv_grade_value);
        subjectValue = findViewById(R.id.tv_subject_value);
        versionValue = findViewById(R.id.tv_version_value);
        termValue = findViewById(R.id.tv_term_value);
        unitValue = findViewById(R.id.tv_unit_value);

        gradeArrow = findViewById(R.id.iv_grade_arrow);
        subjectArrow = findViewById(R.id.iv_subject_arrow);
        versionArrow = findViewById(R.id.iv_version_arrow);
        termArrow = findViewById(R.id.iv_term_arrow);
        unitArrow = findViewById(R.id.iv_unit_arrow);

        submitButton = findViewById(R.id.tv_submit);

        // 设置年级弹框
        View gradeInnerView = LayoutInflater.from(context).inflate(R.layout.layout_popup_select, null);
        // The constructor's first argument is the content view, replaced on the next line by the
        // inflated list layout. The final true makes the popup focusable, so it takes focus from
        // the window.
        gradePopup = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        gradePopup.setContentView(gradeInnerView);

        // Grade options are shown in this RecyclerView; taps reach selectGrade through
        // OptionAdapter.
        gradeRecycler = gradeInnerView.findViewById(R.id.rc_list);

        LinearLayoutManager lm = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        gradeRecycler.setLayoutManager(lm);

        gradeList = new ArrayList<>();
        // The adapter keeps this exact list instance, which loadGradeList later fills.
        gradeAdapter = new OptionAdapter(gradeList);
        gradeRecycler.setAdapter(gradeAdapter);

        // 设置科目弹框
        View subjectInnerView = LayoutInflater.from(context).inflate(R.layout.layout_popup_subject_select, null);
        // This popup has no adapter. doClick handles the tv_subject_chinese, tv_subject_math and
        // tv_subject_english ids and passes the matching string to selectSubject.
        subjectPopup = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        subjectPopup.setContentView(subjectInnerView);

        // Restores full opacity whenever the grade popup closes, undoing the 0.6 dim set in
        // doClick, whether the popup closed after a pick or some other way.
        gradePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha=1.0f;
                getWindow().setAttributes(windowParams);
            }
        });

        // Same opacity restore for the subject popup.
        subjectPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha=1.0f;
                getWindow().setAttributes(windowParams);
            }
        });

        // Starting state: grade and subject can be tapped, while version and term stay gray and
        // unclickable until grade and subject are both chosen. Every row shows the select_default
        // placeholder.
        setRowState(R.id.rlay_grade, true, getResources().getString(R.string.select_default));
        setRowState(R.id.rlay_subject, true, getResources().getString(R.string.select_default));
        setRowState(R.id.rlay_version, false, getResources().getString(R.string.select_default));
        setRowState(R.id.rlay_term, false, getResources().getString(R.string.select_default));
        // The unit row exists only in unit mode and starts disabled; it is enabled once a term is
        // returned.
        if(haveUnit) {
            unitLayout.setVisibility(View.VISIBLE);
            setRowState(R.id.rlay_unit, false, getResources().getString(R.string.select_default));
        } else {
            unitLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置某条记录按钮状态
     * @param viewId viewId
     * @param enabled enabled
     * @param text text
     */
    public void setRowState(int viewId, boolean enabled, String text) {
        switch (viewId) {
            case R.id.rlay_grade:
                gradeLayout.setClickable(enabled);
                if (enabled) {
                    gradeLabel.setTextColor(getResources().getColor(R.color.textColorSecDark));
                    gradeArrow.setImageResource(R.drawable.ic_arrow_right);
                    gradeValue.setTextColor(getResources().getColor(R.color.textColorSecDark));
                } else {
                    gradeLabel.setTextColor(getResources().getColor(R.color.textColorGray));
                    gradeArrow.setImageResource(R.drawable.ic_arrow_right_gray);
                    gradeValue.setTextColor(getResources().getColor(R.color.textColorGray));
                }
                gradeValue.setText(text);
                break;
            case R.id.rlay_subject:
                subjectLayout.setClickable(enabled);
                if (enabled) {
                    subjectLabel.setTextColor(getResources().getColor(R.color.textColorSecDark));
                    subjectArrow.setImageResource(R.drawable.ic_arrow_right);
                    subjectValue.setTextColor(getResources().getColor(R.color.textColorSecDark));
                } else {
                    subjectLabel.setTextColor(getResources().getColor(R.color.textColorGray));
                    subjectArrow.setImageResource(R.drawable.ic_arrow_right_gray);
                    subjectValue.setTextColor(getResources().getColor(R.color.textColorGray));
                }
                subjectValue.setText(text);
                break;
            case R.id.rlay_version:
                versionLayout.setClickable(enabled);
                if (enabled) {
                    versionLabel.setTextColor(getResources().getColor(R.color.textColorSecDark));
                    versionArrow.setImageResource(R.drawable.ic_arrow_right);
                    versionValue.setTextColor(getResources().getColor(R.color.textColorSecDark));
                } else {
                    versionLabel.setTextColor(getResources().getColor(R.color.textColorGray));
                    versionArrow.setImageResource(R.drawable.ic_arrow_right_gray);
                    versionValue.setTextColor(getResources().getColor(R.color.textColorGray));
                }
                versionValue.setText(text);
                break;
            case R.id.rlay_term:
                termLayout.setClickable(enabled);
                if (enabled) {
                    termLabel.setTextColor(getResources().getColor(R.color.textColorSecDark));
                    termArrow.setImageResource(R.drawable.ic_arrow_right);
                    termValue.setTextColor(getResources().getColor(R.color.textColorSecDark));
                } else {
                    termLabel.setTextColor(getResources().getColor(R.color.textColorGray));
                    termArrow.setImageResource(R.drawable.ic_arrow_right_gray);
                    termValue.setTextColor(getResources().getColor(R.color.textColorGray));
                }
                termValue.setText(text);
                break;
            case R.id.rlay_unit:
                unitLayout.setClickable(enabled);
                if (enabled) {
                    unitLabel.setTextColor(getResources().getColor(R.color.textColorSecDark));
                    unitArrow.setImageResource(R.drawable.ic_arrow_right);
                    unitValue.setTextColor(getResources().getColor(R.color.textColorSecDark));
                } else {
                    unitLabel.setTextColor(getResources().getColor(R.color.textColorGray));
                    unitArrow.setImageResource(R.drawable.ic_arrow_right_gray);
                    unitValue.setTextColor(getResources().getColor(R.color.textColorGray));
                }
                unitValue.setText(text);
                break;
        }

    }

    /**
     * 处理UI点击事件
     * @param v v
     */
    public void doClick(View v){

        // Click dispatcher keyed by view id; row taps open popups or the item picker, and subject
        // and submit views trigger actions.
        switch (v.getId()) {
            case R.id.rlay_grade:
                // Shows the popup at the bottom of the window, then dims the window; the dismiss
                // listener set in initViews undoes the dim.
                gradePopup.showAtLocation(rootView, Gravity.BOTTOM,0,0);
                windowParams.alpha=0.6f;
                getWindow().setAttributes(windowParams);
                break;
            case R.id.rlay_subject:
                subjectPopup.showAtLocation(rootView, Gravity.BOTTOM,0,0);
                windowParams.alpha=0.6f;
                getWindow().setAttributes(windowParams);
                break;
            case R.id.tv_subject_chinese:
                selectSubject(getString(R.string.subject_chinese));
                break;
            case R.id.tv_subject_math:
                selectSubject(getString(R.string.subject_math));
                break;
            case R.id.tv_subject_english:
                selectSubject(getString(R.string.subject_english));
                break;
            case R.id.rlay_version:
            {
                // Rebuilds versionList from the cached exercise books for the current grade and
                // subject right before launching, so the picker sees the latest choices.
                loadTextbookVersions();

                Intent intent = new Intent(context, HouseEvaluationChooseItemActivity.class);
                // The "type" extra tells the picker which list to show; the same number is the
                // request code matched in onActivityResult.
                intent.putExtra("type", 101);
                // An empty list, for example before the exercise books load or for a grade and
                // subject with no textbooks, shows a toast instead of opening the picker.
                if(versionList.size() > 0) {
                    intent.putExtra("versionList", (Serializable)versionList);
                    startActivityForResult(intent, 101);
                } else {
                    ToastUtils.showToast(context, getString(R.string.add_more_knowledge_unit));
                }
            }
                break;
            case R.id.rlay_term:
            {
                // 更新学期列表
                updateTermList();

                // termList was just rebuilt from grade, subject and version by updateTermList.
                Intent intent = new Intent(context, HouseEvaluationChooseItemActivity.class);
                intent.putExtra("type", 102);
                if(termList.size() > 0) {
                    intent.putExtra("termList", (Serializable)termList);
                    startActivityForResult(intent, 102);
                } else {
                    ToastUtils.showToast(context, getString(R.string.add_more_knowledge_unit));
                }
            }
                break;
            case R.id.rlay_unit:
            {
                // unitList is filled asynchronously by loadUnits after a term is chosen. While
                // that request is pending, or if it returned no units, this branch shows the
                // toast.
                Intent intent = new Intent(context, HouseEvaluationChooseItemActivity.class);
                intent.putExtra("type", 103);
                if(unitList.size() > 0) {
                    intent.putExtra("unitList", (Serializable) unitList);
                    startActivityForResult(intent, 103);
                } else {
                    ToastUtils.showToast(context, getString(R.string.add_more_knowledge_unit));
                }
            }
                break;
            case R.id.tv_submit:
                submitEvaluation();
                break;
            default:
                // A click from any id without a case here throws, so a new view that routes to
                // doClick needs its own case.
                throw new IllegalStateException("Unexpected value: " + v.getId());
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // resultCode is not examined; a result is applied whenever data is non-null.
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 101:     // 设置习题版本
                if (null != data) {
                    String version = data.getStringExtra("version");
                    Logger.i(logTag, "onActivityResult SET_VERSION version=" + version);

                    // 更新学期信息
                    if (TextUtils.isEmpty(mEvaluationItemData.getVersion()) ||
                            !mEvaluationItemData.getVersion().equals(version)) {
                        setRowState(R.id.rlay_term, true, getResources().getString(R.string.select_default));
                        mEvaluationItemData.setTerm("");
                        if(haveUnit) {
                            unitLayout.setVisibility(View.VISIBLE);
                            setRowState(R.id.rlay_unit, false, getResources().getString(R.string.select_default));
                            mEvaluationItemData.setUnit("");
                        } else {
                            unitLayout.setVisibility(View.GONE);
                        }
                    }

                    versionValue.setText(version);
                    mEvaluationItemData.setVersion(version);
                    // Runs after the version is stored, so the version type sent later matches the
                    // chosen version under the current grade and subject.
                    applyVersionType(version);
                }
                break;
            case 102:        // 设置学期
                if (null != data) {
                    String term = data.getStringExtra("term");
                    Logger.i(logTag, "onActivityResult SET_TERM term=" + term);

                    // 更新单元信息
                    if (TextUtils.isEmpty(mEvaluationItemData.getTerm()) ||
                            !mEvaluationItemData.getTerm().equals(term)) {
                        if(haveUnit) {
                            unitLayout.setVisibility(View.VISIBLE);
                            setRowState(R.id.rlay_unit, true, getResources().getString(R.string.select_default));
                            mEvaluationItemData.setUnit("");
                        } else {
                            unitLayout.setVisibility(View.GONE);
                        }
                    }

                    termValue.setText(term);
                    mEvaluationItemData.setTerm(term);

                    // Runs on every term result, even outside unit mode. It reads the stored term,
                    // so setTerm above must come first.
                    loadUnits();
                }
                break;
            case 103:       // 单元设置
                if (null != data) {
                    // The picker returns a serialized UnitData under "unit". Its name is shown,
                    // while its id is what gets stored and submitted.
                    UnitData unitItem = (UnitData) data.getSerializableExtra("unit");
                    Logger.i(logTag, "onActivityResult SET_UNIT unitItem=" + unitItem);

                    unitValue.setText(unitItem.getUnitName());
                    mEvaluationItemData.setUnit(unitItem.getUnitId());
                }
                break;
        }

    }

    /**
     * 加载年级列表
     */
    private void loadGradeList() {
        // 调用获取年级列表的API
        ApiClient.getInstance().getApiService()
                .getGradeList(UserPrefs.getToken())
                .compose(ApiClient.schedulerTransformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult datas) throws Exception {
                        // Only a "success" status updates the list. Grade strings come from the
                        // "grade" field of each object in the "gradeList" array, and the adapter
                        // is notified whether or not the status matched.
                        if ("success".equals(datas.getStatus())) {
                            JsonArray jsonArray = datas.getData().get("gradeList").getAsJsonArray();
                            // The list is cleared only when the server sends at least one grade,
                            // so an empty server array keeps what was there.
                            if (jsonArray != null && jsonArray.size()>0) {
                                gradeList.clear();
                                for (JsonElement jsonElement : jsonArray) {
                                    JsonObject jsonItem = jsonElement.getAsJsonObject();

                                    String grade = jsonItem.get("grade").getAsString();
                                    gradeList.add(grade);
                                }
                            }

                            // Local fallback: if the list is still empty, for example because the
                            // server sent an empty array, the grades from R.array.grade_list are
                            // added.
                            if(gradeList.size() < 1) {
                                String[] gradeArray = getResources().getStringArray(R.array.grade_list);
                                for(String item : gradeArray) {
                                    gradeList.add(item);
                                }
                            }
                        }

                        gradeAdapter.notifyDataSetChanged();
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        // On a request error, the contents are replaced with the local grade
                        // array.
                        gradeList.clear();
                        String[] gradeArray = getResources().getStringArray(R.array.grade_list);
                        for(String item : gradeArray) {
                            gradeList.add(item);
                        }
                    }
                });
    }

    /**
     * 加载习题册列表
     */
    private void loadExerciseBooks() {
        // 清空原始习题册列表
        exerciseBookList.clear();

        // 调用获取课本的API
        ApiClient.getInstance().getApiService()
                .getKnowledgeFilter(UserPrefs.getToken())
                .compose(ApiClient.responseTransformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult datas) throws Exception {
                        Logger.d(logTag, "getKnowledgeData datas= " + datas.toString());
                        // Each element of the "list" array is mapped by the shared
                        // BaseActivity.gson into an ExerciseBookData and appended in server order.
                        if ("success".equals(datas.getStatus())) {
                            JsonArray jsonArray = datas.getData().get("list").getAsJsonArray();
                            Logger.d(logTag, "jsonArray.size()=" + jsonArray.size());
                            if (jsonArray.size() > 0) {
                                for (JsonElement jsonElement : jsonArray) {
                                    ExerciseBookData eb = BaseActivity.gson.fromJson(jsonElement, ExerciseBookData.class);
                                    exerciseBookList.add(eb);
                                }
                                Logger.i(logTag, "mExerciseBookList.getSubjectlist().size=" + exerciseBookList.size());
                            }
                        } else {
                            // A non-success status shows the server's message in a dialog and
                            // leaves the list empty.
                            DialogHelper.showMessageDialog(context, datas.getMsg());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        // The base error handling runs first, then a network-error toast is shown.
                        super.accept(t);
                        Logger.d(logTag, "feedback accept throwable = " + t.getMessage());
                        ToastUtils.showToast(context, getString(R.string.text_network_error));
                    }
                });
    }

    /**
     * 更新学期列表
     */
    private void updateTermList() {
        // 清空原始学期列表
        semesterList.clear();
        termList.clear();

        // Walks the exercise book tree, matching grade, subject and version by name with equals,
        // and gathers the semesters of every textbook that matches all three.
        for (ExerciseBookData eb : exerciseBookList) {
            if (eb.getName().equals(mEvaluationItemData.getGrade())) {
                for (ExerciseBookData.Subjectlist sl : eb.getSubjectlist()) {
                    if (sl.getName().equals(mEvaluationItemData.getSubject())) {
                        for (ExerciseBookData.Textbooklist tl : sl.getTextbooklist()) {
                            if(tl.getName().equals(mEvaluationItemData.getVersion())) {
                                semesterList.addAll(tl.getSemesters());
                            }
                        }
                    }
                }
            }
        }

        // 更新学期列表
        for(int semester : semesterList) {
            if(semester == 1) {
                termList.add(getResources().getString(R.string.term_first));
            } else if(semester == 2) {
                termList.add(getResources().getString(R.string.term_second));
            }
        }

    }

    /**
     * 加载习题册的所有版本
     */
    private void loadTextbookVersions() {
        // 清空原始习题版本列表
        versionList.clear();

        // Collects the name of every textbook under the book whose name equals the chosen grade
        // and the subject list whose name equals the chosen subject, in server order.
        for (ExerciseBookData eb : exerciseBookList) {
            if (eb.getName().equals(mEvaluationItemData.getGrade())) {
                for (ExerciseBookData.Subjectlist sl : eb.getSubjectlist()) {
                    if (sl.getName().equals(mEvaluationItemData.getSubject())) {
                        for (ExerciseBookData.Textbooklist tl : sl.getTextbooklist()) {
                            versionList.add(tl.getName());
                        }
                    }
                }
            }
        }

    }

    /**
     * 选择科目
     */
    private void selectSubject(String subject) {
        // Only a new subject resets later steps. The version row becomes clickable only if a grade
        // is already set, the term row is disabled, version and term are cleared, and the unit is
        // cleared in unit mode. Picking the same subject again keeps all of that.
        if(TextUtils.isEmpty(mEvaluationItemData.getSubject()) ||
                !mEvaluationItemData.getSubject().equals(subject)) {
            mEvaluationItemData.setSubject(subject);

            // 更新版本信息
            if(!TextUtils.isEmpty(mEvaluationItemData.getGrade())) {
                setRowState(R.id.rlay_version, true, getResources().getString(R.string.select_default));
            } else {
                setRowState(R.id.rlay_version, false, getResources().getString(R.string.select_default));
            }
            setRowState(R.id.rlay_term, false, getResources().getString(R.string.select_default));
            mEvaluationItemData.setVersion("");
            mEvaluationItemData.setTerm("");
            if(haveUnit) {
                setRowState(R.id.rlay_unit, false, getResources().getString(R.string.select_default));
                mEvaluationItemData.setUnit("");
            }
        }
        // The popup is closed whenever a subject is chosen, including when it was already the
        // selected one.
        if (null != subjectPopup && subjectPopup.isShowing()) {
            subjectPopup.dismiss();
        }

        // The subject row itself is not passed to setRowState here, so it stays clickable; only
        // its value colour and text are set.
        subjectValue.setTextColor(getResources().getColor(R.color.textColorSecDark));
        subjectValue.setText(subject);
    }

    /**
     * 选择年级
     */
    private void selectGrade(String grade) {
        // Mirrors selectSubject. A new grade enables the version row only if a subject is already
        // set. Example: with math chosen first, picking a grade enables version with the
        // placeholder and disables and clears term.
        if(TextUtils.isEmpty(mEvaluationItemData.getGrade()) ||
                !mEvaluationItemData.getGrade().equals(grade)) {
            mEvaluationItemData.setGrade(grade);

            // 更新版本信息
            if(!TextUtils.isEmpty(mEvaluationItemData.getSubject())) {
                setRowState(R.id.rlay_version, true, getResources().getString(R.string.select_default));
            } else {
                setRowState(R.id.rlay_version, false, getResources().getString(R.string.select_default));
            }
            setRowState(R.id.rlay_term, false, getResources().getString(R.string.select_default));
            mEvaluationItemData.setVersion("");
            mEvaluationItemData.setTerm("");
            if(haveUnit) {
                setRowState(R.id.rlay_unit, false, getResources().getString(R.string.select_default));
                mEvaluationItemData.setUnit("");
            }
        }

        // Closes the grade popup after a pick so its dismiss listener restores full opacity.
        if (null != gradePopup && gradePopup.isShowing()) {
            gradePopup.dismiss();
        }

        gradeValue.setTextColor(getResources().getColor(R.color.textColorSecDark));
        gradeValue.setText(grade);
    }

    /**
     * 通过年级、科目和版本，匹配自评类型
     */
    private void applyVersionType(String version) {
        // Copies the type of the textbook whose name equals the version under the chosen grade and
        // subject. If several match, the last one wins; if none match, the stored type keeps its
        // earlier value.
        for (ExerciseBookData eb : exerciseBookList) {
            if (eb.getName().equals(mEvaluationItemData.getGrade())) {
                for (ExerciseBookData.Subjectlist sl : eb.getSubjectlist()) {
                    if (sl.getName().equals(mEvaluationItemData.getSubject())) {
                        for (ExerciseBookData.Textbooklist tl : sl.getTextbooklist()) {
                            if(tl.getName().equals(version)) {
                                Logger.i(logTag, "tl.getName()=" + tl.getName() + ", tl.getType()=" + tl.getType());
                                mEvaluationItemData.setType(tl.getType());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Binds each string to the tv_student_info view in select_item_layout. A tap on an item calls
     * selectGrade, so the adapter serves only the grade list.
     */
    private class OptionAdapter extends BaseRecyclerAdapter<String> {

        public OptionAdapter(List<String> data) {
            super(context, R.layout.select_item_layout, data);
        }

        @Override
        public void convertItem(CommonViewHolder holder, String item, int position) {
            holder.setText(R.id.tv_student_info, item);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, final String item, int position) {
            //设置item事件监听
            holder.setViewClickListener(R.id.tv_student_info, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // item is the string bound at this position.
                    selectGrade(item);
                }
            });
        }
    }

    /**
     * 创建自评
     */
    private void submitEvaluation() {
        // Grade, subject, version and term are required, and unit only in unit mode. Any missing
        // value shows a toast and sends nothing.
        if(TextUtils.isEmpty(mEvaluationItemData.getGrade()) ||
                TextUtils.isEmpty(mEvaluationItemData.getSubject()) ||
                TextUtils.isEmpty(mEvaluationItemData.getVersion()) ||
                TextUtils.isEmpty(mEvaluationItemData.getTerm()) ||
                (TextUtils.isEmpty(mEvaluationItemData.getUnit()) && haveUnit)) {
            ToastUtils.showToast(context, getString(R.string.toast_need_more_info));
            return;
        }

        // The loading indicator shown here is dismissed in both the success and error callbacks.
        showLoadingText("");

        Logger.d(logTag, "mEvaluationItemData=" + mEvaluationItemData);

        // 构造请求参数
        Map<String, Object> params = new HashMap<>();
        params.put("vipId", vipId);
        params.put("grade", mEvaluationItemData.getGrade());
        params.put("subject", mEvaluationItemData.getSubject());
        // The server gets the version type found by applyVersionType, not the version name.
        params.put("versionType", mEvaluationItemData.getType());
        // The term text is mapped back to 1 or 2 by comparing it with the same string resources
        // updateTermList used; text matching neither leaves "semester" out.
        if(mEvaluationItemData.getTerm().equals(getResources().getString(R.string.term_first))) {
            params.put("semester", 1);
        } else if(mEvaluationItemData.getTerm().equals(getResources().getString(R.string.term_second))) {
            params.put("semester", 2);
        }
        if(haveUnit) {
            params.put("unitId", mEvaluationItemData.getUnit());
        }

        // 调用生成自评的API
        ApiClient.getInstance().getApiService()
                .generateAssessmentExercise(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.responseTransformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult datas) throws Exception {
                        Logger.d(logTag, "generateEvaluation datas= " + datas.toString());
                        if ("success".equals(datas.getStatus())) {
                            // On success the activity closes; otherwise the server's message is
                            // shown and the user can retry.
                            finish();
                        } else {
                            DialogHelper.showMessageDialog(context, datas.getMsg());
                        }
                        dismissLoading();
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        super.accept(t);
                        dismissLoading();
                        Logger.d(logTag, "feedback accept throwable = " + t.getMessage());
                        ToastUtils.showToast(context, getString(R.string.text_network_error));
                    }
                });

    }

    /**
     * 加载单元列表
     */
    private void loadUnits() {
        // 清空原始单元列表
        unitList.clear();

        // 构造查询参数
        Map<String, Object> params = new HashMap<>();
        // Same filter as submitEvaluation, minus vipId and unitId; grade, subject, version type
        // and semester number select the units.
        params.put("grade", mEvaluationItemData.getGrade());
        params.put("subject", mEvaluationItemData.getSubject());
        params.put("versionType", mEvaluationItemData.getType());
        if(mEvaluationItemData.getTerm().equals(getResources().getString(R.string.term_first))) {
            params.put("semester", 1);
        } else if(mEvaluationItemData.getTerm().equals(getResources().getString(R.string.term_second))) {
            params.put("semester", 2);
        }

        // 调用获取单元的API
        ApiClient.getInstance().getApiService()
                .getKnowledgeUnit(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.responseTransformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult datas) throws Exception {
                        Logger.d(logTag, "getKnowledgeUnit datas= " + datas.toString());
                        if ("success".equals(datas.getStatus())) {
                            // Each element of the "list" array is mapped by gson into a UnitData;
                            // these become the options for the unit picker.
                            JsonArray jsonArray = datas.getData().get("list").getAsJsonArray();
                            Logger.d(logTag, "jsonArray.size()= " + jsonArray.size());
                            if (jsonArray.size() > 0) {
                                for (JsonElement jsonElement : jsonArray) {
                                    UnitData unit = BaseActivity.gson.fromJson(jsonElement, UnitData.class);
                                    unitList.add(unit);
                                }
                                Logger.d(logTag, "mUnitList size=" + unitList.size());
                            }
                        } else {
                            // A non-success status shows the server's message and leaves unitList
                            // empty.
                            DialogHelper.showMessageDialog(context, datas.getMsg());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        super.accept(t);
                        Logger.d(logTag, "feedback accept throwable = " + t.getMessage());
                        ToastUtils.showToast(context, getString(R.string.text_network_error));
                    }
                });
    }

}
