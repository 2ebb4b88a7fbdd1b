/*
 * Shows each progressive knowledge group with a mastery icon and a nested vertical RecyclerView
 * listing its knowledge names. The icon depends only on whether the group's mastery text equals
 * "已掌握". Each bind creates a fresh KnowledgeItemAdapter over the group's knowledge list. That
 * inner adapter draws a divider under every name except the last.
 */
package app.adapter2;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import com.bralavio.fullparent.Parent.Data.StudyReportData;
import com.bralavio.fullparent.R;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeAdapter extends BaseRecyclerAdapter<StudyReportData.ProgressiveKnowledgeListBean> {

    private Context context;

    public KnowledgeAdapter(Context context, List<StudyReportData.ProgressiveKnowledgeListBean> list) {
        super(context, R.layout.item_kownledge_new, list);
        this.context = context;
    }

    @Override
    public void convertItem(CommonViewHolder holder, StudyReportData.ProgressiveKnowledgeListBean bean, int position) {
        // This is an exact string match; any other text, including null, gets the not-mastered
        // icon.
        if ("已掌握".equals(bean.getMasteryText())) {
            holder.setImageResource(R.id.iv_mastery, R.drawable.parent_wel_icon_mastered);
        } else {
            holder.setImageResource(R.id.iv_mastery, R.drawable.parent_wel_icon_not_mastered);
        }
        List<StudyReportData.ProgressiveKnowledgeListBean.KnowledgeListBean> data = bean.getKnowledgeList();
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.rcv_kownledge);
        // A new LinearLayoutManager and adapter are set on every bind, so a reused cell never
        // shows the previous group's items.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // A null or empty knowledge list hides the nested list instead of leaving an empty area.
        if (data != null && data.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            KnowledgeItemAdapter knowledgeItemAdapter = new KnowledgeItemAdapter(context, data);
            recyclerView.setAdapter(knowledgeItemAdapter);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void convertItemExtra(CommonViewHolder holder, StudyReportData.ProgressiveKnowledgeListBean data, int position) {
    }

    /**
     * Inner adapter that keeps its own reference to the list only to find the last row.
     */
    public class KnowledgeItemAdapter extends BaseRecyclerAdapter<StudyReportData.ProgressiveKnowledgeListBean.KnowledgeListBean> {
        private List<StudyReportData.ProgressiveKnowledgeListBean.KnowledgeListBean> knowledgeList = new ArrayList<>();

        public KnowledgeItemAdapter(Context context, List<StudyReportData.ProgressiveKnowledgeListBean.KnowledgeListBean> list) {
            super(context, R.layout.item_kownledge_text_new, list);
            this.knowledgeList = list;
        }

        @Override
        public void convertItem(CommonViewHolder holder, StudyReportData.ProgressiveKnowledgeListBean.KnowledgeListBean bean, int position) {
            // Prefixing "" turns a null name into the text "null" instead of passing null to
            // setText.
            holder.setText(R.id.tv_knowledge_name, "" + bean.getName());
            // With 3 names, position 2 gets a transparent divider and positions 0 and 1 get
            // color_999.
            if (position >= knowledgeList.size() - 1) {
                holder.setBackgroundRes(R.id.v_line, R.color.transparent);
            } else {
                holder.setBackgroundRes(R.id.v_line, R.color.color_999);
            }
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, StudyReportData.ProgressiveKnowledgeListBean.KnowledgeListBean data, int position) {

        }
    }

}
