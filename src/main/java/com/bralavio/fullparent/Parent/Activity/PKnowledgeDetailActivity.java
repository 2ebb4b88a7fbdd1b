/*
 * Shows a vertical list of knowledge items passed in as a JSON string extra. Each row shows two
 * counts, a collapsible list of work details and, inside each detail, a horizontal strip of
 * tappable images. onCreate reads the extra, sets up the outer RecyclerView, then parses the JSON
 * into PKnowledgeData and hands the list to KnowledgeAdapter. Each nested level parses its own
 * JSON when a row is bound: a row's map becomes SubjectStats, its details become WorkDetail items
 * for WorkDetailAdapter, and each detail's images become ImageItem entries for ImageAdapter. All
 * adapters reach the activity's Gson, context and ImagePreviewUtil through the enclosing instance.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.PKnowledgeData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.ImagePreviewUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.adapter2.SpacingItemDecoration;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

/**
 * 知识点详情
 */

public class PKnowledgeDetailActivity extends BaseActivity {

    /**
     * Set to this activity in onCreate before initViews runs, because the spacing conversion and
     * every adapter constructor read it.
     */
    private Context context;
    /**
     * One Gson instance serves both the top-level list parse and every nested adapter's bind-time
     * parse.
     */
    private Gson gson;
    private RecyclerView recyclerView;
    /**
     * Raw JSON text from the launching intent, expected to hold an array of knowledge items;
     * getStringExtra gives null when the extra is absent.
     */
    private String subjectData;
    /**
     * Created in initViews; ImageAdapter's click handler calls showImage on it, so it has to exist
     * before any image row can be tapped.
     */
    private ImagePreviewUtil helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_fragment_subject_details);
        context = PKnowledgeDetailActivity.this;
        gson = new Gson();
        subjectData = getIntent().getStringExtra("PSubjectFagment");

        // initViews must come first, since populateList sets the adapter on recyclerView, which
        // stays null until findViewById assigns it.
        initViews();
        populateList();
    }

    private void populateList() {
        // The stored JSON is walked only when isJsonArray() holds. Anything else leaves the list
        // empty.
        JsonElement jsonElement = gson.fromJson(subjectData, JsonElement.class);
        List<PKnowledgeData> list = new ArrayList<>();
        if (jsonElement != null && jsonElement.isJsonArray()) {
            JsonArray array = jsonElement.getAsJsonArray();
            for (JsonElement element : array) {
                // Each element is turned back into text and parsed again into PKnowledgeData,
                // whereas the nested adapters pass the JsonElement straight to fromJson.
                String itemJson = element.toString();
                PKnowledgeData itemData = gson.fromJson(itemJson, PKnowledgeData.class);
                list.add(itemData);
            }
        }
        KnowledgeAdapter adapter = new KnowledgeAdapter(context, list);
        recyclerView.setAdapter(adapter);
    }

    private void initViews() {
        recyclerView = findViewById(R.id.p_fragment_subject_details_rv);
        // DisplayUtils.dp2px turns the 5.0 value into the pixel gap used by SpacingItemDecoration;
        // the nested lists use the same 5.0 spacing.
        recyclerView.addItemDecoration(new SpacingItemDecoration(DisplayUtils.dp2px(context, 5.0F)));
        recyclerView.setLayoutManager(new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false));
        helper = new ImagePreviewUtil(context);
    }

    /**
     * Binds one PKnowledgeData per row of p_item_subject_details_rv: convertItemExtra fills the
     * text and the nested work-detail list, and convertItem attaches the expand and collapse
     * toggle.
     */
    private class KnowledgeAdapter extends BaseRecyclerAdapter<PKnowledgeData> {

        public KnowledgeAdapter(Context mContext, List<PKnowledgeData> mData) {
            super(mContext, R.layout.p_item_subject_details_rv, mData);
        }

        @Override
        public void convertItemExtra(final CommonViewHolder holder, PKnowledgeData pKnowledgeData, int mPosition) {
            // Gson fills SubjectStats by field name, so a key the map lacks leaves that count at
            // 0; for example a map with zuoyeCount 3 and no cuotiCount shows 3 and 0 in the two
            // formatted strings.
            SubjectStats stats = gson.fromJson(pKnowledgeData.getMap(), SubjectStats.class);
            holder.setText(R.id.p_item_subject_details_rv_subject_name_tv, pKnowledgeData.getHowName());
            holder.setText(R.id.p_item_subject_details_rv_zuoye_tv, String.format(getString(R.string.p_homework_count), stats.getZuoyeCount()));
            holder.setText(R.id.p_item_subject_details_rv_cuoti_tv, String.format(getString(R.string.p_knowledge_cuoti), stats.getCuotiCount()));
            RecyclerView moduleRv = (RecyclerView) holder.getView(R.id.p_item_subject_details_rv_rv);
            // The nested list is given its own vertical layout and spacing every time a row is
            // bound.
            moduleRv.addItemDecoration(new SpacingItemDecoration(DisplayUtils.dp2px(context, 5.0F)));
            moduleRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            JsonElement details = pKnowledgeData.getWorkHowDetailsList();
            List<WorkDetail> detailList = new ArrayList<>();
            if (details != null && details.isJsonArray()) {
                JsonArray array = details.getAsJsonArray();
                for (JsonElement element : array) {
                    WorkDetail detail = gson.fromJson(element, WorkDetail.class);
                    detailList.add(detail);
                }
            }
            // A details value that is null, not an array, or an empty array all leave detailList
            // empty and hide the nested list; visibility is set in both branches so a reused row
            // view does not keep the previous item's state.
            if (detailList.size() > 0) {
                WorkDetailAdapter detailAdapter = new WorkDetailAdapter(detailList);
                moduleRv.setAdapter(detailAdapter);
                holder.setVisibility(R.id.p_item_subject_details_rv_rv, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.p_item_subject_details_rv_rv, View.GONE);
            }
        }

        @Override
        public void convertItem(final CommonViewHolder holder, PKnowledgeData pKnowledgeData, int mPosition) {

            // The toggle reads the bottom area's current visibility at click time instead of
            // keeping a flag: VISIBLE becomes GONE with down_arrow, and any other state becomes
            // VISIBLE with up_arrow.
            holder.setViewClickListener(R.id.p_item_subject_details_rv_right_ll, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    View bottomLayout = holder.getView(R.id.p_item_subject_details_rv_bottom_ll);
                    if (bottomLayout.getVisibility() == View.VISIBLE) {
                        bottomLayout.setVisibility(View.GONE);
                        holder.setImageResource(R.id.p_item_subject_details_rv_right_ll, R.mipmap.down_arrow);
                    } else {
                        bottomLayout.setVisibility(View.VISIBLE);
                        holder.setImageResource(R.id.p_item_subject_details_rv_right_ll, R.mipmap.up_arrow);
                    }
                }
            });
        }

        /**
         * Target type for Gson when reading a row's map; only the two counts are kept, and
         * toString joins them as name:value pairs.
         */
        class SubjectStats implements Serializable {
            private int zuoyeCount;
            private int cuotiCount;

            @Override
            public String toString() {
                return "zuoyeCount:" + zuoyeCount + ",cuotiCount:" + cuotiCount;
            }

            public int getCuotiCount() {
                return cuotiCount;
            }

            public int getZuoyeCount() {
                return zuoyeCount;
            }
        }

        /**
         * Holds one detail entry as parsed by Gson, though the adapters read only module and
         * imgList. imgList stays a raw JsonElement, so its shape is checked when the row is bound
         * rather than when it is parsed.
         */
        class WorkDetail implements Serializable {
            private String id;
            private String studentWorkId;
            private String workHowId;
            private String howDetailsId;
            private String name;
            private String manualName;
            private String num;
            private String yicuo;
            private String memorize;
            private String understanding;
            private String apply;
            private String duration;
            private String module;
            private JsonElement imgList;

            @Override
            public String toString() {
                return "id:" + id + ",studentWorkId:" + studentWorkId +
                        ",workHowId:" + workHowId + ",howDetailsId:" + howDetailsId +
                        ",name:" + name + ",manualName:" + manualName +
                        ",num:" + num + ",yicuo:" + yicuo + ",memorize:" + memorize +
                        ",understanding:" + understanding + ",apply:" + apply +
                        ",duration:" + duration + ",module:" + module + ",imgList:" + imgList.toString();
            }

            public JsonElement getImgList() {
                return imgList;
            }

            public String getModule() {
                return module;
            }
        }

        /**
         * Binds each WorkDetail to a module title plus an image strip; convertItem is empty, so
         * these rows get no click handling.
         */
        class WorkDetailAdapter extends BaseRecyclerAdapter<WorkDetail> {
            public WorkDetailAdapter(List<WorkDetail> mData) {
                super(context, R.layout.p_item_subject_details_rv_1_item, mData);
            }

            @Override
            public void convertItemExtra(CommonViewHolder holder, WorkDetail detail, int mPosition) {
                holder.setText(R.id.p_item_subject_details_rv_1_item_module_tv, detail.getModule());
                RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.p_item_subject_details_rv_1_item_rv);
                recyclerView.addItemDecoration(new SpacingItemDecoration(DisplayUtils.dp2px(context, 5.0F)));
                // HORIZONTAL orientation places the images side by side in a single scrolling row.
                recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                JsonElement elements = detail.getImgList();
                // Only when isJsonArray() holds is getAsJsonArray() iterated. An empty image array
                // hides both the image title and the strip.
                if (elements != null && elements.isJsonArray()) {
                    if (elements.getAsJsonArray().size() > 0) {
                        JsonArray array = elements.getAsJsonArray();
                        List<ImageItem> imageItems = new ArrayList<>();
                        for (JsonElement element : array) {
                            ImageItem item = gson.fromJson(element, ImageItem.class);
                            imageItems.add(item);
                        }
                        if (imageItems.size() > 0) {
                            ImageAdapter adapter = new ImageAdapter(imageItems);
                            recyclerView.setAdapter(adapter);
                        } else {
                            holder.setVisibility(R.id.p_item_subject_details_rv_1_item_img_title, View.GONE);
                            holder.setVisibility(R.id.p_item_subject_details_rv_1_item_rv, View.GONE);
                        }
                    } else {
                        holder.setVisibility(R.id.p_item_subject_details_rv_1_item_img_title, View.GONE);
                        holder.setVisibility(R.id.p_item_subject_details_rv_1_item_rv, View.GONE);
                    }
                }
            }

            @Override
            public void convertItem(CommonViewHolder holder, WorkDetail detail, int mPosition) {

            }
        }

        /**
         * Shows each ImageItem as a circular image and opens the shared preview helper when it is
         * tapped.
         */
        class ImageAdapter extends BaseRecyclerAdapter<ImageItem> {

            public ImageAdapter(List<ImageItem> itemList) {
                super(context, R.layout.p_item_subject_details_rv_1_item2_item, itemList);
            }

            @Override
            public void convertItemExtra(CommonViewHolder holder, ImageItem item, int mPosition) {
                holder.setImageUrlCircle(R.id.p_item_subject_details_rv_1_item2_item_iv, item.getImageUrl());
            }

            @Override
            public void convertItem(CommonViewHolder holder, final ImageItem item, int mPosition) {
                holder.setViewClickListener(R.id.p_item_subject_details_rv_1_item2_item_iv, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // getImageUrl is called again here, so the preview uses the same built
                        // address as the thumbnail.
                        helper.showImage(item.getImageUrl());
                    }
                });
            }
        }

        /**
         * Gson fills imagePath from each element of a detail's imgList, and only this relative
         * path is stored.
         */
        class ImageItem implements Serializable {
            private String imagePath;

            public String getImageUrl() {
                // imagePath is appended to a fixed base with no separator added, so the stored
                // path has to carry its own leading slash for the joined address to be well
                // formed.
                return "https://img.learning-platform.example" + imagePath;
            }

            @Override
            public String toString() {
                // Returns only the stored path, not the full address built by getImageUrl.
                return imagePath;
            }
        }
    }
}
