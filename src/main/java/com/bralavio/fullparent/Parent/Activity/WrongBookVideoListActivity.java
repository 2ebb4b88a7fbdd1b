/*
 * Shows a vertical list of the videos tied to one wrong-book knowledge item and opens a tapped
 * video in MediaPlayActivity. onCreate decodes the item from a JSON string extra with Gson, copies
 * each of its video entries into a LocalUnitTeachVideoData, and hands that list to the inner
 * adapter. The adapter fills each row with unit and video names. On a tap it packs the row's link,
 * name and id into a WrongBookDataV1.videoLinkVoListBean and sends it under the "vedid_durction"
 * extra. The adapter reads the activity's context field and calls its startActivity, so it only
 * works as an inner class of a created activity.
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
import com.bralavio.fullparent.Parent.Data.WrongBookDataV1;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.View.CommenToolBar;

import java.util.ArrayList;
import java.util.List;

public class WrongBookVideoListActivity extends BaseActivity {
    private RecyclerView recyclerView;
    /**
     * Decoded once in onCreate and read only there; rows are drawn from the copied list, not from
     * this object.
     */
    private WrongBookDataV1.KnowledgeList knowledgeList;
    private WrongBookVideoAdapter adapter;
    /**
     * Set to the activity before the adapter is built, because the adapter's click handler uses it
     * to create the playback intent.
     */
    private Context context;
    private CommenToolBar toolBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.absfullparent_video_list_activity);
        context = this;
        Intent intent = getIntent();
        String jsonString = intent.getStringExtra("KnowledgeListBean");
        Gson gson = new Gson();
        // The extra must hold JSON for a KnowledgeList, since the loop below reads its video list
        // without a null check.
        knowledgeList = gson.fromJson(jsonString,WrongBookDataV1.KnowledgeList.class);
        List<LocalUnitTeachVideoData> list = new ArrayList<>();
        // Copies four fields per entry in source order, so adapter position i is entry i; an empty
        // video list gives an empty screen.
        for(int i =0;i<knowledgeList.getVideoLinkVoList().size();i++)
        {
            LocalUnitTeachVideoData unitTeachVideo = new LocalUnitTeachVideoData();
            unitTeachVideo.setUniteName(knowledgeList.getVideoLinkVoList().get(i).getUniteName());
            unitTeachVideo.setVideoLink(knowledgeList.getVideoLinkVoList().get(i).getVideoLink());
            unitTeachVideo.setVideoName(knowledgeList.getVideoLinkVoList().get(i).getVideoName());
            unitTeachVideo.setVideoId(knowledgeList.getVideoLinkVoList().get(i).getVideoId());
            list.add(unitTeachVideo);
        }

        recyclerView = findViewById(R.id.video_list);
        // Vertical and not reversed, so rows run top to bottom in list order.
        recyclerView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
        adapter = new WrongBookVideoAdapter(list);
        recyclerView.setAdapter(adapter);
        toolBar = findViewById(R.id.ab_toolbar);
        toolBar.setTitleText(getString(R.string.lable_video_study));
    }



    class WrongBookVideoAdapter extends RecyclerView.Adapter<WrongBookVideoAdapter.WrongBookVideoViewHolder> {

        private List<LocalUnitTeachVideoData> items;
        public WrongBookVideoAdapter(List<LocalUnitTeachVideoData> items) {
            this.items = items;
        }

        class WrongBookVideoViewHolder extends RecyclerView.ViewHolder {
            public TextView nameView;
            public TextView unitView;
            private RelativeLayout container;
            public WrongBookVideoViewHolder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.video_name);
                container = itemView.findViewById(R.id.video_container);
                unitView = itemView.findViewById(R.id.video_unit);
            }
        }

        @Override
        public void onBindViewHolder(WrongBookVideoViewHolder holder, final int position) {
            // A null unit name clears the unit text that the row view already shows.
            if (items.get(position).getUniteName() != null) {
                holder.unitView.setText(items.get(position).getUniteName());
            } else {
                holder.unitView.setText("");
            }
            holder.nameView.setText(items.get(position).getVideoName());
            // The listener is replaced on every bind, so a recycled holder opens the video of the
            // row it now shows, not an earlier one.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                        Intent intent = new Intent(context, MediaPlayActivity.class);
                        WrongBookDataV1.videoLinkVoListBean videoLink = new WrongBookDataV1.videoLinkVoListBean();
                        videoLink.setVideoUrl(items.get(position).getVideoLink());
                        videoLink.setVideoName(items.get(position).getVideoName());
                        videoLink.setVideoId(items.get(position).getVideoId());
                        intent.putExtra("vedid_durction",videoLink);
                        startActivity(intent);


                }
            });


        }
        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public WrongBookVideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // attachToRoot is false because RecyclerView adds the row view itself; parent is
            // passed only so the layout's params are applied.
            View view = inflater.inflate(R.layout.absfullparent_video_list_item, parent, false);
            return new WrongBookVideoViewHolder(view);
        }

    }
}
