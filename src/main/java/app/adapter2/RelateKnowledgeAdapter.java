/*
 * Shows related-knowledge entries, each with a number taken from a string-resource prefix, an
 * optional module line, and a description. The description is built from the entry's JSON detail
 * elements, each numbered with at least two digits and separated from the next by a blank line.
 */
package app.adapter2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import com.google.gson.JsonElement;
import com.bralavio.fullparent.Parent.Data.FeedbackData;
import com.bralavio.fullparent.R;

import java.util.List;

public class RelateKnowledgeAdapter extends BaseRecyclerAdapter<FeedbackData.RelateKnowledge> {
    private List<FeedbackData.RelateKnowledge> knowledges;
    private Context context;

    public RelateKnowledgeAdapter(Context context, List<FeedbackData.RelateKnowledge> knowledges) {
        super(context, R.layout.item_relate_knowledge_layout, knowledges);
        this.context = context;
        this.knowledges = knowledges;
    }

    @Override
    public void convertItem(CommonViewHolder holder, FeedbackData.RelateKnowledge bean, int position) {

    }

    @Override
    public void convertItemExtra(CommonViewHolder holder, FeedbackData.RelateKnowledge bean, int position) {
        // position is 0-based, so the first row shows the prefix followed by 1.
        holder.setText(R.id.tv_knowledge_number, context.getString(R.string.knowledge_number) + (position + 1));
        if (TextUtils.isEmpty(bean.getModule())) {
            holder.setVisibility(R.id.tv_knowledge_module, View.GONE);
        } else {
            holder.setVisibility(R.id.tv_knowledge_module, View.VISIBLE);
            holder.setText(R.id.tv_knowledge_module, bean.getModule());
        }
        int number = 0;
        StringBuilder des = new StringBuilder();
        // Each element is read with getAsString. Numbers 1 to 9 get a leading zero ("01." to
        // "09."), and from 10 on they are written as is ("10."). Every entry ends with two
        // newlines.
        for (JsonElement jsonObject : bean.getDetails()) {
            number++;
            if (number < 10) {
                des.append("0" + number + ".");
            } else {
                des.append(number + ".");
            }
            des.append(jsonObject.getAsString());
            des.append("\n");
            des.append("\n");
        }
        // The two trailing newlines of the last detail are cut off. When there are no details the
        // builder is empty, and the check_no_des text is shown instead.
        if (!TextUtils.isEmpty(des.toString())) {
            holder.setText(R.id.tv_knowledge_des, des.toString().substring(0, des.toString().length() - 2));
        } else {
            holder.setText(R.id.tv_knowledge_des, context.getString(R.string.check_no_des));
        }
    }
}
