/*
 * Renders a study report as modules, each with a title bar and a nested list of knowledge points
 * showing mastery. Module type 2 drops the knowledge suffix and uses the light gray background.
 * That type is also passed to the inner adapter as its view mode, so point rows match their
 * module. A point row shows either a colored square for a mastery status or a gradient percent
 * bar, chosen by the status and the showAllMastery flag. It can open a wrong-question detail
 * screen or a video. The date fields, type and child id are read when the detail screen opens.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.bralavio.fullparent.Master.ClassZhouBaoVideoListActivity;
import com.bralavio.fullparent.Master.CuotiDetailActivity;
import com.bralavio.fullparent.Parent.Activity.MediaPlayActivity;
import com.bralavio.fullparent.Parent.Data.PCuotiData;
import com.bralavio.fullparent.Parent.Data.StudyReportData;
import com.bralavio.fullparent.Parent.Data.WrongBookDataV1;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.View.PercentRoundRectView;
import com.bralavio.fullparent.View.PercentSquareView;

import java.util.ArrayList;
import java.util.List;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

public class StudyReportAdapter extends RecyclerView.Adapter<StudyReportAdapter.ModuleViewHolder> {
    private List<StudyReportData.ModuleList> modules;
    private Context context;
    //起始时间
    private String startYear = "";
    //终止时间
    private String endYear = "";
    //起始月份
    private String startMonth = "";
    //终止月份
    private String endMonth = "";
    //是否展示所有掌握点
    private boolean showAllMastery = false;
    /**
     * Sent as the cuoti_type extra. It stays "3" until setType is called.
     */
    private String type = "3";
    private String childId;

    /**
     * childId is sent later as the current_child extra of the wrong-question detail screen.
     */
    public StudyReportAdapter(Context context, List<StudyReportData.ModuleList> modules,String childId) {
        this.context = context;
        this.modules = modules;
        this.childId = childId;
    }
    class ModuleViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private RecyclerView recycler;
        private LinearLayout layout;
        public ModuleViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.module_title);
            recycler = (RecyclerView) itemView.findViewById(R.id.module_recycler);
            layout = (LinearLayout) itemView.findViewById(R.id.title_bg_lay);
        }
    }
    @Override
    public ModuleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_module_item,parent,false);
        return new ModuleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ModuleViewHolder holder, int position) {
        StudyReportData.ModuleList moduleList = modules.get(position);
        // Type 2 modules show the bare module name. Any other type appends "-" and the knowledge
        // string.
        if (moduleList.getType() == 2) {
            holder.title.setText(moduleList.getModule());
        }else {
            holder.title.setText(moduleList.getModule()+"-"+context.getString(R.string.knowledge));
        }
        // getKnowledgePointMasteryList must not be null, since size() is called on it. Modules
        // with no points hide the nested list. Otherwise a new inner adapter is built on each
        // bind, with the module type as its view mode.
        if (moduleList.getKnowledgePointMasteryList().size() > 0 ) {
            holder.recycler.setVisibility(View.VISIBLE);
            holder.recycler.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
            KnowledgePointAdapter knowledgePointAdapter = new KnowledgePointAdapter(context,moduleList.getKnowledgePointMasteryList());
            knowledgePointAdapter.setViewMode(moduleList.getType());
            holder.recycler.setAdapter(knowledgePointAdapter);
        } else {
            holder.recycler.setVisibility(View.GONE);
        }
        if (moduleList.getType() == 2){
            holder.layout.setBackgroundColor(context.getResources().getColor(R.color.white_f7f7f7));
        }else {
            holder.layout.setBackgroundColor(context.getResources().getColor(R.color.orange_fff8ee));
        }
    }

    @Override
    public int getItemCount() {
        return modules == null ? 0 : modules.size();
    }
    /**
     * Rows read this flag while binding, so a change shows only on rows bound after it.
     */
    public void setShowAllMastery(boolean showAllMastery) {
        this.showAllMastery = showAllMastery;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * As a non-static inner class it reads the outer showAllMastery, type, childId and date fields
     * directly, while keeping its own context field.
     */
    public class KnowledgePointAdapter extends BaseRecyclerAdapter<StudyReportData.KnowledgePointMasteryListBean> {
        private Context context;
        private int[] colors;
        private int viewMode;
        public KnowledgePointAdapter(Context context, List<StudyReportData.KnowledgePointMasteryListBean> data) {
            super(context,R.layout.layout_study_knowledge_item,data);
            this.context = context;
            // Index 0 is green, 1 orange and 2 red. The percent bar picks one by mastery band.
            colors = new int[]{
                    context.getResources().getColor(R.color.green_bg_59DD7A),
                    this.context.getResources().getColor(R.color.orange_fdb913),
                    this.context.getResources().getColor(R.color.red_FF6465),
            };
        }

        @Override
        public void convertItem(final CommonViewHolder holder, final StudyReportData.KnowledgePointMasteryListBean data, int position) {
            // The wrong-question entry opens the detail screen for this row's point. The call is
            // wrapped so any exception stays inside the listener.
            holder.setViewClickListener(R.id.study_knowledge_wrong, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        openCuotiDetail(data);
                    } catch (Exception e) {}
                }
            });
        }
        @Override
        public void convertItemExtra(CommonViewHolder holder, StudyReportData.KnowledgePointMasteryListBean data, int position) {
            // A null item leaves the row's views as they were last bound.
            if (data != null) {
                if (!TextUtils.isEmpty(data.getKnowledgeName())) {
                    holder.setText(R.id.study_knowledge_name,data.getKnowledgeName());
                } else {
                    holder.setText(R.id.study_knowledge_name,"");
                }
                // Both views are fetched on every bind because either one may end up visible,
                // depending on the branch taken.
                PercentRoundRectView percentView = (PercentRoundRectView) holder.getView(R.id.report_percentv);
                PercentSquareView squareView = (PercentSquareView) holder.getView(R.id.report_squarev);
                // Status mode applies when not showing all mastery and the status is positive. The
                // square view replaces the percent bar, which is reset to zero progress with the
                // green gradient before it is hidden.
                if (!showAllMastery && data.getMasteryStatus() > 0) {
                    percentView.setGradientColors("#e6f4ff","#59DD7A");
                    percentView.setProgress(0,colors[0]);
                    percentView.setVisibility(View.GONE);
                    squareView.setVisibility(View.VISIBLE);
                    int colorId;
                    // Status 1 maps to red, 2 to orange, 3 to green and any other positive value
                    // to gray. The same color tints the mastery text.
                    switch (data.getMasteryStatus()){
                        case 1:
                            colorId = R.color.red_FF6465;
                            break;
                        case 2:
                            colorId = R.color.orange_fdb913;
                            break;
                        case 3:
                            colorId = R.color.green_bg_59DD7A;
                            break;
                        default:
                            colorId = R.color.gray_ADB5BD;
                            break;
                    }
                    squareView.setSquareColors(colorId,data.getMasteryStatus());
                    holder.setText(R.id.study_knowledge_num,""+data.getMasteryText());
                    holder.setTextColorRes(R.id.study_knowledge_num, getAdapterContext(), colorId);
                    //错题数为0隐藏进入按钮
                    if (data.getWrongCount() > 0) {
                        holder.setVisibility(R.id.study_knowledge_wrong,View.VISIBLE);
                    }else {
                        holder.setVisibility(R.id.study_knowledge_wrong,View.INVISIBLE);
                    }
                }else {
                    // Percent mode applies when showAllMastery is set or the status is 0 or below.
                    // The number text ends up as the mastery fraction truncated to a whole percent
                    // in blue: 0.728 gives 72 and shows "72%". Zero or negative mastery shows
                    // "0%".
                    percentView.setVisibility(View.VISIBLE);
                    squareView.setVisibility(View.GONE);
                    squareView.setSquareColors(R.color.gray_ADB5BD,data.getMasteryStatus());
                    holder.setText(R.id.study_knowledge_num,""+data.getMasteryText());
                    holder.setTextColorRes(R.id.study_knowledge_num, getAdapterContext(), R.color.gray_ADB5BD);
                    if (data.getMastery() > 0) {
                        int mastery = (int) (data.getMastery() * 100);
                        holder.setText(R.id.study_knowledge_num,mastery + "%");
                    }else {
                        holder.setText(R.id.study_knowledge_num,"0%");
                    }
                    holder.setTextColorRes(R.id.study_knowledge_num, getAdapterContext(), R.color.blue_emphasize_39E6FF);
                    //需要按照百分比区分颜色
                    if (data.getMastery() >= 0.85) {
                        percentView.setGradientColors("#e6f4ff","#59DD7A");
                        percentView.setProgress((float) data.getMastery(),colors[0]);
                    }else if (data.getMastery() >= 0.6 && data.getMastery() < 0.85){
                        percentView.setGradientColors("#e6f4ff","#fdd763");
                        percentView.setProgress((float) data.getMastery(),colors[1]);
                    }else {
                        percentView.setGradientColors("#e6f4ff","#FF6465");
                        percentView.setProgress((float) data.getMastery(),colors[2]);
                    }
                    if (showAllMastery){
                        //是否展示所有掌握的时候只隐藏错题入口
                        holder.setVisibility(R.id.study_knowledge_wrong,View.INVISIBLE);
                    }else {
                        //掌握百分比大于等于1不显示错题入口
                        if (data.getMastery() >= 1){
                            holder.setVisibility(R.id.study_knowledge_wrong,View.INVISIBLE);
                        }else {
                            if (data.getWrongCount() > 0) {
                                holder.setVisibility(R.id.study_knowledge_wrong,View.VISIBLE);
                            }else {
                                holder.setVisibility(R.id.study_knowledge_wrong,View.INVISIBLE);
                            }
                        }
                    }
                    // getKnowledgeVideoLinkVoList must not be null here, since size() is called
                    // before any null check. Only the first video supplies the titles. The sub
                    // title keeps its old text when that entry's unit name is null.
                    RelativeLayout study_knowledge_video = (RelativeLayout) holder.getView(R.id.study_knowledge_video);
                    if (data.getKnowledgeVideoLinkVoList().size() > 0) {
                        if (data.getKnowledgeVideoLinkVoList() != null && data.getKnowledgeVideoLinkVoList().size() > 0) {
                            study_knowledge_video.setVisibility(View.VISIBLE);
                            if ( data.getKnowledgeVideoLinkVoList().get(0).getUniteName() != null){
                                holder.setText(R.id.study_knowledge_video_sub_title,data.getKnowledgeVideoLinkVoList().get(0).getUniteName());
                            }
                            holder.setText(R.id.study_knowledge_video_content,data.getKnowledgeVideoLinkVoList().get(0).getVideoName());
                            // A single video plays directly in the media screen, from a new link
                            // object built from the first entry. With two or more videos, the
                            // whole point is serialized to JSON and handed to the video list
                            // screen.
                            if (data.getKnowledgeVideoLinkVoList().size() == 1){
                                study_knowledge_video.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(context, MediaPlayActivity.class);
                                        WrongBookDataV1.videoLinkVoListBean videoLink = new WrongBookDataV1.videoLinkVoListBean();
                                        videoLink.setVideoUrl(data.getKnowledgeVideoLinkVoList().get(0).getVideoLink());
                                        videoLink.setVideoName(data.getKnowledgeVideoLinkVoList().get(0).getVideoName());
                                        videoLink.setVideoId(data.getKnowledgeVideoLinkVoList().get(0).getVideoId());
                                        intent.putExtra("vedid_durction",videoLink);
                                        context.startActivity(intent);
                                    }
                                });
                            }else {
                                study_knowledge_video.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(context, ClassZhouBaoVideoListActivity.class);
                                        intent.putExtra("KnowledgePointMasteryListBean",new Gson().toJson(data));
                                        context.startActivity(intent);
                                    }
                                });
                            }
                        } else {
                            study_knowledge_video.setVisibility(View.GONE);
                        }
                    } else {
                        study_knowledge_video.setVisibility(View.GONE);
                    }
                }
                // The view mode, set from the module type, picks both the row background and the
                // percent bar background, matching the module title bar colors.
                LinearLayout bgLayout = (LinearLayout) holder.getView(R.id.report_knowledge_lay);
                if (viewMode == 2){
                    bgLayout.setBackgroundColor(context.getResources().getColor(R.color.white_f7f7f7));
                    percentView.setPercentBg(R.drawable.shape_gree_bg);
                }else {
                    bgLayout.setBackgroundColor(context.getResources().getColor(R.color.orange_fff8ee));
                    percentView.setPercentBg(R.drawable.shape_gree_bg_border);
                }
            }
        }
        /**
         * Copies each non-null detail into the parcelable type that the detail screen receives.
         * knowledgeVersion arrives as text and is parsed to an int here.
         */
        private void openCuotiDetail(final StudyReportData.KnowledgePointMasteryListBean data) {
            ArrayList<PCuotiData.KnowHowDetailList> dataList = new ArrayList<>();
            List<StudyReportData.KnowledgePointMasteryListBean.KnowHowDetailListBean> detailBeans = data.getKnowHowDetailList();
            if (detailBeans != null && detailBeans.size() > 0) {
                for (StudyReportData.KnowledgePointMasteryListBean.KnowHowDetailListBean knowHowDetailListBean : detailBeans) {
                    if (knowHowDetailListBean != null) {
                        PCuotiData.KnowHowDetailList knowHowDetailList = new PCuotiData.KnowHowDetailList();
                        knowHowDetailList.setKnowHowDetailId(knowHowDetailListBean.getKnowHowDetailId());
                        knowHowDetailList.setKnowledgeVersion(Integer.parseInt(knowHowDetailListBean.getKnowledgeVersion()));
                        dataList.add(knowHowDetailList);
                    }
                }
            }
            // Start and end are each sent as year, dot, month. The knowledge name travels in the
            // intent type field.
            Intent intent = new Intent(context, CuotiDetailActivity.class);
            intent.putExtra("current_child",childId);
            intent.putExtra("cuoti_type",type);
            intent.putExtra("cuoti_year",startYear);
            intent.putExtra("start_time",startYear + "." + startMonth);
            intent.putExtra("end_time",endYear + "." + endMonth);
            intent.putParcelableArrayListExtra("cuoti_detail_data", dataList);
            intent.setType(data.getKnowledgeName());
            context.startActivity(intent);
        }

        /**
         * Set right after construction from the module type. 2 selects the gray scheme and any
         * other value the orange one.
         */
        public void setViewMode(int viewMode) {
            this.viewMode = viewMode;
        }
    }
}
