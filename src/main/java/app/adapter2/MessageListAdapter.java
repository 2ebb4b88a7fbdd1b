/*
 * Shows children as contacts in a RecyclerView. Each row has an avatar loaded from a CDN-prefixed
 * path, the child's name, an unread count that is hidden at zero, and the time periods when
 * contact is available. Tapping a row opens a message screen for that child, passing chat
 * identifiers and the same prefixed avatar URL, and starts it for a result with request code 0.
 */
package app.adapter2;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Activity.PMessageDialog2Activity;
import com.bralavio.fullparent.Parent.Data.PMsgListData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.View.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class MessageListAdapter extends RecyclerView.Adapter<MessageListAdapter.MessageViewHolder> {
    /**
     * The initial empty list is replaced by the constructor's list, which the adapter shares. The
     * caller must use the RecyclerView notify methods after changing that list.
     */
    private List<PMsgListData> messages = new ArrayList<>();
    private BaseActivity activity;

    public MessageListAdapter(List<PMsgListData> messages, BaseActivity activity) {
        this.messages = messages;
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(final MessageViewHolder holder, int position) {
        final PMsgListData data = messages.get(position);
        // The stored image path is appended to the host prefix both here and for the intent extra,
        // so the two must change together.
        ImageLoader.loadImage(activity, "https://cdn.example" + data.getImgUrl(), holder.avatar);

        int unReadNum = data.getUnreadNum();

        // Only exactly zero hides the badge; any other value, including a negative one, is shown
        // as text.
        if (unReadNum == 0) {
            holder.unreadText.setVisibility(View.GONE);
        } else {
            holder.unreadText.setVisibility(View.VISIBLE);
            holder.unreadText.setText("" + unReadNum);
        }
        String time = "";
        // Each period is appended as begin-end followed by two spaces, then the contact-time label
        // is added. For example, periods 8:00-9:00 and 18:00-20:00 give "8:00-9:00  18:00-20:00  "
        // plus the label.
        if (data.getCommunicationAvailableTimePeriodList() != null && data.getCommunicationAvailableTimePeriodList().size() >= 1) {
            holder.timeText.setVisibility(View.VISIBLE);

            for (PMsgListData.CommunicationAvailableTimePeriodList t : data.getCommunicationAvailableTimePeriodList()) {
                time = time + t.getBeginTime() + "-" + t.getEndTime() + "  ";
            }
            time = time + activity.getString(R.string.msg_contact_time);
            holder.timeText.setText("" + time);
        } else {
            holder.timeText.setVisibility(View.GONE);
        }

        holder.nameText.setText(data.getChildName());

        // A new listener is set on every bind and captures this position's data, so a tap always
        // refers to the item the row currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, PMessageDialog2Activity.class);
                intent.putExtra("easemobName", data.getEasemobName());
                intent.putExtra("childUserId", data.getChildUserId());
                intent.putExtra("childName", data.getChildName());
                intent.putExtra("communicationAvailable", data.isCommunicationAvailable());
                intent.putExtra("derver", data.getDerver());
                intent.putExtra("imgUrl", "https://cdn.example" + data.getImgUrl());
                // Request code 0 is what the activity's onActivityResult receives for this screen.
                activity.startActivityForResult(intent, 0);

            }
        });
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity)
                .inflate(R.layout.pmessage_contact_item, parent, false);
        return new MessageViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public static class MessageViewHolder extends RecyclerView.ViewHolder {
        public RoundImageView avatar;
        public TextView nameText;
        public TextView unreadText;
        public TextView timeText;
        /**
         * This field hides RecyclerView.ViewHolder's own itemView field and holds the same view.
         */
        public View itemView;

        public MessageViewHolder(final View itemView) {
            super(itemView);
            this.itemView = itemView;
            avatar = (RoundImageView) itemView.findViewById(R.id.item_message_img);
            nameText = (TextView) itemView.findViewById(R.id.child_name);
            unreadText = (TextView) itemView.findViewById(R.id.item_message_msg_unread);
            timeText = (TextView) itemView.findViewById(R.id.item_message_time);
        }
    }
}
