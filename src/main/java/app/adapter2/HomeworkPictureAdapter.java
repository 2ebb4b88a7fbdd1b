/*
 * Shows saved homework pictures as rounded thumbnails and opens HomeworkImagePopup2 over the whole
 * list at the tapped position. A thumbnail uses the corrected picture when the item is marked as
 * feedback, and falls back to the other source when the chosen one is empty. The viewer's list
 * applies only the feedback rule, without that fallback.
 */
package app.adapter2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.bralavio.fullparent.Parent.Data.HomeworkData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.HomeworkImagePopup2;
import com.bralavio.fullparent.Utils.ImageLoader;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HomeworkPictureAdapter extends BaseRecyclerAdapter<HomeworkData.HomeworkPicture> {
    private HomeworkImagePopup2 imageLoader;
    /**
     * The list given to the constructor; the click handler walks it to build the viewer's URL
     * list.
     */
    private List<HomeworkData.HomeworkPicture> pictures;

    private Gson gson;
    private Context context;

    public HomeworkPictureAdapter(Context context, List<HomeworkData.HomeworkPicture> pictures, Gson gson) {
        super(context, R.layout.item_saved_pic, pictures);
        this.context = context;
        imageLoader = new HomeworkImagePopup2(context);
        this.pictures = pictures;
        this.gson = gson;
    }

    @Override
    public void convertItem(CommonViewHolder holder, HomeworkData.HomeworkPicture data, int position) {
        // 设置图片
        ImageView imgReview = (ImageView) holder.getView(R.id.imgPic);
        data.getStatus();
        holder.setVisibility(R.id.imgReports, View.GONE);

        String fileKey = data.getFileKey();
        //判断是否为订正图
        if (data.getIsFeedback() == 1) {
            // A value of 1 means the item is a corrected picture, so the corrected URL replaces
            // the original key.
            fileKey = data.getCorrectedPictureUrl();
        }
        // Fallback when the chosen key is empty. For example, isFeedback 1 with no corrected URL
        // goes back to the file key, and isFeedback 0 with an empty file key uses the corrected
        // URL.
        if (TextUtils.isEmpty(fileKey)) {
            if (TextUtils.isEmpty(data.getCorrectedPictureUrl())) {
                fileKey = data.getFileKey();
            } else {
                fileKey = data.getCorrectedPictureUrl();
            }
        }
        // The corner radius is 8dp converted to pixels for the current screen density.
        ImageLoader.loadRoundImage(context, DisplayUtils.dp2px(context, 8), fileKey, imgReview);
    }

    @Override
    public void convertItemExtra(CommonViewHolder holder, HomeworkData.HomeworkPicture data, int position) {
        List<String> urls = new ArrayList<>();
        holder.setViewClickListener(R.id.imgPic, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The list is cleared first, so repeated taps rebuild it instead of appending
                // duplicates; it then holds one entry per picture, in list order, to match the
                // tapped position.
                urls.clear();
                for (HomeworkData.HomeworkPicture picture : pictures) {
                    String fileKey = picture.getFileKey();
                    //判断是否为订正图
                    if (picture.getIsFeedback() == 1) {
                        fileKey = picture.getCorrectedPictureUrl();
                    }
                    urls.add(fileKey);
                }
                imageLoader.showImageUrls(urls, position);
            }
        });
    }

}
