/*
 * Shows the house ranking as a three-place podium header followed by a list of everyone else.
 * onCreate wires the back button to finish and calls initViews, which must run first because it
 * creates rankList and the adapter that shares it. It then requests the ranking with the user's
 * token. The reply's "list" array is parsed, sorted by index and written into the three header
 * slots. Its leading entries are then removed so the RecyclerView shows only the places after the
 * header, and a failed request only shows a toast and leaves the views as they were.
 */
package com.bralavio.fullparent.Master;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.makeramen.roundedimageview.RoundedImageView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.HouseRankData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rxcallback.ResponseConsumer;

import app.model.ResponseResult;

import app.adapter.HouseRankAdapter;

import log.Logger;

public class HouseRankActivity extends BaseActivity {
    private Context context;
    private String tag = "HouseRankActivity";

    private RoundedImageView firstAvatar, secondAvatar, thirdAvatar;
    private TextView firstName, firstScore, secondName, secondScore, thirdName, thirdScore;
    private RecyclerView rankRecyclerView;
    /**
     * Created in initViews and shared by reference with HouseRankAdapter; the response callback
     * changes it in place, including removing the podium entries, before notifying the adapter.
     */
    private List<HouseRankData> rankList;
    private HouseRankAdapter rankAdapter;
    /**
     * topContainer holds the whole podium, while secondLayout and thirdLayout are shown or hidden
     * one by one depending on how many entries arrived.
     */
    private LinearLayout topContainer, firstLayout, secondLayout, thirdLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_rank);
        context = this;

        findViewById(R.id.house_rank_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        initViews();
        loadRankList();
    }

    private void loadRankList() {

        showLoadingText("");
        ApiClient.getInstance().getApi()
                .getCoreRanking(UserPrefs.getToken())
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {

                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        // A non-success status, a missing or non-array "list", or an empty array
                        // falls through without touching the views. The screen then keeps its
                        // layout defaults, and only the loading indicator is dismissed below.
                        if ("success".equals(responseResult.getStatus())) {
                            JsonElement element = responseResult.getData().get("list");
                            if (element != null && element.isJsonArray()){
                                JsonArray array = element.getAsJsonArray();

                                if (array.size() > 0) {

                                    rankList.clear();

                                    for (JsonElement object:array){
                                        HouseRankData data = gson.fromJson(object,HouseRankData.class);
                                        rankList.add(data);
                                    }

                                    // Sorting puts the lowest index first, so positions 0, 1 and 2
                                    // fill the first, second and third podium slots whatever order
                                    // the server sent.
                                    Collections.sort(rankList, new IndexComparator());
                                    Logger.debug(tag,"mList="+rankList);

                                    if (rankList != null && rankList.size() > 0) {
                                        topContainer.setVisibility(View.VISIBLE);

                                        if (rankList.size() > 0) {

                                            ImageLoader.load(context, rankList.get(0).getImgUrl(), firstAvatar);
                                            firstName.setText(rankList.get(0).getName());
                                            // The score label is the ranking number followed by
                                            // the text_house string, joined by plain string
                                            // concatenation.
                                            firstScore.setText(rankList.get(0).getRankNum() + getString(R.string.text_house));
                                        }

                                        if (rankList.size() > 1) {
                                            secondLayout.setVisibility(View.VISIBLE);

                                            ImageLoader.load(context, rankList.get(1).getImgUrl(), secondAvatar);
                                            secondName.setText(rankList.get(1).getName());
                                            secondScore.setText(rankList.get(1).getRankNum() + getString(R.string.text_house));
                                        } else {
                                            // INVISIBLE rather than GONE keeps the empty slot's
                                            // space, so the remaining podium places stay where
                                            // they are.
                                            secondLayout.setVisibility(View.INVISIBLE);
                                        }

                                        if (rankList.size() > 2) {
                                            thirdLayout.setVisibility(View.VISIBLE);

                                            ImageLoader.load(context, rankList.get(2).getImgUrl(), thirdAvatar);
                                            thirdName.setText(rankList.get(2).getName());
                                            thirdScore.setText(rankList.get(2).getRankNum() + getString(R.string.text_house));
                                        } else {
                                            thirdLayout.setVisibility(View.INVISIBLE);
                                        }
                                        // The top three are shown in the header; the list keeps only the rest
                                        if (rankList.size() == 1) {

                                            rankList.remove(0);
                                        }
                                        if (rankList.size() == 2) {

                                            rankList.remove(0);
                                            rankList.remove(0);
                                        }
                                        if (rankList.size() > 2) {

                                            rankList.remove(0);
                                            rankList.remove(0);
                                            rankList.remove(0);
                                        }
                                    } else {
                                        topContainer.setVisibility(View.GONE);
                                    }

                                    // After the removals only places beyond the third remain, so
                                    // with three or fewer entries the list is hidden and only the
                                    // podium shows.
                                    if (rankList.size() > 0) {
                                        rankRecyclerView.setVisibility(View.VISIBLE);
                                        rankAdapter.notifyDataSetChanged();
                                    } else {
                                        rankRecyclerView.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                        // Runs after every successful reply whatever its content, closing the
                        // indicator opened by showLoadingText at the start of the request.
                        dismissLoading();
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        dismissLoading();
                        // On failure the views are not changed, so the podium and list keep what
                        // they showed before, or their layout defaults on the first load.
                        ToastUtils.showToast(HouseRankActivity.this, getString(R.string.load_failed));
                    }
                });
    }

    private void initViews() {
        firstAvatar = (RoundedImageView) findViewById(R.id.iv_ranking_one);
        firstName = (TextView) findViewById(R.id.tv_ranking_one_name);
        firstScore = (TextView) findViewById(R.id.tv_ranking_one_score);
        secondAvatar = (RoundedImageView) findViewById(R.id.iv_ranking_two);
        secondName = (TextView) findViewById(R.id.tv_ranking_two_name);
        secondScore = (TextView) findViewById(R.id.tv_ranking_two_score);
        thirdAvatar = (RoundedImageView) findViewById(R.id.iv_ranking_three);
        thirdName = (TextView) findViewById(R.id.tv_ranking_three_name);
        thirdScore = (TextView) findViewById(R.id.tv_ranking_three_score);
        rankRecyclerView = (RecyclerView) findViewById(R.id.rl_ranking_rank);
        topContainer = (LinearLayout) findViewById(R.id.ll_ranking_header);
        firstLayout = (LinearLayout) findViewById(R.id.ll_ranking_one_container);
        secondLayout = (LinearLayout) findViewById(R.id.ll_ranking_two_container);
        thirdLayout = (LinearLayout) findViewById(R.id.ll_ranking_three_container);

        rankRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        rankList = new ArrayList<>();
        rankAdapter = new HouseRankAdapter(this, rankList);
        rankRecyclerView.setAdapter(rankAdapter);
    }

    /**
     * Orders entries by ascending getIndex and returns 0 on ties. Collections.sort is stable, so
     * entries with an equal index keep the server's order; indices 3, 1, 2 sort to 1, 2, 3.
     */
    static class IndexComparator implements Comparator<HouseRankData> {
        @Override
        public int compare(HouseRankData o1, HouseRankData o2) {
            if (o1.getIndex() > o2.getIndex()) {
                return 1;
            } else if (o1.getIndex() < o2.getIndex()) {
                return -1;
            } else {
                return 0;
            }
        }
    }

}
