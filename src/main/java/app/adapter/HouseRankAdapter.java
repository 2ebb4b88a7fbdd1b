/*
 * Binds one ranking row: rank index, circular avatar, name and score, each set on every bind.
 * convertItem is left empty, so rows take no taps here.
 */
package app.adapter;

import android.content.Context;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import com.bralavio.fullparent.Master.Data.HouseRankData;
import com.bralavio.fullparent.R;

import java.util.List;

public class HouseRankAdapter extends BaseRecyclerAdapter<HouseRankData> {

    public HouseRankAdapter(Context context, List<HouseRankData> mDatas){
        super(context,R.layout.house_rank_item,mDatas);

    }

    @Override
    public void convertItemExtra(CommonViewHolder holder, HouseRankData item, int position) {
        // Concatenating with "" hands setText a String. A null name or image value shows as
        // "null".
        holder.setText(R.id.rankPosition,item.getIndex()+"");
        // The avatar URL is passed as is, with no placeholder for an empty value.
        holder.setImageUrlCircle(R.id.rankHeadIcon,item.getImgUrl());
        holder.setText(R.id.rankName,item.getName()+"");
        holder.setText(R.id.rankScore,item.getRankNum()+"");
    }

    @Override
    public void convertItem(CommonViewHolder holder, HouseRankData item, int position) {

    }
}
