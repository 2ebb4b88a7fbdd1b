/*
 * Binds each award history record to one award_history_item row, filling in its title, creation
 * time and description; the convertItem hook is left empty, so all binding happens in
 * convertItemExtra.
 */
package app.adapter2;

import android.content.Context;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Parent.Data.AwardHisData;

import java.util.List;

public class AwardHistoryAdapter extends BaseRecyclerAdapter<AwardHisData> {

    public AwardHistoryAdapter(Context context, List<AwardHisData> mDatas) {
        super(context, R.layout.award_history_item, mDatas);
    }

    @Override
    public void convertItem(CommonViewHolder holder, AwardHisData item, int position) {

    }

    @Override
    public void convertItemExtra(CommonViewHolder holder, AwardHisData data, int position) {
        holder.setText(R.id.award_title, data.getTitle());
        String changeDate = data.getCreateTime();
        // Every hyphen in the creation time is replaced with a dot, so "a-b-c" is shown as
        // "a.b.c"; a value without hyphens is shown unchanged.
        if (changeDate.contains("-")) {
            changeDate = changeDate.replaceAll("-", ".");
        }
        holder.setText(R.id.award_date, changeDate);
        holder.setText(R.id.award_descr, data.getContent());
    }
}
