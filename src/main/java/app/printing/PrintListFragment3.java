/*
 * Shows one class's print jobs in a paged list with pull-to-refresh, and lets the user swipe a row
 * to cancel, delete or rename that job. The class id comes from the fragment arguments or from the
 * host activity's class-selection callback. loadPrintings uses it to post pageNo, a page size of
 * 20 and the class id, then appends each returned page to printItems, clearing the list first when
 * the page is 1. The scroll listener and the response handler share pageNo and hasMore, so the
 * next page is requested only after the previous one has answered. Cancel, rename, and a delete
 * that empties the list reset pageNo to 1 and reload from the start. A successful delete otherwise
 * removes the row locally.
 */
package app.printing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Master.PrintExpandDetailActivity;
import com.bralavio.fullparent.Master.TeacherClassWrongNewActivity;
import com.bralavio.fullparent.Master.TeacherExpandSelectActivity;
import com.bralavio.fullparent.Parent.Data.PrintWebData;
import com.bralavio.fullparent.Utils.CenteredImageSpan;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Parent.View.SlideRecyclerView;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;
import app.network.ResultCallback;
import app.report2.ProgressFragment;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;
import log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as the host activity's ResultCallback in onAttach, so class choices arrive
 * through onClassSelected.
 */
public class PrintListFragment3 extends ProgressFragment implements ResultCallback {
    private TextView emptyText;
    private ImageView emptyImage;
    private LinearLayout emptyLayout;
    private RelativeLayout listLayout;
    private SlideRecyclerView printList;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Backing list shared with the adapter. It is cleared only when a page-1 response arrives, so
     * old rows stay visible while a refresh is in flight.
     */
    private List<PrintWebData> printItems;
    private PrintAdapter adapter;

    private String classId = "";
    /**
     * Next page to request. It is reset to 1 before every full reload and advanced only when a
     * response returns a non-empty list.
     */
    private int pageNo = 1; // 页码
    /**
     * Set true when a page returns items. Set false on an empty page, a failed status, an error,
     * or when the scroll listener claims the next fetch.
     */
    private boolean hasMore;// 是否存在下一页
    private int lastVisiblePosition; // 最后一个完全可见项的position + 1
    private Context activity;
    private TextView selectButton;
    /**
     * Holds the delete or rename dialog most recently opened. The confirm and close listeners
     * dismiss it through this field, so opening a new dialog replaces the reference.
     */
    private Dialog dialog;

    private String tag = "ClassExpandFragment";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_progress_list, container, false);
        activity = getActivity();
        bindViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches page 1 on every resume once a class id is known, so the list is reloaded on
        // return from activities started here. Without a class id nothing is requested, and the
        // spinner started in bindViews keeps running.
        if(!TextUtils.isEmpty(classId)) {
            pageNo = 1;
            loadPrintings();

        }
    }

    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        // Takes the class id from the bundle; a missing key gives null. The TextUtils.isEmpty
        // checks elsewhere treat null the same as no class.
        classId = bundle.getString("classId");
    }

    // 初始化视图
    private void bindViews(View rootView) {
        emptyText = rootView.findViewById(R.id.emptyText);
        emptyImage = rootView.findViewById(R.id.emptyImage);
        emptyLayout = rootView.findViewById(R.id.emptyLayout);
        listLayout = rootView.findViewById(R.id.listLayout);
        printList = rootView.findViewById(R.id.printList);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        selectButton = rootView.findViewById(R.id.selectButton);

        printList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        printItems = new ArrayList<>();
        adapter = new PrintAdapter(activity, printItems);
        printList.setAdapter(adapter);

        // Shows the spinner before the first load. Only a load response or a load error turns it
        // off.
        refreshLayout.setRefreshing(true);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 1. The old rows are dropped only when the
                // answer arrives.
                pageNo = 1;
                loadPrintings();
            }
        });

        printList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Fetches the next page only when scrolling has stopped, the last item is fully
                // shown, and the last page returned items. hasMore stays off until that page
                // answers, so it is asked for once.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition == adapter.getItemCount() && hasMore) {
                    hasMore = false;
                    loadPrintings();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
                    int firstVisibleItemPosition = llm.findFirstVisibleItemPosition();
                    int lastVisibleItemPosition = llm.findLastCompletelyVisibleItemPosition();
                    // Reduces to the last completely visible position plus one, a value comparable
                    // with getItemCount. With 20 items and position 19 fully shown it gives 20,
                    // which matches the count. When no item is fully visible, the -1 position
                    // makes it 0.
                    lastVisiblePosition = firstVisibleItemPosition + (lastVisibleItemPosition - firstVisibleItemPosition) + 1;
                }
            }
        });

        emptyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The class id travels in the intent's type field, not as an extra, so the
                // receiving screen must read it with getType.
                Intent intent = new Intent(activity, TeacherExpandSelectActivity.class);
                intent.setType(classId);
                startActivity(intent);
            }
        });

        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same destination and class id as a tap on the empty-state text.
                Intent intent = new Intent(activity, TeacherExpandSelectActivity.class);
                intent.setType(classId);
                startActivity(intent);
            }
        });

    }

    /**
     * The host must be a TeacherClassWrongNewActivity; any other host makes the cast below throw
     * ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        ((TeacherClassWrongNewActivity) activity).setDetailListener(this);
    }

    @Override
    public void onClassSelected(int type, Object extra) {

        // extra must be a String or null, and type is ignored. A null or empty id leaves the
        // current list untouched.
        classId = (String) extra;
        if (!TextUtils.isEmpty(classId)) {
            pageNo = 1;

            loadPrintings();
        }
    }


    // 加载我的打印列表数据
    private void loadPrintings() {
        // Makes the empty-state text clickable again at the start of each load, since it links to
        // the selection screen.
        emptyText.setClickable(true);
        Map<String, Object> map = new HashMap<>();
        // Request paging fields: the page to fetch, a fixed size of 20, and the class id.
        map.put("pageNo", pageNo);
        map.put("pageSize", 20);
        map.put("classId", classId);
        ApiClient.getInstance().getApi().getPrintingList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new io.reactivex.functions.Consumer<ResponseResult>() {

                    @Override
                    public void accept(ResponseResult result) throws Exception {

                        // The list is cleared before the status is checked. A failed page-1 answer
                        // therefore leaves the list empty, and the empty state is shown.
                        if (pageNo == 1) {
                            printItems.clear();
                        }

                        if ("success".equals(result.getStatus())) {
                            // Reads data.list. A page-1 answer with 20 items sets pageNo to 2 and
                            // hasMore to true. Any non-empty page, even a short one, keeps paging
                            // on, so paging stops only after an empty page.
                            JsonArray array = result.getData().get("list").getAsJsonArray();
                            if (array != null && array.size() > 0) {
                                hasMore = true;
                                pageNo++;

                                for (JsonElement item : array) {
                                    PrintWebData printItem = gson.fromJson(item, PrintWebData.class);
                                    printItems.add(printItem);
                                }
                            } else {
                                hasMore = false;
                            }
                        } else {
                            hasMore = false;
                        }

                        // Chooses between the list and the empty-state layout from the whole
                        // accumulated list, not from this page alone.
                        if (printItems != null && printItems.size() > 0) {
                            emptyLayout.setVisibility(View.GONE);
                            listLayout.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        } else {
                            emptyLayout.setVisibility(View.VISIBLE);
                            listLayout.setVisibility(View.GONE);

                            // The empty state's image, colours and prompt text are set in code
                            // each time it is shown.
                            emptyImage.setImageResource(R.drawable.empty_ques);
                            emptyText.setTextColor(getResources().getColor(R.color.faint_grayish_blue));
                            emptyText.setBackgroundResource(R.drawable.bg_blue_grey_rect);
                            emptyText.setText(R.string.go_to_create);
                        }

                        // Runs after both the success and the failed-status branches, so the
                        // spinner stops in either case.
                        refreshLayout.setRefreshing(false);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);

                        // An error stops paging until a reload resets pageNo. Rows already loaded
                        // stay on screen.
                        hasMore = false;
                        refreshLayout.setRefreshing(false);

                        if (printItems != null && printItems.size() > 0) {
                            emptyLayout.setVisibility(View.GONE);
                            listLayout.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        } else {
                            emptyLayout.setVisibility(View.VISIBLE);
                            listLayout.setVisibility(View.GONE);

                            emptyImage.setImageResource(R.drawable.empty_ques);
                            emptyText.setTextColor(getResources().getColor(R.color.faint_grayish_blue));
                            emptyText.setBackgroundResource(R.drawable.bg_blue_grey_rect);
                            emptyText.setText(R.string.go_to_create);
                        }
                    }
                });
    }

    /**
     * Deletes one job on the server and, on success, removes the row at the given position locally
     * instead of refetching. A progress overlay covers the screen until the call returns.
     */
    private void removePrinting(int position, String printingId) {
        showProgress("");
        Map<String, Object> map = new HashMap<>();
        map.put("printingId", printingId);
        ApiClient.getInstance().getApi().deletePrinting(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new io.reactivex.functions.Consumer<ResponseResult>() {

                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        dismissProgress();

                        if ("success".equals(result.getStatus())) {
                            // Collapses the swiped row's action menu before the row is removed.
                            printList.closeOpenItem();

                            printItems.remove(position);
                            adapter.notifyDataSetChanged();
                        }else{
                            ToastUtils.showToast(activity, result.getMsg());
                        }

                        // When no rows remain, page 1 is reloaded so the empty state reflects the
                        // server. This check also runs after a failed delete.
                        if (printItems == null || printItems.size() <= 0) {
                            pageNo = 1;
                            loadPrintings();
                        }

                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                        dismissProgress();
                    }
                });
    }

    /**
     * Sends the new name for a job. On success the list is reloaded from page 1 to show the
     * server's name, rather than editing the row in place.
     */
    private void renamePrinting(String printingId, final String newName) {
        showProgress("");
        Map<String, Object> map = new HashMap<>();
        map.put("printingId", printingId);
        map.put("newName", newName);

        ApiClient.getInstance().getApi().modifyPrinting(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new io.reactivex.functions.Consumer<ResponseResult>() {

                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        // Logs the raw result under this fragment's tag.
                        Logger.log(tag, "modifyPrinting data" + result);
                        dismissProgress();

                        if ("success".equals(result.getStatus())) {
                            printList.closeOpenItem();

                            pageNo = 1;
                            loadPrintings();
                        }else{
                            ToastUtils.showToast(activity, result.getMsg());
                        }

                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                        dismissProgress();
                    }
                });
    }

    /**
     * Cancels a job, which the adapter offers only for status 1. On success the list reloads from
     * page 1; on failure the server's message is shown as a toast.
     */
    private void cancelPrinting(String printingId) {
        showProgress("");
        Map<String, Object> map = new HashMap<>();
        map.put("printingId", printingId);
        ApiClient.getInstance().getApi().cancelPrinting(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new io.reactivex.functions.Consumer<ResponseResult>() {

                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        dismissProgress();

                        if ("success".equals(result.getStatus())) {
                            printList.closeOpenItem();

                            pageNo = 1;
                            loadPrintings();
                        }else{
                            ToastUtils.showToast(activity, result.getMsg());
                        }

                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                        dismissProgress();
                    }
                });
    }

    /**
     * Binds PrintWebData rows using the item_print_list layout. Its display and click logic are
     * split between convertItemExtra and convertItem.
     */
    class PrintAdapter extends BaseRecyclerAdapter<PrintWebData> {
        public PrintAdapter(Context context, List<PrintWebData> data) {
            super(context, R.layout.item_print_list, data);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, PrintWebData printData, int position) {
            holder.setText(R.id.createTime, printData.getCreateTime());

            SpannableString content = new SpannableString(printData.getFileName() + " p");
            Drawable drawable = getResources().getDrawable(R.drawable.icon_pdf);
            // Sizes the PDF icon to an 11dp square so it sits inline with the name text.
            drawable.setBounds(0, 0, DisplayUtils.dp2px(activity, 11.0F), DisplayUtils.dp2px(activity, 11.0F));
            CenteredImageSpan span = new CenteredImageSpan(drawable);
            // The span covers only the placeholder after the space. For the name "ab" the text is
            // "ab p" and the span runs from 3 to 4, so the icon replaces the "p".
            content.setSpan(span, printData.getFileName().length() + 1, printData.getFileName().length() + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ((TextView) holder.getView(R.id.fileName)).setText(content);

            // Status 1 is waiting and shows the cancel control. Status 2 is printing and shows the
            // progress view. Any other value is shown as complete, with neither control.
            if (printData.getStatus() == 1) {
                holder.setVisibility(R.id.printProgress, View.GONE);
                holder.setVisibility(R.id.cancelPrint, View.VISIBLE);
                holder.setTextColorRes(R.id.printStatus, getContext(), R.color.brownish_grey);
                holder.setText(R.id.printStatus, getContext().getString(R.string.print_waiting));
            }else if (printData.getStatus() == 2) {
                holder.setVisibility(R.id.printProgress, View.VISIBLE);
                holder.setVisibility(R.id.cancelPrint, View.GONE);
                holder.setTextColorRes(R.id.printStatus, getContext(), R.color.greenish_teal6);
                holder.setText(R.id.printStatus, getContext().getString(R.string.print_printing));
            } else {
                holder.setVisibility(R.id.printProgress, View.GONE);
                holder.setVisibility(R.id.cancelPrint, View.GONE);
                holder.setTextColorRes(R.id.printStatus, getContext(), R.color.brownish_grey);
                holder.setText(R.id.printStatus, getContext().getString(R.string.print_complete));
            }
        }

        @Override
        public void convertItem(CommonViewHolder holder, PrintWebData printData, int position) {

            holder.setViewClickListener(R.id.cancelPrint, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //取消打印
                    cancelPrinting(printData.getPrintingId());
                }
            });

            holder.setViewClickListener(R.id.delete, new DeleteClickListener(position, printData));


            holder.setViewClickListener(R.id.itemContent, new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Only jobs in status 2 open the detail screen; taps on any other row do
                    // nothing.
                    if (printData.getStatus() == 2) {
                        Intent intent = new Intent(activity, PrintExpandDetailActivity.class);
                        Logger.log(tag, "webdata:" + gson.toJson(printData));

                        intent.putExtra("classId", classId);
                        // This putExtra call compiles only if PrintWebData is Serializable or
                        // Parcelable.
                        intent.putExtra("print_pdf_data", printData);
                        intent.putExtra("printingId", printData.getPrintingId());
                        intent.putExtra("createTime", printData.getCreateTime());
                        startActivity(intent);
                    }

                }
            });

            holder.setViewClickListener(R.id.rename, new RenameClickListener(printData));

        }
    }

    /**
     * Holds the row position and data for one delete. The confirm and close listeners read them
     * back through this object.
     */
    class DeleteClickListener implements View.OnClickListener {
        final int position;
        final PrintWebData printData;

        DeleteClickListener(int position, PrintWebData printData) {
            this.position = position;
            this.printData = printData;
        }

        public void onClick(View view) {

            // The confirm button deletes the job, and the other button closes the swiped row. Both
            // dismiss the dialog through the shared field.
            dialog = DialogHelper.createSimpleDialog(activity, getString(R.string.confirm_delete_file), getString(R.string.ask_delete_file), getString(R.string.confirm), new ConfirmDeleteListener(this), new CloseSlideListener(this));

            // Shows the dialog only if creation returned one that is not already on screen.
            if(null != dialog && !dialog.isShowing()){
                dialog.show();
            }
        }
    }

    class ConfirmDeleteListener implements View.OnClickListener {
        final DeleteClickListener deleteListener;

        ConfirmDeleteListener(DeleteClickListener deleteClickListener) {
            this.deleteListener = deleteClickListener;
        }

        public void onClick(View view) {
            if(null != dialog && dialog.isShowing()){
                dialog.dismiss();
                // Nulling the field lets the next delete or rename create a fresh dialog.
                dialog = null;
            }

            // Passes the position captured when the row was bound; removePrinting uses it as the
            // index to drop locally.
            removePrinting(deleteListener.position, deleteListener.printData.getPrintingId());
        }
    }

    /**
     * Backs out of a delete: collapses the open swipe menu, then dismisses the dialog.
     */
    class CloseSlideListener implements View.OnClickListener {
        final DeleteClickListener deleteListener;

        CloseSlideListener(DeleteClickListener deleteClickListener) {
            this.deleteListener = deleteClickListener;
        }

        public void onClick(View view) {
            printList.closeOpenItem();

            if(null != dialog && dialog.isShowing()){
                dialog.dismiss();
                dialog = null;
            }

        }
    }

    /**
     * Opens a rename dialog for one row. The cancel and confirm listeners reach the row's data
     * through this object.
     */
    class RenameClickListener implements android.view.View.OnClickListener {
        final PrintWebData printData;

        RenameClickListener(PrintWebData printData) {
            this.printData = printData;
        }

        public void onClick(View view) {

            // The input dialog is pre-filled with the job's current file name.
            dialog = DialogHelper.createInputDialog(activity, getString(R.string.rename), "" + printData.getFileName(), new CancelRenameListener(this), new ConfirmRenameListener(this));

            if(null != dialog){
                dialog.show();
            }

        }
    }

    class CancelRenameListener implements View.OnClickListener {
        final RenameClickListener renameListener;

        CancelRenameListener(RenameClickListener renameClickListener) {
            this.renameListener = renameClickListener;
        }

        /**
         * Only the dialog is closed; the row's swipe menu stays open.
         */
        public void onClick(View view) {
            if(null != dialog){
                dialog.dismiss();
            }
        }
    }

    class ConfirmRenameListener implements DialogHelper.InputCallback {
        final RenameClickListener renameListener;

        ConfirmRenameListener(RenameClickListener renameClickListener) {
            this.renameListener = renameClickListener;
        }

        public void onInput(Object data) {
            String newName = (String) data;
            // An empty name only shows a toast and keeps the dialog open, so the user can correct
            // it.
            if(TextUtils.isEmpty(newName)){
                ToastUtils.showToast(activity, getString(R.string.check_file_name));
                return;
            }

            if(null != dialog){
                dialog.dismiss();
            }

            // The dialog is already dismissed here; the list refreshes only if the server accepts
            // the name.
            renamePrinting(renameListener.printData.getPrintingId(), newName);

        }
    }
}
