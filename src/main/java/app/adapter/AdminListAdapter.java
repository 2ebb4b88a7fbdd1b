/*
 * Renders each AdminData as an item_admin row that shows its manager name, and makes the root
 * layout tappable. A tap marks that row as selected by revealing its image and turning its text to
 * the highlight color. It then hands the tapped AdminData to the listener set through
 * setSelectListener.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.network.ResultCallback;

import com.bralavio.fullparent.Master.Data.AdminData;
import com.bralavio.fullparent.R;

import java.util.List;

public class AdminListAdapter extends BaseRecyclerAdapter<AdminData> {
    /**
     * Optional. While it is null, taps still change the row's look but report nothing.
     */
    private ResultCallback selectListener;

    public AdminListAdapter(Context context, List<AdminData> list) {
        super(context, R.layout.item_admin, list);
    }

    public void setSelectListener(ResultCallback selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public void convertItemExtra(CommonViewHolder holder, AdminData item, int position) {
        holder.setText(R.id.text, item.getManagerName());
    }

    @Override
    public void convertItem(CommonViewHolder holder, final AdminData data, final int position) {
        holder.setViewClickListener(R.id.rootLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageView imageView = (ImageView) holder.getView(R.id.imageView);
                TextView text = (TextView) holder.getView(R.id.text);
                imageView.setVisibility(View.VISIBLE);
                text.setTextColor(Color.parseColor("#FF6465"));

                // The result code passed is always 0, and the tapped AdminData travels as the
                // second argument.
                if(selectListener != null)
                    selectListener.onResult(0,data);
            }
        });
    }
}
