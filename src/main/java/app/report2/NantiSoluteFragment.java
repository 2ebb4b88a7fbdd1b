/*
 * Shows a paged list of answered problems loaded from a server, filtered by four tabs, a popup of
 * know-how modules and a month range picker. Each filter path writes shared fields (courseName,
 * module, startTime, endTime, dateFilter, pageNo) and then calls loadData. loadData posts those
 * fields as JSON and, on a "999" code, passes the result to refreshView. refreshView appends rows,
 * moves to the next page when a page comes back full, and calls showEmptyState. emptyMode decides
 * which parts of the layout stay visible when there are no rows.
 */
package app.report2;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Parent.Data.PKnowHowData;
import com.bralavio.fullparent.Parent.Data.PNantiSoluteData;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.PullLoadMoreRecyclerView;
import com.bralavio.fullparent.View.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import log.Logger;
import app.network.ResultCallback;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;
import rxcallback.ResponseConsumer;
import okhttp3.RequestBody;
import okhttp3.MediaType;
import app.model.ResponseResult;

import app.adapter2.KnowHowAdapter;
import app.adapter2.SolutionAdapter;

/**
 * Registers itself as the click listener for the four tabs and the date container, so one onClick
 * switches on the view id to tell them apart.
 */
public class NantiSoluteFragment extends Fragment implements View.OnClickListener {
    private Context context;
    private TextView tipView;
    private ViewGroup contentLayout;
    private PullLoadMoreRecyclerView listView;
    private SolutionAdapter adapter;
    /**
     * One-based page number for the next request. Every filter change resets it to 1, and
     * refreshView moves it forward only when a full page of 10 rows arrives.
     */
    private int pageNo = 1;
    /**
     * The same list instance is handed to SolutionAdapter, so rows added here show up after
     * notifyDataSetChanged without passing the list again.
     */
    private List<PNantiSoluteData> dataList = new ArrayList<PNantiSoluteData>();
    private TextView tabCourse, tabSubject, tabTerm, tabAll;
    /**
     * Holds all four tabs so selectTab can reset every tab except the chosen one. It is filled
     * once in initViews.
     */
    private List<TextView> tabViews = new ArrayList<TextView>();
    /**
     * Months in "yyyy-MM" form. They are read with substring(0, 4) and substring(5, 7), so both
     * strings must keep at least seven characters in that layout.
     */
    private String startTime = "";
    private String endTime = "";
    /**
     * Holds the title text of the selected tab, or empty for the All tab. It is sent as the
     * courseName filter.
     */
    private String courseName = "";

    private View filterBar, bottomBar, footerView;
    private ViewGroup dateContainer;
    private TextView dateRangeText;
    private LinearLayout emptyLayout;
    private Gson gson;
    /**
     * Module name chosen in the know-how popup, sent with the list request. Cleared when the All
     * tab is chosen.
     */
    private String module = "";
    private List<PKnowHowData> knowHowList = new ArrayList<PKnowHowData>();

    private PopupWindow pickPopup;
    private PKnowHowData selectedKnowHow;
    /**
     * Stays false until a range is confirmed in the month picker. While false, the start and end
     * times go out as empty strings even though startTime and endTime hold values.
     */
    private boolean dateFilter = false;
    private static long oneMonthTime = 155520000L;
    // 默认显示科目 false，显示空布局true
    private boolean emptyMode = false;
    /**
     * Set by loadMore. Once set, refreshView and the error path no longer switch to the empty
     * layout when a response has no rows.
     */
    private boolean loadingMore = false;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflates without attaching to the container, because the Fragment framework adds the
        // returned view itself.
        View view = inflater.inflate(R.layout.fragment_nanti_solute, container, false);
        this.context = getActivity();
        // initViews must run first: initData writes to dateRangeText and clicks tabAll, and both
        // come from findViewById in initViews.
        initViews(view);
        initData();
        return view;
    }

    private void initViews(View view) {
        tipView = (TextView) view.findViewById(R.id.tip_view);
        listView = (PullLoadMoreRecyclerView) view.findViewById(R.id.list_view);
        contentLayout = (ViewGroup) view.findViewById(R.id.content_layout);
        tabAll = (TextView) view.findViewById(R.id.tab_all);
        tabCourse = (TextView) view.findViewById(R.id.tab_course);
        tabSubject = (TextView) view.findViewById(R.id.tab_subject);
        tabTerm = (TextView) view.findViewById(R.id.tab_term);
        filterBar = view.findViewById(R.id.filter_bar);
        bottomBar = view.findViewById(R.id.bottom_bar);
        footerView = view.findViewById(R.id.footer_view);
        dateContainer = (ViewGroup) view.findViewById(R.id.date_container);
        dateRangeText = (TextView) view.findViewById(R.id.date_range_text);
        emptyLayout = (LinearLayout) view.findViewById(R.id.empty_layout);

        // 初始化四个排序选项
        tabCourse.setSelected(false);
        tabSubject.setSelected(false);
        tabTerm.setSelected(false);
        tabAll.setSelected(false);
        // The order here does not affect behaviour. selectTab compares tabs by reference, not by
        // position.
        tabViews.add(tabAll);
        tabViews.add(tabCourse);
        tabViews.add(tabSubject);
        tabViews.add(tabTerm);

        tabAll.setOnClickListener(this);
        tabCourse.setOnClickListener(this);
        tabSubject.setOnClickListener(this);
        tabTerm.setOnClickListener(this);
        dateContainer.setOnClickListener(this);
        // 初始化recyclerView
        listView.initLayoutManager();
        adapter = new SolutionAdapter(context, dataList);
        listView.setAdapter(adapter);
        // Pull-to-refresh is turned off, so the only gesture left is push to load more.
        // refreshView enables or disables that depending on whether the last page was full.
        listView.setPullRefreshEnable(false);
        listView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
    }

    /**
     * Requests the page that pageNo points to. clearList is false, so refreshView will not scroll
     * back to the top.
     */
    private void loadMore() {
        loadingMore = true;
        loadData(false, null);
    }

    /**
     * Called by KnowHowAdapter when a module row is tapped; data is expected to be a PKnowHowData.
     * It closes the popup, labels the active tab, stores the module and reloads from page 1.
     */
    private ResultCallback knowHowPickListener = new ResultCallback() {

        @Override
        public void onResult(int requestCode, Object data) {
            Logger.debug("PNantiSoluteFagment", "onResult: data = " + data);
            if (pickPopup != null && pickPopup.isShowing()) {
                pickPopup.dismiss();
            }
            selectedKnowHow = (PKnowHowData) data;

            // Only the selected tab gets a "title-module" label and the other two go back to their
            // plain titles. For example, with the subject tab selected and module "M", that tab
            // reads the subject title followed by "-M".
            if (tabAll.isSelected()) {
                tabCourse.setText(getString(R.string.text_title_course));
                tabSubject.setText(getString(R.string.text_title_subject));
                tabTerm.setText(getString(R.string.text_title_term));
            } else if (tabCourse.isSelected()) {
                tabCourse.setText(getString(R.string.text_title_course) + "-" + selectedKnowHow.getModule());
                tabSubject.setText(getString(R.string.text_title_subject));
                tabTerm.setText(getString(R.string.text_title_term));

            } else if (tabSubject.isSelected()) {
                tabCourse.setText(getString(R.string.text_title_course));
                tabSubject.setText(getString(R.string.text_title_subject) + "-" + selectedKnowHow.getModule());
                tabTerm.setText(getString(R.string.text_title_term));

            } else if (tabTerm.isSelected()) {
                tabCourse.setText(getString(R.string.text_title_course));
                tabSubject.setText(getString(R.string.text_title_subject));
                tabTerm.setText(getString(R.string.text_title_term) + "-" + selectedKnowHow.getModule());
            }
            // The module is stored even when the All tab is selected, so it still filters the
            // request below.
            module = selectedKnowHow.getModule();
            pageNo = 1;

            loadData(true, null);
        }
    };

    /**
     * Public entry point that does the same work as tapping the All tab. It also passes callback
     * to loadData, which calls onResult(0, null) once the request succeeds or fails, or at once
     * when the service check fails.
     */
    public void refresh(ResultCallback callback) {
        selectTab(tabAll);
        courseName = "";
        pageNo = 1;
        module = "";
        emptyMode = true;
        loadData(true, callback);
    }

    /**
     * Marks one tab selected with pink text and background, and marks every other tab in tabViews
     * unselected and gray. The isSelected flags set here are what knowHowPickListener reads to
     * decide which label to change.
     */
    private void selectTab(TextView selectedTab) {
        selectedTab.setSelected(true);
        selectedTab.setTextColor(Color.parseColor("#FF6465"));
        selectedTab.setBackground(context.getResources().getDrawable(R.drawable.shape_pink_rounded_rect));
        for (TextView tv : tabViews) {
            if (tv != selectedTab) {
                tv.setSelected(false);
                tv.setTextColor(Color.parseColor("#7C819D"));
                tv.setBackground(context.getResources().getDrawable(R.drawable.shape_gray_rectangle));
            }
        }
    }


    /**
     * Sets the default range from one calendar month ago to the current month, shows it as text,
     * then simulates a tap on the All tab to trigger the first load.
     */
    private void initData() {
        gson = new Gson();
        Logger.debug("PNantiSoluteFagment", "onCreateView: " +
            "System.currentTimeMillis() - mOneMonthTime = " + (System.currentTimeMillis() - oneMonthTime));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        // Calendar.add rolls the year back as needed, so a January start becomes December of the
        // previous year.
        c.add(Calendar.MONTH, -1);
        startTime = sdf.format(c.getTime());
        endTime = DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM");
        // Builds the label from the year digits, the year suffix, the two month digits and the
        // month suffix of each end, joined by "-". For a start of "YYYY-03" it takes "YYYY" and
        // "03".
        String dateRange = startTime.substring(0, 4) + getString(R.string.text_title_year) +
            startTime.substring(5, 7) + getString(R.string.text_month) + "-" +
            endTime.substring(0, 4) + getString(R.string.text_title_year) +
            endTime.substring(5, 7) + getString(R.string.text_month);
        dateRangeText.setText(dateRange);
        // performClick runs onClick with tab_all. That sets emptyMode to true and calls loadData,
        // so no separate load is needed here.
        tabAll.performClick();
    }


    /**
     * Only sends a request when UserPrefs.isZybService() is true; otherwise it shows the empty
     * layout with a tip. clearList only controls whether refreshView scrolls to the top.
     */
    private void loadData(boolean clearList, ResultCallback callback) {
        if (UserPrefs.isZybService()) {
            // The shared list is emptied before each request is sent, before any response arrives.
            dataList.clear();
            Map map = new HashMap<>();
            // Sends the current time as an upper bound on creation time, along with a fixed page
            // size of 10. refreshView compares against that same 10 to decide whether another page
            // exists.
            String maxCreateTime = DateUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
            map.put("maxCreateTime", maxCreateTime);
            map.put("pageNo", pageNo);
            map.put("pageSize", 10);
            // The range is sent only after the user confirms it in the month picker. Until then
            // both values go out empty.
            map.put("startTime", dateFilter ? startTime : "");
            map.put("endTime", dateFilter ? endTime : "");
            map.put("courseName", courseName);
            map.put("module", module);
            map.put("vipId", UserPrefs.getVipId());
            Logger.debug("PNantiSoluteFagment", "initData: mPageNo = " + pageNo);
            String json = gson.toJson(map);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            // applySchedulers is applied before subscribe, so both consumers below touch the views
            // after the request completes.
            ApiClient.getInstance().getApi().getAnsweredProblemList(UserPrefs.getToken(), requestBody).compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
                @Override
                public void accept(ResponseResult result) throws Exception {
                    Logger.debug("PNantiSoluteFagment", "accept: data = " + result);
                    // Ends the list's loading indicator first, then notifies the caller, whatever
                    // code the server returned.
                    listView.finishLoad();
                    if (callback != null) {
                        callback.onResult(0, null);
                    }
                    // Only "999" is treated as success and parsed. Any other code shows the server
                    // message as a toast and leaves the list as it is.
                    if ("999".equals(result.getCode())) {
                        refreshView(clearList, result);

                    } else {
                        Toast.makeText(context, result.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }, new ErrorConsumer() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // Runs the base ErrorConsumer handling before the fragment's own cleanup.
                    super.accept(throwable);
                    Logger.debug("PNantiSoluteFagment", "accept: throwable = " + throwable.getMessage());
                    listView.finishLoad();
                    if (callback != null) {
                        callback.onResult(0, null);
                    }
                    // A failed first-page load shows the empty layout. A failed load-more keeps
                    // whatever is already shown.
                    if (!loadingMore) {
                        showEmptyState(true);
                    }
                    Toast.makeText(context, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // Without the service the list is never requested. The empty layout is shown and
            // tipView gets an explanatory string, and the callback is still called so refresh
            // callers are not left waiting.
            showEmptyState(true);
            tipView.setText(getString(R.string.text_contented_schooler));
            if (callback != null) {
                callback.onResult(0, null);
            }

        }
    }

    /**
     * Redraws the date label and then reads data.list. A null data or a missing or empty list
     * turns off load-more and, unless loading more, shows the empty layout. Otherwise rows are
     * appended and the adapter is notified.
     */
    private void refreshView(boolean isRefresh, ResponseResult result) {
        String code = result.getCode();
        // The label is rebuilt here because a confirmed picker range changes startTime and endTime
        // before this response arrives.
        String dateRange = startTime.substring(0, 4) + getString(R.string.text_title_year) +
            startTime.substring(5, 7) + getString(R.string.text_month) + "-" +
            endTime.substring(0, 4) + getString(R.string.text_title_year) +
            endTime.substring(5, 7) + getString(R.string.text_month);
        dateRangeText.setText(dateRange);
        if ("000".equals(code)) {
            if (!loadingMore) {
                showEmptyState(true);
            }
        } else {
            JsonObject jsonObject;
            jsonObject = result.getData();
            // A response without a data object ends paging, so load-more cannot request past this
            // point.
            if (jsonObject == null) {
                listView.setPushRefreshEnable(false);
                if (!loadingMore) {
                    showEmptyState(true);
                }
                return;
            }
            if (jsonObject.has("list")) {
                JsonArray jsonArray = jsonObject.get("list").getAsJsonArray();
                if (jsonArray != null) {
                    int size = jsonArray.size();
                    Logger.debug("PNantiSoluteFagment", "refreshView: size = " + size);
                    if (size == 0) {
                        listView.setPushRefreshEnable(false);
                        if (!loadingMore) {
                            showEmptyState(true);
                        }
                    } else {
                        showEmptyState(false);
                        // A full page of 10 means more may follow. For example, 10 rows move
                        // pageNo from 1 to 2 and keep load-more on, while 7 rows leave pageNo
                        // unchanged and turn load-more off.
                        if (size == 10) {
                            pageNo++;
                            listView.setPushRefreshEnable(true);
                        } else {
                            listView.setPushRefreshEnable(false);
                        }
                        for (int i = 0; i < size; i++) {
                            // Each array element is mapped to PNantiSoluteData with Gson and added
                            // to the end of the shared list.
                            PNantiSoluteData jsonData = gson.fromJson(jsonArray.get(i), PNantiSoluteData.class);
                            dataList.add(jsonData);
                        }
                        Logger.debug("PNantiSoluteFagment", "refreshView: mStartTime = " + startTime + "mEndTime = " + endTime);
                        Logger.debug("PNantiSoluteFagment", "refreshView: size = " + dataList.size());
                        adapter.notifyDataSetChanged();
                        // Only requests made with clearList true jump back to the first row, so
                        // load-more keeps the scroll position.
                        if (isRefresh) {
                            listView.scrollToTop();
                        }
                    }
                } else {
                    if (!loadingMore) {
                        showEmptyState(true);
                    }
                }
            } else {
                if (!loadingMore) {
                    showEmptyState(true);
                }
            }
        }

    }

    /**
     * With true, shows the empty layout in one of two forms chosen by emptyMode. With false, hides
     * the empty layout and shows the list together with all filter controls.
     */
    private void showEmptyState(boolean isShowEmptyState) {
        if (isShowEmptyState) {
            // When emptyMode is on (set for the All tab and refresh), everything except the empty
            // layout is hidden, including the filter bar and the date container. Otherwise the
            // filters stay visible so the user can change them.
            if (emptyMode) {
                emptyLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                filterBar.setVisibility(View.GONE);
                footerView.setVisibility(View.GONE);
                bottomBar.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                dateContainer.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.VISIBLE);
                filterBar.setVisibility(View.VISIBLE);
                footerView.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                dateContainer.setVisibility(View.VISIBLE);
            }

        } else {
            // The list and every control are visible and only the empty layout is hidden.
            emptyLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            filterBar.setVisibility(View.VISIBLE);
            footerView.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            dateContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches the module choices for the current courseName and range, without page or module
     * fields, into knowHowList. It then opens the pick popup once a list array has been parsed.
     */
    private void loadKnowHowList() {
        // Emptied before the request, so the popup never shows choices from an earlier tab.
        knowHowList.clear();
        Map map = new HashMap<>();
        map.put("startTime", dateFilter ? startTime : "");
        map.put("endTime", dateFilter ? endTime : "");
        map.put("courseName", courseName);
        map.put("vipId", UserPrefs.getVipId());
        Logger.debug("PNantiSoluteFagment", "initData: mPageNo = " + pageNo);
        String json = gson.toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        ApiClient.getInstance().getApi().getAnsweredProblemKnowHow(UserPrefs.getToken(), requestBody).compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult result) throws Exception {
                Logger.debug("PNantiSoluteFagment", "initKnowHowData: data = " + result);
                String code = result.getCode();
                // A "000" code is left without any action, so no popup appears.
                if ("000".equals(code)) {
                } else {
                    JsonObject jsonObject;
                    jsonObject = result.getData();
                    if (jsonObject == null) {
                        return;
                    }
                    if (jsonObject.has("list")) {
                        JsonArray jsonArray = jsonObject.get("list").getAsJsonArray();
                        if (jsonArray != null) {
                            int size = jsonArray.size();
                            for (int i = 0; i < size; i++) {
                                PKnowHowData jsonData = gson.fromJson(jsonArray.get(i), PKnowHowData.class);

                                knowHowList.add(jsonData);
                            }
                            // Runs even when the array was empty. In that case showPickDialog
                            // falls through to reloading the list instead of opening the popup.
                            showPickDialog();
                        }
                    }
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                Logger.debug("PNantiSoluteFagment", "accept: throwable = " + throwable.getMessage());
            }
        });
    }

    /**
     * Works as a toggle: a popup that is already open is closed and nothing else happens. With no
     * choices it reloads the list; otherwise it builds a new popup below the filter bar.
     */
    private void showPickDialog() {
        Logger.debug("PNantiSoluteFagment", "showPickDialog: ");
        if (pickPopup != null && pickPopup.isShowing()) {
            pickPopup.dismiss();
            return;
        }
        // An empty choice list reloads page 1 with the current filters instead of showing an empty
        // popup.
        if (knowHowList == null || knowHowList.isEmpty()) {
            loadData(true, null);
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.popup_know_how_pick, null);
        RecyclerView pickListView = (RecyclerView) view.findViewById(R.id.know_how_pick_list);
        KnowHowAdapter knowHowAdapter = new KnowHowAdapter(context, knowHowList);
        // The adapter reports a tapped row through knowHowPickListener, which closes this popup.
        knowHowAdapter.setListener(knowHowPickListener);
        pickListView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        pickListView.setAdapter(knowHowAdapter);
        // The final true makes the popup focusable, and setOutsideTouchable lets a tap outside it
        // close it.
        pickPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pickPopup.setOutsideTouchable(true);
        pickPopup.showAsDropDown(filterBar);
    }

    /**
     * Each tab branch selects the tab, sets courseName and resets pageNo before loading. The three
     * category tabs also ask for the module list.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();

        switch (viewId) {
            case R.id.tab_all:
                selectTab(tabAll);
                courseName = "";
                pageNo = 1;
                module = "";
                emptyMode = true;
                loadData(true, null);
                break;
            // loadData and loadKnowHowList are two separate asynchronous requests, so the list
            // refresh and the popup can appear in either order.
            case R.id.tab_course:
                selectTab(tabCourse);
                courseName = getString(R.string.text_title_course);
                emptyMode = false;
                pageNo = 1;
                loadData(true, null);
                loadKnowHowList();
                break;
            case R.id.tab_subject:
                emptyMode = false;
                selectTab(tabSubject);
                courseName = getString(R.string.text_title_subject);
                pageNo = 1;
                loadData(true, null);
                loadKnowHowList();
                break;
            case R.id.tab_term:
                emptyMode = false;
                selectTab(tabTerm);
                courseName = getString(R.string.text_title_term);
                pageNo = 1;
                loadData(true, null);
                loadKnowHowList();
                break;
            // Only opens the picker. The fetch happens when the picker's confirm button is
            // pressed.
            case R.id.date_container:
                emptyMode = false;
                showYearPickDialog();
                break;
        }
    }

    /**
     * Kept as a field because the cancel and confirm listeners below close it. It is assigned by
     * builder.create() before show(), so it is set before any button can be pressed.
     */
    private AlertDialog yearDialog = null;

    /**
     * Opens a bottom dialog with four wheels for start year, start month, end year and end month.
     * It positions them from startTime and endTime, and on confirm stores the new range and
     * reloads.
     */
    private void showYearPickDialog() {
        Logger.debug("PNantiSoluteFagment", "showYearPickDialog: ");
        AlertDialog.Builder builder= new AlertDialog.Builder(context, R.style.no_background_dialog);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_wheel_layout, null);
        final WheelView fromYearWheel = (WheelView) v.findViewById(R.id.wheelview_year_1);
        final WheelView fromMonthWheel = (WheelView) v.findViewById(R.id.wheelview_month_1);
        final WheelView toYearWheel = (WheelView) v.findViewById(R.id.wheelview_year_2);
        final WheelView toMonthWheel = (WheelView) v.findViewById(R.id.wheelview_month_2);
        final TextView cancelTxt = (TextView) v.findViewById(R.id.tv_cancel);
        final TextView confirmTxt = (TextView) v.findViewById(R.id.tv_confirm);

        // The year and month lists come from the wheel's own helpers. The month entries are later
        // matched as two digits followed by the month suffix string.
        List<String> fromYears = fromYearWheel.getYearListToCurrent();
        List<String> fromMonths = fromYearWheel.getMonthList();

        List<String> toYears = fromYearWheel.getYearListToCurrent();
        List<String> toMonths = fromYearWheel.getMonthList();

        // 为每个轮盘设置数据
        fromYearWheel.setDatas(fromYears);
        fromMonthWheel.setDatas(fromMonths);

        toYearWheel.setDatas(toYears);
        toMonthWheel.setDatas(toMonths);
        // 获取当前的索引位置
        int fromYearIndex = fromYears.indexOf(startTime.substring(0, 4));

        // Moves the found index back by two with wrap-around, that is (i - 2 + size) % size. For a
        // list of 10 years, index 5 becomes 3, index 0 becomes 8 and index 1 becomes 9.
        if (fromYearIndex == 0) {
            fromYearIndex = fromYears.size() - 2;
        } else if (fromYearIndex == 1) {
            fromYearIndex = fromYears.size() - 1;
        } else {
            fromYearIndex = fromYearIndex - 2;
        }

        // Same two-step shift for the end year, applied to the index of endTime's first four
        // characters.
        int toYearIndex = toYears.indexOf(endTime.substring(0, 4));
        if (toYearIndex == 0) {
            toYearIndex = toYears.size();
            toYearIndex = toYearIndex - 2 ;
        } else if (toYearIndex == 1) {
            toYearIndex = toYears.size() - 1;
        } else {
            toYearIndex = toYearIndex - 2;
        }


        // The month is looked up as its two digits plus the month suffix, for example "03"
        // followed by the suffix. The index then gets the same two-step shift with wrap-around.
        int fromMonthIndex = fromMonths.indexOf(startTime.substring(5, 7) + getString(R.string.text_month));
        if (fromMonthIndex == 0) {
            fromMonthIndex = fromMonths.size();
            fromMonthIndex = fromMonthIndex - 2;
        } else if (fromMonthIndex == 1) {
            fromMonthIndex = fromMonths.size() - 1;
        } else {
            fromMonthIndex = fromMonthIndex - 2;
        }

        // Same lookup and shift for the end month, using endTime's characters 5 and 6.
        int toMonthIndex = toMonths.indexOf(endTime.substring(5, 7) + getString(R.string.text_month));
        if (toMonthIndex == 0) {
            toMonthIndex = toMonths.size();
            toMonthIndex = toMonthIndex - 2;
        } else if (toMonthIndex == 1) {
            toMonthIndex = toMonths.size() - 1;
        } else {
            toMonthIndex = toMonthIndex - 2;
        }

        Logger.debug("PNantiSoluteFagment", "showYearPickDialog: index = " + fromYearIndex);

        // 设置索引
        fromYearWheel.setCurrentItem(fromYearIndex);
        // These shifted indexes set the starting position of each wheel.
        toYearWheel.setCurrentItem(toYearIndex);
        fromMonthWheel.setCurrentItem(fromMonthIndex);
        toMonthWheel.setCurrentItem(toMonthIndex);

        // 设置取消和确定按钮的点击事件
        cancelTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog and keeps the previous range and list.
                yearDialog.dismiss();
            }
        });
        confirmTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 获取四个轮盘的选中结果
                String fromYear = fromYearWheel.getCurentItemStr();
                String fromMonth = fromMonthWheel.getCurentItemStr();
                // Drops the last character of the month entry so only the digits are left for
                // Integer.parseInt.
                fromMonth = fromMonth.substring(0, fromMonth.length() - 1);

                String toYear = toYearWheel.getCurentItemStr();
                String toMonth = toMonthWheel.getCurentItemStr();
                toMonth = toMonth.substring(0, toMonth.length() - 1);

                Logger.debug("PNantiSoluteFagment", "onClick: mFromYear = " + fromYear + "mFromMonth = " + fromMonth + "mToYear = " + toYear + "mToMonth = " + toMonth);

                int fromYearInt = Integer.parseInt(fromYear);
                int fromMonthInt = Integer.parseInt(fromMonth);
                int toYearInt = Integer.parseInt(toYear);
                int toMonthInt = Integer.parseInt(toMonth);
                // Only accepts a start strictly earlier than the end. For example, year Y month 5
                // to year Y month 5 is rejected, while month 4 to month 5 passes. A rejected range
                // leaves the dialog open and the fields unchanged.
                if (fromYearInt > toYearInt || (fromYearInt == toYearInt && fromMonthInt >= toMonthInt)) {
                    Toast.makeText(context, getString(R.string.text_date_format_error), Toast.LENGTH_SHORT).show();
                    return;
                }
                // 组装结果
                startTime = fromYear + "-" + fromMonth;
                // The new range is written back in "year-month" form, which refreshView's
                // substring calls then read to build the label.
                endTime = toYear + "-" + toMonth;

                Logger.debug("PNantiSoluteFagment", "mStartTime = " + startTime + "mEndTime = " + endTime);
                // Resets paging and turns the date filter on before loading, so the request below
                // sends the new range starting from page 1.
                dataList.clear();
                pageNo = 1;
                dateFilter = true;
                loadData(true, null);
                yearDialog.dismiss();
            }
        });

        builder.setView(v);
        // create() runs after both listeners are attached, which sets yearDialog before the user
        // can tap a button.
        yearDialog = builder.create();
        yearDialog.show();
        Window win = yearDialog.getWindow();
        win.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = win.getAttributes();
        // The window settings are applied after show(). The dialog spans the full display width at
        // the bottom of the screen and is 254dp tall, converted to pixels by DisplayUtils.
        lp.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();//全屏
        lp.height = DisplayUtils.dp2px(context, 254);
        win.setAttributes(lp);
    }
}
