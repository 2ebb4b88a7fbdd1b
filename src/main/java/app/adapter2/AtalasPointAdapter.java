/*
 * Lists points as numbered rows, each showing its 1-based index, a "、" separator and the point's
 * name.
 */
package app.adapter2;

import android.content.Context;

import com.bralavio.fullparent.Parent.Data.AtalasPointData;
import com.bralavio.fullparent.R;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import java.util.List;

public class AtalasPointAdapter extends BaseRecyclerAdapter<AtalasPointData> {
    public AtalasPointAdapter(Context context, List<AtalasPointData> list) {
        super(context, R.layout.item_exam_point, list);
    }

    @Override
    public void convertItem(CommonViewHolder cvh, AtalasPointData item, int pos) {

    }

    @Override
    public void convertItemExtra(CommonViewHolder cvh, AtalasPointData item, int pos) {
        // Position 0 shows "1、". Appending "" below turns a null name into the text "null".
        cvh.setText(R.id.tv_point_index, (pos + 1) + "、");
        cvh.setText(R.id.tv_point_name, item.getName() + "");
    }
}
