/*
 * Lists situation points, each with its name and, when it has celebrities, a nested vertical list
 * built from those JSON entries and numbered from 01 by CelebrityAdapter. Neither adapter attaches
 * click handling, since both convertItem methods are empty.
 */
package app.adapter2;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import com.google.gson.JsonElement;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Parent.Data.SituationDetailData;

import java.util.ArrayList;
import java.util.List;

public class SituationPointAdapter extends BaseRecyclerAdapter<SituationDetailData.PointData> {

    public SituationPointAdapter(Context context, List<SituationDetailData.PointData> pointBeanList) {
        super(context, R.layout.item_parent_situation_point, pointBeanList);
        // The field is set in the constructor, before any bind creates a CelebrityAdapter, so the
        // inner adapter always finds it filled.
        this.context = context;
    }

    private Context context;

    @Override
    public void convertItem(CommonViewHolder holder, SituationDetailData.PointData item, int position) {

    }

    @Override
    public void convertItemExtra(CommonViewHolder holder, SituationDetailData.PointData item, int position) {
        holder.setText(R.id.parent_situation_point_item_title, item.getName());
        // getCelebrities must not be null; an empty list hides the second layout with GONE.
        if (item.getCelebrities().size() > 0) {
            holder.setVisibility(R.id.parent_situation_point_item_layout2, View.VISIBLE);
            RecyclerView recyclerView = holder.getView(R.id.parent_situation_point_item_recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            List<String> strings = new ArrayList<>();
            // Each JsonElement must hold a single value for Gson's getAsString, otherwise the
            // conversion throws.
            for (JsonElement element : item.getCelebrities()) {
                strings.add(element.getAsString());
            }
            // A fresh adapter on each bind replaces whatever a recycled row showed before.
            CelebrityAdapter adapter = new CelebrityAdapter(strings);
            recyclerView.setAdapter(adapter);
        } else {
            holder.setVisibility(R.id.parent_situation_point_item_layout2, View.GONE);
        }
    }

    class CelebrityAdapter extends BaseRecyclerAdapter<String> {

        public CelebrityAdapter(List<String> list) {
            super(SituationPointAdapter.this.context, R.layout.item_parent_situation_point_sub, list);
        }

        @Override
        public void convertItem(CommonViewHolder holder, String item, int position) {

        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, String item, int position) {
            // numbers are shown with two digits
            if (position + 1 < 10) {
                // Position 0 shows "01", 8 shows "09" and 9 shows "10"; from position 99 on, the
                // number simply has three digits, as in "100".
                holder.setText(R.id.parent_situation_point_item_sub_iv, "0" + (position + 1));
            } else {
                holder.setText(R.id.parent_situation_point_item_sub_iv, (position + 1) + "");
            }
            holder.setText(R.id.parent_situation_point_item_sub_tv, item);
        }
    }
}
