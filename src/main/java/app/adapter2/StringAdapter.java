/*
 * Shows each string in the list as one plain text row in tv_search_text.
 */
package app.adapter2;

import android.content.Context;

import com.bralavio.fullparent.R;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import java.util.List;

public class StringAdapter extends BaseRecyclerAdapter<String> {
    private Context context;

    public StringAdapter(Context context, List<String> list) {
        super(context, R.layout.item_comment_contion, list);
        this.context = context;
    }

    @Override
    public void convertItem(CommonViewHolder cvh, final String item, int pos) {

    }

    @Override
    public void convertItemExtra(CommonViewHolder cvh, String item, int pos) {
        cvh.setText(R.id.tv_search_text, item);
    }
}
