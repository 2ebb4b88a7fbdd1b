/*
 * Shows a paged list of mistake questions for a set of knowledge points, fetched from the server,
 * with pull to refresh and load more. The filters arrive as intent extras (knowledge point list,
 * type, year, month, start and end dates, child id and a from_cuoti flag) and go with every page
 * request. loadData builds the request from them and the shared pageNo. Its success callback
 * parses the returned list into PCuotiData rows, clears the adapter on page 1 and otherwise
 * appends, then advances pageNo. The loading, content and empty layouts are toggled by the
 * outcome.
 */
package com.bralavio.fullparent.Master;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.PCuotiData;
import com.evbelor.lib_ft800.R;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.View.GifView;
import com.bralavio.fullparent.View.PullLoadMoreRecyclerView;

import rxnet.ErrorConsumer;
import rxnet.ApiClient;

import app.model.ResponseResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rxcallback.ResponseConsumer;

import app.adapter2.MistakeDetailAdapter;

public class CuotiDetailActivity extends BaseActivity {

    private TextView titleView;
    private PullLoadMoreRecyclerView listView;
    private MistakeDetailAdapter adapter;
    private List<PCuotiData> items;
    private RelativeLayout emptyLayout;

    private LinearLayout contentLayout;
    private RelativeLayout loadingLayout;
    private GifView loadingGif;

    private int timeType = 2;

    private ArrayList<PCuotiData.KnowHowDetailList> knowHowDetails = new ArrayList<>();
    private String type = "1";
    private String year = "";
    private String month = "";
    private String beginDate;
    private String endDate;


    /**
     * pageNo is the next page to ask for and starts at 1. It grows only after a page with rows
     * arrives, and refresh resets it to 1. pageSize stays 10.
     */
    private int pageNo, pageSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cuoti_detail);

        titleView = (TextView) findViewById(R.id.title_view);
        listView = (PullLoadMoreRecyclerView) findViewById(R.id.list_view);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
        loadingGif = (GifView) findViewById(R.id.loading_gif);
        loadingGif.setImageResource(R.drawable.bg_loading_new);


        knowHowDetails = getIntent().getParcelableArrayListExtra("cuoti_detail_data");
        timeType = getIntent().getIntExtra("cuoti_time_time", 2);
        // The title comes from the intent's type field, not from a named extra.
        titleView.setText(getIntent().getType());
        type = getIntent().getStringExtra("cuoti_type");
        year = getIntent().getStringExtra("cuoti_year");
        month = getIntent().getStringExtra("cuoti_month");
        beginDate = getIntent().getStringExtra("start_time");
        endDate = getIntent().getStringExtra("end_time");


        listView.setLinearLayout();
        items = new ArrayList<>();
        // The adapter also receives the knowledge point list and the gson instance inherited from
        // BaseActivity.
        adapter = new MistakeDetailAdapter(this, items, gson,knowHowDetails,null);
        listView.setAdapter(adapter);
        pageNo = 1;
        pageSize = 10;

        loadData();

        listView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1, so the success callback clears the old rows before
                // adding the new first page.
                pageNo = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                // Load more reuses the current pageNo, which already points one past the last page
                // received.
                loadData();
            }
        });
    }

    private void loadData() {

        Map<String, Object> params = new HashMap<>();

        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        // An empty or null type falls back to the integer 1, and any other value is sent as the
        // string given.
        params.put("type", TextUtils.isEmpty(type)?1: type);

        params.put("vipId", getIntent().getStringExtra("current_child"));
        params.put("knowHowDetailList", knowHowDetails);
        params.put("year", year);
        boolean fromCuoti = getIntent().getBooleanExtra("from_cuoti", false);
        // A from_cuoti flag of true sends includeDeleted 0. A false or absent flag sends 1.
        params.put("includeDeleted", fromCuoti ? 0 : 1);
        params.put("month", month);
        params.put("beginDate", beginDate);
        params.put("endDate", endDate);
        // The map is serialized into a JSON request body and sent together with the stored token.
        ApiClient.getInstance().getApiService().getOrgWrongQuestionDetail(UserPrefs.getToken(),NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onSuccess(ResponseResult responseResult) throws Exception {
                        // The loading layout is hidden on the first reply, and the error callback
                        // below hides it too.
                        loadingLayout.setVisibility(View.GONE);
                        if (responseResult != null && responseResult.getData() != null) {
                            JsonElement list = responseResult.getData().get("list");
                            // A missing, non-array or empty list counts as no data. On page 1 that
                            // shows the empty layout, while on later pages the rows already shown
                            // stay untouched.
                            if (list != null && list.isJsonArray() && list.getAsJsonArray().size() > 0) {
                                showContentLayout();

                                List<PCuotiData> datas = new ArrayList<>();
                                for (JsonElement item : list.getAsJsonArray()) {
                                    datas.add(gson.fromJson(item, PCuotiData.class));
                                }
                                // Page 1 replaces the rows. For example, after pages 1 and 2 (20
                                // rows, pageNo 3), a refresh sets pageNo to 1, this clears the 20
                                // rows, the new 10 are added and pageNo becomes 2.
                                if (pageNo == 1) {
                                    adapter.clear();
                                }
                                if (datas.size() > 0) {
                                    pageNo++;
                                    adapter.addItems(datas);
                                }else{
                                    listView.setPullRefreshEnable(false);
                                }
                            } else if (pageNo == 1) {
                                showEmptyLayout();
                            }
                        }
                        // Runs after every successful reply, so the refresh or load-more indicator
                        // stops even when no rows were added.
                        listView.setPullLoadMoreCompleted();
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                       // On failure pageNo is left as it was, so the next load more asks for the
                       // same page again.
                       loadingLayout.setVisibility(View.GONE);
                        listView.setPullLoadMoreCompleted();
                    }
                });
    }

    private void showContentLayout() {
        contentLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
    }

    private void showEmptyLayout() {
        contentLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    public void doClick(View v){
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;

        }
    }
}
