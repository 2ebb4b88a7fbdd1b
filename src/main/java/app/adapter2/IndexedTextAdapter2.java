/*
 * Shows a list of strings, each beside its one-based position number.
 */
package app.adapter2;

import com.bralavio.fullparent.R;

import android.content.Context;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import java.util.List;

public class IndexedTextAdapter2 extends BaseRecyclerAdapter<String> {
    private Context context;

    public IndexedTextAdapter2(Context context, List<String> datas) {
        super(context, R.layout.indexed_text_view_2, datas);
        this.context = context;
    }

    @Override
    public void convertItemExtra(CommonViewHolder holder, String text, int position) {
        // Unpadded, unlike the two-digit numbering in the other adapters: position 0 shows "1" and
        // position 9 shows "10".
        holder.setText(R.id.index_text_view_2, (position + 1) + "");
        holder.setText(R.id.text_view_1, text);
    }

    @Override
    public void convertItem(CommonViewHolder holder, String datas, int position) {

    }
}
