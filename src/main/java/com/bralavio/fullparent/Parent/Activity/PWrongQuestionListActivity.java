/*
 * Shows the signed-in user's print jobs as a swipeable, paged list, with a copy of the list kept
 * in a local LitePal table. loadData first draws any cached rows from that table, then asks the
 * server for the page in pageNo. A page-1 answer replaces both the list and the cached rows; later
 * pages append to both. While any row has status 1, checkListStatus schedules a handler message
 * that reloads page 1 every two seconds. Rows can be deleted on the server through a confirm
 * dialog or the print_txt button, and old files in the print directory are purged when the
 * activity is destroyed.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.PrintWebData;
import com.bralavio.fullparent.Parent.Data.PrintWebDataBase;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.AppDirs;
import com.bralavio.fullparent.Utils.CenteredImageSpan;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Parent.View.SlideRecyclerView;

import app.model.BaseEvent;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import org.greenrobot.eventbus.EventBus;

import log.Logger;

import rxcallback.ResponseConsumer;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class PWrongQuestionListActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "PWrongQuestionListActivity";

    private ImageView backButton;
    private Context mContext;

    /**
     * Read from the launching intent; it selects dataType "2" instead of "1" and adds a type
     * filter to the list request.
     */
    private boolean fromRevision;
    private SlideRecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private PWrongQuestionAdapter adapter;
    private List<PrintWebData> dataList;

    /**
     * Next server page to request; callers set it to 1 to reload, and only a non-empty server page
     * advances it.
     */
    private int pageNo;
    /**
     * Set only by server callbacks; false on an empty page, a non-success status or an error,
     * which stops scroll paging.
     */
    private boolean hasMore;
    /**
     * One past the last fully visible position, so it equals adapter.getItemCount() when the final
     * row is fully on screen.
     */
    private int lastVisibleItem;
    private RelativeLayout emptyView;

    /**
     * Cache partition key, so plain and revision lists sharing the table for the same vipId stay
     * apart.
     */
    private String dataType = "";
    private List<PrintWebDataBase> localList;
    /**
     * Running orderIndex given to rows saved from the server; reset on page 1 so the cache keeps
     * the server's order across pages.
     */
    private int dbCount = 0;

    /**
     * Shared by the delete listeners so the confirm and cancel buttons can dismiss the dialog the
     * delete button opened.
     */
    private Dialog dialog;

    private Handler mHandler;

    /**
     * The handler's only message; polls page 1 while any row is in progress.
     */
    private static final int MSG_QUERY      = 1000;

    private void initViews() {
        backButton = findViewById(R.id.activity_back_view);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        recyclerView = findViewById(R.id.recycler_view);
        emptyView = findViewById(R.id.empty_view);

        refreshLayout = findViewById(R.id.refresh_layout);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        localList = new ArrayList<PrintWebDataBase>();
        dataList = new ArrayList<>();
        adapter = new PWrongQuestionAdapter(mContext, dataList);
        recyclerView.setAdapter(adapter);

        // The spinner stays on until a loadData server callback clears it, which covers the load
        // started by onResume.
        refreshLayout.setRefreshing(true);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always restarts from page 1, which clears the list and the
                // cached rows once the server answers.
                pageNo = 1;
                loadData();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // load the next page once scrolled to the end
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem == adapter.getItemCount() && hasMore) {
                    // pageNo already names the page after the last one loaded, so this fetches the
                    // following page.
                    loadData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                    int lastCompletelyVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                    // The sum reduces to lastCompletelyVisibleItemPosition + 1; e.g. with 20 rows
                    // and row 19 fully visible it becomes 20, matching getItemCount().
                    lastVisibleItem = firstVisibleItem + (lastCompletelyVisibleItemPosition - firstVisibleItem) + 1;
                }
            }
        });
    }


    /**
     * Deletes one job on the server and, on success, removes the matching row locally instead of
     * reloading. The loading text covers the request in both outcomes.
     */
    private void deleteItem(final int position, final String printingId){
        showLoadingText("");

        Map<String, Object> params = new HashMap<>();
        params.put("printingId", printingId);

        ApiClient.getInstance().getApi()
                .deletePrinting(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        dismissLoading();
                        if("success".equals(result.getStatus())){
                            // Collapses any row left swiped open, since its position may shift
                            // once the row is removed.
                            recyclerView.closeOpenItem();
                            // Removes the row by printingId, since the list may have been reloaded
                            // since the row was bound.
                            for (int i = 0; i < dataList.size(); i++) {
                                if (printingId != null && printingId.equals(dataList.get(i).getPrintingId())) {
                                    dataList.remove(i);
                                    break;
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }else {
                            ToastUtils.showToast(mContext, result.getMsg());
                        }
                        // Whether the delete worked or not, an empty list triggers a fresh page-1
                        // load so the empty view reflects the server.
                        if (dataList != null && dataList.size() > 0) {
                        } else {
                            pageNo = 1;
                            loadData();
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        super.accept(error);
                        dismissLoading();
                    }
                });
    }

    /**
     * Deletes files in the print directory whose minute-truncated modification time is 90 or more
     * whole days before the current minute. listFiles gives null when the directory is missing or
     * unreadable, which returns early.
     */
    public static void cleanOldFiles() {
        File dir = new File(AppDirs.printDir);
        File[] files=dir.listFiles();
        if(files==null){
            Logger.error("error", "空目录");
            return;
        }

        // Ascending by lastModified, oldest first; the deletion loop checks every file either way,
        // so this only sets the visiting order.
        Arrays.sort(files, new Comparator<File>() {
            public int compare(File f1, File f2) {
                long diff = f1.lastModified() - f2.lastModified();
                if (diff > 0)
                    return 1;
                else if (diff == 0)
                    return 0;
                else
                    return -1;
            }

            public boolean equals(Object obj) {
                return true;
            }
        });
        // Both the current time and each file time are cut to the minute by formatting and
        // re-parsing, so seconds never change the day count.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date endDate = new Date(System.currentTimeMillis());
        try {
            String temp = simpleDateFormat.format(new Date(System.currentTimeMillis()));
            endDate = simpleDateFormat.parse(temp);
        } catch (Exception e) {
            Logger.debug(TAG, "dataformat exeption e " + e.toString());
        }
        Logger.debug(TAG, "endData=" + endDate.toString());

        for (File file : files) {
            try {
                String temp = simpleDateFormat.format(new Date(file.lastModified()));
                Date date = simpleDateFormat.parse(temp);
                // Integer division floors the result: a file 90 days and 5 hours old gives 90 and
                // is deleted, while one 89 days 23 hours old gives 89 and is kept.
                long days = (endDate.getTime() - date.getTime()) / (1000 * 60 * 60 * 24);
                Logger.debug(TAG, "days=" + days);
                // files kept for 90 days
                if(days >= 90) {
                    MediaFileUtils.deleteFileQuietly(new File(file.getAbsolutePath()));
                }
            } catch (Exception e) {
                Logger.debug(TAG, "dataformat exeption e " + e.toString());
            }
        }
    }

    /**
     * Used by the print_txt button. Unlike deleteItem, a successful delete here reloads page 1
     * instead of editing the list in place.
     */
    private void removePrinting(final String printingId){
        showLoadingText("");

        Map<String, Object> params = new HashMap<>();
        params.put("printingId", printingId);

        ApiClient.getInstance().getApi()
                .deletePrinting(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        dismissLoading();
                        if("success".equals(result.getStatus())){
                            recyclerView.closeOpenItem();
                            pageNo = 1;
                            loadData();
                        }else {
                            ToastUtils.showToast(mContext, result.getMsg());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        super.accept(error);
                        dismissLoading();
                    }
                });
    }

    /**
     * Polling driver: if any loaded row has status 1, queue one MSG_QUERY two seconds out. The
     * reload it triggers calls this method again, so polling continues until no row is in
     * progress.
     */
    public void checkListStatus() {
        Logger.info(TAG, "checkListStatus");
        boolean inProgress = false;
        if (dataList != null && dataList.size() > 0) {
            for (PrintWebData item : dataList) {
                if (item.getStatus() == 1) { // 1 = in progress
                    inProgress = true;
                    break;
                }
            }
        }
        Logger.info(TAG, "checkListStatus inProgress=" + inProgress);
        if (inProgress) {
            // Dropping a pending message first keeps at most one poll queued when several loads
            // finish close together.
            if (mHandler.hasMessages(MSG_QUERY)) mHandler.removeMessages(MSG_QUERY);
            mHandler.sendEmptyMessageDelayed(MSG_QUERY, 2000);
        }
    }

    /**
     * Loads the current page. When cached rows exist for this vipId and dataType, they are shown
     * at once before the request. Both branches handle the server reply the same way, and only the
     * success path advances pageNo.
     */
    private void loadData() {
        Logger.log(TAG, "getData start");
        // Captured so a reply can be matched to the page it asked for, e.g. a page-2 reply
        // arriving after a refresh reset pageNo to 1 is ignored.
        final int requestPage = pageNo;
        if(fromRevision){
            dataType = "2";
        }else {
            dataType = "1";
        }
        // findFirst only tests whether any cached row exists; the full ordered query follows.
        PrintWebDataBase fData = DataSupport.where("vipId = ? and dataType = ?", UserPrefs.getVipId(), dataType).findFirst(PrintWebDataBase.class);
        if (fData != null) {
            Logger.log(TAG, "DataSupport got Local PrintWebData");
            localList.clear();
            // Ordering by orderIndex restores the order in which the server rows were saved.
            localList = DataSupport.where("vipId = ? and dataType = ?", UserPrefs.getVipId(), dataType).order("orderIndex").find(PrintWebDataBase.class);
            dataList.clear();
            int counter = 0;
            for (PrintWebDataBase pPrintBase : localList) {
                Logger.debug(TAG, "local PrintWebDataBase="+pPrintBase.toString());
                PrintWebData pWebData = new PrintWebData();
                convertData(pWebData, pPrintBase, ++counter, 1);
                dataList.add(pWebData);
            }

            if (dataList != null && dataList.size() > 0) {
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();

                checkListStatus(); // 检查进行中的状态
            } else {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }

            // pageSize is fixed at 20, so a full page holds up to 20 rows.
            Map<String, Object> params = new HashMap<>();
            params.put("pageNo", pageNo);
            params.put("pageSize", 20);
            params.put("vipId", UserPrefs.getVipId());
            if(fromRevision){
                params.put("type", 103);
            }

            ApiClient.getInstance().getApi()
                    .getPrintingList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                    .compose(ApiClient.applySchedulers())
                    .subscribe(new ResponseConsumer<ResponseResult>() {
                        @Override
                        public void accept(ResponseResult result) throws Exception {
                            // A response for a page other than the one now expected is stale.
                            if (requestPage != pageNo) return;
                            if ("success".equals(result.getStatus())) {
                                Logger.log(TAG, "update from Server, getPrintingList:" + result.getData());
                                // A fresh first page replaces everything: the list, the orderIndex
                                // counter, and every cached row for this user and dataType.
                                if(pageNo == 1) {
                                    dbCount = 0;
                                    dataList.clear();
                                    DataSupport.deleteAll(PrintWebDataBase.class, "vipId = ? and dataType = ?", UserPrefs.getVipId(), dataType);
                                }
                                JsonArray jsonArray = result.getData().get("list").getAsJsonArray();
                                if (jsonArray != null && jsonArray.size() > 0) {
                                    // Any non-empty page is taken to mean more may follow. E.g. 20
                                    // rows on page 1 set pageNo to 2, 5 rows on page 2 set it to
                                    // 3, and an empty page 3 clears hasMore.
                                    hasMore = true;
                                    pageNo++;
                                    for (JsonElement element : jsonArray) {
                                        dataList.add(gson.fromJson(element, PrintWebData.class));
                                        Logger.log(TAG, "update mFileList and Local DB with element: " + result.getData() + ", db_count=" + dbCount);
                                        PrintWebDataBase pPrintBase = new PrintWebDataBase();
                                        // Each row is parsed again for the cache copy and saved
                                        // with the next orderIndex, e.g. rows 21 to 25 for that
                                        // second page of 5.
                                        convertData(gson.fromJson(element, PrintWebData.class), pPrintBase, ++dbCount, 2);
                                        pPrintBase.save();
                                    }
                                } else {
                                    hasMore = false;
                                }
                            } else  {
                                hasMore = false;
                            }

                            // Runs after success and after non-success replies alike, so the view
                            // switch and the poll check follow every answer that matched its page.
                            if (dataList != null && dataList.size() > 0) {
                                emptyView.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                adapter.notifyDataSetChanged();

                                checkListStatus(); // 检查进行中的状态
                            } else {
                                recyclerView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                            // Cleared here rather than before the request so the pull spinner
                            // covers the network round trip.
                            refreshLayout.setRefreshing(false);
                        }
                    }, new ErrorConsumer() {
                        @Override
                        public void accept(Throwable error) throws Exception {
                            super.accept(error);

                            // On failure, whatever is already listed, such as cached rows, stays
                            // visible and still drives polling.
                            hasMore = false;
                            refreshLayout.setRefreshing(false);

                            if (dataList != null && dataList.size() > 0) {
                                emptyView.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                adapter.notifyDataSetChanged();

                                checkListStatus(); // 检查进行中的状态
                            } else {
                                recyclerView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        }
                    });

        } else {
            // No cached rows for this user and dataType: nothing is shown until the server
            // answers.
            Map<String, Object> params = new HashMap<>();
            params.put("pageNo", pageNo);
            params.put("pageSize", 20);
            params.put("vipId", UserPrefs.getVipId());
            if(fromRevision){
                params.put("type", 103);
            }

            ApiClient.getInstance().getApi()
                    .getPrintingList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                    .compose(ApiClient.applySchedulers())
                    .subscribe(new ResponseConsumer<ResponseResult>() {
                        @Override
                        public void accept(ResponseResult result) throws Exception {
                            // A response for a page other than the one now expected is stale.
                            if (requestPage != pageNo) return;
                            if ("success".equals(result.getStatus())) {
                                Logger.log(TAG, "init from Server, getPrintingList:" + result.getData());
                                // Same page-1 reset as the cached branch, so the table holds only
                                // rows from the current server listing.
                                if(pageNo == 1) {
                                    dbCount = 0;
                                    dataList.clear();
                                    DataSupport.deleteAll(PrintWebDataBase.class, "vipId = ? and dataType = ?", UserPrefs.getVipId(), dataType);
                                }
                                JsonArray jsonArray = result.getData().get("list").getAsJsonArray();
                                if (jsonArray != null && jsonArray.size() > 0) {
                                    hasMore = true;
                                    pageNo++;
                                    for (JsonElement element : jsonArray) {
                                        dataList.add(gson.fromJson(element, PrintWebData.class));
                                        Logger.log(TAG, "add mFileList and Local DB with element: " + result.getData() + ", db_count=" + dbCount);
                                        PrintWebDataBase pPrintBase = new PrintWebDataBase();
                                        convertData(gson.fromJson(element, PrintWebData.class), pPrintBase, ++dbCount, 2);
                                        pPrintBase.save();
                                    }
                                } else {
                                    hasMore = false;
                                }
                            } else  {
                                hasMore = false;
                            }

                            if (dataList != null && dataList.size() > 0) {
                                emptyView.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                adapter.notifyDataSetChanged();

                                checkListStatus(); // 检查进行中的状态
                            } else {
                                recyclerView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                            refreshLayout.setRefreshing(false);
                        }
                    }, new ErrorConsumer() {
                        @Override
                        public void accept(Throwable error) throws Exception {
                            super.accept(error);

                            hasMore = false;
                            refreshLayout.setRefreshing(false);

                            if (dataList != null && dataList.size() > 0) {
                                emptyView.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                adapter.notifyDataSetChanged();

                                checkListStatus(); // 检查进行中的状态
                            } else {
                                recyclerView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        }
                    });

        }
    }

    @Override
    public void onClick(View view) {

    }

    // transformType 1: database -> web data, 2: server data -> database
    public void convertData(PrintWebData pPrintWeb, PrintWebDataBase pPrintBase, int indx, int transformType) {
        // Copies fields one way between the list model and the cached table row. Mode 1 fills the
        // list model from a cached row; mode 2 fills a table row from a server row. Any other mode
        // changes nothing.
        if (transformType == 1) {
            pPrintWeb.setPrintingId(pPrintBase.getPrintingId());
            pPrintWeb.setFileName(pPrintBase.getFileName());
            pPrintWeb.setSubject(pPrintBase.getSubject());
            pPrintWeb.setType(pPrintBase.getType());
            pPrintWeb.setStatus(pPrintBase.getStatus());

            pPrintWeb.setOriginQuestionHtmlUrl(pPrintBase.getOriginQuestionHtmlUrl());
            pPrintWeb.setOriginQuestionPdfUrl(pPrintBase.getOriginQuestionPdfUrl());
            pPrintWeb.setOriginQuestionWithAnswerHtmlUrl(pPrintBase.getOriginQuestionWithAnswerHtmlUrl());
            pPrintWeb.setOriginQuestionWithAnswerPdfUrl(pPrintBase.getOriginQuestionWithAnswerPdfUrl());

            pPrintWeb.setCreateTime(pPrintBase.getCreateTime());
            // The getters on both sides return a boolean, while the setters take 1 or 0, hence the
            // conversion in each direction.
            pPrintWeb.setRecommendOption(pPrintBase.getRecommendOption() ? 1 : 0);
            pPrintWeb.setReclaimed(pPrintBase.isReclaimed());

            Logger.debug(TAG, "TRANSFORM_TYPE_FROMDB pWebData=" + pPrintWeb.toString());
        } else if (transformType == 2) {
            pPrintBase.setVipId(UserPrefs.getVipId());
            pPrintBase.setPrintingId(pPrintWeb.getPrintingId());
            pPrintBase.setFileName(pPrintWeb.getFileName());
            pPrintBase.setSubject(pPrintWeb.getSubject());
            pPrintBase.setType(pPrintWeb.getType());
            pPrintBase.setStatus(pPrintWeb.getStatus());

            pPrintBase.setOriginQuestionHtmlUrl(pPrintWeb.getOriginQuestionHtmlUrl());
            pPrintBase.setOriginQuestionPdfUrl(pPrintWeb.getOriginQuestionPdfUrl());
            pPrintBase.setOriginQuestionWithAnswerHtmlUrl(pPrintWeb.getOriginQuestionWithAnswerHtmlUrl());
            pPrintBase.setOriginQuestionWithAnswerPdfUrl(pPrintWeb.getOriginQuestionWithAnswerPdfUrl());

            pPrintBase.setCreateTime(pPrintWeb.getCreateTime());
            pPrintBase.setRecommendOption(pPrintWeb.getRecommendOption() ? 1 : 0);
            pPrintBase.setReclaimed(pPrintWeb.isReclaimed());
            // Stamping vipId, dataType and orderIndex makes the saved row match the where clause
            // and ordering loadData queries with.
            if (fromRevision) pPrintBase.setDataType("2"); else pPrintBase.setDataType("1");
            pPrintBase.setOrderIndex(indx);

            Logger.debug(TAG, "TRANSFORM_TYPE_FROMSERVER pWebDataDB=" + pPrintBase.toString());
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p_w_q_list);

        mContext = this;

        // Must be read before initViews and before any loadData, since dataType and the request
        // filter depend on it.
        fromRevision = getIntent().getBooleanExtra("fromRevision",false);

        initViews();

        // Created after initViews but before onResume's first loadData, which may reach
        // checkListStatus and post to this handler.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                Logger.info(TAG, "handleMessage msg=" + msg);
                // A poll arriving after the activity began finishing is dropped, so no reload runs
                // against a closing screen.
                if (isDestroyed() || isFinishing()) return;

                switch (msg.what) {
                    case MSG_QUERY:
                        Logger.info(TAG, "handleMessage MSG_QUERY getData");
                        // Each poll reloads from page 1 so status changes in the first rows show
                        // up.
                        pageNo = 1;
                        loadData();
                        break;
                }
            }
        };
    }

    @Override
    public void onDestroy() {
        // Removing every pending message stops polling before the activity goes away; old print
        // files are purged on each destroy.
        if (mHandler != null) mHandler.removeCallbacksAndMessages(null);
        cleanOldFiles();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mHandler != null) {
            // Stops polling while hidden; onResume restarts it through its own reload.
            mHandler.removeMessages(MSG_QUERY);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every return to the screen reloads page 1, which also covers the first display after
        // onCreate.
        pageNo = 1;
        loadData();
    }

    /**
     * Binds each print job row: status text and buttons in convertItemExtra, click handlers in
     * convertItem.
     */
    class PWrongQuestionAdapter extends BaseRecyclerAdapter<PrintWebData>{

        public PWrongQuestionAdapter(Context mContext, List<PrintWebData> mList) {
            super(mContext,R.layout.p_print_item,mList);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, final PrintWebData item, int position) {
            holder.setText(R.id.print_time_txt, item.getCreateTime());

            SpannableString spannableString = new SpannableString(item.getFileName()+" p");
            Logger.info(TAG, "item.getFileName()=" + item.getFileName());
            Drawable d = getResources().getDrawable(R.drawable.icon_add_black);
            d.setBounds(0, 0, DisplayUtils.dp2px(mContext, 11), DisplayUtils.dp2px(mContext, 11));
            CenteredImageSpan span = new CenteredImageSpan(d);
            spannableString.setSpan(span, item.getFileName().length()+1, item.getFileName().length()+2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ((TextView)holder.getView(R.id.print_message_txt)).setText(item.getFileName());
            // Status 1 shows the in-progress text and status 2 shows recommend or complete text.
            // Any other value shows the failed text and is the only case where print_txt is
            // visible.
            if (item.getStatus() == 1) {
                holder.setVisibility(R.id.print_txt, View.GONE);
                holder.setVisibility(R.id.progress_bar, View.GONE);
                holder.setTextColorRes(R.id.print_status_txt, getAdapterContext(), R.color.light_gray);
                holder.setText(R.id.print_status_txt, getAdapterContext().getString(R.string.print_quest_ing));
            } else if (item.getStatus() == 2) {
                holder.setVisibility(R.id.print_txt, View.GONE);
                holder.setVisibility(R.id.progress_bar, View.GONE);
                holder.setTextColorRes(R.id.print_status_txt, getAdapterContext(), R.color.gray_text);
                if (item.getRecommendOption()) {
                    holder.setText(R.id.print_status_txt, getAdapterContext().getString(R.string.print_status_recommend));
                } else {
                    holder.setText(R.id.print_status_txt, getAdapterContext().getString(R.string.print_status_complete));
                }
            } else {
                holder.setVisibility(R.id.print_txt, View.VISIBLE);
                holder.setVisibility(R.id.progress_bar, View.GONE);
                holder.setTextColorRes(R.id.print_status_txt, getAdapterContext(), R.color.green);
                holder.setText(R.id.print_status_txt, getAdapterContext().getString(R.string.print_failed));
            }
        }

        @Override
        public void convertItem(final CommonViewHolder holder, final PrintWebData item, final int position) {
            // The print_txt button, visible only for rows outside statuses 1 and 2, deletes that
            // job on the server and reloads page 1.
            holder.setViewClickListener(R.id.print_txt, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removePrinting(item.getPrintingId());
                }
            });
            // Delete goes through a confirm dialog; the listener keeps the row's item so the
            // confirm step can send its printingId.
            holder.setViewClickListener(R.id.delete_view, new DeleteDialogClickListener(PWrongQuestionAdapter.this, position,item));
            holder.setViewClickListener(R.id.content_layout, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only status-2 rows open the detail screen, which receives the whole item as
                    // JSON plus the revision flag; other rows ignore taps.
                    if(item.getStatus() == 2) {
                        Intent intent = new Intent(mContext, PPrintNewDetailActivity.class);
                        intent.putExtra("print_pdf_number", "0");
                        Logger.log(TAG, "webdata:" + gson.toJson(item));
                        intent.putExtra("print_pdf_data", gson.toJson(item));
                        intent.putExtra("fromRevision", fromRevision);
                        startActivity(intent);
                        EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase(fromRevision ? "P_40" : "P_39", "T_1")));
                    }
                }
            });

        }

        /**
         * Opens the delete confirm dialog for one row and builds its confirm and cancel handlers,
         * which reach the row's data through this object.
         */
        class DeleteDialogClickListener implements View.OnClickListener{

            final PWrongQuestionAdapter adapter;
            final int position;
            final PrintWebData data;

            DeleteDialogClickListener(PWrongQuestionAdapter adapter,int position,PrintWebData data){
                this.adapter = adapter;
                this.position = position;
                this.data = data;
            }

            @Override
            public void onClick(View view) {
                // Overwrites the shared dialog field each time, so the confirm and cancel
                // listeners act on the latest dialog.
                dialog = DialogHelper.createSimpleDialog(mContext, getString(R.string.delete_history_title), getString(R.string.delete_history_content),
                        getString(R.string.delete), new ConfirmDeleteListener(DeleteDialogClickListener.this), new CancelDeleteListener(DeleteDialogClickListener.this));
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
            }

            class CancelDeleteListener implements View.OnClickListener{

                final DeleteDialogClickListener deleteListener;

                public CancelDeleteListener(DeleteDialogClickListener deleteListener){
                    this.deleteListener = deleteListener;
                }

                @Override
                public void onClick(View view) {
                    // Cancel collapses the swiped-open row, dismisses and clears the dialog, then
                    // posts a user event marked "N".
                    recyclerView.closeOpenItem();
                    if(dialog != null && dialog.isShowing()){
                        dialog.dismiss();
                        dialog = null;
                    }
                    EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase(fromRevision ? "P_40" : "P_39", "T_2", "N")));
                }
            }

            class ConfirmDeleteListener implements View.OnClickListener{
                final DeleteDialogClickListener deleteListener;

                public ConfirmDeleteListener(DeleteDialogClickListener deleteListener){
                    this.deleteListener = deleteListener;
                }
                @Override
                public void onClick(View view) {
                    // The dialog is dismissed before the request so the loading text shown by
                    // deleteItem is not behind it.
                    if(dialog != null && dialog.isShowing()){
                        dialog.dismiss();
                        dialog = null;
                    }
                    // The printingId, not the position, selects the row to remove once the server
                    // confirms.
                    deleteItem(deleteListener.position, deleteListener.data.getPrintingId());
                    EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase(fromRevision ? "P_40" : "P_39", "T_2", "Y")));
                }
            }
        }

    }
}
