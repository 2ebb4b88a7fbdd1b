/*
 * Shows the recommended videos of one knowledge point as a vertical list and opens the player when
 * a row is tapped. onCreate parses the point from a JSON string extra, copies each video's unit
 * name, title and link into a local list, and hands that list to the inner adapter. The adapter
 * inflates one row per entry. On a tap it repackages that entry into the bean type the player
 * screen receives and starts the player.
 */
package com.bralavio.fullparent.Master;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Activity.MediaPlayActivity;
import com.bralavio.fullparent.Parent.Data.LocalUnitTeachVideoData;
import com.bralavio.fullparent.Parent.Data.StudyReportData;
import com.bralavio.fullparent.Parent.Data.WrongBookDataV1;
import com.evbelor.lib_ft800.R;
import com.bralavio.fullparent.View.CommenToolBar;

import java.util.ArrayList;
import java.util.List;

public class ClassZhouBaoVideoListActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private VideoListAdapter adapter;
    /**
     * Holds this activity so the inner adapter's click handler can build intents with it.
     */
    private Context context;
    private StudyReportData.KnowledgePointMasteryListBean knowledgePointBean;
    private CommenToolBar toolBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_zhoubao_video_list);
        context = this;
        // The extra must hold JSON for a KnowledgePointMasteryListBean, which Gson maps back into
        // the bean. The loop below walks its video list, so a point whose list has zero entries
        // gives an empty screen.
        knowledgePointBean = new Gson().fromJson(getIntent().getStringExtra("KnowledgePointMasteryListBean"), StudyReportData.KnowledgePointMasteryListBean.class);
        List<LocalUnitTeachVideoData> videos = new ArrayList<>();
        // Each source entry becomes one LocalUnitTeachVideoData with its unit name, video name and
        // link, kept in the same order, so adapter position i matches source entry i.
        for (int i = 0; i < knowledgePointBean.getKnowledgeVideoLinkVoList().size(); i++) {
            LocalUnitTeachVideoData localData = new LocalUnitTeachVideoData();
            localData.setUniteName(knowledgePointBean.getKnowledgeVideoLinkVoList().get(i).getUniteName());
            localData.setVideoName(knowledgePointBean.getKnowledgeVideoLinkVoList().get(i).getVideoName());
            localData.setVideoLink(knowledgePointBean.getKnowledgeVideoLinkVoList().get(i).getVideoLink());
            videos.add(localData);
        }
        recyclerView = findViewById(R.id.list);
        // Vertical and not reversed, so rows run top to bottom in list order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context,
                RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new VideoListAdapter(videos);
        recyclerView.setAdapter(adapter);
        toolBar = findViewById(R.id.commen_tool_bar);
        toolBar.setTitleText(getString(R.string.classstudyreport_recommend_video_list));
    }

    /**
     * Binds one row per element of the list built in onCreate. getItemCount returns that list's
     * size, so the list length decides the row count.
     */
    class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoViewHolder> {

        private List<LocalUnitTeachVideoData> videos;

        public VideoListAdapter(List<LocalUnitTeachVideoData> videos) {
            this.videos = videos;
        }

        class VideoViewHolder extends RecyclerView.ViewHolder {
            public TextView videoNameView;
            public TextView uniteNameView;
            private RelativeLayout itemLayout;


            public VideoViewHolder(View itemView) {
                super(itemView);
                videoNameView = itemView.findViewById(R.id.video_name);
                itemLayout = itemView.findViewById(R.id.video_item_layout);
                uniteNameView = itemView.findViewById(R.id.video_unite_name);
            }

        }

        @Override
        public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_video_list, parent, false);
            return new VideoViewHolder(view);
        }

        @Override
        public void onBindViewHolder(VideoViewHolder holder, final int position) {
            // A null unit name skips setText, so the unit-name view keeps whatever text it already
            // holds instead of being set to null.
            if (videos.get(position).getUniteName() != null) {
                holder.uniteNameView.setText(videos.get(position).getUniteName()); //单元名称
            }
            holder.videoNameView.setText(videos.get(position).getVideoName());   //视频名称

            // The listener captures this bind's position. Because it is set again on every bind, a
            // recycled row opens the video it currently shows.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent playIntent = new Intent(context, MediaPlayActivity.class);
                    // The player receives a WrongBookDataV1.videoLinkVoListBean, so the local
                    // entry's link, name and id are copied into one, with the link going in as the
                    // video URL.
                    WrongBookDataV1.videoLinkVoListBean video = new WrongBookDataV1.videoLinkVoListBean();
                    video.setVideoUrl(videos.get(position).getVideoLink());
                    video.setVideoName(videos.get(position).getVideoName());
                    video.setVideoId(videos.get(position).getVideoId());
                    // The whole bean travels as a single Intent extra under the key
                    // "vedid_durction". Putting an object extra this way requires it to be
                    // Parcelable or Serializable.
                    playIntent.putExtra("vedid_durction",video);
                    startActivity(playIntent);
                }
            });
        }


        @Override
        public int getItemCount() {
            return videos.size();
        }
    }
}
