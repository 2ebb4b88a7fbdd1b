/*
 * Binds each radar record to a row that shows diagnostic stage grids, a radar chart, collapsible
 * learning suggestions and a link to a history screen. convertItem first hides all three stage
 * sections, then reveals one for each diagnostic entry according to its status. It decodes the
 * suggestions with the shared Gson and feeds two series, each scaled by 0.95, to RadarChartHelper.
 * The arrow toggle also posts a USER_EVENT on the default EventBus, with codes that depend on
 * vipMode. vipMode and subject are set from outside through setters and read at click time, while
 * vipId comes from the constructor and goes into the history screen's Intent.
 */
package app.adapter2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.RadarChart;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Parent.Activity.PConditionHistoryActivity;
import com.bralavio.fullparent.Parent.Data.SituationDetailData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.View.RadarChartHelper;

import app.model.BaseEvent;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ConditionKnowExpandAdapter extends BaseRecyclerAdapter<SituationDetailData.Radar> {
    private Gson gson;
    private String TAG = "ConditionKnowAdapter";
    private Context context;
    /**
     * Sent to the history screen as the "vipId" extra.
     */
    private String vipId;
    /**
     * Chooses which event codes the arrow toggle posts; false until setVipMode is called.
     */
    private boolean vipMode = false;
    /**
     * Null until setSubject is called; sent as the "subject" extra when the history link is
     * clicked.
     */
    private String subject;

    public ConditionKnowExpandAdapter(Gson gson, Context context, List<SituationDetailData.Radar> list, String vipId) {
        super(context, R.layout.simple_item_layout_0408, list);

        this.context = context;
        this.gson = gson;
        this.vipId = vipId;
    }


    @Override
    public void convertItem(CommonViewHolder holder, SituationDetailData.Radar item, int position) {
        holder.setText(R.id.diagnostic_txt, context.getResources().getString(R.string.suggestion_txt));
        // All three stage sections are hidden before the loop so that a recycled row never keeps
        // sections from its earlier record; only the statuses found below turn them back on.
        holder.setVisibility(R.id.stage_3_rl, View.GONE);
        holder.setVisibility(R.id.stage_2_rl, View.GONE);
        holder.setVisibility(R.id.stage_1_rl, View.GONE);
        List<SituationDetailData.DiagnosticData> diagList = new ArrayList<>();
        // A null or empty diagnostic list leaves all three stages hidden.
        if (item.getDiagnosticList() != null && item.getDiagnosticList().size() > 0) {
            for (JsonElement jsonElement : item.getDiagnosticList()) {
                SituationDetailData.DiagnosticData data = gson.fromJson(jsonElement, SituationDetailData.DiagnosticData.class);
                // Status 0 fills the stage 3 grid, 1 the stage 2 grid and 2 the stage 1 grid;
                // other statuses are skipped. If two entries share a status, the later entry's
                // adapter replaces the earlier one in the same grid.
                if (data.getStatus() == 0) {
                    holder.setVisibility(R.id.stage_3_rl, View.VISIBLE);
                    GridView gridView = holder.getView(R.id.ost_gridview);
                    gridView.setAdapter(new DiagnosticAdapter(context, data.getContent(), data.getStatus()));
                } else if (data.getStatus() == 1) {
                    holder.setVisibility(R.id.stage_2_rl, View.VISIBLE);
                    GridView gridView = holder.getView(R.id.loo_gridview);
                    gridView.setAdapter(new DiagnosticAdapter(context, data.getContent(), data.getStatus()));
                } else if (data.getStatus() == 2) {
                    holder.setVisibility(R.id.stage_1_rl, View.VISIBLE);
                    GridView gridView = holder.getView(R.id.lom_gridview);
                    gridView.setAdapter(new DiagnosticAdapter(context, data.getContent(), data.getStatus()));
                }
            }
        }
        List<SituationDetailData.SuggectionDta> suggestionList = new ArrayList<>();
        // Iterated without a null check, so the record must supply this array, even if it is
        // empty.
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
        // With no suggestions the arrow row is hidden and its toggle cannot be reached.
        if (suggestionList.size() < 1) {
            arrowRl.setVisibility(View.GONE);
        } else {
            arrowRl.setVisibility(View.VISIBLE);
        }
        // Besides flipping the nested list and the arrow, each click posts one USER_EVENT: "close"
        // when collapsing and "open" when expanding. The page and target codes are chosen by
        // vipMode at click time, not at bind time.
        arrowRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (suggestionRecyclerView.getVisibility() == View.VISIBLE) {
                    suggestionRecyclerView.setVisibility(View.GONE);
                    arrow_img.setImageResource(R.drawable.arrow);
                    if (vipMode) {
                        EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_58", "T_2", "close")));
                    } else {
                        EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_52", "T_10", "close")));
                    }
                } else {
                    suggestionRecyclerView.setVisibility(View.VISIBLE);
                    arrow_img.setImageResource(R.drawable.iv_expand_list_arror_up);
                    if (vipMode) {
                        EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_58", "T_2", "open")));
                    } else {
                        EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_52", "T_10", "open")));
                    }
                }

            }
        });

        // Same rule as hiding only when both are absent: the block is shown when there is
        // diagnostic text or at least one suggestion.
        if (!TextUtils.isEmpty(item.getDiagnostic()) || suggestionList.size() >= 1) {
            holder.setVisibility(R.id.linear2, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.linear2, View.GONE);
        }

        ArrayList<String> dimensionList = new ArrayList<>();
        for (JsonElement jsonElement : item.getDimension()) {
            dimensionList.add(jsonElement.getAsString());
        }
        List<List<Float>> valuesList = new ArrayList<>();
        List<Float> valueList = new ArrayList<>();
        List<Integer> colorList = new ArrayList<>();

        // The chart appears only when this month's counts exist and are non-empty; otherwise it is
        // hidden and the helper gets no data.
        if (item.getThisMonthTrueCount() != null && item.getThisMonthTrueCount().size() > 0) {
            radarChart.setVisibility(View.VISIBLE);
            for (JsonElement jsonElement : item.getThisMonthTrueCount()) {
                // Parsed from the element's JSON text and scaled by 0.95, e.g. a count of 10
                // becomes 9.5.
                valueList.add(Float.valueOf(Float.valueOf(jsonElement.toString()) * 0.95f));
            }
            valuesList.add(valueList);
            colorList.add(context.getResources().getColor(R.color.radar_this_month));

            List<Float> avgValueList = new ArrayList<>();
            // The average is filled only with two or more entries; with fewer, an empty list is
            // still added as the grey second series, keeping the values and colours lists aligned
            // at two entries.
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

        TextView conditionHistory = holder.getView(R.id.go_history);
        // vipId and subject are read when the link is clicked, so a setSubject call made after
        // binding still reaches the history screen. The stored context launches the activity
        // directly.
        conditionHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PConditionHistoryActivity.class);
                intent.putExtra("vipId", vipId);
                intent.putExtra("subject", subject);
                context.startActivity(intent);

            }
        });

    }

    @Override
    public void convertItemExtra(CommonViewHolder holder, SituationDetailData.Radar item, int position) {

    }


    /**
     * The flag is read inside the click listener, so the change applies to later clicks on rows
     * that are already bound, without a rebind.
     */
    public void setVipMode(boolean vipMode) {
        this.vipMode = vipMode;
    }

    /**
     * Read when the history link is clicked, so no rebind is needed for the new value to take
     * effect.
     */
    public void setSubject(String subject) {
        this.subject = subject;
    }
}
