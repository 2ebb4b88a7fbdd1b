/*
 * Shows a vertical list of paper PDF entries for the year-term id passed in the launching intent.
 * onCreate reads the intent extra, builds the RecyclerView around the shared paperList, and then
 * requests the papers. That order matters because the request body needs yearTermId and the
 * response callback writes into the adapter and views built by initViews. A successful reply with
 * items refills the list and shows it. An empty reply, a non-success status or a network error
 * shows the empty view instead.
 */
package com.bralavio.fullparent.Master;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.PaperPdfData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rxcallback.ResponseConsumer;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import app.adapter2.PaperPdfAdapter;

import app.model.ResponseResult;

import log.Logger;

public class HousePaperListActivity extends BaseActivity {
    private RelativeLayout emptyView;
    private RecyclerView recyclerView;
    private PaperPdfAdapter adapter;

    /**
     * Owned by this activity and handed to PaperPdfAdapter by reference, so the response callback
     * refills this same instance in place and then notifies the adapter instead of creating a new
     * list.
     */
    private List<PaperPdfData> paperList = new ArrayList<>();
    private String yearTermId;

    private String tag = "HousePaperListActivity";
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paper_list);
        context= this;
        readIntentExtras();
        initViews();
        loadPaperList();
    }

    private void readIntentExtras() {

        // Read once per creation; the same key string is reused as the JSON field name in the
        // request body.
        yearTermId = getIntent().getStringExtra("yearTermtrainId");
    }


    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.paper_list_recyclerview);
        emptyView = (RelativeLayout) findViewById(R.id.ic_empty_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false));

        adapter = new PaperPdfAdapter(context, paperList);
        recyclerView.setAdapter(adapter);
    }

    private void loadPaperList() {
        showLoadingText("");
        // Builds a one-field JSON object such as {"yearTermtrainId": "<id>"}, serialized with the
        // inherited gson and sent together with the user's token.
        Map<String,String> paramsMap = new HashMap<>();
        paramsMap.put("yearTermtrainId",yearTermId);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                gson.toJson(paramsMap));

        ApiClient.getInstance().getApi()
                .getRealQuestionInfo(UserPrefs.getToken(),requestBody)
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) {

                        Logger.debug(tag,"getRealQuestionInfo data="+responseResult.toString());
                        // Closes the indicator opened by showLoadingText before any branch, so
                        // every server reply removes it, whether it succeeded or not.
                        dismissLoading();
                        if ("success".equals(responseResult.getStatus())) {
                            // Gson's JsonObject.getAsJsonArray returns null when the data object
                            // has no "list" member, and the null check below turns that case into
                            // the empty view.
                            JsonElement element = responseResult.getData().getAsJsonArray("list");

                            JsonArray list = (JsonArray) element;
                            if (list != null && list.size() > 0) {
                                // Cleared only when the reply has items, so a repeat load replaces
                                // the entries instead of appending to them.
                                paperList.clear();

                                for (JsonElement jsonElement:list){
                                    PaperPdfData paperData = gson.fromJson(jsonElement,PaperPdfData.class);
                                    paperList.add(paperData);
                                }

                                adapter.notifyDataSetChanged();

                                recyclerView.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                            } else {

                                recyclerView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        } else {

                            ToastUtils.showToast(context, responseResult.getMsg());
                            recyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        Logger.debug(tag,"getRealQuestionInfo throwable="+throwable.getMessage());
                        dismissLoading();
                        // Transport failures show a generic network error string instead of a
                        // server message, and they also close the loading indicator.
                        ToastUtils.showToast(context, getString(R.string.network_error));
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                });
    }
}
