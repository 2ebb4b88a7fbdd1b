/*
 * Shows a grid of photo URLs as rounded images of fixed height. Tapping one opens the delete-photo
 * screen with the tapped index, the photo count and a tag supplied by the caller, then finishes
 * the current screen.
 */
package app.adapter2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Parent.Activity.PDeletePhotoActivity;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.ImageLoader;

import java.util.List;

public class PhotoGridAdapter extends BaseAdapter {
    private Context context;
    private List<String> photos;
    private String tag;

    public PhotoGridAdapter(Context context, List<String> photos, String tag) {
        this.context = context;
        if (this.photos != null) {
            this.photos.clear();
        }
        this.photos = photos;
        this.tag = tag;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates a new view on every call and ignores convertView. The cast requires the
        // layout's root to be an ImageView.
        ImageView imageView = (ImageView) LayoutInflater.from(this.context).inflate(R.layout.adapter_content_imge, null, false);
        LinearLayout.LayoutParams params;
        // Full width and a height of 110dp converted to pixels.
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(context, 110.0F));
        imageView.setLayoutParams(params);
        ImageLoader.loadRoundImage(this.context, DisplayUtils.dp2px(context, 8.0F), photos.get(position), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PDeletePhotoActivity.class);
                // The caller's tag travels under the key "ShiguangAdapter".
                intent.putExtra("ShiguangAdapter",tag);
                intent.putExtra("delete_index", position);
                intent.putExtra("delete_count", photos.size());
                context.startActivity(intent);
                // The context must be an Activity, or this cast throws ClassCastException. The
                // current screen is finished after the delete screen is started.
                Activity activity = (Activity) context;
                if (activity != null) {
                    activity.finish();
                }
            }
        });
        return imageView;
    }


    @Override
    public String getItem(int position) {
        return this.photos.get(position);
    }

    @Override
    public int getCount() {
        // A null list yields zero cells.
        return this.photos == null ? 0 : this.photos.size();
    }

    @Override
    public long getItemId(int position) {
        // Every item reports the same id, 0.
        return 0;
    }
}
