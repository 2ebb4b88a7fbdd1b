/*
 * Renders a unit report's knowledge-mastery list. An entry with a non-empty kdList becomes a
 * nested vertical list of its points, drawn by the inner KnowledgePointAdapter. Any other entry
 * shows its own read-only star rating, ability levels, difficulty, exercise source and improvement
 * rate. The three private format methods turn integer codes into Chinese labels and serve both
 * adapters. Both adapters apply the same rule for hiding the improvement section.
 */
package app.adapter2;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import com.bralavio.fullparent.Parent.Data.UnitReportData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.View.RatingStarView;

import java.util.List;

public class KnowledgeMasteryAdapter extends BaseRecyclerAdapter<UnitReportData.KnowledgeMasteryListBean> {
    /**
     * Needed for the nested layout manager, the divider drawable and the nested adapter built
     * during binding.
     */
    private Context context;

    public KnowledgeMasteryAdapter(Context context, List<UnitReportData.KnowledgeMasteryListBean> data) {
        super(context, R.layout.item_parent_unit_knowledge_mastery, data);
        this.context = context;
    }

    /**
     * Left empty: rows of this list register no click handling.
     */
    @Override
    public void convertItem(CommonViewHolder holder, UnitReportData.KnowledgeMasteryListBean bean, int position) {

    }


    @Override
    public void convertItemExtra(CommonViewHolder holder, UnitReportData.KnowledgeMasteryListBean bean, int position) {
        // Concatenating with "" turns a null name into the text "null" instead of passing null to
        // setText.
        holder.setText(R.id.textview_title, bean.getName() + "");
        // This branch decides the row's layout. Sub-points replace the entry's own detail block
        // and the detail block is hidden, or there are no sub-points and the detail block is shown
        // with the nested list hidden.
        if (bean.getKdList() != null && bean.getKdList().size() > 0) {
            holder.setVisibility(R.id.layout_add, View.GONE);
            holder.setVisibility(R.id.layout_add_text, View.GONE);
            holder.setVisibility(R.id.rv_add, View.VISIBLE);
            final RecyclerView rv = (RecyclerView) holder.getView(R.id.rv_add);
            rv.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
            rv.addItemDecoration(new DividerItemDecoration(ContextCompat.getDrawable(context, R.drawable.shape_line_1)));
            rv.setAdapter(new KnowledgePointAdapter(context, bean.getKdList()));
        } else {
            holder.setVisibility(R.id.layout_add, View.VISIBLE);
            holder.setVisibility(R.id.layout_add_text, View.VISIBLE);
            holder.setVisibility(R.id.rv_add, View.GONE);
            RatingStarView rating_star_view = (RatingStarView) holder.getView(R.id.rating_star_view);
            rating_star_view.setEnableSelectRating(false);
            // allWrong forces status to 0 on the bean itself, so the change persists in the data,
            // and the rating then shows zero stars.
            if (bean.isAllWrong()) {
                bean.setStatus(0);
            }
            rating_star_view.setRating(bean.getStatus());

            holder.setText(R.id.textview_cognize, formatAbilityLevels(bean.getTargetRequirement()));
            holder.setText(R.id.textview_level, formatDifficulty(bean.getPracticeDifficulty()));
            holder.setText(R.id.textview_type, formatExerciseType(bean.getJudgmentBasis()));
            // The rate is treated as a fraction. For example, 0.256 becomes 25.6 and the int cast
            // truncates it to 25, giving "25%".
            holder.setText(R.id.textview_add_value, (int) (bean.getImprovedCorrectRate() * 100.0) + "%");

            // && binds tighter than ||, so the section is hidden when status is 3, or when both
            // rates are 0, or when targetRequirement is null or empty. It is shown otherwise.
            if (bean.getStatus() == 3 || bean.getCurrentCorrectRate() == 0 && (bean.getImprovedCorrectRate() == 0)
                    || (bean.getTargetRequirement() == null || bean.getTargetRequirement().size() <= 0)) {
                holder.setVisibility(R.id.add_value_label, View.GONE);
                holder.setVisibility(R.id.textview_add_value, View.GONE);
                holder.setVisibility(R.id.ll_bookd_detail, View.GONE);
                holder.setVisibility(R.id.view_hengxian, View.GONE);
            } else {
                holder.setVisibility(R.id.add_value_label, View.VISIBLE);
                holder.setVisibility(R.id.textview_add_value, View.VISIBLE);
                holder.setVisibility(R.id.ll_bookd_detail, View.VISIBLE);
                holder.setVisibility(R.id.view_hengxian, View.VISIBLE);
            }
        }

    }


    /**
     * Maps codes 1, 2 and 3 to their labels. Any other code falls to default and yields an empty
     * string. The leading append("") adds nothing.
     */
    private String formatExerciseType(int judgmentBasis) {
        StringBuilder typeName = new StringBuilder();
        switch (judgmentBasis) {
            case 1:
                typeName.append("").append("日常作业");
                break;
            case 2:
                typeName.append("").append("定制化练习");
                break;
            case 3:
                typeName.append("").append("日常作业+定制化练习");
                break;
            default:
                break;
        }
        return typeName.toString();
    }

    /**
     * Same mapping pattern as formatExerciseType, but with no default branch. Codes outside 1 to 3
     * still yield an empty string.
     */
    private String formatDifficulty(int practiceDifficulty) {
        StringBuilder typeName = new StringBuilder();
        switch (practiceDifficulty) {
            case 1:
                typeName.append("").append("简单");
                break;
            case 2:
                typeName.append("").append("中等");
                break;
            case 3:
                typeName.append("").append("较难");
                break;
        }
        return typeName.toString();
    }

    /**
     * Each known code is appended followed by a space, and the final space is cut. For example,
     * [1, 3] gives "识记 运用". Unknown codes are skipped, so a list holding only unknown codes yields
     * an empty string. A null or empty list yields "无".
     */
    private String formatAbilityLevels(List<Integer> abilityLevels) {
        StringBuilder typeName = new StringBuilder();
        if (abilityLevels != null && abilityLevels.size() > 0) {
            for (int ability : abilityLevels) {
                switch (ability) {
                    case 1:
                        typeName.append("识记").append(" ");
                        break;
                    case 2:
                        typeName.append("理解").append(" ");
                        break;
                    case 3:
                        typeName.append("运用").append(" ");
                        break;
                }
            }
            return typeName.length() > 0 ? typeName.substring(0, typeName.length() - 1) : typeName.toString();
        } else {
            return typeName.append("").append("无").toString();
        }
    }

    /**
     * A non-static inner class, so it calls the outer adapter's format methods directly. Each row
     * shows one sub-point's name, rating and the same detail fields as an outer entry.
     */
    class KnowledgePointAdapter extends BaseRecyclerAdapter<UnitReportData.KnowledgeMasteryListBean.KdListBean> {
        private Context context;

        public KnowledgePointAdapter(Context context, List<UnitReportData.KnowledgeMasteryListBean.KdListBean> data) {
            super(context, R.layout.item_unit_knowledge_point, data);
            this.context = context;
        }

        @Override
        public void convertItem(CommonViewHolder holder, UnitReportData.KnowledgeMasteryListBean.KdListBean bean, int position) {

        }


        @Override
        public void convertItemExtra(CommonViewHolder holder, UnitReportData.KnowledgeMasteryListBean.KdListBean bean, int position) {
            holder.setText(R.id.tv_name, bean.getName() + "");
            RatingStarView rating_star_view = (RatingStarView) holder.getView(R.id.rating_star_view);
            rating_star_view.setEnableSelectRating(false);
            // Zeroes status on the sub-point bean itself, as the outer adapter does for entries.
            if (bean.isAllWrong()) {
                bean.setStatus(0);
            }
            rating_star_view.setRating(bean.getStatus());
            holder.setText(R.id.textview_cognize, formatAbilityLevels(bean.getTargetRequirement()));
            holder.setText(R.id.textview_level, formatDifficulty(bean.getPracticeDifficulty()));
            holder.setText(R.id.textview_type, formatExerciseType(bean.getJudgmentBasis()));
            holder.setText(R.id.textview_add_value, (int) (bean.getImprovedCorrectRate() * 100.0) + "%");

            // Same hiding rule as the outer adapter, with the grouping of the rate test written
            // out in parentheses. The result is identical.
            if (bean.getStatus() == 3 || (bean.getCurrentCorrectRate() == 0 && bean.getImprovedCorrectRate() == 0)
                    || (bean.getTargetRequirement() == null || bean.getTargetRequirement().size() <= 0)) {
                holder.setVisibility(R.id.add_value_label, View.GONE);
                holder.setVisibility(R.id.textview_add_value, View.GONE);
                holder.setVisibility(R.id.ll_bookd_detail, View.GONE);
                holder.setVisibility(R.id.view_hengxian, View.GONE);
            } else {
                holder.setVisibility(R.id.add_value_label, View.VISIBLE);
                holder.setVisibility(R.id.textview_add_value, View.VISIBLE);
                holder.setVisibility(R.id.ll_bookd_detail, View.VISIBLE);
                holder.setVisibility(R.id.view_hengxian, View.VISIBLE);
            }
        }
    }

}
