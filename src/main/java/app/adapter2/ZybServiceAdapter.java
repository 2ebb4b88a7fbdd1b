/*
 * Lists service entries with an icon, a name and a date range, where the type code decides the
 * icon and whether dates are shown.
 */
package app.adapter2;

import android.content.Context;
import android.view.View;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Parent.Data.ZYBServiceData;

import java.util.List;

public class ZybServiceAdapter extends BaseRecyclerAdapter<ZYBServiceData> {
    public ZybServiceAdapter(Context context, List<ZYBServiceData> list) {
        super(context, R.layout.adapter_zyb_service, list);
    }

    @Override
    public void convertItem(CommonViewHolder holder, ZYBServiceData data, int position) {
        // Types 2 and 5 get the card icon; every other type gets the other icon.
        if (data.getType() == 2||data.getType() == 5) {
            holder.setImageResource(R.id.icon, R.drawable.card_red);
        } else {
            holder.setImageResource(R.id.icon, R.drawable.zyb_red);
        }
        holder.setText(R.id.title, data.getName());
        // Types 999 and 5 hide the date range. For example, type 5 shows the card icon with no
        // dates, while type 2 shows the card icon and "begin-end".
        if (data.getType() == 999||data.getType() == 5) {
            holder.setVisibility(R.id.time, View.GONE);
        } else {
            holder.setVisibility(R.id.time, View.VISIBLE);
            holder.setText(R.id.time, data.getBeginDate() + "-" + data.getEndDate());
        }
    }

    @Override
    public void convertItemExtra(CommonViewHolder holder, ZYBServiceData data, int position) {

    }
}
