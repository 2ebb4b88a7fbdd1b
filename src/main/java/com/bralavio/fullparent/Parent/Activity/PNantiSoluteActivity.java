/*
 * Shows, in a vertical list, the answered problems for one calendar date taken from the launching
 * intent's "date" extra. onCreate binds a SolutionAdapter to dataList and then calls loadData.
 * loadData posts the date and the stored vipId with the user token. refreshView receives the
 * reply, parses each "list" entry into PNantiSoluteData, appends it to dataList and tells the
 * adapter to redraw.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.SolutionAdapter;
import app.model.ResponseResult;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.PNantiSoluteData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;

import log.Logger;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rxcallback.ResponseConsumer;

public class PNantiSoluteActivity extends BaseActivity {

    /**
     * Read once in onCreate before loadData runs. If the extra is absent it is null and goes into
     * the request map as null.
     */
    private String date;
    private RecyclerView recyclerView;
    private SolutionAdapter adapter;
    /**
     * Handed to the adapter in onCreate. refreshView only appends to it, and loadData runs once
     * per onCreate, so the list is filled from a single response.
     */
    private List<PNantiSoluteData> dataList = new ArrayList<PNantiSoluteData>();

    private void loadData(){
        Map<String,Object> map = new HashMap<>();
        map.put("date",date);
        map.put("vipId",UserPrefs.getVipId());
        // On failure only the base ErrorConsumer handling and a log line run, so the list keeps
        // whatever it held.
        ApiClient.getInstance().getApiService().getCalendarAnsweredProblem(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.<ResponseResult>ioMain())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult data) throws Exception {
                        Logger.info("PNantiSoluteActivity","accept: data = " + data);
                        refreshView(data);
                    }
                },new ErrorConsumer(){
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        Logger.info("PNantiSoluteActivity","accept: throwable = " + throwable.getMessage());
                    }
                });
    }

    /**
     * 刷新界面
     * @param data
     */
    private void refreshView(ResponseResult data){
        // A "000" code counts as no result and the list is left untouched. A reply without a
        // "list" key also changes nothing and skips the redraw.
        if ("000".equals(data.getCode())) {
            return;
        }
        JsonObject dataJson = data.getData();
        if (dataJson == null) return;
        if (dataJson.has("list")){
            JsonArray array = dataJson.get("list").getAsJsonArray();
            if (array == null) return;
            int size = array.size();
            Logger.info("PNantiSoluteActivity", "refreshView: size = " + size);
            for (int i = 0; i < size; i++) {
                PNantiSoluteData oneData = gson.fromJson(array.get(i), PNantiSoluteData.class);
                dataList.add(oneData);
            }
            Logger.info("PNantiSoluteActivity", "refreshView: size = " + dataList.size());
            // One notify after the whole batch is appended, so a response of 4 items triggers a
            // single redraw, not 4.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p_nanti_solute);
        recyclerView = findViewById(R.id.rv_PNantiSolute);
        date = getIntent().getStringExtra("date");
        // The adapter must exist before loadData is called, since refreshView calls
        // adapter.notifyDataSetChanged() on it.
        adapter = new SolutionAdapter(this,dataList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL,false));
        recyclerView.setAdapter(adapter);

        loadData();


    }
}
