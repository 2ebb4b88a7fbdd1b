/*
 * Lets a user walk down a tree of items in three tabs (student, course, other), one level at a
 * time, and open the chosen leaf's files in HousePDFActivity. One list, items, backs the
 * RecyclerView: the three loaders clear and refill it, and a tap on a row in the inner adapter
 * copies the rows into a cache for that tab and level before the next level is requested. The tab
 * and breadcrumb cases of doClick rebuild the screen from those caches, using each cached row's
 * select flag to find the chosen path, and send a request only when a cache is empty. openPdf
 * checks that the current tab has a chosen leaf, asks for its files by secondUnitId and a document
 * type, and starts the PDF screen with the parsed list. subject holds the current tab's label and
 * tags every loaded row, so a tab case must run before any other doClick case or loader.
 */
package com.bralavio.fullparent.Master;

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

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.ExcellentData;
import com.bralavio.fullparent.Parent.Data.PeiyouData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.GifView;

import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The student and other tabs have two levels (units, then second units) and the course tab has
 * three (objects, units, second units). The three level text views act as a breadcrumb, and the
 * one colored colorAccent marks the level that is listed below it.
 */
public class HouseExcellentActivity extends BaseActivity {
    private String logTag = "PExcellentActivity";
    private TextView tabOne;
    private TextView indicatorOne;
    private TextView tabTwo;
    private TextView indicatorTwo;
    private TextView tabThree;
    private TextView indicatorThree;
    private TextView labelMain;
    private TextView labelSub;
    private TextView levelOne;
    private TextView levelTwo;
    private TextView levelThree;
    private RecyclerView recyclerView;
    /**
     * The rows on screen. The adapter holds this same list object, so every update here is done by
     * clearing and refilling it and then calling notifyDataSetChanged.
     */
    private List<ExcellentData> items;
    private ExcellentAdapter adapter;
    /**
     * Label of the current tab, taken from the p_tab_* strings. Branches compare it with equals,
     * so it must be set by a tab case before any level, PDF or loader code reads it.
     */
    private String subject;
    private RelativeLayout loadingLayout;
    private GifView loadingGif;
    private LinearLayout emptyLayout;
    /**
     * Student-tab caches. Each one is refilled only when a row of its level is tapped, as a copy
     * of the rows shown at that moment. The row objects are the same ones that were in items, so
     * their select flags record which row was chosen.
     */
    private List<ExcellentData> subjectUnits = new ArrayList<>();
    private List<ExcellentData> subjectSecondUnits = new ArrayList<>();
    /**
     * Course-tab caches for its three levels. They follow the same fill and clear rules as the
     * student caches.
     */
    private List<ExcellentData> courseObjects = new ArrayList<>();
    private List<ExcellentData> courseUnits = new ArrayList<>();
    private List<ExcellentData> courseSecondUnits = new ArrayList<>();
    /**
     * Other-tab caches for its two levels. They follow the same rules as the student caches.
     */
    private List<ExcellentData> otherUnits = new ArrayList<>();
    private List<ExcellentData> otherSecondUnits = new ArrayList<>();
    /**
     * Sent with every loadBooks and loadCourses request. onCreate replaces the empty default with
     * the intent extra, and getStringExtra gives null when that extra is absent.
     */
    private String vipId = "";
    /**
     * Id of the chosen leaf, sent by openPdf. It is reset to "" when a new book list arrives or a
     * course object is tapped, and set when a leaf row is tapped.
     */
    private String selectedSecondUnitId;
    private Context appContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parent_activity_house_excellent);
        vipId = getIntent().getStringExtra("student_vipId");
        // This must run before initViews, because the adapter's constructor passes appContext to
        // its base class and the layout manager is also built with it.
        appContext = this;
        initViews();
        // Simulates a tap on the student tab view. The student case of doClick sets subject and,
        // with every cache still empty, calls loadBooks("", 1) for the first level.
        findViewById(R.id.p_exc_tab_student).performClick();
    }

    private void initViews() {
        tabOne = findViewById(R.id.p_exc_tab_student_text);
        tabTwo = findViewById(R.id.p_exc_tab_course_text);
        tabThree = findViewById(R.id.p_exc_tab_other_text);
        indicatorOne = findViewById(R.id.p_exc_tab_indicator_student);
        indicatorTwo = findViewById(R.id.p_exc_tab_indicator_course);
        indicatorThree = findViewById(R.id.p_exc_tab_indicator_other);
        labelMain = findViewById(R.id.p_exc_sso);
        labelSub = findViewById(R.id.p_exc_mso);
        levelOne = findViewById(R.id.p_exc_level_one);
        levelTwo = findViewById(R.id.p_exc_level_two);
        levelThree = findViewById(R.id.p_exc_level_three);
        recyclerView = findViewById(R.id.p_exc_tree);
        loadingLayout = findViewById(R.id.p_exc_loading_layout);
        loadingGif = findViewById(R.id.p_exc_loading_gif);
        emptyLayout = findViewById(R.id.p_exc_tree_empty);

        loadingGif.setImageResource(R.drawable.loading);
        // A vertical, non-reversed list. The adapter gets the items object itself rather than a
        // copy, which is what lets the loaders update the rows.
        LinearLayoutManager manager = new LinearLayoutManager(appContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        items = new ArrayList<>();
        adapter = new ExcellentAdapter(items);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Handles the tabs, the three breadcrumb levels, the two label views and back, chosen by view
     * id. Each tab case returns at once when its tab is already selected, so tapping it again
     * neither reloads data nor resets the breadcrumb.
     */
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.p_exc_tab_student:
                if (tabOne.isSelected()) {
                    return;
                }
                // Switching tabs changes subject first, so any rows loaded after this point are
                // tagged with the new tab.
                subject = getString(R.string.p_tab_student);
                tabOne.setSelected(true);
                tabTwo.setSelected(false);
                tabThree.setSelected(false);
                tabOne.setTextColor(getResources().getColor(R.color.text_sub_white));
                tabTwo.setTextColor(getResources().getColor(R.color.text_sub_black));
                tabThree.setTextColor(getResources().getColor(R.color.text_sub_black));
                indicatorOne.setVisibility(View.VISIBLE);
                indicatorTwo.setVisibility(View.INVISIBLE);
                indicatorThree.setVisibility(View.INVISIBLE);
                // Both labels join the tab's prefix with a fixed suffix. Tapping them later calls
                // openPdf with type 1 or 2.
                labelMain.setText(getString(R.string.p_label_student) + getString(R.string.p_label_sso));
                labelSub.setText(getString(R.string.p_label_student) + getString(R.string.p_label_mso));

                String bookName = null;
                // subjectUnits is filled only by a row tap, which marks that row selected before
                // the copy is made. So this loop finds the chosen unit, and its id becomes the
                // parent passed to loadUnits.
                if (subjectUnits.size() > 0) {
                    for (ExcellentData data : subjectUnits) {
                        if (data.isSelect()) {
                            bookName = data.getUnitId();
                            levelOne.setText(data.getUnitName());
                            break;
                        }
                    }
                    // Level one turns white because the list below will show level two, not level
                    // one.
                    levelOne.setTextColor(getResources().getColor(R.color.text_sub_white));
                    // If a leaf was chosen earlier, the cached second units are shown at once;
                    // otherwise they are fetched. Example: cached units [A selected, B] with no
                    // second units gives levelOne = A's name and loadUnits(A's id, 2).
                    if (subjectSecondUnits.size() > 0) {
                        for (ExcellentData data : subjectSecondUnits) {
                            if (data.isSelect()) {
                                levelTwo.setText(data.getSecondUnitName());
                                break;
                            }
                        }
                        levelTwo.setTextColor(getResources().getColor(R.color.colorAccent));
                        items.clear();
                        items.addAll(subjectSecondUnits);
                        adapter.notifyDataSetChanged();
                    } else {
                        loadUnits(bookName, 2);
                    }
                    // The student tab has only two levels, so level three is blanked.
                    levelThree.setText("");
                } else {
                    // Nothing is cached for this tab yet, so its first level is fetched. loadBooks
                    // sends subject as courseName, which lets the same call serve both the student
                    // and the other tab.
                    loadBooks("", 1);
                }
                break;
            case R.id.p_exc_tab_course:
                if (tabTwo.isSelected()) {
                    return;
                }
                subject = getString(R.string.p_tab_course);
                tabOne.setSelected(false);
                tabTwo.setSelected(true);
                tabThree.setSelected(false);
                tabOne.setTextColor(getResources().getColor(R.color.text_sub_black));
                tabTwo.setTextColor(getResources().getColor(R.color.text_sub_white));
                tabThree.setTextColor(getResources().getColor(R.color.text_sub_black));
                indicatorOne.setVisibility(View.INVISIBLE);
                indicatorTwo.setVisibility(View.VISIBLE);
                indicatorThree.setVisibility(View.INVISIBLE);
                labelMain.setText(getString(R.string.p_label_course) + getString(R.string.p_label_sso));
                labelSub.setText(getString(R.string.p_label_course) + getString(R.string.p_label_mso));
                // courseName first holds the chosen object string. If units are also cached it is
                // replaced by the chosen unit's id, so it always names the parent of whichever
                // level is fetched next.
                String courseName = null;
                if (courseObjects.size() > 0) {
                    for (ExcellentData data : courseObjects) {
                        if (data.isSelect()) {
                            courseName = data.getObject();
                            levelOne.setText(data.getObject());
                            break;
                        }
                    }
                    levelOne.setTextColor(getResources().getColor(R.color.text_sub_white));
                    if (courseUnits.size() > 0) {
                        for (ExcellentData data : courseUnits) {
                            if (data.isSelect()) {
                                courseName = data.getUnitId();
                                levelTwo.setText(data.getUnitName());
                                break;
                            }
                        }
                        levelTwo.setTextColor(getResources().getColor(R.color.text_sub_white));
                        // The course tab shows level three only when a lesson was chosen before;
                        // otherwise the lessons under the chosen unit are fetched as type 3 rows.
                        if (courseSecondUnits.size() > 0) {
                            for (ExcellentData data : courseSecondUnits) {
                                if (data.isSelect()) {
                                    levelThree.setText(data.getSecondUnitName());
                                    break;
                                }
                            }
                            levelThree.setTextColor(getResources().getColor(R.color.colorAccent));
                            items.clear();
                            items.addAll(courseSecondUnits);
                            adapter.notifyDataSetChanged();
                        } else {
                            loadUnits(courseName, 3);
                        }
                    } else {
                        // Only objects are cached, so the units of the chosen object are fetched.
                        // The object string goes to loadBooks as bookName, with type 2.
                        loadBooks(courseName, 2);
                    }
                } else {
                    // The course tab's first level comes from a different call than the other two
                    // tabs use.
                    loadCourses();
                }
                break;
            case R.id.p_exc_tab_other:
                if (tabThree.isSelected()) {
                    return;
                }
                subject = getString(R.string.p_tab_other);
                tabOne.setSelected(false);
                tabTwo.setSelected(false);
                tabThree.setSelected(true);
                tabOne.setTextColor(getResources().getColor(R.color.text_sub_black));
                tabTwo.setTextColor(getResources().getColor(R.color.text_sub_black));
                tabThree.setTextColor(getResources().getColor(R.color.text_sub_white));
                indicatorOne.setVisibility(View.INVISIBLE);
                indicatorTwo.setVisibility(View.INVISIBLE);
                indicatorThree.setVisibility(View.VISIBLE);
                labelMain.setText(getString(R.string.p_label_other) + getString(R.string.p_label_sso));
                labelSub.setText(getString(R.string.p_label_other) + getString(R.string.p_label_mso));
                // Mirrors the student case against the other-tab caches. The first level's
                // selected unit id is the parent used when its second units must be fetched.
                String selectedUnitId = null;
                if (otherUnits.size() > 0) {
                    for (ExcellentData data : otherUnits) {
                        if (data.isSelect()) {
                            selectedUnitId = data.getUnitId();
                            levelOne.setText(data.getUnitName());
                            break;
                        }
                    }
                    levelOne.setTextColor(getResources().getColor(R.color.text_sub_white));
                    if (otherSecondUnits.size() > 0) {
                        for (ExcellentData data : otherSecondUnits) {
                            if (data.isSelect()) {
                                levelTwo.setText(data.getSecondUnitName());
                                break;
                            }
                        }
                        levelTwo.setTextColor(getResources().getColor(R.color.colorAccent));
                        items.clear();
                        items.addAll(otherSecondUnits);
                        adapter.notifyDataSetChanged();
                    } else {
                        loadUnits(selectedUnitId, 2);
                    }
                    levelThree.setText("");
                } else {
                    loadBooks("", 1);
                }
                break;
            // A blank breadcrumb level was never reached, so the tap is ignored. Otherwise the
            // first level is listed from cache or fetched again, while deeper caches and the
            // select flags are kept; the path below stays known until a different row is tapped.
            case R.id.p_exc_level_one:
                if (TextUtils.isEmpty(levelOne.getText())) {
                    return;
                }
                // This throws if subject is still null, which is why a tab case has to run first.
                if (subject.equals(getString(R.string.p_tab_student))) {
                    if (subjectUnits.size() > 0) {
                        items.clear();
                        items.addAll(subjectUnits);
                        adapter.notifyDataSetChanged();
                    } else {
                        loadBooks("", 1);
                    }
                } else if (subject.equals(getString(R.string.p_tab_course))) {
                    if (courseObjects.size() > 0) {
                        items.clear();
                        items.addAll(courseObjects);
                        adapter.notifyDataSetChanged();
                    } else {
                        loadCourses();
                    }
                } else {
                    if (otherUnits.size() > 0) {
                        items.clear();
                        items.addAll(otherUnits);
                        adapter.notifyDataSetChanged();
                    } else {
                        loadBooks("", 1);
                    }
                }
                // Accent moves to level one because the list now shows the first level.
                levelTwo.setTextColor(getResources().getColor(R.color.text_sub_white));
                levelOne.setTextColor(getResources().getColor(R.color.colorAccent));
                levelThree.setTextColor(getResources().getColor(R.color.text_sub_white));
                break;
            // Level two lists second units in the student and other tabs but units in the course
            // tab, so each branch reads a different cache and fetches with a different loader.
            case R.id.p_exc_level_two:
                if (TextUtils.isEmpty(levelTwo.getText())) {
                    return;
                }
                if (subject.equals(getString(R.string.p_tab_student))) {
                    if (subjectSecondUnits.size() > 0) {
                        items.clear();
                        items.addAll(subjectSecondUnits);
                        adapter.notifyDataSetChanged();
                    } else {
                        // Fetches again under the selected first-level row. If no row is selected,
                        // no request is made and the list stays as it was.
                        for (ExcellentData data : subjectUnits) {
                            if (data.isSelect()) {
                                loadUnits(data.getUnitId(), 2);
                                break;
                            }
                        }
                    }
                } else if (subject.equals(getString(R.string.p_tab_course))) {
                    if (courseUnits.size() > 0) {
                        items.clear();
                        items.addAll(courseUnits);
                        adapter.notifyDataSetChanged();
                    } else {
                        for (ExcellentData data : courseObjects) {
                            if (data.isSelect()) {
                                loadBooks(data.getObject(), 2);
                                break;
                            }
                        }
                    }
                } else {
                    if (otherSecondUnits.size() > 0) {
                        items.clear();
                        items.addAll(otherSecondUnits);
                        adapter.notifyDataSetChanged();
                    } else {
                        for (ExcellentData data : otherUnits) {
                            if (data.isSelect()) {
                                loadUnits(data.getUnitId(), 2);
                                break;
                            }
                        }
                    }
                }
                levelTwo.setTextColor(getResources().getColor(R.color.colorAccent));
                levelOne.setTextColor(getResources().getColor(R.color.text_sub_white));
                levelThree.setTextColor(getResources().getColor(R.color.text_sub_white));
                break;
            // Only the course tab fills a third level, so only the course caches are read here.
            // The case relies on the blank-text guard in the other tabs.
            case R.id.p_exc_level_three:
                if (TextUtils.isEmpty(levelThree.getText())) {
                    return;
                }
                if (courseSecondUnits.size() > 0) {
                    items.clear();
                    items.addAll(courseSecondUnits);
                    adapter.notifyDataSetChanged();
                } else {
                    // Fetches the lessons of the selected unit again, as type 3 rows.
                    for (ExcellentData data : courseUnits) {
                        if (data.isSelect()) {
                            loadUnits(data.getUnitId(), 3);
                            break;
                        }
                    }
                }
                levelThree.setTextColor(getResources().getColor(R.color.colorAccent));
                levelTwo.setTextColor(getResources().getColor(R.color.text_sub_white));
                levelOne.setTextColor(getResources().getColor(R.color.text_sub_white));
                break;
            // The two label views ask for the chosen leaf's files with document type 1 or 2.
            case R.id.p_exc_sso:
                openPdf(1);
                break;
            case R.id.p_exc_mso:
                openPdf(2);
                break;
            case R.id.p_exc_back:
                finish();
                break;
        }
    }

    /**
     * Posts subject as courseName, the courseName argument as bookName, and vipId to
     * getChildBookSummaryList, then replaces items with the parsed rows. type is the level the
     * rows belong to: 1 for the first level of the student and other tabs, 2 for the course tab's
     * units under a chosen object.
     */
    private void loadBooks(String courseName, int type) {
        Map<String, Object> pMap = new HashMap<>();
        pMap.put("courseName", subject);
        // An empty or null argument leaves bookName out of the body, which is how first-level
        // requests are made.
        if (!TextUtils.isEmpty(courseName)) {
            pMap.put("bookName", courseName);
        }
        pMap.put("vipId", vipId);
        ApiClient.getInstance().getApiService().getChildBookSummaryList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(pMap))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResponse(ResponseResult result) throws Exception {
                        // Any status other than "success" shows the empty view and a generic
                        // network toast, and keeps the current breadcrumb.
                        if ("success".equals(result.getStatus())) {
                            // Rows are cleared and the adapter notified before parsing, so old
                            // rows from another level are gone even if the new list turns out
                            // empty.
                            items.clear();
                            adapter.notifyDataSetChanged();
                            JsonArray array = result.getData().getAsJsonArray("list");
                            if (array != null && array.size() > 0) {
                                // A fresh non-empty list drops any earlier leaf choice.
                                selectedSecondUnitId = "";
                                for (JsonElement element : array) {
                                    // Each row is tagged with the tab held in subject when the
                                    // response arrives, and with type. convertItem and the row tap
                                    // handler use both values to pick the name field and the
                                    // cache.
                                    ExcellentData data = BaseActivity.gson.fromJson(element, ExcellentData.class);
                                    data.setSubject(subject);
                                    data.setType(type);
                                    items.add(data);
                                }
                                // A new first level resets the whole breadcrumb. Level one shows a
                                // prompt that depends on the tab, and the deeper levels are
                                // blanked.
                                if (type == 1) {
                                    levelOne.setTextColor(getResources().getColor(R.color.colorAccent));
                                    if (subject.equals(getString(R.string.p_tab_student))) {
                                        levelOne.setText(getString(R.string.p_subject));
                                        levelTwo.setText("");
                                        levelThree.setText("");
                                    } else {
                                        levelOne.setText(getString(R.string.p_catalog));
                                        levelTwo.setText("");
                                        levelThree.setText("");
                                    }
                                } else if (type == 2) {
                                    levelTwo.setTextColor(getResources().getColor(R.color.colorAccent));
                                    levelTwo.setText(getString(R.string.p_subject));
                                    levelThree.setText("");
                                }
                            }
                            // An empty result puts p_kong on the level that was asked for. Only an
                            // empty first level also shows the empty view; an empty second level
                            // leaves it as it was.
                            if (items.size() > 0) {
                                showEmpty(false);
                                adapter.notifyDataSetChanged();
                            } else {
                                if (type == 1) {
                                    showEmpty(true);
                                    levelOne.setText(getString(R.string.p_kong));
                                    levelTwo.setText("");
                                    levelThree.setText("");
                                } else {
                                    levelTwo.setText(getString(R.string.p_kong));
                                    levelThree.setText("");
                                }
                            }
                        } else {
                            showEmpty(true);
                            Toast.makeText(appContext, getString(R.string.net_error_tip), Toast.LENGTH_LONG).show();
                        }
                        // The loading overlay is hidden on both success and non-success statuses,
                        // and also in the error handler below.
                        loadingLayout.setVisibility(View.GONE);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                        showEmpty(true);
                        loadingLayout.setVisibility(View.GONE);
                        Toast.makeText(appContext, getString(R.string.net_error_tip), Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Fetches the course tab's first level from getPeiyouBookUnit. The list holds plain strings,
     * so each one becomes a row with only object, type 1 and subject set.
     */
    private void loadCourses() {
        Map<String, Object> pMap = new HashMap<>();
        pMap.put("courseName", subject);
        pMap.put("vipId", vipId);
        ApiClient.getInstance().getApiService().getPeiyouBookUnit(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(pMap))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResponse(ResponseResult result) throws Exception {
                        if ("success".equals(result.getStatus())) {
                            items.clear();
                            adapter.notifyDataSetChanged();
                            JsonArray array = result.getData().getAsJsonArray("list");
                            if (array != null && array.size() > 0) {
                                for (JsonElement element : array) {
                                    ExcellentData data = new ExcellentData();
                                    data.setObject(element.getAsString());
                                    data.setType(1);
                                    data.setSubject(subject);
                                    items.add(data);
                                }
                                levelOne.setText(getString(R.string.p_course));
                                levelOne.setTextColor(getResources().getColor(R.color.colorAccent));
                            }
                            if (items.size() > 0) {
                                showEmpty(false);
                                adapter.notifyDataSetChanged();
                            } else {
                                showEmpty(true);
                                levelOne.setText(getString(R.string.p_kong));
                            }
                            // Levels two and three are blanked on any successful response, because
                            // a new object list means nothing below it has been chosen yet.
                            levelTwo.setText("");
                            levelThree.setText("");
                        } else {
                            showEmpty(true);
                            Toast.makeText(appContext, result.getMsg(), Toast.LENGTH_LONG).show();
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                        showEmpty(true);
                        Toast.makeText(appContext, getString(R.string.net_error_tip), Toast.LENGTH_LONG).show();
                    }
                });
    }

    // Loads the child units of the given unit into level two or level three.
    private void loadUnits(String target, int type) {
        // Only unitId is posted; vipId is not sent, unlike in loadBooks and loadCourses. type 2
        // fills level two, and any other value fills level three.
        Map<String, Object> pMap = new HashMap<>();
        pMap.put("unitId", target);
        ApiClient.getInstance().getApiService().getSecondUnitInfo(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(pMap))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResponse(ResponseResult result) throws Exception {
                        if ("success".equals(result.getStatus())) {
                            items.clear();
                            adapter.notifyDataSetChanged();
                            JsonArray array = result.getData().getAsJsonArray("list");
                            if (array != null && array.size() > 0) {
                                for (JsonElement element : array) {
                                    ExcellentData data = BaseActivity.gson.fromJson(element, ExcellentData.class);
                                    data.setSubject(subject);
                                    data.setType(type);
                                    items.add(data);
                                }
                                // The level-two prompt depends on the tab: p_select_tip for
                                // student, p_subject for course, p_section for other.
                                if (type == 2) {
                                    levelTwo.setTextColor(getResources().getColor(R.color.colorAccent));
                                    if (subject.equals(getString(R.string.p_tab_student))) {
                                        levelTwo.setText(getString(R.string.p_select_tip));
                                    } else if (subject.equals(getString(R.string.p_tab_course))) {
                                        levelTwo.setText(getString(R.string.p_subject));
                                    } else {
                                        levelTwo.setText(getString(R.string.p_section));
                                    }
                                } else {
                                    levelThree.setTextColor(getResources().getColor(R.color.colorAccent));
                                    levelThree.setText(getString(R.string.p_lesson));
                                }
                            }
                            if (items.size() > 0) {
                                adapter.notifyDataSetChanged();
                            } else {
                                // An empty child list marks the requested level p_kong. This
                                // loader never calls showEmpty, so the empty view keeps whatever
                                // state it already had.
                                if (type == 2) {
                                    levelTwo.setText(getString(R.string.p_kong));
                                    levelThree.setText("");
                                    levelThree.setText("");
                                } else {
                                    levelThree.setText(getString(R.string.p_kong));
                                }
                            }
                        } else {
                            Toast.makeText(appContext, getString(R.string.net_error_tip), Toast.LENGTH_LONG).show();
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        // Failures go only to ErrorConsumer's base handling. No toast is shown,
                        // and the list and breadcrumb stay as they were.
                        super.onError(throwable);
                    }
                });
    }

    private void showEmpty(boolean isShow) {
        // GONE rather than INVISIBLE, so the hidden empty view takes no layout space.
        emptyLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * type is 1 or 2, coming from the two label views. It is sent in the request and also passed
     * to HousePDFActivity as the pdf_student extra.
     */
    private void openPdf(final int type) {
        // Each tab must have every cache down to its leaf level filled before a request is made.
        // The prompt string of the first missing level is shown as a short toast.
        if (subject.equals(getString(R.string.p_tab_student))) {
            if (subjectUnits.size() < 1) {
                Toast.makeText(appContext, getString(R.string.p_subject), Toast.LENGTH_SHORT).show();
                return;
            }
            // Second-unit caches are filled only when a leaf row is tapped, so in effect this
            // check requires a leaf to have been chosen in this tab.
            if (subjectSecondUnits.size() < 1) {
                Toast.makeText(appContext, getString(R.string.p_select_tip), Toast.LENGTH_SHORT).show();
                return;
            }
            // If no cached row is selected, selectedSecondUnitId keeps whatever value it had
            // before.
            for (ExcellentData data : subjectSecondUnits) {
                if (data.isSelect()) {
                    selectedSecondUnitId = data.getSecondUnitId();
                    break;
                }
            }
        } else if (subject.equals(getString(R.string.p_tab_course))) {
            if (courseObjects.size() < 1) {
                Toast.makeText(appContext, getString(R.string.p_course), Toast.LENGTH_SHORT).show();
                return;
            }
            if (courseUnits.size() < 1) {
                Toast.makeText(appContext, getString(R.string.p_subject), Toast.LENGTH_SHORT).show();
                return;
            }
            // The course tab's leaf is its third level, so all three caches are checked in order,
            // from the top level down.
            if (courseSecondUnits.size() < 1) {
                Toast.makeText(appContext, getString(R.string.p_lesson), Toast.LENGTH_SHORT).show();
                return;
            }
            for (ExcellentData data : courseSecondUnits) {
                if (data.isSelect()) {
                    selectedSecondUnitId = data.getSecondUnitId();
                    break;
                }
            }
        } else {
            if (otherUnits.size() < 1) {
                Toast.makeText(appContext, getString(R.string.p_catalog), Toast.LENGTH_SHORT).show();
                return;
            }
            if (otherSecondUnits.size() < 1) {
                Toast.makeText(appContext, getString(R.string.p_section), Toast.LENGTH_SHORT).show();
                return;
            }
            for (ExcellentData data : otherSecondUnits) {
                if (data.isSelect()) {
                    selectedSecondUnitId = data.getSecondUnitId();
                    break;
                }
            }
        }
        Map<String, Object> pMap = new HashMap<>();
        // The leaf id and the document type are the only fields sent to getBookFileInfo.
        pMap.put("secondUnitId", selectedSecondUnitId);
        pMap.put("type", type);
        ApiClient.getInstance().getApiService().getBookFileInfo(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(pMap))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResponse(ResponseResult result) throws Exception {
                        if ("success".equals(result.getStatus())) {
                            JsonArray array = result.getData().getAsJsonArray("list");
                            // A missing or empty list opens nothing and shows no message.
                            if (array != null && array.size() > 0) {
                                ArrayList<PeiyouData> list = new ArrayList<>();
                                for (JsonElement element : array) {
                                    PeiyouData data = BaseActivity.gson.fromJson(element, PeiyouData.class);
                                    list.add(data);
                                }
                                if (list.size() > 0) {
                                    // The parsed files are passed as a parcelable list, together
                                    // with the type and the tab label, which the PDF screen reads
                                    // by these extra keys.
                                    Intent pIntent = new Intent(appContext, HousePDFActivity.class);
                                    pIntent.putExtra("pdf_student", type);
                                    pIntent.putExtra("pdf_subject", subject);
                                    pIntent.putParcelableArrayListExtra("pdf_view_data", list);
                                    startActivity(pIntent);
                                } else {
                                    Toast.makeText(appContext, getString(R.string.p_kong), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            Toast.makeText(appContext, result.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                        Toast.makeText(appContext, getString(R.string.net_error_tip), Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Renders ExcellentData rows as one line of text and turns a tap into a step down the tree.
     * Its items field is the same list object as the activity's items, so selectItem and the cache
     * copies work on exactly the rows on screen.
     */
    private class ExcellentAdapter extends BaseRecyclerAdapter<ExcellentData> {
        private int selectedPosition = -1;
        private List<ExcellentData> items;

        public ExcellentAdapter(List<ExcellentData> items) {
            super(appContext, R.layout.normal_single_default, items);
            this.items = items;
        }

        // Marks the given item as the only selected one in this list.
        private void selectItem(ExcellentData item) {
            // Only rows in the current list are reset. Cached rows of other levels keep their
            // flags, which is how each level remembers its own choice.
            for (ExcellentData data : items) {
                data.setSelect(false);
            }
            item.setSelect(true);
        }

        @Override
        public void convertItem(CommonViewHolder holder, final ExcellentData data, int position) {
            TextView info = (TextView) holder.getView(R.id.single_text);
            // Text size and gravity are set on every bind because the shared single-text layout is
            // reused by other lists.
            info.setTextSize(14.0f);
            info.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            // The selected row is drawn in colorAccent, matching the breadcrumb's color for the
            // active level.
            if (data.isSelect()) {
                holder.setTextColorRes(R.id.single_text, appContext, R.color.colorAccent);
            } else {
                holder.setTextColorRes(R.id.single_text, appContext, R.color.text_sub_white);
            }
            // The field shown depends on the tab and the level. Student and other rows show
            // unitName at type 1 and secondUnitName otherwise; course rows show object, unitName
            // and secondUnitName for types 1, 2 and 3.
            if (data.getSubject().equals(getString(R.string.p_tab_student))) {
                if (data.getType() == 1) {
                    holder.setText(R.id.single_text, data.getUnitName());
                } else {
                    holder.setText(R.id.single_text, data.getSecondUnitName());
                }
            } else if (data.getSubject().equals(getString(R.string.p_tab_course))) {
                if (data.getType() == 1) {
                    holder.setText(R.id.single_text, data.getObject());
                } else if (data.getType() == 2) {
                    holder.setText(R.id.single_text, data.getUnitName());
                } else {
                    holder.setText(R.id.single_text, data.getSecondUnitName());
                }
            } else {
                if (data.getType() == 1) {
                    holder.setText(R.id.single_text, data.getUnitName());
                } else {
                    holder.setText(R.id.single_text, data.getSecondUnitName());
                }
            }
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, final ExcellentData data, int position) {
            // The listener is attached per bind and captures this row's data, so a tap always acts
            // on the row that was drawn.
            holder.setViewClickListener(R.id.single_text, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the row that is already selected does nothing, so it neither reloads
                    // data nor clears the deeper caches.
                    if (data.isSelect()) {
                        return;
                    }
                    selectItem(data);
                    if (data.getSubject().equals(getString(R.string.p_tab_student))) {
                        if (data.getType() == 1) {
                            levelOne.setText(data.getUnitName());
                            levelOne.setTextColor(getResources().getColor(R.color.text_sub_white));
                            // This level's cache and the ones below it are cleared before the
                            // current rows are copied in, so a new first-level choice drops second
                            // units cached for the old one. The copy must happen before loadUnits,
                            // whose response clears items.
                            subjectUnits.clear();
                            subjectSecondUnits.clear();
                            subjectUnits.addAll(items);
                            loadUnits(data.getUnitId(), 2);
                        } else {
                            // A leaf tap makes no request. It only records the cache and the leaf
                            // id that openPdf will use.
                            subjectSecondUnits.clear();
                            subjectSecondUnits.addAll(items);
                            selectedSecondUnitId = data.getSecondUnitId();
                            levelTwo.setTextColor(getResources().getColor(R.color.colorAccent));
                            levelTwo.setText(data.getSecondUnitName());
                        }
                    } else if (data.getSubject().equals(getString(R.string.p_tab_course))) {
                        if (data.getType() == 1) {
                            levelOne.setText(data.getObject());
                            levelOne.setTextColor(getResources().getColor(R.color.text_sub_white));
                            selectedSecondUnitId = "";
                            // Example: tapping object "X" clears all three course caches, stores
                            // the objects, and calls loadBooks("X", 2). That posts subject as
                            // courseName and "X" as bookName, and the units come back as type 2
                            // rows.
                            courseObjects.clear();
                            courseUnits.clear();
                            courseSecondUnits.clear();
                            courseObjects.addAll(items);
                            loadBooks(data.getObject(), 2);
                        } else if (data.getType() == 2) {
                            levelTwo.setText(data.getUnitName());
                            levelTwo.setTextColor(getResources().getColor(R.color.text_sub_white));
                            // A unit tap keeps the object cache, refreshes the unit cache and
                            // fetches that unit's lessons as type 3 rows.
                            courseUnits.clear();
                            courseSecondUnits.clear();
                            courseUnits.addAll(items);
                            loadUnits(data.getUnitId(), 3);
                        } else {
                            // A course leaf records its id and the lesson cache, and marks level
                            // three as the active level.
                            selectedSecondUnitId = data.getSecondUnitId();
                            levelThree.setText(data.getSecondUnitName());
                            courseSecondUnits.clear();
                            courseSecondUnits.addAll(items);
                            levelThree.setTextColor(getResources().getColor(R.color.colorAccent));
                        }
                    } else {
                        if (data.getType() == 1) {
                            levelOne.setText(data.getUnitName());
                            levelOne.setTextColor(getResources().getColor(R.color.text_sub_white));
                            // The other tab follows the same two-level steps as the student tab,
                            // using its own caches.
                            otherUnits.clear();
                            otherSecondUnits.clear();
                            otherUnits.addAll(items);
                            loadUnits(data.getUnitId(), 2);
                        } else {
                            selectedSecondUnitId = data.getSecondUnitId();
                            levelTwo.setText(data.getSecondUnitName());
                            otherSecondUnits.clear();
                            otherSecondUnits.addAll(items);
                            levelTwo.setTextColor(getResources().getColor(R.color.colorAccent));
                        }
                    }
                    // Redraws the rows so the newly selected one turns colorAccent and the
                    // previously selected one turns back to white.
                    notifyDataSetChanged();
                }
            });
        }

    }
}
