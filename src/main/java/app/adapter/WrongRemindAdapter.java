/*
 * Fills each WrongRemindData row with subject, pictures, date and child name. A tap on a row first
 * calls MessageDataUtil.deleteById with the row's homework picture id, then opens
 * LineRemindDetailActivity with the whole record as the "remind_data" extra.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bralavio.fullparent.Master.Data.WrongRemindData;
import com.bralavio.fullparent.Master.LineRemindDetailActivity;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.MessageDataUtil;

import java.util.List;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

public class WrongRemindAdapter extends BaseRecyclerAdapter<WrongRemindData> {
    private Context mContext;

    public WrongRemindAdapter(Context context, List<WrongRemindData> wrongRemindDatas) {
        super(context, R.layout.item_wrong_remind_wrong,wrongRemindDatas);
        mContext = context;
    }

    @Override
    public void convertItemExtra(CommonViewHolder holder, WrongRemindData data, int pos) {
        // The subject goes through the wrong_remind_subject_format string instead of being shown
        // raw.
        holder.setText(R.id.tv_item_course_name,String.format(mContext.getString(R.string.wrong_remind_subject_format),data.getSubject()));
        holder.setImageUrlCircle(R.id.slow_tortoise_bg, data.getImgUrl());
        holder.setImageUrlCircle(R.id.image_problem,data.getPictureUrl());
        // Date and weekday are joined by a single space, for example "2-14 Mon".
        holder.setText(R.id.tv_slow_tortoise_mark, data.getCheckDate()+" "+data.getWeek());
        holder.setText(R.id.tv_child_name, data.getChildName());
    }

    @Override
    public void convertItem(CommonViewHolder holder, final WrongRemindData remind, int pos) {
        holder.setViewClickListener(R.id.ll_wrong_remind_item, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null row makes the tap do nothing: nothing is deleted or opened.
                if(remind != null){
                    MessageDataUtil.deleteById(remind.getHomeworkPictureId());
                    Intent intent = new Intent(mContext, LineRemindDetailActivity.class);
                    intent.putExtra("remind_data", remind);
                    mContext.startActivity(intent);
                }
            }
        });
    }
}
