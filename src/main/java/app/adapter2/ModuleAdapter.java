/*
 * Renders the knowledge modules of a monthly report, each as a coloured header followed by a
 * nested vertical list of knowledge points with a mastery ring. Every bind creates a new inner
 * KnowledgePointAdapter and passes it the module type. Type 2 selects blue styling, and any other
 * type selects red styling with an "other" suffix. The inner adapter reads the outer expanded
 * flag, year, month and wrong-question type directly, so those setters must be called before rows
 * are bound or tapped. Tapping a point's review link converts its detail entries and opens the
 * wrong-question detail screen with them.
 */
package app.adapter2;

import android.content.Context;
import android.text.TextUtils;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import com.bralavio.fullparent.Parent.Activity.PCuotiDetailActivity;
import com.bralavio.fullparent.Parent.Data.PCuotiData;
import com.bralavio.fullparent.Parent.Data.YueBaoData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.View.PercentRoundRectView;

import java.util.ArrayList;
import java.util.List;

public class ModuleAdapter extends RecyclerView.Adapter<ModuleAdapter.ModuleViewHolder> {
    private Context context;
    private List<YueBaoData.SubjectKnowledgeInfoListBean.ModuleList> moduleList;
    /**
     * Year and month are only forwarded as intent extras, and they stay null until setYearMonth is
     * called.
     */
    private String year;
    private String month;
    /**
     * Sent as the wrong-question type extra. It is "4" unless setCuotiType replaces it.
     */
    private String type = "4";
    /**
     * When true, every point shows its numeric mastery percentage instead of the status-coloured
     * text.
     */
    private boolean expanded = false;

    public ModuleAdapter(Context context, List<YueBaoData.SubjectKnowledgeInfoListBean.ModuleList> moduleList) {
        this.context = context;
        this.moduleList = moduleList;
    }

    @NonNull
    @Override
    public ModuleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_knowledge_module, parent, false);
        return new ModuleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ModuleViewHolder holder, int position) {
        YueBaoData.SubjectKnowledgeInfoListBean.ModuleList module = moduleList.get(position);
        if (module.getType() == 2) {
            holder.moduleTitle.setText(module.getModule());
        } else {
            // Any type other than 2 gets the localized "other" suffix after the module name.
            holder.moduleTitle.setText(module.getModule() + "-" + context.getString(R.string.other));
        }
        // An empty point list hides the nested list. Otherwise a new layout manager and a new
        // adapter replace whatever the recycled holder had before.
        if(module.getKnowledgePointProportionList().size()>0) {
            holder.knowledgeList.setVisibility(View.VISIBLE);
            holder.knowledgeList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            KnowledgePointAdapter knowledgeAdapter = new KnowledgePointAdapter(context, module.getKnowledgePointProportionList());
            // Passing the module type keeps the points' background and ring in the same colour
            // scheme as the header.
            knowledgeAdapter.setType(module.getType());
            holder.knowledgeList.setAdapter(knowledgeAdapter);
        }else{
            holder.knowledgeList.setVisibility(View.GONE);
        }
        // 根据module类型设置样式
        if (module.getType() == 2) {
            holder.headerLayout.setBackgroundColor(context.getResources().getColor(R.color.blue_bg_c));
        } else {
            holder.headerLayout.setBackgroundColor(context.getResources().getColor(R.color.red_86));
        }
    }

    @Override
    public int getItemCount() {
        // A null module list counts as empty.
        return moduleList != null ? moduleList.size() : 0;
    }

    public void setYearMonth(String year, String month){
        this.year = year;
        this.month = month;
    }

    class ModuleViewHolder extends RecyclerView.ViewHolder {
        private TextView moduleTitle;
        private RecyclerView knowledgeList;
        private LinearLayout headerLayout;

        public ModuleViewHolder(@NonNull View itemView) {
            super(itemView);
            moduleTitle = itemView.findViewById(R.id.modle_title_tv);
            knowledgeList = itemView.findViewById(R.id.insider_list);
            headerLayout = itemView.findViewById(R.id.modle_title_header_ll);
        }
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setCuotiType(String type) {
        this.type = type;
    }

    /**
     * 知识点列表内部类
     */
    public class KnowledgePointAdapter extends BaseRecyclerAdapter<YueBaoData.SubjectKnowledgeInfoListBean.KnowledgePointMasteryList> {
        private Context context;
        /**
         * Module type set by the outer adapter. It shadows the outer String type field, which is
         * why the intent below reads ModuleAdapter.this.type.
         */
        private int type;
        /**
         * Ring colours resolved once per inner adapter, indexed 0 for good, 1 for medium and 2 for
         * bad.
         */
        private int[] colors;

        public void setType(int type) {
            this.type = type;
        }

        public KnowledgePointAdapter(Context context, List<YueBaoData.SubjectKnowledgeInfoListBean.KnowledgePointMasteryList> dataList) {
            super(context, R.layout.item_knowledge_point, dataList);
            this.context = context;
            colors = new int[]{
                    // good
                    this.context.getResources().getColor(R.color.green_2e_c),
                    // medium
                    this.context.getResources().getColor(R.color.yellow_fd_c),
                    // bad
                    this.context.getResources().getColor(R.color.red_ff_c)
            };

        }

        @Override
        public void convertItem(CommonViewHolder holder, YueBaoData.SubjectKnowledgeInfoListBean.KnowledgePointMasteryList item, int position) {
            holder.setViewClickListener(R.id.tv_knowledge_review, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    log.Logger.logEvent("STUDY_REPORT","查看错题");
                    // Any exception while building or starting the intent, such as a knowledge
                    // version that is not an integer, is swallowed, and no screen opens.
                    try{
                        openDetail(item);
                    }catch (Exception e){

                    }
                }
            });
        }

        /**
         * Converts the point's detail entries into the parcelable type the detail screen receives,
         * skipping null entries. A null or empty list sends an empty list.
         */
        private void openDetail(YueBaoData.SubjectKnowledgeInfoListBean.KnowledgePointMasteryList item){
            ArrayList<PCuotiData.KnowHowDetailList> data = new ArrayList<>();
            List<YueBaoData.SubjectKnowledgeInfoListBean.KnowHowDetailList> detailLists = item.getKnowHowDetailList();
            if(detailLists!=null&&detailLists.size()>0){
                for(YueBaoData.SubjectKnowledgeInfoListBean.KnowHowDetailList list:detailLists){
                    if(list!=null){
                        PCuotiData.KnowHowDetailList detailItem = new PCuotiData.KnowHowDetailList();
                        detailItem.setKnowHowDetailId(list.getKnowHowDetailId());
                        // Integer.parseInt throws NumberFormatException for a null or non-numeric
                        // version, which ends the conversion and reaches the caller's catch.
                        detailItem.setKnowledgeVersion(Integer.parseInt(list.getKnowledgeVersion()));
                        data.add(detailItem);
                    }
                }
            }

            Intent intent = new Intent(context, PCuotiDetailActivity.class);

            intent.putExtra("cuoti_type",ModuleAdapter.this.type);
            intent.putExtra("cuoti_year",year);
            intent.putExtra("cuoti_month",month);
            intent.putParcelableArrayListExtra("cuoti_detail_data",data);

            // The knowledge name travels in the intent's type field rather than in an extra.
            intent.setType(item.getKnowledgeName());

            context.startActivity(intent);
        }

        @Override
        public void convertItemExtra(@NonNull CommonViewHolder holder, YueBaoData.SubjectKnowledgeInfoListBean.KnowledgePointMasteryList item, int position) {
            if (item != null) {
                // 知识点名称
                if(!TextUtils.isEmpty(item.getKnowledgeName())){
                    holder.setText(R.id.knowledge_point_tv, item.getKnowledgeName());
                }else{
                    holder.setText(R.id.knowledge_point_tv, "");
                }

                // 进度环
                PercentRoundRectView prrv = (PercentRoundRectView) holder.getView(R.id.mastery);
                // Status mode applies only when the list is not expanded and masteryStatus is
                // positive. In that mode the ring stays at zero progress and the text colour
                // encodes the status. In every other case the ring shows the mastery fraction.
                if (!expanded && item.getMasteryStatus() > 0) {
                    int status = R.color.black_33_c;
                    prrv.setGradientColors("#e6f4ff", "#59DD7A");
                    prrv.setProgress(0, colors[0]);
                    prrv.setVisibility(View.VISIBLE);
                    // 3 maps to green, 2 to yellow and 1 to red. Any other positive value keeps
                    // the black default.
                    switch (item.getMasteryStatus()) {
                        case 3:
                            status = R.color.green_2e_c;
                            break;
                        case 2:
                            status = R.color.yellow_fd_c;
                            break;
                        case 1:
                            status = R.color.red_ff_c;
                            break;
                    }
                    holder.setText(R.id.mastery_percent, item.getMasteryText() + "");
                    holder.setTextColorRes(R.id.mastery_percent, getAdapterContext(), status);
                    holder.setVisibility(R.id.tv_knowledge_review, View.VISIBLE);
                } else {
                    prrv.setVisibility(View.VISIBLE);
                    holder.setText(R.id.mastery_percent, item.getMasteryText() + "");
                    holder.setTextColorRes(R.id.mastery_percent, getAdapterContext(), R.color.black_33_c);
                    if (item.getMastery() > 0) {
                        // Mastery is a fraction, and the cast truncates, so 0.726 is shown as 72%.
                        // Zero or less is shown as 0%.
                        int percent = (int) (item.getMastery() * 100);
                        holder.setText(R.id.mastery_percent, percent + "%");
                    } else {
                        holder.setText(R.id.mastery_percent, "0%");
                    }
                    // This colour replaces the black set a few lines above, so it is the one
                    // shown.
                    holder.setTextColorRes(R.id.mastery_percent, getAdapterContext(), R.color.text_color);
                    // Bands: 0.85 or more is green, 0.60 up to but not including 0.85 is yellow,
                    // and anything lower is red. For example, 0.6 picks yellow.
                    if (item.getMastery() >= 0.85) {
                        prrv.setGradientColors("#e6f4ff", "#59DD7A");
                        prrv.setProgress((float) item.getMastery(), colors[0]);
                    } else if (item.getMastery() >= 0.60 && item.getMastery() < 0.85) {
                        prrv.setGradientColors("#e6f4ff", "#fdd763");
                        prrv.setProgress((float) item.getMastery(), colors[1]);
                    } else {
                        prrv.setGradientColors("#e6f4ff", "#FF6465");
                        prrv.setProgress((float) item.getMastery(), colors[2]);
                    }

                    // 完全掌握时隐藏复检
                    if(item.getMastery() >= 1){
                        holder.setVisibility(R.id.tv_knowledge_review, View.INVISIBLE);
                    }else{
                        holder.setVisibility(R.id.tv_knowledge_review, View.VISIBLE);
                    }
                }
                // 设置背景色
                LinearLayout llBg = (LinearLayout)holder.getView(R.id.ll_bg);
                // The background follows the module type given through setType, not the outer
                // wrong-question type.
                if (this.type == 2) {
                    llBg.setBackgroundColor(context.getResources().getColor(R.color.blue_bg_c));
                    prrv.setPercentBg(com.bralavio.fullparent.R.drawable.bg_circular_blue_lith);
                } else {
                    llBg.setBackgroundColor(context.getResources().getColor(R.color.red_86));
                    prrv.setPercentBg(com.bralavio.fullparent.R.drawable.bg_circle_red);
                }
            }
        }
    }
}
