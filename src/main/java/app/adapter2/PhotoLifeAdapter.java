/*
 * Shows grouped photos in three layouts, chosen by how many PSmartData entries each PPhotoLifeData
 * holds: one, two, or three or more. getItemViewType and onCreateViewHolder pick the layout, and
 * onBindViewHolder calls the matching bind method, which fills the title and circular images and
 * sets click handlers. Single and double groups open PDeletePhotoActivity with the group's time,
 * the tapped index and the group size. Groups of three or more open PPhotoListActivity for the
 * whole group. The list can be cleared, replaced or appended to; replacing and appending notify
 * the RecyclerView.
 */
package app.adapter2;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.model.CommonViewHolder;

import com.bralavio.fullparent.Parent.Activity.PDeletePhotoActivity;
import com.bralavio.fullparent.Parent.Activity.PPhotoListActivity;
import com.bralavio.fullparent.Parent.Data.PPhotoLifeData;
import com.bralavio.fullparent.Parent.Data.PSmartData;
import com.bralavio.fullparent.R;

import java.util.List;

public class PhotoLifeAdapter extends RecyclerView.Adapter<CommonViewHolder> {

    /**
     * The backing list used by every bind and count. replacePhotos swaps the reference, while
     * addPhotos and clearPhotos change the list in place.
     */
    private List<PPhotoLifeData> photos;
    /**
     * Extra key under which every intent carries the group's smarttime string.
     */
    private String extraKey = "ShiguangAdapter";
    private Context context;

    public PhotoLifeAdapter(Context context, List<PPhotoLifeData> photos) {
        this.photos = photos;
        this.context = context;
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // View type 1 inflates the single layout, 2 the double layout and 3 the three-photo
        // layout.
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.parent_photo_single_life, parent, false);
                break;
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.parent_photo_double_life, parent, false);
                break;
            case 3:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.parent_photo_three_life, parent, false);
                break;
        }
        return new CommonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        if (photos != null && photos.size() > 0) {
            // Switches on the same entry count as getItemViewType, so each bind method finds its
            // own layout's views. Counts above 2 use bindTriple, which shows only the first three
            // entries; a count of 0 binds nothing.
            switch (photos.get(position).getSmartInfo().size()) {
                case 1:
                    bindSingle(holder, position);
                    break;
                case 2:
                    bindDouble(holder, position);
                    break;
                default:
                    if (photos.get(position).getSmartInfo().size() > 2) {
                        bindTriple(holder, position);
                    }
                    break;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With a null or empty list this returns 0. Otherwise size 1 maps to 1, size 2 to 2, and
        // any other size (0 or 3 and up) to 3.
        int viewType = 0;
        if (photos != null && photos.size() > 0) {
            switch (photos.get(position).getSmartInfo().size()) {
                case 1:
                    viewType = 1;
                    break;
                case 2:
                    viewType = 2;
                    break;
                default:
                    viewType = 3;
                    break;
            }
        }
        return viewType;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if (photos == null) {
            return 0;
        } else {
            return photos.size();
        }

    }

    private void bindTriple(CommonViewHolder holder, int position) {
        // One intent is built per bind and shared by all three image listeners, so every tap
        // starts the same activity with the same keyword type and time.
        Intent intent = new Intent(context, PPhotoListActivity.class);
        // The group keyword travels as the intent's MIME type.
        intent.setType(photos.get(position).getKeyword());
        // getSmarttime must not return null, since toString is called on it while binding.
        intent.putExtra(extraKey, photos.get(position).getSmarttime().toString());
        final PSmartData bean1 = photos.get(position).getSmartInfo().get(0);
        final PSmartData bean2 = photos.get(position).getSmartInfo().get(1);
        final PSmartData bean3 = photos.get(position).getSmartInfo().get(2);

        holder.setText(R.id.tv_three_title, photos.get(position).getKeyword());
        holder.setImageUrlCircle(R.id.iv_three_photo_1, bean1.getFileKey());
        holder.setImageUrlCircle(R.id.iv_three_photo_2, bean2.getFileKey());
        holder.setImageUrlCircle(R.id.iv_three_photo_3, bean3.getFileKey());
        holder.setViewClickListener(R.id.iv_three_photo_1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(intent);
            }
        });
        holder.setViewClickListener(R.id.iv_three_photo_2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(intent);
            }
        });
        holder.setViewClickListener(R.id.iv_three_photo_3, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(intent);
            }
        });
    }

    private void bindDouble(CommonViewHolder holder, int position) {
        // Each listener builds its own intent at click time and reads photos by the bound
        // position, so it uses whatever list is current when the image is tapped.
        final PSmartData bean1 = photos.get(position).getSmartInfo().get(0);
        final PSmartData bean2 = photos.get(position).getSmartInfo().get(1);
        holder.setText(R.id.tv_double_title, photos.get(position).getKeyword());
        holder.setImageUrlCircle(R.id.iv_double_photo_1, bean1.getFileKey());
        holder.setImageUrlCircle(R.id.iv_double_photo_2, bean2.getFileKey());
        holder.setViewClickListener(R.id.iv_double_photo_1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PDeletePhotoActivity.class);
                intent.putExtra(extraKey, photos.get(position).getSmarttime().toString());
                // delete_index is the tapped image's place in the group (0 or 1), and delete_count
                // is the group size, here 2.
                intent.putExtra("delete_index", 0);
                intent.putExtra("delete_count", 2);
                context.startActivity(intent);
            }
        });
        holder.setViewClickListener(R.id.iv_double_photo_2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PDeletePhotoActivity.class);
                intent.putExtra(extraKey, photos.get(position).getSmarttime().toString());
                intent.putExtra("delete_index", 1);
                intent.putExtra("delete_count", 2);
                context.startActivity(intent);
            }
        });
    }

    private void bindSingle(CommonViewHolder holder, int position) {
        final PSmartData bean1 = photos.get(position).getSmartInfo().get(0);

        holder.setText(R.id.tv_single_title, photos.get(position).getKeyword());
        holder.setImageUrlCircle(R.id.iv_photo, bean1.getFileKey());
        holder.setViewClickListener(R.id.iv_photo, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PDeletePhotoActivity.class);
                intent.putExtra(extraKey, photos.get(position).getSmarttime().toString());
                intent.putExtra("delete_index", 0);
                // Single-photo groups always send index 0 and count 1.
                intent.putExtra("delete_count", 1);
                context.startActivity(intent);
            }
        });
    }

    /**
     * remove all photo
     */
    public void clearPhotos() {
        // Throws if photos is null. It does not notify the RecyclerView, so the caller must
        // refresh the view.
        photos.clear();
    }


    /**
     * refresh all photos, old photos will be replaced
     *
     * @param photoList photos to display
     */
    public void replacePhotos(List<PPhotoLifeData> photoList) {
        // The previous list object is emptied in place before the reference switches to photoList,
        // which is then used directly without copying.
        clearPhotos();
        this.photos = photoList;
        notifyDataSetChanged();
    }

    /**
     * append photos to the current list
     *
     * @param photoList photos to display
     */
    public void addPhotos(List<PPhotoLifeData> photoList) {
        // Appends into the current list in place, so that list must be modifiable; a null
        // photoList throws.
        this.photos.addAll(photoList);
        notifyDataSetChanged();
    }
}
