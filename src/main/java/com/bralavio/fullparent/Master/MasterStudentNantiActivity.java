/*
 * Shows a paged list of problem pictures for one student, filtered by subject, with three subject
 * tabs. Tab clicks, pull-to-refresh and load-more all go through loadData, which posts the page
 * number, subject and current time and then appends or replaces rows in the shared problems list.
 * An increasing request counter makes only the newest request's response or error touch the views.
 * Each row opens MasterNantiFeedBackActivity for its picture.
 */
package com.bralavio.fullparent.Master;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.MasterProblem;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.GifView;
import com.bralavio.fullparent.View.PullLoadMoreRecyclerView;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import rxcallback.ResponseConsumer;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MasterStudentNantiActivity extends BaseActivity {
    private String TAG = "MasterStudentNantiActivity";
    private Context context;
    private List<MasterProblem> problems;
    private TextView firstTabText, secondTabText, thirdTabText;
    private View firstTabLine, secondTabLine, thirdTabLine;
    private PullLoadMoreRecyclerView recyclerView;
    private LinearLayout emptyLayout;
    private RelativeLayout loadingLayout;
    /**
     * Next page to request. It starts at 1 and is reset to 1 by tab switches and refresh; only a
     * successful non-empty page moves it forward.
     */
    private int pageNo = 1;
    /**
     * Counter bumped by every loadData call, so callbacks can tell whether a newer request has
     * since been started.
     */
    private int requestSeq;
    private NantiAdapter adapter;
    private GifView loadingView;
    private String subject;

    private void loadData(boolean first) {
        // Captures this request's number. For example, switching tabs while the first tab's
        // request (seq 1) is pending sets requestSeq to 2, and the late seq-1 response is then
        // ignored.
        final int seq = ++requestSeq;
        Map<String, Object> map = new HashMap<String, Object>();
        // The id is read from the launching Intent's type field, not from an extra.
        map.put("vipId", getIntent().getType());
        map.put("subject", subject);

        map.put("pageNo", pageNo);
        map.put("pageSize", 20);
        // The current time is sent as an upper bound on creation time, so rows added after the
        // first page was fetched do not shift later pages.
        map.put("maxCreateTime", DateUtils.getCurrentTime());
        ApiClient.getInstance().getApiService().getStudentProblemPictureList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        if (seq != requestSeq) {
                            return;
                        }
                        loadingLayout.setVisibility(View.GONE);
                        if ("success".equals(responseResult.getStatus())) {
                            // Page 1 means a fresh list (tab switch or refresh), so old rows are
                            // dropped before the new page is added; later pages append.
                            if (pageNo == 1) {
                                problems.clear();
                            }
                            JsonArray array = responseResult.getData().get("list").getAsJsonArray();

                            if (array != null && array.size() > 0) {
                                List<MasterProblem> list = new ArrayList<MasterProblem>();
                                for (JsonElement jsonElement : array) {
                                    MasterProblem problem = BaseActivity.gson.fromJson(jsonElement, MasterProblem.class);
                                    list.add(problem);
                                }

                                // pageNo only advances when rows arrived. For example, page 1 with
                                // 20 rows sets pageNo to 2, and the next onLoadMore asks for page
                                // 2.
                                if (list.size() > 0) {
                                    pageNo++;
                                    problems.addAll(list);
                                } else {
                                    // An empty page turns off pull-up loading. It stays off until
                                    // a tab switch or refresh turns it back on.
                                    recyclerView.setPushRefreshEnable(false);
                                }
                            } else {
                                recyclerView.setPushRefreshEnable(false);
                            }
                            // The empty view is shown only when no rows are held at all. Otherwise
                            // the list is shown and redrawn from the shared problems list.
                            if (problems.size() > 0) {
                                emptyLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                adapter.notifyDataSetChanged();
                            } else {
                                emptyLayout.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                        }
                        // Ends the pull or load indicator for every current response, including
                        // one whose status is not "success".
                        recyclerView.setPullLoadMoreCompleted();
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The base error handling runs even for a stale request, because the
                        // sequence check comes after it.
                        super.accept(throwable);
                        if (seq != requestSeq) {
                            return;
                        }
                        loadingLayout.setVisibility(View.GONE);

                        // Rows already loaded are kept on failure; the empty view appears only if
                        // nothing was loaded before.
                        if (problems.size() > 0) {
                            emptyLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        } else {
                            emptyLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                        recyclerView.setPullLoadMoreCompleted();
                    }
                });
    }

    /**
     * Handles clicks wired from the layout. Each tab branch runs only when that tab's underline is
     * INVISIBLE, meaning the tab is not already selected, so tapping the active tab again does
     * nothing.
     */
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.assistant_nanti_math_layout:
                if (firstTabLine.getVisibility() == View.INVISIBLE) {
                    firstTabText.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                    firstTabLine.setVisibility(View.VISIBLE);
                    secondTabText.setTextColor(getResources().getColor(R.color.c9));
                    secondTabLine.setVisibility(View.INVISIBLE);
                    thirdTabText.setTextColor(getResources().getColor(R.color.c9));
                    thirdTabLine.setVisibility(View.INVISIBLE);
                    // Changes the subject filter, turns load-more back on and restarts at page 1
                    // before loading, so the success handler clears the old subject's rows.
                    subject = getString(R.string.assistant_math);
                    recyclerView.setPushRefreshEnable(true);
                    pageNo = 1;
                    loadData(false);
                }
                break;
            case R.id.master_nanti_math_layout:
                if (secondTabLine.getVisibility() == View.INVISIBLE) {
                    secondTabText.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                    secondTabLine.setVisibility(View.VISIBLE);
                    firstTabText.setTextColor(getResources().getColor(R.color.c9));
                    firstTabLine.setVisibility(View.INVISIBLE);
                    thirdTabText.setTextColor(getResources().getColor(R.color.c9));
                    thirdTabLine.setVisibility(View.INVISIBLE);
                    subject = getString(R.string.assistant_english);
                    recyclerView.setPushRefreshEnable(true);
                    pageNo = 1;
                    loadData(false);
                }
                break;
            case R.id.master_nanti_english_layout:
                if (thirdTabLine.getVisibility() == View.INVISIBLE) {
                    thirdTabText.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                    thirdTabLine.setVisibility(View.VISIBLE);
                    firstTabText.setTextColor(getResources().getColor(R.color.c9));
                    firstTabLine.setVisibility(View.INVISIBLE);
                    secondTabText.setTextColor(getResources().getColor(R.color.c9));
                    secondTabLine.setVisibility(View.INVISIBLE);
                    subject = getString(R.string.assistant_physical);
                    recyclerView.setPushRefreshEnable(true);
                    pageNo = 1;
                    loadData(false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.master_student_nanti_layout);
        // context must be set before initViews, because the adapter built there passes it to its
        // base class.
        context = this;
        initViews();
    }

    private void initViews() {
        firstTabText = (TextView) findViewById(R.id.assistant_nanti_math_text);
        secondTabText = (TextView) findViewById(R.id.master_nanti_math_text);
        thirdTabText = (TextView) findViewById(R.id.master_nanti_english_text);
        firstTabLine = findViewById(R.id.assistant_nanti_tab_line);
        secondTabLine = findViewById(R.id.master_nanti_tab_line);
        thirdTabLine = findViewById(R.id.master_nanti_tab_line2);

        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.master_list_recycler_view);
        emptyLayout = (LinearLayout) findViewById(R.id.master_nanti_empty_layout);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
        loadingView = (GifView) findViewById(R.id.loading_view);
        // The loading overlay plays this animation until the first response or error hides it.
        loadingView.setImageResource(R.drawable.loading);

        recyclerView.setLinearLayout();
        // The adapter is given this same list object, so loadData's clear and addAll calls
        // followed by notifyDataSetChanged update the rows. Replacing the list instead would leave
        // the adapter showing the old one.
        problems = new ArrayList<>();
        adapter = new NantiAdapter(problems);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Pull-down refresh restarts from page 1 and re-enables load-more that an empty
                // page may have turned off.
                pageNo = 1;
                recyclerView.setPushRefreshEnable(true);
                loadData(false);
            }

            @Override
            public void onLoadMore() {
                // Load-more requests whatever page number the last non-empty response left in
                // pageNo.
                loadData(false);
            }
        });
        // select the first tab, which triggers the initial load
        findViewById(R.id.assistant_nanti_math_layout).performClick();
    }

    /**
     * Binds each MasterProblem to a row: creation time, rounded picture, and a replied or
     * not-replied icon. A row click opens the feedback screen with the picture's id and path as
     * extras.
     */
    private class NantiAdapter extends BaseRecyclerAdapter<MasterProblem> {

        public NantiAdapter(List<MasterProblem> datas) {
            super(context, R.layout.master_student_nanti_item, datas);
        }

        @Override
        public void convertItemExtra(CommonViewHolder commonViewHolder, MasterProblem problem, int pos) {
            commonViewHolder.setText(R.id.master_studentname_text, problem.getCreateTime());
            commonViewHolder.setRoundedImageUrl(R.id.studentih_pic_image, problem.getProblemPicturePath());
            // Only status 1 shows the replied icon; any other value shows the not-replied icon.
            if (problem.getResolutionStatus() == 1) {
                commonViewHolder.setImageResource(R.id.nanti_status_image, R.drawable.nanti_been_reply);
            } else {
                commonViewHolder.setImageResource(R.id.nanti_status_image, R.drawable.nanti_not_reply);
            }
        }

        @Override
        public void convertItem(CommonViewHolder commonViewHolder, MasterProblem problem, int pos) {

            commonViewHolder.setViewClickListener(R.id.item_layout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = new Intent(getAdapterContext(), MasterNantiFeedBackActivity.class);
                    it.putExtra("problemId", problem.getProblemPictureId());
                    it.putExtra("image_url", problem.getProblemPicturePath());
                    context.startActivity(it);
                }
            });
        }
    }
}
