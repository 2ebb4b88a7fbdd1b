/*
 * Shows the atlas points under one named point in a vertical list, fetched once when the screen
 * opens. The request sends the stored vip id, the intent's type as course name, and the "point_id"
 * extra. On a "success" status, each element of the data's "points" array is parsed into
 * AtalasPointData. The parsed items go into the same list the adapter was built with, so adding to
 * it and calling notifyDataSetChanged is what refreshes the view. An empty array, any other
 * status, or a network error shows the empty view and hides the list container.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.AtalasPointData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;

import app.adapter2.AtalasPointAdapter;

import app.model.ResponseResult;

import log.Logger;

import rxcallback.ResponseConsumer;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PPointDetailActivity extends BaseActivity {

    private TextView titleView;
    private RecyclerView pointList;
    private LinearLayout listContainer, emptyView;
    private AtalasPointAdapter adapter;
    /**
     * Backing list owned by this activity and shared by reference with the adapter; it is only
     * appended to, never cleared.
     */
    private List<AtalasPointData> points;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_atlas_point_detail);
        titleView = findViewById(R.id.point_title);
        pointList = findViewById(R.id.point_list);
        listContainer = findViewById(R.id.list_container);
        emptyView = findViewById(R.id.point_empty_view);

        findViewById(R.id.nav_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        points = new ArrayList<>();
        adapter = new AtalasPointAdapter(this, points);
        pointList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        pointList.setAdapter(adapter);

        // The title comes from the "point_name" extra.
        titleView.setText(getIntent().getStringExtra("point_name"));

        loadAtlasPoints();
    }

    private void loadAtlasPoints() {
        Map<String, Object> params = new HashMap<>();
        params.put("vipId", UserPrefs.getVipId());
        params.put("courseName", getIntent().getType());
        params.put("id", getIntent().getStringExtra("point_id"));
        ApiClient.getInstance().getService()
                .getAtlasPoints(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {

                    @Override
                    public void accept(ResponseResult result) throws Exception {

                        Logger.info("PPointDetailActivity","getAtlasPoints:"+result.toString());
                        // Only a status of exactly "success" is read. Calling equals on the
                        // literal also treats a null status as a failure.
                        if ("success".equals(result.getStatus())) {
                            for (JsonElement element : result.getData().get("points").getAsJsonArray()) {
                                AtalasPointData pointData = gson.fromJson(element, AtalasPointData.class);
                                points.add(pointData);
                            }
                            // Toggles between the list container and the empty view depending on
                            // whether any point was parsed.
                            if (points.size() > 0) {
                                emptyView.setVisibility(View.GONE);
                                listContainer.setVisibility(View.VISIBLE);
                                adapter.notifyDataSetChanged();
                            } else {
                                emptyView.setVisibility(View.VISIBLE);
                                listContainer.setVisibility(View.GONE);
                            }
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                            listContainer.setVisibility(View.GONE);
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // ErrorConsumer's own handling runs first, then the empty view is shown.
                        super.accept(e);
                        emptyView.setVisibility(View.VISIBLE);
                        listContainer.setVisibility(View.GONE);
                    }
                });
    }
}
