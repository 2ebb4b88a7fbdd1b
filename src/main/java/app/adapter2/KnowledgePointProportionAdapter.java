/*
 * Shows a sliding window of at most three knowledge-point rows taken from a longer report list,
 * with one row drawn expanded to show its wrong-answer count and percentage. setProportionList
 * copies the full list, picks the window starting at began with wraparound, records which position
 * is selected and refreshes the view. onBindViewHolder then numbers and styles each row from that
 * shared state. When the full list has eight or more entries, the wraparound stays within its
 * first eight entries. In that case the entry at index 7 can be labelled as an "other" group,
 * whose entries from index 7 on are listed by the nested ExtraItemsAdapter using stats from
 * setProportionStats.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralavio.fullparent.Parent.Data.StudyReportData;

import java.util.ArrayList;
import java.util.List;

import jsc.kit.wheel.R;
import log.Logger;

public class KnowledgePointProportionAdapter extends RecyclerView.Adapter<KnowledgePointProportionAdapter.KnowledgePointViewHolder> {

    /**
     * The visible window of at most three entries; it is the very list passed to the constructor,
     * which setProportionList clears and refills in place, so that list must be mutable.
     */
    private List<StudyReportData.KnowledgePointProportionListBean> proportionListBeans;
    /**
     * Copy of the full list from the last setProportionList call, used for numbering, wraparound
     * and the "other" sub-list.
     */
    private List<StudyReportData.KnowledgePointProportionListBean> totalproportionListBeans=new ArrayList<>();
    /**
     * Expanded state of the nested sub-list, shared by every row and flipped by any row's header
     * tap.
     */
    private boolean isExpanded;
    private Context context;
    /**
     * Proportion and wrong count for the "other" group, read only when the middle row stands for
     * that group.
     */
    private double proportion;
    private int wrong_count=0;
    /**
     * Replaced by a new adapter each time the "other" middle row is bound.
     */
    private ExtraItemsAdapter subListAdapter;
    private int selected_item=0;//默认选中是第一个
    /**
     * Index in the full list of the window's first row; it is added to the row position to number
     * rows.
     */
    private int began_index=0;

    public KnowledgePointProportionAdapter(Context context,List<StudyReportData.KnowledgePointProportionListBean> proportionList) {
        this.context = context;
        this.proportionListBeans = proportionList;
        this.isExpanded = false;

    }

    @Override
    public KnowledgePointViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.study_report_fragment_knowledge_point_proportion_item, parent, false);
        return new KnowledgePointViewHolder(view);
    }

    /**
     * Each row is first reset to hide the sub-list and expand icon, because holders are reused.
     * The branch taken then depends on the window size (3, 2 or 1) and on the row position.
     */
    @Override
    public void onBindViewHolder(KnowledgePointViewHolder holder, int i) {
        Logger.i("ZhouBaoCuoTiKnowledgePointProportionAdapter","onBindViewHolder i="+i);
        // A null entry leaves the reused row exactly as it was last bound.
        if(proportionListBeans.get(i)==null){
           return;
        }
        StudyReportData.KnowledgePointProportionListBean proportionItem = proportionListBeans.get(i);
        holder.subRecyclerView.setVisibility(View.GONE);//先把容器全部隐藏，再进行逻辑判断处理这
        holder.expandIcon.setVisibility(View.GONE);//先把容器全部隐藏，再进行逻辑判断处理这
        Logger.i("ZhouBaoCuoTiKnowledgePointProportionAdapter","proportionListBeans.size()="+proportionListBeans.size()+", began_index="+began_index+", selected_item="+selected_item);
        // setProportionList never builds a window larger than three, so this branch covers every
        // list of three or more entries; the connector lines are hidden in it.
        if(proportionListBeans.size()==3) {//怎么不是大于等于3
            holder.rowTop.setVisibility(View.GONE);
            holder.rowBottom.setVisibility(View.GONE);
            // One-based number in the full list, wrapped so it matches the entry the window
            // picked. With ten entries and began 6, positions 0, 1 and 2 give 7, 8 and 9. The 9
            // wraps to 9 % 8 = 1, which is the number of entry 0, where the window wrapped to.
            int this_knowledge_point_index=(began_index+i)+1;//所谓这个知识点的索引应该是总的么？？
            if(totalproportionListBeans.size()>=8){//超过8个了哦，少于8个用下载
                if( this_knowledge_point_index>8){//6,7,8,0,1,2,3,4,5,6,7,8
                   this_knowledge_point_index=this_knowledge_point_index % 8;
                }
            }else {
                // Same wrap for short lists: with five entries and began 3, the window holds
                // entries 3, 4 and 0, numbered 4, 5 and 6 % 5 = 1.
                if (this_knowledge_point_index > totalproportionListBeans.size()) {//多加的坐标大于list的大小
                        this_knowledge_point_index = this_knowledge_point_index % totalproportionListBeans.size();

                }
            }
            // The top row is always drawn collapsed in the normal text colour.
            if (i == 0) {
                holder.expandedLayout.setVisibility(View.GONE);
                holder.titleText.setVisibility(View.VISIBLE);
                holder.titleText.setTextColor(context.getResources().getColor(R.color.wheel_black));
                if(totalproportionListBeans.size()>= 8){//超过8个了哦，少于8个用下载,这里有一个意外的情况
                    // Began 7 means this row holds entry 7, so it is labelled as the "other" group
                    // instead of by name.
                    if(began_index==7){//超过8个，始终是不满意的了，显示默认的
                        holder.titleText.setText(this_knowledge_point_index+"."+context.getResources().getString(R.string.study_report_knowledge_point_other_default));
                    }else {
                        holder.titleText.setText(this_knowledge_point_index + "." + proportionItem.getKnowledgeName());
                    }
                }else {
                    holder.titleText.setText(this_knowledge_point_index + "." + proportionItem.getKnowledgeName());
                }
            } else if (i == 1) {
                //中间的需要展开
                if(totalproportionListBeans.size()>= 8){
                    // Selected 7 makes the middle row the "other" group. It shows the stats from
                    // setProportionStats and the expand icon, and it lists entries from index 7 to
                    // the end in the nested list, which the header tap shows or hides.
                    if(selected_item==7){//切换到中间，选中了其他
                        holder.titleText.setText(this_knowledge_point_index+"."+context.getResources().getString(R.string.study_report_knowledge_point_other_default));
                        holder.expandIcon.setVisibility(View.VISIBLE);
                        holder.wrongCountText.setText("错题数:"+ wrong_count);
                        // The percentage is truncated, not rounded: proportion 0.256 gives 2560 /
                        // 100 = 25.6, printed as 25%.
                        holder.proportionText.setText("  占比:"+ (int)((proportion*10000)/100)+"%");
                        holder.titleText.setText(this_knowledge_point_index+"."+context.getResources().getString(R.string.study_report_knowledge_point_other_default));
                        holder.secondaryTitle.setText(this_knowledge_point_index+"."+context.getResources().getString(R.string.study_report_knowledge_point_other_default));
                        // subList is a view over the full list, starting at the entry the "other"
                        // row itself represents.
                        subListAdapter=new ExtraItemsAdapter(totalproportionListBeans.subList(7,totalproportionListBeans.size()));
                        holder.subRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                        holder.subRecyclerView.setNestedScrollingEnabled(false);//不再测量嵌套
                        holder.subRecyclerView.setAdapter(subListAdapter);
                    }else {
                        // Any other selection shows the middle entry expanded in red with its own
                        // wrong count and proportion, and hides the plain title.
                        holder.titleText.setText(this_knowledge_point_index + "." + proportionItem.getKnowledgeName());
                        holder.titleText.setTextColor(context.getResources().getColor(R.color.red_17));
                        holder.titleText.setVisibility(View.GONE);
                        holder.expandedLayout.setVisibility(View.VISIBLE);
                        holder.secondaryTitle.setText(this_knowledge_point_index + "." + proportionItem.getKnowledgeName());
                        holder.secondaryTitle.setTextColor(context.getResources().getColor(R.color.red_17));
                        holder.wrongCountText.setText("错题数:" + proportionItem.getCountNum());
                        holder.proportionText.setText("  占比:" + (int) ((proportionItem.getProportion() * 10000) / 100) + "%");
                    }
                }else {
                    // With fewer than eight entries, the middle row is always the expanded,
                    // highlighted one.
                    holder.titleText.setText(this_knowledge_point_index + "." + proportionItem.getKnowledgeName());
                    holder.titleText.setTextColor(context.getResources().getColor(R.color.red_17));
                    holder.titleText.setVisibility(View.GONE);
                    holder.expandedLayout.setVisibility(View.VISIBLE);
                    holder.secondaryTitle.setText(this_knowledge_point_index + "." + proportionItem.getKnowledgeName());
                    holder.secondaryTitle.setTextColor(context.getResources().getColor(R.color.red_17));
                    holder.wrongCountText.setText("错题数:" + proportionItem.getCountNum());
                    holder.proportionText.setText("  占比:" + (int) ((proportionItem.getProportion() * 10000) / 100) + "%");
                }
            } else if (i == 2) {
                holder.expandedLayout.setVisibility(View.GONE);
                holder.titleText.setVisibility(View.VISIBLE);
                holder.titleText.setTextColor(context.getResources().getColor(R.color.wheel_black));
                if(totalproportionListBeans.size()>= 8) {//超过8个了哦，少于8个用下载
                    // Began 5 puts entry 7 in this bottom row, so it gets the "other" label.
                    if (began_index == 5) {
                        holder.titleText.setText(this_knowledge_point_index+"."+context.getResources().getString(R.string.study_report_knowledge_point_other_default));
                    } else {
                        holder.titleText.setText(this_knowledge_point_index + "." + proportionItem.getKnowledgeName());
                    }
                }else {
                    holder.titleText.setText(this_knowledge_point_index + "." + proportionItem.getKnowledgeName());
                }
            }
        }else if(proportionListBeans.size()==2){//这个始终是在0，1
            // The two-entry window holds both entries, and selected_item 0 or 1 picks which of
            // them is expanded.
            int this_knowledge_point_index=(began_index+i)+1;//2的话，应该是1，或者2位置，看选中
            // The expanded row shows the top connector line when it is first and the bottom one
            // when it is second; the collapsed row hides both lines.
            if(selected_item==0){//选中了第一个
                if(i==0){//第一个显示
                    holder.titleText.setText(this_knowledge_point_index+"."+proportionItem.getKnowledgeName());
                    holder.titleText.setTextColor(context.getResources().getColor(R.color.red_17));
                    holder.titleText.setVisibility(View.GONE);
                    holder.expandedLayout.setVisibility(View.VISIBLE);
                    holder.secondaryTitle.setText(this_knowledge_point_index+"."+proportionItem.getKnowledgeName());
                    holder.secondaryTitle.setTextColor(context.getResources().getColor(R.color.red_17));
                    holder.wrongCountText.setText("错题数:"+proportionItem.getCountNum());
                    holder.proportionText.setText("  占比:"+(int)((proportionItem.getProportion() *10000)/100)+"%");
                    holder.rowTop.setVisibility(View.VISIBLE);
                    holder.rowBottom.setVisibility(View.GONE);
                }else if(i==1){
                    holder.expandedLayout.setVisibility(View.GONE);
                    holder.titleText.setVisibility(View.VISIBLE);
                    holder.titleText.setText(this_knowledge_point_index+"."+proportionItem.getKnowledgeName());
                    holder.titleText.setTextColor(context.getResources().getColor(R.color.wheel_black));
                    holder.rowTop.setVisibility(View.GONE);
                    holder.rowBottom.setVisibility(View.GONE);
                }
            }else if(selected_item==1){//选中了第二个
                if(i==0){//第一个显示
                    holder.expandedLayout.setVisibility(View.GONE);
                    holder.titleText.setVisibility(View.VISIBLE);
                    holder.titleText.setText(this_knowledge_point_index+"."+proportionItem.getKnowledgeName());
                    holder.titleText.setTextColor(context.getResources().getColor(R.color.wheel_black));
                    holder.rowTop.setVisibility(View.GONE);
                    holder.rowBottom.setVisibility(View.GONE);
                }else  if(i==1){
                    holder.titleText.setText(this_knowledge_point_index+"."+proportionItem.getKnowledgeName());
                    holder.titleText.setTextColor(context.getResources().getColor(R.color.red_17));
                    holder.titleText.setVisibility(View.GONE);
                    holder.expandedLayout.setVisibility(View.VISIBLE);
                    holder.secondaryTitle.setText(this_knowledge_point_index+"."+proportionItem.getKnowledgeName());
                    holder.secondaryTitle.setTextColor(context.getResources().getColor(R.color.red_17));
                    holder.wrongCountText.setText("错题数:"+proportionItem.getCountNum());
                    holder.proportionText.setText("  占比:"+(int)((proportionItem.getProportion() *10000)/100)+"%");
                    holder.rowTop.setVisibility(View.GONE);
                    holder.rowBottom.setVisibility(View.VISIBLE);
                }
            }
        }else if(proportionListBeans.size()==1){//这个始终是显示第一个
            // A single entry is always expanded with both connector lines shown.
            int this_knowledge_point_index=(began_index+i)+1;
            holder.titleText.setText(this_knowledge_point_index+"."+proportionItem.getKnowledgeName());
            holder.titleText.setTextColor(context.getResources().getColor(R.color.red_17));
            holder.titleText.setVisibility(View.GONE);
            holder.expandedLayout.setVisibility(View.VISIBLE);
            holder.secondaryTitle.setText(this_knowledge_point_index+"."+proportionItem.getKnowledgeName());
            holder.secondaryTitle.setTextColor(context.getResources().getColor(R.color.red_17));
            holder.wrongCountText.setText("错题数:"+proportionItem.getCountNum());
            holder.proportionText.setText("  占比:"+(int)((proportionItem.getProportion() *10000)/100)+"%");
            holder.rowTop.setVisibility(View.VISIBLE);
            holder.rowBottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Equals the window size, so there are at most three rows.
     */
    @Override
    public int getItemCount() {
        return proportionListBeans.size();
    }

    /**
     * The header tap toggles the nested list through the adapter-wide isExpanded flag, so a tap on
     * one row changes the state the next tap on any row starts from.
     */
    class KnowledgePointViewHolder extends RecyclerView.ViewHolder{
        private RecyclerView subRecyclerView;  // 子RecyclerView
        private LinearLayout expandedLayout;
        private TextView titleText;
        private TextView secondaryTitle;
        private TextView expandIcon;
        private TextView wrongCountText; // 错题数文本
        private TextView proportionText; // 占比文本
        private TextView rowTop; // 上方的竖线
        private TextView rowBottom; // 下方的竖线
        private LinearLayout headerLayout;

        public KnowledgePointViewHolder(View itemView) {
            super(itemView);
            titleText =  itemView.findViewById(R.id.titleText);
            expandedLayout =  itemView.findViewById(R.id.expanded_layout);
            secondaryTitle =  itemView.findViewById(R.id.secondaryTitle);
            wrongCountText =  itemView.findViewById(R.id.wrongCountText);
            proportionText =  itemView.findViewById(R.id.proportionText);
            subRecyclerView =  itemView.findViewById(R.id.subRecyclerView);
            rowTop =  itemView.findViewById(R.id.rowtop);
            rowBottom =  itemView.findViewById(R.id.rowbottom);
            expandIcon =  itemView.findViewById(R.id.expand_icon);
            headerLayout =  itemView.findViewById(R.id.expanded_item);

            headerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isExpanded) {
                        isExpanded = false;
                        subRecyclerView.setVisibility(View.GONE);
                        expandIcon.setBackground(context.getResources().getDrawable(R.drawable.num_input_close_icon));
                    } else {//准备展开
                        isExpanded = true;
                        subRecyclerView.setVisibility(View.VISIBLE);
                        expandIcon.setBackground(context.getResources().getDrawable(R.drawable.num_input_open_icon));
                    }
                }
            });
        }

    }



    /**
     * Shows the entries of the "other" group; it keeps the list it is given, which here is a view
     * over the full list.
     */
    class ExtraItemsAdapter extends RecyclerView.Adapter<ExtraItemsAdapter.ExtraItemViewHolder> {
        private List<StudyReportData.KnowledgePointProportionListBean> items;

        public ExtraItemsAdapter(List<StudyReportData.KnowledgePointProportionListBean> items) {
            this.items = items;
        }

        @Override
        public ExtraItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.study_report_fragment_knowledge_point_proportion_sub_item, parent, false);
            return new ExtraItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ExtraItemViewHolder holder, int i) {
           // A null entry leaves the reused row's old text in place.
           if(items.get(i)==null){
               return;
           }
            holder.titleText.setText(items.get(i).getKnowledgeName());//数据只显示名字;没有数量和占比
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class ExtraItemViewHolder extends RecyclerView.ViewHolder {
            TextView titleText;

            public ExtraItemViewHolder(View itemView) {
                super(itemView);
                titleText = itemView.findViewById(R.id.subTitleText);
            }
        }
    }

    /**
     * Rebuilds the window from a new full list. began must be a valid index into that list, or get
     * throws; an empty list leaves the window empty. A null list is ignored and keeps the old
     * state.
     */
    public void setProportionList(List<StudyReportData.KnowledgePointProportionListBean> proportionList,int began,int selected){
        if(proportionList==null){
            return;
        }
        Logger.i("ZhouBaoCuoTiKnowledgePointProportionAdapter","setKnowledgePointProportionSubList list.size="+proportionList.size()+", began="+began+", selected="+selected);
       this.began_index=began;
       this.selected_item=selected;//0,1,2，新增展开的时候；2，5，7
        // The full list is copied before the window is cleared, so passing the same list object
        // that was given to the constructor still works.
        totalproportionListBeans.clear();
        totalproportionListBeans.addAll(proportionList);
        proportionListBeans.clear();
        int size=proportionList.size();
        if(size>=3){
            // With eight or more entries the indices wrap at 8, keeping the window inside the
            // first eight entries: began 7 gives entries 7, 0 and 1.
            if(totalproportionListBeans.size()>=8){
                proportionListBeans.add(totalproportionListBeans.get(began));
                proportionListBeans.add(totalproportionListBeans.get((began+1)%8));
                proportionListBeans.add(totalproportionListBeans.get((began+2)%8));
            }else {
                // Shorter lists wrap at their own size: four entries with began 2 give entries 2,
                // 3 and 0.
                proportionListBeans.add(totalproportionListBeans.get(began));
                proportionListBeans.add(totalproportionListBeans.get((began+1)%size));
                proportionListBeans.add(totalproportionListBeans.get((began+2)%size));
            }
        }else if(size==2){
            // Two entries give both of them, starting at began.
            proportionListBeans.add(totalproportionListBeans.get(began));
            proportionListBeans.add(totalproportionListBeans.get((began+1)%size));
        }else if(size==1){
            proportionListBeans.add(totalproportionListBeans.get(began));
        }
        // A full refresh, since the window's content and every row's style may change.
        notifyDataSetChanged();
    }
    /**
     * These values are read only when the "other" middle row is bound, so set them before the
     * refresh that shows that row.
     */
    public void setProportionStats(double proportion, int wrong_count){
        this.proportion=proportion;
        this.wrong_count=wrong_count;
    }
}
