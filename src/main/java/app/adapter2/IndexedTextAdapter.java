/*
 * Lists strings in item_indexed_text cells, each prefixed with its position counted from one and
 * padded to two digits; the rows have no click handling.
 */
package app.adapter2;

import android.content.Context;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import com.bralavio.fullparent.R;

import java.util.List;

public class IndexedTextAdapter extends BaseRecyclerAdapter<String> {

    public IndexedTextAdapter(Context context, List<String> list) {
        super(context, R.layout.item_indexed_text, list);
    }

    @Override
    public void convertItem(CommonViewHolder holder, String text, int position) {
        // "%02d" pads the number: position 0 shows "01", position 11 shows "12", and position 99
        // shows "100" unpadded.
        holder.setText(R.id.tv_index,String.format("%02d",position+1));
        holder.setText(R.id.tv_text,text);
    }

    @Override
    public void convertItemExtra(CommonViewHolder holder, String text, int position) {

    }
}
