/*
 * Shows a knowledge-point report as one outer row that hosts a nested vertical list built from the
 * same list object. Each nested row shows total and wrong counts, the title, an attention mark
 * placed just after the title text, and a progress bar coloured by thresholds on the correct rate.
 * The mark's position is measured once after layout and stored on the point, so later binds reuse
 * it. Tapping a non-zero wrong count fills the class data with the time range and the point's
 * alias, then opens TeacherCheckWrongActivity.
 */
package app.teacher.report;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Teacher.Activity.TeacherCheckWrongActivity;
import com.bralavio.fullparent.Teacher.Data.ClassReportData;
import com.bralavio.fullparent.Teacher.Data.TeacherInfo;
import com.bralavio.fullparent.View.HorizontalColorProgressBar;

import java.util.List;

import log.Logger;

public class KnowledgePointAdapter extends RecyclerView.Adapter<KnowledgePointAdapter.KnowledgePointHolder> {

    private Context context;
    private List<ClassReportData.KnowledgePoint> knowledgePoints;
    private String headerTitle = "", headerSubtitle = "";
    private String startTime = "";
    private String endTime = "";
    private boolean showAdvices = true;
    /**
     * Read when nested rows bind; the value 3 hides every attention mark.
     */
    private int mode;
    private String subject = "语文";

    public KnowledgePointAdapter(Context context, List<ClassReportData.KnowledgePoint> knowledgePoints){
        this.context = context;
        this.knowledgePoints = knowledgePoints;
    }

    @Override
    public KnowledgePointHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.knowledge_point_parent_item, parent, false);
        return new KnowledgePointHolder(view);
    }

    @Override
    public void onBindViewHolder(KnowledgePointHolder holder, int position) {
        // A null list never reaches here because getItemCount returns 0; an empty list still gets
        // the one row, but the nested list is hidden.
        if(knowledgePoints.size() > 0) {
            holder.recyclerView.setVisibility(View.VISIBLE);
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            // A new layout manager and adapter are built on every bind, both working over the same
            // list object.
            KnowledgePointItemAdapter adapter = new KnowledgePointItemAdapter(context, knowledgePoints);
            holder.recyclerView.setAdapter(adapter);
        } else {
            holder.recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // There is at most one outer row: it exists whenever the list is non-null, even if empty,
        // and the nested list holds the items.
        return knowledgePoints == null ? 0 : 1;
    }

    class KnowledgePointHolder extends RecyclerView.ViewHolder {

        private RecyclerView recyclerView;
        private LinearLayout tipLayout;
        public KnowledgePointHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.rv_master_status);
            tipLayout = itemView.findViewById(R.id.ll_tip);
        }

    }

    public class KnowledgePointItemAdapter extends BaseRecyclerAdapter<ClassReportData.KnowledgePoint> {

        public KnowledgePointItemAdapter(Context context, List<ClassReportData.KnowledgePoint> datas) {
            super(context, R.layout.master_knowledge_point_item, datas);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, ClassReportData.KnowledgePoint point, int position){
            // Its measured width serves as the available line width when the attention mark's
            // position is decided.
            LinearLayout tipLayout = holder.getView(R.id.ll_all_question_count_layout);
            holder.setText(R.id.ll_all_question_count_item, "总题数" + point.getTotalQuestionNum());
            holder.setText(R.id.ll_wrong_question_count_item, "错题数" + point.getWrongQuestionNum());
            TextView titleTV = holder.getView(R.id.tv_question_title);
            titleTV.setText(point.getKnowledgeAlias());
            TextView markView = holder.getView(R.id.markView);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) markView.getLayoutParams();
            if(point.getWrongQuestionNum() > 0){
                holder.setTextColorRes(R.id.ll_wrong_question_count_item, KnowledgePointAdapter.this.context, R.color.color_red);
            } else {
                holder.setTextColorRes(R.id.ll_wrong_question_count_item, KnowledgePointAdapter.this.context, R.color.color_black2);
            }
            // Positive cached margins mean the position was measured on an earlier bind, so they
            // are applied directly; a fresh point with both at zero goes through measurement.
            int leftMargin = point.getAttentionMarginLeft();
            int topMargin = point.getAttentionMarginTop();
            if(leftMargin > 0 || topMargin > 0){
                lp.leftMargin = leftMargin;
                lp.topMargin = topMargin;
                markView.setLayoutParams(lp);
            } else {
                // The title's line widths are known only after layout, so this waits for a global
                // layout pass and then removes itself so it runs once.
                titleTV.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        /** 若在最后一行位置未填满一整行（200），则在同一行添加提醒标记；若已填满，此行填充提醒标记，提醒标记置于下一行*/
                        int tipWidth = tipLayout.getMeasuredWidth();
                        int height = titleTV.getMeasuredHeight();
                        int lineCount = titleTV.getLineCount();
                        Layout layout = titleTV.getLayout();
                        int lastLineWidth = (int) layout.getLineWidth(lineCount - 1);
                        if(lastLineWidth + 200 <= tipWidth){
                            lp.leftMargin = lastLineWidth + 35;
                            lp.topMargin = height / lineCount * (lineCount - 1) + 30;
                        } else {
                            lp.leftMargin = 30;
                            lp.topMargin = height / lineCount * lineCount + 30;
                        }
                        // Stored on the point so the next bind of this item skips the measurement.
                        point.setAttentionMarginLeft(lp.leftMargin);
                        point.setAttentionMarginTop(lp.topMargin);
                        markView.setLayoutParams(lp);
                        ViewTreeObserver obs = titleTV.getViewTreeObserver();
                        obs.removeOnGlobalLayoutListener(this);
                    }
                });
            }
            // The mark is shown only when mode is not 3 and the point is flagged for attention.
            if (mode != 3 && point.isAdvicesAttention()) {
                holder.setVisibility(R.id.markView, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.markView, View.GONE);
            }
            HorizontalColorProgressBar ratioBar = holder.getView(R.id.pb_right_ratio);
            String color = "";
            // Stricter thresholds apply as the question count grows. Up to 5 questions, the top
            // colour needs a rate of exactly 1 and the middle needs 0.5. From 6 to 9, they need
            // 0.8 and 0.6. Above 9, they need 0.85 and 0.7. For example, a rate of 0.8 gets the
            // top colour with 8 questions but the middle one with 12.
            if(point.getTotalQuestionNum() <= 5) {
                if (point.getRightQuestionRate() == 1) {
                    color = "#ff1bd79b";
                } else if (point.getRightQuestionRate() >= 0.5) {
                    color = "#ffb619";
                } else {
                    color = "#ff6263";
                }
            } else if(point.getTotalQuestionNum() <= 9){
                if (point.getRightQuestionRate() >= 0.8) {
                    color = "#ff1bd79b";
                } else if (point.getRightQuestionRate() >= 0.6) {
                    color = "#ffb619";
                } else {
                    color = "#ff6263";
                }
            } else {
                if (point.getRightQuestionRate() >= 0.85) {
                    color = "#ff1bd79b";
                } else if (point.getRightQuestionRate() >= 0.7) {
                    color = "#ffb619";
                } else {
                    color = "#ff6263";
                }
            }
            // A rate at or below 0.06 draws a fixed 6 percent bar with a border so it stays
            // visible. Otherwise progress is rate × 100, so 0.42 gives 42.
            if(point.getRightQuestionRate() <= 0.06){
                ratioBar.setColors(Color.parseColor("#ffe8e8"), Color.parseColor(color));
                ratioBar.setBorder(Color.parseColor("#ff6465"), true);
                ratioBar.setProgress(6);
            } else {
                ratioBar.setColors(Color.parseColor("#fff2dd"), Color.parseColor(color));
                ratioBar.setProgress((float) point.getRightQuestionRate() * 100);
            }
            Logger.log("MasterStatusListAdapter", point.getKnowledgeAlias() + "process:" + point.getRightQuestionRate());
        }

        /**
         * The time range is read when the view is clicked, not when it binds, so a setTimeRange
         * call after binding still reaches the opened screen.
         */
        @Override
        public void convertItem(CommonViewHolder holder, ClassReportData.KnowledgePoint knowledgePoint, int position) {
            holder.setViewClickListener(R.id.ll_wrong_question_count_item, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap does nothing when there are no wrong questions.
                    if(knowledgePoint.getWrongQuestionNum() > 0) {
                        // The object returned by SSApplication.getClassData() is changed in place
                        // before it is passed as the "current_class" extra.
                        TeacherInfo.ClassData currentClassData = SSApplication.getClassData();
                        currentClassData.setStartTime(startTime);
                        currentClassData.setEndTime(endTime);
                        currentClassData.setKnowledgeAlias(knowledgePoint.getKnowledgeAlias());
                        Intent intent = new Intent(KnowledgePointAdapter.this.context, TeacherCheckWrongActivity.class);
                        intent.putExtra("current_class", currentClassData);
                        KnowledgePointAdapter.this.context.startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Read only when a wrong count is tapped.
     */
    public void setTimeRange(String startTime, String endTime){
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public void setShowAdvices(boolean showAdvices){
        this.showAdvices = showAdvices;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
