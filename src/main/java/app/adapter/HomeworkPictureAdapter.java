/*
 * Feeds homework pictures to a list or grid through the BaseAdapter contract, reusing inflated
 * cells through an ImageHolder kept in each view's tag. Each cell loads its picture with rounded
 * corners. A tap opens HomeworkImagePopup over the whole picture list, starting at that cell's
 * position.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.recyclerview.widget.RecyclerView;

import com.bralavio.fullparent.Master.Data.CuotiPicData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.HomeworkImagePopup;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.View.RoundImageView;

import java.util.List;

/**
 * 批改作业-图片列表适配器
 */
public class HomeworkPictureAdapter extends BaseAdapter {
    private List<CuotiPicData> pictures;//图片列表数据
    private Context context;//上下文

    /**
     * 构造方法
     *
     * @param context
     * @param pictures
     */
    public HomeworkPictureAdapter(Context context, List<CuotiPicData> pictures) {
        this.pictures = pictures;
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageHolder holder;
        // A new view is inflated and its holder stored as the tag only when no recycled view is
        // given; otherwise the stored holder is reused, which skips the findViewById call.
        if (convertView == null) {
            // Inflating with a null parent means the parent does not apply the layout params of
            // the item's root.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_homeworkpicture_item, null);
            holder = new ImageHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ImageHolder) convertView.getTag();
        }
        //图像
        ImageLoader.loadRoundImage(context, pictures.get(position).getHomeworkPictureUrl(), holder.image);
        // The listener is replaced on every bind, so a recycled cell opens the popup at its
        // current position.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any exception raised while opening the popup is swallowed, and the grid stays as
                // it is.
                try {
                    new HomeworkImagePopup(context).show(pictures, position);
                } catch (Exception e) {}
            }
        });
        return convertView;
    }

    @Override
    public int getCount() {
        return pictures.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position rather than a CuotiPicData; picture data is reached through
        // the pictures list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 图片ViewHolder
     */
    public class ImageHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up from homework_img once, when the holder is created.
         */
        RoundImageView image;//图片

        public ImageHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.homework_img);
        }
    }
}
