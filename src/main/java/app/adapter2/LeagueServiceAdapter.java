/*
 * Lists league services, showing each one's league name and a status line chosen from its status
 * code.
 */
package app.adapter2;

import android.content.Context;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Parent.Data.ZYBServiceData;

import java.util.List;

public class LeagueServiceAdapter extends BaseRecyclerAdapter<ZYBServiceData> {
    public LeagueServiceAdapter(Context context, List<ZYBServiceData> mDatas) {
        super(context, R.layout.leagure_service_item, mDatas);
    }

    @Override
    public void convertItem(CommonViewHolder holder, ZYBServiceData item, int position) {

    }

    @Override
    public void convertItemExtra(CommonViewHolder holder, ZYBServiceData data, int position) {
        // Status -1 shows one fixed message, status 1 shows the end-time label, a space and the
        // end date, and any other value shows the ended message.
        if (data.getStatus() == -1) {
            holder.setText(R.id.service_status, getAdapterContext().getString(R.string.ask_qualified_2));
        } else if (data.getStatus() == 1) {
            holder.setText(R.id.service_status, getAdapterContext().getString(R.string.server_end_time) + " " + data.getEndDate());
        } else {
            holder.setText(R.id.service_status, getAdapterContext().getString(R.string.server_end));
        }
        holder.setText(R.id.service_title, data.getLeagueName());
    }
}
