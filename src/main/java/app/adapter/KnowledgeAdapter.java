/*
 * Lists knowledge points with the error rate of each, shown as a percentage inside the
 * knowledge_pl format string.
 */
package app.adapter;

import android.content.Context;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import com.bralavio.fullparent.Master.Data.HomeworkStaticsData;
import com.bralavio.fullparent.R;

import java.math.BigDecimal;
import java.util.List;

public class KnowledgeAdapter extends BaseRecyclerAdapter<HomeworkStaticsData.KnowledgeListBean> {

    public KnowledgeAdapter(Context context, List<HomeworkStaticsData.KnowledgeListBean> list) {
        super(context, R.layout.item_knowledge, list);
    }

    @Override
    public void convertItem(CommonViewHolder holder, HomeworkStaticsData.KnowledgeListBean item, int position) {

    }

    @Override
    public void convertItemExtra(CommonViewHolder holder, HomeworkStaticsData.KnowledgeListBean item, int position) {

        holder.setText(R.id.kName,item.getKnowledgeName()+"");
        // The rate is multiplied by 100 and rounded half-up to two places. doubleValue then drops
        // trailing zeros, so a rate of 0.455 shows as "45.5%" and a rate of 0 as "0.0%".
        BigDecimal errorPercent=new BigDecimal(item.getErrorRate()*100.0);
        double roundedErrorPercent =  errorPercent.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

        holder.setText(R.id.kQuestionPl,String.format(getAdapterContext().getString(R.string.knowledge_pl),roundedErrorPercent+"%"));

    }
}
