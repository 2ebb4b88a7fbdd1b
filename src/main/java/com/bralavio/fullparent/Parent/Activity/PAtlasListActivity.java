/*
 * Shows a parent's knowledge-atlas list across three subject tabs, whose keys are the localized
 * mathematics, chinese and english strings. The subject from the launching intent, or mathematics
 * by default, picks the starting tab. Every tab click and every onResume goes through updateTabs,
 * which restyles the tabs and then calls requestAtlasList. Each response is parsed into one of
 * three per-subject caches, and refreshDisplayItems copies the current subject's cache into
 * displayItems, the list the adapter renders. Tapping a row opens PAtlasDetailActivity with that
 * row's grade and version plus this screen's semester and school.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.AtlasItemData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;

import log.Logger;

import app.model.BaseEvent;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import io.reactivex.functions.Consumer;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PAtlasListActivity extends BaseActivity {
    private String tag = PAtlasListActivity.class.getSimpleName();
    private RelativeLayout firstTab, emptyLayout;
    private TextView firstTabText;
    private RelativeLayout secondTab;
    private TextView secondTabText;
    private RelativeLayout thirdTab;
    private TextView thirdTabText;
    private ImageView firstTabIndicator, secondTabIndicator, thirdTabIndicator;
    private RecyclerView recyclerView;
    private Context context;
    private AtlasListAdapter adapter;
    /**
     * The adapter created in initViews holds this same list object, so it is only cleared and
     * refilled in place. Assigning a new list would leave the adapter showing the old one.
     */
    private List<AtlasItemData> displayItems = new ArrayList<>();
    /**
     * There is one cache per tab: firstItems holds mathematics, secondItems chinese and thirdItems
     * english results. Each is cleared when its subject is requested again.
     */
    private List<AtlasItemData> firstItems = new ArrayList<>();
    private List<AtlasItemData> secondItems = new ArrayList<>();
    private List<AtlasItemData> thirdItems = new ArrayList<>();
    /**
     * subject doubles as the selected-tab key and is compared with the three localized subject
     * strings. A value matching none of them highlights no tab, fills no cache and shows no rows.
     */
    private String subject = "", semester = "", school = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patlas_list);
        context = this;
        subject = getIntent().getStringExtra("subject");
        semester = getIntent().getStringExtra("semester");
        school = getIntent().getStringExtra("school");
        // Missing extras become empty strings so the later equals calls never run on null. An
        // empty subject is then replaced by mathematics in onResume.
        if (TextUtils.isEmpty(subject)) {
            subject = "";
        }
        if (TextUtils.isEmpty(semester)) {
            semester = "";
        }
        if (TextUtils.isEmpty(school)) {
            school = "";
        }
        // The first request is made in onResume, which runs after onCreate, rather than here.
        initViews();
        setupListeners();
    }

    /**
     * 初始化view
     */
    private void initViews() {
        firstTab = (RelativeLayout) findViewById(R.id.first_tab);
        secondTab = (RelativeLayout) findViewById(R.id.second_tab);
        thirdTab = (RelativeLayout) findViewById(R.id.third_tab);
        firstTabText = (TextView) findViewById(R.id.first_tab_text);
        secondTabText = (TextView) findViewById(R.id.second_tab_text);
        thirdTabText = (TextView) findViewById(R.id.third_tab_text);
        firstTabIndicator = (ImageView) findViewById(R.id.first_tab_indicator);
        secondTabIndicator = (ImageView) findViewById(R.id.second_tab_indicator);
        thirdTabIndicator = (ImageView) findViewById(R.id.third_tab_indicator);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        emptyLayout = (RelativeLayout) findViewById(R.id.empty_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new AtlasListAdapter(context, displayItems);
        recyclerView.setAdapter(adapter);
    }

    private void setupListeners() {
        // Each tab only sets subject to its localized string and calls updateTabs, which both
        // restyles the tabs and reloads that subject from the server. Tapping the already selected
        // tab therefore reloads it as well.
        firstTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subject = context.getResources().getString(R.string.mathematics);
                updateTabs();
            }
        });
        secondTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subject = context.getResources().getString(R.string.chinese);
                updateTabs();
            }
        });
        thirdTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subject = context.getResources().getString(R.string.english);
                updateTabs();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because updateTabs always ends with a request, returning to this screen reloads the
        // current subject each time.
        if (TextUtils.isEmpty(subject)) {
            subject = context.getResources().getString(R.string.mathematics);
        }
        updateTabs();
    }

    /**
     * 请求当前科目的图谱列表数据
     */
    private void requestAtlasList() {
        // The loading indicator shown here is dismissed in both the success and the error
        // callback.
        showLoadingText("");

        // The cache for the requested subject is emptied before the call, so its earlier rows are
        // gone even if the request then fails.
        if (subject.equals(context.getResources().getString(R.string.mathematics))) {
            firstItems.clear();
        } else if (subject.equals(context.getResources().getString(R.string.chinese))) {
            secondItems.clear();
        } else if (subject.equals(context.getResources().getString(R.string.english))) {
            thirdItems.clear();
        }
        // The subject is captured at request time so the response is filed under the tab that
        // asked for it, even if the user switches tabs before it arrives. The rows shown are then
        // picked by refreshDisplayItems from whatever subject is current when the response lands.
        final String requestSubject = subject;
        Map<String, Object> params = new HashMap<>();
        params.put("vipId", UserPrefs.getVipId());
        params.put("subject", subject);
        // The body is a JSON object holding vipId and subject, serialized with the shared Gson
        // instance.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), BaseActivity.gson.toJson(params));
        ApiClient
                .getInstance()
                .getService()
                .getPanoramicKnowledgeGraphMore(UserPrefs.getToken(), requestBody)
                .compose(ApiClient.<ResponseResult>applySchedulers())
                .subscribe(new Consumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) {
                        Logger.debug(tag, "knowledgeAtlasMore data=" + responseResult.getData());
                        dismissLoading();
                        if ("success".equals(responseResult.getStatus())) {
                            // The rows come from the array under list in the response data. An
                            // empty array swaps the recycler view for the empty layout and leaves
                            // displayItems as it was.
                            JsonArray array = responseResult.getData().get("list").getAsJsonArray();
                            if (array != null && array.size() > 0) {
                                if (requestSubject.equals(context.getResources().getString(R.string.mathematics))) {
                                    for (JsonElement itemData : array) {
                                        AtlasItemData item = BaseActivity.gson.fromJson(itemData, AtlasItemData.class);
                                        firstItems.add(item);
                                    }
                                } else if (requestSubject.equals(context.getResources().getString(R.string.chinese))) {
                                    for (JsonElement itemData : array) {
                                        AtlasItemData item = BaseActivity.gson.fromJson(itemData, AtlasItemData.class);
                                        secondItems.add(item);
                                    }
                                } else if (requestSubject.equals(context.getResources().getString(R.string.english))) {
                                    for (JsonElement itemData : array) {
                                        AtlasItemData item = BaseActivity.gson.fromJson(itemData, AtlasItemData.class);
                                        thirdItems.add(item);
                                    }
                                }
                                refreshDisplayItems();
                                adapter.notifyDataSetChanged();
                                recyclerView.setVisibility(View.VISIBLE);
                                emptyLayout.setVisibility(View.GONE);
                            } else {
                                recyclerView.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ToastUtils.showToast(context, responseResult.getMsg());
                            recyclerView.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        // The base ErrorConsumer handling runs first. Then the loading indicator
                        // is dismissed, a toast is shown and the empty layout replaces the list.
                        super.onError(throwable);
                        Logger.debug(tag, "getRealQuestionInfo throwable=" + throwable.getMessage());
                        dismissLoading();
                        ToastUtils.showToast(context, getString(R.string.search_error_hint));
                        recyclerView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * 更新显示的列表数据
     */
    private void refreshDisplayItems() {
        // displayItems is rebuilt from the cache of the current subject, not the subject that was
        // requested. For example, with subject set to the chinese string it receives secondItems.
        // An empty subject is first reset to mathematics.
        if (TextUtils.isEmpty(subject)) {
            subject = context.getResources().getString(R.string.mathematics);
        }
        displayItems.clear();
        if (subject.equals(context.getResources().getString(R.string.mathematics))) {
            displayItems.addAll(firstItems);
        } else if (subject.equals(context.getResources().getString(R.string.chinese))) {
            displayItems.addAll(secondItems);
        } else if (subject.equals(context.getResources().getString(R.string.english))) {
            displayItems.addAll(thirdItems);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 刷新tabs
     */
    private void updateTabs() {
        // All three tabs are reset to the grey colour with hidden indicators, and then only the
        // tab matching subject is highlighted. The request at the end is what makes every tab
        // change reload data.
        firstTabText.setTextColor(context.getResources().getColor(R.color.color_99));
        secondTabText.setTextColor(context.getResources().getColor(R.color.color_99));
        thirdTabText.setTextColor(context.getResources().getColor(R.color.color_99));
        firstTabIndicator.setVisibility(View.INVISIBLE);
        secondTabIndicator.setVisibility(View.INVISIBLE);
        thirdTabIndicator.setVisibility(View.INVISIBLE);
        if (subject.equals(context.getResources().getString(R.string.mathematics))) {
            firstTabText.setTextColor(context.getResources().getColor(R.color.maincolor));
            firstTabIndicator.setVisibility(View.VISIBLE);
        } else if (subject.equals(context.getResources().getString(R.string.chinese))) {
            secondTabText.setTextColor(context.getResources().getColor(R.color.maincolor));
            secondTabIndicator.setVisibility(View.VISIBLE);
        } else if (subject.equals(context.getResources().getString(R.string.english))) {
            thirdTabText.setTextColor(context.getResources().getColor(R.color.maincolor));
            thirdTabIndicator.setVisibility(View.VISIBLE);
        }
        requestAtlasList();
    }

    /**
     * 图集适配器
     */
    public class AtlasListAdapter extends BaseRecyclerAdapter<AtlasItemData> {
        private Context context;

        /**
         * Rows are rendered with the item_atlas layout from the list passed in, which is the
         * activity's displayItems.
         */
        public AtlasListAdapter(Context context, List<AtlasItemData> items) {
            super(context, R.layout.item_atlas, items);
            this.context = context;
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, AtlasItemData data, int position) {
            holder.setText(R.id.grade, data.getGrade());
            holder.setText(R.id.title, data.getVersionName());
        }

        /**
         * A row click first posts a user event on the default EventBus and then opens
         * PAtlasDetailActivity. The item's subject travels as the intent type rather than as an
         * extra, and history is always true.
         */
        @Override
        public void convertItem(CommonViewHolder holder, final AtlasItemData item, final int position) {
            holder.setViewClickListener(R.id.item_layout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_43", "T_1")));
                    Intent intent = new Intent(context, PAtlasDetailActivity.class);
                    intent.setType(item.getSubject());
                    intent.putExtra("grade", item.getGrade());
                    intent.putExtra("version", item.getKnowledgeVersion());
                    // semester and school come from this activity's own intent extras, not from
                    // the item, so every row passes the same two values.
                    intent.putExtra("semester", semester);
                    intent.putExtra("school", school);
                    intent.putExtra("history", true);
                    intent.putExtra("versionName", item.getVersionName());
                    Logger.info(tag, "grade=" + item.getGrade() + ", version=" + item.getKnowledgeVersion() + ", semester=" + semester +
                            ", school=" + school + ", versionName=" + item.getVersionName());
                    context.startActivity(intent);
                }
            });
        }
    }

}
