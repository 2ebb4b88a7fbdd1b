/*
 * Shows at most five weekly knowledge points, each with its name, its wrong and total question
 * counts, and a round progress bar filled to the wrong-answer percentage. BaseRecyclerAdapter
 * supplies the data list, the item layout and the convertItem and convertItemExtra hooks used
 * here.
 */
package app.adapter2;

import android.content.Context;
import android.view.View;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Parent.Data.StudyReportData;
import com.bralavio.fullparent.View.RoundProgressBar;

import java.util.List;

/**
 * 知识点进度
 */
public class KnowledgeProgressAdapter extends BaseRecyclerAdapter<StudyReportData.dayOfWeekKnowledgeVOListBean> {
    public KnowledgeProgressAdapter(Context context, List<StudyReportData.dayOfWeekKnowledgeVOListBean> list) {
        super(context, R.layout.item_zhoubao_progress, list);
    }

    /**
     * 最多展示5项
     */
    @Override
    public int getItemCount() {
          // A null list gives no rows, and entries past the fifth are never bound, so convertItem
          // only sees positions 0 to 4.
          return data == null ? 0 : Math.min(data.size(),5);
    }

    @Override
    public void convertItem(CommonViewHolder holder, StudyReportData.dayOfWeekKnowledgeVOListBean info, int position) {
        if(position > 5)
            return;
        RoundProgressBar progress = (RoundProgressBar) holder.getView(R.id.rpbKnowledgeProgress);
        holder.setText(R.id.tvProgressKnowledgeName, info.getKnowledgeName());

        holder.setText(R.id.tvProgressWrongCount, getAdapterContext().getString(R.string.wrong_count) + info.getWrongQuestionNum());
        holder.setText(R.id.tvCount, "/" + getAdapterContext().getString(R.string.total_count) + info.getTotalQuestionNum());
        progress.setReachedColor("#FF6465");

        // Multiplying before the integer division keeps the percentage's precision: 3 wrong of 8
        // gives 300 / 8 = 37, whereas 3 / 8 * 100 would give 0.
        int rate = info.getWrongQuestionNum() * 100 / info.getTotalQuestionNum();
        progress.setProgress(rate);
        // With no wrong answers, the ring is drawn full in the second reached color instead of
        // empty, overriding the color set just above.
        if(rate == 0) {
            progress.setReachedColor("#1BD79B");
            progress.setProgress(100);
        }
    }

    @Override
    public void convertItemExtra(CommonViewHolder holder, final StudyReportData.dayOfWeekKnowledgeVOListBean data, int position) {
        holder.setViewClickListener(R.id.llKnowledgeItemBox, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // 点击不做处理
            }
        });
    }
}
