/*
 * Shows a paged list of a student's evaluation records fetched with findPhaseTestList and opens a
 * report screen for a chosen record. onResume and pull-to-refresh reset pageNo to 1 and call
 * loadEvaluationList. That call clears the shared evaluationList only for page 1 and appends later
 * pages. Scrolling until the last item is fully visible, while canLoadMore is set, requests the
 * next page. onScrolled writes lastVisiblePosition and each response writes canLoadMore, and the
 * idle-scroll check reads both. EvaluationAdapter binds each record and starts
 * MasterStudentEvaluationResultActivity with the record's report path.
 */
package com.bralavio.fullparent.Master;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.EvaluationListData;
import com.bralavio.fullparent.R;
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

/**
 * function description: 学情测评
 */
public class MasterStudentEvaluationActivity extends BaseActivity {
    private String logTag = MasterStudentEvaluationActivity.class.getSimpleName();

    private Context context;
    private String vipId = "";
    private SwipeRefreshLayout refreshLayout;
    private SlideRecyclerView recyclerView;
    private RelativeLayout emptyLayout;
    private List<EvaluationListData> evaluationList;
    private EvaluationAdapter adapter;

    /**
     * One-based position of the last completely visible row, computed in onScrolled. It equals
     * adapter.getItemCount() when the final item is fully on screen.
     */
    private int lastVisiblePosition;
    /**
     * True only when a successful response reports its pageNo below its pages total. A failed
     * request clears it.
     */
    private boolean canLoadMore;
    // 当前页数
    private int responsePageNo = 0;
    // 每页条数
    private int responsePageSize = 0;
    // 服务器分页总数
    private int pageCount = 0;
    // 默认页码
    private int pageNo = 1;
    // 默认每页条目
    private int pageSize = 20;
    private String separator = " | ";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_student_evaluation);
        context = this;
        // initParams must run before the first load so that vipId is in the request. initViews
        // must run before bindListeners, which attaches to the views it looks up.
        initParams();
        initViews();
        bindListeners();
    }

    private void initViews() {
        refreshLayout = findViewById(R.id.student_evaluation_refresh);

        recyclerView = findViewById(R.id.rv_student_evaluation_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        emptyLayout = findViewById(R.id.layout_evaluation_empty);

        // The adapter holds this same list instance, so the response handler edits it in place and
        // then calls notifyDataSetChanged.
        evaluationList = new ArrayList<>();
        adapter = new EvaluationAdapter(context, evaluationList);
        recyclerView.setAdapter(adapter);
    }

    private void initParams() {
        // vipId comes from the launching Intent's type field, not from an extra; Intent.getType
        // returns null when the sender set none.
        vipId = getIntent().getType();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the screen reloads from page 1, including the first one after onCreate,
        // so the list is fresh after the report screen closes.
        pageNo = 1;
        loadEvaluationList();
    }

    /**
     * Posts pageNo, pageSize and vipId as a JSON body with the stored token. Either result handler
     * ends the refresh spinner.
     */
    private void loadEvaluationList() {
        Map<String, Object> request = new HashMap<>();
        request.put("pageNo", pageNo);
        request.put("pageSize", pageSize);
        request.put("vipId", vipId);
        ApiClient.getInstance().getApiService().findPhaseTestList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(request))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onSuccess(ResponseResult data) throws Exception {
                        Logger.d(logTag, "findPhaseTestList data=" + data);
                        if ("success".equals(data.getStatus())) {
                            responsePageNo = data.getData().get("pageNo").getAsInt();
                            responsePageSize = data.getData().get("pageSize").getAsInt();
                            pageCount = data.getData().get("pages").getAsInt();
                            // Example: page 2 of 3 gives true; page 3 of 3 gives false.
                            canLoadMore = responsePageNo < pageCount;
                            Logger.i(logTag, "findPhaseTestList pageNo/pageSize/page "
                                    + responsePageNo + "/" + responsePageSize + "/" + pageCount);
                            // Checks the requested pageNo, which is 1 on a refresh, so a refresh
                            // replaces the list and later pages append to it.
                            if (pageNo == 1) {
                                evaluationList.clear();
                            }
                            JsonArray jsonArray = data.getData().get("list").getAsJsonArray();
                            List<EvaluationListData> list = new ArrayList<>();
                            if (jsonArray.size() > 0) {
                                for (JsonElement item : jsonArray) {
                                    list.add(gson.fromJson(item, EvaluationListData.class));
                                    // Advances pageNo once the parsed count reaches the
                                    // server-reported page size, not the requested 20. With 20
                                    // rows and a page size of 20, the check first holds on the
                                    // last row, so pageNo goes from 1 to 2. A short page leaves
                                    // pageNo unchanged.
                                    if (list.size() >= responsePageSize) {
                                        pageNo += 1;
                                    }
                                }
                            }
                            if (list.size() > 0) {
                                evaluationList.addAll(list);
                            } else {
                                // An empty page after the first shows a no-more-data toast. An
                                // empty first page falls through to the empty view.
                                if (pageNo > 1)
                                    ToastUtils.showToast(context, context.getString(R.string.no_more_data_to_load));
                            }
                            // Visibility follows the whole accumulated list, so an empty later
                            // page keeps earlier rows on screen.
                            if (evaluationList.size() > 0) {
                                emptyLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                adapter.notifyDataSetChanged();
                            } else {
                                emptyLayout.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                        } else {
                            // A non-success status hides the list only on the first page. On a
                            // later page the rows stay and only the server message is shown.
                            if (pageNo == 1) {
                                emptyLayout.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                            ToastUtils.showToast(context, data.getMsg());
                        }
                        refreshLayout.setRefreshing(false);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                        Logger.d(logTag, "getEvaluationList throwable=" + throwable);
                        // Clearing canLoadMore stops idle scrolling from requesting again until a
                        // refresh or resume loads page 1.
                        canLoadMore = false;
                        refreshLayout.setRefreshing(false);
                        // Rows already loaded stay visible after a failure.
                        if (evaluationList != null && evaluationList.size() > 0) {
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

    private void bindListeners() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                loadEvaluationList();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // pageNo was already advanced by the last successful response. Example: with
                    // 20 rows, last fully visible index 19 gives lastVisiblePosition 20, which
                    // equals the item count.
                    if (lastVisiblePosition == adapter.getItemCount() && canLoadMore) {
                        loadEvaluationList();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                    // The first-position terms cancel, so this is the last completely visible
                    // index plus one, which is comparable with getItemCount().
                    lastVisiblePosition = firstVisibleItemPosition + (lastVisibleItemPosition - firstVisibleItemPosition) + 1;
                }
            }
        });
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    class EvaluationAdapter extends BaseRecyclerAdapter<EvaluationListData> {

        public EvaluationAdapter(Context ctx, List<EvaluationListData> datas) {
            super(ctx, R.layout.item_evaluation, datas);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, EvaluationListData item, int position) {
            // Any testType other than 1 or 2 sets no label text here.
            if (item.getTestType() == 1) {
                // 考试
                holder.setText(R.id.item_evaluation_label, getAdapterContext().getString(R.string.mp2_evaluation_label_exam));
            } else if (item.getTestType() == 2) {
                // 业务回顾
                holder.setText(R.id.item_evaluation_label, getAdapterContext().getString(R.string.mp2_evaluation_label_business_review));
            }
            holder.setText(R.id.item_evaluation_time, item.getCreateTime() + " / " + item.getWeek());

            // The subject text is matched against the localized subject strings to pick the icon;
            // no match sets no icon.
            if (item.getSubject().equals(getAdapterContext().getString(R.string.item_date_math))) {
                // 数学
                holder.setBackground(R.id.item_evaluation_icon, getAdapterContext().getResources().getDrawable(R.drawable.ic_lable_type_math));
            } else if (item.getSubject().equals(getAdapterContext().getString(R.string.item_date_chinese))) {
                // 语文
                holder.setBackground(R.id.item_evaluation_icon, getAdapterContext().getResources().getDrawable(R.drawable.ic_lable_type_chinese));
            } else if (item.getSubject().equals(getAdapterContext().getString(R.string.item_date_english))) {
                // 英文
                holder.setBackground(R.id.item_evaluation_icon, getAdapterContext().getResources().getDrawable(R.drawable.ic_lable_type_english));
            }
            // Example: grade G3, subject Math and version V1 give "G3 | Math | V1". An empty grade
            // gives " | Math | V1" because the separator is added before subject and version
            // regardless.
            String subjectStr = "";
            if (!item.getGrade().equals(""))
                subjectStr += item.getGrade();
            if (!item.getSubject().equals(""))
                subjectStr += separator + item.getSubject();
            if (!item.getVersionName().equals(""))
                subjectStr += separator + item.getVersionName();
            holder.setText(R.id.item_evaluation_subject, subjectStr);
            holder.setText(R.id.item_evaluation_name, item.getTestName());
            holder.setText(R.id.item_evaluation_result, item.getScore());
        }

        @Override
        public void convertItem(CommonViewHolder holder, EvaluationListData item, int position) {
            // Passes htmlUrl under evaluation_result, the key the report screen reads.
            holder.setViewClickListener(R.id.item_evaluation_ability, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MasterStudentEvaluationResultActivity.class);
                    intent.putExtra("evaluation_result", item.getHtmlUrl());
                    startActivity(intent);
                }
            });
        }
    }
}
