/*
 * Shows one row per term report with a grade-and-semester heading and a radar chart comparing the
 * row's own counts with the average counts across the same dimensions. The chart is rebuilt on
 * every bind through RadarChartHelper from two parallel datasets and their colours. Tapping the
 * report area posts a user event on the default EventBus. It then opens TermReportDetailActivity
 * with the grade, semester, current subject and vipId.
 */
package app.adapter2;

import com.bralavio.fullparent.R;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.RadarChart;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Parent.Activity.TermReportDetailActivity;
import com.bralavio.fullparent.Parent.Data.ConditionHistoryData;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.View.RadarChartHelper;

import app.model.BaseEvent;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 学期报告
 */
public class TermReportAdapter extends BaseRecyclerAdapter<ConditionHistoryData> {

    private Context context;
    private String subject;
    /**
     * Starts empty, is replaced by the constructor argument and is forwarded as the vipId extra.
     */
    private String vipId="";

    public TermReportAdapter(Context context, List<ConditionHistoryData> datas,String subject,String vipId) {
        super(context, R.layout.term_report_item_layout_1, datas);
        this.context = context;
        this.subject=subject;
        this.vipId=vipId;
    }

    @Override
    public void convertItemExtra(CommonViewHolder holder, final ConditionHistoryData data, int position) {
        // Semester 1 appends the top-term text to the grade; any other value appends the
        // bottom-term text.
        if (1 == data.getSemester()) {
            holder.setText(R.id.semester_text, data.getGrade() + getAdapterContext().getString(R.string.top_text_1));
        } else {
            holder.setText(R.id.semester_text, data.getGrade() + getAdapterContext().getString(R.string.bottom_text_1));
        }
        RelativeLayout rl = (RelativeLayout) holder.getView(R.id.report_RelativeLayout);

        RadarChart radarChart = (RadarChart) holder.getView(R.id.radar_mark_view_1);
        JsonArray dimensionList = data.getDimensionList();
        ArrayList<String> cateNames = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        List<List<Float>> datasets = new ArrayList<>();
        // Each dimension string becomes one radar axis label; the two value lists are expected to
        // follow the same order.
        for (JsonElement it : dimensionList) {
            cateNames.add(it.getAsString());
        }
        List<Float> countList = new ArrayList<>();
        for (JsonElement it : data.getCountList()) {
            // Every value is scaled to 95% before plotting, so a count of 80 is drawn as 76.
            countList.add(it.getAsFloat() * 0.95f);
        }
        // Colours are added in the same order as the datasets, so index 0 pairs blue with the
        // row's counts and index 1 pairs orange with the averages.
        colors.add(context.getResources().getColor(R.color.blue_color_12));
        datasets.add(countList);
        List<Float> avgCountList = new ArrayList<>();
        for (JsonElement it : data.getAvgCountList()) {
            avgCountList.add(it.getAsFloat() * 0.95f);
        }
        colors.add(context.getResources().getColor(R.color.orange_color_9));
        datasets.add(avgCountList);
        RadarChartHelper radarChartHelper = new RadarChartHelper(radarChart);
        radarChartHelper.setWebColor(context.getResources().getColor(R.color.gray_color_7));
        radarChartHelper.setWebColorInner(context.getResources().getColor(R.color.gray_color_7));
        radarChartHelper.setChartData(context.getResources().getColor(R.color.text_color_5), 15, cateNames, datasets, colors);  //设置数据
        radarChartHelper.drawChart();
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,TermReportDetailActivity.class);
                intent.putExtra("grade", data.getGrade());
                intent.putExtra("semester", data.getSemester());
                intent.putExtra("subject", subject);
                intent.putExtra("vipId",vipId);
                // The event is posted before the detail screen is started.
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_57", "E_1")));

                context.startActivity(intent);
            }
        });

    }

    @Override
    public void convertItem(CommonViewHolder holder, final ConditionHistoryData data, int position) {

    }
    /**
     * The click listener reads this field when the click happens, so a later call changes what
     * already-bound rows send as well as future binds.
     */
    public void setSubject(String subject) {
        this.subject =subject;
    }
}
