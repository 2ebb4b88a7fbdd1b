/*
 * Shows each string next to a 1-based sequence number taken from its row position.
 */
package app.adapter2;

import android.content.Context;

import androidx.annotation.NonNull;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import com.bralavio.fullparent.R;

import java.util.List;

public class NumberedStringAdapter extends BaseRecyclerAdapter<String> {
    private Context context;

    // 自定义构造函数，传递上下文、数据列表
    public NumberedStringAdapter( Context context,  List<String> dataList) {
        super(context, R.layout.item_numbered_string, dataList);
       this.context = context;
    }

    @Override
    public void convertItem(CommonViewHolder holder, String item, int position) {
    }

    @Override
    public void convertItemExtra(@NonNull CommonViewHolder holder, String item, int position) {
        // Position 0 is shown as 1 and position 4 as 5. The number follows the adapter position,
        // not the string's content.
        holder.setText(R.id.tv_number, (position + 1) + "");  // 设置序号
        holder.setText(R.id.tv_string, item);  // 设置字符串
    }
}
