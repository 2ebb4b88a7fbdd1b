/*
 * Shows the English videos of a weekly report as a vertical list and hands a tapped video's link
 * to whatever app can open it. onCreate reads a serialized list of
 * englishKnowledgeVideoLinkVoListBean from the "englishVideoList" extra. It copies the unit name,
 * video name and link of each entry into a LocalUnitTeachVideoData and gives that list to the
 * inner adapter. No video id is kept and nothing plays inside the app. A tap parses the row's link
 * into a Uri and starts an ACTION_VIEW intent from the activity.
 */
package com.bralavio.fullparent.Parent.Activity;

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

public class ZhouBaoEnglishVideoListActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private List<StudyReportData.englishKnowledgeVideoLinkVoListBean> englishVideos;
    private ZhouBaoEnglishVideoAdapter adapter;
    /**
     * Set in onCreate before the adapter exists; the row views themselves inflate from the
     * parent's context instead.
     */
    private Context context;
    private CommenToolBar toolBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.absfullparent_video_list_activity);
        context = this;
        // The cast is unchecked, so the extra must be a serialized List of these beans; the loop
        // then calls size() on it directly.
        englishVideos = (List<StudyReportData.englishKnowledgeVideoLinkVoListBean>) getIntent().getSerializableExtra("englishVideoList");
        List<LocalUnitTeachVideoData> list = new ArrayList<>();
        // Row i mirrors entry i; the id is not copied because the tap handler needs only the link.
        for(int i =0;i<englishVideos.size();i++)
        {
            LocalUnitTeachVideoData unitTeachVideo = new LocalUnitTeachVideoData();
            unitTeachVideo.setUniteName(englishVideos.get(i).getUniteName());
            unitTeachVideo.setVideoName(englishVideos.get(i).getVideoName());
            unitTeachVideo.setVideoLink(englishVideos.get(i).getVideoLink());
            list.add(unitTeachVideo);
        }

        recyclerView = findViewById(R.id.video_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
        adapter = new ZhouBaoEnglishVideoAdapter(list);
        recyclerView.setAdapter(adapter);
        toolBar = findViewById(R.id.ab_toolbar);
        toolBar.setTitleText(getString(R.string.lable_video_study));

    }
    class ZhouBaoEnglishVideoAdapter extends RecyclerView.Adapter<ZhouBaoEnglishVideoAdapter.ZhouBaoEnglishVideoViewHolder> {

        private List<LocalUnitTeachVideoData> items;

        public ZhouBaoEnglishVideoAdapter(List<LocalUnitTeachVideoData> items) {
            this.items = items;
        }

        class ZhouBaoEnglishVideoViewHolder extends RecyclerView.ViewHolder {
            public TextView nameView;
            public TextView unitView;
            private RelativeLayout container;
            public ZhouBaoEnglishVideoViewHolder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.video_name);
                container = itemView.findViewById(R.id.video_container);
                unitView = itemView.findViewById(R.id.video_unit);
            }
        }

        @Override
        public void onBindViewHolder(ZhouBaoEnglishVideoViewHolder holder, final int position) {
            // Unit text is written only for a non-null name.
            if (items.get(position).getUniteName() != null) {
                holder.unitView.setText(items.get(position).getUniteName());
            }
            holder.nameView.setText(items.get(position).getVideoName());
            // Set again on each bind so the captured position belongs to the row currently shown.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The link is parsed as given; an ACTION_VIEW intent with no target class lets
                    // the system pick an app for this Uri, for example a browser for an http link.
                    Uri uri = Uri.parse(items.get(position).getVideoLink());
                    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                    startActivity(intent);
                }
            });
        }
        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public ZhouBaoEnglishVideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // attachToRoot is false because RecyclerView attaches the row itself.
            View view = inflater.inflate(R.layout.absfullparent_video_list_item, parent, false);
            return new ZhouBaoEnglishVideoViewHolder(view);
        }

    }
}
