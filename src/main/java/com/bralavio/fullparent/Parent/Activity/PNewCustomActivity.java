/*
 * Shows a paged list of the current user's print jobs, backed by a LitePal cache table, and lets
 * the user open, rename and delete them or start new ones. When cached rows exist for this user
 * with dataType "2", loadData first rebuilds the list from them, then asks the server for page
 * pageNo. Page 1 replaces both the list and the cache; later pages append to both. pageNo and
 * hasMore are the paging state shared by the refresh listener, the scroll listener and onResume,
 * and every successful rename or delete also resets to page 1 before reloading. The adapter's
 * click listeners share one dialog field and call deleteItem, deletePrinting or renamePrinting,
 * whose success handlers reload the list.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.PrintWebData;
import com.bralavio.fullparent.Parent.Data.PrintWebDataBase;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.CenteredImageSpan;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.DataConvertUtil;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Parent.View.SlideRecyclerView;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import log.Logger;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import rxcallback.ResponseConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class PNewCustomActivity extends BaseActivity {
    /**
     * Values for selectedType. The exercise value 0 equals selectedType's initial value, so before
     * any add button is pressed the popup routes to PSyncExerciseActivity.
     */
    private static int TYPE_SPIRIT = 1;
    private static int TYPE_EXERCISE = 0;
    private String tag = "PNewCustomActivity";
    /**
     * A SlideRecyclerView, so rows can be swiped open; closeOpenItem is called after deletes,
     * renames and a cancelled delete so no row stays swiped.
     */
    private SlideRecyclerView recyclerView;
    private LinearLayout emptyView;
    private RelativeLayout loadingView;
    private SwipeRefreshLayout refreshLayout;
    private PrintingAdapter adapter;
    /**
     * Set after a page comes back with at least one entry, and the scroll listener only asks for
     * the next page while it is set. A page shorter than 20 still sets it, so the end is found
     * only when the following request returns an empty list.
     */
    private boolean hasMore;
    private List<PrintWebData> dataList;
    /**
     * Cached rows read in loadData; each read replaces it with the query result.
     */
    private List<PrintWebDataBase> localList;

    /**
     * Next page to request, 1-based. Each non-empty server page advances it by one, so after pages
     * 1 and 2 have loaded it is 3.
     */
    private int pageNo;
    /**
     * Running orderIndex for cached rows. It is reset to 0 on page 1 and pre-incremented for each
     * saved row, so page 1 of 20 rows gets 1 to 20 and page 2 continues at 21.
     */
    private int dbCount = 0;

    /**
     * Attributes of this activity's window. doClick sets alpha to 0.6 to dim the screen while the
     * popup shows, and the popup's dismiss listener restores it to 1.0.
     */
    private WindowManager.LayoutParams windowParams;
    private PopupWindow popupWindow;
    private View popupParent;

    /**
     * Records which add button opened the popup; the popup's paper buttons read it to choose the
     * target activity.
     */
    private int selectedType = 0;

    private Context context;
    /**
     * One past the last completely visible adapter position, written by onScrolled and compared
     * with the item count when scrolling stops.
     */
    private int lastVisiblePosition;
    /**
     * A single slot shared by the rename and delete dialogs. Each listener dismisses whatever is
     * stored here, so only one of these dialogs is tracked at a time.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pnew_custom);
        context = PNewCustomActivity.this;

        // The root view anchors showAtLocation, which places the popup at the bottom of the
        // window.
        popupParent = findViewById(android.R.id.content).getRootView();
        windowParams = getWindow().getAttributes();

        emptyView = findViewById(R.id.empty_view);
        loadingView = findViewById(R.id.loading_view);

        View view = LayoutInflater.from(this).inflate(R.layout.layout_popup, null);
        //初始化PopupWindow控制
        popupWindow = new PopupWindow(popupParent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Replaces the content view given to the constructor with the inflated layout_popup. The
        // constructor's focusable flag, together with outside-touchable, lets a tap outside the
        // popup dismiss it.
        popupWindow.setContentView(view);
        popupWindow.setOutsideTouchable(true);

        recyclerView = findViewById(R.id.printing_list);
        refreshLayout = findViewById(R.id.refresh_printing);


        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // dataList is the adapter's backing list, shared by reference. loadData and deleteItem
        // therefore mutate it in place and then notify the adapter, instead of building a new
        // list.
        localList = new ArrayList<>();
        dataList = new ArrayList<>();
        adapter = new PrintingAdapter(context, dataList);
        recyclerView.setAdapter(adapter);

        // The spinner shows until the load started by onResume returns a response or an error;
        // both handlers turn it off.
        refreshLayout.setRefreshing(true);
        //下拉刷新
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull restarts paging at page 1. On success this clears the list and the cache
                // before refilling them.
                pageNo = 1;
                loadData();
            }
        });
        //滑动到底自动加载
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // 停止滚动且最后一个完全可见的位置+1等于itemCount时加载下一页
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition == (adapter.getItemCount())) {
                    // Example: with 20 items, a last completely visible position of 19 gives
                    // lastVisiblePosition 20, which equals getItemCount(), so the next page loads
                    // once scrolling settles. After an empty page, hasMore blocks the request.
                    if (hasMore) {
                        loadData();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                //滚动的时候调用方法
                if (layoutManager instanceof LinearLayoutManager) {
                    int firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    int lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();

                    int visibleItems = lastVisibleItemPosition - firstVisibleItemPosition;

                    // Because visibleItems is last minus first, this sums to
                    // lastVisibleItemPosition + 1. When no item is completely visible,
                    // findLastCompletelyVisibleItemPosition returns -1 (RecyclerView.NO_POSITION)
                    // and the result is 0.
                    lastVisiblePosition = firstVisibleItemPosition + visibleItems + 1;
                }
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.6 dimming applied in doClick, however the popup was closed.
                windowParams.alpha = 1.0f;
                getWindow().setAttributes(windowParams);
            }
        });
    }

    /**
     * Dispatches clicks by view id. The add buttons dim the window, record which kind of item to
     * create and show the paper popup; the popup buttons close it and open the editor for that
     * kind.
     */
    public void doClick(View v) {

        switch (v.getId()) {
            case R.id.add_word: {
                // Word entry opens PXRYActivity directly, with no popup.
                Intent i = new Intent(context, PXRYActivity.class);
                startActivity(i);
                break;
            }
            case R.id.add_question_image: {

                windowParams.alpha = 0.6f;
                getWindow().setAttributes(windowParams);

                selectedType = TYPE_SPIRIT;
                popupWindow.showAtLocation(popupParent, Gravity.BOTTOM, 0, 0);

                break;
            }
            case R.id.add_exercise_image: {
                windowParams.alpha = 0.6f;
                getWindow().setAttributes(windowParams);

                selectedType = TYPE_EXERCISE;

                popupWindow.showAtLocation(popupParent, Gravity.BOTTOM, 0, 0);

                break;
            }
            case R.id.pop_crayon: {
                popupWindow.dismiss();

                // selectedType picks PSyncExerciseActivity for the exercise button and
                // PSpirtActivity otherwise. The paper choice travels to that screen as the
                // intent's type string, read from resources.
                Intent intent = new Intent();
                if (selectedType == TYPE_EXERCISE)
                    intent.setClass(context, PSyncExerciseActivity.class);
                else intent.setClass(context, PSpirtActivity.class);

                intent.setType(getString(R.string.print_first_java));
                startActivity(intent);
                break;
            }
            case R.id.pop_pencil: {
                popupWindow.dismiss();

                // Same routing as the crayon option, with a different type string.
                Intent intent = new Intent();
                if (selectedType == TYPE_EXERCISE)
                    intent.setClass(context, PSyncExerciseActivity.class);
                else intent.setClass(context, PSpirtActivity.class);

                intent.setType(getString(R.string.white_paper_java));
                startActivity(intent);
                break;
            }
            case R.id.pop_parchment: {
                popupWindow.dismiss();

                // Same routing again; only the type string differs.
                Intent intent = new Intent();
                if (selectedType == TYPE_EXERCISE)
                    intent.setClass(context, PSyncExerciseActivity.class);
                else intent.setClass(context, PSpirtActivity.class);

                intent.setType(getString(R.string.draw_paper));

                startActivity(intent);
                break;
            }
            case R.id.pop_cancel:
                // Closing the popup fires the dismiss listener, which restores full window
                // brightness.
                popupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to this screen, including coming back from an editor or detail screen,
        // restarts paging at page 1 and refetches.
        pageNo = 1;
        loadData();
    }

    /**
     * Rebuilds dataList and sends one page request. The result handlers update dataList, the
     * cache, pageNo, hasMore and whether the list or the empty view is visible.
     */
    private void loadData() {
        Logger.info(tag, "getData start");
        // findFirst only checks for existence: any cached row for this user with dataType "2"
        // selects the branch that shows cached rows before the network answers.
        PrintWebDataBase localWebBase = DataSupport.where("vipId = ? and dataType = ?", UserPrefs.getVipId(), "2").findFirst(PrintWebDataBase.class);
        if (localWebBase != null) {
            Logger.info(tag, "DataSupport got Local PrintWebData");
            localList.clear();
            // Ascending orderIndex restores server order. On a later page this returns every row
            // cached so far, so earlier pages are shown again before the new page is appended.
            localList = DataSupport.where("vipId = ? and dataType = ?", UserPrefs.getVipId(), "2").order("orderIndex").find(PrintWebDataBase.class);
            dataList.clear();
            int i = 0;
            for (PrintWebDataBase entity : localList) {
                Logger.debug(tag, "local PrintWebDataBase=" + entity.toString());
                PrintWebData localEntity = new PrintWebData();
                // i is passed as orderIndex, but convertData ignores it in the from-database
                // direction.
                i++;
                convertData(localEntity, entity, i, 1);
                dataList.add(localEntity);
            }

                // Cached data becomes visible right away; the server response below may replace
                // it.
                if (dataList != null && dataList.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                } else {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }


            // Page size of 20 items, sent with the page number and the user's vipId.
            Integer limit = 20;
            Map<String, Object> params = new HashMap<>();
            params.put("pageNo", pageNo);
            params.put("pageSize", limit);
            params.put("vipId", UserPrefs.getVipId());

            ApiClient.getInstance().getService()
                    .getPrintingList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                    .compose(ApiClient.ioMainTransformer())
                    .subscribe(new ResponseConsumer<ResponseResult>() {

                        @Override
                        public void accept(ResponseResult responseResult) throws Exception {
                            if ("success".equals(responseResult.getStatus())) {
                                Logger.info(tag, "getPrintingList:" + responseResult.getData());
                                // Page 1 is a full replacement: the cached rows shown above and
                                // the cache table are both discarded before the fresh rows are
                                // added.
                                if (pageNo == 1) {
                                    dbCount = 0;
                                    dataList.clear();
                                    //刷新第一页时删除本地的数据
                                    DataSupport.deleteAll(PrintWebDataBase.class, "vipId = ? and dataType = ?", UserPrefs.getVipId(), "2");
                                }
                                JsonArray array = responseResult.getData().get("list").getAsJsonArray();
                                // Any non-empty page sets hasMore and advances pageNo. An empty
                                // page leaves pageNo unchanged and stops further loads triggered
                                // by scrolling.
                                if (array != null && array.size() > 0) {
                                    hasMore = true;
                                    pageNo += 1;
                                    for (JsonElement element : array) {
                                        // Each element is parsed twice, so the entry shown in the
                                        // list and the entry converted into the cache row are
                                        // separate objects.
                                        dataList.add(BaseActivity.gson.fromJson(element, PrintWebData.class));
                                        Logger.info(tag, "update mFileList and Local DB with element: " + responseResult.getData() + ", db_count=" + dbCount);
                                        PrintWebDataBase pWebDataDB = new PrintWebDataBase();
                                        // ++dbCount gives the new row the next orderIndex,
                                        // continuing across pages until page 1 resets it.
                                        convertData(BaseActivity.gson.fromJson(element, PrintWebData.class), pWebDataDB, ++dbCount, 2);
                                        pWebDataDB.save();
                                    }

                                } else {
                                    hasMore = false;
                                }
                            } else {
                                // A non-success status stops paging but keeps whatever list is
                                // already shown.
                                hasMore = false;
                            }

                            if (dataList != null && dataList.size() > 0) {
                                emptyView.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                adapter.notifyDataSetChanged();
                            } else {
                                recyclerView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            }

                            // Turned off for every outcome, so neither indicator stays up.
                            refreshLayout.setRefreshing(false);
                            loadingView.setVisibility(View.GONE);
                        }
                    }, new ErrorConsumer() {

                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            super.accept(throwable);
                            // On a network or parse error, paging stops and cached or previously
                            // loaded rows stay on screen.
                            hasMore = false;
                            loadingView.setVisibility(View.GONE);
                            refreshLayout.setRefreshing(false);
                            if (dataList != null && dataList.size() > 0) {
                                emptyView.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                adapter.notifyDataSetChanged();
                            } else {
                                recyclerView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        }
                    });

        } else {
            // No cached rows exist, so this sends the same request with the same handlers as the
            // branch above, without the cached preview.
            Integer limit = 20;
            Map<String, Object> params = new HashMap<>();
            params.put("pageNo", pageNo);
            params.put("pageSize", limit);
            params.put("vipId", UserPrefs.getVipId());

            ApiClient.getInstance().getService()
                    .getPrintingList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                    .compose(ApiClient.ioMainTransformer())
                    .subscribe(new ResponseConsumer<ResponseResult>() {

                        @Override
                        public void accept(ResponseResult responseResult) throws Exception {
                            if ("success".equals(responseResult.getStatus())) {
                                Logger.info(tag, "getPrintingList:" + responseResult.getData());
                                if (pageNo == 1) {
                                    dbCount = 0;
                                    dataList.clear();
                                    //刷新第一页时删除本地的数据
                                    DataSupport.deleteAll(PrintWebDataBase.class, "vipId = ? and dataType = ?", UserPrefs.getVipId(), "2");
                                }
                                JsonArray array = responseResult.getData().get("list").getAsJsonArray();
                                if (array != null && array.size() > 0) {
                                    hasMore = true;
                                    pageNo += 1;
                                    for (JsonElement element : array) {
                                        dataList.add(BaseActivity.gson.fromJson(element, PrintWebData.class));
                                        Logger.info(tag, "update mFileList and Local DB with element: " + responseResult.getData() + ", db_count=" + dbCount);
                                        PrintWebDataBase pWebDataDB = new PrintWebDataBase();
                                        convertData(BaseActivity.gson.fromJson(element, PrintWebData.class), pWebDataDB, ++dbCount, 2);
                                        pWebDataDB.save();
                                    }

                                } else {
                                    hasMore = false;
                                }
                            } else {
                                hasMore = false;
                            }

                            if (dataList != null && dataList.size() > 0) {
                                emptyView.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                adapter.notifyDataSetChanged();
                            } else {
                                recyclerView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            }

                            refreshLayout.setRefreshing(false);
                            loadingView.setVisibility(View.GONE);
                        }
                    }, new ErrorConsumer() {

                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            super.accept(throwable);
                            hasMore = false;
                            loadingView.setVisibility(View.GONE);
                            refreshLayout.setRefreshing(false);
                            if (dataList != null && dataList.size() > 0) {
                                emptyView.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                adapter.notifyDataSetChanged();
                            } else {
                                recyclerView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        }
                    });
        }
    }

    /**
     * Binds PrintWebData to custom_list_item rows. convertItem sets the visible text and state;
     * convertItemExtra wires the name, delete and row clicks.
     */
    class PrintingAdapter extends BaseRecyclerAdapter<PrintWebData> {

        public PrintingAdapter(Context context, List<PrintWebData> datas) {
            super(context, R.layout.custom_list_item, datas);
        }

        @Override
        public void convertItem(CommonViewHolder holder, PrintWebData data, int position) {
            holder.setText(R.id.printing_create_time, data.getCreateTime());
            // The trailing space and placeholder "p" reserve one character, which the span
            // replaces with the PDF icon. For the file name "abc" (length 3) the string is "abc p"
            // and the span covers index 4 to 5, exactly the "p".
            SpannableString ss = new SpannableString(data.getFileName() + " p");
            Drawable pdfIcon = getResources().getDrawable(R.drawable.pdf_icon);
            // An ImageSpan drawable needs bounds to render; here it is an 11 dp square converted
            // to pixels.
            pdfIcon.setBounds(0, 0, DisplayUtils.dp2px(context, 11.0F), DisplayUtils.dp2px(context, 11.0F));
            ss.setSpan(new CenteredImageSpan(pdfIcon), data.getFileName().length() + 1, data.getFileName().length() + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            TextView printingName = (TextView) holder.getView(R.id.printing_name);
            printingName.setText(ss);
            // Status 1 shows the failure text with no progress bar or delete button. Status 2
            // shows the progress bar and a label chosen by type. Any other status shows the
            // generating text and the delete button.
            if (data.getStatus() == 1) {
                holder.setVisibility(R.id.progress_bar, View.GONE);
                holder.setVisibility(R.id.delete_btn, View.GONE);
                holder.setTextColorRes(R.id.printing_state, getAdapterContext(), R.color.grayed);
                holder.setText(R.id.printing_state, getAdapterContext().getString(R.string.generate_failed));
            } else if (data.getStatus() == 2) {
                holder.setVisibility(R.id.progress_bar, View.VISIBLE);
                holder.setVisibility(R.id.delete_btn, View.GONE);
                holder.setTextColorRes(R.id.printing_state, getAdapterContext(), R.color.blues);
                // Types 3, 4 and 9 each map to their own label string.
                switch (data.getType()) {
                    case 3:
                        holder.setText(R.id.printing_state, getAdapterContext().getString(R.string.old_print));
                        break;
                    case 4:
                        holder.setText(R.id.printing_state, getAdapterContext().getString(R.string.combined_print));
                        break;
                    case 9:
                        holder.setText(R.id.printing_state, getAdapterContext().getString(R.string.dark_print));
                        break;
                }
            } else {
                holder.setVisibility(R.id.progress_bar, View.GONE);
                holder.setVisibility(R.id.delete_btn, View.VISIBLE);
                holder.setTextColorRes(R.id.printing_state, getAdapterContext(), R.color.grayed);
                holder.setText(R.id.printing_state, getAdapterContext().getString(R.string.generating));
            }
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, PrintWebData data, int position) {
            // Tapping the name opens the rename dialog for this row's data.
            holder.setViewClickListener(R.id.printing_name, new RenameClickListener(data));
            // This button deletes at once, with no confirmation and without using the row
            // position. The swipe button btn_delete below goes through a confirm dialog and
            // deleteItem instead.
            holder.setViewClickListener(R.id.delete_btn, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A type 4 item combines several printings, so the ids of its inner entries
                    // are sent as one comma-separated string: ids a and b build ",a,b", and
                    // substring(1) yields "a,b". With an empty inner list, substring(1) runs on an
                    // empty string and throws, so type 4 items need at least one entry.
                    if (data.getType() == 4) {
                        String printingIds = "";
                        for (PrintWebData.InnerData innerData : data.getPrintingList()) {
                            printingIds = printingIds + "," + innerData.getPrintingId();
                        }
                        printingIds = printingIds.substring(1);
                        deletePrinting(printingIds);
                    } else {
                        deletePrinting(data.getPrintingId());
                    }
                }
            });
            // The position is captured at bind time, and deleteItem later uses it to remove the
            // row from dataList.
            holder.setViewClickListener(R.id.btn_delete, new DeleteClickListener(data, position));
            holder.setViewClickListener(R.id.rl_parent, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only status 2 rows open; taps on other rows do nothing.
                    if (data.getStatus() == 2) {
                        Intent intent = new Intent(PNewCustomActivity.this.context, PPrintNewDetailActivity.class);
                        // The number extra tells the detail screen which kind to show: type 3
                        // sends "1", type 9 sends "-1", and type 4 redirects to PSpirtActivity
                        // with "2". Other types open the detail screen with no number extra.
                        switch (data.getType()) {
                            case 3:
                                intent.putExtra("print_pdf_number", "1");
                                break;
                            case 4:
                                intent.setClass(PNewCustomActivity.this.context, PSpirtActivity.class);
                                intent.putExtra("print_pdf_number", "2");
                                intent.putExtra("print_pdf_data", BaseActivity.gson.toJson(data));
                                break;
                            case 9:
                                intent.putExtra("print_pdf_number", "-1");
                                break;
                        }
                        // Added for every type; for type 4 it overwrites the identical value put
                        // above.
                        intent.putExtra("print_pdf_data", BaseActivity.gson.toJson(data));
                        PNewCustomActivity.this.startActivity(intent);
                    }
                }
            });
        }

        /**
         * Opens an input dialog prefilled with the current file name. It passes itself to the
         * confirm listener so that listener can reach this row's data.
         */
        private class RenameClickListener implements View.OnClickListener {
            final PrintWebData data;

            RenameClickListener(PrintWebData data) {
                this.data = data;
            }

            @Override
            public void onClick(View v) {
                // Concatenating with "" turns a null file name into the text "null" in the
                // prefilled field.
                dialog = DialogHelper.createInputDialog(PNewCustomActivity.this.context, PNewCustomActivity.this.getString(R.string.modify_name), "" + data.getFileName(), new RenameCancelListener(this), new RenameConfirmListener(this));
                if (dialog != null) {
                    dialog.show();
                }
            }
        }

        /**
         * Closes the rename dialog without sending a request; the stored click reference is not
         * read.
         */
        private class RenameCancelListener implements View.OnClickListener {
            final RenameClickListener click;

            RenameCancelListener(RenameClickListener click) {
                this.click = click;
            }

            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        }

        /**
         * Receives the dialog's text. An empty or null value shows a toast and leaves the dialog
         * open for another try; otherwise the dialog closes and the rename is sent.
         */
        private class RenameConfirmListener implements DialogHelper.InputCallback {
            final RenameClickListener click;

            @Override
            public void onInput(Object arg) {
                String newName = (String) arg;
                if (TextUtils.isEmpty(newName)) {
                    ToastUtils.showToast(PNewCustomActivity.this.context, PNewCustomActivity.this.getString(R.string.please_enter_file_name));
                } else {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // Type 4 items rename through the same comma-joined inner id string that
                    // deletion uses.
                    if (click.data.getType() == 4) {
                        String printingIds = "";
                        for (PrintWebData.InnerData innerData : click.data.getPrintingList()) {
                            printingIds = printingIds + "," + innerData.getPrintingId();
                        }
                        printingIds = printingIds.substring(1);
                        renamePrinting(printingIds, newName);
                    } else {
                        renamePrinting(click.data.getPrintingId(), newName);

                    }
                }
            }

            RenameConfirmListener(RenameClickListener click) {
                this.click = click;
            }
        }

        /**
         * Holds the row's data and position and shows a confirm dialog; both of that dialog's
         * listeners read the data and position back through this object.
         */
        private class DeleteClickListener implements View.OnClickListener {
            final PrintWebData data;
            final int position;

            DeleteClickListener(PrintWebData data, int position) {
                this.data = data;
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                dialog = DialogHelper.createSimpleDialog(PNewCustomActivity.this.context, PNewCustomActivity.this.getString(R.string.str_delete_selected), PNewCustomActivity.this.getString(R.string.str_delete_confirm), PNewCustomActivity.this.getString(R.string.ssj_confirm), new DeleteConfirmListener(this), new DeleteCancelListener(this));
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
            }
        }

        /**
         * Clears the shared dialog slot before sending, then deletes by position, using the joined
         * inner ids for type 4 or the single id otherwise.
         */
        private class DeleteConfirmListener implements View.OnClickListener {
            final DeleteClickListener click;

            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }

                if (click.data.getType() == 4) {

                    String printingIds = "";
                    for (PrintWebData.InnerData innerData : click.data.getPrintingList()) {
                        printingIds = printingIds + "," + innerData.getPrintingId();
                    }
                    printingIds = printingIds.substring(1);
                    deleteItem(click.position, printingIds);
                } else {
                    deleteItem(click.position, click.data.getPrintingId());
                }
            }

            DeleteConfirmListener(DeleteClickListener click) {
                this.click = click;
            }
        }

        /**
         * Cancelling also snaps the swiped row closed; after a confirm, only deleteItem's success
         * path closes it.
         */
        private class DeleteCancelListener implements View.OnClickListener {
            final DeleteClickListener click;

            @Override
            public void onClick(View v) {
                recyclerView.closeOpenItem();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
            }

            DeleteCancelListener(DeleteClickListener click) {
                this.click = click;
            }
        }
    }

    /**
     * This removes the row locally and from the cache after the server confirms, then reloads
     * from page 1. deletePrinting also always reloads from page 1.
     */
    private void deleteItem(int position, String printingId) {
        // showLoadingText and dismissLoading come from BaseActivity; both the response and the
        // error path dismiss the loading indicator.
        showLoadingText("");

        Map<String, Object> params = new HashMap<>();
        params.put("printingId", printingId);

        ApiClient.getInstance().getService()
                .deletePrinting(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.ioMainTransformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {

                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        dismissLoading();
                        if ("success".equals(responseResult.getStatus())) {
                            recyclerView.closeOpenItem();
                            // The cache row is matched by the id stored at dataList.get(position),
                            // not by the argument. For a type 4 item, that is the outer item's id
                            // rather than the joined inner ids.
                            DataSupport.deleteAll(PrintWebDataBase.class, "vipId = ? and dataType = ? and printingId = ?", UserPrefs.getVipId(), "2", dataList.get(position).getPrintingId());
                            // position is the index captured when the row was bound. The page-1
                            // reload that follows replaces the list from the server anyway.
                            dataList.remove(position);
                            adapter.notifyDataSetChanged();
                            pageNo = 1;
                            loadData();
                        } else {
                            ToastUtils.showToast(context, responseResult.getMsg());
                        }
                        // This check runs when the server reports failure. Whenever the list
                        // is empty then, page 1 is requested again so the empty view
                        // reflects the server.
                        if (!"success".equals(responseResult.getStatus()) && (dataList == null || dataList.size() < 1)) {
                            pageNo = 1;
                            loadData();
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

    /**
     * Sends the new name for one id or a comma-joined id list. On success, the page-1 reload
     * brings the renamed entry from the server; a failure status toasts the server's message; an
     * error only clears the loading indicator.
     */
    private void renamePrinting(String printingId, String newName) {
        showLoadingText("");
        Map<String, Object> params = new HashMap<>();
        params.put("printingId", printingId);
        params.put("newName", newName);

        ApiClient.getInstance().getService()
                .modifyPrinting(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.ioMainTransformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {

                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        Logger.info(tag, "modifyPrinting data" + responseResult);
                        dismissLoading();
                        if ("success".equals(responseResult.getStatus())) {
                            recyclerView.closeOpenItem();
                            pageNo = 1;
                            loadData();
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

    /**
     * Deletes by id without touching dataList or the cache directly. On a success status, the
     * page-1 reload clears the cache and rebuilds both from the server. A failure status toasts
     * the server message, and an error only clears the loading indicator, leaving the row in
     * place.
     */
    private void deletePrinting(String printingId) {
        showLoadingText("");
        Map<String, Object> params = new HashMap<>();
        params.put("printingId", printingId);

        ApiClient.getInstance().getService()
                .deletePrinting(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.ioMainTransformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {

                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        dismissLoading();
                        if ("success".equals(responseResult.getStatus())) {
                            recyclerView.closeOpenItem();
                            pageNo = 1;
                            loadData();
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

    /**
     * Copies fields between the network model and the cached row. Direction 1 fills pWebData from
     * pWebDataDB; direction 2 fills pWebDataDB from pWebData and tags it with the current vipId,
     * dataType "2" and orderIndex. Any other direction value changes nothing.
     */
    public void convertData(PrintWebData pWebData, PrintWebDataBase pWebDataDB, int orderIndex, int transDirection) {
        final int TRANSFORM_TYPE_FROMDB = 1;
        final int TRANSFORM_TYPE_FROMSERVER = 2;
        if (transDirection == TRANSFORM_TYPE_FROMDB) {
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
            // The cached recommend option is read as a boolean and converted to 1 or 0 for the
            // network model.
            pWebData.setRecommendOption(pWebDataDB.getRecommendOption() ? 1 : 0);
            pWebData.setReclaimed(pWebDataDB.isReclaimed());
            // The nested printing list is kept in the table as a JSON string and parsed back into
            // a list here.
            pWebData.setPrintingList(DataConvertUtil.parsePrintWebList(pWebDataDB.getPrintingList()));

            Logger.debug(tag, "TRANSFORM_TYPE_FROMDB pWebData=" + pWebData.toString());

        } else if (transDirection == TRANSFORM_TYPE_FROMSERVER) {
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
            pWebDataDB.setRecommendOption(pWebData.getRecommendOption() ? 1 : 0);
            pWebDataDB.setReclaimed(pWebData.isReclaimed());
            // Stored as a JSON string written by the shared gson; direction 1 turns it back into a
            // list with DataConvertUtil.
            pWebDataDB.setPrintingList(BaseActivity.gson.toJson(pWebData.getPrintingList()));

            // loadData, deleteItem and the page-1 purge all filter cached rows on vipId and
            // dataType "2". orderIndex is used only by loadData's order clause, to restore server
            // order.
            pWebDataDB.setDataType("2");
            pWebDataDB.setOrderIndex(orderIndex);

            Logger.debug(tag, "TRANSFORM_TYPE_FROMSERVER pWebDataDB=" + pWebDataDB.toString());
        }
    }
}
