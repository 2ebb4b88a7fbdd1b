/*
 * Shows the teaching videos of one unit in a vertical list and opens a player for the video that
 * is tapped. onCreate parses the unit report, passed as a JSON string extra, and copies each
 * video's name, link and id into LocalUnitTeachVideoData rows for VideoAdapter. Every row shows
 * the same unitName from the intent next to its own video name. A click repackages that row's
 * video and starts MediaPlayActivity with it.
 */
package com.bralavio.fullparent.Parent.Activity;

import com.bralavio.fullparent.R;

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
import com.bralavio.fullparent.Parent.Data.LocalUnitTeachVideoData;
import com.bralavio.fullparent.Parent.Data.UnitReportData;
import com.bralavio.fullparent.Parent.Data.WrongBookDataV1;
import com.bralavio.fullparent.View.CommenToolBar;

import java.util.ArrayList;
import java.util.List;

public class UnitVideoListActivity extends BaseActivity
{
    private Context context;
    private CommenToolBar toolBar;
    private UnitReportData unitReport;
    private String unitName;
    private RecyclerView videoRecycler;
    private VideoAdapter videoAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit_video_list);
        this.context = this;

        // The "knowledgeVideoLinkVoListBean" extra must hold UnitReportData JSON that includes a
        // video list, because the loop below reads that list on every pass.
        String knowledgeVideoLinkVoListBean = getIntent().getStringExtra("knowledgeVideoLinkVoListBean");
        unitReport = new Gson().fromJson(knowledgeVideoLinkVoListBean, UnitReportData.class);
        unitName = getIntent().getStringExtra("unitName");

        // Only name, link and id are copied from each entry. An empty video list produces an empty
        // list under the toolbar.
        List<LocalUnitTeachVideoData> videoDataList = new ArrayList<>();
        for (int i = 0; i < unitReport.getUnitVideoLinkVoList().size(); i++)
        {
            LocalUnitTeachVideoData unitTeachVideoData = new LocalUnitTeachVideoData();
            unitTeachVideoData.setVideoName(unitReport.getUnitVideoLinkVoList().get(i).getVideoName());
            unitTeachVideoData.setVideoLink(unitReport.getUnitVideoLinkVoList().get(i).getVideoLink());
            unitTeachVideoData.setVideoId(unitReport.getUnitVideoLinkVoList().get(i).getVideoId());
            videoDataList.add(unitTeachVideoData);
        }

        videoRecycler = findViewById(R.id.recycler_view_3);
        videoRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        videoAdapter = new VideoAdapter(videoDataList);
        videoRecycler.setAdapter(videoAdapter);

        toolBar = findViewById(R.id.toolbar);
        toolBar.setTitleText(getString(R.string.expert_lecture));
    }

    class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder>
    {
        /**
         * The list built in onCreate. Both getItemCount and the click handler read it by position.
         */
        private List<LocalUnitTeachVideoData> videos;

        public VideoAdapter(List<LocalUnitTeachVideoData> videos)
        {
            this.videos = videos;
        }

        @Override
        public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.unit_video_list_activity_item, parent, false);
            return new VideoViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(VideoViewHolder holder, final int position)
        {
            // The activity's unitName is set on every row, so all rows carry the same unit title.
            holder.unitNameView.setText(unitName);
            holder.videoNameView.setText(videos.get(position).getVideoName());
            // The listener keeps the position it was given at bind time. It converts that row into
            // a videoLinkVoListBean, with the link stored as the video URL, and passes it under
            // the "vedid_durction" key.
            holder.itemLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Intent intent = new Intent(context, MediaPlayActivity.class);
                    WrongBookDataV1.videoLinkVoListBean video = new WrongBookDataV1.videoLinkVoListBean();
                    video.setVideoUrl(videos.get(position).getVideoLink());
                    video.setVideoName(videos.get(position).getVideoName());
                    video.setVideoId(videos.get(position).getVideoId());
                    intent.putExtra("vedid_durction", video);
                    startActivity(intent);
                }
            });

        }

        @Override
        public int getItemCount()
        {
            return videos.size();
        }

        class VideoViewHolder extends RecyclerView.ViewHolder
        {
            public TextView videoNameView;
            public TextView unitNameView;
            private RelativeLayout itemLayout;

            /**
             * Looks up the row's views once when the row is inflated, so that binding only has to
             * set the text and the click listener.
             */
            public VideoViewHolder(View itemView)
            {
                super(itemView);
                // 初始化ViewHolder中的View
                videoNameView = itemView.findViewById(R.id.revision_book_activity_holder_3);
                itemLayout = itemView.findViewById(R.id.layout_video);
                unitNameView = itemView.findViewById(R.id.revision_book_activity_holder_2);
            }
        }
    }

}
