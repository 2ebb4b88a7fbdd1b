/*
 * Shows a paged list of wrong-book questions for the filters passed in the starting intent, with
 * pull-to-refresh and load-more. onCreate reads the child, the knowledge-point list, the date
 * range, year, month and fromZhouBao from the intent. It then builds the adapter, sets page 1 with
 * size 10 and sends the first request. requestWrongBookList posts the filters as a JSON body and
 * fills the adapter from the response's list. When list is empty it falls back to questionList,
 * wrapping each recommended question in a PCuotiData tagged with questionType. pageNo moves
 * forward only when a reply adds items.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.opensource.svgaplayer.SVGAImageView;
import com.evbelor.lib_ft800.R;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.PChildInfo;
import com.bralavio.fullparent.Parent.Data.PCuotiData;
import com.bralavio.fullparent.Parent.Data.PCuotiRecommdData;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.GifView;
import com.bralavio.fullparent.View.PullLoadMoreRecyclerView;

import app.model.ResponseResult;
import app.adapter2.MistakeDetailAdapter;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rxcallback.ResponseConsumer;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

public class PCuotiDetailActivity extends BaseActivity {
    private List<PCuotiData> dataList;
    private MistakeDetailAdapter adapter;
    private Context context;
    private LinearLayout emptyView;
    private PullLoadMoreRecyclerView recyclerView;
    private TextView titleTextView;
    private TextView subtitleTextView;
    private int pageNo;
    private int pageSize;
    private GifView loadingGif;
    private SVGAImageView svgaView;
    private RelativeLayout loadingLayout;
    private RelativeLayout contentLayout;

    private PChildInfo currentChild;

    //input param
    private ArrayList<PCuotiData.KnowHowDetailList> cuotiDetailData = new ArrayList<>();
    private String startTime;
    private String endTime;
    private int cuotiTime = 2;
    private String cuotiType = "1";
    private String cuotiYear = "";
    private String cuotiMonth = "";

    /**
     * When true, the request is sent with type "3" instead of "2".
     */
    private boolean fromZhouBao;

    /**
     * Reads pageNo and pageSize as they stand, so callers set them first; only the reply handler
     * advances pageNo.
     */
    private void requestWrongBookList() {
        Map<String, Object> mp = new HashMap<>();
        mp.put("pageNo", pageNo);
        mp.put("pageSize", pageSize);

        if (fromZhouBao) {
            mp.put("type", "3");//周报
        } else {
            mp.put("type", "2");
        }

        mp.put("vipId", UserPrefs.getVipId());

        mp.put("knowHowDetailList", cuotiDetailData);

        mp.put("year", cuotiYear);
        mp.put("month", cuotiMonth);

        // A null or empty date is sent as an empty string rather than as null.
        mp.put("beginDate", TextUtils.isEmpty(startTime) ? "" : startTime);
        mp.put("endDate", TextUtils.isEmpty(endTime) ? "" : endTime);

        mp.put("includeDeleted", 1);
        log.Logger.info("PCuotiDetailActivity", "wrongBookQuestionList mp=" + mp.toString());

        ApiClient.getInstance().getApiService().getWrongBookQuestionList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(mp))
                .compose(ApiClient.getTransformer()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult responseResult) throws Exception {
                log.Logger.debug("PCuotiDetailActivity", "wrongBookQuestionList:" + responseResult.toString());

                // The loading overlay is hidden on every reply, even when data is null, and
                // completeLoading at the end stops the pull or push indicator.
                loadingLayout.setVisibility(View.GONE);
                if (responseResult.getData() != null) {
                    // questionType is read once and used only on the questionList path.
                    int questionType = responseResult.getData().get("questionType").getAsInt();
                    List<PCuotiData> list = new ArrayList<>();
                    JsonElement elt = responseResult.getData().get("list");
                    if (elt != null && elt.isJsonArray() && elt.getAsJsonArray().size() > 0) {
                        showEmptyView();
                        for (JsonElement el : elt.getAsJsonArray()) {
                            list.add(gson.fromJson(el, PCuotiData.class));
                        }

                        // Clearing only on page 1 makes a refresh replace the items, while later
                        // pages append.
                        if (pageNo == 1) {
                            adapter.clear();
                        }

                        if (list.size() > 0) {
                            // For example, page 1 returning 10 rows moves pageNo to 2, so the next
                            // load-more asks for page 2.
                            pageNo++;
                            adapter.addItems(list);
                        } else {
                            recyclerView.setPullRefreshEnable(false);
                        }
                    } else {//没有消息
                        // questionType 2 turns off both the pull and the push gestures for the
                        // rest of this screen.
                        if (questionType == 2) {
                            recyclerView.setPushRefreshEnable(false);
                            recyclerView.setPullRefreshEnable(false);
                        }

                        JsonElement questionListElt = responseResult.getData().get("questionList");

                        log.Logger.debug("PCuotiDetailActivity", "questionList:" + questionListElt);
                        // questionList is used only when list is missing or empty.
                        if (questionListElt != null && !questionListElt.isJsonNull() && questionListElt.isJsonArray() && questionListElt.getAsJsonArray().size() > 0) {
                            showEmptyView();

                            for (JsonElement el : questionListElt.getAsJsonArray()) {
                                PCuotiData recommdData = new PCuotiData();
                                PCuotiRecommdData cuotiRecommdData = gson.fromJson(el, PCuotiRecommdData.class);
                                // Entries that Gson parses to null are skipped, so they never
                                // reach the adapter.
                                if (cuotiRecommdData != null) {
                                    recommdData.setQuestionStatus(questionType);
                                    recommdData.setRecommdData(cuotiRecommdData);
                                    list.add(recommdData);
                                }
                            }

                            if (pageNo == 1) {
                                adapter.clear();
                            }

                            if (list.size() > 0) {
                                pageNo++;
                                adapter.addItems(list);
                            } else {
                                recyclerView.setPushRefreshEnable(false);
                            }
                        } else {//没有消息
                            // An empty page after the first leaves the already shown items as they
                            // are.
                            if (pageNo == 1) {
                                hideEmptyView();
                            }
                        }
                    }
                }
                recyclerView.completeLoading();
            }
        }, new ErrorConsumer() {
            // pageNo is left unchanged on error, so the next load-more asks for the same page
            // again.
            @Override
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                loadingLayout.setVisibility(View.GONE);
                recyclerView.completeLoading();
            }
        });
    }

    private void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
    }

    private void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.cuoti_detail_back_btn:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p_cuoti_detail);

        context = this;

        titleTextView = findViewById(R.id.toolbar_title);
        subtitleTextView = findViewById(R.id.toolbar_subtitle);
        recyclerView = findViewById(R.id.recyclerView);
        emptyView = findViewById(R.id.emptyView);
        contentLayout = findViewById(R.id.contentLayout);
        loadingLayout = findViewById(R.id.loadingLayout);
        loadingGif = findViewById(R.id.loadingGif);
        loadingGif.setImageResource(R.drawable.iv_head_icon);
        svgaView = findViewById(R.id.svgaView);

        SVGAParser svgaLoader = new SVGAParser(context);
        svgaLoader.decodeFromAssets("loading.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity item) {
                if (svgaView != null) {
                    svgaView.setVideoItem(item);
                    // Passing true to stepToFrame starts playback from the first frame of the
                    // decoded animation.
                    svgaView.stepToFrame(0, true);
                }
            }

            @Override
            public void onError() {
            }
        }, new SVGAParser.PlayCallback() {
            @Override
            public void onPlay(List<? extends File> files) {
            }
        });

        currentChild = (PChildInfo) getIntent().getSerializableExtra("current_child");
        // getParcelableArrayListExtra returns null when the extra is absent; that value replaces
        // the empty default and is passed to both the request and the adapter.
        cuotiDetailData = getIntent().getParcelableArrayListExtra("cuoti_detail_data");
        startTime = getIntent().getStringExtra("start_time");
        endTime = getIntent().getStringExtra("end_time");
        cuotiTime = getIntent().getIntExtra("cuoti_time_time", 2);
        cuotiType = getIntent().getStringExtra("cuoti_type");
        cuotiYear = getIntent().getStringExtra("cuoti_year");
        cuotiMonth = getIntent().getStringExtra("cuoti_month");
        fromZhouBao = getIntent().getBooleanExtra("fromZhouBao", false);

        // The title text is carried in the intent's type field.
        titleTextView.setText(getIntent().getType());

        recyclerView.initView();
        dataList = new ArrayList<>();
        adapter = new MistakeDetailAdapter(PCuotiDetailActivity.this, (ArrayList<PCuotiData>) dataList, gson, cuotiDetailData, currentChild);
        recyclerView.setAdapter(adapter);
        // Set before the first request, because requestWrongBookList reads both values.
        pageNo = 1;
        pageSize = 10;
        requestWrongBookList();

        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts from page 1, and the reply clears the adapter before adding.
                pageNo = 1;
                requestWrongBookList();
            }

            @Override
            public void onLoadMore() {
                // Load-more asks for the pageNo left by the last successful reply.
                requestWrongBookList();
            }
        });
    }
}
