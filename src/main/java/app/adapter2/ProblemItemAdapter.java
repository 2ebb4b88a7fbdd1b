/*
 * Binds feedback problem entries to the item_problem layout through the base adapter's two item
 * hooks. For each row it sizes the picture to 40% of the screen width, picks a status tag image
 * from the resolution status, and shows the creation time and a circular picture. Tapping the
 * picture opens PNantiFeedBackActivity with that problem's picture id and path.
 */
package app.adapter2;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import com.bralavio.fullparent.Parent.Activity.PNantiFeedBackActivity;
import com.bralavio.fullparent.Parent.Data.ProblemItemData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.ImagePreviewUtil;

import java.util.List;

/**
 * 问题反馈列表适配器
 */

public class ProblemItemAdapter extends BaseRecyclerAdapter<ProblemItemData> {
    @Override
    public void convertItemExtra(final CommonViewHolder holder, final ProblemItemData problemItem, int position) {

        final ImageView pIv = (ImageView) holder.getView(R.id.iv_pic);
        double screenWidth = DisplayUtils.getScreenWidth(getAdapterContext());
        // Example: a screen width of 1080 gives 432; the cast drops any fraction.
        pIv.getLayoutParams().height = ( int ) ( screenWidth * 0.4 );
        // Needed so that the changed height is applied to a view that may already be laid out.
        pIv.requestLayout();

        bindProblemItem(holder, problemItem);
    }

    /**
     * 填充问题反馈item数据
     */
    private void bindProblemItem(CommonViewHolder holder, ProblemItemData problemItem) {
        // 问题状态
        if( problemItem.getResolutionStatus() == ProblemItemData.ALAYING ) {
            // Only ALAYING and ALAYEND have their own tags; every other status falls through to
            // the third image.
            holder.setImageResource(R.id.iv_tag, R.drawable.img_unread);
        }else if( problemItem.getResolutionStatus() == ProblemItemData.ALAYEND ){
            holder.setImageResource(R.id.iv_tag, R.drawable.img_readed);
        }else{
            holder.setImageResource(R.id.iv_tag, R.drawable.img_nonline);
        }
        // 问题日期
        holder.setText(R.id.tv_pic_date, "" + problemItem.getCreateTime() );
        //图片
        holder.setImageUrlCircle(R.id.iv_pic, problemItem.getProblemPicturePath());
    }

    private ImagePreviewUtil viewHelper;

    public ProblemItemAdapter(Context context, List<ProblemItemData> datas) {
        // The base adapter inflates item_problem for each row and binds from this list.
        super(context, R.layout.item_problem, datas);
        viewHelper = new ImagePreviewUtil(context);
    }

    @Override
    public void convertItem(CommonViewHolder holder, final ProblemItemData problemItem, int position) {
        // The listener is set on each bind and captures that row's item, so the extras problemId
        // and image_url always match the tapped picture.
        holder.setViewClickListener(R.id.iv_pic, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent feedbackIntent = new Intent(getAdapterContext(), PNantiFeedBackActivity.class);
                feedbackIntent.putExtra("problemId", problemItem.getProblemPictureId());
                feedbackIntent.putExtra("image_url", problemItem.getProblemPicturePath());
                getAdapterContext().startActivity(feedbackIntent);
            }
        });
    }
}
