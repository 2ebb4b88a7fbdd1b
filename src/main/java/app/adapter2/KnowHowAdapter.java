/*
 * Lists module names with a divider line under every row except the last. Tapping a row shows its
 * right-hand icon and passes the row's item to the ResultCallback with code 0.
 */
package app.adapter2;

import android.content.Context;
import android.view.View;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import app.network.ResultCallback;

import com.bralavio.fullparent.Parent.Data.PKnowHowData;
import com.bralavio.fullparent.R;

import java.util.List;

/**
 * 选择模块
 */
public class KnowHowAdapter extends BaseRecyclerAdapter<PKnowHowData> {

    public ResultCallback listener;

    @Override
    public void convertItemExtra(CommonViewHolder holder, PKnowHowData item, int position) {
        holder.setText(R.id.tv_content, item.getModule());
        // Only the last row has position + 1 equal to the list size, so only its line is hidden.
        // Other rows set the line visible explicitly because a recycled holder may still carry
        // GONE.
        if (data.size() == (position + 1)) {
            holder.setVisibility(R.id.line, View.GONE);
        } else {
            holder.setVisibility(R.id.line, View.VISIBLE);
        }
    }

    public KnowHowAdapter(Context context, List<PKnowHowData> knowHowList) {
        super(context, R.layout.error_collect_list_item_v1, knowHowList);
    }

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    @Override
    public void convertItem(final CommonViewHolder holder, final PKnowHowData item, final int position) {
        holder.setViewClickListener(R.id.layout_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.setVisibility(R.id.ic_right, View.VISIBLE);
                // The listener is called without a null check, so setListener must be called
                // before any row can be tapped.
                listener.onResult(0, data.get(position));
            }
        });
    }
}
