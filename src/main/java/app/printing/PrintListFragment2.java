/*
 * Shows a paged list of print records for the selected class, with rename and delete, and trims
 * the local print folder when the fragment is destroyed. The host activity pushes the class
 * through onClassSelected, and swipe-to-refresh or scrolling to the end calls loadPrintingList,
 * which fills the shared printList that PrintAdapter binds. Rename, delete and remove each post
 * one request, then either reload from page 1 or drop the row locally. Every request shares the
 * pageNo and hasMore fields, so any reload from page 1 restarts the paging.
 */
package app.printing;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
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

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Master.PrintReQuestionDetailActivity;
import com.bralavio.fullparent.Master.TeacherClassStudyReportActivity;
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

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;
import app.network.ResultCallback;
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
 * The host activity must be a TeacherClassStudyReportActivity, because onAttach casts to it to
 * register this fragment as its listener.
 */
public class PrintListFragment2 extends Fragment implements ResultCallback {
    private Context context;
    private Gson gson;

    private String tag = "TeacherClassPrintListFragment";
    /**
     * The next page to request, starting at 1. It goes up by one after each page that returns
     * rows, and it is set back to 1 by refresh, class change, rename and delete.
     */
    private int pageNo;
    /**
     * Set true by any page that returns rows, so paging stops only after a request comes back
     * empty, fails, or returns a status other than success.
     */
    private boolean hasMore;
    /**
     * Last fully visible adapter position plus one, kept by onScrolled so the idle check can
     * compare it to the item count.
     */
    private int lastVisiblePosition;

    private SlideRecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private RelativeLayout emptyView;
    private PrintAdapter adapter;
    /**
     * One list shared by the adapter and the loaders. It is changed in place and never replaced,
     * so the adapter keeps seeing the same list.
     */
    private List<PrintWebData> printList;
    /**
     * Holds whichever rename or remove dialog is showing. Opening another dialog overwrites it.
     */
    private Dialog dialog;
    /**
     * Starts empty. It is replaced by setArguments or onClassSelected, and it is sent on every
     * list request.
     */
    private String classId = "";

    /**
     * 删除多余的打印文件(只保留20个)
     */
    public static void deleteOldFiles() {
        // listFiles returns null when the folder is missing or cannot be read, so the null check
        // stops the method early.
        File[] list = new File(AppDirs.printDir).listFiles();
        if (list == null) {
            Logger.error("error", "空目录");
            return;
        }

        // Keeps 20 entries and deletes the first surplus ones in the order listFiles returns them.
        // For example, 25 files gives count 5, so entries 0 to 4 are deleted.
        if (list.length > 20) {
            int count = list.length - 20;
            for (int i = 0; i < count; i++) {
                File file = new File(list[i].getAbsolutePath());
                MediaFileUtils.deleteFileQuietly(file);
            }
        }
    }

    /**
     * Wires the list, the empty view and the refresh layout to one adapter over printList. It must
     * run before loadPrintingList, because the response handler uses all of these views.
     */
    private void initViews(View view) {
        recyclerView = (SlideRecyclerView) view.findViewById(R.id.rcv_print_list);
        emptyView = (RelativeLayout) view.findViewById(R.id.layout_no_message);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_print_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        printList = new ArrayList<>();
        adapter = new PrintAdapter(context, printList);
        recyclerView.setAdapter(adapter);

        // The spinner shows at once because onCreateView starts the first load right after this
        // method. The load's success and error handlers both turn it off.
        refreshLayout.setRefreshing(true);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh reloads from page 1, so the next success clears printList
                // before adding rows.
                pageNo = 1;
                loadPrintingList();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next page only when scrolling stops with the last item fully shown.
                // For example, with 20 rows and position 19 fully visible, lastVisiblePosition is
                // 20, which equals getItemCount.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition == adapter.getItemCount()
                        && hasMore) {
                    loadPrintingList();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
                    int first = manager.findFirstVisibleItemPosition();
                    int last = manager.findLastCompletelyVisibleItemPosition();
                    // The first terms cancel out, so this is always last plus one. If no item is
                    // fully visible, last is -1, giving 0.
                    lastVisiblePosition = first + (last - first) + 1;
                }
            }
        });
    }

    @Override
    public void onClassSelected(int position, Object data) {
        // The data passed in is cast to String, so the caller must pass the class id. The list
        // then reloads from page 1 for that class.
        classId = (String) data;
        Logger.debug(tag, "classId");

        pageNo = 1;
        loadPrintingList();
    }

    /**
     * Registers this fragment with the host activity so that class changes reach onClassSelected.
     * A host of any other activity type throws ClassCastException here.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((TeacherClassStudyReportActivity)activity).setPrintListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the activity as context for the views, dialogs and toasts, then sets up the views
        // and requests page 1.
        View view = inflater.inflate(R.layout.fragment_teacher_message_print_list, container, false);
        context = getActivity();
        gson = new Gson();
        initViews(view);
        pageNo = 1;
        loadPrintingList();
        return view;
    }

    /**
     * Posts one page request of 20 rows for the current class and page. The response is handled on
     * the schedulers that ApiClient.applySchedulers sets up, and it updates the shared list, the
     * paging state and which view is visible.
     */
    private void loadPrintingList() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        params.put("pageSize", 20);
        params.put("classId", classId);
        ApiClient.getInstance()
                .getApi()
                .getPrintingList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResponse(ResponseResult result) throws Exception {
                        if ("success".equals(result.getStatus())) {
                            Logger.debug(tag, "getPrintingList:" + result.getData());
                            // Page 1 replaces the list, and later pages append to it. Clearing
                            // happens only after a success, so a failed refresh keeps the old
                            // rows.
                            if (pageNo == 1) printList.clear();
                            JsonArray jsonArray = result.getData().get("list").getAsJsonArray();
                            // A non-empty page advances pageNo. For example, page 1 returning 20
                            // rows sets pageNo to 2 and hasMore to true, even when 20 is the last
                            // row.
                            if (jsonArray != null && jsonArray.size() > 0) {
                                hasMore = true;
                                pageNo++;
                                for (JsonElement element : jsonArray) {
                                    PrintWebData print = gson.fromJson(element, PrintWebData.class);
                                    printList.add(print);
                                }
                            } else {
                                // An empty page ends the paging, and it leaves pageNo unchanged.
                                hasMore = false;
                            }
                        } else {
                            hasMore = false;
                        }

                        // Shows the list when there are rows, and otherwise shows the empty
                        // layout. The adapter is refreshed only in the first case.
                        if (printList != null && printList.size() > 0) {
                            emptyView.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        refreshLayout.setRefreshing(false);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable e) throws Exception {
                        // Any failure stops scroll paging. Only a later successful page sets
                        // hasMore to true again.
                        super.onError(e);
                        hasMore = false;
                        refreshLayout.setRefreshing(false);
                        if (printList != null && printList.size() > 0) {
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Trims the print folder each time this fragment is destroyed.
        deleteOldFiles();
    }

    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        // Reads the class id from the bundle as soon as arguments are set, before the first load
        // in onCreateView.
        classId = bundle.getString("classId");
    }

    /**
     * Binds PrintWebData rows through BaseRecyclerAdapter, which calls convertItemExtra for the
     * look of each row and convertItem for its click handlers.
     */
    class PrintAdapter extends BaseRecyclerAdapter<PrintWebData> {
        public PrintAdapter(Context context, List<PrintWebData> data) {
            super(context, R.layout.item_print_list_swipe_layout, data);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, final PrintWebData item, int position) {
            holder.setText(R.id.tv_print_time, item.getBeginDate()
                    + " - " + item.getEndDate());
            // A space and a placeholder character are added after the file name so that an icon
            // can replace that character.
            SpannableString spanString = new SpannableString(item.getFileName() + " p");
            Drawable d = getResources().getDrawable(R.drawable.icon_print_page);
            d.setBounds(0, 0, DisplayUtils.dp2px(context, 11.0F), DisplayUtils.dp2px(context, 11.0F));//设置边界
            CenteredImageSpan span = new CenteredImageSpan(d);
            // The span covers exactly the placeholder. For the name "abc", the text is "abc p" and
            // the span runs from 4 to 5, so the 11dp icon appears after the name.
            spanString.setSpan(span, item.getFileName().length() + 1, item.getFileName().length() + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ((TextView)holder.getView(R.id.tv_text)).setText(spanString);

            // Status 1 hides the status icon and the delete button, and shows the text_product
            // string.
            if (item.getStatus() == 1) {
                holder.setVisibility(R.id.iv_print_status, View.GONE);
                holder.setVisibility(R.id.bt_print_list_delete, View.GONE);
                holder.setTextColorRes(R.id.tv_print_status, getContext(), R.color.text_gray);
                holder.setText(R.id.tv_print_status, getContext().getString(R.string.text_product));
            } else if (item.getStatus() == 2) {
                holder.setVisibility(R.id.iv_print_status, View.VISIBLE);
                holder.setVisibility(R.id.bt_print_list_delete, View.GONE);
                holder.setTextColorRes(R.id.tv_print_status, getContext(), R.color.text_gray);
                holder.setText(R.id.tv_print_status, "");
            } else {
                holder.setVisibility(R.id.iv_print_status, View.GONE);
                holder.setVisibility(R.id.bt_print_list_delete, View.VISIBLE);
                holder.setTextColorRes(R.id.tv_print_status, getContext(), R.color.text_gray);
                holder.setText(R.id.tv_print_status, getContext().getString(R.string.text_cancel));
            }
        }

        @Override
        public void convertItem(CommonViewHolder holder, final PrintWebData item, final int position) {
            // Tapping the name opens an input dialog, prefilled with the current file name, for
            // renaming the record.
            holder.setViewClickListener(R.id.tv_text, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog = DialogHelper.createInputDialog(context, getString(R.string.rename),
                            "" + item.getFileName(), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                }
                            }, new DialogHelper.InputCallback() {
                                @Override
                                public void onInput(Object data) {
                                    String printName = (String) data;
                                    // An empty name shows a toast and keeps the dialog open, so no
                                    // request is sent.
                                    if (TextUtils.isEmpty(printName)) {
                                        ToastUtils.showToast(context, getString(R.string.please_input_file_name));
                                        return;
                                    }
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                    renameRequest(item.getPrintingId(), printName);
                                }
                            });
                    if (dialog != null) dialog.show();
                }
            });
            // This button deletes at once, with no confirmation, and the list then reloads from
            // page 1 on success.
            holder.setViewClickListener(R.id.bt_print_list_delete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteRequest(item.getPrintingId());
                }
            });

            // The swipe remove action asks for confirmation first. It deletes through the same API
            // as the delete button, but it updates the list locally.
            holder.setViewClickListener(R.id.tv_print_remove, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Creates a new dialog on each tap and stores it in the shared dialog field.
                    // The confirm and cancel handlers then clear that field after they dismiss it.
                    dialog = DialogHelper.createSimpleDialog(context,getString(R.string.mrg_prompt),
                            getString(R.string.message_delete_printing), getString(R.string.ok_btn), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                                dialog = null;
                            }
                            // Uses the position captured when this row was bound, and
                            // removeItemRequest removes that index from printList.
                            removeItemRequest(position, item.getPrintingId());
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancel closes the swiped-open row, so the remove action is hidden
                            // again.
                            recyclerView.closeOpenItem();
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                                dialog = null;
                            }
                        }
                    });
                    if (dialog != null && !dialog.isShowing()) dialog.show();
                }
            });
            // The whole record is passed as an extra, so PrintWebData has to be a type that Intent
            // extras accept.
            holder.setViewClickListener(R.id.rl_dynamic_time, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.getStatus() == 2) {
                        Intent intent = new Intent(context, PrintReQuestionDetailActivity.class);
                        intent.putExtra("print_pdf_data", item);
                        startActivity(intent);
                    }
                }
            });
        }

        /**
         * 移除打印内容
         * @param position 列表中的位置
         * @param printingId 记录的id
         */
        private void removeItemRequest(final int position, String printingId) {
            Map<String, Object> params = new HashMap<>();
            params.put("printingId", printingId);
            ApiClient.getInstance()
                    .getApi()
                    .deletePrinting(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                    .compose(ApiClient.applySchedulers())
                    .subscribe(new ResponseConsumer<ResponseResult>() {
                        @Override
                        public void onResponse(ResponseResult result) throws Exception {
                            if ("success".equals(result.getStatus())) {
                                recyclerView.closeOpenItem();
                                // Removes the row locally instead of reloading, so pageNo and the
                                // rows of later pages stay as they are.
                                printList.remove(position);
                                adapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.showToast(context, result.getMsg());
                            }

                            // 刷新
                            if (printList == null || printList.size() <= 0) {
                                pageNo = 1;
                                loadPrintingList();
                            }
                        }
                    }, new ErrorConsumer() {
                        @Override
                        public void onError(Throwable e) throws Exception {
                            super.onError(e);
                        }
                    });
        }

        /**
         * 重命名请求
         * @param printingId 记录的id
         * @param printName 文件名
         */
        private void renameRequest(final String printingId, String printName) {
            Map<String, Object> params = new HashMap<>();
            params.put("printingId", printingId);
            params.put("newName", printName);
            ApiClient.getInstance()
                    .getApi()
                    .modifyPrinting(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                    .compose(ApiClient.applySchedulers())
                    .subscribe(new ResponseConsumer<ResponseResult>() {
                        @Override
                        public void onResponse(ResponseResult result) throws Exception {
                            Logger.debug(tag, "modifyPrinting data" + result);
                            if ("success".equals(result.getStatus())) {
                                recyclerView.closeOpenItem();
                                // The new name comes from the server, because the whole list is
                                // fetched again from page 1 rather than changed locally.
                                pageNo = 1;
                                loadPrintingList();
                            } else {
                                ToastUtils.showToast(context, result.getMsg());
                            }
                        }
                    }, new ErrorConsumer() {
                        @Override
                        public void onError(Throwable e) throws Exception {
                            super.onError(e);
                        }
                    });
        }

        /**
         * 删除记录
         * @param printingId 记录的id
         */
        private void deleteRequest(String printingId) {
            Map<String, Object> params = new HashMap<>();
            params.put("printingId", printingId);
            ApiClient.getInstance()
                    .getApi()
                    .deletePrinting(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                    .compose(ApiClient.applySchedulers())
                    .subscribe(new ResponseConsumer<ResponseResult>() {
                        @Override
                        public void onResponse(ResponseResult result) throws Exception {
                            // On success, the open swipe row is closed and the list is reloaded
                            // from page 1. On failure, the server message is shown as a toast.
                            if ("success".equals(result.getStatus())) {
                                recyclerView.closeOpenItem();
                                pageNo = 1;
                                loadPrintingList();
                            } else {
                                ToastUtils.showToast(context, result.getMsg());
                            }
                        }
                    }, new ErrorConsumer() {
                        @Override
                        public void onError(Throwable e) throws Exception {
                            super.onError(e);
                        }
                    });
        }
    }
}
