/*
 * Lets the user pick a course tab, drill down through that course's levels of rows in one
 * RecyclerView, and then request a PDF report for the last choice. Three loaders (loadBookList,
 * loadCourseList, loadUnitList) refill the shared mList for one level and set the breadcrumb
 * TextViews tvLevel1–3. Tapping a row in ExcellentAdapter marks it selected, copies the shown list
 * into that course's cache for the level, clears deeper caches and starts the next level's load.
 * doClick rebuilds a tab from these caches or reloads what is missing, shows a cached level again
 * when its breadcrumb is tapped, and opens the report through openPdfReport. Each loader keeps the
 * courseName it sent with and drops a response that arrives under another tab.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.opensource.svgaplayer.SVGAImageView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.ExcellentData;
import com.bralavio.fullparent.Parent.Data.PeiyouData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.GifView;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Level layout per course. Courses 1 and 3 have two levels: level 1 rows come from loadBookList
 * and show unitName, and level 2 rows come from loadUnitList and show secondUnitName. Course 2 has
 * three levels: level 1 rows are plain strings from loadCourseList, held in object; level 2 rows
 * come from loadBookList filtered by that string and show unitName; level 3 rows come from
 * loadUnitList and show secondUnitName.
 */
public class PExcellentActivity extends BaseActivity {

    /**
     * Tab labels. The selected state marks the active tab, and doClick returns at once when the
     * active tab is tapped again.
     */
    private TextView tvCourse1;
    private TextView tvCourse2;
    private TextView tvCourse3;

    /**
     * Indicators under the tabs; only the active tab's indicator is visible.
     */
    private TextView vCourse1;
    private TextView vCourse2;
    private TextView vCourse3;

    /**
     * Report buttons: tvTitle1 calls openPdfReport(1) and tvTitle2 calls openPdfReport(2).
     */
    private TextView tvTitle1;
    private TextView tvTitle2;

    /**
     * Breadcrumbs for levels 1 to 3. Blue marks the level whose list is on screen and black marks
     * an earlier choice. A breadcrumb with empty text ignores taps.
     */
    private TextView tvLevel1;
    private TextView tvLevel2;
    private TextView tvLevel3;
    private RecyclerView recyclerView;

    private RelativeLayout loadingView;
    private GifView gifLoading;
    private SVGAImageView mAnimView;
    private LinearLayout emptyView;
    private Context context;
    private String TAG = "PExcellentActivity";

    /**
     * Caches are filled only when the user taps a row: the list on screen at that moment, with its
     * selection flag, is copied in. A non-empty cache therefore means its level has a choice.
     * Picking a row at one level clears the caches of every deeper level. The cached rows are the
     * same objects as the rows shown, so doSelect's flags carry over to them.
     */
    private List<ExcellentData> course1Level1 = new ArrayList<>();  // 课程1 一级数据
    private List<ExcellentData> course1Level2 = new ArrayList<>();  // 课程1 二级数据

    private List<ExcellentData> course2Level1 = new ArrayList<>();  // 课程2 一级数据
    private List<ExcellentData> course2Level2 = new ArrayList<>();  // 课程2 二级数据
    private List<ExcellentData> course2Level3 = new ArrayList<>();  // 课程2 三级数据

    private List<ExcellentData> course3Level1 = new ArrayList<>();  // 课程3 一级数据
    private List<ExcellentData> course3Level2 = new ArrayList<>();  // 课程3 二级数据

    /**
     * Backing list shared with the adapter. Loaders clear and refill it in place, so it must stay
     * the same object after initViews.
     */
    private List<ExcellentData> mList;
    private ExcellentAdapter adapter;

    /**
     * secondUnitId sent with the report request. It is set when a last-level row is picked or read
     * from the deepest cache in openPdfReport. It is reset to "" when book rows arrive and when a
     * course-2 level-1 row is picked.
     */
    private String selectedUnitId;
    /**
     * Label string of the active tab. It goes out as the courseName request field, picks the
     * caches used by doClick, and is the key that stale responses are checked against.
     */
    private String courseName;

    // 点击事件
    public void doClick(View view) {
        // Carries the id of the chosen row at one level into the load of the next level. It stays
        // null if no cached row is flagged.
        String parentKey = null;
        switch (view.getId()) {
            case R.id.btn_back: {
                finish();
            }
            break;

            case R.id.layout_course_1: {
                // Keeps the current list and breadcrumbs when the user taps the tab that is
                // already active.
                if (tvCourse1.isSelected()) return;
                courseName = getString(R.string.label_Kind_1);

                tvCourse1.setSelected(true);
                tvCourse2.setSelected(false);
                tvCourse3.setSelected(false);

                tvCourse1.setTextColor(getResources().getColor(R.color.color_33_black));
                tvCourse2.setTextColor(getResources().getColor(R.color.color_99_gray));
                tvCourse3.setTextColor(getResources().getColor(R.color.color_99_gray));

                vCourse1.setVisibility(View.VISIBLE);
                vCourse2.setVisibility(View.INVISIBLE);
                vCourse3.setVisibility(View.INVISIBLE);

                // Each report title is the course's title string followed by the excellent_up or
                // excellent_down string.
                tvTitle1.setText(getString(R.string.excellent_title_kind_1) + getString(R.string.excellent_up));
                tvTitle2.setText(getString(R.string.excellent_title_kind_1) + getString(R.string.excellent_down));

                // With level 1 cached, the level-1 breadcrumb takes the unitName of the selected
                // row. Level 2 is then shown from its cache, or fetched for the selected row's
                // unitId when nothing is cached. With no cache at all, the tab starts again from
                // the book list.
                if (course1Level1.size() > 0) {
                    for (ExcellentData excellentData : course1Level1) {
                        if (excellentData.isSelect()) {
                            parentKey = excellentData.getUnitId();
                            tvLevel1.setText(excellentData.getUnitName());
                            break;
                        }
                    }
                    tvLevel1.setTextColor(getResources().getColor(R.color.color_33_black));

                    if (course1Level2.size() > 0) {
                        for (ExcellentData excellentData : course1Level2) {
                            if (excellentData.isSelect()) {
                                tvLevel2.setText(excellentData.getSecondUnitName());
                                break;
                            }
                        }
                        tvLevel2.setTextColor(getResources().getColor(R.color.color_33_blue));

                        // Refills in place because the adapter reads the same list object.
                        mList.clear();
                        mList.addAll(course1Level2);
                        adapter.notifyDataSetChanged();
                    } else {
                        loadUnitList(parentKey, 2);
                    }
                    // Course 1 has only two levels, so the third breadcrumb is blanked.
                    tvLevel3.setText("");
                    applyEmptyVisible(false);
                } else {
                    // An empty kind sends no bookName field, so the whole book list for this
                    // course comes back as level 1.
                    loadBookList("", 1);
                }
            }
            break;

            case R.id.layout_course_2: {
                if (tvCourse2.isSelected()) return;
                courseName = getString(R.string.label_Kind_2);

                tvCourse1.setSelected(false);
                tvCourse2.setSelected(true);
                tvCourse3.setSelected(false);

                tvCourse1.setTextColor(getResources().getColor(R.color.color_99_gray));
                tvCourse2.setTextColor(getResources().getColor(R.color.color_33_black));
                tvCourse3.setTextColor(getResources().getColor(R.color.color_99_gray));

                vCourse1.setVisibility(View.INVISIBLE);
                vCourse2.setVisibility(View.VISIBLE);
                vCourse3.setVisibility(View.INVISIBLE);

                tvTitle1.setText(getString(R.string.excellent_title_kind_2) + getString(R.string.excellent_up));
                tvTitle2.setText(getString(R.string.excellent_title_kind_2) + getString(R.string.excellent_down));

                // Course 2 level-1 rows are plain strings, so parentKey starts as the chosen
                // string, and a cached level 2 then replaces it with the chosen unitId. Example:
                // levels 1 and 2 cached but not level 3 gives loadUnitList(level-2 unitId, 3).
                // Only level 1 cached gives loadBookList(level-1 string, 2), which sends the
                // string as bookName.
                if (course2Level1.size() > 0) {
                    // 第一级
                    for (ExcellentData excellentData : course2Level1) {
                        if (excellentData.isSelect()) {
                            parentKey = excellentData.getObject();
                            tvLevel1.setText(excellentData.getObject());
                            break;
                        }
                    }
                    tvLevel1.setTextColor(getResources().getColor(R.color.color_33_black));

                    if (course2Level2.size() > 0) {
                        // 第二级
                        for (ExcellentData excellentData : course2Level2) {
                            if (excellentData.isSelect()) {
                                parentKey = excellentData.getUnitId();
                                tvLevel2.setText(excellentData.getUnitName());
                                break;
                            }
                        }
                        tvLevel2.setTextColor(getResources().getColor(R.color.color_33_black));

                        if (course2Level3.size() > 0) {
                            for (ExcellentData excellentData : course2Level3) {
                                if (excellentData.isSelect()) {
                                    tvLevel3.setText(excellentData.getSecondUnitName());
                                    break;
                                }
                            }
                            tvLevel3.setTextColor(getResources().getColor(R.color.color_33_blue));

                            mList.clear();
                            mList.addAll(course2Level3);
                            adapter.notifyDataSetChanged();
                        } else {
                            loadUnitList(parentKey, 3);
                        }
                    } else {
                        loadBookList(parentKey, 2);
                    }
                    applyEmptyVisible(false);
                } else {
                    // With no course-2 cache, the tab starts from the course list.
                    loadCourseList();
                }
            }
            break;

            case R.id.layout_course_3: {
                if (tvCourse3.isSelected()) return;
                courseName = getString(R.string.label_Kind_3);

                tvCourse1.setSelected(false);
                tvCourse2.setSelected(false);
                tvCourse3.setSelected(true);

                tvCourse1.setTextColor(getResources().getColor(R.color.color_99_gray));
                tvCourse2.setTextColor(getResources().getColor(R.color.color_99_gray));
                tvCourse3.setTextColor(getResources().getColor(R.color.color_33_black));

                vCourse1.setVisibility(View.INVISIBLE);
                vCourse2.setVisibility(View.INVISIBLE);
                vCourse3.setVisibility(View.VISIBLE);

                tvTitle1.setText(getString(R.string.excellent_title_kind_3) + getString(R.string.excellent_up));
                tvTitle2.setText(getString(R.string.excellent_title_kind_3) + getString(R.string.excellent_down));

                // Same rebuild as course 1, using course 3's caches.
                if (course3Level1.size() > 0) {
                    for (ExcellentData excellentData : course3Level1) {
                        if (excellentData.isSelect()) {
                            parentKey = excellentData.getUnitId();
                            tvLevel1.setText(excellentData.getUnitName());
                            break;
                        }
                    }
                    tvLevel1.setTextColor(getResources().getColor(R.color.color_33_black));

                    if (course3Level2.size() > 0 ) {
                        for (ExcellentData excellentData : course3Level2) {
                            if (excellentData.isSelect()) {
                                tvLevel2.setText(excellentData.getSecondUnitName());
                                break;
                            }
                        }

                        tvLevel2.setTextColor(getResources().getColor(R.color.color_33_blue));

                        mList.clear();
                        mList.addAll(course3Level2);
                        adapter.notifyDataSetChanged();
                    } else {
                        loadUnitList(parentKey, 2);
                    }
                    // Course 3 also has two levels, so the third breadcrumb is blanked.
                    tvLevel3.setText("");
                    applyEmptyVisible(false);
                } else {
                    loadBookList("", 1);
                }
            }
            break;

            case R.id.tv_title_1: {
                // The number passes unchanged to the report request as its type field.
                openPdfReport(1);
            }
            break;

            case R.id.tv_title_2: {
                openPdfReport(2);
            }
            break;

            case R.id.tv_level_1: {
                // An empty breadcrumb means that level was never reached.
                if (TextUtils.isEmpty(tvLevel1.getText())) return;

                // Shows the active course's cached level-1 list again, or reloads it when nothing
                // is cached. The deeper caches are left as they are until a different row is
                // picked.
                if (courseName.equals(getString(R.string.label_Kind_2))) {
                    if (course2Level1.size() >0) {
                        mList.clear();
                        mList.addAll(course2Level1);
                        adapter.notifyDataSetChanged();
                    }  else {
                        loadCourseList();
                    }
                } else if (courseName.equals(getString(R.string.label_Kind_1))) {
                    if (course1Level1.size() > 0) {
                        mList.clear();
                        mList.addAll(course1Level1);
                        adapter.notifyDataSetChanged();
                    } else {
                        loadBookList("", 1);
                    }
                } else {
                    if (course3Level1.size() > 0) {
                        mList.clear();
                        mList.addAll(course3Level1);
                        adapter.notifyDataSetChanged();
                    } else {
                        loadBookList("", 1);
                    }
                }

                // The tapped breadcrumb turns blue as the level now on screen.
                tvLevel1.setTextColor(getResources().getColor(R.color.color_33_blue));
                tvLevel2.setTextColor(getResources().getColor(R.color.color_33_black));
                tvLevel3.setTextColor(getResources().getColor(R.color.color_33_black));
            }
            break;

            case R.id.tv_level_2: {
                if (TextUtils.isEmpty(tvLevel2.getText())) return;

                // Level 2 comes from the cache. Otherwise it is fetched again from the selected
                // level-1 row: its unitId for courses 1 and 3, or its string as bookName for
                // course 2. If no level-1 row is flagged, no load starts.
                if (courseName.equals(getString(R.string.label_Kind_1))) {
                    if (course1Level2.size() > 0) {
                        mList.clear();
                        mList.addAll(course1Level2);
                        adapter.notifyDataSetChanged();
                    } else {
                        for (ExcellentData excellentData : course1Level1) {
                            if (excellentData.isSelect()) {
                                loadUnitList(excellentData.getUnitId(), 2);
                                break;
                            }
                        }
                    }
                } else if (courseName.equals(getString(R.string.label_Kind_2))) {
                    if (course2Level2.size() > 0) {
                        mList.clear();
                        mList.addAll(course2Level2);
                        adapter.notifyDataSetChanged();
                    } else {
                        for (ExcellentData excellentData : course2Level1) {
                            if (excellentData.isSelect()) {
                                loadBookList(excellentData.getObject(), 2);
                                break;
                            }
                        }
                    }
                } else {
                    if (course3Level2.size() > 0) {
                        mList.clear();
                        mList.addAll(course3Level2);
                        adapter.notifyDataSetChanged();
                    } else {
                        for (ExcellentData excellentData : course3Level1) {
                            if (excellentData.isSelect()) {
                                loadUnitList(excellentData.getUnitId(), 2);
                                break;
                            }
                        }
                    }
                }


                tvLevel2.setTextColor(getResources().getColor(R.color.color_33_blue));
                tvLevel1.setTextColor(getResources().getColor(R.color.color_33_black));
                tvLevel3.setTextColor(getResources().getColor(R.color.color_33_black));
            }
            break;

            case R.id.tv_level_3: {
                // Only course 2 has a third level, so this case reads course 2's caches directly.
                // Without a level-3 cache, the level is fetched again for the selected level-2
                // unitId.
                if (TextUtils.isEmpty(tvLevel3.getText())) return;

                if (course2Level3.size() > 0) {
                    mList.clear();
                    mList.addAll(course2Level3);
                    adapter.notifyDataSetChanged();
                } else {
                    for (ExcellentData excellentData : course2Level2) {
                        if (excellentData.isSelect()) {
                            loadUnitList(excellentData.getUnitId(), 3);
                            break;
                        }
                    }
                }

                tvLevel3.setTextColor(getResources().getColor(R.color.color_33_blue));
                tvLevel2.setTextColor(getResources().getColor(R.color.color_33_black));
                tvLevel1.setTextColor(getResources().getColor(R.color.color_33_black));
            }
            break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p_excellent);
        // Kept for toasts, the adapter and the SVGA parser, including inside callbacks.
        context = PExcellentActivity.this;

        initViews();
        // Runs the first tab's branch of doClick while no tab is selected, so the early return is
        // skipped. The empty course-1 cache then starts loadBookList("", 1). initViews must come
        // first because that branch uses the adapter and mList.
        findViewById(R.id.layout_course_1).performClick();
    }

    private void initViews() {
        tvCourse1 = (TextView) findViewById(R.id.tv_course_1);
        tvCourse2 = (TextView) findViewById(R.id.tv_course_2);
        tvCourse3 = (TextView) findViewById(R.id.tv_course_3);

        vCourse1 = (TextView) findViewById(R.id.v_course_1);
        vCourse2 = (TextView) findViewById(R.id.v_course_2);
        vCourse3 = (TextView) findViewById(R.id.v_course_3);

        tvTitle1 = (TextView) findViewById(R.id.tv_title_1);
        tvTitle2 = (TextView) findViewById(R.id.tv_title_2);

        tvLevel1 = (TextView) findViewById(R.id.tv_level_1);
        tvLevel2 = (TextView) findViewById(R.id.tv_level_2);
        tvLevel3 = (TextView) findViewById(R.id.tv_level_3);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        loadingView = findViewById(R.id.loading_view);
        gifLoading = findViewById(R.id.iv_loading);
        gifLoading.setImageResource(R.drawable.ic_loading);

        mAnimView = findViewById(R.id.svga_loading);
        // Decodes the loading animation from assets without blocking. onComplete attaches it and
        // steps to frame 0 with playback on. A decode error leaves the view without an animation.
        new SVGAParser(context).decodeFromAssets("loading.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity svgaVideoItem) {
                // The callback may run later, so the view is checked before it is used.
                if (mAnimView != null) {
                    mAnimView.setVideoItem(svgaVideoItem);
                    mAnimView.stepToFrame(0, true);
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


        emptyView = findViewById(R.id.layout_empty);

        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // mList is created once here and handed to the adapter, and every later update changes
        // this same list.
        mList = new ArrayList<>();
        adapter = new ExcellentAdapter(mList);
        recyclerView.setAdapter(adapter);
    }

    // 获取教材数据
    private void loadBookList(String kind, final int level) {
        // The callback reads courseName again, so the value at send time is kept here to detect a
        // tab switch. On a mismatch, only the loading view is hidden.
        final String requestCourse = courseName;
        Map<String, Object> map = new HashMap<>();
        map.put("courseName", courseName);
        // kind is a course-2 level-1 string, or empty for level-1 loads.
        if (!TextUtils.isEmpty(kind))
            map.put("bookName", kind);
        map.put("vipId", UserPrefs.getVipId());
        ApiClient.getInstance().getApiService().getChildBookSummaryList(UserPrefs.getToken(),
                NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult response) throws Exception {
                        if (!requestCourse.equals(courseName)) {
                            loadingView.setVisibility(View.GONE);
                            return;
                        }
                        if ("success".equals(response.getStatus())) {
                            // Clearing before parsing makes the mList size check below count only
                            // this response's rows.
                            mList.clear();
                            adapter.notifyDataSetChanged();

                            // Gson's getAsJsonArray returns null when the data object has no list
                            // member, and the null check covers that case.
                            JsonArray datas = response.getData().getAsJsonArray("list");
                            if (datas != null && datas.size() > 0) {

                                // A new book list voids any secondUnitId chosen earlier.
                                selectedUnitId = "";
                                for (JsonElement jo : datas) {
                                    ExcellentData excellentData = BaseActivity.gson.fromJson(jo, ExcellentData.class);
                                    // Each row keeps the course and level it was loaded for. A
                                    // response that arrives after the user switched tabs is
                                    // dropped before this point.
                                    excellentData.setSubject(courseName);
                                    excellentData.setType(level);

                                    mList.add(excellentData);
                                }
                                // A level-1 result gives the first breadcrumb a prompt label until
                                // a row is picked: err_kind_empty for course 1,
                                // excellent_textbook_series otherwise. The deeper breadcrumbs are
                                // blanked. Level 2 is requested only from course-2 paths, and its
                                // prompt goes on the second breadcrumb.
                                if (level == 1) {
                                    tvLevel1.setTextColor(getResources().getColor(R.color.color_33_blue));
                                    if (courseName.equals(getString(R.string.label_Kind_1))) {
                                        tvLevel1.setText(getString(R.string.err_kind_empty));
                                        tvLevel2.setText("");
                                        tvLevel3.setText("");
                                    } else {
                                        tvLevel1.setText(getString(R.string.excellent_textbook_series));
                                        tvLevel2.setText("");
                                        tvLevel3.setText("");
                                    }
                                } else if (level == 2) {
                                    tvLevel2.setTextColor(getResources().getColor(R.color.color_33_blue));
                                    tvLevel2.setText(getString(R.string.err_kind_empty));
                                    tvLevel3.setText("");
                                }
                            }

                            // With no rows at level 1, the empty view is shown and the first
                            // breadcrumb gets the empty text. At level 2, only the second
                            // breadcrumb changes.
                            if (mList.size() > 0) {
                                applyEmptyVisible(false);
                                adapter.notifyDataSetChanged();
                            } else {
                                if (level == 1) {
                                    // 显示emptyView
                                    applyEmptyVisible(true);
                                    tvLevel1.setText(getString(R.string.excellent_empty_text));
                                    tvLevel2.setText("");
                                    tvLevel3.setText("");
                                } else {
                                    tvLevel2.setText(getString(R.string.excellent_empty_text));
                                    tvLevel3.setText("");
                                }
                            }
                        } else {
                            // A non-success status shows the empty view and the network error
                            // toast.
                            applyEmptyVisible(true);
                            Toast.makeText(context, getString(R.string.err_net), Toast.LENGTH_LONG).show();
                        }
                        // Reached on both the success and non-success status paths.
                        loadingView.setVisibility(View.GONE);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // The base error handling runs before the empty view, loading view and
                        // toast are updated.
                        super.accept(e);
                        applyEmptyVisible(true);
                        loadingView.setVisibility(View.GONE);
                        Toast.makeText(context, getString(R.string.err_net), Toast.LENGTH_LONG).show();
                    }
                });
    }

    // 获取一级课程数据
    private void loadCourseList() {
        // Held for the stale check. A response for another tab returns without touching the UI.
        final String requestCourse = courseName;
        Map<String, Object> map = new HashMap<>();
        map.put("courseName", courseName);
        map.put("vipId", UserPrefs.getVipId());
        ApiClient.getInstance().getApiService().getPeiyouBookUnit(UserPrefs.getToken(),
                NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult response) throws Exception {
                        if (!requestCourse.equals(courseName)) return;
                        if ("success".equals(response.getStatus())) {
                            mList.clear();
                            adapter.notifyDataSetChanged();

                            JsonArray datas = response.getData().getAsJsonArray("list");
                            if (datas != null && datas.size() > 0) {
                                for (JsonElement jo : datas) {
                                    ExcellentData excellentData = new ExcellentData();
                                    // Each element is a plain JSON string rather than an object,
                                    // so the row is built by hand: object holds the string, type
                                    // is 1 and subject is the course.
                                    excellentData.setObject(jo.getAsString());
                                    excellentData.setType(1);
                                    excellentData.setSubject(courseName);

                                    mList.add(excellentData);
                                }
                                // Prompt label for course 2's first level. openPdfReport shows the
                                // same string when this level has no choice.
                                tvLevel1.setText(getString(R.string.excellent_textbook_unit));
                                tvLevel1.setTextColor(getResources().getColor(R.color.color_33_blue));
                            }

                            if (mList.size() > 0) {
                                applyEmptyVisible(false);
                                adapter.notifyDataSetChanged();
                            } else {
                                applyEmptyVisible(true);
                                tvLevel1.setText(getString(R.string.excellent_empty_text));
                            }

                            // A new level-1 result blanks both deeper breadcrumbs, whether or not
                            // rows came back.
                            tvLevel2.setText("");
                            tvLevel3.setText("");
                        } else {
                            applyEmptyVisible(true);
                            // A non-success status shows the server's msg, unlike loadBookList,
                            // which shows its fixed network string.
                            Toast.makeText(context, response.getMsg(), Toast.LENGTH_LONG).show();
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        applyEmptyVisible(true);
                        Toast.makeText(context, getString(R.string.err_net), Toast.LENGTH_LONG).show();
                    }
                });
    }

    // 获取二级及以上单元数据
    private void loadUnitList(String firstUnitId, final int level) {

        // The body carries only unitId, so the rows' course and level come from courseName and the
        // caller's level.
        final String requestCourse = courseName;
        Map<String, Object> map = new HashMap<>();
        map.put("unitId", firstUnitId);
        ApiClient.getInstance().getApiService().getSecondUnitInfo(UserPrefs.getToken(),
                NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult response) throws Exception {
                        if (!requestCourse.equals(courseName)) return;
                        if ("success".equals(response.getStatus())) {
                            mList.clear();
                            adapter.notifyDataSetChanged();

                            JsonArray datas = response.getData().getAsJsonArray("list");
                            if (datas != null && datas.size() > 0) {
                                for (JsonElement jo : datas) {
                                    // Rows are parsed with the shared Gson and tagged with course
                                    // and level so convertItem and the click handler can pick
                                    // their fields.
                                    ExcellentData excellentData = BaseActivity.gson.fromJson(jo, ExcellentData.class);
                                    excellentData.setSubject(courseName);
                                    excellentData.setType(level);

                                    mList.add(excellentData);
                                }
                                // The level-2 prompt depends on the course: err_book_empty for
                                // course 1, err_kind_empty for course 2 and
                                // excellent_textbook_category for course 3. Level 3 is requested
                                // only with course-2 lists and gets excellent_textbook_chapter.
                                if (level == 2) {
                                    tvLevel2.setTextColor(getResources().getColor(R.color.color_33_blue));
                                    if (courseName.equals(getString(R.string.label_Kind_1))) {
                                        tvLevel2.setText(getString(R.string.err_book_empty));
                                    } else if (courseName.equals(getString(R.string.label_Kind_2))){
                                        tvLevel2.setText(getString(R.string.err_kind_empty));
                                    } else {
                                        tvLevel2.setText(getString(R.string.excellent_textbook_category));
                                    }
                                } else {
                                    tvLevel3.setTextColor(getResources().getColor(R.color.color_33_blue));
                                    tvLevel3.setText(getString(R.string.excellent_textbook_chapter));
                                }
                            }

                            // Unlike the other loaders, this one leaves the empty view as it is.
                            // An empty result only puts the empty text on the loaded level's
                            // breadcrumb.
                            if (mList.size() > 0) {
                                adapter.notifyDataSetChanged();
                            } else {
                                if (level == 2) {
                                    tvLevel2.setText(getString(R.string.excellent_empty_text));
                                    tvLevel3.setText("");
                                } else {
                                    tvLevel3.setText(getString(R.string.excellent_empty_text));
                                }
                            }
                        } else {
                            // A non-success status changes neither the list nor the breadcrumbs;
                            // only a toast is shown.
                            Toast.makeText(context, getString(R.string.err_net), Toast.LENGTH_LONG).show();
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // Errors go to the base handler only, with no toast or empty view from
                        // this screen.
                        super.accept(e);
                    }
                });
    }

    // 跳转PDFActivity
    private void openPdfReport(int sex) {
        // Before sending, every level of the active course must have a cached choice. The first
        // missing level is reported with the same prompt string its breadcrumb gets. Example:
        // course 1 with level 1 cached but level 2 empty shows err_book_empty, which loadUnitList
        // also sets as course 1's level-2 label.
        if (courseName.equals(getString(R.string.label_Kind_1))) {
            if (course1Level1.size() < 1) {
                Toast.makeText(context, getString(R.string.err_kind_empty), Toast.LENGTH_SHORT).show();
                return;
            } else if (course1Level2.size() < 1) {
                Toast.makeText(context, getString(R.string.err_book_empty), Toast.LENGTH_SHORT).show();
                return;
            }

            // The flagged row in the deepest cache gives the secondUnitId. If no row is flagged,
            // the previous selectedUnitId is sent.
            for (ExcellentData excellentData : course1Level2) {
                if (excellentData.isSelect()) {
                    selectedUnitId = excellentData.getSecondUnitId();
                    break;
                }
            }
        } else if (courseName.equals(getString(R.string.label_Kind_2))) {
            // Course 2 needs all three levels. Its toasts reuse the labels that loadCourseList,
            // loadBookList and loadUnitList set for levels 1, 2 and 3.
            if (course2Level1.size() < 1) {
                Toast.makeText(context, getString(R.string.excellent_textbook_unit), Toast.LENGTH_SHORT).show();
                return;
            } else if (course2Level2.size() < 1) {
                Toast.makeText(context, getString(R.string.err_kind_empty), Toast.LENGTH_SHORT).show();
                return;
            } else if (course2Level3.size() < 1) {
                Toast.makeText(context, getString(R.string.excellent_textbook_chapter), Toast.LENGTH_SHORT).show();
                return;
            }

            for (ExcellentData excellentData : course2Level3) {
                if (excellentData.isSelect()) {
                    selectedUnitId = excellentData.getSecondUnitId();
                    break;
                }
            }
        } else {
            // Course 3 reuses excellent_textbook_series and excellent_textbook_category, its
            // level-1 and level-2 labels.
            if (course3Level1.size() < 1) {
                Toast.makeText(context, getString(R.string.excellent_textbook_series), Toast.LENGTH_SHORT).show();
                return;
            } else if (course3Level2.size() < 1) {
                Toast.makeText(context, getString(R.string.excellent_textbook_category), Toast.LENGTH_SHORT).show();
                return;
            }

            for (ExcellentData excellentData : course3Level2) {
                if (excellentData.isSelect()) {
                    selectedUnitId = excellentData.getSecondUnitId();
                    break;
                }
            }
        }

        Map<String, Object> map = new HashMap<>();
        map.put("secondUnitId", selectedUnitId);
        // sex is 1 for tvTitle1 and 2 for tvTitle2, and it is sent as is.
        map.put("type", sex);
        ApiClient.getInstance().getApiService().getBookFileInfo(UserPrefs.getToken(),
                NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult response) throws Exception {
                        if ("success".equals(response.getStatus())) {
                            // 解析数据
                            JsonArray datas = response.getData().getAsJsonArray("list");
                            // A missing or empty list opens nothing and shows no message.
                            if (datas != null && datas.size() > 0) {
                                ArrayList<PeiyouData> list = new ArrayList<>();
                                for (JsonElement jo : datas) {
                                    PeiyouData peiyouData = BaseActivity.gson
                                            .fromJson(jo, PeiyouData.class);
                                    list.add(peiyouData);
                                }

                                if (list.size() > 0) {
                                    Intent intent = new Intent(context, PDFActivity.class);
                                    // pdf_student carries the same sex value. pdf_subject takes
                                    // courseName as it stands when the response arrives.
                                    intent.putExtra("pdf_student", sex);
                                    intent.putExtra("pdf_subject", courseName);
                                    // PeiyouData has to be Parcelable for this extra.
                                    intent.putParcelableArrayListExtra("pdf_view_data", list);
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(context, getString(R.string.excellent_empty_text), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            // A non-success status shows the server's msg.
                            Toast.makeText(context, response.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        Toast.makeText(context, getString(R.string.err_net), Toast.LENGTH_LONG).show();
                    }
                });
    }

    // 设置emptyVisible
    private void applyEmptyVisible(boolean isVisible) {
        // GONE rather than INVISIBLE, so the hidden empty view takes no layout space.
        emptyView.setVisibility(isVisible?View.VISIBLE:View.GONE);
    }

    /**
     * Renders the rows in mList and turns a tap on a row into the next step of the drill-down. Its
     * mList is the activity's list object, so doSelect and the caches' addAll work on the rows
     * currently shown.
     */
    private class ExcellentAdapter extends BaseRecyclerAdapter<ExcellentData> {

        private List<ExcellentData> mList;
        private int select = -1;

        /**
         * The base adapter gets the context, the row layout and the shared list.
         */
        public ExcellentAdapter(List<ExcellentData> list) {
            super(PExcellentActivity.this.context, R.layout.item_excellent_list, list);
            mList = list;
        }

        /**
         * Binds one row: the text is blue when the row is selected and black otherwise. The field
         * shown depends on the row's subject and type. Example: a course-2 row of type 1 shows
         * object, type 2 shows unitName and type 3 shows secondUnitName. Courses 1 and 3 show
         * unitName at type 1 and secondUnitName otherwise.
         */
        @Override
        public void convertItem(CommonViewHolder holder, ExcellentData item, int position) {

            TextView textView = (TextView) holder.getView(R.id.tv_content);
            textView.setTextSize(14);
            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

            if (item.isSelect()) {
                holder.setTextColorRes(R.id.tv_content, PExcellentActivity.this.context, R.color.color_33_blue);
            } else {
                holder.setTextColorRes(R.id.tv_content, PExcellentActivity.this.context, R.color.color_33_black);
            }

            // Compares with the course label stored when the row was parsed, so each row keeps its
            // own course's field choice.
            if (item.getSubject().equals(getString(R.string.label_Kind_1))) {
                if (item.getType() == 1) {
                    holder.setText(R.id.tv_content, item.getUnitName());
                } else {
                    holder.setText(R.id.tv_content, item.getSecondUnitName());
                }
            } else if (item.getSubject().equals(getString(R.string.label_Kind_2))) {
                if (item.getType() == 1) {
                    holder.setText(R.id.tv_content, item.getObject());
                } else if(item.getType() == 2) {
                    holder.setText(R.id.tv_content, item.getUnitName());
                } else {
                    holder.setText(R.id.tv_content, item.getSecondUnitName());
                }
            } else {
                if (item.getType() == 1) {
                    holder.setText(R.id.tv_content, item.getUnitName());
                } else {
                    holder.setText(R.id.tv_content, item.getSecondUnitName());
                }
            }
        }

        // 标记Item Selected
        private void doSelect(ExcellentData item) {
            // Clears the flag on every shown row and then sets it on item, so at most one row per
            // list is selected.
            for (ExcellentData e : mList) {
                e.setSelect(false);
            }
            item.setSelect(true);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, final ExcellentData item, final int position) {

            // The listener is set on the row's text view, and item is the row bound at this
            // position.
            holder.setViewClickListener(R.id.tv_content, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Tapping the selected row again does nothing, so caches and the next load are
                    // not redone.
                    if (item.isSelect()) return;

                    // Selection is set before mList is copied into a cache, so the cached level
                    // records this row as chosen.
                    ExcellentAdapter.this.doSelect(item);
                    if (item.getSubject().equals(getString(R.string.label_Kind_1))) {
                        if (item.getType() == 1) {
                            // 第一级
                            tvLevel1.setText(item.getUnitName());
                            tvLevel1.setTextColor(getResources().getColor(R.color.color_33_black));

                            // Picking a level-1 row clears the level-2 cache so it has to be
                            // loaded again. addAll copies the rows into the cache's own list, so
                            // the cache keeps them after the loader clears mList. The next level
                            // is then fetched for the row's unitId.
                            course1Level1.clear();
                            course1Level2.clear();
                            course1Level1.addAll(mList);
                            loadUnitList(item.getUnitId(), 2);
                        } else {
                            // 第二级
                            course1Level2.clear();
                            // The last level starts no load. It keeps the row's secondUnitId for
                            // the report and marks the breadcrumb blue as the final choice.
                            course1Level2.addAll(mList);
                            selectedUnitId = item.getSecondUnitId();
                            tvLevel2.setTextColor(getResources().getColor(R.color.color_33_blue));
                            tvLevel2.setText(item.getSecondUnitName());
                        }

                    } else if (item.getSubject().equals(getString(R.string.label_Kind_2))) {
                        if (item.getType() == 1) {
                            // 第一级
                            tvLevel1.setText(item.getObject());
                            tvLevel1.setTextColor(getResources().getColor(R.color.color_33_black));
                            // All deeper choices are cleared, so no secondUnitId is left over.
                            selectedUnitId = "";

                            course2Level1.clear();
                            course2Level2.clear();
                            course2Level3.clear();

                            course2Level1.addAll(mList);
                            // The chosen string becomes the bookName filter for course 2's level
                            // 2.
                            loadBookList(item.getObject(), 2);
                        } else if(item.getType() == 2) {
                            // 第二级
                            tvLevel2.setText(item.getUnitName());
                            tvLevel2.setTextColor(getResources().getColor(R.color.color_33_black));
                            course2Level2.clear();
                            course2Level3.clear();

                            course2Level2.addAll(mList);
                            // Level 3 is fetched for the chosen book's unitId.
                            loadUnitList(item.getUnitId(), 3);
                        } else {
                            // 第三级
                            selectedUnitId = item.getSecondUnitId();
                            // Course 2's final choice: the third breadcrumb shows it and the
                            // level-3 cache keeps the selected row.
                            tvLevel3.setText(item.getSecondUnitName());
                            course2Level3.clear();
                            course2Level3.addAll(mList);

                            tvLevel3.setTextColor(getResources().getColor(R.color.color_33_blue));
                        }
                    } else {
                        if (item.getType() == 1) {
                            // 第一级
                            tvLevel1.setText(item.getUnitName());
                            tvLevel1.setTextColor(getResources().getColor(R.color.color_33_black));
                            course3Level1.clear();
                            course3Level2.clear();

                            course3Level1.addAll(mList);
                            // Course 3 follows course 1: the level-1 unitId loads level 2.
                            loadUnitList(item.getUnitId(), 2);
                        } else {
                            // 第二级
                            selectedUnitId = item.getSecondUnitId();
                            // Course 3's final choice: the secondUnitId is kept for the report and
                            // shown on the second breadcrumb.
                            tvLevel2.setText(item.getSecondUnitName());
                            course3Level2.clear();

                            course3Level2.addAll(mList);
                            tvLevel2.setTextColor(getResources().getColor(R.color.color_33_blue));
                        }
                    }
                    // Repaints right away so the selection colour changes before the next level's
                    // response replaces the rows.
                    ExcellentAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }
}
