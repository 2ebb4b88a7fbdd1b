/*
 * Binds a list of BankData rows to item_bank_info cells. Each cell shows a circular bank icon, the
 * bank name and, when one is set, the card number. Tapping a row hands that row's BankData back to
 * the hosting Activity as the result extra "select_bank_info" with result code 7003, and can also
 * close the Activity.
 */
package app.adapter2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import com.bralavio.fullparent.Parent.Data.BankData;
import com.bralavio.fullparent.R;

import java.util.List;

public class BankAdapter extends BaseRecyclerAdapter<BankData> {
    /**
     * The same list object passed to the base adapter; it is kept here so convertItem can tell
     * when it is binding the final row.
     */
    private List<BankData> bankList;
    /**
     * When true, a tap also finishes the hosting Activity after setting the result; when false,
     * the Activity stays open.
     */
    private boolean finishOnSelect;
    private Context context;

    public BankAdapter(Context context, List<BankData> list, boolean finishOnSelect) {
        super(context, R.layout.item_bank_info, list);
        this.bankList = list;
        this.context = context;
        this.finishOnSelect = finishOnSelect;
    }

    @Override
    public void convertItem(CommonViewHolder holder, BankData data, int position) {
        holder.setImageUrlCircle(R.id.iv_bank_icon, data.getBankIcon());
        holder.setText(R.id.tv_bank_name, data.getBankName());
        // Only the final row hides the arrow: with 4 banks, position 3 gets GONE and positions 0
        // to 2 get VISIBLE. Both branches set visibility, so a reused cell never keeps the other
        // state.
        if (position == bankList.size() - 1) {
            holder.setVisibility(R.id.iv_arrow, View.GONE);
        } else {
            holder.setVisibility(R.id.iv_arrow, View.VISIBLE);
        }
        // An empty or null card number hides tv_bank_weihao entirely rather than showing a blank
        // field.
        if (TextUtils.isEmpty(data.getCardNumber())) {
            holder.setVisibility(R.id.tv_bank_weihao, View.GONE);
        } else {
            holder.setVisibility(R.id.tv_bank_weihao, View.VISIBLE);
            holder.setText(R.id.tv_bank_weihao, data.getCardNumber());
        }
    }

    @Override
    public void convertItemExtra(CommonViewHolder holder, BankData data, int position) {
        holder.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("select_bank_info", data);
                // The context given to the constructor must be an Activity, or this cast throws.
                // setResult runs before finish so the result is in place when the Activity closes.
                Activity act = ((Activity) context);
                act.setResult(7003, intent);
                if (finishOnSelect) {
                    act.finish();
                }
            }
        });
    }
}
