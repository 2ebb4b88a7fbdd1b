/*
 * Binds each radar record in a list to one row that shows a radar chart and a collapsible list of
 * learning suggestions. convertItem decodes the record's suggestion JSON elements into objects
 * with the shared Gson instance and hands them to a nested vertical RecyclerView. It then wires
 * the arrow row to show or hide that nested list. Last, it builds two data series, this month and
 * overall average, each scaled by 0.95, and passes them with the dimension labels and colours to
 * RadarChartHelper, which draws the chart. convertItemExtra adds nothing.
 */
package app.adapter2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.RadarChart;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Parent.Data.SituationDetailData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.View.RadarChartHelper;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ConditionKnowAdapter extends BaseRecyclerAdapter<SituationDetailData.Radar> {
    private Gson gson;
    private String TAG = "ConditionKnowAdapter";
    private Context context;

    /**
     * The layout id is fixed, so every row inflates the same item layout; the Gson instance is
     * kept for decoding suggestion elements on each bind.
     */
    public ConditionKnowAdapter(Gson gson, Context context, List<SituationDetailData.Radar> list) {
        super(context, R.layout.simple_item_layout_0406, list);

        this.context = context;
        this.gson = gson;

    }


    @Override
    public void convertItem(CommonViewHolder holder, SituationDetailData.Radar item, int position) {
        // The heading gets the suggestion string on every row, whatever the record holds.
        holder.setText(R.id.diagnostic_txt, context.getResources().getString(R.string.suggestion_txt));
        List<SituationDetailData.SuggectionDta> suggestionList = new ArrayList<>();
        // getLeaningSuggest() is iterated without a null check, so each record must carry this
        // array, even if it is empty.
        for (JsonElement jsonElement : item.getLeaningSuggest()) {
            suggestionList.add(gson.fromJson(jsonElement, SituationDetailData.SuggectionDta.class));
        }
        final RecyclerView suggestionRecyclerView = holder.getView(R.id.suggestion_recyclerview);
        suggestionRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        suggestionRecyclerView.setAdapter(new SuggestionAdapter(context, suggestionList));
        final ImageView arrow_img = holder.getView(R.id.arrow_img);
        final RadarChart radarChart = holder.getView(R.id.radarchart);

        final RadarChartHelper radarChartHelper = new RadarChartHelper(radarChart);

        RelativeLayout arrowRl = holder.getView(R.id.arrow_rl);
        // With no suggestions the arrow row is hidden, so the toggle below cannot be reached.
        if (suggestionList.size() < 1) {
            arrowRl.setVisibility(View.GONE);
        } else {
            arrowRl.setVisibility(View.VISIBLE);
        }
        // The listener is replaced on each bind and captures this row's views, so a click flips
        // only the nested list and arrow of its own row; the arrow image follows the list's
        // current visibility rather than a stored flag.
        arrowRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (suggestionRecyclerView.getVisibility() == View.VISIBLE) {
                    suggestionRecyclerView.setVisibility(View.GONE);
                    arrow_img.setImageResource(R.drawable.arrow);
                } else {
                    suggestionRecyclerView.setVisibility(View.VISIBLE);
                    arrow_img.setImageResource(R.drawable.iv_expand_list_arror_up);
                }

            }
        });

        // The lower block disappears only when the diagnostic text is empty and there are no
        // suggestions; either one alone keeps it shown.
        if (TextUtils.isEmpty(item.getDiagnostic()) && suggestionList.size() < 1) {
            holder.setVisibility(R.id.linear2, View.GONE);
        } else {
            holder.setVisibility(R.id.linear2, View.VISIBLE);
        }


        ArrayList<String> dimensionList = new ArrayList<>();
        for (JsonElement jsonElement : item.getDimension()) {
            dimensionList.add(jsonElement.getAsString());
        }
        List<List<Float>> valuesList = new ArrayList<>();
        List<Float> valueList = new ArrayList<>();
        List<Integer> colorList = new ArrayList<>();

        // The chart is shown only when this month's counts exist and hold at least one value;
        // otherwise it is hidden and no data reaches the helper.
        if (item.getThisMonthTrueCount() != null && item.getThisMonthTrueCount().size() > 0) {
            radarChart.setVisibility(View.VISIBLE);
            for (JsonElement jsonElement : item.getThisMonthTrueCount()) {
                // Each count is parsed from the element's JSON text and multiplied by 0.95, e.g. a
                // count of 4 is plotted as 3.8.
                valueList.add(Float.valueOf(Float.valueOf(jsonElement.toString()) * 0.95f));
            }
            valuesList.add(valueList);
            colorList.add(context.getResources().getColor(R.color.radar_this_month));

            List<Float> avgValueList = new ArrayList<>();
            // The average series is filled only when it has two or more entries; with zero or one
            // it stays empty but is still added as the second series with the grey colour, so
            // valuesList and colorList hold two entries each here.
            if (item.getOverallAvgTrueCount() != null && item.getOverallAvgTrueCount().size() > 1) {
                for (JsonElement jsonElement : item.getOverallAvgTrueCount()) {
                    avgValueList.add(Float.valueOf(Float.valueOf(jsonElement.toString()) * 0.95f));
                }
            }
            colorList.add(context.getResources().getColor(R.color.colorc6c6c6));
            valuesList.add(avgValueList);

            radarChartHelper.setWebColor(context.getResources().getColor(R.color.color5cc4c8));
            radarChartHelper.setWebColorInner(context.getResources().getColor(R.color.color5cc4c8));
            // The labels, the two series and their colours are passed in matching order, this
            // month first and then the average.
            radarChartHelper.setChartData(context.getResources().getColor(R.color.colordae7eb), 15.0F, dimensionList, valuesList, colorList);
            radarChartHelper.drawChart();
        } else {
            radarChart.setVisibility(View.GONE);
        }
    }

    @Override
    public void convertItemExtra(CommonViewHolder holder, SituationDetailData.Radar item, int position) {

    }


}
