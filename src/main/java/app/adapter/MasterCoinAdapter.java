/*
 * Binds one card row with the total, spent and remaining amounts. The card type chooses the type
 * label and the unit word filled into the three labels.
 */
package app.adapter;

import android.content.Context;
import android.view.View;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import com.bralavio.fullparent.Master.Data.MasterCoinData;
import com.bralavio.fullparent.R;

import java.util.List;

public class MasterCoinAdapter extends BaseRecyclerAdapter<MasterCoinData> {

    public MasterCoinAdapter(Context context, List<MasterCoinData> list) {
        super(context, R.layout.master_school_query_list_item2, list);
    }

    @Override
    public void convertItemExtra(CommonViewHolder holder, MasterCoinData data, int position) {

        // Appending "" turns each number into text, because setText takes the string form.
        holder.setText(R.id.total_text, data.getTotalNum()+"");
        holder.setText(R.id.spend_text, data.getCostNum()+"");
        holder.setText(R.id.amount_text, data.getLeftNum()+"");
        // Type 2 shows the information_card label and fills all three labels with the baby string;
        // for example, total_label becomes query_total formatted with that string.
        if (data.getCardType()==2) {
            holder.setVisibility(R.id.type_text, View.VISIBLE);
            holder.setText(R.id.type_text, getAdapterContext().getString(R.string.information_card));
            holder.setText(R.id.total_label, String.format(getAdapterContext().getString(R.string.query_total),getAdapterContext().getString(R.string.baby)));
            holder.setText(R.id.spend_label, String.format(getAdapterContext().getString(R.string.query_spend), getAdapterContext().getString(R.string.baby)));
            holder.setText(R.id.amount_label, String.format(getAdapterContext().getString(R.string.query_amount), getAdapterContext().getString(R.string.baby)));
        } else if (data.getCardType()==3) {
            // Type 3 differs from type 2 only in the incentive_card label and in using
            // query_total_card for the total label.
            holder.setVisibility(R.id.type_text, View.VISIBLE);
            holder.setText(R.id.type_text, getAdapterContext().getString(R.string.incentive_card));
            holder.setText(R.id.total_label, String.format(getAdapterContext().getString(R.string.query_total_card), getAdapterContext().getString(R.string.baby)));
            holder.setText(R.id.spend_label, String.format(getAdapterContext().getString(R.string.query_spend), getAdapterContext().getString(R.string.baby)));
            holder.setText(R.id.amount_label, String.format(getAdapterContext().getString(R.string.query_amount), getAdapterContext().getString(R.string.baby)));
        } else {
            // Any other type, such as 0 or 1, hides the type label and uses the bursary_bean
            // string as the unit in all three labels.
            holder.setVisibility(R.id.type_text, View.GONE);
            holder.setText(R.id.total_label, String.format(getAdapterContext().getString(R.string.query_total), getAdapterContext().getString(R.string.bursary_bean)));
            holder.setText(R.id.spend_label, String.format(getAdapterContext().getString(R.string.query_spend), getAdapterContext().getString(R.string.bursary_bean)));
            holder.setText(R.id.amount_label, String.format(getAdapterContext().getString(R.string.query_amount), getAdapterContext().getString(R.string.bursary_bean)));
        }
    }

    @Override
    public void convertItem(CommonViewHolder holder, MasterCoinData data, int position) {

    }

}
