/*
 * Shows each image path as a circular image and opens a single-image preview when it is tapped.
 * Items are relative paths, and both the displayed image and the preview put the same fixed host
 * in front of them. The two prefixes must therefore be changed together.
 */
package app.adapter2;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.ImagePreviewUtil;

import java.util.List;

public class ImageUrlAdapter extends BaseRecyclerAdapter<String> {
    private Context context;
    private ImagePreviewUtil previewHelper;
    public ImageUrlAdapter(Context context, List<String> images){
        super(context, R.layout.item_error_stage_v2, images);
        this.context = context;
        previewHelper = new ImagePreviewUtil(context);
    }
    @Override
    public void convertItemExtra(@NonNull CommonViewHolder holder, String item, int position) {
        // The item is appended to the host unchanged, so a path such as /a.png gives the host
        // followed directly by /a.png.
        holder.setImageUrlCircle(R.id.img_error, "https://pictures.example" + item);
    }

    @Override
    public void convertItem(CommonViewHolder holder, String imageUrl, int position) {
        holder.setViewClickListener(R.id.img_error, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previewHelper.showImage("https://pictures.example" + imageUrl);
            }
        });
    }
}
