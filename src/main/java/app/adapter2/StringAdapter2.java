/*
 * Shows each string unchanged in one text view per row of the string item layout, with no tap
 * handling.
 */
package app.adapter2;

import android.content.Context;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import com.bralavio.fullparent.R;

import java.util.List;

public class StringAdapter2 extends BaseRecyclerAdapter<String> {
    private Context context;

    public StringAdapter2(Context mContext, List<String> items) {
        super(mContext, R.layout.string_item, items);
        this.context = mContext;
    }

    @Override
    public void convertItem(CommonViewHolder viewHolder, final String item, int position) {
        viewHolder.setText(R.id.string_item_text, item);
    }

    /**
     * The empty body means no view in these rows gets a listener.
     */
    @Override
    public void convertItemExtra(CommonViewHolder viewHolder, final String data, final int position) {

    }
}
