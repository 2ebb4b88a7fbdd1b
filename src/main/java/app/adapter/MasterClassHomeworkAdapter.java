/*
 * Binds one row per class with uploads over students, the corrected count, upload time and
 * weekday, and hides the divider under the last row.
 */
package app.adapter;

import android.content.Context;
import android.view.View;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import com.bralavio.fullparent.Master.Data.MasterClassData;
import com.bralavio.fullparent.R;

import java.util.List;

public class MasterClassHomeworkAdapter extends BaseRecyclerAdapter<MasterClassData> {
    private Context context;

    public MasterClassHomeworkAdapter(Context context, List<MasterClassData> list) {
        super(context, R.layout.post_section_list_item, list);
        this.context = context;
    }

    @Override
    public void convertItemExtra(CommonViewHolder holder, final MasterClassData data, int position) {
        // The two counts are joined with a slash; for example, 12 uploads and 30 students shows
        // 12/30.
        holder.setText(R.id.post_sum_text, data.getUploadHomeworkSum() + "/" +data.getStudentSum());
        holder.setText(R.id.homework_text, data.getCorrectSum()+"");
        holder.setText(R.id.time_text, data.getUploadTime()+"");
        holder.setText(R.id.week_day, data.getWeekDay()+"");
        // Only the last position hides line1_view; every other row sets it visible again, because
        // rows can be reused.
        if (position == getItemCount()-1) {
            //最后一个
            holder.setVisibility(R.id.line1_view, View.GONE);
        } else {
            holder.setVisibility(R.id.line1_view, View.VISIBLE);
        }
    }

    @Override
    public void convertItem(CommonViewHolder holder, final MasterClassData data, int position) {

    }
}
