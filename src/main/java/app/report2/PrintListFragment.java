/*
 * Shows the current user's print jobs in a paged, pull-to-refresh list and lets the user rename,
 * stop, delete or open each one. loadData first fills the list from cached database rows for the
 * user's vipId with dataType "1", then asks the server for page pageNo of 20 items. A page-1 reply
 * replaces both the list and the cached rows, and every item is appended and saved with a running
 * orderIndex. pageNo, loadingMore, dbCount and fileList are shared by loadData, the scroll
 * listener and the action callbacks, which reset pageNo to 1 before reloading. Destroying the
 * fragment deletes files in the print directory that are 90 or more days old.
 */
package app.report2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Parent.Activity.PPrintNewDetailActivity;
import com.bralavio.fullparent.Parent.Data.PrintWebData;
import com.bralavio.fullparent.Parent.Data.PrintWebDataBase;
import com.bralavio.fullparent.Utils.AppDirs;
import com.bralavio.fullparent.Utils.CenteredImageSpan;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Parent.View.SlideRecyclerView;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;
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

/**
 * onResume loads page 1 and scrolling to the bottom loads later pages. The adapter and the
 * loadData callbacks share the one fileList instance, so the list is changed in place and never
 * replaced.
 */
public class PrintListFragment extends ProgressFragment {

    private static final String TAG = "PPrintListFragment";

    /**
     * Chooses the copy direction in convertData: database row to display object.
     */
    private static final int TRANSFORM_TYPE_FROMDB = 1;
    /**
     * Chooses the copy direction in convertData: server display object to a new database row.
     */
    private static final int TRANSFORM_TYPE_FROMSERVER = 2;
    /**
     * Captured in onCreateView before initViews. The layout manager, adapter, dialogs, toasts and
     * intents all use it.
     */
    private Context context;
    private SlideRecyclerView recyclerView;
    private RelativeLayout emptyView;
    private SwipeRefreshLayout refreshLayout;
    private PrintListAdapter adapter;
    /**
     * Next server page to request, starting at 1. It goes up by one after each non-empty page and
     * is reset to 1 by resume, refresh and every successful action.
     */
    private int pageNo;
    /**
     * One past the index of the last completely visible row, so it equals the item count exactly
     * when the last row is fully on screen.
     */
    private int lastVisiblePosition;
    /**
     * True after a page that returned items. False after an empty page, a non-success status or a
     * request error, which stops scroll-triggered loads.
     */
    private boolean loadingMore;
    /**
     * Same instance the adapter was built with in initViews. Reassigning it would leave the
     * adapter showing a stale list.
     */
    private List<PrintWebData> fileList;
    /**
     * Replaced by each cache query, so it only holds the rows read by the last cache load.
     */
    private List<PrintWebDataBase> dbList;
    /**
     * Last orderIndex written to the cache. It is reset to 0 on a page-1 reply so rows are
     * numbered from 1 again.
     */
    private int dbCount = 0;
    /**
     * The dialog opened most recently by a delete or rename tap, kept here so its confirm and
     * cancel listeners can dismiss it.
     */
    private Dialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.scanner_print_list_fragment, container, false);
        // Must be set before initViews, which passes it to the layout manager and the adapter.
        context = getContext();
        initViews(view);
        return view;
    }


    /**
     * Static, so it needs no fragment state. It returns after logging when listFiles gives null,
     * which happens when the directory does not exist or is not a directory.
     */
    public static void cleanOldFiles() {
        File dir = new File(AppDirs.printDir);
        File[] files = dir.listFiles();
        if (files == null) {
            Logger.e("error", "空目录");
            return;
        }
        // Sorts oldest first. Each file is judged on its own age, so the deletions do not depend
        // on this order.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                // Returns the sign of the long difference rather than casting it to int, which
                // could overflow for timestamps far apart.
                long diff = f1.lastModified() - f2.lastModified();
                if (diff > 0) return 1;
                else if (diff == 0) return 0;
                else return -1;
            }

            public boolean equals(Object obj) {
                return true;
            }
        });
        // The pattern has no seconds, so a format-then-parse round trip truncates a time to the
        // whole minute.
        SimpleDateFormat sdfTxt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date endDate = new Date(System.currentTimeMillis());
        try {
            // Formatting and reparsing at minute precision drops seconds and milliseconds, so both
            // ends of the age difference are whole minutes. If parsing fails, endDate keeps the
            // unrounded current time.
            endDate = sdfTxt.parse(sdfTxt.format(new Date(System.currentTimeMillis())));
        } catch (Exception e) {
            Logger.d(TAG, "dataformat exeption e " + e.toString());
        }
        Logger.d(TAG, "endData=" + endDate.toString());

        for (File file : files) {
            try {
                // Rounds the file time the same way as endDate. A parse failure here skips only
                // this file, because the catch is inside the loop.
                Date startDate = sdfTxt.parse(sdfTxt.format(new Date(file.lastModified())));
                // Integer division truncates to whole days. A file 89 days 23 hours 59 minutes old
                // gives 89 and is kept, while one exactly 90 days old gives 90 and is deleted.
                long days = (endDate.getTime() - startDate.getTime()) / (1000 * 60 * 60 * 24);
                Logger.d(TAG, "days=" + days);
                // The long is widened to float for the comparison, which behaves the same as days
                // >= 90.
                if (days >= 90f) {
                    // Builds a new File from the absolute path, which names the same file that is
                    // being tested.
                    MediaFileUtils.deleteFileQuietly(new File(file.getAbsolutePath()));
                }
            } catch (Exception e) {
                Logger.d(TAG, "dataformat exeption e " + e.toString());
            }
        }
    }

    @Override
    public void onDestroy() {
        // Runs on every fragment destroy, before the superclass teardown.
        cleanOldFiles();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume, including a return from the detail screen, restarts at page 1, so the list
        // and cache are rebuilt from the server.
        pageNo = 1;
        loadData();
    }

    /**
     * Has two branches. With cached rows it shows them at once and then asks the server. Without
     * them, nothing new is shown until the server replies. Both branches handle the reply the same
     * way.
     */
    private void loadData() {

        Logger.i(TAG, "getData start");
        // The row itself is not used. The query only tests whether any cached row exists for this
        // user.
        PrintWebDataBase printWebData = DataSupport.where("vipId = ? and dataType = ?", UserPrefs.getVipId(), "1").findFirst(PrintWebDataBase.class);
        if (printWebData != null) {

            Logger.i(TAG, "DataSupport got Local PrintWebData");
            // Empties the old list object before the variable is pointed at the fresh query
            // result.
            dbList.clear();
            // Ordering by orderIndex restores the saved server order, because rows were numbered
            // 1, 2, 3 and so on as they arrived.
            dbList = DataSupport.where("vipId = ? and dataType = ?", UserPrefs.getVipId(), "1").order("orderIndex").find(PrintWebDataBase.class);
            fileList.clear();
            // Counted for convertData, although the FROMDB direction does not read it.
            int index = 0;
            // When loading a later page, the cache holds the rows saved by earlier pages. After
            // page 1 has saved 20 rows, a scroll load re-reads those 20, and the page-2 reply
            // appends rows 21 to 40.
            for (PrintWebDataBase printDB : dbList) {
                Logger.d(TAG, "local PrintWebDataBase=" + printDB.toString());
                PrintWebData pWebData = new PrintWebData();
                index++;
                convertData(pWebData, printDB, index, TRANSFORM_TYPE_FROMDB);
                fileList.add(pWebData);
            }
            // Shows the empty view when the cache query returned no rows, and otherwise refreshes
            // the adapter with the cached rows.
            if (fileList == null || fileList.size() <= 0) {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            }

            /**从服务器获取最新数据*/

            Map<String, Object> params = new HashMap<>();
            params.put("pageNo", pageNo);
            // Page size is fixed at 20 and is sent with the page number and the user's vipId.
            params.put("pageSize", 20);
            params.put("vipId", UserPrefs.getVipId());
            ApiClient.getInstance().getApiService().getPrintingList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                    .compose(ApiClient.applySchedulers())
                    .subscribe(new ResponseConsumer<ResponseResult>() {
                        @Override
                        public void accept(ResponseResult data) throws Exception {
                            // Any status other than "success" counts as failure: nothing is added
                            // and paging stops.
                            if ("success".equals(data.getStatus())) {
                                Logger.i(TAG, "update from Server, getPrintingList:" + data.getData());
                                // A page-1 reply discards the cached entries just displayed and
                                // deletes this user's cached rows, so the cache is rebuilt in
                                // server order.
                                if (pageNo == 1) {
                                    dbCount = 0;
                                    fileList.clear();
                                    DataSupport.deleteAll(PrintWebDataBase.class, "vipId = ? and dataType = ?", UserPrefs.getVipId(), "1");
                                }
                                JsonArray contents = data.getData().get("list").getAsJsonArray();
                                // An empty list ends paging by clearing loadingMore. A non-empty
                                // one advances pageNo for the next scroll load.
                                if (contents != null && contents.size() > 0) {
                                    loadingMore = true;
                                    pageNo++;
                                    for (JsonElement element : contents) {
                                        // The display object and the one copied into the database
                                        // row are two separate parses of the same element.
                                        fileList.add(gson.fromJson(element, PrintWebData.class));
                                        Logger.i(TAG, "update mFileList and Local DB with element: " + data.getData() + ", db_count=" + dbCount);
                                        PrintWebDataBase pWebDataDB = new PrintWebDataBase();
                                        PrintWebData pWebData = gson.fromJson(element, PrintWebData.class);
                                        // Pre-increment numbers rows from 1 and continues across
                                        // pages. Page 1 with 20 items uses 1 to 20, and page 2
                                        // starts at 21.
                                        convertData(pWebData, pWebDataDB, ++dbCount, TRANSFORM_TYPE_FROMSERVER);
                                        pWebDataDB.save();
                                    }
                                } else {
                                    loadingMore = false;
                                }
                            } else {
                                // 服务器获取数据失败
                                loadingMore = false;
                            }

                            // Runs after success and failure alike, so the empty view also
                            // reflects a failed reply that left the list empty.
                            if (fileList == null || fileList.size() <= 0) {
                                recyclerView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                adapter.notifyDataSetChanged();
                            }

                            // Stops the spinner that initViews turned on and that a
                            // pull-to-refresh restarts.
                            refreshLayout.setRefreshing(false);
                        }
                    }, new ErrorConsumer() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            super.accept(throwable);
                            // A request error keeps whatever the list already shows, such as
                            // cached rows, and only stops paging and the spinner.
                            loadingMore = false;
                            refreshLayout.setRefreshing(false);
                            if (fileList == null || fileList.size() <= 0) {
                                recyclerView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });

        } else {
            // Same request and reply handling as the cached branch. The list keeps its earlier
            // contents until the reply arrives.
            Map<String, Object> params = new HashMap<>();
            params.put("pageNo", pageNo);
            params.put("pageSize", 20);
            params.put("vipId", UserPrefs.getVipId());
            ApiClient.getInstance().getApiService().getPrintingList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                    .compose(ApiClient.applySchedulers())
                    .subscribe(new ResponseConsumer<ResponseResult>() {
                        @Override
                        public void accept(ResponseResult data) throws Exception {
                            if ("success".equals(data.getStatus())) {
                                Logger.i(TAG, "init from Server, getPrintingList:" + data.getData());
                                if (pageNo == 1) {
                                    dbCount = 0;
                                    fileList.clear();
                                    DataSupport.deleteAll(PrintWebDataBase.class, "vipId = ? and dataType = ?", UserPrefs.getVipId(), "1");
                                }
                                // Clears loadingMore when the page comes back empty, so scrolling
                                // to the end triggers no further requests.
                                JsonArray contents = data.getData().get("list").getAsJsonArray();
                                if (contents != null && contents.size() > 0) {
                                    loadingMore = true;
                                    pageNo++;
                                    for (JsonElement element : contents) {
                                        fileList.add(gson.fromJson(element, PrintWebData.class));
                                        Logger.i(TAG, "add mFileList and Local DB with element: " + data.getData() + ", db_count=" + dbCount);
                                        PrintWebDataBase pWebDataDB = new PrintWebDataBase();
                                        PrintWebData pWebData = gson.fromJson(element, PrintWebData.class);
                                        convertData(pWebData, pWebDataDB, ++dbCount, TRANSFORM_TYPE_FROMSERVER);
                                        pWebDataDB.save();
                                    }
                                } else {
                                    loadingMore = false;
                                }
                            } else {
                                loadingMore = false;
                            }

                            if (fileList == null || fileList.size() <= 0) {
                                recyclerView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                adapter.notifyDataSetChanged();
                            }

                            refreshLayout.setRefreshing(false);
                        }
                    }, new ErrorConsumer() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            super.accept(throwable);
                            loadingMore = false;
                            refreshLayout.setRefreshing(false);
                            if (fileList == null || fileList.size() <= 0) {
                                recyclerView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
        }
    }

    /**
     * position is the adapter index captured when the row was bound. On success only that entry is
     * removed locally, and the cached row stays until a later page-1 reply rebuilds the cache.
     */
    private void deletePrinting(final int position, String printingId) {

        showProgress("");
        Map<String, Object> params = new HashMap<>();
        params.put("printingId", printingId);
        ApiClient.getInstance().getApiService().deletePrinting(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult data) throws Exception {
                        dismissProgress();
                        if ("success".equals(data.getStatus())) {
                            // Closes the swiped-open row before the list shifts after the removal.
                            recyclerView.closeOpenItem();
                            fileList.remove(position);
                            adapter.notifyDataSetChanged();

                        } else {
                            ToastUtils.showToast(context, data.getMsg());
                        }
                        // Runs whatever the status. If no items remain, the list reloads from page
                        // 1 to show the server's current contents or the empty view.
                        if (fileList == null || fileList.size() <= 0) {
                            pageNo = 1;
                            loadData();
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On a request error only the progress indicator is removed and the list
                        // is left as it was.
                        super.accept(throwable);
                        dismissProgress();
                    }
                });
    }

    /**
     * Sends modifyPrinting with only the printingId. On success it reloads from page 1, so the row
     * shows the status the server now reports.
     */
    private void stopPrinting(String printingId) {

        showProgress("");
        Map<String, Object> params = new HashMap<>();
        params.put("printingId", printingId);
        ApiClient.getInstance().getApiService().modifyPrinting(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult data) throws Exception {
                        dismissProgress();
                        if ("success".equals(data.getStatus())) {
                            recyclerView.closeOpenItem();
                            pageNo = 1;
                            loadData();
                        } else {
                            ToastUtils.showToast(context, data.getMsg());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        dismissProgress();
                    }
                });
    }

    private void initViews(View view) {
        recyclerView = (SlideRecyclerView) view.findViewById(R.id.print_recycler);
        emptyView = (RelativeLayout) view.findViewById(R.id.recyc_RelativeLayout_empty);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.print_swipe_refresh);
        // A vertical LinearLayoutManager, which the scroll listener's instanceof check relies on
        // to compute lastVisiblePosition.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        dbList = new ArrayList<PrintWebDataBase>();
        fileList = new ArrayList<>();
        // The adapter wraps fileList directly, so loadData changes show after
        // notifyDataSetChanged.
        adapter = new PrintListAdapter(context, fileList);
        recyclerView.setAdapter(adapter);
        /*is refresh*/
        refreshLayout.setRefreshing(true);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull restarts at page 1, which clears the list and the cache when the reply
                // succeeds.
                pageNo = 1;
                loadData();
            }
        });
        /*isSlide*/
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next page only when scrolling stops with the last row fully visible
                // and the previous page returned items. With 20 items and row 19 fully visible,
                // lastVisiblePosition is 20, which matches the item count of 20.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition == adapter.getItemCount() && loadingMore) {
                    loadData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                /*记录最后可见位置，滑动到最后一个Item时加载更多*/
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (manager instanceof LinearLayoutManager) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) manager;
                    int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    int lastCompletelyVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
                    int visibleCount = lastCompletelyVisiblePosition - firstVisibleItem;
                    // Reduces to lastCompletelyVisiblePosition + 1. When no row is fully visible,
                    // that call returns RecyclerView.NO_POSITION (-1), giving 0.
                    lastVisiblePosition = firstVisibleItem + visibleCount + 1;
                }
            }
        });
    }

    /**
     * Copies fields in the direction chosen by transformType, and any other value copies nothing.
     * index is used only when building a database row.
     */
    public void convertData(PrintWebData pWebData, PrintWebDataBase pWebDataDB, int index, int transformType) {
        if (transformType == TRANSFORM_TYPE_FROMDB) {
            pWebData.setPrintingId(pWebDataDB.getPrintingId());
            pWebData.setFileName(pWebDataDB.getFileName());
            pWebData.setSubject(pWebDataDB.getSubject());
            pWebData.setType(pWebDataDB.getType());
            pWebData.setStatus(pWebDataDB.getStatus());
            pWebData.setOriginQuestionHtmlUrl(pWebDataDB.getOriginQuestionHtmlUrl());
            pWebData.setOriginQuestionPdfUrl(pWebDataDB.getOriginQuestionPdfUrl());
            pWebData.setOriginQuestionWithAnswerHtmlUrl(pWebDataDB.getOriginQuestionWithAnswerHtmlUrl());
            pWebData.setOriginQuestionWithAnswerPdfUrl(pWebDataDB.getOriginQuestionWithAnswerPdfUrl());
            pWebData.setCreateTime(pWebDataDB.getCreateTime());
            // The row's getter gives a boolean and the display setter takes an int, so true
            // becomes 1 and false becomes 0.
            pWebData.setRecommendOption(pWebDataDB.getRecommendOption() ? 1 : 0);
            pWebData.setReclaimed(pWebDataDB.isReclaimed());
            Logger.d(TAG, "TRANSFORM_TYPE_FROMDB pWebData=" + pWebData.toString());
        } else if (transformType == TRANSFORM_TYPE_FROMSERVER) {
            // Tags the row with the current user so the loadData queries and deletes select only
            // that user's rows.
            pWebDataDB.setVipId(UserPrefs.getVipId());
            pWebDataDB.setPrintingId(pWebData.getPrintingId());
            pWebDataDB.setFileName(pWebData.getFileName());
            pWebDataDB.setSubject(pWebData.getSubject());
            pWebDataDB.setType(pWebData.getType());
            pWebDataDB.setStatus(pWebData.getStatus());
            pWebDataDB.setOriginQuestionHtmlUrl(pWebData.getOriginQuestionHtmlUrl());
            pWebDataDB.setOriginQuestionPdfUrl(pWebData.getOriginQuestionPdfUrl());
            pWebDataDB.setOriginQuestionWithAnswerHtmlUrl(pWebData.getOriginQuestionWithAnswerHtmlUrl());
            pWebDataDB.setOriginQuestionWithAnswerPdfUrl(pWebData.getOriginQuestionWithAnswerPdfUrl());
            pWebDataDB.setCreateTime(pWebData.getCreateTime());
            // Same boolean-to-int mapping as the database-to-display direction: true becomes 1 and
            // false becomes 0.
            pWebDataDB.setRecommendOption(pWebData.getRecommendOption() ? 1 : 0);
            pWebDataDB.setReclaimed(pWebData.isReclaimed());
            // Marks the row with the dataType value that loadData filters on when reading and
            // deleting.
            pWebDataDB.setDataType("1");
            // Receives the running dbCount, which fixes the row's place when the cache is read
            // back in order.
            pWebDataDB.setOrderIndex(index);
            Logger.d(TAG, "TRANSFORM_TYPE_FROMSERVER pWebDataDB=" + pWebDataDB.toString());
        }
    }

    /**
     * Binds scanner_item_print rows. convertItemExtra fills the time, title and status, and
     * convertItem attaches the click listeners.
     */
    class PrintListAdapter extends BaseRecyclerAdapter<PrintWebData> {

        public PrintListAdapter(Context context, List<PrintWebData> datas) {
            super(context, R.layout.scanner_item_print, datas);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, PrintWebData data, final int position) {
            /**时间*/
            holder.setText(R.id.text_time, data.getCreateTime());
            // The trailing "p" is a placeholder character that the icon span replaces. For the
            // name "Math" the text is "Math p", and the span covers index 5, the "p".
            String titleText = data.getFileName() + " p";
            final SpannableString spanString = new SpannableString(titleText);
            Drawable printIcon = getResources().getDrawable(R.mipmap.icon_scanfile_print_new);
            // Sets the icon to an 11 dp square, converted to pixels for this context.
            printIcon.setBounds(0, 0, DisplayUtils.dp2px(context, 11), DisplayUtils.dp2px(context, 11));
            CenteredImageSpan span = new CenteredImageSpan(printIcon);
            spanString.setSpan(span, data.getFileName().length() + 1, data.getFileName().length() + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            TextView title = (TextView) holder.getView(R.id.text_title);
            title.setText(spanString);

            // Status 1 shows the initial-state text with no progress bar and no interrupt button.
            if (data.getStatus() == 1) {
                holder.setVisibility(R.id.print_progress_layout, View.GONE);
                holder.setVisibility(R.id.interrupt_print_btn, View.GONE);
                holder.setTextColorRes(R.id.status_text, getAdapterContext(), R.color.color_gray_777);
                holder.setText(R.id.status_text, getAdapterContext().getString(R.string.printing_status_init));
            } else if (data.getStatus() == 2) {
                holder.setVisibility(R.id.print_progress_layout, View.VISIBLE);
                holder.setVisibility(R.id.interrupt_print_btn, View.GONE);
                holder.setTextColorRes(R.id.status_text, getAdapterContext(), R.color.color_blue_statueText);

                switch (data.getType()) {
                    case 1:
                        holder.setText(R.id.status_text, getAdapterContext().getString(R.string.paper_print));
                        break;
                    case 2:
                        if (data.getRecommendOption()) {
                            holder.setText(R.id.status_text, getAdapterContext().getString(R.string.super_external_printing));
                        } else {
                            holder.setText(R.id.status_text, getAdapterContext().getString(R.string.external_printing));
                        }
                        break;
                    case 3:
                        holder.setText(R.id.status_text, getAdapterContext().getString(R.string.nature_print));
                        break;
                }
            } else {
                holder.setVisibility(R.id.print_progress_layout, View.GONE);
                holder.setVisibility(R.id.interrupt_print_btn, View.VISIBLE);
                holder.setTextColorRes(R.id.status_text, getAdapterContext(), R.color.color_gray_777);
                holder.setText(R.id.status_text, getAdapterContext().getString(R.string.printing_status_completed));
            }
        }

        @Override
        public void convertItem(CommonViewHolder holder, final PrintWebData data, final int position) {

            // Tapping the title opens the rename dialog for this row's item.
            holder.setViewClickListener(R.id.text_title, new RenameClickListener(data));

            holder.setViewClickListener(R.id.interrupt_print_btn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopPrinting(data.getPrintingId());

                }
            });
            // The delete listener keeps the bound position, which deletePrinting later removes
            // from fileList.
            holder.setViewClickListener(R.id.delete_print_btn, new DeleteClickListener(position, data));

            holder.setViewClickListener(R.id.immediately_print_btn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the detail screen only for status 2, passing "0" as print_pdf_number
                    // and the whole item as JSON.
                    if (data.getStatus() == 2) {
                        Intent intent = new Intent(context, PPrintNewDetailActivity.class);
                        intent.putExtra("print_pdf_number", "0");
                        Logger.i(TAG, "webdata:" + gson.toJson(data));
                        intent.putExtra("print_pdf_data", gson.toJson(data));
                        startActivity(intent);
                    }
                }
            });
        }

        /**
         * Holds the position and item from bind time so the confirm listener can pass them to
         * deletePrinting.
         */
        class DeleteClickListener implements View.OnClickListener {
            private final int position;
            private final PrintWebData data;

            DeleteClickListener(int position, PrintWebData data) {
                this.position = position;
                this.data = data;
            }

            @Override
            public void onClick(View v) {
                // Stored in the fragment field so the nested confirm and cancel listeners can
                // dismiss this dialog.
                dialog = DialogHelper.createSimpleDialog(
                        context,
                        getString(R.string.delete_format),
                        getString(R.string.delete_ConfirmPrint),
                        getString(R.string.app_cancel),
                        new DeleteConfirmListener(),
                        new DeleteCancelListener());
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
            }

            class DeleteConfirmListener implements View.OnClickListener {
                @Override
                public void onClick(View v) {
                    // Dismisses and clears the dialog before the request. deletePrinting then
                    // shows its own progress indicator.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    deletePrinting(position, data.getPrintingId());

                }
            }

            class DeleteCancelListener implements View.OnClickListener {
                @Override
                public void onClick(View v) {
                    // Cancel also closes the swiped-open row, which hides its action buttons
                    // again.
                    recyclerView.closeOpenItem();
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                    }
                }
            }
        }

        class RenameClickListener implements View.OnClickListener {

            private final PrintWebData data;

            RenameClickListener(PrintWebData data) {
                this.data = data;
            }

            @Override
            public void onClick(View v) {
                // Prefills the current name. Concatenating "" turns a null name into the text
                // "null". The cancel and confirm listeners are passed in that order.
                dialog = DialogHelper.createInputDialog(context,
                        getString(R.string.renamed),
                        data.getFileName() + "",
                        new RenameCancelListener(),
                        new RenameConfirmListener());
                if (dialog != null) {
                    dialog.show();
                }
            }

            class RenameConfirmListener implements DialogHelper.InputCallback {
                @Override
                public void onInput(Object data) {
                    String inputText = (String) data;
                    // Empty input shows a toast and returns, so the dialog stays open for another
                    // try.
                    if (TextUtils.isEmpty(inputText)) {
                        ToastUtils.showToast(context, getString(R.string.nullTips));
                        return;
                    }
                    if (null != dialog) {
                        dialog.dismiss();
                    }
                    // The callback parameter named data shadows the listener's field, so the
                    // qualified form is needed to reach the item being renamed.
                    renamePrinting(RenameClickListener.this.data.getPrintingId(), inputText);

                }
            }

            class RenameCancelListener implements View.OnClickListener {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }

            /**
             * Uses the same modifyPrinting request as stopPrinting, with newName added. On success
             * it reloads from page 1 so the new name appears.
             */
            private void renamePrinting(final String printingId, String newName) {
                showProgress("");
                Map<String, Object> params = new HashMap<>();
                params.put("printingId", printingId);
                params.put("newName", newName);
                ApiClient.getInstance().getApiService().modifyPrinting(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                        .compose(ApiClient.applySchedulers())
                        .subscribe(new ResponseConsumer<ResponseResult>() {
                            @Override
                            public void accept(ResponseResult data) throws Exception {
                                Logger.i(TAG, "modifyPrinting data" + data);
                                dismissProgress();
                                if ("success".equals(data.getStatus())) {
                                    // Closes any swiped-open row before the reload replaces the
                                    // list contents.
                                    recyclerView.closeOpenItem();
                                    pageNo = 1;
                                    loadData();
                                } else {
                                    ToastUtils.showToast(context, data.getMsg());
                                }
                            }
                        }, new ErrorConsumer() {
                            // On a request error only the progress indicator is removed and no
                            // message is shown beyond what ErrorConsumer does.
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                dismissProgress();
                            }
                        });
            }
        }
    }

}
