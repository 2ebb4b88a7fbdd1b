/*
 * Binds each string with a one-based index beside it, so position 0 shows "1" and position 4 shows
 * "5". Rows get no click handling.
 */
package app.adapter2;

import android.content.Context;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import com.bralavio.fullparent.R;

import java.util.List;

public class NumberedStringAdapter2 extends BaseRecyclerAdapter<String> {
    @Override
    public void convertItem(CommonViewHolder viewHolder, String item, int position) {
        viewHolder.setText(R.id.id, "" + (position + 1));
        viewHolder.setText(R.id.item, item);
    }

    public NumberedStringAdapter2(Context mContext, List<String> items) {
        super(mContext, R.layout.numbered_string_item, items);
    }

    @Override
    public void convertItemExtra(CommonViewHolder viewHolder, String data, int position) {

    }
}
