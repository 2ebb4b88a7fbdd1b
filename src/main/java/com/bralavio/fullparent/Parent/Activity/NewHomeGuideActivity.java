/*
 * Shows a usage guide screen: guide groups fetched from the server are listed with collapsible
 * nested item lists, and typing in a search box filters every item by title into a separate flat
 * list. onCreate binds the views and adapters, then calls loadGuides. Its success callback fills
 * guideList and flattens every group's catalogues into allItems, which filterItems later searches
 * into searchResults. Each branch that changes the screen sets the visibility of both
 * RecyclerViews and of the empty image together. Tapping any item opens HomeGuideDetailActivity
 * with that item's picture URL.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.GuideData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewHomeGuideActivity extends BaseActivity {

    private String TAG = "NewHomeGuideActivity";
    private Context context;
    private GuideAdapter guideAdapter;
    private GuideItemAdapter itemAdapter;
    /**
     * Backs listRecyclerView through guideAdapter, which holds this same list instance, so it is
     * cleared and refilled in place and never reassigned.
     */
    private List<GuideData> guideList;
    /**
     * allItems is every group's catalogues flattened for searching. searchResults is the list
     * instance given to itemAdapter, so filtering mutates it in place.
     */
    private List<GuideData.GuideDataItem> allItems, searchResults;
    private EditText searchEditText;
    private RelativeLayout emptyLayout;
    private ImageView emptyImage;
    private RecyclerView listRecyclerView, searchRecyclerView;


    /**
     * Only the title bar's back view is handled; any other id falls through with no action.
     */
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.ll_title_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_home_guide);
        // Must be assigned before the adapters are built below, because their constructors pass
        // this field to the base adapter.
        context = this;
        searchEditText = (EditText) findViewById(R.id.et_name);
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_empty);
        emptyImage = (ImageView) findViewById(R.id.iv_empty);

        // Filtering runs on every keystroke through onTextChanged, against whatever allItems holds
        // at that moment.
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 根据输入内容过滤列表中的项目
                filterItems(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        listRecyclerView = (RecyclerView) findViewById(R.id.rv_content_list);
        searchRecyclerView = (RecyclerView) findViewById(R.id.rv_content);
        listRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        searchRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        guideList = new ArrayList<GuideData>();
        allItems = new ArrayList<GuideData.GuideDataItem>();
        searchResults = new ArrayList<GuideData.GuideDataItem>();
        guideAdapter = new GuideAdapter(guideList);
        itemAdapter = new GuideItemAdapter(searchResults);
        listRecyclerView.setAdapter(guideAdapter);
        searchRecyclerView.setAdapter(itemAdapter);


        loadGuides();
    }

    private void loadGuides() {
        HashMap<String, Object> paramsMap = new HashMap<>();
        // An empty keyword asks the server for the unfiltered guide list; searching is then done
        // locally in filterItems.
        paramsMap.put("keyword", "");
        ApiClient.getInstance().getApiService().queryAppUseGuide(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(paramsMap)).compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult consumer) throws Exception {
                if ("success".equals(consumer.getStatus())) {
                    guideList.clear();
                    // The groups are read from the "list" member of the response data and
                    // converted one by one with the shared Gson instance.
                    JsonArray guideListJsonElement = consumer.getData().get("list").getAsJsonArray();
                    if (guideListJsonElement != null) {
                        for (JsonElement jsonElement : guideListJsonElement) {
                            guideList.add(BaseActivity.gson.fromJson(jsonElement, GuideData.class));
                        }
                    }
                    guideAdapter.notifyDataSetChanged();
                    // allItems is rebuilt only here, so a search always runs against the most
                    // recently loaded non-empty set of groups.
                    if (guideList.size() > 0) {
                        allItems.clear(); // 清空现有的所有项目
                        emptyImage.setVisibility(View.GONE);
                        listRecyclerView.setVisibility(View.VISIBLE);
                        searchRecyclerView.setVisibility(View.GONE);
                        for (GuideData entity : guideList) {
                            allItems.addAll(entity.getCatalogues()); // 添加每个分类下的所有项目
                        }
                    } else {
                        emptyImage.setVisibility(View.VISIBLE);
                        listRecyclerView.setVisibility(View.GONE);
                        searchRecyclerView.setVisibility(View.GONE);
                    }
                } else {
                    // A non-success status is shown the same way as an empty list: only the empty
                    // image is visible.
                    emptyImage.setVisibility(View.VISIBLE);
                    listRecyclerView.setVisibility(View.GONE);
                    searchRecyclerView.setVisibility(View.GONE);
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void accept(Throwable error) throws Exception {
                // The base consumer's handling runs first; the empty state is then shown, as for a
                // failed status.
                super.accept(error);
                emptyImage.setVisibility(View.VISIBLE);
                listRecyclerView.setVisibility(View.GONE);
                searchRecyclerView.setVisibility(View.GONE);
            }
        });

    }

    /**
     * For example, with item titles "Reset password" and "Bind device", the query "set" matches
     * only the first, because contains is a case-sensitive substring test.
     */
    private void filterItems(String query) {
        // Clearing the box restores the grouped list but leaves searchResults as it was; it is
        // refilled on the next non-empty query.
        if (TextUtils.isEmpty(query)) {
            listRecyclerView.setVisibility(View.VISIBLE);
            searchRecyclerView.setVisibility(View.GONE);
            emptyImage.setVisibility(View.GONE);
        } else {
            // Before any items are loaded, a query changes nothing on screen.
            if (allItems.size() < 1) {
                return;
            }
            searchResults.clear();
            for (GuideData.GuideDataItem item : allItems) {
                if (item.getTitleModule().contains(query)) {
                    searchResults.add(item);
                }
            }
            listRecyclerView.setVisibility(View.GONE);
            // When nothing matches, the adapter is not notified; the search list is hidden
            // instead, and its stale rows stay out of view until a later match refreshes it.
            if (searchResults.size() > 0) {
                itemAdapter.notifyDataSetChanged();
                searchRecyclerView.setVisibility(View.VISIBLE);
                emptyImage.setVisibility(View.GONE);
            } else {
                searchRecyclerView.setVisibility(View.GONE);
                emptyImage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Binds one guide group per row. Each row holds its own nested RecyclerView, which gets a
     * fresh GuideItemAdapter over that group's catalogues on each bind.
     */
    class GuideAdapter extends BaseRecyclerAdapter<GuideData> {
        public GuideAdapter(List<GuideData> data) {
            super(context, R.layout.item_home_guide, data);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, GuideData guideData, int position) {
            holder.setText(R.id.iv_title, guideData.getTitle());
            RecyclerView itemRecyclerView = (RecyclerView) holder.getView(R.id.rv_item);
            itemRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            List<GuideData.GuideDataItem> items = guideData.getCatalogues();
            // With no catalogues, the adapter is removed here, so the group's nested list shows no
            // rows.
            if (items != null && items.size() > 0) {
                GuideItemAdapter itemAdapter = new GuideItemAdapter(items);
                itemRecyclerView.setAdapter(itemAdapter);
            } else {
                itemRecyclerView.setAdapter(null);
            }
            // Rows are recycled, so every bind resets the row to collapsed. The view's selected
            // flag serves as the expanded state.
            itemRecyclerView.setSelected(false);
            itemRecyclerView.setVisibility(View.GONE);
            holder.setImageResource(R.id.iv_arrow, R.drawable.ic_arrow_down_black);

            // Toggles between expanded and collapsed, keeping the selected flag, the nested list's
            // visibility and the arrow icon in step.
            holder.setViewClickListener(R.id.rl_title_content, v -> {
                if (itemRecyclerView.isSelected()) {
                    itemRecyclerView.setSelected(false);
                    itemRecyclerView.setVisibility(View.GONE);
                    holder.setImageResource(R.id.iv_arrow, R.drawable.ic_arrow_down_black);
                } else {
                    itemRecyclerView.setSelected(true);
                    itemRecyclerView.setVisibility(View.VISIBLE);
                    holder.setImageResource(R.id.iv_arrow, R.drawable.ic_arrow_up_black);
                }
            });
        }

        @Override
        public void convertItem(CommonViewHolder holder, GuideData data, int position) {

        }
    }

    /**
     * Shared by the nested lists inside each group and by the flat search result list. The same
     * row layout and click behavior apply in both places.
     */
    class GuideItemAdapter extends BaseRecyclerAdapter<GuideData.GuideDataItem> {

        public GuideItemAdapter(List<GuideData.GuideDataItem> data) {
            super(context, R.layout.item_home_guide_container, data);
        }

        @Override
        public void convertItem(CommonViewHolder holder, GuideData.GuideDataItem item, int position) {
            // The listener captures this bind's item, so a recycled row opens the item it was last
            // bound to.
            holder.setViewClickListener(R.id.rl_guide_content, v -> {
                Intent intent = new Intent(context, HomeGuideDetailActivity.class);
                // The picture URL travels in the Intent's type field rather than in an extra.
                intent.setType(item.getPictureUrl());
                startActivity(intent);
            });
        }

        /**
         * Sets the row's title text from the item's module title, the same field filterItems
         * matches against.
         */
        @Override
        public void convertItemExtra(CommonViewHolder holder, GuideData.GuideDataItem guideData, int position) {
            holder.setText(R.id.iv_item, guideData.getTitleModule());
        }
    }
}
