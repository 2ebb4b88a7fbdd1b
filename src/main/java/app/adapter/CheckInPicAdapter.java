/*
 * Feeds a list-style view with check-in photos, where an entry of the add type renders as an add
 * tile instead of a picture. getView reuses convertView through a PicViewHolder kept in the view's
 * tag. It then either shows the photo with a status icon, or shows the add icon and label. Tapping
 * a photo opens a viewer over the URLs collected by getPicUrls, starting at the tapped position.
 * Tapping the add tile starts CameraActivity with the vipId set through setVipId.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Master.Data.CheckInPicData;
import com.bralavio.fullparent.Parent.Activity.CameraActivity;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.HomeworkImagePopup2;
import com.bralavio.fullparent.Utils.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CheckInPicAdapter extends BaseAdapter {

    private Context context;
    private List<CheckInPicData> picList;
    /**
     * Read when the add tile is tapped, not when it is bound, so a later setVipId call still
     * reaches CameraActivity; it stays empty until then.
     */
    private String vipId = "";//上传到谁名下

    private HomeworkImagePopup2 uploader;

    private String addType = "TYPE_ADD";


    public CheckInPicAdapter(Context context, List<CheckInPicData> picList) {
        this.context = context;
        uploader = new HomeworkImagePopup2(context);
        this.picList = picList;

    }

    /**
     * Collects the picture URL of every entry whose type is not the add type, keeping list order;
     * a null or empty list gives an empty list, never null.
     */
    public List<String> getPicUrls(List<CheckInPicData> picList) {
        List<String> picUrls = new ArrayList<>();
        if (picList != null && picList.size() > 0) {
            for (CheckInPicData data : picList) {
                if (!(addType.equals(data.getType()))) {
                    picUrls.add(data.getPicUrl());
                }
            }
        }
        return picUrls;
    }

    /**
     * Used only as a cache of view lookups stored in the item view's tag; nothing here hands it to
     * a RecyclerView.
     */
    public class PicViewHolder extends RecyclerView.ViewHolder {

        //照片
        private ImageView photoView;

        //添加图片的tip
        private ImageView addIconView;

        //打钩的状态 上传完成 OR 错题已登记
        private ImageView statusIconView;

        // 添加的文字
        private View addLabelView;

        public PicViewHolder(View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.photoView);
            addIconView = itemView.findViewById(R.id.tip_add);
            statusIconView = itemView.findViewById(R.id.statusIcon);
            addLabelView = itemView.findViewById(R.id.add_lable);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View view;
        PicViewHolder holder;
        // A recycled view already carries its holder in its tag, so only a freshly inflated view
        // needs the findViewById lookups.
        if (convertView != null) {
            view = convertView;
            holder = (PicViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_checkin, parent, false);
            holder = new PicViewHolder(view);
            view.setTag(holder);
        }

        CheckInPicData checkInData = picList.get(position);
        if (checkInData.getType() != addType) {
            holder.photoView.setVisibility(View.VISIBLE);
            holder.statusIconView.setVisibility(View.VISIBLE);
            holder.addIconView.setVisibility(View.GONE);
            holder.addLabelView.setVisibility(View.GONE);
            // An upload value of -1 shows the check drawable and loads the picture from the local
            // file path. Any other value shows check2 and loads from getPicUrl. Both use 5dp
            // corners converted to pixels.
            if (checkInData.getUpload() == -1) {
                holder.statusIconView.setImageResource(R.drawable.check);
                ImageLoader.loadRoundedFile(context, new File(checkInData.getFileLocalPath()), DisplayUtils.dp2px(context, 5), holder.photoView);
            } else {
                holder.statusIconView.setImageResource(R.drawable.check2);
                ImageLoader.loadRoundedUrl(context, DisplayUtils.dp2px(context, 5), checkInData.getPicUrl(), holder.photoView);
            }
            //点击打开大图
            holder.photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL list is built at tap time from the same list object the adapter
                    // holds, so entries added after binding are included.
                    uploader.showImageUrls(getPicUrls(picList), position);
                }
            });
        } else {
            holder.photoView.setVisibility(View.GONE);
            holder.statusIconView.setVisibility(View.GONE);
            holder.addIconView.setVisibility(View.VISIBLE);
            holder.addLabelView.setVisibility(View.VISIBLE);

            // The icon and the label start the same CameraActivity request with identical extras,
            // so either can be tapped.
            holder.addIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, CameraActivity.class);
                    intent.putExtra("uploadType", "DENGJI");
                    intent.putExtra("resgiter", true);
                    intent.putExtra("vipId", vipId);
                    intent.putExtra("subject", "");
                    context.startActivity(intent);
                }
            });
            holder.addLabelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, CameraActivity.class);
                    intent.putExtra("uploadType", "DENGJI");
                    intent.putExtra("resgiter", true);
                    intent.putExtra("vipId", vipId);
                    intent.putExtra("subject", "");
                    context.startActivity(intent);
                }
            });
        }

        return view;
    }

    public void setVipId(String vipId) {
        this.vipId = vipId;
    }

    @Override
    public int getCount() {
        // Counts every entry, the add tile included; picList must not be null.
        return picList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the CheckInPicData stored at it.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
