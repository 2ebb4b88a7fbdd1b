/*
 * Shows a vertical list of English knowledge videos handed in by the caller and opens a player
 * when one is tapped. onCreate takes the serialized bean list from the launching intent, copies
 * each entry's unit name, video name and link into LocalUnitTeachVideoData objects, and gives that
 * list to the inner adapter. The adapter puts the names into rows. On a row tap it repacks the
 * entry as a videoLinkVoListBean and starts MediaPlayActivity with it. The context field is set in
 * onCreate before the adapter's click handlers can use it.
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

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.LocalUnitTeachVideoData;
import com.bralavio.fullparent.Parent.Data.WrongBookDataV1;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.View.CommenToolBar;

import java.util.ArrayList;
import java.util.List;

public class WrongBookEnglishVideoListActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private Context context;
    private CommenToolBar toolBar;
    private VideoListAdapter adapter;
    private List<WrongBookDataV1.englishKnowledgeVideoListBean>videoList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wrong_book_english_video_list);
        context=this;
        // The caller must put a serializable List under "englishVideoList". The cast is unchecked,
        // and a missing extra leaves videoList null, which throws on the size() call below.
        videoList= (List<WrongBookDataV1.englishKnowledgeVideoListBean>) getIntent().getSerializableExtra("englishVideoList");
        List<LocalUnitTeachVideoData> videos=new ArrayList<>();
        // Copies only unit name, video name and link, in order, so adapter position i matches
        // entry i of the intent list.
        for(int i=0;i<videoList.size();i++) {
            LocalUnitTeachVideoData localUnitTeachVideoData = new LocalUnitTeachVideoData();
            localUnitTeachVideoData.setUniteName(videoList.get(i).getUniteName());
            localUnitTeachVideoData.setVideoName(videoList.get(i).getVideoName());
            localUnitTeachVideoData.setVideoLink(videoList.get(i).getVideoLink());
            videos.add(localUnitTeachVideoData);
        }
        recyclerView= (RecyclerView) findViewById(R.id.recycler_english_unit_test_vedio_list_list);
        // Vertical and not reversed, so the first intent entry is shown at the top.
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new VideoListAdapter(videos);
        recyclerView.setAdapter(adapter);
        toolBar = (CommenToolBar) findViewById(R.id.english_toolbar_unit_test_vedio_list);
        toolBar.setTitleText(getString(R.string.wrong_book_v1_title_video_list_english));
    }
    /**
     * Binds the converted list to rows and reads the outer context field, so it is only usable
     * after onCreate has assigned that field.
     */
    class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoViewHolder> {
        class VideoViewHolder extends RecyclerView.ViewHolder {
            public TextView videoNameView,uniteNameView;
            private RelativeLayout itemLayout;
            public VideoViewHolder(View view) {
                super(view);
                videoNameView = (TextView) view.findViewById(R.id.video_name);
                itemLayout = (RelativeLayout) view.findViewById(R.id.item_layout);
                uniteNameView = (TextView) view.findViewById(R.id.unite_name);
            }

        }
        private List<LocalUnitTeachVideoData> videos;
        public VideoListAdapter(List<LocalUnitTeachVideoData> vedios) {
            // Keeps the passed list reference rather than a copy.
            videos = vedios;
        }

        @Override
        public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.unit_test_vedio_list_item,parent,false);
            return new VideoViewHolder(view);
        }

        @Override
        public void onBindViewHolder(VideoViewHolder holder, final int position) {
            // A null unit name leaves the unit text view untouched instead of setting it.
            if(videos.get(position).getUniteName()!=null){
                holder.uniteNameView.setText(videos.get(position).getUniteName());
            }
            holder.videoNameView.setText(videos.get(position).getVideoName());
            // The listener captures the position from bind time and reads that index from videos
            // when clicked.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MediaPlayActivity.class);
                    // The local entry is repacked with URL, name and id and passed to
                    // MediaPlayActivity under the key "vedid_durction".
                    WrongBookDataV1.videoLinkVoListBean videoLinkVoListBean=new WrongBookDataV1.videoLinkVoListBean();
                    videoLinkVoListBean.setVideoUrl(videos.get(position).getVideoLink());
                    videoLinkVoListBean.setVideoName(videos.get(position).getVideoName());
                    videoLinkVoListBean.setVideoId(videos.get(position).getVideoId());
                    intent.putExtra("vedid_durction",videoLinkVoListBean);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The row count equals the converted list size, which is the same as the length of the
            // intent list.
            return videos.size();
        }
    }
}
