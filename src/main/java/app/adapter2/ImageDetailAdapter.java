/*
 * Feeds an AdapterView with one rounded thumbnail per homework entry. Tapping a thumbnail opens a
 * preview of every entry's picture, starting at the tapped one. Row views are inflated only when
 * none is offered for reuse, and the holder is stored in the view's tag so later binds skip the
 * lookups. The list passed in is kept by reference, so its contents at bind time and at tap time
 * decide what is shown.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bralavio.fullparent.Parent.Data.HwDetailData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.HomeworkImagePopup2;
import com.bralavio.fullparent.Utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImageDetailAdapter extends BaseAdapter {
    private String TAG = "ImageDetailAdapter";
    private Context context;
    private List<HwDetailData.HomeworkListBean> homeworkList;
    /**
     * Built once per adapter and shared by the click handlers of all rows.
     */
    private HomeworkImagePopup2 previewHelper;

    public ImageDetailAdapter(Context context,List<HwDetailData.HomeworkListBean> homeworkList){
        new ArrayList<>();
        this.context = context;
        this.homeworkList = homeworkList;
        previewHelper = new HomeworkImagePopup2(context);
    }

    @Override
    public int getCount() {
        return homeworkList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the list entry at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageViewHolder viewHolder = null;
        // A recycled convertView must carry the holder set in the branch below, because the else
        // branch casts its tag back to ImageViewHolder.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_homework_image_detail, parent, false);
            viewHolder = new ImageViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ImageViewHolder) convertView.getTag();
        }

        //填充数据
        final HwDetailData.HomeworkListBean data = homeworkList.get(position);
        // The corner radius is 5 dp, converted to pixels for the current screen.
        ImageLoader.loadRoundedImage(context, DisplayUtils.dp2px(context, 5), data.getHomeworkPictureUrl(), viewHolder.thumbnail);
        // 状态图标
        int status = data.getStatus();
        // The status icon is hidden for every row, whatever status value was read above.
        viewHolder.statusIcon.setVisibility(View.GONE);

        viewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //调用图片浏览
                List<String> previews = new ArrayList<>();
                for(HwDetailData.HomeworkListBean item:homeworkList){
                    previews.add(item.getHomeworkPictureUrl());
                }
                previewHelper.showImageUrls(previews,position);
            }
        });

        return convertView;
    }

    /**
     * Caches the row's child views so each bind avoids repeating the findViewById lookups.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public ImageView statusIcon;
        public FrameLayout frameLayout;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            frameLayout = itemView.findViewById(R.id.frameLayout);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            statusIcon = itemView.findViewById(R.id.statusIcon);
        }
    }

}
