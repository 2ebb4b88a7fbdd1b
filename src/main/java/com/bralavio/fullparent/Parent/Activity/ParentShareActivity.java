/*
 * Shows a vertical list of parent-share videos. onCreate posts a user-event analytics record,
 * creates videoList and hands that same instance to VideoAdapter, and then calls loadVideoList.
 * loadVideoList fetches the videos, appends the parsed items to the shared list in place, and
 * calls notifyDataSetChanged so the adapter picks them up. Leaving the screen through the
 * toolbar's left button posts a second event before finishing.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.WrongBookDataV1;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.CommenToolBar;

import app.adapter2.VideoAdapter;
import app.model.BaseEvent;
import app.model.ResponseResult;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.List;

public class ParentShareActivity extends BaseActivity {

    private RecyclerView recyclerView;

    private VideoAdapter adapter;

    /**
     * The same list instance the adapter displays. Reassigning it would disconnect the adapter, so
     * items are only added to it.
     */
    private List<WrongBookDataV1.videoLinkVoListBean> videoList;

    /**
     * Given to the adapter as its source tag.
     */
    private String tag = "ParentShareActivity";

    private CommenToolBar toolBar;

    /**
     * 加载视频列表
     */
    private void loadVideoList() {
        showLoadingText("");
        ApiClient.getInstance().getApiService().listParentShareVideos(UserPrefs.getToken())
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResult(ResponseResult t) throws Exception {
                        // Items are parsed only when the status is "success". Otherwise the list
                        // is unchanged, but the adapter is still notified and the loading text
                        // dismissed.
                        if (t.getStatus().equals("success")) {
                            JsonArray jsonElements = t.getData().getAsJsonArray("videoInfos");
                            // A missing or empty "videoInfos" array adds nothing.
                            if (jsonElements != null && jsonElements.size() > 0) {
                                for (JsonElement element : jsonElements) {
                                    // Items are appended without clearing the list first, so a
                                    // second call would duplicate entries.
                                    videoList.add(BaseActivity.gson.fromJson(element, WrongBookDataV1.videoLinkVoListBean.class));
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                        dismissLoading();
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onFailure(Throwable throwable) throws Exception {
                        // The base consumer's failure handling runs first, then the loading text
                        // is dismissed so it cannot stay on screen.
                        super.onFailure(throwable);
                        dismissLoading();
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Posts the P_76 / E_1 event on entry; the toolbar's back click posts P_76 / L_1.
        org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_76", "E_1")));
        setContentView(R.layout.parent_share_list_activity);
        recyclerView = findViewById(R.id.recycler_view);
        toolBar = findViewById(R.id.common_tool_bar);
        toolBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_76", "L_1")));
                finish();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The list and adapter are built before loadVideoList runs, because its callback adds to
        // the list and notifies the adapter.
        videoList = new ArrayList<>();
        adapter = new VideoAdapter(this, videoList);
        adapter.setSourceTag(tag);
        recyclerView.setAdapter(adapter);
        loadVideoList();
    }
}
