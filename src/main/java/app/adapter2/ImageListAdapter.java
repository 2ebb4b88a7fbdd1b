/*
 * Shows each image URL as a thumbnail with 8 dp rounded corners. Tapping one opens a preview of
 * the full URL list at the tapped index. The same list reference is given to the base adapter and
 * kept for the preview, so both always see the same entries.
 */
package app.adapter2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.HomeworkImagePopup2;
import com.bralavio.fullparent.Utils.ImageLoader;

import java.util.List;

public class ImageListAdapter extends BaseRecyclerAdapter<String> {
    private Context context;
    private HomeworkImagePopup2 previewHelper;
    private List<String> imageUrls;

    public ImageListAdapter( Context context, List<String> imageUrls) {
        super(context, R.layout.item_error_type_stage, imageUrls);
        this.context = context;
        previewHelper = new HomeworkImagePopup2(context);
        this.imageUrls = imageUrls;
    }

    @Override
    public void convertItem(CommonViewHolder holder, String item, int position) {
        // The handler captures this row's zero-based position, so tapping the third image opens
        // the preview at index 2.
        holder.setViewClickListener(R.id.iv_homework, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previewHelper.showImageUrls(imageUrls, position);
            }
        });
    }
    @Override
    public void convertItemExtra(@NonNull CommonViewHolder holder, String item, int position) {
         ImageView imageView = (ImageView)holder.getView(R.id.iv_homework);
        // The 8 dp radius is converted to pixels before loading, so the corners look the same on
        // every screen density.
        ImageLoader.loadRoundedImage(context, DisplayUtils.dp2px(context, 8), item, imageView);
    }
}
