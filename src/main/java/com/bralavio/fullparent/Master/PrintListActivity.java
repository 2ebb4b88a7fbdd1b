/*
 * Shows a paged, pull-to-refresh list of print records from the server, lets the user delete or
 * open a record, and starts a new print selection from the option buttons. The intent extra
 * "lastPage" (kept in fromPage) is read once in onCreate to set isVipMode and decide which buttons
 * show. loadPrintList and removeItem then branch on isVipMode and fromPage to pick a server
 * endpoint. printList is one list shared by the adapter, the loaders and the delete callbacks;
 * successful responses change it in place and then notify the adapter. pageNo, hasMore, loadSeq
 * and lastVisiblePosition together drive paging: onResume and pull-to-refresh restart at page 1,
 * and scrolling to the bottom asks for the next page.
 */
package com.bralavio.fullparent.Master;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.model.BaseEvent;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Activity.PSelectPrintCuotiActivity;
import com.bralavio.fullparent.Parent.Data.PrintIntentData;
import com.bralavio.fullparent.Parent.Data.PrintWebData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.AppDirs;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.CommenToolBar;
import com.bralavio.fullparent.Parent.View.SlideRecyclerView;

import log.Logger;

import rxcallback.ResponseConsumer;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 打印历史页面
 */
public class PrintListActivity extends BaseActivity {
    /**
     * Used as the log tag and as the name this activity is registered under with SSApplication in
     * onCreate.
     */
    private String TAG = "PrintListActivity";
    /**
     * Set to this in onCreate and used as the Context for intents, toasts, the dialog and the
     * adapter.
     */
    private Context context;
    private SlideRecyclerView recyclerView;
    private RelativeLayout emptyLayout;
    private SwipeRefreshLayout refreshLayout;
    private CommenToolBar toolBar;
    /**
     * The adapter is built from this same instance in onCreate, and the loaders only clear it, add
     * to it or remove from it, never replace it, so the adapter always renders the current
     * contents.
     */
    private List<PrintWebData> printList;
    /**
     * Next 1-based page to request. It is reset to 1 for a refresh and incremented only after a
     * successful response with at least one item, so an empty or failed page is requested again
     * next time.
     */
    private int pageNo;
    /**
     * Incremented by each loadPrintList call; responses to earlier calls are ignored.
     */
    private int loadSeq;
    private PrintAdapter adapter;
    /**
     * Set true after a page that returned items and false after an empty page, a non-success
     * status or an error; while false, the scroll listener stops asking for more pages.
     */
    private boolean hasMore;
    /**
     * Written in onScrolled as the last completely visible position plus one, and compared with
     * the item count when scrolling stops to detect the bottom of the list.
     */
    private int lastVisiblePosition;
    private LinearLayout optionsLayout;
    /**
     * These extras are read in onCreate and only passed on unchanged to PSelectPrintCuotiActivity
     * in doClick.
     */
    private String printSubject;
    private String startTime, endTime;
    private String cuotiYear;
    /**
     * The confirmation dialog currently on screen; confirm and cancel both dismiss it and set it
     * back to null.
     */
    private Dialog dialog;

    /**
     * False only when fromPage is one of the two teacher selection pages; when true, loadPrintList
     * keeps the status and type values sent by the server.
     */
    private boolean isVipMode;
    /**
     * onCreate overwrites this with the "lastPage" extra, which may be null; every comparison is
     * written as "literal".equals(fromPage), so a null value simply matches no branch.
     */
    private String fromPage = "";
    /**
     * The print-correct button, hidden when the page is opened from HouseCustomActivity.
     */
    private TextView wrongText;

    /**
     * Binds each PrintWebData to one row: convertItemExtra sets the text and indicators from
     * status and type, and convertItem wires the delete, confirm-delete and open-detail clicks.
     */
    class PrintAdapter extends BaseRecyclerAdapter<PrintWebData> {

        public PrintAdapter(Context context, List<PrintWebData> datas) {
            super(context, R.layout.setting_item_prevent_addiction, datas);
        }

        @Override
        public void convertItemExtra(final CommonViewHolder holder, final PrintWebData data, final int position) {
            holder.setText(R.id.tvTime, data.getCreateTime());
            holder.setText(R.id.tvFileName, data.getFileName());
            // Status picks the row look. Status 1 shows gray to_printed text with neither the
            // progress nor the failed view. Status 2 shows the progress view with text chosen by
            // type. Any other value, including 0, shows the failed view. For example, status 2
            // with type 3 shows is_split.
            if (data.getStatus() == 1) {
                holder.setVisibility(R.id.idProgress, View.GONE);
                holder.setVisibility(R.id.idFalied, View.GONE);
                holder.setTextColorRes(R.id.tvPrintStatus, getAdapterContext(), R.color.all_gray);
                holder.setText(R.id.tvPrintStatus, getAdapterContext().getString(R.string.to_printed));
            } else if (data.getStatus() == 2) {
                holder.setVisibility(R.id.idProgress, View.VISIBLE);
                holder.setVisibility(R.id.idFalied, View.GONE);
                holder.setTextColorRes(R.id.tvPrintStatus, getAdapterContext(), R.color.item_status_print);
                // Type 4 is what loadPrintList assigns to every row on the two teacher pages, so
                // those rows show an empty status text; the VIP branch keeps whatever type the
                // server sent.
                switch (data.getType()) {
                    case 1:
                        holder.setText(R.id.tvPrintStatus, getAdapterContext().getString(R.string.is_print));
                        break;
                    case 2:
                        holder.setText(R.id.tvPrintStatus, getAdapterContext().getString(R.string.other_option));
                        break;
                    case 3:
                        holder.setText(R.id.tvPrintStatus, getAdapterContext().getString(R.string.is_split));
                        break;
                    case 4:
                        holder.setText(R.id.tvPrintStatus, "");
                        break;
                    default:
                        // An unrecognised type falls back to the file name in the status slot, so
                        // the file name shows twice on that row.
                        holder.setText(R.id.tvPrintStatus, data.getFileName());
                        break;
                }
            } else {
                holder.setVisibility(R.id.idProgress, View.GONE);
                holder.setVisibility(R.id.idFalied, View.VISIBLE);
                holder.setTextColorRes(R.id.tvPrintStatus, getAdapterContext(), R.color.all_gray);
                holder.setText(R.id.tvPrintStatus, getAdapterContext().getString(R.string.is_failed));
            }
        }

        @Override
        public void convertItem(CommonViewHolder holder, final PrintWebData data, final int position) {
            // The failed marker deletes at once, without confirmation, through deletePrintRecord,
            // which reloads from page 1 instead of removing the row locally.
            holder.setViewClickListener(R.id.idFalied, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deletePrintRecord(data.getPrintingId());
                }
            });
            // The swipe-revealed delete button asks for confirmation first; the listener captures
            // the row position and item as they were when this row was bound.
            holder.setViewClickListener(R.id.idDeleteDialog, new ShowConfirmDialogListener(this, position, data));
            holder.setViewClickListener(R.id.idContainer, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only status 2 rows open the detail page; taps on other rows do nothing.
                    if (data.getStatus() == 2) {
                        Intent intent = new Intent(PrintListActivity.this.context, PrintNewDetailActivity.class);
                        if ("TeacherSelectCompositionImageActivity".equals(fromPage)) {
                            // This changes the object held in printList itself, so after a rebind
                            // the row shows status 2 with type 1, which is the is_print text,
                            // until the next reload replaces it.
                            data.setType(1);
                            intent.putExtra("title", PrintListActivity.this.getString(R.string.views_composition_pic));
                            intent.putExtra("isRecyle", false);
                            data.setOriginQuestionPdfUrl(data.getPrintingPath());
                        }
                        Logger.log(TAG, "webdata:" + BaseActivity.gson.toJson(data));
                        intent.putExtra("fromwhere", fromPage);
                        // The whole record is passed as an extra, so PrintWebData has to be
                        // Serializable or Parcelable for this putExtra overload to apply.
                        intent.putExtra("print_pdf_data", data);
                        PrintListActivity.this.startActivity(intent);

                    }
                }
            });

        }

        /**
         * Builds the confirmation dialog for one row and stores it in the activity's dialog field,
         * so the nested confirm and cancel listeners can dismiss it.
         */
        class ShowConfirmDialogListener implements View.OnClickListener {
            final int position;
            final PrintWebData data;
            final PrintAdapter adapter;

            ShowConfirmDialogListener(PrintAdapter adapter, int position, PrintWebData data) {
                this.adapter = adapter;
                this.position = position;
                this.data = data;
            }

            @Override
            public void onClick(View v) {
                // A new dialog is created on every click and replaces whatever the field held.
                dialog = DialogHelper.createSimpleDialog(PrintListActivity.this.context, PrintListActivity.this.getString(R.string.to_delete_title), PrintListActivity.this.getString(R.string.to_delete_sub_title), PrintListActivity.this.getString(R.string.confirm), new ConfirmClickListener(this), new CancelClickListener(this));
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
            }

            /**
             * On confirm, the dialog is closed first and then removeItem is called with the
             * captured position and printing id; the row is taken out of printList only after the
             * server reports success.
             */
            class ConfirmClickListener implements View.OnClickListener {
                final ShowConfirmDialogListener dialogListener;

                ConfirmClickListener(ShowConfirmDialogListener dialogListener) {
                    this.dialogListener = dialogListener;
                }

                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    removeItem(dialogListener.position, dialogListener.data.getPrintingId());
                }
            }

            class CancelClickListener implements View.OnClickListener {
                final ShowConfirmDialogListener dialogListener;

                CancelClickListener(ShowConfirmDialogListener dialogListener) {
                    this.dialogListener = dialogListener;
                }

                @Override
                public void onClick(View v) {
                    // Cancel closes the swiped-open row so its delete button is hidden again
                    // before the dialog goes away.
                    recyclerView.closeOpenItem();
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                    }
                }
            }
        }
    }

    /**
     * Deletes one record and removes it locally by position. The endpoint depends on fromPage: the
     * shell page uses deletePrintingShiBei, the composition page uses deletePrintingComposition,
     * and every other page uses deletePrinting. On success the open row is closed, the entry is
     * removed and the adapter is notified; otherwise the server message is toasted.
     */
    private void removeItem(final int position, String printingId) {
        // The loading indicator shown here is dismissed in both the response and error callbacks
        // of whichever branch runs.
        showLoadingText("");
        Map<String, Object> params = new HashMap<>();
        params.put("printingId", printingId);
        // "TeacherSelectShellImageActivity" 壳子选择
        if ("TeacherSelectShellImageActivity".equals(fromPage)) {
            ApiClient.getInstance().getApi().deletePrintingShiBei(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                    .compose(ApiClient.responseTransformer())
                    .subscribe(new ResponseConsumer<ResponseResult>() {
                        @Override
                        public void onResponse(ResponseResult data) throws Exception {
                            dismissLoading();
                            if ("success".equals(data.getStatus())) {
                                PrintListActivity.this.recyclerView.closeOpenItem();
                                // This uses List.remove(int), which removes by index, not by
                                // object.
                                PrintListActivity.this.printList.remove(position);
                                adapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.showToast(PrintListActivity.this.context, data.getMsg());
                            }
                            // This check runs after failures too. For example, deleting the only
                            // remaining row leaves size 0, so the list restarts at page 1 and
                            // reloads; the reload shows emptyLayout if the server returns nothing.
                            if (printList == null || printList.size() <= 0) {
                                pageNo = 1;
                                loadPrintList();
                            }
                        }
                    }, new ErrorConsumer() {
                        @Override
                        public void onError(Throwable throwable) throws Exception {
                            // On error the base handler runs first, then the spinner is cleared;
                            // printList and the adapter are left untouched.
                            super.onError(throwable);
                            dismissLoading();
                        }
                    });
        } else if ("TeacherSelectCompositionImageActivity".equals(fromPage)) {
            // Same success, failure and empty-list handling as the shell branch above; only the
            // endpoint differs.
            ApiClient.getInstance().getApi().deletePrintingComposition(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                    .compose(ApiClient.responseTransformer())
                    .subscribe(new ResponseConsumer<ResponseResult>() {
                        @Override
                        public void onResponse(ResponseResult data) throws Exception {
                            dismissLoading();
                            if ("success".equals(data.getStatus())) {
                                PrintListActivity.this.recyclerView.closeOpenItem();
                                PrintListActivity.this.printList.remove(position);
                                adapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.showToast(PrintListActivity.this.context, data.getMsg());
                            }
                            if (printList == null || printList.size() <= 0) {
                                pageNo = 1;
                                loadPrintList();
                            }
                        }
                    }, new ErrorConsumer() {
                        @Override
                        public void onError(Throwable throwable) throws Exception {
                            super.onError(throwable);
                            dismissLoading();
                        }
                    });
        } else {
            // 打印历史删除
            ApiClient.getInstance().getApi().deletePrinting(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                    .compose(ApiClient.responseTransformer())
                    .subscribe(new ResponseConsumer<ResponseResult>() {
                        @Override
                        public void onResponse(ResponseResult data) throws Exception {
                            dismissLoading();
                            if ("success".equals(data.getStatus())) {
                                PrintListActivity.this.recyclerView.closeOpenItem();
                                PrintListActivity.this.printList.remove(position);
                                adapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.showToast(PrintListActivity.this.context, data.getMsg());
                            }
                            if (printList == null || printList.size() <= 0) {
                                pageNo = 1;
                                loadPrintList();
                            }
                        }
                    }, new ErrorConsumer() {
                        @Override
                        public void onError(Throwable throwable) throws Exception {
                            super.onError(throwable);
                            dismissLoading();
                        }
                    });
        }
    }

    /**
     * Keeps the print cache directory to at most 20 entries. listFiles returns null when the path
     * is missing or not a directory, and that case is logged and ignored. When there are more
     * entries, the first length minus 20 of them are deleted in the order listFiles returns them,
     * which Java does not guarantee to be by age. For example, 23 entries deletes files[0] to
     * files[2].
     */
    public static void trimCache() {
        File dir = new File(AppDirs.printDir);
        File[] files = dir.listFiles();
        if (files == null) {
            Logger.error("error", "空目录");
            return;
        }
        // 只保留 20 个文件
        if (files.length > 20) {
            int count = files.length - 20;
            for (int i = 0; i < count; i++) {
                // Deletion goes through MediaFileUtils.deleteFileQuietly on a new File built from
                // the same absolute path.
                MediaFileUtils.deleteFileQuietly(new File(files[i].getAbsolutePath()));
            }
        }
    }

    /**
     * Requests page pageNo, 20 rows per page, from one of three branches and merges the result
     * into printList. The VIP branch keeps the server's status and type. The composition branch
     * reads the "printingList" key, and the remaining branch reads "list"; both force every row to
     * status 2, type 4 and recommendOption 2. After each response the list or the empty layout is
     * shown and the refresh spinner is stopped.
     */
    private void loadPrintList() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        params.put("pageSize", 20);
        // vipId is the intent's type string; doClick sends the same value as current_child and as
        // the PrintIntentData id.
        params.put("vipId", getIntent().getType());
        // Takes a new sequence number before the request is sent. For example, onResume starts
        // load 5 and a pull-to-refresh then starts load 6. When load 5 answers late it is dropped,
        // so page 1 is not merged twice.
        final int seq = ++loadSeq;
        if (isVipMode) {
            ApiClient.getInstance().getApi().getPrintingList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                    .compose(ApiClient.responseTransformer())
                    .subscribe(new ResponseConsumer<ResponseResult>() {
                        @Override
                        public void onResponse(ResponseResult data) throws Exception {
                            if (seq != loadSeq) {
                                return;
                            }
                            if ("success".equals(data.getStatus())) {
                                // Page 1 means a refresh. Old rows are cleared here even when
                                // the new page is empty.
                                if (pageNo == 1) {
                                    printList.clear();
                                }
                                // hasMore stays true after any non-empty page, even a short one.
                                // With 45 rows on the server, pages 1 to 3 return 20, 20 and 5
                                // rows, and only the empty page 4 sets hasMore to false.
                                JsonArray list = data.getData().get("list").getAsJsonArray();
                                if (list != null && list.size() > 0) {
                                    hasMore = true;
                                    pageNo++;
                                    for (JsonElement item : list) {
                                        PrintWebData webData = BaseActivity.gson.fromJson(item, PrintWebData.class);
                                        printList.add(webData);
                                    }
                                } else {
                                    hasMore = false;
                                }
                            } else {
                                hasMore = false;
                            }

                            // Whatever the outcome, visibility follows the list size; the adapter
                            // is notified only when rows remain, since the list is hidden
                            // otherwise.
                            if (printList != null && printList.size() > 0) {
                                PrintListActivity.this.emptyLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                adapter.notifyDataSetChanged();
                            } else {
                                recyclerView.setVisibility(View.GONE);
                                PrintListActivity.this.emptyLayout.setVisibility(View.VISIBLE);
                            }
                            // Stops the spinner, which onCreate starts before the first load.
                            refreshLayout.setRefreshing(false);
                        }
                    }, new ErrorConsumer() {
                        @Override
                        public void onError(Throwable throwable) throws Exception {
                            // The error is ignored if a newer load has started; otherwise paging
                            // stops and the existing rows stay on screen, and pageNo is unchanged.
                            super.onError(throwable);
                            if (seq != loadSeq) {
                                return;
                            }
                            hasMore = false;
                            refreshLayout.setRefreshing(false);
                            if (printList != null && printList.size() > 0) {
                                PrintListActivity.this.emptyLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                adapter.notifyDataSetChanged();
                            } else {
                                recyclerView.setVisibility(View.GONE);
                                PrintListActivity.this.emptyLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    });
        } else if ("TeacherSelectCompositionImageActivity".equals(fromPage)) {
            // Composition records come from their own endpoint under the "printingList" key, and
            // every row is forced to status 2 and type 4, so each one is tappable and shows an
            // empty status text.
            ApiClient.getInstance().getApi().getPrintingCompositionList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                    .compose(ApiClient.responseTransformer())
                    .subscribe(new ResponseConsumer<ResponseResult>() {
                        @Override
                        public void onResponse(ResponseResult data) throws Exception {
                            if (seq != loadSeq) {
                                return;
                            }
                            if ("success".equals(data.getStatus())) {
                                if (pageNo == 1) {
                                    printList.clear();
                                }
                                JsonArray list = data.getData().get("printingList").getAsJsonArray();
                                if (list != null && list.size() > 0) {
                                    hasMore = true;
                                    pageNo++;
                                    for (JsonElement item : list) {
                                        PrintWebData webData = BaseActivity.gson.fromJson(item, PrintWebData.class);
                                        webData.setStatus(2);
                                        webData.setType(4);
                                        webData.setRecommendOption(2);
                                        printList.add(webData);
                                    }
                                } else {
                                    hasMore = false;
                                }
                            } else {
                                hasMore = false;
                            }

                            if (printList != null && printList.size() > 0) {
                                PrintListActivity.this.emptyLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                adapter.notifyDataSetChanged();
                            } else {
                                recyclerView.setVisibility(View.GONE);
                                PrintListActivity.this.emptyLayout.setVisibility(View.VISIBLE);
                            }
                            refreshLayout.setRefreshing(false);
                        }
                    }, new ErrorConsumer() {
                        @Override
                        public void onError(Throwable throwable) throws Exception {
                            super.onError(throwable);
                            if (seq != loadSeq) {
                                return;
                            }
                            hasMore = false;
                            refreshLayout.setRefreshing(false);
                            if (printList != null && printList.size() > 0) {
                                PrintListActivity.this.emptyLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                adapter.notifyDataSetChanged();
                            } else {
                                recyclerView.setVisibility(View.GONE);
                                PrintListActivity.this.emptyLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    });
        } else {
            // This branch runs only when isVipMode is false and fromPage is not the composition
            // page, which by onCreate means the shell page. It uses the same endpoint as the VIP
            // branch but applies the composition branch's overrides.
            ApiClient.getInstance().getApi().getPrintingList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                    .compose(ApiClient.responseTransformer())
                    .subscribe(new ResponseConsumer<ResponseResult>() {
                        @Override
                        public void onResponse(ResponseResult data) throws Exception {
                            if (seq != loadSeq) {
                                return;
                            }
                            if ("success".equals(data.getStatus())) {
                                if (pageNo == 1) {
                                    printList.clear();
                                }
                                JsonArray list = data.getData().get("list").getAsJsonArray();
                                if (list != null && list.size() > 0) {
                                    hasMore = true;
                                    pageNo++;
                                    for (JsonElement item : list) {
                                        PrintWebData webData = BaseActivity.gson.fromJson(item, PrintWebData.class);
                                        webData.setStatus(2);
                                        webData.setType(4);
                                        webData.setRecommendOption(2);
                                        printList.add(webData);
                                    }
                                } else {
                                    hasMore = false;
                                }
                            } else {
                                hasMore = false;
                            }

                            if (printList != null && printList.size() > 0) {
                                PrintListActivity.this.emptyLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                adapter.notifyDataSetChanged();
                            } else {
                                recyclerView.setVisibility(View.GONE);
                                PrintListActivity.this.emptyLayout.setVisibility(View.VISIBLE);
                            }
                            refreshLayout.setRefreshing(false);
                        }
                    }, new ErrorConsumer() {
                        @Override
                        public void onError(Throwable throwable) throws Exception {
                            super.onError(throwable);
                            if (seq != loadSeq) {
                                return;
                            }
                            hasMore = false;
                            refreshLayout.setRefreshing(false);
                            if (printList != null && printList.size() > 0) {
                                PrintListActivity.this.emptyLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                adapter.notifyDataSetChanged();
                            } else {
                                recyclerView.setVisibility(View.GONE);
                                PrintListActivity.this.emptyLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    });
        }
    }

    /**
     * Used by the failed marker. It always calls deletePrinting, and on success it closes the open
     * row and reloads from page 1 instead of removing an index; a non-success status is shown as a
     * toast.
     */
    private void deletePrintRecord(String printingId) {
        showLoadingText("");
        Map<String, Object> params = new HashMap<>();
        params.put("printingId", printingId);
        ApiClient.getInstance().getApi().deletePrinting(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.responseTransformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResponse(ResponseResult data) throws Exception {
                        dismissLoading();
                        if ("success".equals(data.getStatus())) {
                            PrintListActivity.this.recyclerView.closeOpenItem();
                            pageNo = 1;
                            loadPrintList();
                        } else {
                            ToastUtils.showToast(PrintListActivity.this.context, data.getMsg());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                        dismissLoading();
                    }
                });

    }

    /**
     * Starts PSelectPrintCuotiActivity with the page's filter extras and posts a SET_CLEAN_DATA
     * event carrying a PrintIntentData filled with the same values. The type depends on the
     * clicked view: idPrintReport gives "print_pdf_art" and idPrintCorrect gives
     * "print_pdf_wrong"; any other view leaves both types unset.
     */
    public void doClick(View v) {
        PrintIntentData data = new PrintIntentData();
        Intent intent = new Intent(context, PSelectPrintCuotiActivity.class);
        data.setPrint_subject(printSubject);
        intent.putExtra("print_subject", printSubject);
        intent.putExtra("start_time", startTime);
        intent.putExtra("end_time", endTime);
        intent.putExtra("cuoti_year", cuotiYear);
        data.setId(getIntent().getType());
        intent.putExtra("current_child", getIntent().getType());
        // Falls back to 2 when the incoming intent has no cuoti_time_time extra.
        data.setCuoti_time_time(getIntent().getIntExtra("cuoti_time_time", 2));
        intent.putExtra("cuoti_time_time", getIntent().getIntExtra("cuoti_time_time", 2));
        intent.putExtra("lastPage", fromPage);
        switch (v.getId()) {
            case R.id.idPrintReport:
                intent.setType("print_pdf_art");
                data.setType("print_pdf_art");
                break;
            case R.id.idPrintCorrect:
                intent.setType("print_pdf_wrong");
                data.setType("print_pdf_wrong");
                break;
        }
        startActivity(intent);
        // The event is posted after startActivity is called, and it carries the same subject, id,
        // time setting and type as the intent.
        BaseEvent event = new BaseEvent("SET_CLEAN_DATA");
        event.setObject(data);
        org.greenrobot.eventbus.EventBus.getDefault().post(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views and extras are read first, because the mode choice below needs both optionsLayout
        // and fromPage. No load starts here; onResume runs the first one.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_list);
        context = this;
        SSApplication.registerActivity(this, TAG);
        recyclerView = (SlideRecyclerView) findViewById(R.id.idRecyclerView);
        emptyLayout = (RelativeLayout) findViewById(R.id.idEmptyLayout);
        optionsLayout = (LinearLayout) findViewById(R.id.idOptionLayout);
        toolBar = (CommenToolBar) findViewById(R.id.idToolBar);
        wrongText = findViewById(R.id.idPrintCorrect);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.idSwipeRefresh);
        printSubject = getIntent().getStringExtra("print_subject");
        startTime = getIntent().getStringExtra("start_time");
        endTime = getIntent().getStringExtra("end_time");
        cuotiYear = getIntent().getStringExtra("cuoti_year");
        // A missing extra gives null, which falls through to the last branch: VIP mode with both
        // option buttons visible.
        fromPage = getIntent().getStringExtra("lastPage");
        // "TeacherSelectShellImageActivity" 壳子选择
        if ("TeacherSelectShellImageActivity".equals(fromPage) || "TeacherSelectCompositionImageActivity".equals(fromPage)) {
            isVipMode = false;
            optionsLayout.setVisibility(View.GONE);
        } else if ("HouseCustomActivity".equals(fromPage)) {
            isVipMode = true;
            optionsLayout.setVisibility(View.VISIBLE);
            wrongText.setVisibility(View.GONE);
        } else {
            isVipMode = true;
            optionsLayout.setVisibility(View.VISIBLE);
            wrongText.setVisibility(View.VISIBLE);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The list and adapter have to exist before onResume's first load writes into printList.
        printList = new ArrayList<>();
        adapter = new PrintAdapter(context, printList);
        recyclerView.setAdapter(adapter);

        // The spinner is shown at once and cleared by the first load's response or error.
        refreshLayout.setRefreshing(true);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1; any older load still in flight is discarded by the
                // loadSeq check.
                pageNo = 1;
                loadPrintList();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A page is requested only when scrolling has stopped with the last row fully
                // visible. For example, with 20 rows and index 19 completely visible,
                // lastVisiblePosition is 20, which equals the item count, so page 2 loads if
                // hasMore is true.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition == adapter.getItemCount()) {
                    if (hasMore) {
                        loadPrintList();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
                    //获取最后一个可见view的位置
                    int firstVisibleItemPosition = manager.findFirstVisibleItemPosition();
                    int lastCompletelyVisibleItemPosition = manager.findLastCompletelyVisibleItemPosition();
                    // The expression reduces to the last completely visible position plus one.
                    // When no row is fully visible, findLastCompletelyVisibleItemPosition returns
                    // NO_POSITION (-1), giving 0. For first 5 and last 12 it gives 13.
                    lastVisiblePosition = (lastCompletelyVisibleItemPosition - firstVisibleItemPosition) + firstVisibleItemPosition + 1;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Trims the print cache each time the activity is destroyed.
        trimCache();
    }


    /**
     * 处理点击返回事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back, the activity registered as "SelectPrintCuotiActivity" is finished through
        // SSApplication along with this one, and the event is still passed to super, whose result
        // is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SSApplication.finishActivity("SelectPrintCuotiActivity");
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume, including the first one after onCreate and each return from detail or
        // selection, reloads from page 1, and a successful response clears the old rows.
        pageNo = 1;
        loadPrintList();
    }
}
