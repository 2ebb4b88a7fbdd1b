/*
 * Shows homework photos in a classic list adapter, each loaded with rounded corners. Rows reuse
 * views through a holder stored in the view's tag. Tapping any photo opens a popup viewer over
 * every photo in the list, starting at the tapped one. A single popup helper is created with the
 * adapter and shared by all rows.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Parent.Data.ZuoyeMohuData;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.HomeworkImagePopup2;
import com.bralavio.fullparent.Utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HomeworkImageAdapter extends BaseAdapter {
    private List<ZuoyeMohuData> homeworkList;
    private Context context;
    /**
     * Created once in the constructor and used by every row's tap handler.
     */
    private HomeworkImagePopup2 imageLoader;

    public HomeworkImageAdapter(Context context, List<ZuoyeMohuData> homeworkList) {
        this.context = context;
        if (this.homeworkList != null) {
            this.homeworkList.clear();
        }
        // Holds the caller's list by reference, so the caller's later changes appear after a
        // data-set refresh.
        this.homeworkList = homeworkList;
        this.imageLoader = new HomeworkImagePopup2(this.context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageViewHolder holder;

        // Inflates only when there is no recycled view, and stores the holder as the tag so later
        // calls skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.adapter_homework, parent, false);
            holder = new ImageViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.hw_img);
            holder.flagView = (ImageView) convertView.findViewById(R.id.hw_status);
            convertView.setTag(holder);
        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }

        this.homeworkList.get(position).getStatus();
        // The status flag is hidden on every row.
        holder.flagView.setVisibility(View.GONE);

        // A corner radius of 8dp is converted to pixels for the current screen density.
        ImageLoader.loadRoundImage(this.context, DisplayUtils.dp2px(context, 8.0F), homeworkList.get(position).getHomeworkPictureUrl(), holder.imageView);

        // The URL list is rebuilt on each tap in list order, so the tapped position indexes the
        // same photo in the popup.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> urls = new ArrayList<>();
                for (ZuoyeMohuData data : homeworkList) {
                    urls.add(data.getHomeworkPictureUrl());
                }
                imageLoader.showImageUrls(urls, position);
            }
        });

        return convertView;
    }

    public static class ImageViewHolder {
        public ImageView imageView;

        public ImageView flagView;
    }

    @Override
    public ZuoyeMohuData getItem(int position) {
        return this.homeworkList.get(position);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return this.homeworkList == null ? 0 : this.homeworkList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
