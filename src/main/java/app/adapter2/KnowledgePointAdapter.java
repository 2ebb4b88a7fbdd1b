/*
 * Shows one row per knowledge area with its wrong-answer count, total, accuracy percent and a
 * round progress bar. Tapping a row toggles an expanded nested list of points, parsed from JSON
 * elements with Gson. Whether a row is expanded is kept in each data object's select flag. The
 * constructor clears every flag, and each toggle redraws the whole list.
 */
package app.adapter2;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Parent.Data.SituationDetailData;
import com.bralavio.fullparent.View.RoundProgressBar;
import log.Logger;

import java.util.ArrayList;
import java.util.List;

public class KnowledgePointAdapter extends BaseRecyclerAdapter<SituationDetailData.KnowledgePoint> {
    private Context context;
    public KnowledgePointAdapter(Context context, List<SituationDetailData.KnowledgePoint> list) {
        super(context, R.layout.adapter_knowledge_point, list);
        // Starts every item collapsed. The flags live on the caller's objects, so the caller sees
        // this change too.
        for (SituationDetailData.KnowledgePoint knowledgePoint : list) {
            knowledgePoint.setSelect(false);
        }
        this.context = context;
    }

    @Override
    public void convertItem(CommonViewHolder holder, SituationDetailData.KnowledgePoint data, int position) {
        RoundProgressBar bar = (RoundProgressBar) holder.getView(R.id.accuracy_bar);
        holder.setText(R.id.text_test, data.getStyle());
        holder.setText(R.id.wrong_nub, "" + data.getWrongNum());//答错题目数量
        holder.setText(R.id.accuracy_total, "/" + data.getTotalNum() + context.getResources().getString(R.string.topic_nub));//总题目数量
        // The label is the localized prefix followed by the percent and a percent sign; for
        // example, 75 gives the prefix followed by "75%".
        holder.setText(R.id.accuracy, getAdapterContext().getString(R.string.accuracy) + data.getPercent() + "%");//正确率
        Logger.log("KnowledgePointAdapter", "mProgress:" + data.getPercent());
        // The progress bar gets the same percent value as the label.
        bar.setProgress(data.getPercent());
        LinearLayout layout = (LinearLayout) holder.getView(R.id.ll_root);
        // The point list is expanded only when the item is selected and has raw point entries;
        // otherwise it is hidden.
        if (data.isSelect()) {
            //展开知识点部分
            if (data.getNoKnowledgePoint().size() > 0) {
                layout.setVisibility(View.VISIBLE);
                RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.knowledge_point_list);
                recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                List<SituationDetailData.PointData> alDatas = new ArrayList<>();
                // Each JSON element is converted into a PointData object with a Gson instance
                // created on this bind.
                Gson gson = new Gson();
                for (JsonElement element : data.getNoKnowledgePoint()) {
                    SituationDetailData.PointData pointData = gson.fromJson(element, SituationDetailData.PointData.class);
                    alDatas.add(pointData);
                }
                if (alDatas.size() < 1) {
                    layout.setVisibility(View.GONE);
                    return;
                }
                // A new nested adapter is created on every bind of an expanded row.
                recyclerView.setAdapter(new SituationPointAdapter(context, alDatas));
            } else {
                layout.setVisibility(View.GONE);
            }
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void convertItemExtra(CommonViewHolder holder, final SituationDetailData.KnowledgePoint data, int position) {
        holder.setViewClickListener(R.id.ll_detail, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping the flag and redrawing all rows rebuilds this row's nested list in
                // convertItem.
                data.setSelect(!data.isSelect());
                notifyDataSetChanged();
            }
        });
    }
}
