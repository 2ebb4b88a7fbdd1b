/*
 * Shows a paged, server-backed list of print jobs for one student and lets the user rename,
 * reprint, delete or open each job. loadPrintingList posts pageNo, a page size of 20 and vipId,
 * then parses the reply's "list" array into printList, which the adapter draws. The shared pageNo
 * field drives paging: callers set it to 1 to rebuild the list, and each non-empty page moves it
 * forward by one. After every load, checkListStatus schedules message 1000 two seconds later
 * whenever any row has status 1; handling that message reloads page 1, so polling goes on until no
 * row has that status. onPause and onDestroy cancel pending messages, and onDestroy also trims the
 * print directory to 20 files.
 */
package app.printing;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;
import app.report2.ProgressFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Master.PrintNewDetailActivity;
import com.bralavio.fullparent.Parent.Data.PrintWebData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.AppDirs;
import com.bralavio.fullparent.Utils.CenteredImageSpan;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Parent.View.SlideRecyclerView;
import io.reactivex.functions.Consumer;
import log.Logger;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrintListFragment extends ProgressFragment {
    private String tag = "PPrintListFragment";
    /**
     * Next page to request. A value of 1 means a fresh load: a successful reply then clears
     * printList before adding rows.
     */
    private int pageNo;
    private SlideRecyclerView recyclerView;
    /**
     * The same list instance is handed to the adapter in initViews, so changing it and then
     * calling notifyDataSetChanged is all it takes to update the screen.
     */
    private List<PrintWebData> printList;
    private PrintListFragment.PrintAdapter adapter;

    private SwipeRefreshLayout refreshLayout;
    /**
     * True only after the last page came back with at least one item. A page shorter than 20 still
     * sets it, so one more request is made, which returns an empty page and clears it. Load-more
     * on scroll checks this flag.
     */
    private boolean hasMore;
    /**
     * Set in onScrolled to the last completely visible position plus one. The scroll-idle check
     * compares it with the adapter's item count.
     */
    private int visibleCount;
    private Context context;
    /**
     * One field is shared by the rename dialog and the delete dialog, so only the most recently
     * created dialog is tracked.
     */
    private Dialog dialog;
    private RelativeLayout emptyLayout;
    private String vipId="";
    private String studentName="";
    /**
     * Carries message 1000, the delayed reload used to poll while some job still has status 1.
     */
    private Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate, so the handler uses the calling thread's looper. Message 1000 is sent
        // only by checkListStatus.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Logger.i(tag, "handleMessage msg=" + msg);
                // Drops the poll if the host activity is finishing or destroyed, so a late message
                // does not start a request for a closing screen.
                if (getActivity().isDestroyed() || getActivity().isFinishing()) {
                    return;
                }
                switch (msg.what) {
                    case 1000:
                        Logger.i(tag, "handleMessage MSG_QUERY getData");
                        // The reload restarts at page 1, so the reply replaces the list instead of
                        // adding to it.
                        pageNo=1;
                        loadPrintingList();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_print_list, container, false);
        context = getContext();
        initViews(root);
        return root;
    }

    /**
     * Creates printList and the adapter. loadPrintingList uses both, so it may only run after
     * onCreateView; the first load comes from onResume, which satisfies that.
     */
    private void initViews( View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        emptyLayout=view.findViewById(R.id.empty_layout);
        refreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        printList = new ArrayList<>();
        adapter = new PrintListFragment.PrintAdapter(context, printList);
        recyclerView.setAdapter(adapter);
//初始化拉取数据
        refreshLayout.setRefreshing(true);
        // Pull-to-refresh restarts paging at page 1. The spinner is stopped in both callbacks of
        // loadPrintingList.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                loadPrintingList();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
//滑到最后一条时加载下一页
                if (newState == RecyclerView.SCROLL_STATE_IDLE && visibleCount == adapter.getItemCount() && hasMore) {
                    // pageNo was already advanced by the previous successful page, so this call
                    // fetches the next page and adds its rows.
                    loadPrintingList();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                    int firstPosition = linearManager.findFirstVisibleItemPosition();
                    int lastPosition = linearManager.findLastCompletelyVisibleItemPosition();
                    // The first-position terms cancel, leaving lastPosition + 1. Example: first 5,
                    // last 9 gives 5 + 4 + 1 = 10, so with 10 items loaded, stopping the scroll
                    // requests the next page.
                    visibleCount = firstPosition + (lastPosition - firstPosition) + 1;
                }
            }
        });
    }

    /**
     * Binds each PrintWebData to item_print_list. convertItem sets the text, colours and icons,
     * and convertItemExtra attaches the click handlers.
     */
    class PrintAdapter extends BaseRecyclerAdapter<PrintWebData> {

        public PrintAdapter(Context context, List<PrintWebData> data) {
            super(context, R.layout.item_print_list, data);
        }

        @Override
        public void convertItem(CommonViewHolder holder, final PrintWebData data, int position) {
            holder.setText(R.id.tv_print_time, data.getCreateTime());

            // A space and one placeholder character are added after the name, and the image span
            // below replaces the placeholder. Example: name "abc" becomes "abc p", and the span
            // covers index 4 up to 5, which is the 'p'.
            String printFileName = data.getFileName() + " p";
            SpannableString spannableString = new SpannableString(printFileName);
            final Drawable detailDrawable = getResources().getDrawable(R.drawable.ic_detail);
            // An ImageSpan draws its drawable at its bounds, so both sides are fixed to 11dp here.
            detailDrawable.setBounds(0, 0, DisplayUtils.dp2px(context, 11), DisplayUtils.dp2px(context, 11));
            CenteredImageSpan span = new CenteredImageSpan(detailDrawable);
            spannableString.setSpan(span, data.getFileName().length() + 1, data.getFileName().length() + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ((TextView) holder.getView(R.id.tv_print_name)).setText(spannableString);
            // status 1 gets red text and no progress bar. status 2 gets the progress bar and blue
            // text chosen by type. Any other value shows the fail icon, which is tappable to
            // reprint. Rows with status 1 also keep checkListStatus polling.
            int status = data.getStatus();

            if (status == 1) {
                //打印列表详情，进度条，状态
                holder.setVisibility(R.id.progress_bar, View.GONE);
                holder.setVisibility(R.id.iv_print_fail, View.GONE);
                holder.setTextColorRes(R.id.tv_load_info, getContext(), R.color.nopay_red);
                holder.setText(R.id.tv_load_info, getContext().getString(R.string.deliver_status_7));
            } else if (data.getStatus() == 2) {
                //打印列表详情，进度条，状态
                holder.setVisibility(R.id.progress_bar, View.VISIBLE);
                holder.setVisibility(R.id.iv_print_fail, View.GONE);
                holder.setTextColorRes(R.id.tv_load_info, getContext(), R.color.print_blue);
                // Types 1, 2 and 3 choose the label. For any other type this method sets no text
                // on tv_load_info.
                int typeRes = data.getType();

                switch (typeRes) {
                    case 1:
                        holder.setText(R.id.tv_load_info, getContext().getString(R.string.generating_title));
                        break;
                    case 2:
                        // Type 2 has two labels, chosen by the recommend-option flag.
                        if (data.getRecommendOption()) {
                            holder.setText(R.id.tv_load_info, getContext().getString(R.string.printing_recommend_option_title));
                        } else {
                            holder.setText(R.id.tv_load_info, getContext().getString(R.string.printing_title));
                        }
                        break;
                    case 3:
                        holder.setText(R.id.tv_load_info, getContext().getString(R.string.get_info_title));
                        break;
                    default:
                        break;

                }
            } else {
                //打印列表详情，进度条，状态
                holder.setVisibility(R.id.progress_bar, View.GONE);
                holder.setVisibility(R.id.iv_print_fail, View.VISIBLE);
                holder.setTextColorRes(R.id.tv_load_info, getContext(), R.color.nopay_red);
                holder.setText(R.id.tv_load_info, getContext().getString(R.string.deliver_status_6));
            }

        }

        /**
         * Listeners are built per bind and capture this row's data and position.
         */
        @Override
        public void convertItemExtra(CommonViewHolder holder, final PrintWebData data, final int position) {
            holder.setViewClickListener(R.id.tv_print_name, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens an input dialog filled with the current name. DismissClickListener
                    // closes it, and the callback checks the new name first.
                    dialog = DialogHelper.createInputDialog(context, getString(R.string.rename), data.getFileName() + "", new DismissClickListener(), new DialogHelper.InputCallback() {
                        @Override
                        public void onInput(Object input) {
                            String printName = (String) input;
                            // An empty name leaves the dialog open and shows a hint instead of
                            // sending a request.
                            if (TextUtils.isEmpty(printName)) {
                                ToastUtils.showToast(context, getString(R.string.print_filename_tips));
                                return;
                            }
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            // Sent only after the dialog is dismissed. A successful reply reloads
                            // page 1, so the new name comes from the server rather than being
                            // patched locally.
                            renamePrinting(data.getPrintingId(), printName);
                        }
                    }
                    );
                    if (dialog != null) {
                        dialog.show();
                    }
                }
            });
//重新打印
            holder.setViewClickListener(R.id.iv_print_fail, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the fail icon asks the server to generate this job again.
                    reprintPrinting(data.getPrintingId());
                }
            });
//删除打印
            holder.setViewClickListener(R.id.tv_delete, new DeleteClickListener(position, data));
// PDF打印详情
            holder.setViewClickListener(R.id.ll_text_contanier, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only status 2 rows open the detail screen. The screen receives the whole
                    // item, the student name from setArguments, and the subject.
                    if (data.getStatus() == 2) {
                        Intent intent= new Intent(context, PrintNewDetailActivity.class);
                        Logger.debug(tag,"webdata:"+gson.toJson(data));
                        intent.putExtra("print_pdf_data",data);
                        intent.putExtra("student_name",studentName);
                        intent.putExtra("subject",data.getSubject());
                        startActivity(intent);
                    }
                }
            });
        }

        /**
         * Sends printingId and newName with the user token. On "success" it collapses any
         * swiped-open row and reloads page 1. Any other status shows the server's message. Either
         * way the progress indicator is dismissed, and on errors ErrorConsumer's own handling runs
         * first.
         */
        private void renamePrinting(String printingId, String newName) {
            showProgress("");
            Map<String, Object> data = new HashMap<>();
            data.put("printingId", printingId);
            data.put("newName", newName);
            ApiClient.getInstance().getApiService().modifyPrinting(UserPrefs.getToken(),
                    NetworkUtils.mapToJsonBody(data)
            ).compose(ApiClient.applySchedulers())
                    .subscribe(new Consumer<ResponseResult>() {
                        @Override
                        public void accept(ResponseResult data) throws Exception {
                            Logger.debug(tag, "modifyPrinting data" + data);
                            dismissProgress();
                            if ("success".equals(data.getStatus())) {
                                // closeOpenItem collapses a row left swiped open in the
                                // SlideRecyclerView before the list is rebuilt.
                                recyclerView.closeOpenItem();
                                pageNo = 1;
                                loadPrintingList();
                            } else {
                                ToastUtils.showToast(context, data.getMsg());
                            }
                        }
                    }, new ErrorConsumer() {
                        @Override
                        public void accept(Throwable e) throws Exception {
                            super.accept(e);
                            dismissProgress();
                        }
                    });
        }
    }

    /**
     * Follows the same request pattern as renamePrinting but sends only printingId. On success the
     * list is reloaded from page 1 so the job's new status shows up.
     */
    private void reprintPrinting( final String printingId) {
        showProgress("");
        Map<String, Object> data = new HashMap<>();
        data.put("printingId", printingId);
        ApiClient.getInstance().getApiService().regeneratePrinting(UserPrefs.getToken(),
                NetworkUtils.mapToJsonBody(data)
        ).compose(ApiClient.applySchedulers())
                .subscribe(new Consumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult data) throws Exception {
                        dismissProgress();
                        if ("success".equals(data.getStatus())) {
                            recyclerView.closeOpenItem();
                            pageNo = 1;
                            loadPrintingList();
                        } else {
                            ToastUtils.showToast(context, data.getMsg());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        dismissProgress();
                    }
                });
    }
    /**
     * Keeps the row position and item from bind time, so the confirm step removes exactly the row
     * that was bound at that position.
     */
    private class DeleteClickListener implements View.OnClickListener {
        private final int position;
        private final PrintWebData data;

        public DeleteClickListener(int position, PrintWebData data) {
            this.position = position;
            this.data = data;
        }

        @Override
        public void onClick(View view) {
            // Replaces the shared dialog field with a confirm/cancel dialog. Confirm deletes the
            // item, and cancel collapses the swiped row.
            dialog = DialogHelper.createSimpleDialog(context,
                    getString(R.string.delete_listprint),
                    getString(R.string.deltelete_hint_listprint),
                    getString(R.string.dialog_confirm), new ConfirmDeleteListener(), new CancelDeleteListener());
            // The isShowing check avoids calling show again on a dialog that is already visible.
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        }

        private class ConfirmDeleteListener implements View.OnClickListener {
            @Override
            public void onClick(View view) {
                // The field is set to null after dismissing, so later checks treat no dialog as
                // open.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
                deletePrinting(position, data.getPrintingId());
            }
        }

        private class CancelDeleteListener implements View.OnClickListener {
            @Override
            public void onClick(View view) {
                // Cancelling also closes the swiped row that exposed the delete button.
                recyclerView.closeOpenItem();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        }
    }

//删除一条打印信息
    private void deletePrinting(final int position, String printingId) {
        // On "success" the row is removed locally at the captured position without a reload.
        // notifyDataSetChanged then rebinds every row, so the remaining rows get fresh positions.
        showProgress("");
        Map<String, Object> data = new HashMap<>();
        data.put("printingId", printingId);
        ApiClient.getInstance().getApiService().deletePrinting(UserPrefs.getToken(),
                NetworkUtils.mapToJsonBody(data)
        ).compose(ApiClient.applySchedulers())
                .subscribe(new Consumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult data) throws Exception {
                        dismissProgress();
                        if ("success".equals(data.getStatus())) {
                            recyclerView.closeOpenItem();
                            printList.remove(position);
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showToast(context, data.getMsg());
                        }
                        // This runs after both the success and the failure branch. If no rows are
                        // left, page 1 is requested again so that the empty layout or new data
                        // appears.
                        if (printList == null || printList.size() <= 0) {
                            pageNo = 1;
                            loadPrintingList();
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        dismissProgress();
                    }
                });
    }

//清理打印文件，只保留20个
    public static void trimOldFiles() {
        // A static method that onDestroy calls. It works on the print directory given by
        // AppDirs.printDir.
        String fileDir = AppDirs.printDir;
        File dir = new File(fileDir);
        File[] files = dir.listFiles();
        // listFiles returns null when the path is not a readable directory, so there is nothing to
        // trim.
        if (files == null) {
            Logger.error("error", "空目录");
            return;
        }
//文件大于20个的时候
        if (files.length > 20) {
//删除多出的文件
            for (int i = 0; i < files.length - 20; i++) {
                // Deletes the first files.length - 20 entries in listing order. Example: 25
                // entries deletes indexes 0 through 4 and leaves 20.
                MediaFileUtils.deleteFileQuietly(new File(files[i].getAbsolutePath()));

            }
        }

    }

    /*
     *  打印列表
     *
     * */
    private void loadPrintingList() {
        // Request body of page number, fixed page size 20 and the student's vipId, sent with the
        // user token.
        Map<String, Object> data = new HashMap<>();
        data.put("pageNo", pageNo);
        data.put("pageSize",20);
        data.put("vipId", vipId);
        ApiClient.getInstance().getApiService().getPrintingList(UserPrefs.getToken(),
                NetworkUtils.mapToJsonBody(data)
        ).compose(ApiClient.applySchedulers())
                .subscribe(new Consumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult data) throws Exception {
                        if ("success".equals(data.getStatus())) {
                            Logger.debug(tag, "getPrintingList:" + data.getData());
                            // The list is cleared only after a successful page-1 reply, so a
                            // failed refresh keeps the rows already shown.
                            if(pageNo==1){
                                printList.clear();
                            }
                            JsonArray array = data.getData().get("list").getAsJsonArray();

                            if (array != null && array.size() > 0) {
                                // pageNo advances only when rows arrive, so an empty page leaves
                                // it ready to retry the same page.
                                hasMore = true;
                                pageNo++;
                                for (JsonElement json : array) {
                                    PrintWebData webData = gson.fromJson(json, PrintWebData.class);
                                    printList.add(webData);
                                }
                            } else {
                                // An empty page ends load-more until a page-1 reload brings rows
                                // again.
                                hasMore = false;
                            }
                        } else {
                            hasMore = false;
                        }
                        // Either the list or the empty layout is shown. checkListStatus runs only
                        // when rows exist, so polling stops once the list is empty.
                        if (printList != null && printList.size() > 0) {
                            emptyLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                            checkListStatus();
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                        // The swipe spinner is cleared on every path through the success callback,
                        // including the initial spinner set in initViews.
                        refreshLayout.setRefreshing(false);
                    }

                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        // After a network error load-more stays off. Only a reload that returns
                        // rows turns it back on, for example from refresh, onResume or a pending
                        // poll.
                        hasMore = false;

                        refreshLayout.setRefreshing(false);
                        if (printList != null && printList.size() > 0) {
                            emptyLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                            checkListStatus();
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

//如果状态是生成中，2s去刷新一次列表
    public void checkListStatus() {
        Logger.i(tag, "checkListStatus");
        boolean senMsg;
        // Scans for the first row with status 1. An empty list never schedules a poll.
        if (printList != null && printList.size() > 0) {
            senMsg = false;
            for (PrintWebData data : printList) {
//正在转换中
                if (data.getStatus() == 1) {
                    senMsg = true;
                    break;
                }
            }
        } else {
            senMsg = false;
        }
        Logger.i(tag, "checkListStatus inProgress=" + senMsg);
        if (senMsg) {
            // Any pending poll is removed before a new one is queued, so at most one reload is
            // pending however often loads finish.
            if (handler.hasMessages(1000)) {
                handler.removeMessages(1000);
            }
            // Runs again after 2000 ms. The handler resets pageNo to 1 and reloads, which calls
            // checkListStatus again, repeating while any row still has status 1.
            handler.sendEmptyMessageDelayed(1000, 2000);
        }
    }

    /**
     * Every resume reloads page 1, including the first display, so returning from the detail
     * screen shows fresh statuses.
     */
    @Override
    public void onResume() {
        super.onResume();
        pageNo=1;
        loadPrintingList();
    }

    /**
     * Cancels a queued poll so the list is not reloaded while the fragment is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (handler != null) {
            handler.removeMessages(1000);
        }
    }

    /**
     * Clears every queued message before the fragment goes away, then trims old print files.
     */
    @Override
    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();

        trimOldFiles();
    }

    /**
     * 接收外部传来的参数
     * @param params
     */
    @Override
    public void setArguments(Bundle params) {
        // Copies vipId and studentName out of the bundle. vipId goes into every list request, and
        // studentName is passed to the detail screen.
        super.setArguments(params);
        vipId = params.getString("vipId");
        studentName=params.getString("studentName");
    }

    /**
     * Closes the shared rename dialog but keeps the field pointing at it. The dialog's own input
     * callback also dismisses it through this field.
     */
    private class DismissClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
