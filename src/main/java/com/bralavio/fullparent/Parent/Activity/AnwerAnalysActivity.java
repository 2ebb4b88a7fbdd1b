/*
 * Lists the answer analyses for one homework. onCreate takes the subject for the toolbar title and
 * the homework id from the Intent's type slot, binds an empty list to AnalysisAdapter, and
 * finishes at once if the id is missing. loadAnalysis posts the id with type 2 and rebuilds the
 * shared list from the response's questionAnswerAnalysisList array. setEmptyState then shows
 * either the list or the empty layout, depending on the outcome.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.AnalysisData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.CommenToolBar;

import app.adapter2.AnalysisAdapter;
import app.model.ResponseResult;

import rxcallback.ResponseConsumer;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnwerAnalysActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private AnalysisAdapter adapter;
    /**
     * Passed to the adapter by reference and refilled in place, so notifyDataSetChanged picks up
     * the new items without a new adapter.
     */
    private List<AnalysisData> analysisList;
    private CommenToolBar toolBar;
    private String tag = "AnwerAnalysActivity";
    private LinearLayout emptyLayout;
    private Context context;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anwer_analys);
        context = this;
        recyclerView = findViewById(R.id.recycler_anlysis);
        toolBar = findViewById(R.id.toolbar_anlysis);
        String questionSubjectName = getIntent().getStringExtra("subject");
        // Without a subject the toolbar keeps its layout title. With one, such as "Math", it shows
        // "Math" followed by the analysis_teacher string.
        if (!TextUtils.isEmpty(questionSubjectName)){
            toolBar.setTitleText(questionSubjectName + getString(R.string.analysis_teacher));
        }

        emptyLayout = findViewById(R.id.default_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        analysisList = new ArrayList<>();
        adapter = new AnalysisAdapter(this,context,analysisList);
        recyclerView.setAdapter(adapter);

        // The homework id arrives in the Intent's MIME type slot, not in an extra.
        String analysisId = getIntent().getType();

        // Both null and "" count as missing, and the screen closes without sending any request.
        if (TextUtils.isEmpty(analysisId)){
            finish();
        }else {
            loadAnalysis(analysisId);
        }

    }

    private void loadAnalysis(String analysisId){
        // The loading indicator is dismissed on every path of both the success and error
        // consumers.
        showLoadingText("");
        Map<String, Object> params = new HashMap<>();
        params.put("homeworkId", analysisId);
        // Sent as Integer 2 beside homeworkId, and both are turned into a JSON body by
        // NetworkUtils.mapToJsonBody.
        params.put("type", 2);
        ApiClient.getInstance()
                .getApiService()
                .findAnswerAnalysisList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult response) throws Exception {
                        if ("success".equals(response.getStatus())) {
                            JsonArray dataArr = response.getData().get("questionAnswerAnalysisList").getAsJsonArray();
                            // Cleared before refilling, so a repeated load replaces items instead
                            // of appending duplicates.
                            analysisList.clear();
                            if (null != dataArr && dataArr.size() > 0) {
                                for (JsonElement dataElement : dataArr) {
                                    // Each array element is mapped to one AnalysisData with gson,
                                    // keeping the server's order.
                                    AnalysisData data = gson.fromJson(dataElement, AnalysisData.class);
                                    analysisList.add(data);
                                }
                            }
                            // A success with zero items shows the empty layout and the
                            // analysis_no_data toast. A success with, say, 3 items hides the empty
                            // layout and refreshes the adapter.
                            if (analysisList.size() > 0) {
                                setEmptyState(false);
                                adapter.notifyDataSetChanged();
                            } else {
                                setEmptyState(true);
                                ToastUtils.showToast(context, getString(R.string.analysis_no_data));
                            }
                        } else {
                            // Any status other than "success" shows the empty layout without a
                            // toast.
                            setEmptyState(true);
                        }
                        dismissLoading();
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Runs ErrorConsumer's own handling first, then this screen hides the
                        // loader and shows the empty state.
                        super.accept(throwable);
                        dismissLoading();
                        setEmptyState(true);
                    }
                });
    }
    /**
     * Keeps the two views mutually exclusive: after each call exactly one of emptyLayout and
     * recyclerView is visible.
     */
    private void setEmptyState(boolean empty) {
        emptyLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }
}
