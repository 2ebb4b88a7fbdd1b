/*
 * Shows a paged list of the user's print jobs loaded from the server. From the list the user can
 * cancel a waiting job, delete a job after confirming, open a finished job in a detail screen, or
 * start a new print selection. loadPrintList is the only loader. Callers set pageNo to 1 to reload
 * from the top, each non-empty page is appended and advances pageNo, and hasMore gates the
 * scroll-triggered request for the next page. printList is the same list the adapter draws from,
 * so it is changed in place and then followed by notifyDataSetChanged. onResume reloads page 1,
 * and onDestroy prunes print files that are at least 90 days old.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.PrintIntentData;
import com.bralavio.fullparent.Parent.Data.PrintWebData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.AppDirs;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.CommenToolBar;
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

public class PPrintListActivity extends BaseActivity {

    private Context context;

    private Dialog deleteDialog;
    private RelativeLayout emptyLayout;

    private SwipeRefreshLayout swipeRefresh;
    private SlideRecyclerView recyclerView;

    private TextView wrongButton;

    private PrintListAdapter adapter;
    /**
     * The same instance is passed to PrintListAdapter, so it is never reassigned, only cleared,
     * appended to or shrunk.
     */
    private List<PrintWebData> printList;

    /**
     * pageNo is the next page to request; it is set to 1 before every fresh load. lastVisibleCount
     * is recomputed in onScrolled and compared with the adapter's item count.
     */
    private int pageNo, lastVisibleCount;

    /**
     * Set true after a non-empty page and false after an empty page, a non-success status or a
     * network error.
     */
    private boolean hasMore;

    private CommenToolBar toolBar;

    /**
     * The first four are copied from the launching intent and forwarded unchanged by doClick.
     * lastPage also decides whether the wrong-items button is shown.
     */
    private String startTime, endTime, cuotiYear, printSubject, lastPage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_list);
        context = this;
        SSApplication.registerActivity(this, "PPrintListActivity");
        recyclerView = findViewById(R.id.print_list);
        emptyLayout = findViewById(R.id.rela_empty);
        wrongButton = findViewById(R.id.print_wrong_button);
        toolBar = findViewById(R.id.toolbar);
        swipeRefresh = findViewById(R.id.swipe_refresh);

        // Extras that are absent come back null. The check below puts the literal first, so a null
        // lastPage shows the button.
        lastPage = getIntent().getStringExtra("lastPage");
        startTime = getIntent().getStringExtra("start_time");
        endTime = getIntent().getStringExtra("end_time");
        printSubject = getIntent().getStringExtra("print_subject");
        cuotiYear = getIntent().getStringExtra("cuoti_year");
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        printList = new ArrayList<>();
        adapter = new PrintListAdapter(context, printList);
        recyclerView.setAdapter(adapter);

        if("PCustomActivity".equals(lastPage)) {
            wrongButton.setVisibility(View.GONE);
        } else {
            wrongButton.setVisibility(View.VISIBLE);
        }

        // The toolbar's back arrow asks SSApplication to finish the activity registered as
        // PSelectPrintCuotiActivity as well as this one, the same as the hardware back key.
        toolBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SSApplication.finishActivity("PSelectPrintCuotiActivity");
                PPrintListActivity.this.finish();
            }
        });

        // The spinner starts on because onResume runs right after onCreate and calls
        // loadPrintList, which turns it off on success and on error.
        swipeRefresh.setRefreshing(true);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from page 1. loadPrintList clears the old rows only
                // when that first page comes back non-empty.
                pageNo = 1;
                loadPrintList();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //当recyclerView已经停止滚动并且最后一个可见item的位置等于适配器中的item数量时刷新
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleCount == adapter.getItemCount()) {// 最后一项
                    // Once a page comes back empty, hasMore stays false and reaching the bottom no
                    // longer requests anything until a reload from page 1.
                    if (hasMore) {
                        loadPrintList();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                //获取最后一个完全显示的itemPosition
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                    int firstComPletelyPosition = linearManager.findFirstVisibleItemPosition();

                    int lastCompletelyPosition = linearManager.findLastCompletelyVisibleItemPosition();

                    // The expression reduces to lastCompletelyPosition + 1. For example, first 3
                    // and last fully visible 12 gives 3 + 9 + 1 = 13, which equals getItemCount()
                    // when the 13th and final row is fully shown.
                    lastVisibleCount = firstComPletelyPosition + (lastCompletelyPosition - firstComPletelyPosition) + 1; //最后可以展示的条条目
                }
            }
        });
    }

    // 删除PDF任务
    private void deletePrint(final int position, String printingId) {
        // position is the adapter index captured when the row was bound, so the removal below
        // assumes printList has not been reordered or reloaded since then.
        showLoadingText("");

        Map<String, Object> paramMap = new HashMap<>();

        paramMap.put("printingId", printingId);

        ApiClient.getInstance().getApi().deletePrinting(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(paramMap)).compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        dismissLoading();
                        if ("success".equals(responseResult.getStatus())) {
                            // Closes the swiped-open row before the list shrinks so no row is left
                            // in the open state.
                            recyclerView.closeOpenItem();
                            printList.remove(position);
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showToast(context, responseResult.getMsg());
                        }

                        // This runs whatever the status is. Once the list is empty it reloads page
                        // 1, so either fresh rows or the empty layout appears.
                        if(printList == null || printList.size() <= 0) {
                            pageNo = 1;
                            loadPrintList();
                        }
                    }

                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        dismissLoading();
                    }
                });
    }

    /*
     * 取消生成PDF任务
     * printingId: String 无
     * */
    private void cancelPrint(String printingId) {
        // On success the swiped row is closed and the list is reloaded from page 1, so the job's
        // new status comes from the server instead of being edited locally.
        showLoadingText("");

        Map<String, Object> paramMap = new HashMap<>();

        paramMap.put("printingId", printingId);

        ApiClient.getInstance().getApi().cancelPrinting(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(paramMap)).compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        dismissLoading();
                        if ("success".equals(responseResult.getStatus())) {
                            recyclerView.closeOpenItem();
                            pageNo = 1;
                            loadPrintList();
                        } else {
                            ToastUtils.showToast(context, responseResult.getMsg());
                        }
                    }

                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        dismissLoading();
                    }
                });
    }

    // 打印列表
    private void loadPrintList() {
        // pageSize is fixed at 20 and pageNo is sent as it stands. Only a successful non-empty
        // response advances it.
        Map<String, Object> paramMap = new HashMap<>();

        paramMap.put("pageNo", pageNo);
        paramMap.put("pageSize", 20);
        paramMap.put("vipId", UserPrefs.getVipId());

        ApiClient.getInstance().getApi().getPrintingList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(paramMap)).compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        if("success".equals(responseResult.getStatus())) {
                            Logger.info("PPrintListActivity", "getPrintingList:" + responseResult.getData());
                            JsonArray temporaryData = responseResult.getData().get("list").getAsJsonArray();

                            // hasMore stays true even when a page holds fewer than 20 rows, so one
                            // extra request is needed to turn it off. For example, 25 jobs load as
                            // 20, then 5 with hasMore still true, then an empty page that sets it
                            // false.
                            if(temporaryData != null && temporaryData.size() > 0) {
                                hasMore = true;

                                // The list is cleared only when a page-1 response has rows, so the
                                // new first page replaces old rows instead of being appended after
                                // them.
                                if(pageNo == 1) {
                                    printList.clear();
                                }

                                // Advancing before the rows are added means a failed or empty
                                // request later retries the same page number.
                                pageNo++;

                                for (JsonElement jsonElement : temporaryData) {
                                    PrintWebData printData = gson.fromJson(jsonElement, PrintWebData.class);
                                    printList.add(printData);
                                }
                            } else {
                                hasMore = false;
                            }
                        } else {
                            hasMore = false;
                        }

                        // Visibility depends on the whole accumulated list, not on this page. An
                        // empty later page therefore keeps the rows already shown.
                        if (printList != null && printList.size() > 0) {
                            emptyLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }

                        swipeRefresh.setRefreshing(false);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The error path stops paging, turns off the spinner and shows the list or
                        // the empty layout based on what printList already holds.
                        super.accept(throwable);
                        hasMore = false;
                        swipeRefresh.setRefreshing(false);

                        if (printList != null && printList.size() > 0) {
                            emptyLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // super.onKeyDown still runs afterwards, so the default back handling also receives the
        // event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SSApplication.finishActivity("PSelectPrintCuotiActivity");
            PPrintListActivity.this.finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * convertItem fills a row's text and status display, and convertItemExtra attaches its click
     * listeners. Both receive the row's PrintWebData and adapter position.
     */
    class PrintListAdapter extends BaseRecyclerAdapter<PrintWebData> {

        public PrintListAdapter(Context mContext, List<PrintWebData> mData) {
            super(mContext, R.layout.item_recycler_print_list, mData);
        }

        @Override
        public void convertItem(CommonViewHolder holder, PrintWebData item, int position) {

            holder.setText(R.id.print_recycler_item_time, item.getCreateTime());

            holder.setText(R.id.print_recycler_item_title, item.getFileName());

            // Status 1 is drawn grey with neither the icon nor the cancel button. Status 2 is
            // drawn orange with the icon, and its wording depends on type. Any other status is
            // drawn as waiting and shows the cancel button.
            if (item.getStatus() == 1) {
                holder.setVisibility(R.id.print_recycler_item_icon, View.GONE);
                holder.setVisibility(R.id.print_recycler_item_cancel, View.GONE);
                holder.setTextColorRes(R.id.print_recycler_item_stage, getAdapterContext(), R.color.color_black99);
                holder.setText(R.id.print_recycler_item_stage, getAdapterContext().getString(R.string.canceled_print));
            } else if (item.getStatus() == 2) {
                holder.setVisibility(R.id.print_recycler_item_icon, View.VISIBLE);
                holder.setVisibility(R.id.print_recycler_item_cancel, View.GONE);
                holder.setTextColorRes(R.id.print_recycler_item_stage, getAdapterContext(), R.color.orange_main);
                // Only types 1, 2 and 3 set stage text here.
                switch (item.getType()) {
                    case 1:
                        holder.setText(R.id.print_recycler_item_stage, getAdapterContext().getString(R.string.create_complete));
                        break;
                    case 2:
                        holder.setText(R.id.print_recycler_item_stage, getAdapterContext().getString(R.string.create_first));
                        break;
                    case 3:
                        holder.setText(R.id.print_recycler_item_stage, getAdapterContext().getString(R.string.print_batches));
                        break;
                }
            } else {
                holder.setVisibility(R.id.print_recycler_item_icon, View.GONE);
                holder.setVisibility(R.id.print_recycler_item_cancel, View.VISIBLE);
                holder.setTextColorRes(R.id.print_recycler_item_stage, getAdapterContext(), R.color.color_black99);
                holder.setText(R.id.print_recycler_item_stage, getAdapterContext().getString(R.string.create_waiting));
            }
        }

        @Override
        public void convertItemExtra(final CommonViewHolder holder, final PrintWebData item, final int position) {

            // The cancel button is visible only for rows that are neither status 1 nor 2, as set
            // in convertItem.
            holder.setViewClickListener(R.id.print_recycler_item_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 取消打印
                    cancelPrint(item.getPrintingId());
                }
            });

            // The bind-time position and item are stored in the listener and passed on to
            // deletePrint when the user confirms.
            holder.setViewClickListener(R.id.print_recycler_item_delete, new DeleteClickListener(position, item));

            holder.setViewClickListener(R.id.print_item_layout, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only status 2 rows open the detail screen. The whole item is passed as a
                    // Gson JSON string together with a print_pdf_number extra of "0".
                    if (item.getStatus() == 2) {
                        Intent webIntent = new Intent(context, PPrintNewDetailActivity.class);
                        Logger.info("PPrintListActivity", "webdata:" + gson.toJson(item));
                        webIntent.putExtra("print_pdf_number", "0");
                        webIntent.putExtra("print_pdf_data", gson.toJson(item));
                        startActivity(webIntent);
                    }
                }
            });

        }


        /**
         * Builds the confirm dialog and stores it in the activity's deleteDialog field, so the
         * confirm and cancel listeners can both dismiss it and clear the field.
         */
        class DeleteClickListener implements View.OnClickListener {
            private final int position;
            private final PrintWebData data;

            DeleteClickListener(int position, PrintWebData data) {
                this.position = position;
                this.data = data;
            }

            @Override
            public void onClick(View view) {
                deleteDialog = DialogHelper.createSimpleDialog(context,
                        getString(R.string.delete_print_task_tip1),
                        getString(R.string.delete_print_task_tip2),
                        getString(R.string.makesure),
                        new ConfirmDeleteListener(this), new CancelDeleteListener());
                // isShowing guards against showing the same dialog twice.
                if (deleteDialog != null && !deleteDialog.isShowing()) {
                    deleteDialog.show();
                }
            }

            class ConfirmDeleteListener implements View.OnClickListener {
                private final DeleteClickListener owner;

                ConfirmDeleteListener(DeleteClickListener owner) {
                    this.owner = owner;
                }

                @Override
                public void onClick(View view) {
                    // The dialog is dismissed and the field cleared before the request starts, and
                    // deletePrint then shows its own loading indicator.
                    if (deleteDialog != null && deleteDialog.isShowing()) {
                        deleteDialog.dismiss();
                        deleteDialog = null;
                    }
                    deletePrint(owner.position, owner.data.getPrintingId());
                }
            }

            class CancelDeleteListener implements View.OnClickListener {

                @Override
                public void onClick(View view) {
                    // Cancelling also closes the swiped-open row, so the delete action is hidden
                    // again.
                    recyclerView.closeOpenItem();
                    if (deleteDialog != null && deleteDialog.isShowing()) {
                        deleteDialog.dismiss();
                        deleteDialog = null;
                    }
                }
            }
        }
    }

    // 清理超过90天的文件
    public static void cleanOldFiles() {
        // Static and independent of the activity's state; it works only on the files directly
        // inside AppDirs.printDir.
        File dir = new File(AppDirs.printDir);
        File[] files = dir.listFiles();

        // File.listFiles returns null when the path does not exist or is not a directory, so there
        // is nothing to prune.
        if (files == null) {
            Logger.error("error", "空目录");
            return;
        }

        // 按日期对文件排序
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                // Orders files oldest first by comparing the sign of the long difference instead
                // of casting it to int, which could overflow. Every file is still checked below,
                // so the order only affects which files are deleted first.
                long diff = f1.lastModified() - f2.lastModified();
                if (diff > 0)
                    return 1;
                else if (diff == 0)
                    return 0;
                else
                    return -1;
            }

            @Override
            public boolean equals(Object object) {
                return true;
            }

        });

        // Formatting and parsing back truncates both times to the minute in the default time zone.
        // If the parse fails, endDate keeps the untruncated current time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date endDate = new Date(System.currentTimeMillis());

        try {
            endDate = sdf.parse(sdf.format(new Date(System.currentTimeMillis())));
        } catch (Exception e) {
            Logger.debug("PPrintListActivity", "dataformat exeption e " + e.toString());
        }

        Logger.debug("PPrintListActivity", "endData=" + endDate.toString());

        for (int i = 0; i < files.length; i++) {
            try {
                File fileBean = files[i];
                Date startDate = sdf.parse(sdf.format(new Date(fileBean.lastModified())));
                // Both times are truncated to the minute and the division floors to whole days.
                // For example, a file 90 days and 23 hours old gives 90 and is deleted, while one
                // 89 days and 23 hours old gives 89 and is kept.
                long days = (endDate.getTime() - startDate.getTime()) / (1000 * 60 * 60 * 24);

                Logger.debug("PPrintListActivity", "days=" + days);

                if (days >= 90) {
                    MediaFileUtils.deleteFileQuietly(new File(fileBean.getAbsolutePath()));
                }
            } catch (Exception e) {
                Logger.debug("PPrintListActivity", "dataformat exeption e " + e.toString());
            }
        }
    }

    /**
     * Starts PSelectPrintCuotiActivity with the filter extras this screen received, then posts a
     * SET_CLEAN_DATA event on EventBus carrying a PrintIntentData built from the same values.
     */
    public void doClick(View view) {
        PrintIntentData data = new PrintIntentData();
        Intent intent = new Intent(context, PSelectPrintCuotiActivity.class);

        data.setStart_time(startTime);
        intent.putExtra("start_time", startTime);
        data.setEnd_time(endTime);
        intent.putExtra("end_time", endTime);
        intent.putExtra("cuoti_year", cuotiYear);
        data.setPrint_subject(printSubject);
        intent.putExtra("print_subject", printSubject);
        // Defaults to 2 when the launching intent had no cuoti_time_time. cuoti_year goes only
        // into the intent, not into the event data.
        data.setCuoti_time_time(getIntent().getIntExtra("cuoti_time_time", 2));
        intent.putExtra("cuoti_time_time", getIntent().getIntExtra("cuoti_time_time", 2));
        intent.putExtra("lastPage", lastPage);

        // The wrong-items button marks the request as print_pdf_wrong and the all-items button as
        // print_pdf_art, using the intent's MIME type field as a marker. Any other view leaves the
        // type unset.
        switch(view.getId()) {
            case R.id.print_wrong_button:
                intent.setType("print_pdf_wrong");
                data.setType("print_pdf_wrong");
                break;
            case R.id.print_all_button:
                intent.setType("print_pdf_art");
                data.setType("print_pdf_art");
                break;
        }

        startActivity(intent);

        BaseEvent event = new BaseEvent("SET_CLEAN_DATA");
        event.setObject(data);
        EventBus.getDefault().post(event);
    }

    @Override
    protected void onDestroy() {
        // Runs the pruning each time this screen is destroyed.
        cleanOldFiles();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads from page 1 every time the screen comes to the front, including when returning
        // from the detail or selection screens, so statuses changed elsewhere appear.
        pageNo = 1;
        loadPrintList();
    }
}
