/*
 * Lists English knowledge videos received in the intent as a serializable list under
 * "englishVideoList". onCreate copies the unit name, video name and link of each entry into a
 * LocalUnitTeachVideoData list and shows that list through the inner adapter. It also sets the
 * toolbar title. Tapping a row opens the video's link with an ACTION_VIEW intent, so whichever app
 * handles that link plays it.
 */
package com.bralavio.fullparent.Master;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.LocalUnitTeachVideoData;
import com.bralavio.fullparent.Parent.Data.StudyReportData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.View.CommenToolBar;

import java.util.ArrayList;
import java.util.List;

public class OrganZhouBaoEnglishVideoListActivity extends BaseActivity {

    // Context
    private Context context;

    // Views
    private CommenToolBar toolbar;
    private RecyclerView recyclerView;

    // Adapter and data
    private EnglishVideoAdapter adapter;
    /**
     * The list as received from the intent. It is used only in onCreate, to build the adapter's
     * copy.
     */
    private List<StudyReportData.englishKnowledgeVideoLinkVoListBean> englishVideoList;

    /**
     * The adapter is an inner class so its click handler can call the activity's startActivity.
     */
    class EnglishVideoAdapter extends RecyclerView.Adapter<EnglishVideoAdapter.VideoViewHolder> {
        private List<LocalUnitTeachVideoData> videos;

        public EnglishVideoAdapter(List<LocalUnitTeachVideoData> videos) {
            this.videos = videos;
        }

        @Override
        public void onBindViewHolder(VideoViewHolder viewHolder, int position) {
            // When an entry has a null unit name, the title view is not changed.
            if (videos.get(position).getUniteName() != null) {
                viewHolder.uniteNameView.setText(videos.get(position).getUniteName());
            }
            viewHolder.videoNameView.setText(videos.get(position).getVideoName());
            viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The link is parsed when the row is tapped, not when it is bound, so a link
                    // is only parsed once that row is opened.
                    Uri uri = Uri.parse(videos.get(position).getVideoLink());
                    Intent videoIntent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(videoIntent);
                }
            });
        }

        @Override
        public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row is inflated with attachToRoot set to false because RecyclerView attaches the
            // row view to its parent itself.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.unit_video_list_activity_item, parent, false);
            return new VideoViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return videos.size();
        }

        class VideoViewHolder extends RecyclerView.ViewHolder {
            // Views
            public TextView videoNameView;
            public TextView uniteNameView;
            private RelativeLayout itemLayout;

            /**
             * Each holder looks up its views once, and onBindViewHolder reuses them for every row
             * the holder displays.
             */
            public VideoViewHolder(View itemView) {
                super(itemView);
                videoNameView = (TextView) itemView.findViewById(R.id.tv_video_name);
                itemLayout = (RelativeLayout) itemView.findViewById(R.id.video_list_item_layout);
                uniteNameView = (TextView) itemView.findViewById(R.id.tv_video_title);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit_video_list);
        context = this;
        // This is an unchecked cast. The extra is expected to be a list of
        // englishKnowledgeVideoLinkVoListBean entries.
        englishVideoList = (List<StudyReportData.englishKnowledgeVideoLinkVoListBean>) getIntent().getSerializableExtra("englishVideoList");
        List<LocalUnitTeachVideoData> videos = new ArrayList<>();
        // Each entry becomes one LocalUnitTeachVideoData in the same order. For example, three
        // entries give three rows in that order.
        for (int i = 0; i < englishVideoList.size(); i++) {
            LocalUnitTeachVideoData video = new LocalUnitTeachVideoData();
            video.setUniteName(englishVideoList.get(i).getUniteName());
            video.setVideoName(englishVideoList.get(i).getVideoName());
            video.setVideoLink(englishVideoList.get(i).getVideoLink());
            videos.add(video);
        }
        recyclerView = (RecyclerView) findViewById(R.id.rv_english_video_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new EnglishVideoAdapter(videos);
        recyclerView.setAdapter(adapter);
        toolbar = (CommenToolBar) findViewById(R.id.toolbar);
        // The toolbar title comes from the expert_lecture string resource.
        toolbar.setTitleText(getString(R.string.expert_lecture));
    }
}
