/*
 * Treats each string as an image URL and shows it as a circular picture in the parent string item
 * layout. Rows get no tap handling.
 */
package app.adapter2;

import android.content.Context;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import com.bralavio.fullparent.R;

import java.util.List;

public class StringItemAdapter extends BaseRecyclerAdapter<String> {
    public StringItemAdapter(Context context, List<String> data) {
        super(context, R.layout.item_parent_string, data);
    }

    @Override
    public void convertItem(CommonViewHolder viewHolder, String item, int position) {
        // The string goes directly to the holder's circular image loader, with no prefix added.
        viewHolder.setImageUrlCircle(R.id.picture, item);
    }

    @Override
    public void convertItemExtra(CommonViewHolder viewHolder, String data, int position) {


    }
}
