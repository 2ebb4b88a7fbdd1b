/*
 * Lists videos with a thumbnail, a name and a duration text. Tapping the play icon first posts a
 * usage event chosen by sourceTag through EventBus, then opens MediaPlayActivity with the bean
 * under the extra "vedid_durction". setSourceTag has to be called before any tap for an event to
 * be posted, because the default tag matches no branch.
 */
package app.adapter2;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.model.BaseEvent;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import org.greenrobot.eventbus.EventBus;

import com.bralavio.fullparent.Parent.Activity.MediaPlayActivity;
import com.bralavio.fullparent.Parent.Data.WrongBookDataV1;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.UserEvent.UserEventBase;

import java.util.List;

public class VideoAdapter extends BaseRecyclerAdapter<WrongBookDataV1.videoLinkVoListBean> {
    private Context context;
    /**
     * The default value equals none of the tags compared in onClick, so without setSourceTag a tap
     * only opens the player.
     */
    private String sourceTag = "VedioAdapter";

    public VideoAdapter(Context context, List<WrongBookDataV1.videoLinkVoListBean> data) {
        super(context, R.layout.item_video_layout, data);
        this.context = context;
    }

    @Override
    public void convertItem(CommonViewHolder holder, final WrongBookDataV1.videoLinkVoListBean bean, int position) {
        holder.setViewClickListener(R.id.imageview_play, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each known page tag maps to a fixed pair of event codes carrying the video name.
                // PUnitReportActivity and PZhouBaoFragmentNew post the same pair.
                // KnowledgeShowFragment and any unknown tag post nothing.
                if (sourceTag.equals("ParentShareActivity")) {
                    EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_76", "T_1", bean.getVideoName())));
                } else if (sourceTag.equals("WrongBookFragment")) {
                    EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_10", "T_10", bean.getVideoName())));
                } else if (sourceTag.equals("PUnitReportActivity")) {
                    EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_52", "T_12", bean.getVideoName())));
                } else if (sourceTag.equals("KnowledgeShowFragment")) {
                    // no usage event is reported for this page
                } else if (sourceTag.equals("PZhouBaoFragmentNew")) {
                    EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_52", "T_12", bean.getVideoName())));
                } else if (sourceTag.equals("PreviewPractiseActivity")) {
                    EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_34", "T_4", bean.getVideoName())));
                }
                // The player opens whatever the event branch was. Passing the bean through
                // putExtra requires its type to be Parcelable or Serializable.
                Intent intent = new Intent(context, MediaPlayActivity.class);
                intent.putExtra("vedid_durction", bean);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public void convertItemExtra(CommonViewHolder holder, WrongBookDataV1.videoLinkVoListBean bean, int position) {
        holder.setImageUrl(R.id.imageview_image, bean.getPictureUrl());

        holder.setText(R.id.textview_video_title, bean.getVideoName());
        // The video's time string fills the description line.
        holder.setText(R.id.textview_des, bean.getVideoTime());
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }
}
