/*
 * Lists homework days for a class by date and weekday; tapping a day opens
 * OrganStudentHomeworkActivity for that date and class. Every row's intent reads the class id, so
 * setClassId has to supply it first.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bralavio.fullparent.Master.Data.OrganHomeworkHistoryData;
import com.bralavio.fullparent.Master.OrganStudentHomeworkActivity;
import com.bralavio.fullparent.R;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import java.util.List;

/**
 * 机构端-作业列表适配器
 */
public class OrganHomeworkHistoryAdapter extends BaseRecyclerAdapter<OrganHomeworkHistoryData> {

    /**
     * Null until setClassId is called; it is read when a row is tapped, not when the row is bound.
     */
    private String classId;

    public OrganHomeworkHistoryAdapter(Context context, List<OrganHomeworkHistoryData> listData) {
        super(context, R.layout.layout_organhomeworkhistory_item, listData);
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    @Override
    public void convertItemExtra(CommonViewHolder holder, OrganHomeworkHistoryData data, int position) {
        holder.setText(R.id.date_txt, data.getDatetime() + "  " + data.getDateweek());//日期  星期
    }

    @Override
    public void convertItem(CommonViewHolder holder, final OrganHomeworkHistoryData history, int position) {
        holder.setViewClickListener(R.id.history_root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getAdapterContext(), OrganStudentHomeworkActivity.class);
                // The date travels as the intent's type instead of as an extra, so the receiving
                // screen reads it from there; the weekday and the class id go as extras under
                // "Dateweek" and "clssid".
                intent.setType(history.getDatetime());//日期
                intent.putExtra("Dateweek", history.getDateweek());//星期
                intent.putExtra("clssid", classId);//班级ID
                getAdapterContext().startActivity(intent);
            }
        });
    }
}
