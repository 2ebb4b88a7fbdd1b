/*
 * Shows a list of bank cards and lets the user delete one by long-pressing its row. convertItem
 * attaches the long-press handler, which opens a two-button confirmation dialog, and
 * convertItemExtra fills in the card number, round bank icon and bank name. Deleting removes the
 * entry from the list object handed in and then refreshes every row.
 */
package app.adapter2;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Parent.Data.BankData;
import com.bralavio.fullparent.Utils.DialogHelper;

import java.util.List;

public class BankCardAdapter extends BaseRecyclerAdapter<BankData> {

    private Context context;
    /**
     * Holds the confirmation dialog on screen; it is replaced on each long press and set back to
     * null once dismissed.
     */
    private Dialog dialog;
    private List<BankData> bankCards;


    public BankCardAdapter(Context context, List<BankData> mDatas) {
        super(context, R.layout.bank_card_item, mDatas);
        // Keeps the caller's list reference so the delete action can remove an entry from it
        // directly.
        this.bankCards = mDatas;
        this.context = context;
    }

    @Override
    public void convertItem(CommonViewHolder holder, BankData item, final int position) {
        holder.setItemLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                dialog = DialogHelper.createSimpleDialog(context, context.getString(R.string.delete_bank_card), context.getString(R.string.think_again), context.getString(R.string.bank_card_delete), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            dialog = null;
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            dialog = null;
                        }
                        // position is the one captured when this row was bound;
                        // notifyDataSetChanged rebinds all rows, so later rows get listeners with
                        // their new, shifted positions.
                        bankCards.remove(position);
                        notifyDataSetChanged();

                    }
                });
                dialog.show();
                // Returning false tells Android the long press was not consumed.
                return false;
            }
        });
    }

    @Override
    public void convertItemExtra(CommonViewHolder holder, BankData data, int position) {
        holder.setText(R.id.bank_card_num, data.getCardNumber());
        holder.setImageUrlCircle(R.id.bank_icon, data.getBankIcon());
        holder.setText(R.id.bank_name, data.getBankName());
    }
}
