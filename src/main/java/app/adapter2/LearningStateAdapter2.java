/*
 * Renders learning-state entries as rows with a name and a badge inflated according to the entry's
 * numeric type. The badge layout is added into the row's RelativeLayout during binding, and its
 * text is then set through the holder by view id.
 */
package app.adapter2;

import com.bralavio.fullparent.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import com.bralavio.fullparent.Parent.Data.FeedbackData;

import java.util.List;

public class LearningStateAdapter2 extends BaseRecyclerAdapter<FeedbackData.LearningState> {

    public LearningStateAdapter2(Context context, List<FeedbackData.LearningState> datas) {
        super(context, R.layout.learning_state_item_layout_1, datas);
    }

    @Override
    public void convertItemExtra(CommonViewHolder holder, FeedbackData.LearningState report, int position) {
        holder.setText(R.id.test_type_text_view_1, report.getName());
        RelativeLayout rl = (RelativeLayout) holder.getView(R.id.item_report_rl);
        // Type 1 inflates text_image_view_1 with the course feedback text, and type 2 inflates
        // img_image_view_2 with the learning state text. Type 3 and every other value share
        // img_image_view_1 with the test report text.
        switch (report.getType()){
            case 1:
                // Inflated with no parent and attachToRoot false, so the badge has no layout
                // params of its own and addView gives it rl's defaults.
                rl.addView(LayoutInflater.from(getAdapterContext()).inflate(R.layout.text_image_view_1, null, false));
                holder.setText(R.id.text_image_view_1, getAdapterContext().getString(R.string.course_feedback_text_1));
                break;
            case 2:
                rl.addView(LayoutInflater.from(getAdapterContext()).inflate(R.layout.img_image_view_2, null, false));
                holder.setText(R.id.text_image_view_1, getAdapterContext().getString(R.string.learning_state_text_1));
                break;
            case 3:
                rl.addView(LayoutInflater.from(getAdapterContext()).inflate(R.layout.img_image_view_1, null, false));
                holder.setText(R.id.text_image_view_1, getAdapterContext().getString(R.string.test_report_text_1));
                break;
            default:
                rl.addView(LayoutInflater.from(getAdapterContext()).inflate(R.layout.img_image_view_1, null, false));
                holder.setText(R.id.text_image_view_1, getAdapterContext().getString(R.string.test_report_text_1));
                break;
        }
    }

    @Override
    public void convertItem(CommonViewHolder holder, FeedbackData.LearningState datas, int position) {
    }
}
