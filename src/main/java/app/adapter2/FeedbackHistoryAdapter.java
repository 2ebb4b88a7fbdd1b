/*
 * Lists past feedback records with their creation time, a count line built from the child name, a
 * multi-line label from the model list and a star rating. Tapping a row's see button opens one of
 * two detail screens, chosen by the record's teacher type. Either screen receives the course id
 * and the type string given to the constructor.
 */
package app.adapter2;

import com.bralavio.fullparent.R;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Parent.Activity.POneFeedbackDetailActivity;
import com.bralavio.fullparent.Parent.Activity.POneXuebaDetailActivity;
import com.bralavio.fullparent.Parent.Data.FeedbackHistoryData;
import com.bralavio.fullparent.View.RatingStarView;

import java.util.List;

public class FeedbackHistoryAdapter extends BaseRecyclerAdapter<FeedbackHistoryData> {

    /**
     * Opaque string forwarded unchanged as the "type" extra to whichever detail screen opens.
     */
    String type;

    public FeedbackHistoryAdapter(Context context, List<FeedbackHistoryData> datas, String type) {
        super(context, R.layout.feedback_history_item_layout_2, datas);
        this.type = type;
    }

    @Override
    public void convertItemExtra(CommonViewHolder holder, final FeedbackHistoryData data, int position) {

        holder.setText(R.id.feedback_time_text_view_1, data.getCreateTime());
        holder.setText(R.id.feedback_count_text_view_1, String.format(getAdapterContext().getString(R.string.feedback_count_display_1), data.getChildName()));
        JsonElement modelList = data.getModelList();
        // Joins the array's strings with newlines and no trailing break; elements A, B and C give
        // three lines with no newline after C. If modelList is null or not an array, the label
        // view is left as it was.
        if (modelList != null && modelList.isJsonArray()) {
            JsonArray listData = modelList.getAsJsonArray();
            int size = listData.size();
            String label = "";
            for (int i = 0; i < size; i++) {
                if (i == size - 1) {
                    label += listData.get(i).getAsString();
                } else {
                    label += listData.get(i).getAsString() + "\n";
                }
            }
            holder.setText(R.id.feedback_label_text_view_1, label);
        }
        RatingStarView ratingStarView = (RatingStarView) holder.getView(R.id.ratingStarView);

        // An empty or null level means zero stars. Otherwise the string is parsed as a float, so
        // "3.5" gives 3.5 and a non-numeric value throws NumberFormatException.
        if(TextUtils.isEmpty(data.getLever())){
            ratingStarView.setRating(0);
        }else {
            ratingStarView.setRating(Float.parseFloat(data.getLever()));
        }

    }

    @Override
    public void convertItem(CommonViewHolder holder, final FeedbackHistoryData data, int position) {
        // The listener captures this row's data, so each button opens the record it was bound
        // with.
        holder.setViewClickListener(R.id.feedback_see_button_1, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                // Teacher type "1" opens POneXuebaDetailActivity; any other value, null included,
                // opens POneFeedbackDetailActivity. Both receive the same two extras.
                if ("1".equals(data.getTeacherType())) {
                    intent = new Intent(getAdapterContext(), POneXuebaDetailActivity.class);
                    intent.putExtra("courseId", data.getCourseId());
                    intent.putExtra("type", type);
                } else {
                    intent = new Intent(getAdapterContext(), POneFeedbackDetailActivity.class);
                    intent.putExtra("courseId", data.getCourseId());
                    intent.putExtra("type", type);
                }

                getAdapterContext().startActivity(intent);
            }
        });
    }
}
