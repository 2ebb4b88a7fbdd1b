/*
 * Lists knowledge points that need strengthening, showing each one's name and a vip marker for
 * those of type 2.
 */
package app.adapter2;

import android.content.Context;
import android.view.View;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Parent.Data.YueBaoData;

import java.util.List;

public class WeakKnowledgeAdapter extends BaseRecyclerAdapter<YueBaoData.SubjectKnowledgeInfoListBean.TrainingListbean.NeedStrenthenKnowledgeListBean> {
    @Override
    public void convertItem(CommonViewHolder holder, YueBaoData.SubjectKnowledgeInfoListBean.TrainingListbean.NeedStrenthenKnowledgeListBean item, int position) {

    }

    public WeakKnowledgeAdapter(Context context, List<YueBaoData.SubjectKnowledgeInfoListBean.TrainingListbean.NeedStrenthenKnowledgeListBean> headerDatas) {
        super(context, R.layout.weakknowledge_item, headerDatas);
    }

    @Override
    public void convertItemExtra(CommonViewHolder holder, YueBaoData.SubjectKnowledgeInfoListBean.TrainingListbean.NeedStrenthenKnowledgeListBean data, int position) {
        // Concatenating with "" means a null name is shown as the text "null" instead of throwing.
        holder.setText(R.id.text,""+data.getName());
        // Both branches set the marker, so type 2 shows it and any other type, such as 1, hides
        // it.
        if(data.getType()==2)
        {
            holder.setVisibility(R.id.vip, View.VISIBLE);
        }
        else
        {
            holder.setVisibility(R.id.vip, View.GONE);
        }


    }
}
