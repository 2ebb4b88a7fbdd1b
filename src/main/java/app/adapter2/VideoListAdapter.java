/*
 * Supplies rows for a list view from a replaceable list of video beans, each row showing a
 * thumbnail and a name. Tapping a row posts a user event on the default EventBus and then opens
 * the media player with that video bean attached.
 */
package app.adapter2;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.model.BaseEvent;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Parent.Activity.MediaPlayActivity;
import com.bralavio.fullparent.Parent.Data.WrongBookDataV1;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.ImageLoader;

import java.io.Serializable;
import java.util.List;

public class VideoListAdapter extends BaseAdapter {
    private Context context;
    private List<WrongBookDataV1.videoLinkVoListBean> videos;
    public VideoListAdapter(Context context,List<WrongBookDataV1.videoLinkVoListBean> videos){
        this.videos=videos;
        this.context=context;
    }

    /**
     * Replacing the list and notifying makes the list view call getCount and getView again;
     * passing null empties it, since getCount then reports 0.
     */
    public void setVideos(List<WrongBookDataV1.videoLinkVoListBean> videos) {
        this.videos = videos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return videos==null?0:videos.size();
    }

    @Override
    public Object getItem(int i) {
        return videos.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // A fresh row is inflated on each call; convertView is not reused.
        LinearLayout layout=(LinearLayout)LayoutInflater.from(context).inflate(R.layout.vedio_item,null,false);
        ImageView img=layout.findViewById(R.id.img);
        ImageLoader.loadImage(context,videos.get(position).getPictureUrl(),img);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseEvent event = new BaseEvent("USER_EVENT",new UserEventBase("P_4","T_19"));
                org.greenrobot.eventbus.EventBus.getDefault().post(event);
                Intent intent=new Intent(context,MediaPlayActivity.class);
                // The bean is passed as a Serializable extra under "vedid_durction"; the cast
                // throws ClassCastException unless the bean type implements Serializable.
                intent.putExtra("vedid_durction",(Serializable)videos.get(position));
                context.startActivity(intent);
            }
        });
        TextView name=layout.findViewById(R.id.title);
        name.setText(videos.get(position).getVideoName());
        return layout;
    }
}
