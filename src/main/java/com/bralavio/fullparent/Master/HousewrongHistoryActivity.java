/*
 * Shows a member's review printing records as a paged list, where each record can be regenerated,
 * deleted or opened in detail. It also offers an overlay list for picking one record before
 * choosing an album image or taking a camera photo. onResume resets to page 1 and calls
 * loadSemesterReviewPrinting, which fills printItems, rebuilds the per-subject version fields and
 * sets selectedStatus. Swipe refresh and scrolling to the end call it again, driven by printPageNo
 * and hasMore. Tapping the hint opens the overlay, where loadSelectReviewPrinting fills fileItems
 * with its own counter, reviewPageNo. The member id arrives as the launching intent's type and is
 * forwarded to the selection, album and camera screens, while the popup dims the window through
 * the shared windowParams.
 */
package com.bralavio.fullparent.Master;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.PrintHistoryItemData;
import com.bralavio.fullparent.Master.Data.SeReviewVersionData;
import com.bralavio.fullparent.Parent.Activity.CameraActivity;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.CommenToolBar;
import com.bralavio.fullparent.View.PullLoadMoreRecyclerView;
import com.bralavio.fullparent.Parent.View.SlideRecyclerView;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;
import log.Logger;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HousewrongHistoryActivity extends BaseActivity {

    /**
     * Tag passed to Logger.debug for every request and response log line in this screen.
     */
    private String logTag = "HousewrongHistoryActivity";

    private CommenToolBar toolBar;
    private SlideRecyclerView printList;
    private PullLoadMoreRecyclerView pullLoadMoreList;
    /**
     * Rows of the main list, shared by reference with printAdapter; loads append to it, and it is
     * cleared only when a first page comes back with rows.
     */
    private List<PrintHistoryItemData> printItems;
    /**
     * Rows of the overlay selection list, shared by reference with fileAdapter and filled only by
     * loadSelectReviewPrinting.
     */
    private List<PrintHistoryItemData> fileItems;
    private PrintHistoryAdapter printAdapter;
    private SelectableFileAdapter fileAdapter;
    private LinearLayout listLayout;
    private TextView hintTextView;
    private LinearLayout emptyLayout;
    private Context context;
    private Dialog confirmDialog;
    private SwipeRefreshLayout refreshLayout;
    private TextView semesterTextView;
    private RelativeLayout overlayLayout;
    /**
     * Set to true only when the last main-list page returned rows; an empty page, a non-success
     * status or an error sets it false, which stops scroll-triggered loads until a later load
     * returns rows.
     */
    private boolean hasMore; //是否可以加载更多
    /**
     * Next main-list page to request. It is reset to 1 before every fresh load and advanced only
     * when a page returns rows; after pages 1 and 2 both return rows it holds 3, and an empty page
     * 3 leaves it at 3 for the next attempt.
     */
    private int printPageNo;
    /**
     * Next overlay-list page to request, kept separately from printPageNo so the two lists page
     * independently; reset to 1 when the overlay opens or is pulled to refresh.
     */
    private int reviewPageNo;
    /**
     * One past the index of the last fully visible main-list row, updated in onScrolled; it equals
     * the item count only when the final row is fully on screen.
     */
    private int lastVisiblePosition;
    /**
     * Holds the response's "selected" value and starts at 0. When it is 1, the semester label and
     * header image open HouseSelectSemesterActivity with the current versions; any other value
     * opens HouseSelectVersionActivity.
     */
    private int selectedStatus;
    private PopupWindow popupWindow;
    private View rootView;
    /**
     * Window attributes shared by the popup code: showing the popup sets alpha to 0.6 and its
     * dismiss listener restores 1.
     */
    private WindowManager.LayoutParams windowParams;
    /**
     * Record chosen in the overlay list. It is null until a row is tapped and cleared each time
     * the overlay opens; the album and camera actions read its subject and recommend-record id.
     */
    private PrintHistoryItemData selectedItem;

    /**
     * Member id read from the launching intent's type and sent as "vipId" with both list requests.
     */
    private String vipId = "";
    /**
     * Per-subject version data from the last successful main-list response, cleared and rebuilt on
     * each success.
     */
    private List<SeReviewVersionData> subjectList = new ArrayList<>();
    /**
     * Selected version type and name per subject. Each type stays -1 and each name empty until a
     * response marks a version selected, and all of them go to HouseSelectSemesterActivity as
     * extras.
     */
    private int mathVersion = -1;
    private int chineseVersion = -1;
    private int englishVersion = -1;
    private String mathVersionName = "";
    private String chineseVersionName = "";
    private String englishVersionName = "";

    /**
     * Must run before any list request, because the requests read vipId; onCreate calls it before
     * the first onResume load.
     */
    private void initVipId() {
        vipId = getIntent().getType();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_maker_history);
        // Assigned before initViews because the adapters and layout manager created there take
        // this context.
        context = this;
        initVipId();
        // initViews must come before bindListeners, since the listeners are attached to views
        // looked up in initViews.
        initViews();
        bindListeners();
    }

    private void bindListeners() {
        // The semester label and the header image share one rule: selectedStatus picks the
        // destination, so a tap before the first response arrives (status still 0) goes to version
        // selection.
        semesterTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectedStatus == 1){
                    Intent intent = new Intent(context, HouseSelectSemesterActivity.class);
                    // Forwards the member id the same way this screen received it, as the intent
                    // type.
                    intent.setType(getIntent().getType());
                    intent.putExtra("mathVersion", mathVersion);
                    intent.putExtra("chineseVersion", chineseVersion);
                    intent.putExtra("englishVersion", englishVersion);
                    intent.putExtra("mathVersionName", mathVersionName);
                    intent.putExtra("chineseVersionName", chineseVersionName);
                    intent.putExtra("englishVersionName", englishVersionName);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(context, HouseSelectVersionActivity.class);
                    intent.setType(getIntent().getType());
                    startActivity(intent);
                }
            }
        });
        // Same routing as the semester label, including the version and name extras when
        // selectedStatus is 1.
        findViewById(R.id.history_header_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectedStatus == 1){
                    Intent intent = new Intent(context, HouseSelectSemesterActivity.class);
                    intent.setType(getIntent().getType());
                    intent.putExtra("mathVersion", mathVersion);
                    intent.putExtra("chineseVersion", chineseVersion);
                    intent.putExtra("englishVersion", englishVersion);
                    intent.putExtra("mathVersionName", mathVersionName);
                    intent.putExtra("chineseVersionName", chineseVersionName);
                    intent.putExtra("englishVersionName", englishVersionName);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(context, HouseSelectVersionActivity.class);
                    intent.setType(getIntent().getType());
                    startActivity(intent);
                }
            }
        });
        // Opening the overlay hides the toolbar back button, so the back key and common_back_btn
        // are what close it. It also clears any previous pick and reloads the selection list from
        // page 1.
        hintTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                overlayLayout.setVisibility(View.VISIBLE);
                toolBar.setBackBtnVisible(View.GONE);
                // setSelectedPosition redraws every row, so no stale checkmark remains from an
                // earlier visit.
                fileAdapter.setSelectedPosition(-1);
                selectedItem = null;
                reviewPageNo = 1;
                loadSelectReviewPrinting();
            }
        });
        // Pull-to-refresh restarts the main list at page 1; old rows are replaced only if that
        // page returns rows.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                printPageNo = 1;
                loadSemesterReviewPrinting();
            }
        });
        printList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next page only once scrolling has stopped with the last row fully
                // visible. For example, with 20 rows the last fully visible index 19 gives
                // lastVisiblePosition 20, which equals getItemCount and triggers the load if
                // hasMore is true.
                if(newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition == printAdapter.getItemCount() && hasMore){
                    loadSemesterReviewPrinting();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (manager instanceof LinearLayoutManager) {
                    //通过LayoutManager找到当前显示的最后的item的position
                    int firstVisible = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
                    int lastVisible = ((LinearLayoutManager) manager).findLastCompletelyVisibleItemPosition();
                    // The expression reduces to lastVisible + 1. When no row is fully visible,
                    // findLastCompletelyVisibleItemPosition returns RecyclerView.NO_POSITION (-1),
                    // so the result is 0.
                    lastVisiblePosition = firstVisible + (lastVisible - firstVisible) +1;
                }
            }
        });
        // For the overlay list, a pull restarts at page 1, while load-more continues from the
        // current reviewPageNo.
        pullLoadMoreList.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
                reviewPageNo = 1;
                loadSelectReviewPrinting();
            }

            @Override
            public void onLoadMore() {
                loadSelectReviewPrinting();
            }
        });
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // While the overlay is open, the back key only closes it and restores the toolbar back
        // button, and returning true consumes the event; otherwise the default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && overlayLayout.getVisibility() == View.VISIBLE) {
            overlayLayout.setVisibility(View.GONE);
            toolBar.setBackBtnVisible(View.VISIBLE);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    private void initViews() {
        printList = findViewById(R.id.print_list);
        // A LinearLayoutManager is required here, because onScrolled only computes
        // lastVisiblePosition for that manager type.
        printList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        emptyLayout = findViewById(R.id.empty_layout);
        refreshLayout = findViewById(R.id.print_record_refresh);
        hintTextView = findViewById(R.id.hint_tv);
        semesterTextView = findViewById(R.id.semester_tv);
        overlayLayout = findViewById(R.id.overlay_layout);
        toolBar = findViewById(R.id.comment_toolbar);
        listLayout = findViewById(R.id.list_layout);

        printItems = new ArrayList<>();
        fileItems = new ArrayList<>();
        printAdapter = new PrintHistoryAdapter(context, printItems);
        printList.setAdapter(printAdapter);

        pullLoadMoreList = findViewById(R.id.select_list);
        pullLoadMoreList.initFooter();
        fileAdapter = new SelectableFileAdapter(fileItems);
        pullLoadMoreList.setAdapter(fileAdapter);

        // The window's root view serves as the popup's anchor in showAtLocation.
        rootView = findViewById(android.R.id.content).getRootView();
        windowParams = getWindow().getAttributes();
        // The fourth argument makes the popup focusable; its initial content view is replaced
        // right after by the inflated album/camera button layout.
        popupWindow = new PopupWindow(rootView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        View pop = LayoutInflater.from(this).inflate(R.layout.layout_make_pdf_btn, null);
        popupWindow.setContentView(pop);
        // Every dismissal, whether by cancel, by an action button or by the popup itself, restores
        // full window opacity.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1f;
                getWindow().setAttributes(windowParams);
            }
        });
    }

    /**
     * Dispatches clicks by view id for the toolbar back button, the overlay's confirm button and
     * the popup's cancel, album and camera buttons.
     */
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.common_back_btn:
                overlayLayout.setVisibility(View.GONE);
                toolBar.setBackBtnVisible(View.VISIBLE);
                break;
            case R.id.goto_album:
                // Both popup actions dereference selectedItem, so the popup is not shown until a
                // record is picked; a long toast asks for one instead.
                if(selectedItem == null){
                    Toast.makeText(context, getString(R.string.select_one).concat(getString(R.string.knowledge_into_house)), Toast.LENGTH_LONG).show();
                    return;
                }
                // Shows the popup at the bottom centre and dims the activity window behind it.
                popupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0 );
                windowParams.alpha = 0.6f;
                getWindow().setAttributes(windowParams);
                break;
            case R.id.cancel_btn:
                if(popupWindow != null && popupWindow.isShowing()){
                    popupWindow.dismiss();
                }
                break;
            case R.id.select_from_album:
                // Unlike the camera case, the overlay is left visible here; onResume hides it
                // anyway when this screen returns to the foreground.
                popupWindow.dismiss();
                Intent intent = new Intent(context, HouseSelectImageActivity.class);
                // The album screen receives the picked record's subject and recommend-record id,
                // plus the member id as the "vipId" extra.
                intent.putExtra("subject", selectedItem.getSubject());
                intent.putExtra("question_id", selectedItem.getQuestionRecommendRecordId());
                intent.putExtra("vipId", getIntent().getType());
                startActivity(intent);
                break;
            case R.id.select_from_photo:
                overlayLayout.setVisibility(View.GONE);
                toolBar.setBackBtnVisible(View.VISIBLE);
                popupWindow.dismiss();
                Intent camera = new Intent(context, CameraActivity.class);
                camera.putExtra("subject", selectedItem.getSubject());
                camera.putExtra("question_id", selectedItem.getQuestionRecommendRecordId());
                camera.putExtra("vipId", getIntent().getType());
                // Same extras as the album path, plus the fixed upload type "HOMEWORK".
                camera.putExtra("uploadType", "HOMEWORK");
                startActivity(camera);
                break;
        }
    }

    /**
     * Requests page printPageNo (20 rows) for vipId. On success it stores selectedStatus, rebuilds
     * subjectList and the per-subject versions, then appends the printing rows. Whatever the
     * outcome, it switches between the list and empty layouts and stops the refresh spinner.
     */
    private void loadSemesterReviewPrinting() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", printPageNo);
        params.put("pageSize", 20);
        params.put("vipId", vipId);
        ApiClient.getInstance().getService()
                .getSemesterReviewPrintingList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onSuccess(ResponseResult result) throws Exception {
                        Logger.debug(logTag, "getSemesterReviewPrintingList data=" + result);
                        if("success".equals(result.getStatus())){
                            // "selected", "subjectList" and "printingList" are read from the data
                            // object without presence checks.
                            selectedStatus = result.getData().get("selected").getAsInt();
                            JsonArray subjectJsonList = result.getData().get("subjectList").getAsJsonArray();
                            subjectList.clear();
                            if(subjectJsonList != null && subjectJsonList.size() > 0){
                                for(JsonElement element : subjectJsonList){
                                    subjectList.add(gson.fromJson(element, SeReviewVersionData.class));
                                }
                            }
                            // For each subject, the first version flagged selected sets that
                            // subject's fields. The subject is matched against the localized
                            // chinese and math strings, and any other subject is treated as
                            // English. For example, a math subject whose versions have selected
                            // flags 0,1 sets mathVersion from index 1.
                            if (subjectList != null && subjectList.size() > 0) {
                                for (SeReviewVersionData subjectVersion: subjectList) {
                                    int select = findSelectedIndex(subjectVersion.getKnowledgeVersionList());
                                    // findSelectedIndex returns -1 when no version is flagged, and
                                    // the bounds check then skips the subject, keeping its
                                    // previous values.
                                    if(select >-1 && select < subjectVersion.getKnowledgeVersionList().size()){
                                        SeReviewVersionData.KnowledgeVersionListBean version = subjectVersion.getKnowledgeVersionList().get(select);
                                        if(getString(R.string.chinese).equals(subjectVersion.getSubject())){
                                            chineseVersionName = version.getName();
                                            chineseVersion = version.getType();
                                        }else if (getString(R.string.math).equals(subjectVersion.getSubject())){
                                            mathVersionName = version.getName();
                                            mathVersion = version.getType();
                                        }else {
                                            englishVersionName = version.getName();
                                            englishVersion = version.getType();
                                        }
                                    }
                                }
                            }
                            JsonArray printJsonList = result.getData().get("printingList").getAsJsonArray();
                            // An empty page marks the end: hasMore turns false and the existing
                            // rows stay. The counter advances only for a page with rows, so the
                            // next attempt asks for the same page again.
                            if(printJsonList != null && printJsonList.size() > 0){
                                hasMore = true;
                                // Clearing happens only when page 1 actually returns rows, so a
                                // refresh that comes back empty keeps the rows already shown.
                                if(printPageNo == 1){
                                    printItems.clear();
                                }
                                printPageNo++;
                                for(JsonElement element : printJsonList){
                                    printItems.add(gson.fromJson(element, PrintHistoryItemData.class));
                                }
                            }else {
                                hasMore = false;
                            }
                        }else {
                            hasMore = false;
                        }
                        // Visibility depends only on printItems, so rows already loaded stay on
                        // screen after a non-success status on a later page.
                        if(printItems != null && printItems.size() > 0){
                            emptyLayout.setVisibility(View.GONE);
                            listLayout.setVisibility(View.VISIBLE);
                            printList.setVisibility(View.VISIBLE);
                            printAdapter.notifyDataSetChanged();
                            hintTextView.setVisibility(View.VISIBLE);
                        }else {
                            listLayout.setVisibility(View.GONE);
                            printList.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                            hintTextView.setVisibility(View.GONE);
                        }
                        // The spinner is stopped on every success path, and also in the error
                        // handler.
                        refreshLayout.setRefreshing(false);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                        Logger.debug(logTag, "getSemesterReviewPrintingList throwable=" + throwable);
                        // After a failed request, scroll loading stays off until a later load
                        // returns rows and sets hasMore true again.
                        hasMore = false;
                        refreshLayout.setRefreshing(false);
                        if(printItems != null && printItems.size() > 0){
                            emptyLayout.setVisibility(View.GONE);
                            listLayout.setVisibility(View.VISIBLE);
                            printList.setVisibility(View.VISIBLE);
                            printAdapter.notifyDataSetChanged();
                            hintTextView.setVisibility(View.VISIBLE);
                        }else {
                            printList.setVisibility(View.GONE);
                            listLayout.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                            hintTextView.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Returns the index of the first version whose selected flag is 1, or -1 when none is flagged
     * or the list is empty.
     */
    private int findSelectedIndex(List<SeReviewVersionData.KnowledgeVersionListBean> versions) {
        for (int i = 0; i < versions.size(); i++) {
            if(versions.get(i).getSelected() == 1){
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onResume() {
        super.onResume();
        overlayLayout.setVisibility(View.GONE);
        toolBar.setBackBtnVisible(View.VISIBLE);
        printPageNo = 1;
        loadSemesterReviewPrinting();
    }

    /**
     * Calls the same list endpoint as loadSemesterReviewPrinting, but pages with reviewPageNo and
     * fills only fileItems; subject versions, selectedStatus and hasMore are left untouched.
     */
    private void loadSelectReviewPrinting() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", reviewPageNo);
        params.put("pageSize", 20);
        params.put("vipId", vipId);
        ApiClient.getInstance().getService()
                .getSemesterReviewPrintingList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onSuccess(ResponseResult result) throws Exception {
                        Logger.debug(logTag,"getSelectReviewPrintingList data=" + result);
                        if("success".equals(result.getStatus())){
                            JsonArray jsonElements = result.getData().get("printingList").getAsJsonArray();
                            if(jsonElements != null && jsonElements.size() > 0){
                                // A first page with rows replaces the old selection rows and
                                // scrolls back to the top; an empty first page keeps the old rows.
                                if(reviewPageNo == 1){
                                    fileItems.clear();
                                    pullLoadMoreList.scrollToTop();
                                }
                                // The counter advances only for a page with rows, so load-more
                                // after an empty page requests the same page again.
                                reviewPageNo++;
                                for(JsonElement element : jsonElements){
                                    fileItems.add(gson.fromJson(element, PrintHistoryItemData.class));
                                }
                                // Pull refresh is enabled after a page with rows, after a
                                // non-success status and after an error, and disabled only after
                                // an empty page.
                                pullLoadMoreList.setPullRefreshEnable(true);
                            }else {
                                pullLoadMoreList.setPullRefreshEnable(false);
                            }
                        }else {
                            pullLoadMoreList.setPullRefreshEnable(true);
                        }
                        // finishLoading runs after every response, successful or not, and also in
                        // the error handler.
                        pullLoadMoreList.finishLoading();
                        // With no selection rows at all, the list view itself is hidden.
                        if(fileItems != null && fileItems.size() > 0){
                            pullLoadMoreList.setVisibility(View.VISIBLE);
                            fileAdapter.notifyDataSetChanged();
                        }else {
                            pullLoadMoreList.setVisibility(View.GONE);
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                        Logger.debug(logTag, "getSelectReviewPrintingList throwable=" + throwable);
                        pullLoadMoreList.setPullRefreshEnable(true);
                        pullLoadMoreList.finishLoading();
                        if(fileItems != null && fileItems.size() > 0){
                            pullLoadMoreList.setVisibility(View.VISIBLE);
                            fileAdapter.notifyDataSetChanged();
                        }else {
                            pullLoadMoreList.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Single-choice adapter for the overlay list. A selectedPosition of -1 means nothing is
     * chosen, and the chosen record is also kept in the activity's selectedItem for the album and
     * camera actions.
     */
    class SelectableFileAdapter extends BaseRecyclerAdapter<PrintHistoryItemData>{

        private int selectedPosition = -1;

        public SelectableFileAdapter(List<PrintHistoryItemData> datas) {
            super(context, R.layout.item_select_print, datas);
        }

        /**
         * Redraws every row, so the checkmark moves from the old position to the new one.
         */
        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, PrintHistoryItemData item, int position) {
            holder.setText(R.id.item_time_tv, item.getCreateTime());
            holder.setText(R.id.item_name_tv, item.getFileName());
            // Only the row at selectedPosition shows the chosen icon; all others show the unchosen
            // icon.
            if(selectedPosition == position){
                holder.setImageResource(R.id.item_select_img, R.drawable.icon_package_choose);
            }else {
                holder.setImageResource(R.id.item_select_img, R.drawable.icon_package_unchoose);
            }
        }

        @Override
        public void convertItem(CommonViewHolder holder, final PrintHistoryItemData item, final int position) {
            holder.setViewClickListener(R.id.select_file_layout, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the row that is already chosen does nothing, so a tap never clears
                    // the selection; only reopening the overlay does.
                    if(selectedPosition == position){
                        return;
                    }
                    setSelectedPosition(position);
                    selectedItem = item;
                }
            });
        }
    }

    /**
     * Binds the main-list rows, where each row's status decides which icon, button and text it
     * shows. It also wires the regenerate, delete and open-detail actions, along with the requests
     * they send.
     */
    class PrintHistoryAdapter extends BaseRecyclerAdapter<PrintHistoryItemData> {

        public PrintHistoryAdapter(Context context, List<PrintHistoryItemData> datas) {
            super(context, R.layout.item_print_history, datas);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, final PrintHistoryItemData item, int position) {
            holder.setText(R.id.create_time_tv, item.getCreateTime());
            holder.setText(R.id.file_name_tv, item.getFileName());
            // Status 1 shows the finished text in black; status 2 shows the done icon with empty
            // red text; any other value shows the in-creation text with the regenerate button.
            if (item.getStatus() == 1) {
                holder.setVisibility(R.id.done_icon, View.GONE);
                holder.setVisibility(R.id.regenerate_btn, View.GONE);
                holder.setTextColorRes(R.id.status_tv, getAdapterContext(), R.color.black);
                holder.setText(R.id.status_tv, getAdapterContext().getString(R.string.creation_finish));
            } else if(item.getStatus() == 2){
                holder.setVisibility(R.id.done_icon, View.VISIBLE);
                holder.setVisibility(R.id.regenerate_btn, View.GONE);
                holder.setTextColorRes(R.id.status_tv, getAdapterContext(), R.color.red);
                holder.setText(R.id.status_tv, "");
            }else {
                holder.setVisibility(R.id.done_icon, View.GONE);
                holder.setVisibility(R.id.regenerate_btn, View.VISIBLE);
                holder.setTextColorRes(R.id.status_tv, getAdapterContext(), R.color.black);
                holder.setText(R.id.status_tv, getAdapterContext().getString(R.string.in_creation));
            }
        }

        @Override
        public void convertItem(CommonViewHolder holder, final PrintHistoryItemData item, final int position) {
            holder.setViewClickListener(R.id.regenerate_btn, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    regeneratePrint(item.getPrintingId());
                }
            });
            // The delete listener captures the row's position at bind time, and deletePrint later
            // removes that index.
            holder.setViewClickListener(R.id.delete_btn, new DeleteClickListener(position, item));
            holder.setViewClickListener(R.id.select_print_pdf, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only records with status 2 open the detail screen; the record itself travels
                    // as the "print_pdf_data" extra, which requires it to be Serializable or
                    // Parcelable.
                    if(item.getStatus() == 2){
                        Intent intent = new Intent(context, HouseSemeterReviewDetailActivity.class);
                        intent.putExtra("print_pdf_data", item);
                        startActivity(intent);
                    }
                }
            });
        }

        /**
         * Shows a loading indicator and sends the printingId to the delete endpoint. On success it
         * closes the open swiped row and removes the item at position. If the list becomes empty,
         * it reloads page 1 so the empty layout or any remaining server rows appear.
         */
        private void deletePrint(final int position, final String printingId) {
            showLoadingText("");
            Map<String, Object> params = new HashMap<>();
            params.put("printingId", printingId);
            ApiClient.getInstance().getService()
                    .deleteSemesterReviewPdf(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                    .compose(ApiClient.applySchedulers())
                    .subscribe(new ResponseConsumer<ResponseResult>() {
                        @Override
                        public void onSuccess(ResponseResult result){
                            Logger.debug(logTag, "delSemesterReviewPdf data=" + result);
                            dismissLoading();
                            if("success".equals(result.getStatus())){
                                Logger.debug(logTag, "mFileList size=" + printItems.size());
                                // The swiped row is closed before the item is removed and the
                                // adapter refreshed.
                                printList.closeOpenItem();
                                printItems.remove(position);
                                printAdapter.notifyDataSetChanged();
                            }else {
                                ToastUtils.showToast(context, result.getMsg());
                            }
                            // This check also runs after a non-success status (where nothing was
                            // removed): a non-empty list only refreshes, and an empty one triggers
                            // a fresh first-page load.
                            if(printItems != null && printItems.size() > 0){
                                emptyLayout.setVisibility(View.GONE);
                                printList.setVisibility(View.VISIBLE);
                                printAdapter.notifyDataSetChanged();
                                hintTextView.setVisibility(View.VISIBLE);
                            }else {
                                printPageNo = 1;
                                loadSemesterReviewPrinting();
                            }
                        }
                    }, new ErrorConsumer() {
                        @Override
                        public void onError(Throwable throwable) throws Exception {
                            super.onError(throwable);
                            Logger.debug(logTag, "delSemesterReviewPdf throwable=" + throwable);
                            // On error only the loading indicator is dismissed; the list and the
                            // swiped row stay as they were.
                            dismissLoading();
                        }
                    });
        }

        /**
         * Shows a loading indicator and asks the server to regenerate one record. On success it
         * closes the open swiped row and reloads the main list from page 1 to pick up the new
         * status; on a non-success status it toasts the server message.
         */
        private void regeneratePrint(String printingId) {
            showLoadingText("");
            Map<String, Object> params = new HashMap<>();
            params.put("printingId", printingId);
            ApiClient.getInstance().getService()
                    .regenerateSemesterReviewPrinting(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                    .compose(ApiClient.applySchedulers())
                    .subscribe(new ResponseConsumer<ResponseResult>() {
                        @Override
                        public void onSuccess(ResponseResult result){
                            Logger.debug(logTag,"regenerateSemesterReviewPrinting data=" + result);
                            dismissLoading();
                            if("success".equals(result.getStatus())){
                                printList.closeOpenItem();
                                printPageNo = 1;
                                loadSemesterReviewPrinting();
                            }else {
                                ToastUtils.showToast(context, result.getMsg());
                            }
                        }
                    }, new ErrorConsumer() {
                        @Override
                        public void onError(Throwable throwable) throws Exception {
                            super.onError(throwable);
                            Logger.debug(logTag, "regenerateSemesterReviewPrinting throwable=" + throwable);
                            dismissLoading();
                        }
                    });
        }

        // Asks for confirmation before deleting a printing record
        class DeleteClickListener implements View.OnClickListener {

            /**
             * Position and record captured when the row was bound, passed to deletePrint once the
             * user confirms.
             */
            final int position;
            final PrintHistoryItemData data;

            DeleteClickListener(int position, PrintHistoryItemData data) {
                this.position = position;
                this.data = data;
            }

            @Override
            public void onClick(View view) {
                // A new dialog is built on each tap and stored in the activity's confirmDialog, so
                // the confirm and cancel listeners can dismiss it.
                confirmDialog = DialogHelper.createSimpleDialog(context,
                        getString(R.string.delete_the), getString(R.string.this_printing),
                        getString(R.string.confirm),
                        new ConfirmDeleteListener(), new CancelDeleteListener());
                if (confirmDialog != null && !confirmDialog.isShowing()) {
                    confirmDialog.show();
                }
            }

            class ConfirmDeleteListener implements View.OnClickListener {

                @Override
                public void onClick(View view) {
                    // The dialog is dismissed and its reference dropped before the delete request
                    // starts.
                    if (confirmDialog != null && confirmDialog.isShowing()) {
                        confirmDialog.dismiss();
                        confirmDialog = null;
                    }
                    deletePrint(position, data.getPrintingId());
                }
            }

            class CancelDeleteListener implements View.OnClickListener {

                @Override
                public void onClick(View view) {
                    // Cancelling also closes the swiped row that exposed the delete button.
                    printList.closeOpenItem();
                    if (confirmDialog != null && confirmDialog.isShowing()) {
                        confirmDialog.dismiss();
                        confirmDialog = null;
                    }
                }
            }
        }
    }
}
