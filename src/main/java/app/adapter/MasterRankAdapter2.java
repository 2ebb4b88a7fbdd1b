/*
 * Binds one ranking row with a medal background for places 1 to 3 and a plain number otherwise,
 * followed by the avatar, name and points.
 */
package app.adapter;

import android.content.Context;
import android.view.View;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import com.makeramen.roundedimageview.RoundedImageView;
import com.bralavio.fullparent.Master.Data.MasterRankData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.ImageLoader;

import java.util.List;

public class MasterRankAdapter2 extends BaseRecyclerAdapter<MasterRankData> {

    private Context context;

    public MasterRankAdapter2(Context context, List<MasterRankData> list) {
        super(context, R.layout.master_rank_list_item2, list);
        this.context = context;
    }

    @Override
    public void convertItemExtra(CommonViewHolder holder, final MasterRankData data, int position) {
        // Places 1, 2 and 3 show gold, silver and copper backgrounds with empty text, while place
        // 4 shows no background and the text 4. The background is cleared on purpose, because a
        // reused row may still carry a medal.
        if (data.getIndex()==1) {
            holder.setBackgroundRes(R.id.index_text, R.drawable.bg_gold_tag);
            holder.setText(R.id.index_text,"");
        } else if (data.getIndex()==2) {
            holder.setBackgroundRes(R.id.index_text, R.drawable.bg_silver_tag);
            holder.setText(R.id.index_text,"");
        }  else if (data.getIndex()==3) {
            holder.setBackgroundRes(R.id.index_text, R.drawable.bg_copper_tag);
            holder.setText(R.id.index_text,"");
        } else {
            holder.setBackground(R.id.index_text, null);
            holder.setText(R.id.index_text,data.getIndex()+"");
        }

        RoundedImageView avatar = (RoundedImageView) holder.getView(R.id.avatar_view);
        ImageLoader.display(context, data.getImgUrl(), avatar);
        holder.setText(R.id.name_text,data.getName()+"");
        // rank_view is hidden on every row.
        holder.setVisibility(R.id.rank_view, View.GONE);
        // Points are the number followed by the type_point string, for example 120 followed by
        // that string.
        holder.setText(R.id.point_text, data.getRankNum()+context.getString(R.string.type_point));
    }

    @Override
    public void convertItem(CommonViewHolder holder, final MasterRankData data, int position) {

    }
}
