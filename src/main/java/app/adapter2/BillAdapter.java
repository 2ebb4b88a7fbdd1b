/*
 * Binds bill records to list rows, where each row is either a month header or a transaction entry,
 * chosen by whether the record carries a month string.
 */
package app.adapter2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Parent.Data.BillData;

import java.util.List;

public class BillAdapter extends BaseRecyclerAdapter<BillData> {
    private List<BillData> list;
    public BillAdapter(Context context, List<BillData> list) {
        super(context, R.layout.adapter_bill, list);
        this.list = list;
    }

    @Override
    public void convertItem(CommonViewHolder holder, BillData data, int position) {
        // A non-empty month makes the row a header and hides the order part. Both branches set
        // both visibilities because a recycled row may still hold the other layout's state.
        if (!TextUtils.isEmpty(data.getMouth()) ) {
            holder.setVisibility(R.id.ll_month_show, View.VISIBLE);
            holder.setText(R.id.month, data.getMouth());
            holder.setVisibility(R.id.ll_order, View.GONE);
        }else{
            holder.setVisibility(R.id.ll_month_show,View.GONE);
            holder.setVisibility(R.id.ll_order, View.VISIBLE);
            holder.setText(R.id.order_name, data.getRecordName());
            holder.setText(R.id.order_time, data.getData());
            // The empty-string prefix turns the amount into text for display.
            holder.setText(R.id.amount, "" + data.getChangeMoney());
        }
    }

    @Override
    public void convertItemExtra(CommonViewHolder holder, BillData data, int position) {

    }
}
