/*
 * Draws a teacher ranking list with a rank badge, an avatar, a name, a class and a score; the rows
 * have no click handling. Ranks 1 to 3 use medal images with no text. Any other rank shows its
 * number on a cleared background.
 */
package app.adapter;

import android.content.Context;

import com.makeramen.roundedimageview.RoundedImageView;
import com.bralavio.fullparent.Master.Data.MasterRankData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.ImageLoader;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import java.util.List;

/**
 * 老师-排名适配器
 */
public class MasterRankAdapter extends BaseRecyclerAdapter<MasterRankData> {
    private Context context;//上下文

    public MasterRankAdapter(Context context, List<MasterRankData> listData) {
        super(context, R.layout.layout_masterrank_item, listData);
        this.context = context;
    }

    @Override
    public void convertItemExtra(CommonViewHolder holder, final MasterRankData data, int position) {
        //处理index
        int index = data.getIndex();
        // For example, index 2 sets the second medal image and blanks the text, while index 7
        // clears the background and shows "7".
        if (index == 1) {
            holder.setBackgroundRes(R.id.share_num_txt, R.mipmap.icon_master_rank1);
            holder.setText(R.id.share_num_txt, "");
        } else if (data.getIndex() == 2) {
            holder.setBackgroundRes(R.id.share_num_txt, R.mipmap.icon_master_rank2);
            holder.setText(R.id.share_num_txt, "");
        } else if (data.getIndex() == 3) {
            holder.setBackgroundRes(R.id.share_num_txt, R.mipmap.icon_master_rank3);
            holder.setText(R.id.share_num_txt, "");
        } else {
            // The background must be cleared, or a recycled medal row would keep its image behind
            // the number.
            holder.setBackground(R.id.share_num_txt, null);
            holder.setText(R.id.share_num_txt, index + "");
        }
        RoundedImageView teach_img = (RoundedImageView) holder.getView(R.id.teach_img);
        //设置上传的圆形图片
        ImageLoader.loadRoundedImage(context,
                data.getImgUrl(),
                teach_img);
        holder.setText(R.id.child_name_txt, data.getName() + "");//教师姓名
        holder.setText(R.id.teach_grade_txt, data.getClassName() + "");//教师教的班级
        // The score gets the 分 suffix, so 95 becomes "95分".
        holder.setText(R.id.teach_rank_num_txt, data.getRankNum() + "分");//教师分数
    }

    @Override
    public void convertItem(CommonViewHolder holder, MasterRankData data, int position) {

    }


}
