/*
 * Backs a list of homework pictures in which each entry is drawn either as an add tile or as a
 * thumbnail with a correction-status badge. Add-tile taps go to the Callback. Thumbnail taps split
 * all entries by correction status, publish the tapped entry's group as a ZuoyeData in
 * SSApplication.currentHomework, and start LineCorrectionActivity at the tapped entry's index
 * within that group. setStudentInfo should run before any tap, because subject, child name and
 * grade are copied into that ZuoyeData and the intent and otherwise stay empty strings.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.bralavio.fullparent.Master.Data.HouseEditData;
import com.bralavio.fullparent.Parent.Activity.LineCorrectionActivity;
import com.bralavio.fullparent.Parent.Data.ZuoyeData;
import com.bralavio.fullparent.Parent.Data.ZuoyeMohuData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.HomeworkImagePopup2;
import com.bralavio.fullparent.Utils.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HomeworkImageAdapter extends BaseAdapter {
    /**
     * The constructor swaps in the caller's list itself, and getCount and getView read that list
     * directly, so changes the caller makes to it are seen on the next redraw.
     */
    private List<HouseEditData.ImageData> images = new ArrayList<>();
    private Context context;
    private Callback callback;
    /**
     * Marker type that identifies the add tile. Every other entry is drawn as a picture.
     */
    private String addType = "TYPE_ADD";
    private String taskId = "";
    private String subject = "";
    private String childName = "";
    private String grade = "";
    /**
     * Turns each group of ZuoyeMohuData into the JSON array stored on the ZuoyeData.
     */
    private Gson gson = new Gson();
    private HomeworkImagePopup2 helper;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private void notifyCallback() {
        if (callback != null) {
            callback.onAddClick();
        }
    }

    /**
     * Values are stored as given. subject also goes into every ZuoyeMohuData, the ZuoyeData course
     * name and the intent extras.
     */
    public void setStudentInfo(String taskId, String subject, String childName, String grade) {
        this.taskId = taskId;
        this.subject = subject;
        this.childName = childName;
        this.grade = grade;
    }

    public HomeworkImageAdapter(Context context, List<HouseEditData.ImageData> datas) {
        helper = new HomeworkImagePopup2(context);
        this.context = context;
        images = datas;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the ImageData. Callers that need the entry must index
        // the list.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // Rows are recycled. A new view gets its ViewHolder stored as the tag and a reused one
        // gets it back from the tag, so findViewById runs once per inflated row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_homework_image, viewGroup, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        HouseEditData.ImageData imageData = images.get(position);
        if (imageData.getType() != addType) {
            // Every visibility is set in both branches because a recycled row may come from the
            // other kind of entry. Leaving one out would keep, for example, a stale add icon over
            // a picture.
            holder.thumbnail.setVisibility(View.VISIBLE);
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.statusText.setVisibility(View.GONE);
            holder.addIcon.setVisibility(View.GONE);
            holder.addContainer.setVisibility(View.GONE);
            holder.addLabel.setVisibility(View.GONE);

            // A non-empty remote image wins. Otherwise the picture is loaded from its local path,
            // and both calls receive 5 dp converted to pixels.
            if (!TextUtils.isEmpty(imageData.getImage()))
                ImageLoader.loadImage(context, DisplayUtils.dp2px(context, 5f), imageData.getImage(), holder.thumbnail);
            else
                ImageLoader.loadFileImage(context, new File(imageData.getLocalPath()), DisplayUtils.dp2px(context, 5f), holder.thumbnail);

            // Statuses 1, 2, 3, 4, 5, 10 and 15 each pick their own badge. Status 11 hides the
            // badge and shows addLabel with no background and no text. Any other value, such as 0,
            // gets the default badge.
            switch (imageData.getCorrectStatus()) {

                case 1:
                    holder.statusIcon.setVisibility(View.VISIBLE);
                    holder.statusIcon.setImageResource(R.drawable.ic_tick_sure);
                    break;
                case 2:
                    holder.statusIcon.setVisibility(View.VISIBLE);
                    holder.statusIcon.setImageResource(R.drawable.bg_status_not_correct);
                    break;
                case 3:
                    holder.statusIcon.setVisibility(View.VISIBLE);
                    holder.statusIcon.setImageResource(R.drawable.ic_cannot_do);
                    break;
                case 4:
                    holder.statusIcon.setVisibility(View.VISIBLE);
                    holder.statusIcon.setImageResource(R.drawable.ic_not_correct);
                    break;
                case 5:
                    holder.statusIcon.setVisibility(View.VISIBLE);
                    holder.statusIcon.setImageResource(R.drawable.ic_status_modify);
                    break;
                case 10:
                    holder.statusIcon.setVisibility(View.VISIBLE);
                    holder.statusIcon.setImageResource(R.drawable.ic_status_to_back);
                    break;
                case 15:
                    holder.statusIcon.setVisibility(View.VISIBLE);
                    holder.statusIcon.setImageResource(R.drawable.ic_status_not_do);
                    break;
                case 11:
                    holder.statusIcon.setVisibility(View.GONE);
                    holder.addLabel.setVisibility(View.VISIBLE);
                    holder.addLabel.setBackground(null);
                    holder.addLabel.setText("");
                    break;
                default:
                    holder.statusIcon.setVisibility(View.VISIBLE);
                    holder.statusIcon.setImageResource(R.drawable.ic_status_default);
                    break;
            }

            // The listener is set again on every getView so it carries this row's current
            // position.
            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openCorrection(position);
                }
            });
        } else {
            holder.thumbnail.setVisibility(View.GONE);
            holder.statusIcon.setVisibility(View.GONE);
            holder.statusText.setVisibility(View.GONE);
            holder.addIcon.setVisibility(View.VISIBLE);
            holder.addContainer.setVisibility(View.VISIBLE);
            holder.addLabel.setVisibility(View.GONE);

            // The add icon and its container both notify, so a tap anywhere on the add tile
            // reaches onAddClick.
            holder.addIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyCallback();
                }
            });

            holder.addContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyCallback();
                }
            });
        }

        return convertView;
    }

    /**
     * Caches the six child views of item_homework_image. Here it is kept in the row's tag rather
     * than used by a RecyclerView.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnail;
        private ImageView addIcon;
        private ImageView statusIcon;
        private TextView statusText;
        private View addContainer;
        private TextView addLabel;

        public ViewHolder(View itemView) {
            super(itemView);

            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            addIcon = (ImageView) itemView.findViewById(R.id.addIcon);
            addContainer = itemView.findViewById(R.id.addContainer);
            statusIcon = (ImageView) itemView.findViewById(R.id.statusIcon);
            statusText = (TextView) itemView.findViewById(R.id.statusText);
            addLabel = (TextView) itemView.findViewById(R.id.addLabel);
        }
    }

    /**
     * Builds two groups of ZuoyeMohuData from entries that have a homework picture id: status 1
     * goes to the ignore group and any other status to the revert group. Only the group that holds
     * the tapped entry is sent on.
     */
    private void openCorrection(int position) {
        List<ZuoyeMohuData> listSubRevert = new ArrayList<>();
        List<ZuoyeMohuData> listSubIgnore = new ArrayList<>();
        for(HouseEditData.ImageData item : images) {
            // Entries without a picture id get no ZuoyeMohuData in either group.
            if(TextUtils.isEmpty(item.getHomeworkPictureId()))
                continue;

            ZuoyeMohuData group = new ZuoyeMohuData();
            group.setSubject(subject);
            group.setHomeworkComment(item.getHomeworkComment());//老师评语
            group.setIsFeedback(item.getCorrectStatus());
            group.setCompositionCorrected(item.getCompositionCorrected());
            group.setHomeworkPictureId(item.getHomeworkPictureId());
            group.setFileKey(item.getImage());

            if(item.getCorrectStatus() == 1) {
                listSubIgnore.add(group);
            }else
                listSubRevert.add(group);
        }

        ZuoyeData zuoye = new ZuoyeData();
        zuoye.setChildName(childName);
        zuoye.setGrade(grade);

        int index = 0;
        // The index is the tapped entry's place among entries of the same kind. Example: statuses
        // 2, 1, 3, 1, each entry with a picture id; tapping position 3 collects positions 1 and 3
        // as status-1 entries, finds the match at i = 1 and sends index 1.
        if(images.get(position).getCorrectStatus() == 1){
            List<HouseEditData.ImageData> ignoreImages = new ArrayList<>();
            for(HouseEditData.ImageData image : images) {
                if (image.getCorrectStatus() == 1)
                    ignoreImages.add(image);
            }
            // Matching is by picture id, so the first entry that shares the tapped entry's id
            // wins. With no match, index stays 0.
            for(int i=0;i<ignoreImages.size();i++){
                HouseEditData.ImageData groupImage = ignoreImages.get(i);
                if(images.get(position).getHomeworkPictureId().equals(groupImage.getHomeworkPictureId())) {
                    index = i ;
                    break;
                }
            }
            zuoye.setList(gson.toJsonTree(listSubIgnore).getAsJsonArray());
        }else {
            List<HouseEditData.ImageData> revertImages = new ArrayList<>();
            for(HouseEditData.ImageData image : images) {
                if ((image.getCorrectStatus() != 1))
                    revertImages.add(image);
            }
            for(int i=0;i<revertImages.size();i++){
                HouseEditData.ImageData groupImage = revertImages.get(i);
                if(images.get(position).getHomeworkPictureId().equals(groupImage.getHomeworkPictureId())) {
                    index = i;
                    break;
                }
            }
            zuoye.setList(gson.toJsonTree(listSubRevert).getAsJsonArray());
        }

        zuoye.setCourseName(subject);

        // The picture group travels through this static field instead of the intent, so it must be
        // set before startActivity.
        SSApplication.currentHomework = zuoye;

        Intent correctionIntent = new Intent();
        correctionIntent.setClass(context, LineCorrectionActivity.class);
        // position is the index within the sent group, not the adapter position. homeworkPictureId
        // and subject go along with it.
        correctionIntent.putExtra("position", index);
        correctionIntent.putExtra("homeworkPictureId", images.get(position).getHomeworkPictureId());
        correctionIntent.putExtra("subject", subject);
        context.startActivity(correctionIntent);
    }

    /**
     * Implemented by the host to react to taps on the add tile.
     */
    public interface Callback {
        void onAddClick();
    }
}
