/*
 * Drives the summer preview home screen for one child. A subject tab picks the subject, and the
 * server then says whether a textbook version still has to be chosen; the screen shows either a
 * grade and version picker or the child's exercise list. Each tab click clears the chosen version
 * and grade and calls loadVersionStatus, which goes on to loadVersions for the picker or
 * loadExercises for the content. In the picker, GradeAdapter and VersionAdapter read and write the
 * shared version and grade fields while binding, so the highlighted rows are exactly the values
 * savePreviousVersion later posts. Saving posts the choice and queries the status again, and a
 * loaded exercise payload is drawn by showData through ExerciseAdapter, whose rows open the
 * exercise or video screens.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.bralavio.fullparent.Parent.Data.SummerPreviewHomeData;
import com.bralavio.fullparent.Parent.Data.SummerPreviewRecyclePopData;
import com.bralavio.fullparent.Parent.Data.SummerPreviewSubjectData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.RoundImageView;

import log.Logger;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;
import rxcallback.ResponseConsumer;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 暑假预习主页
 */
public class SummerPreviewHomeActivity extends BaseActivity {
    /**
     * Set to this activity in onCreate; used as the Context for toasts, adapters and colour
     * lookups, including from the network callbacks.
     */
    private Context context;
    /**
     * Tag passed to every Logger.debug call here, so each request map and response of this screen
     * can be filtered together.
     */
    private String logTag = "SummerPreviewHomeActivity";

    private ImageView backButton;
    private RelativeLayout subjectTabOne, subjectTabTwo, subjectTabThree;
    private TextView subjectTextOne, subjectTextTwo, subjectTextThree;
    private ImageView subjectIndicatorOne, subjectIndicatorTwo, subjectIndicatorThree;
    private RelativeLayout versionListLayout; // 版本选择布局
    private RecyclerView versionRecycler;// 版本列表
    private TextView changeVersionButton; // 修改版本
    private RecyclerView gradeRecycler; // 年级列表
    private RelativeLayout contentLayout; // 主体内容布局
    private RecyclerView exerciseRecycler; // 练习列表
    private ExerciseAdapter exerciseAdapter;
    private RoundImageView childAvatar; // 学生头像
    private LinearLayout materialLinkLayout; // 讲义链接布局
    private RelativeLayout changeVersionLayout; // 修改版本布局
    private TextView childName; // 学生姓名
    private TextView versionInfo; // 版本信息
    private RelativeLayout emptyLayout; // 空布局

    /**
     * Current subject, sent with the status, exercise and save requests and matched against the
     * subject of each entry in subjectList. Tab clicks overwrite it with the R.string.Chinese,
     * Math or English resources, while onResume compares it with the subject_chinese, subject_math
     * and subject_english resources.
     */
    private String subject = "语文";
    /**
     * Set from each status response. showData shows the change-version entry only when this is 1.
     */
    private int versionType = 1; // 1-显示详情,0-显示版本
    /**
     * Version tree per subject, filled by loadVersions and searched by showVersions for the
     * current subject and grade.
     */
    private List<SummerPreviewSubjectData> subjectList = new ArrayList<>();
    /**
     * Version number being chosen; -1 means none. Tab and grade clicks reset it, VersionAdapter
     * sets it while binding or on a click, and showData copies it from the loaded data.
     * savePreviousVersion refuses to send -1.
     */
    private int version = -1;
    /**
     * Grade name being chosen; an empty string means none, and GradeAdapter then falls back to the
     * child's own grade. It is cleared by tab clicks, set by GradeAdapter and copied from the
     * loaded data in showData.
     */
    private String grade = "";
    /**
     * Last exercise payload. loadExercises replaces the whole object, so the list first handed to
     * ExerciseAdapter is not the one shown later; showData passes the new list through updateList.
     */
    private SummerPreviewHomeData data = new SummerPreviewHomeData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summer_preview_home);
        context = SummerPreviewHomeActivity.this;
        // The layout must be set before initViews looks up its views, and the views must exist
        // before bindListeners attaches click handlers to them. No data is requested here; the
        // first request comes from onResume.
        initViews();
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the data reloads after coming back from the
        // exercise or video screens. An empty subject falls back to the Chinese resource. A
        // programmatic click on the matching tab then runs the same reset-and-query path as a user
        // tap. If the subject matches none of the three resources, no tab is clicked and nothing
        // reloads.
        if (TextUtils.isEmpty(subject)) {
            subject = context.getResources().getString(R.string.subject_chinese);
        }
        // 刷新数据
        if (subject.equals(context.getResources().getString(R.string.subject_chinese))) {
            subjectTabOne.performClick();
        } else if (subject.equals(context.getResources().getString(R.string.subject_math))) {
            subjectTabTwo.performClick();
        } else if (subject.equals(context.getResources().getString(R.string.subject_english))) {
            subjectTabThree.performClick();
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        backButton = findViewById(R.id.back_button);
        subjectTabOne = findViewById(R.id.subject_tab_one);
        subjectTabTwo = findViewById(R.id.subject_tab_two);
        subjectTabThree = findViewById(R.id.subject_tab_three);
        subjectTextOne = findViewById(R.id.subject_tab_text_one);
        subjectTextTwo = findViewById(R.id.subject_tab_text_two);
        subjectTextThree = findViewById(R.id.subject_tab_text_three);
        subjectIndicatorOne = findViewById(R.id.indicator_one);
        subjectIndicatorTwo = findViewById(R.id.indicator_two);
        subjectIndicatorThree = findViewById(R.id.indicator_three);
        versionListLayout = findViewById(R.id.version_list_layout);
        versionRecycler = findViewById(R.id.version_recycler);
        changeVersionButton = findViewById(R.id.change_version_button);
        gradeRecycler = findViewById(R.id.grade_recycler);
        contentLayout = findViewById(R.id.content_layout);
        exerciseRecycler = findViewById(R.id.exercise_recycler);
        // Exercises scroll as a single vertical list.
        exerciseRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayout.VERTICAL, false));
        // The adapter is created once, over the list of the empty initial data object; later
        // payloads reach it only through ExerciseAdapter.updateList.
        exerciseAdapter = new ExerciseAdapter(context, data.getExerciseList());
        exerciseRecycler.setAdapter(exerciseAdapter);
        childAvatar = findViewById(R.id.child_avatar_image_view);
        materialLinkLayout = findViewById(R.id.material_link_layout);
        changeVersionLayout = findViewById(R.id.change_version_layout);
        childName = findViewById(R.id.child_name_text_view);
        versionInfo = findViewById(R.id.version_info);
        emptyLayout = findViewById(R.id.empty_layout);
    }

    /**
     * 绑定事件
     */
    private void bindListeners() {
        // 修改版本
        changeVersionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 显示版本选择布局
                versionListLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                // The grade list is rebuilt here. grade and version still hold the values copied
                // in showData, so the current grade and version come up highlighted instead of the
                // defaults.
                loadVersions();
            }
        });
        // 打开讲义链接
        materialLinkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The entry is only visible when showData found a non-empty link. ACTION_VIEW
                // leaves the choice of app that opens the link to the system.
                Uri uri = Uri.parse(data.getMaterialLink());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        // 确定版本
        changeVersionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving validates the chosen version and grade and, on success, queries the
                // status again, which reloads the content.
                savePreviousVersion();
            }
        });
        // 返回
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Each tab clears version and grade before the query. That way the picker starts from the
        // child's grade and that grade's default version, not from a choice made under another
        // subject.
        subjectTabOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subject = getResources().getString(R.string.Chinese);
                version = -1;
                grade = "";
                refreshSubjectTabs();
                // 查询版本状态
                loadVersionStatus();
            }
        });
        subjectTabTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subject = getResources().getString(R.string.Math);
                version = -1;
                grade = "";
                refreshSubjectTabs();
                // 查询版本状态
                loadVersionStatus();
            }
        });
        subjectTabThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subject = getResources().getString(R.string.English);
                version = -1;
                grade = "";
                refreshSubjectTabs();
                // 查询版本状态
                loadVersionStatus();
            }
        });
    }

    /**
     * 查询版本状态
     */
    private void loadVersionStatus() {
        // The server decides which view comes next. A status with versionType 0 opens the picker;
        // any other value loads the exercises for the current subject.
        Map<String, Object> map = new HashMap<>();
        map.put("vipId", UserPrefs.getVipId());
        map.put("subject", subject);
        Logger.debug(logTag, "getVersionStatusPre-map=" + map.toString());
        ApiClient.getInstance().getApiService().getPreviewVersionStatus(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        Logger.debug(logTag, "getVersionStatusPre=" + responseResult.toString());
                        if (responseResult.getStatus().equals("success")) {
                            // The status object sits under the "list" key of the response data and
                            // is parsed with the shared Gson instance from BaseActivity.
                            SummerPreviewRecyclePopData recycleData = BaseActivity.gson.fromJson(responseResult.getData().get("list"), SummerPreviewRecyclePopData.class);
                            // 设置显示类型
                            versionType = recycleData.getVersionType();
                            emptyLayout.setVisibility(View.GONE);
                            // Only 0 leads to the picker. For example, 1 or 2 both go to
                            // loadExercises, but showData shows the change-version entry only for
                            // 1.
                            if (recycleData.getVersionType() == 0) {
                                // 显示版本选择
                                versionListLayout.setVisibility(View.VISIBLE);
                                contentLayout.setVisibility(View.GONE);
                                // 加载版本
                                loadVersions();
                            } else {
                                // 练习详情
                                loadExercises();
                            }
                        } else {
                            // A non-success status leaves the current layouts as they are and only
                            // shows a toast.
                            ToastUtils.showToast(context, getResources().getString(R.string.toast_version_status_failed));
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        Logger.debug(logTag, "getVersionStatusPre accept: throwable = " + e.getMessage());
                        // A network error is reported the same way, and the visible layout is not
                        // changed.
                        ToastUtils.showToast(context, getString(R.string.net_err_version_status));
                    }
                });
    }

    /**
     * 获取显示版本
     */
    private void loadVersions() {
        // The version tree is fetched for the child alone, without a subject. showVersions filters
        // it by subject later.
        showLoadingText("");
        Map<String, Object> map = new HashMap<>();
        map.put("vipId", UserPrefs.getVipId());
        Logger.debug(logTag, "getVersionPre-map=" + map.toString());
        ApiClient.getInstance().getApiService().getPreviewVersion(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        com.google.gson.JsonElement element = responseResult.getData();
                        Logger.debug(SummerPreviewHomeActivity.this.logTag, "getVersionPre=" + responseResult.getData().toString());
                        // The array is read only when the status is success and the data is a JSON
                        // object; any other response gives the empty-versions toast and keeps the
                        // old subjectList.
                        if (responseResult.getStatus().equals("success") && element != null && !element.isJsonNull() && element.isJsonObject()) {
                            Gson gson = new Gson();
                            JsonArray array = responseResult.getData().get("list").getAsJsonArray();
                            // Clearing first keeps a repeat load from stacking duplicate entries
                            // for the same subject.
                            subjectList.clear();
                            for (JsonElement jsonElement : array) {
                                subjectList.add(gson.fromJson(jsonElement, SummerPreviewSubjectData.class));
                            }
                            // Building the grade list also fills the version list, because binding
                            // the selected grade calls showVersions.
                            setupGradeList();
                        } else {
                            ToastUtils.showToast(context, getString(R.string.toast_get_summer_preview_versions_empty));
                        }
                        // The loading indicator is dismissed on both the success and the empty
                        // path; the error path dismisses it separately.
                        dismissLoading();
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        SummerPreviewHomeActivity.this.dismissLoading();
                        Logger.debug(logTag, "getVersionPre accept: throwable = " + e.getMessage());
                        ToastUtils.showToast(context, getString(R.string.net_err_get_summer_preview_versions));
                    }
                });
    }

    /**
     * 显示年级列表
     */
    private void setupGradeList() {
        // Grade chips flow left to right and wrap onto new rows; STRETCH gives the items of one
        // row a common height.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        gradeRecycler.setLayoutManager(flexboxLayoutManager);
        // The six grade names are fixed here and do not come from the response. Selection and
        // lookup compare them with equals against the child's grade and the grade names in
        // subjectList, so those must use the same strings.
        List<String> gradeList=new ArrayList<>();
        gradeList.add("一年级");
        gradeList.add("二年级");
        gradeList.add("三年级");
        gradeList.add("四年级");
        gradeList.add("五年级");
        gradeList.add("六年级");
        // A new adapter each time makes every row bind again, so the selection logic in
        // GradeAdapter runs once more against the current grade.
        gradeRecycler.setAdapter(new GradeAdapter(context, gradeList));
    }

    /**
     * 刷新学科标签
     */
    private void refreshSubjectTabs() {
        // Highlights the tab of the current subject by colour and indicator and greys the other
        // two. A subject that matches none of the three resources changes nothing.
        if (subject.equals(getResources().getString(R.string.Chinese))) {
            subjectTextOne.setTextColor(getResources().getColor(R.color.color_173064));
            subjectTextTwo.setTextColor(getResources().getColor(R.color.wheel_black));
            subjectTextThree.setTextColor(getResources().getColor(R.color.wheel_black));
            subjectIndicatorOne.setVisibility(View.VISIBLE);
            subjectIndicatorTwo.setVisibility(View.GONE);
            subjectIndicatorThree.setVisibility(View.GONE);
        } else if (subject.equals(getResources().getString(R.string.Math))) {
            subjectTextTwo.setTextColor(getResources().getColor(R.color.color_173064));
            subjectTextOne.setTextColor(getResources().getColor(R.color.wheel_black));
            subjectTextThree.setTextColor(getResources().getColor(R.color.wheel_black));
            subjectIndicatorTwo.setVisibility(View.VISIBLE);
            subjectIndicatorOne.setVisibility(View.GONE);
            subjectIndicatorThree.setVisibility(View.GONE);
        } else if (subject.equals(getResources().getString(R.string.English))) {
            subjectTextThree.setTextColor(getResources().getColor(R.color.color_173064));
            subjectTextOne.setTextColor(getResources().getColor(R.color.wheel_black));
            subjectTextTwo.setTextColor(getResources().getColor(R.color.wheel_black));
            subjectIndicatorThree.setVisibility(View.VISIBLE);
            subjectIndicatorOne.setVisibility(View.GONE);
            subjectIndicatorTwo.setVisibility(View.GONE);
        }
    }

    /**
     * 显示版本列表
     */
    private void showVersions(String selectedGrade) {
        // Keeps the chosen version, which the matching row highlights on bind; with none chosen
        // (-1) the grade's default is highlighted. If no subject or grade matches, the list stays
        // empty and no row is highlighted.
        List<SummerPreviewSubjectData.versionBean> versionBeanList = new ArrayList<>();
        // The break leaves only the grade loop, so the subject loop keeps running. If two entries
        // had the same subject, the later match would replace the list.
        for (SummerPreviewSubjectData subjectData : subjectList) {
            if (subjectData.getSubject().equals(subject)) {
                for (SummerPreviewSubjectData.gradeInfoListBean gradeInfoListBean : subjectData.getGradeInfoList()) {
                    if (gradeInfoListBean.getGrade().equals(selectedGrade)) {
                        versionBeanList = gradeInfoListBean.getVersionList();
                        Logger.debug(logTag, "initShowVersion-versionBeanList=" + versionBeanList.toString());
                        break;
                    }
                }
            }
        }
        // The same wrapping row layout as the grade chips. It is recreated on every call because a
        // layout manager is attached to a new adapter here each time.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        versionRecycler.setLayoutManager(flexboxLayoutManager);
        // A fresh adapter makes each version row bind again, which applies the default-version
        // rule when version is -1.
        versionRecycler.setAdapter(new VersionAdapter(context, versionBeanList));
    }

    /**
     * Shows the versions for one subject and grade as selectable chips and writes the picked
     * version into the activity's version field.
     */
    public class VersionAdapter extends BaseRecyclerAdapter<SummerPreviewSubjectData.versionBean> {
        public VersionAdapter(Context context, List<SummerPreviewSubjectData.versionBean> versionRowsBeans) {
            super(context, R.layout.item_version, versionRowsBeans);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, SummerPreviewSubjectData.versionBean bean, int position) {
            holder.setText(R.id.text_view, bean.getVersionStr());
            // A row is highlighted when it holds the chosen version, or when nothing is chosen and
            // the row is the default. For example, with version -1 and rows 3 and 5 where 5 is the
            // default, row 5 is highlighted and version becomes 5; a later bind then matches 5
            // directly.
            if (version == bean.getVersion() || (version == -1 && bean.isDefaultVersion())) {
                // Writing back during bind turns the default into a real choice, so
                // savePreviousVersion can send it without a tap.
                version = bean.getVersion();
                holder.setBackgroundRes(R.id.line_layout, R.drawable.background_tab_corner_line_selected);
                holder.setTextColorRes(R.id.text_view, SummerPreviewHomeActivity.this.context, R.color.white);
            } else {
                holder.setBackgroundRes(R.id.line_layout, R.drawable.background_tab_white);
                holder.setTextColorRes(R.id.text_view, SummerPreviewHomeActivity.this.context, R.color.wheel_black);
            }
        }

        @Override
        public void convertItem(CommonViewHolder holder, final SummerPreviewSubjectData.versionBean bean, int position) {
            holder.setViewClickListener(R.id.line_layout, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tapped version replaces the choice, and a full rebind moves the
                    // highlight to that row.
                    version = bean.getVersion();
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * 保存所选版本
     */
    private void savePreviousVersion() {
        // Version is checked before grade, so with neither chosen only the version prompt appears.
        // The request is sent only when both are set.
        Map<String, Object> map = new HashMap<>();
        map.put("vipId", UserPrefs.getVipId());
        if (version == -1) {
            ToastUtils.showToast(context, "请选择版本");
            return;
        }
        map.put("version", version);
        if (grade.equals("")) {
            ToastUtils.showToast(context, "请选择年纪");
            return;
        }
        map.put("grade", grade);
        map.put("subject", subject);
        Logger.debug(logTag, "setPrevVersion-map=" + map.toString());
        // The body carries vipId, version, grade and subject; the stored choice is tied to the
        // current subject.
        ApiClient.getInstance().getApiService().setPrevVersion(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        Logger.debug(logTag, "setClassVersion=" + responseResult.toString());
                        if (responseResult.getStatus().equals("success")) {
                            Logger.debug(logTag, getResources().getString(R.string.toast_save_versions_succ));
                            // 查询版本状态
                            loadVersionStatus();
                        } else {
                            // A non-success save is only logged; no toast is shown and the picker
                            // stays open.
                            Logger.debug(logTag, getResources().getString(R.string.toast_save_versions_fail));
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        Logger.debug(logTag, "setPrevVersion accept: throwable = " + e.getMessage());
                        // A network error during saving gives a toast and leaves the picker and
                        // the current choice in place.
                        ToastUtils.showToast(context, getString(R.string.net_err_save_versions));
                    }
                });
    }

    /**
     * Grade chips reuse the version chip layout. Binding the selected row also loads that grade's
     * versions.
     */
    public class GradeAdapter extends BaseRecyclerAdapter<String> {
        public GradeAdapter(Context context, List<String> gradeRowsBeans) {
            super(context, R.layout.item_version, gradeRowsBeans);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, String gradeName, int position) {
            holder.setText(R.id.text_view, gradeName);
            // When no grade is chosen, the row equal to the child's own grade is selected. For
            // example, with grade empty and a child in 三年级, the third row is highlighted, grade
            // becomes 三年级 and the versions for 三年级 are shown. If the child's grade matches none of
            // the six names, nothing is highlighted and the version list is not rebuilt by this
            // adapter.
            if (grade.equals(gradeName) || (grade.equals("") && SSApplication.getChildInfo().getGrade().equals(gradeName))) {
                grade = gradeName;
                holder.setBackgroundRes(R.id.line_layout, R.drawable.background_tab_corner_line_selected);
                holder.setTextColorRes(R.id.text_view, SummerPreviewHomeActivity.this.context, R.color.white);
                // Runs on every rebind of the selected row, including after a click. The chosen
                // version is kept; only a click on a grade clears it.
                showVersions(grade);
            } else {
                holder.setBackgroundRes(R.id.line_layout, R.drawable.background_tab_white);
                holder.setTextColorRes(R.id.text_view, SummerPreviewHomeActivity.this.context, R.color.wheel_black);
            }
        }

        @Override
        public void convertItem(CommonViewHolder holder, final String gradeName, int position) {
            holder.setViewClickListener(R.id.line_layout, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click only updates grade; the rebind that follows then highlights the
                    // new row and calls showVersions for it.
                    grade = gradeName;
                    // A newly picked grade starts from its own default version.
                    version = -1;
                    notifyDataSetChanged();
                    showVersions(grade);
                }
            });
        }
    }

    /**
     * 处理数据，显示主页面
     */
    private void showData() {
        // Switches from the picker to the content view and fills the header and exercise list from
        // data.
        versionListLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        // 保存版本信息
        version = data.getVersion();
        grade = data.getGrade();

        // The handout entry is hidden when the link is null or empty, so its click handler only
        // parses a non-empty link.
        if (data.getMaterialLink() == null || data.getMaterialLink().equals("")) {
            materialLinkLayout.setVisibility(View.GONE);
        } else {
            materialLinkLayout.setVisibility(View.VISIBLE);
        }
        // The change-version entry is shown only for versionType 1; any other value hides it.
        if (versionType == 1) {
            changeVersionLayout.setVisibility(View.VISIBLE);
        } else {
            changeVersionLayout.setVisibility(View.GONE);
        }
        /**显示图片*/
        Logger.debug(logTag, "SSApplication.getCurrentChild().getImgUrl()=" + SSApplication.getChildInfo().getImgUrl());
        // Avatar and name come from the child held by SSApplication, not from the exercise
        // payload.
        ImageLoader.loadImage(context, SSApplication.getChildInfo().getImgUrl(), childAvatar);
        childName.setText(SSApplication.getChildInfo().getChildName());
        // Joined with dashes; for example version text A, grade 三年级 and semester B show as
        // A-三年级-B.
        versionInfo.setText(data.getVersionStr() + "-" + data.getGrade() + "-" + data.getSemester());
        // Points the adapter at the new payload's list, because data was replaced rather than
        // edited.
        exerciseAdapter.updateList(data.getExerciseList());
    }

    /**
     * Draws one row per exercise unit with its title, a marking status and a video entry.
     */
    private class ExerciseAdapter extends BaseRecyclerAdapter<SummerPreviewHomeData.exerciseListBean> {
        public ExerciseAdapter(Context context, List<SummerPreviewHomeData.exerciseListBean> exerciseRowsBeans) {
            super(context, R.layout.item_summer_preview_exercise, exerciseRowsBeans);
        }

        public void updateList(List<SummerPreviewHomeData.exerciseListBean> exerciseListBeans) {
            // Here data is the base adapter's list, not the activity's data field; it is replaced
            // and then every row is redrawn.
            this.data = exerciseListBeans;
            notifyDataSetChanged();
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, SummerPreviewHomeData.exerciseListBean bean, int position) {
            // Units flagged as not pushed hide the name link, the finished mark and the status;
            // the title and video entry are still set below.
            if (bean.isNotPushQuestion()) {
                holder.setVisibility(R.id.exercise_name_text_view, View.GONE);
                holder.setVisibility(R.id.image_finished, View.GONE);
                holder.setVisibility(R.id.status_text_view, View.GONE);
            } else {
                holder.setVisibility(R.id.exercise_name_text_view, View.VISIBLE);
                holder.setVisibility(R.id.status_text_view, View.VISIBLE);
                // Status 0 shows the finished mark with the corrected text in green, status 1 the
                // uncorrected text in red, and any other value the unsubmitted text in green.
                if (bean.getUnitStatus() == 0) {
                    holder.setVisibility(R.id.image_finished, View.VISIBLE);
                    holder.setText(R.id.status_text_view, getResources().getString(R.string.corrected));
                    holder.setTextColorRes(R.id.status_text_view, SummerPreviewHomeActivity.this.context, R.color.navi_green);
                } else if (bean.getUnitStatus() == 1) {
                    holder.setVisibility(R.id.image_finished, View.GONE);
                    holder.setText(R.id.status_text_view, getResources().getString(R.string.uncorrected));
                    holder.setTextColorRes(R.id.status_text_view, SummerPreviewHomeActivity.this.context, R.color.color_ee4d4a);
                } else {
                    holder.setVisibility(R.id.image_finished, View.GONE);
                    holder.setText(R.id.status_text_view, getResources().getString(R.string.unsubmitted));
                    holder.setTextColorRes(R.id.status_text_view, SummerPreviewHomeActivity.this.context, R.color.navi_green);
                }
            }
            /**作业名称*/
            holder.setText(R.id.title_text_view, bean.getUnitName());
            /**视频*/
            if (bean.getVideoLinkList().size() > 0) {
                // The video entry appears only when the unit has at least one video link.
                holder.setVisibility(R.id.video_layout, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.video_layout, View.GONE);
            }
        }

        @Override
        public void convertItem(CommonViewHolder holder, final SummerPreviewHomeData.exerciseListBean bean, int position) {
            // 查看练习详情
            holder.setViewClickListener(R.id.exercise_name_text_view, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The detail screen gets the unit and subject and the version, grade and
                    // inServer flag of the loaded payload. It does not read the version and grade
                    // fields, which the picker may have changed.
                    Intent intent = new Intent(SummerPreviewHomeActivity.this, SummerPreviewDisplayActivity.class);
                    intent.putExtra("unitName", bean.getUnitName());
                    intent.putExtra("subject", subject);
                    intent.putExtra("unitId", bean.getUnitId());
                    intent.putExtra("version", SummerPreviewHomeActivity.this.data.getVersion());
                    intent.putExtra("grade", SummerPreviewHomeActivity.this.data.getGrade());
                    intent.putExtra("inServer", SummerPreviewHomeActivity.this.data.isInServer());
                    startActivity(intent);
                }
            });
            // 查看视频
            holder.setViewClickListener(R.id.video_layout, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(SummerPreviewHomeActivity.this, SummerPreviewVideoActivity.class);
                    intent.putExtra("title", bean.getUnitName());
                    // The whole unit is passed as a JSON string made by the shared Gson, so the
                    // video screen can parse it back into the same bean type.
                    intent.putExtra("exerciseListBean", BaseActivity.gson.toJson(bean));
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * 获取练习列表
     */
    private void loadExercises() {
        // Fetches the exercise payload for the current subject. Version and grade are not sent.
        showLoadingText("");
        Map<String, Object> map = new HashMap<>();
        map.put("vipId", UserPrefs.getVipId());
        map.put("subject", subject);
        Logger.debug(logTag, "prevUnitExercise-map=" + map.toString());
        ApiClient.getInstance().getApiService().getPreviewPrevUnitExercise(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        com.google.gson.JsonElement element = responseResult.getData();
                        Logger.debug(SummerPreviewHomeActivity.this.logTag, "prevUnitExercise=" + responseResult.getData().toString());
                        // The payload is used only when the status is success and the data is a
                        // JSON object; otherwise a toast is shown along with the empty layout.
                        if (responseResult.getStatus().equals("success") && element != null && !element.isJsonNull()&& element.isJsonObject()) {
                            emptyLayout.setVisibility(View.GONE);
                            // The payload sits under the "list" key and replaces the activity's
                            // data object before showData draws it.
                            data = BaseActivity.gson.fromJson(responseResult.getData().get("list"), SummerPreviewHomeData.class);
                            showData();
                        } else {
                            ToastUtils.showToast(context,getString(R.string.net_err_get_homework_exercise_empty));
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                        dismissLoading();
                    }

                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        // On a network error the loading indicator is dismissed and a toast is
                        // shown, but the empty layout is not shown, so whatever was on screen
                        // stays.
                        dismissLoading();
                        Logger.debug(logTag, "prevUnitExercise accept: throwable = " + e.getMessage());
                        ToastUtils.showToast(context,getString(R.string.net_err_get_homework_exercise_list));
                    }
                });
    }
}
