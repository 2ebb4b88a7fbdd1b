/*
 * Lists wrong-question knowledge points; each row shows the knowledge name and its wrong-question
 * count.
 */
package app.adapter2;

import com.bralavio.fullparent.R;

import android.content.Context;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import com.bralavio.fullparent.Parent.Data.HwDetailData;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeAdapter2 extends BaseRecyclerAdapter<HwDetailData.WrongQuestionKnowledgeListBean> {

    private Context context;
    private String subject = "";
    private String beginDate = "";
    private String endDate = "";
    /**
     * Holds the same list object passed to the superclass, not a copy.
     */
    private List<HwDetailData.WrongQuestionKnowledgeListBean> items = new ArrayList<>();

    public KnowledgeAdapter2(Context context, List<HwDetailData.WrongQuestionKnowledgeListBean> datas) {
        super(context, R.layout.knowledge_item_layout_3, datas);
        items = datas;
        this.context = context;
    }

    @Override
    public void convertItemExtra(final CommonViewHolder holder, final HwDetailData.WrongQuestionKnowledgeListBean data, final int position) {

        holder.setText(R.id.tv_knowledge_name, data.getKnowledgeName());
        // The count is turned into text by concatenation before being set.
        holder.setText(R.id.tv_wrong_num, data.getWrongQuestionCount() + "");

    }

    /**
     * Only stores the three filter values; nothing in this class reads them while binding.
     */
    public void setFilters(String subject, String beginDate, String endDate) {
        this.subject = subject;
        this.beginDate = beginDate;
        this.endDate = endDate;
    }

    @Override
    public void convertItem(CommonViewHolder holder, HwDetailData.WrongQuestionKnowledgeListBean datas, int position) {
    }
}
