/*
 * Lists a member's evaluation print records page by page from the server and lets the user open,
 * rename, delete or regenerate each record, or start a new unit or term evaluation. The member id
 * arrives in the launching intent's type field, is sent with every list request and is forwarded
 * to the choose screen. onCreate wires the views and then the listeners. Each onResume or
 * pull-to-refresh resets pageNo to 1 and calls loadEvaluationList, which fills the shared
 * evaluationList that the inner adapter renders. The adapter's server actions either edit that
 * list in place or call loadEvaluationList again from page 1, and the delete and rename dialogs
 * share the single dialog field.
 */
package com.bralavio.fullparent.Master;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.EvaluationListData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.CenteredImageSpan;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.DisplayUtils;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HouseStageEvaluationActivity extends BaseActivity {

    private Context context;
    private String TAG = "HouseStageEvaluationActivity";

    private SwipeRefreshLayout refreshLayout;
    private SlideRecyclerView recyclerView;
    private LinearLayout emptyLayout;

    /**
     * loadEvaluationList clears this list when it fetches page 1 and appends to it for later
     * pages, and deleteEvaluation removes rows from it.
     */
    private List<EvaluationListData> evaluationList;  // 测评列表
    private EvaluationAdapter adapter;

    /**
     * Set from the launching intent's type in readIntent and sent as vipId in each list request.
     */
    private String vipId = "";
    /**
     * Paging values from the last successful list response. Only responsePageSize affects
     * behaviour, because it decides when pageNo advances; the other two are only logged.
     */
    private int responsePageNo=0, responsePageSize=0, totalPages=0;
    /**
     * pageNo is the page the next list request asks for. It is reset to 1 for a full reload and
     * advanced in loadEvaluationList after a full page. pageSize is fixed at 20 per request.
     */
    private int pageNo=1, pageSize=20;
    private LinearLayout bottomLayout;
    /**
     * Placed between the parts of the item label that convertItemExtra assembles.
     */
    private String separator = "-";
    /**
     * Holds whichever rename or delete dialog was opened last. Both listener classes show and
     * dismiss it through this one field.
     */
    private Dialog dialog;

    /**
     * One past the index of the last completely visible row, updated on every scroll. It equals
     * the adapter's item count exactly when the final row is fully on screen.
     */
    private int lastVisiblePosition;
    /**
     * Gate for loading the next page when scrolling stops; the error handler in loadEvaluationList
     * clears it.
     */
    private boolean canLoadMore;

    /**
     * context must be set before initViews builds the layout manager and adapter with it.
     * initViews must run before setListeners, which attaches to those views and reads the adapter.
     * The first list request is left to onResume, which follows onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_house_stage_evaluation);
        this.context = this;
        readIntent();
        initViews();
        setListeners();
    }

    /**
     * The member id travels in the intent's MIME type field rather than in an extra, and doClick
     * forwards it the same way. getType returns null when the launcher set no type.
     */
    private void readIntent() {
        Intent intent = getIntent();
        vipId = intent.getType();
    }

    /**
     * Reloads page 1 each time the screen comes to the foreground, including the first time after
     * onCreate, so the list is replaced rather than appended to.
     */
    @Override
    protected void onResume() {
        super.onResume();
        pageNo = 1;
        loadEvaluationList();
    }

    private void initViews() {
        refreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipe_refresh_layout);
        recyclerView = (SlideRecyclerView) findViewById(R.id.rlist);
        // A vertical, non-reversed layout. The scroll listener computes lastVisiblePosition only
        // when the layout manager is a LinearLayoutManager.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        emptyLayout = (LinearLayout)findViewById(R.id.layout_empty);
        bottomLayout = (LinearLayout) findViewById(R.id.add_layout);

        evaluationList = new ArrayList<EvaluationListData>();
        // The adapter is built over evaluationList, which the rest of the class mutates before
        // calling notifyDataSetChanged.
        adapter = new EvaluationAdapter(context, evaluationList);
        recyclerView.setAdapter(adapter);
    }

    private void setListeners() {
        // Pull-to-refresh discards paging progress and reloads page 1. The spinner is stopped in
        // both the response and error handlers of loadEvaluationList.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                loadEvaluationList();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Requests the next page only when scrolling has stopped, the last row is fully
                // visible and canLoadMore is set. Example: with 20 rows, a last fully visible
                // index of 19 gives lastVisiblePosition 20, which matches getItemCount() of 20.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition == adapter.getItemCount() && canLoadMore) {
                    loadEvaluationList();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                    // The expression reduces to lastCompletelyVisible + 1. When no row is
                    // completely visible, findLastCompletelyVisibleItemPosition returns
                    // RecyclerView.NO_POSITION (-1), so the result is 0.
                    lastVisiblePosition = firstVisibleItemPosition + (lastVisibleItemPosition - firstVisibleItemPosition) + 1;
                }
            }
        });
    }

    /**
     * Each add button shares a case with its enclosing layout, so tapping either one starts
     * HouseEvaluationChooseActivity. The member id goes in the intent type and evaluation_type is
     * set to unit or term.
     */
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.add_sunject:
            case R.id.add_sunject_layout:  // 点击单元测评
                Intent intent = new Intent(context, HouseEvaluationChooseActivity.class);
                intent.setType(vipId);
                intent.putExtra("evaluation_type", "unit");
                startActivity(intent);
                break;

            case R.id.add_phase:
            case R.id.add_phase_layout:  // 点击阶段测评
                intent = new Intent(context, HouseEvaluationChooseActivity.class);
                intent.setType(vipId);
                intent.putExtra("evaluation_type", "term");
                startActivity(intent);
                break;
        }
    }

    /**
     * 查询阶段测评列表
     */
    private void loadEvaluationList() {
        // The raw map is serialised into a JSON body by NetworkUtils.mapToJsonBody. It carries the
        // current pageNo, the fixed pageSize and the member id, and the user token is passed as a
        // separate argument.
        Map map = new HashMap();
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        map.put("vipId", vipId);
        ApiClient.getInstance().getApiService().getPhaseTestPrintingList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResponse(ResponseResult response) throws Exception {
                        Logger.debug(TAG, "getEvaluationList data=" + response);
                        // Only the literal status "success" counts. Because equals is called on
                        // the constant, a null status also falls to the else branch.
                        if ("success".equals(response.getStatus())) {
                            responsePageNo = response.getData().get("pageNo").getAsInt();
                            responsePageSize = response.getData().get("pageSize").getAsInt();
                            totalPages = response.getData().get("pages").getAsInt();
                            Logger.info(TAG, "getStageEvaluationPrintingList pageNo/pageSize/page " + responsePageNo + "/" + responsePageSize + "/" + totalPages);
                            // Clearing waits for a successful response. On a page-1 reload the old
                            // rows stay on screen until new data arrives, and a failed reload
                            // leaves them in place.
                            if(pageNo == 1)
                                evaluationList.clear();

                            JsonArray jsonArray = response.getData().get("list").getAsJsonArray();
                            List<EvaluationListData> list = new ArrayList<EvaluationListData>();
                            if (jsonArray.size() > 0) {
                                for (JsonElement jsonElement: jsonArray) {
                                    EvaluationListData bean = gson.fromJson(jsonElement, EvaluationListData.class);
                                    list.add(bean);
                                    // pageNo advances inside the loop once the parsed count
                                    // reaches the page size the server reported. Example:
                                    // responsePageSize 20 with 20 items moves pageNo from 1 to 2
                                    // at the 20th item, while 7 items leave pageNo unchanged.
                                    if(list.size() >= responsePageSize)
                                        pageNo++;
                                }
                            }
                            // An empty page shows the all-loaded toast only when pageNo is above
                            // 1. On page 1 the empty layout below is shown instead.
                            if(list.size()>0)
                                evaluationList.addAll(list);
                            else if(pageNo>1){
                                ToastUtils.showToast(context, context.getString(R.string.all_datas_loaded));
                            }
                            // Visibility follows the whole accumulated list, not just this page.
                            // An empty later page therefore keeps the existing rows and the bottom
                            // add bar visible.
                            if(evaluationList.size() > 0){
                                emptyLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                adapter.notifyDataSetChanged();
                                bottomLayout.setVisibility(View.VISIBLE);
                            }else {
                                emptyLayout.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                bottomLayout.setVisibility(View.GONE);
                            }

                        }else{
                            // A failed status hides the list only on a first-page load. For later
                            // pages the existing rows stay and only the server message is shown.
                            if(pageNo == 1){
                                emptyLayout.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                bottomLayout.setVisibility(View.GONE);
                            }
                            ToastUtils.showToast(context, response.getMsg());
                        }
                        // Stops the pull-to-refresh spinner after both status branches.
                        refreshLayout.setRefreshing(false);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                        Logger.debug(TAG, "getEvaluationList throwable=" + throwable);
                        // A network or parsing error disables scroll loading. The rest of the
                        // handler only chooses between showing the rows already held and showing
                        // the empty layout.
                        canLoadMore = false;
                        refreshLayout.setRefreshing(false);
                        if(evaluationList != null && evaluationList.size()>0){
                            emptyLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                            bottomLayout.setVisibility(View.VISIBLE);
                        }else {
                            recyclerView.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                            bottomLayout.setVisibility(View.GONE);
                        }

                    }
                });
    }


    /**
     * Renders each EvaluationListData into item_house_evaluation_title. It also holds the server
     * actions behind a row's rename, delete and regenerate controls, all of which read and update
     * the activity's list, views and dialog field.
     */
    class EvaluationAdapter extends BaseRecyclerAdapter<EvaluationListData> {
        public EvaluationAdapter(Context context, List<EvaluationListData> list) {
            super(context, R.layout.item_house_evaluation_title, list);
        }

        /**
         * Writes one row's creation time, its file-name title with a rename icon, and its status
         * views. The status value picks which retry control is visible.
         */
        @Override
        public void convertItemExtra(CommonViewHolder holder, EvaluationListData data, int position) {
             holder.setText(R.id.release_date, data.getCreateTime());
             String title = "";

            //测评类型
            if (data.getTestType() == 1){
                title = title +getAdapterContext().getString(R.string.term_test);
            } else if(data.getTestType() == 2){
                title = title +getAdapterContext().getString(R.string.unit_test);
            }
            //学段
            if (!data.getGrade().equals("")){
                title = title + separator;
                title = title  + data.getGrade();
            }
            //学科
            if (!data.getSubject().equals("")){
                title = title + separator ;
                title = title  + data.getSubject();
            }
            //版本
            if (!data.getVersionName().equals("")){
                title = title + separator ;
                title = title  + data.getVersionName();
            }
            //学期
            if (data.getSemester() == 1){
                title = title + separator ;
                title = title  + getAdapterContext().getString(R.string.semester_0);
            }else if(data.getSemester() == 2){
                title = title + separator  ;
                title = title  + getAdapterContext().getString(R.string.semester_1);
            }
            //单元名称
            if (data.getTestType() == 2){
                if(!TextUtils.isEmpty(data.getTestName())){
                    title = title + separator;
                    title = title  + data.getTestName();
                }
            }
            // The trailing " p" gives the icon a placeholder character, and the span covers only
            // the p after the space. Example: the file name "Quiz" (length 4) gives "Quiz p", and
            // the span runs from index 5 to 6, replacing the p with the rename icon.
            SpannableString spanString = new SpannableString(data.getPhaseTestFileName() + " p");
            Drawable drawable= getResources().getDrawable(R.mipmap.rename);
            // The icon is given bounds of 11dp by 11dp, converted to pixels for the screen
            // density, before it is wrapped in the span.
            drawable.setBounds(0,0, DisplayUtils.dp2px(context, 11), DisplayUtils.dp2px(context, 11));
            CenteredImageSpan span = new CenteredImageSpan(drawable);
            spanString.setSpan(span, data.getPhaseTestFileName().length()+1, data.getPhaseTestFileName().length()+2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            TextView title_view = (TextView) holder.getView(R.id.release_title);
            title_view.setText(spanString);

            // Status 1 shows the testing label and hides both retry controls. Status 2 blanks the
            // label and shows report_again. Any other value shows press_again with the press_fail
            // label.
            if(data.getStatus() == 1) {
                holder.setVisibility(R.id.report_again, View.GONE);
                holder.setVisibility(R.id.press_again, View.GONE);
                holder.setTextColorRes(R.id.status, getAdapterContext(), R.color.ssj_05f);
                holder.setText(R.id.status, getAdapterContext().getString(R.string.testing));
            } else if(data.getStatus() == 2) {
                holder.setVisibility(R.id.report_again, View.VISIBLE);
                holder.setVisibility(R.id.press_again, View.GONE);
                holder.setTextColorRes(R.id.status, getAdapterContext(), R.color.ssj_02c);
                holder.setText(R.id.status,"");
            } else {
                holder.setVisibility(R.id.report_again, View.GONE);
                holder.setVisibility(R.id.press_again, View.VISIBLE);
                holder.setTextColorRes(R.id.status, getAdapterContext(), R.color.ssj_05f);
                holder.setText(R.id.status, getAdapterContext().getString(R.string.press_fail));
            }

        }

        /**
         * Binds the row's click handlers. Each listener captures this row's data, and the delete
         * listener also captures the position at bind time.
         */
        @Override
        public void convertItem(CommonViewHolder holder, final EvaluationListData data, final int position) {
            holder.setViewClickListener(R.id.release_title, new RenameClickListener(data));
            holder.setViewClickListener(R.id.press_again, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    regenerateEvaluation(data.getPrintingId());
                }
            });
            // The position recorded here is later passed to deleteEvaluation as the list index to
            // remove.
            holder.setViewClickListener(R.id.delete, new DeleteClickListener(position,data));
            holder.setViewClickListener(R.id.layout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only status 2 rows open the viewer, and taps on other rows do nothing. The
                    // record is passed whole as the print_data extra, so EvaluationListData must
                    // be Serializable or Parcelable for this putExtra call to compile.
                    if (data.getStatus() == 2) {
                        Intent intent = new Intent(context, HouseEvaluationViewActivity.class);
                        intent.putExtra("print_data", data);
                        startActivity(intent);
                    }
                }
            });
        }

        /**
         * On success it closes the swiped row, removes index pos from evaluationList and redraws.
         * A failure status only shows the server message.
         */
        private void deleteEvaluation(final int pos, String pid) {
            showLoadingText("");
            Map map = new HashMap();
            map.put("printingId", pid);
            ApiClient.getInstance().getApiService().deletePhaseTestFile(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                    .compose(ApiClient.applySchedulers())
                    .subscribe(new ResponseConsumer<ResponseResult>() {
                        @Override
                        public void onResponse(ResponseResult response) throws Exception {
                            Logger.debug(TAG, "delEvaluation data=" + response);
                            // Loading is dismissed in both the response and the error callback, so
                            // each path that ends the request clears the indicator.
                            dismissLoading();
                            if ("success".equals(response.getStatus())) {
                                Logger.debug(TAG, "mFileList size=" + evaluationList.size());
                                recyclerView.closeOpenItem();
                                evaluationList.remove(pos);
                                adapter.notifyDataSetChanged();
                            }else {
                                ToastUtils.showToast(context, response.getMsg());
                            }
                            // This check runs after both success and failure statuses. An empty
                            // list resets pageNo and reloads, so loadEvaluationList either brings
                            // in new rows or shows the empty layout.
                            if(evaluationList != null && evaluationList.size() > 0){
                                emptyLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                adapter.notifyDataSetChanged();
                            }else {
                                pageNo = 1;
                                loadEvaluationList();
                            }
                        }
                    }, new ErrorConsumer() {
                        @Override
                        public void onError(Throwable throwable) throws Exception {
                            super.onError(throwable);
                            Logger.debug(TAG, "delEvaluation throwable=" + throwable);
                            dismissLoading();
                        }
                    });
        }
        /**
         * Rename does not edit the local row. On success the whole list reloads from page 1, so
         * the displayed name comes from the server, while a failure status only shows the message.
         */
        private void renameEvaluation(String pid, String name) {
            showLoadingText("");
            Map map = new HashMap();
            map.put("printingId", pid);
            map.put("fileName", name);
            ApiClient.getInstance().getApiService().renamePhaseTestFile(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                    .compose(ApiClient.applySchedulers())
                    .subscribe(new ResponseConsumer<ResponseResult>() {
                        @Override
                        public void onResponse(ResponseResult response) throws Exception {
                            Logger.debug(TAG, "reNamePhaseTestFile data" + response);
                            dismissLoading();
                            if ("success".equals(response.getStatus())) {
                                recyclerView.closeOpenItem();
                                pageNo = 1;
                                loadEvaluationList();
                            }else {
                                ToastUtils.showToast(context, response.getMsg());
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
         * On success regeneration only closes the swiped row and redraws. Each row keeps the
         * status it was loaded with until the next list reload, such as onResume or
         * pull-to-refresh.
         */
        private void regenerateEvaluation(String pid) {
            showLoadingText("");
            Map map = new HashMap();
            map.put("printingId", pid);
            ApiClient.getInstance().getApiService().regeneratePhaseTestPrinting(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                    .compose(ApiClient.applySchedulers())
                    .subscribe(new ResponseConsumer<ResponseResult>() {
                        @Override
                        public void onResponse(ResponseResult response) throws Exception {
                            Logger.debug(TAG, "regenerateEvaluation data=" + response);
                            dismissLoading();
                            if ("success".equals(response.getStatus())) {
                                recyclerView.closeOpenItem();
                                adapter.notifyDataSetChanged();
                            }else {
                                ToastUtils.showToast(context, response.getMsg());
                            }
                        }
                    }, new ErrorConsumer() {
                        @Override
                        public void onError(Throwable throwable) throws Exception {
                            super.onError(throwable);
                            Logger.debug(TAG, "regenerateSemesterReviewPrinting throwable=" + throwable);
                            dismissLoading();
                        }
                    });
        }

        /**
         * Opens an input dialog prefilled with the row's current file name. The "" + prefix turns
         * a null name into the string "null" instead of passing null.
         */
        private class RenameClickListener implements View.OnClickListener{
            private EvaluationListData data;
            public RenameClickListener(EvaluationListData data) {
                this.data = data;
            }

            @Override
            public void onClick(View v) {
                dialog = DialogHelper.createInputDialog(context, getString(R.string.rename),"" + data.getPhaseTestFileName(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (dialog != null )
                                    dialog.dismiss();
                            }
                        }, new DialogHelper.InputCallback() {
                            @Override
                            public void onInput(Object result) {
                                String name = (String)result;
                                // Empty or null input keeps the dialog open and only shows a hint,
                                // so a rename request is never sent with an empty name.
                                if (TextUtils.isEmpty(name)) {
                                    ToastUtils.showToast(context, getString(R.string.please_input_file_name));
                                    return;
                                }
                                if (dialog != null)
                                    dialog.dismiss();
                                renameEvaluation(data.getPrintingId(), name);
                            }
                        });
                if (dialog != null)
                    dialog.show();
            }
        }

        /**
         * Asks for confirmation before deleting. The confirm and cancel listeners are instance
         * fields created with each DeleteClickListener, so they act on that row's position and
         * data.
         */
        private class DeleteClickListener implements View.OnClickListener{
            private EvaluationListData data;
            private int position;
            public DeleteClickListener(int position, EvaluationListData data) {
                this.position = position;
                this.data  = data;
            }
            @Override
            public void onClick(View v) {
                dialog = DialogHelper.createSimpleDialog(context, getString(R.string.tips), getString(R.string.whether_to_delete), "" + getString(R.string.complete), onManagerConfirmListener, managerCancelListener);
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
            }
            private View.OnClickListener onManagerConfirmListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed and the shared field cleared before the delete
                    // request starts, so later null checks on dialog do not find this finished
                    // dialog.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    deleteEvaluation(position, data.getPrintingId());
                }
            };
            private View.OnClickListener managerCancelListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel calls closeOpenItem, as the successful server actions do, before
                    // dismissing the dialog.
                    recyclerView.closeOpenItem();
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                    }
                }
            };
        }
    }

    /**
     * Only delegates to the superclass, so key handling stays as BaseActivity defines it.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }
}
