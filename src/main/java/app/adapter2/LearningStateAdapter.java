/*
 * Shows each learning-state entry as a colored circle, a star rating and a degree label picked by
 * its type, followed by its name; convertItem is empty, so rows get no click handling.
 */
package app.adapter2;

import android.content.Context;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Parent.Data.HwFeedbackData;
import com.bralavio.fullparent.View.RatingStarView;

import java.util.List;

public class LearningStateAdapter extends BaseRecyclerAdapter<HwFeedbackData.LearningStateBean> {


    public LearningStateAdapter(Context context, List<HwFeedbackData.LearningStateBean> categoryTabBeanList) {
        super(context, R.layout.item_parent_hw_feedback_grade, categoryTabBeanList);
    }

    @Override
    public void convertItem(CommonViewHolder holder, HwFeedbackData.LearningStateBean item, int position) {

    }

    @Override
    public void convertItemExtra(CommonViewHolder holder, HwFeedbackData.LearningStateBean item, int position) {
        RatingStarView ratingStarView = holder.getView(R.id.parent_hw_feedback_grade_item_rating_star);
        // The star view is made non-clickable so it only shows the rating set below.
        ratingStarView.setClickable(false);

        // Type maps to stars: 3 gives 5 stars, 2 gives 3 stars, and any other value, including 0,
        // 1 or negative numbers, gives 1 star, each with its own circle drawable and label string.
        if (item.getType() == 3) {
            holder.setImageResource(R.id.parent_hw_feedback_grade_item_circle_view, R.drawable.radius_solid_hw_feedback_grade_item_progress1);
            ratingStarView.setRating(5);
            holder.setText(R.id.parent_hw_feedback_grade_item_degree_text, getAdapterContext().getString(R.string.learning_module1));
        } else if (item.getType() == 2) {
            holder.setImageResource(R.id.parent_hw_feedback_grade_item_circle_view, R.drawable.radius_solid_hw_feedback_grade_item_progress2);
            ratingStarView.setRating(3);
            holder.setText(R.id.parent_hw_feedback_grade_item_degree_text, getAdapterContext().getString(R.string.learning_module2));
        } else {
            holder.setImageResource(R.id.parent_hw_feedback_grade_item_circle_view, R.drawable.radius_solid_hw_feedback_grade_item_progress3);
            ratingStarView.setRating(1);
            holder.setText(R.id.parent_hw_feedback_grade_item_degree_text, getAdapterContext().getString(R.string.learning_module3));
        }

        // Appending an empty string makes a null name show as the text null instead of passing
        // null to setText.
        holder.setText(R.id.parent_hw_feedback_grade_item_tv, item.getName() + "");
    }

}
