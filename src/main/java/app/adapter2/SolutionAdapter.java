/*
 * Lists submitted problems; each row shows its creation time, course name, a circular thumbnail
 * from the file key and an answered or unanswered badge. Tapping the thumbnail previews the full
 * image through a shared ImagePreviewUtil. Tapping the comment button opens PNantiFeedBackActivity
 * with the problem id and the file key.
 */
package app.adapter2;

import com.bralavio.fullparent.R;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import com.bralavio.fullparent.Parent.Activity.PNantiFeedBackActivity;
import com.bralavio.fullparent.Parent.Data.PNantiSoluteData;
import com.bralavio.fullparent.Utils.ImagePreviewUtil;

import java.util.List;

public class SolutionAdapter extends BaseRecyclerAdapter<PNantiSoluteData> {
    /**
     * Created once in the constructor and reused by every row's thumbnail click.
     */
    private ImagePreviewUtil imageLoader;

    public SolutionAdapter(Context context, List<PNantiSoluteData> datas) {
        super(context, R.layout.solution_item_layout_1, datas);
        imageLoader = new ImagePreviewUtil(context);
    }

    @Override
    public void convertItemExtra(final CommonViewHolder holder, final PNantiSoluteData data, int position) {
        holder.setText(R.id.time_text_view_3, data.getCreateTime());
        holder.setText(R.id.course_text_view_3, data.getCourseName());
        holder.setImageUrlCircle(R.id.book_image_view_1, data.getFileKey());
        // isAnswered picks the badge; both branches set an image, so recycled rows never keep the
        // previous state.
        if (data.isAnswered()) {
            holder.setImageResource(R.id.state_image_view_2, R.mipmap.resolved_logo_1);
        } else {
            holder.setImageResource(R.id.state_image_view_2, R.mipmap.unresulted_logo_1);
        }
    }

    @Override
    public void convertItem(CommonViewHolder holder, final PNantiSoluteData data, int position) {
        holder.setViewClickListener(R.id.book_image_view_1, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The preview address is a fixed image host prefix followed directly by the file
                // key, with no separator added between them.
                imageLoader.showImage("https://img.example"+data.getFileKey());
            }
        });
        holder.setViewClickListener(R.id.comment_button_1, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getAdapterContext(), PNantiFeedBackActivity.class);
                intent.putExtra("problemId", data.getProblemId());
                // The raw file key is passed, not the prefixed preview address.
                intent.putExtra("image_url", data.getFileKey());
                getAdapterContext().startActivity(intent);
            }
        });
    }
}
