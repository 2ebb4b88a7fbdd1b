/*
 * Lists a class's wrong-question printings page by page, with pull-to-refresh, load-more on
 * scroll, and per-row rename, delete, regenerate and open actions. The class id arrives through
 * setArguments or onClassSelected, and the host activity gets this fragment as its listener in
 * onAttach. Each reload resets pageNo to 1 and calls loadPrintings, which posts pageNo, a page
 * size of 20 and classId. A first-page reply replaces the list, and a non-empty reply appends rows
 * and advances pageNo. Rename and regenerate reload from page 1 on success, delete removes the row
 * locally, and the dialog field holds whichever confirm or input dialog is open.
 */
package app.printing;

import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Master.PrintNewDetailActivity;
import com.bralavio.fullparent.Master.TeacherClassWrongNewActivity;
import com.bralavio.fullparent.Master.TeacherCuotiSelectActivity;
import com.bralavio.fullparent.Parent.Data.PrintWebData;
import com.bralavio.fullparent.R;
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
import log.Logger;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassWrongFragment extends ProgressFragment implements ResultCallback{

    private String tag = "ClassWrongFragment";
    private Context hostContext;

    private LinearLayout emptyLayout;
    private TextView emptyText;
    private ImageView emptyImage;
    private RelativeLayout contentLayout;

    private SlideRecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * One past the last completely visible row, written in onScrolled and compared with the
     * adapter's item count in onScrollStateChanged to detect reaching the bottom.
     */
    private int lastVisiblePosition;

    /**
     * Shared by reference with the adapter; every load mutates it in place so notifyDataSetChanged
     * reflects the change.
     */
    private List<PrintWebData> printings;
    private ClassWrongAdapter adapter;
    /**
     * The two dates are only forwarded to the date-selection screen; loadPrintings sends classId
     * alone with the paging fields.
     */
    private String classId = "", startDate = "", endDate = "";
    private TextView startDateView;
    private TextView endDateView;
    /**
     * The next page to request, starting at 1. It is reset to 1 on refresh, class change, resume,
     * rename and regenerate, and incremented after each non-empty page.
     */
    private int pageNo = 1;
    /**
     * Becomes true after any non-empty page and false after an empty page, a non-success status or
     * an error. So after the last full page, one more scroll still requests the next page before
     * paging stops.
     */
    private boolean hasMore;
    /**
     * Holds the dialog opened by the rename or delete listeners so their confirm and cancel
     * handlers can dismiss it.
     */
    private Dialog dialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_class_wrong,container,false);
        hostContext = getActivity();
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        emptyText = view.findViewById(R.id.class_wrong_empty_text);
        emptyImage = view.findViewById(R.id.iv_empty_image);
        emptyLayout = view.findViewById(R.id.empty_layout);
        contentLayout = view.findViewById(R.id.content_layout);
        recyclerView = view.findViewById(R.id.recycler_view_printing);
        refreshLayout = view.findViewById(R.id.refresh_printing);
        startDateView = view.findViewById(R.id.tv_start_date);
        endDateView = view.findViewById(R.id.tv_end_date);

        recyclerView.setLayoutManager(new LinearLayoutManager(hostContext,LinearLayoutManager.VERTICAL,false));
        printings = new ArrayList<>();
        adapter = new ClassWrongAdapter(hostContext,printings);
        recyclerView.setAdapter(adapter);

        // The spinner is shown at once and is turned off only in loadPrintings' success or error
        // callbacks.
        refreshLayout.setRefreshing(true);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the response handler clear the list before adding, so a
                // refresh replaces rather than appends.
                pageNo = 1;
                loadPrintings();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
                    int firstVisibleItem = manager.findFirstVisibleItemPosition();
                    // This sum reduces to the last completely visible position. Example: first
                    // visible 3 and last complete 19 give 19, so lastVisiblePosition becomes 20,
                    // which matches an adapter with 20 items.
                    int lastVisibleItem = firstVisibleItem
                            + (manager.findLastCompletelyVisibleItemPosition() - firstVisibleItem);
                    lastVisiblePosition = lastVisibleItem + 1;
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next page only once scrolling has stopped, the last row is fully
                // visible and the previous page was non-empty. Example: 20 rows with row 19 fully
                // shown gives 20 == 20, so page 2 is requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisiblePosition == adapter.getItemCount()
                        && hasMore) {
                    loadPrintings();
                }
            }
        });

        startDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(hostContext,TeacherCuotiSelectActivity.class);
                // The class id travels as the intent type, and the current dates travel as extras
                // under "end_data" and "start_date"; both date labels open the same screen.
                intent.setType(classId);
                intent.putExtra("end_data",endDate);
                intent.putExtra("start_date",startDate);
                startActivity(intent);
            }
        });

        endDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same intent as the start-date label, so either label lets the user change the
                // whole range.
                Intent intent = new Intent(hostContext,TeacherCuotiSelectActivity.class);
                intent.setType(classId);
                intent.putExtra("end_data",endDate);
                intent.putExtra("start_date",startDate);
                startActivity(intent);
            }
        });
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // The keys match those the date-selection intent uses, including "end_data" for the end
        // date.
        this.classId = args.getString("classId");
        startDate = args.getString("start_date");
        endDate = args.getString("end_data");
    }

    /**
     * The host must be a TeacherClassWrongNewActivity: the cast registers this fragment as its
     * list listener and throws for any other activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((TeacherClassWrongNewActivity)activity).setListListener(this);
    }

    @Override
    public void onClassSelected(int position, Object object) {
        classId = (String)object;
        if(!TextUtils.isEmpty(classId)){
            pageNo = 1;
            loadPrintings();
        }
    }

    /**
     * Reloads the first page on every resume, so changes made on the detail or date screens show
     * up on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(!TextUtils.isEmpty(classId)){
            pageNo = 1;
            loadPrintings();
        }
    }

    private void loadPrintings() {

        emptyText.setClickable(true);
        Map<String,Object> params = new HashMap<>();
        params.put("pageNo",pageNo);
        params.put("pageSize",20);
        params.put("classId",classId);

        ApiClient.getInstance().getApiService().getClassReportPrintingList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult responseResult) throws Exception {

                // 下拉刷新
                if(pageNo == 1){
                    // pageNo is still the requested page here because it is only incremented
                    // below. Clearing happens before the status check, so a failed first page
                    // leaves the list empty and shows the empty view.
                    printings.clear();
                }

                if("success".equals(responseResult.getStatus())){
                    // Expects the rows as an array under "list" in the response data object.
                    JsonArray jsonArray = responseResult.getData().get("list").getAsJsonArray();
                    if(jsonArray != null && jsonArray.size()>0){
                        hasMore = true;
                        // Example: page 1 returns 20 rows, so pageNo becomes 2 and hasMore stays
                        // true for the next scroll.
                        pageNo++;
                        for(JsonElement jsonElement:jsonArray){
                            printings.add(gson.fromJson(jsonElement,PrintWebData.class));
                        }
                    } else {
                        hasMore = false;
                    }
                } else {
                    hasMore = false;
                }

                // The empty view is chosen from the whole accumulated list, not from this page, so
                // an empty later page keeps the existing rows on screen.
                if(printings != null && printings.size()>0){
                    emptyLayout.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.GONE);
                    emptyImage.setImageResource(R.drawable.icon_empty_style_2);
                    emptyText.setTextColor(getResources().getColor(R.color.color_comment));
                    emptyText.setBackgroundResource(R.drawable.shape_empty_bg);
                    emptyText.setText(R.string.empty_view_content_duration);
                }

                // Stops both the initial spinner from initViews and any pull-to-refresh spinner.
                refreshLayout.setRefreshing(false);
            }
        }, new ErrorConsumer(){
            @Override
            public void accept(Throwable e) throws Exception {
                super.accept(e);
                // An error stops paging until the next reset to page 1, and unlike the success
                // path it never clears the list, even for page 1.
                hasMore = false;
                refreshLayout.setRefreshing(false);
                if(printings != null && printings.size()>0){
                    emptyLayout.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.GONE);
                    emptyImage.setImageResource(R.drawable.icon_empty_style_2);
                    emptyText.setTextColor(getResources().getColor(R.color.color_comment));
                    emptyText.setBackgroundResource(R.drawable.shape_empty_bg);
                    emptyText.setText(R.string.empty_view_content_duration);
                }
            }
        });

    }

    /**
     * Sends the printing id with the new name; on success it reloads from page 1 so the renamed
     * row shows the server's data.
     */
    private void renamePrinting(final String printingId, String newName) {

        showProgress("");

        Map<String,Object> params = new HashMap<>();
        params.put("printingId",printingId);
        params.put("newName",newName);

        ApiClient.getInstance().getApiService().modifyPrinting(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult responseResult) throws Exception {
                // Logs the whole response under this fragment's tag.
                Logger.d(tag,"modifyPrinting data"+responseResult);
                dismissProgress();
                if("success".equals(responseResult.getStatus())){
                    recyclerView.closeOpenItem();
                    pageNo = 1;
                    loadPrintings();
                } else {
                    ToastUtils.showToast(hostContext, responseResult.getMsg());
                }
            }
        }, new ErrorConsumer(){
            @Override
            public void accept(Throwable e) throws Exception {
                super.accept(e);
                dismissProgress();
            }
        });
    }

    /**
     * position is the row index captured when the row was bound and is used to remove the row
     * locally after the server confirms.
     */
    private void deletePrinting(final int position, final String printingId) {

        showProgress("");

        Map<String,Object> params = new HashMap<>();
        params.put("printingId",printingId);

        ApiClient.getInstance().getApiService().deletePrinting(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult responseResult) throws Exception {
                dismissProgress();
                if("success".equals(responseResult.getStatus())){
                    recyclerView.closeOpenItem();
                    // Removes by the captured index, so the list must not have been reloaded
                    // between binding and this reply, or a different row would be removed.
                    printings.remove(position);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showToast(hostContext, responseResult.getMsg());
                }

                // Runs after success and failure alike. If the list is now empty, page 1 is
                // fetched again, either to pull remaining rows or to show the empty view.
                if(printings == null || printings.size() <=0){
                    pageNo = 1;
                    loadPrintings();
                }

            }
        }, new ErrorConsumer(){
            @Override
            public void accept(Throwable e) throws Exception {
                super.accept(e);
                dismissProgress();
            }
        });
    }

    /**
     * Asks the server to regenerate the printing and reloads from page 1 on success so the row's
     * new status is shown.
     */
    private void recyclePrinting(String printingId) {

        showProgress("");

        Map<String,Object> params = new HashMap<>();
        params.put("printingId",printingId);

        ApiClient.getInstance().getApiService().regenerateClassWrongBookPrinting(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult responseResult) throws Exception {

                dismissProgress();
                if("success".equals(responseResult.getStatus())){
                    recyclerView.closeOpenItem();
                    pageNo = 1;
                    loadPrintings();
                } else {
                    ToastUtils.showToast(hostContext, responseResult.getMsg());
                }

            }
        }, new ErrorConsumer(){
            @Override
            public void accept(Throwable e) throws Exception {
                super.accept(e);
                dismissProgress();
            }
        });
    }

    /**
     * Binds each row in two hooks: convertItemExtra sets the displayed text, icon and status, and
     * convertItem attaches the click handlers that call back into the fragment's requests.
     */
    class ClassWrongAdapter extends BaseRecyclerAdapter<PrintWebData>{

        public ClassWrongAdapter(Context hostContext, List<PrintWebData> printWebDataList) {
            super(hostContext,R.layout.item_print_webdata,printWebDataList);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, PrintWebData webData, int position) {

            // 设置创建时间
            holder.setText(R.id.tv_create_time,webData.getCreateTime());
            // 设置名称和末尾图标
            SpannableString spannableString = new SpannableString(webData.getFileName()+" p");

            // The " p" suffix reserves one character for an icon. Example: the name "Unit3"
            // (length 5) gives "Unit3 p", and the span [6,7) replaces "p" with the drawable.
            Drawable drawable = getResources().getDrawable(R.drawable.app_icon_fail);
            // The drawable needs explicit bounds for the image span to draw it; here it is an 11dp
            // square converted to pixels.
            drawable.setBounds(0,0, DisplayUtils.dp2px(hostContext,11.0F),DisplayUtils.dp2px(hostContext,11.0F));

            spannableString.setSpan(new CenteredImageSpan(drawable),
                    webData.getFileName().length()+1,webData.getFileName().length()+2,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            ((TextView)holder.getView(R.id.tv_print_name)).setText(spannableString);

            // status
            if(webData.getStatus() == 1){
                // Status 1 hides both the recommend and recycle buttons and shows the unchecked
                // text and colour.
                holder.setVisibility(R.id.btn_recommend,View.GONE);
                holder.setVisibility(R.id.tv_recycle_binfile,View.GONE);
                holder.setTextColorRes(R.id.tv_print_status,getContext(),R.color.color_exams_status_uncheck);
                holder.setText(R.id.tv_print_status,getContext().getString(R.string.print_status_uncheck));
            } else if(webData.getStatus() == 2){
                // Status 2 shows the recommend button, and its text depends on whether the
                // recommend option is set.
                holder.setVisibility(R.id.btn_recommend,View.VISIBLE);
                holder.setVisibility(R.id.tv_recycle_binfile,View.GONE);
                holder.setTextColorRes(R.id.tv_print_status,getContext(),R.color.color_exams_status);
                if(webData.getRecommendOption()){
                    holder.setText(R.id.tv_print_status,getContext().getString(R.string.print_status_recommend_teacher));
                } else {
                    holder.setText(R.id.tv_print_status,getContext().getString(R.string.print_status_checked));
                }

            } else {
                // Any other status shows the recycle button, whose click regenerates the printing,
                // together with the recycle-bin text.
                holder.setVisibility(R.id.btn_recommend,View.GONE);
                holder.setVisibility(R.id.tv_recycle_binfile,View.VISIBLE);
                holder.setTextColorRes(R.id.tv_print_status,getContext(),R.color.color_exams_status_uncheck);
                holder.setText(R.id.tv_print_status,getContext().getString(R.string.print_recycle_bin_del));
            }

        }

        @Override
        public void convertItem(CommonViewHolder holder, PrintWebData webData, int position) {

            holder.setViewClickListener(R.id.tv_recycle_binfile, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener reads the row's data item when clicked, so it always
                    // regenerates the item bound to this holder.
                    recyclePrinting(webData.getPrintingId());
                }
            });

            // The delete listener carries the bind-time position that deletePrinting later removes
            // from the list.
            holder.setViewClickListener(R.id.btn_delete, new DeleteClickListener(position,webData));

            holder.setViewClickListener(R.id.item_content_layout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only status 2 rows open the detail screen; a tap on any other row does
                    // nothing.
                    if(webData.getStatus() == 2){
                        Intent intent = new Intent(hostContext, PrintNewDetailActivity.class);
                        Logger.d(tag,"webdata:"+gson.toJson(webData));
                        intent.putExtra("print_pdf_data", webData);
                        intent.putExtra("isClassWrong",true);
                        intent.putExtra("isRecyle",false);
                        startActivity(intent);
                    }
                }
            });

            // 试卷名称改变
            holder.setViewClickListener(R.id.tv_print_name,new RenameClickListener(webData));

        }

        /**
         * Opens an input dialog prefilled with the current file name. Confirming with non-empty
         * text closes it and calls renamePrinting, and cancelling only closes it.
         */
        class RenameClickListener implements View.OnClickListener{

            PrintWebData webData;

            public RenameClickListener(PrintWebData data){
                this.webData = data;
            }

            @Override
            public void onClick(View v) {
                dialog = DialogHelper.createInputDialog(hostContext,
                        getString(R.string.rename_title),webData.getFileName()+"",new RenameCancelListener(),
                        new RenameConfirmListener());
                if(dialog != null){
                    dialog.show();
                }
            }

            class RenameCancelListener implements View.OnClickListener{
                @Override
                public void onClick(View v) {
                    if(dialog != null){
                        dialog.dismiss();
                    }
                }
            }

            class RenameConfirmListener implements DialogHelper.InputCallback{
                @Override
                public void onInput(Object data) {
                    String content = (String)data;
                    // Empty input shows a toast and returns early, so the dialog stays open for
                    // another try.
                    if(TextUtils.isEmpty(content)){
                        ToastUtils.showToast(hostContext,getString(R.string.testcontent_empty));
                        return;
                    }
                    if(dialog != null){
                        dialog.dismiss();
                    }
                    renamePrinting(webData.getPrintingId(),content);
                }
            }
        }

        class DeleteClickListener implements View.OnClickListener{

            int position;
            PrintWebData webData;

            public DeleteClickListener(int position, PrintWebData data) {
                this.position = position;
                this.webData = data;
            }

            @Override
            public void onClick(View v) {
                dialog = DialogHelper.createSimpleDialog(hostContext,
                        getString(R.string.error_book_del_title),
                        getString(R.string.error_book_del_cotent),
                        getString(R.string.cancel_dialog_btntext),
                        new DeleteConfirmListener(),
                        new DeleteCancelListener()
                );

                // Shows the dialog only if one was created and it is not already visible.
                if(dialog != null && !dialog.isShowing()){
                    dialog.show();
                }

            }

            class DeleteConfirmListener implements View.OnClickListener{

                @Override
                public void onClick(View v) {
                    // The shared field is dismissed and cleared before the request starts, so a
                    // later click creates a fresh dialog.
                    if(dialog != null && dialog.isShowing()){
                        dialog.dismiss();
                        dialog = null;
                    }
                    deletePrinting(position, webData.getPrintingId());
                }
            }

            class DeleteCancelListener implements View.OnClickListener{
                @Override
                public void onClick(View v) {
                    // Cancelling also closes any open row state in the list before dismissing the
                    // dialog.
                    recyclerView.closeOpenItem();
                    if(dialog != null && dialog.isShowing()){
                        dialog.dismiss();
                        dialog = null;
                    }
                }
            }
        }
    }

}
