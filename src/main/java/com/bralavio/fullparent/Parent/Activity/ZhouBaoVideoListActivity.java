/*
 * Shows the videos attached to one knowledge entry of a weekly study report and plays a tapped
 * video in MediaPlayActivity. onCreate decodes the entry from the "knowledgeSortListBean" JSON
 * extra with Gson. It copies the unit name, video name, link and id of each video into a
 * LocalUnitTeachVideoData and gives that list to the inner adapter. On a tap the adapter
 * repackages the row into a WrongBookDataV1.videoLinkVoListBean under the "vedid_durction" extra.
 * The wrong-book video list sends the same bean and key, so MediaPlayActivity gets one payload
 * shape from both screens.
 */
package com.bralavio.fullparent.Parent.Activity;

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
import com.bralavio.fullparent.Parent.Data.StudyReportData;
import com.bralavio.fullparent.Parent.Data.WrongBookDataV1;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.View.CommenToolBar;

import java.util.ArrayList;
import java.util.List;

public class ZhouBaoVideoListActivity extends BaseActivity {
    private RecyclerView recyclerView;
    /**
     * Holds the decoded report entry; only onCreate reads it.
     */
    private StudyReportData.knowledgeSortListBean knowledgeSort;
    private ZhouBaoVideoAdapter adapter;
    /**
     * Assigned before the adapter is created, because the click handler builds its intent from it.
     */
    private Context context;
    private CommenToolBar toolBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.absfullparent_video_list_activity);
        context = this;
        Intent intent = getIntent();
        String jsonString = intent.getStringExtra("knowledgeSortListBean");
        Gson gson = new Gson();
        // The extra must be JSON for a knowledgeSortListBean with its video list present, since
        // the loop reads that list without a null check.
        knowledgeSort = gson.fromJson(jsonString, StudyReportData.knowledgeSortListBean.class);
        List<LocalUnitTeachVideoData> list = new ArrayList<>();
        // Each pass copies one entry in order, so adapter position i is source entry i; the video
        // id is kept because the playback extra carries it.
        for (int i = 0; i < knowledgeSort.getKnowledgeVideoLinkVoList().size(); i++) {
            LocalUnitTeachVideoData unitTeachVideo = new LocalUnitTeachVideoData();
            unitTeachVideo.setUniteName(knowledgeSort.getKnowledgeVideoLinkVoList().get(i).getUniteName());
            unitTeachVideo.setVideoName(knowledgeSort.getKnowledgeVideoLinkVoList().get(i).getVideoName());
            unitTeachVideo.setVideoLink(knowledgeSort.getKnowledgeVideoLinkVoList().get(i).getVideoLink());
            unitTeachVideo.setVideoId(knowledgeSort.getKnowledgeVideoLinkVoList().get(i).getVideoId());
            list.add(unitTeachVideo);
        }

        recyclerView = findViewById(R.id.video_list);
        // Vertical and not reversed: rows appear top to bottom in list order.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new ZhouBaoVideoAdapter(list);
        recyclerView.setAdapter(adapter);
        toolBar = findViewById(R.id.ab_toolbar);
        toolBar.setTitleText(getString(R.string.lable_video_study));
    }

    class ZhouBaoVideoAdapter extends RecyclerView.Adapter<ZhouBaoVideoAdapter.ZhouBaoVideoViewHolder> {

        private List<LocalUnitTeachVideoData> items;

        public ZhouBaoVideoAdapter(List<LocalUnitTeachVideoData> items) {
            this.items = items;
        }

        class ZhouBaoVideoViewHolder extends RecyclerView.ViewHolder {
            public TextView nameView;
            private RelativeLayout container;
            public TextView unitView;

            public ZhouBaoVideoViewHolder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.video_name);
                container = itemView.findViewById(R.id.video_container);
                unitView = itemView.findViewById(R.id.video_unit);
            }
        }

        @Override
        public void onBindViewHolder(ZhouBaoVideoViewHolder holder, final int position) {
            // A null unit name clears the unit text that the row view already shows.
            if (items.get(position).getUniteName() != null) {
                holder.unitView.setText(items.get(position).getUniteName());
            } else {
                holder.unitView.setText("");
            }
            holder.nameView.setText(items.get(position).getVideoName());
            // Replaced on every bind, so a recycled holder plays the video of its current row.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MediaPlayActivity.class);
                    WrongBookDataV1.videoLinkVoListBean videoLink = new WrongBookDataV1.videoLinkVoListBean();
                    // The stored link becomes the bean's videoUrl; name and id pass through
                    // unchanged.
                    videoLink.setVideoUrl(items.get(position).getVideoLink());
                    videoLink.setVideoName(items.get(position).getVideoName());
                    videoLink.setVideoId(items.get(position).getVideoId());
                    intent.putExtra("vedid_durction", videoLink);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Fixed at the size built in onCreate; nothing here adds or removes rows later.
            return items.size();
        }

        @Override
        public ZhouBaoVideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // attachToRoot is false because RecyclerView adds the row view itself.
            View view = inflater.inflate(R.layout.absfullparent_video_list_item, parent, false);
            return new ZhouBaoVideoViewHolder(view);
        }

    }
}
