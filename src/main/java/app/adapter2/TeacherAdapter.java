/*
 * Binds teacher rows with a photo, name, numeric score, star rating and an optional distance, and
 * opens TeacherDetailActivity for the tapped teacher. The subject sent to that screen starts as
 * the question_teacher_all string and can be replaced through setSubject. The click handler reads
 * the field at tap time, so a later setSubject also applies to rows already bound.
 */
package app.adapter2;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Parent.Activity.TeacherDetailActivity;
import com.bralavio.fullparent.Parent.Data.TeacherItemData;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.View.RatingStarView;

import java.util.List;

public class TeacherAdapter extends BaseRecyclerAdapter<TeacherItemData> {

    private Context context;
    private String subject;
    public TeacherAdapter(Context context, List<TeacherItemData> list) {
        super(context, R.layout.item_teacher, list);
        this.context = context;
        this.subject = context.getString(R.string.question_teacher_all);
    }

    @Override
    public void convertItem(CommonViewHolder holder, TeacherItemData data, int position) {
        ImageView imageView = (ImageView) holder.getView(R.id.ivTeacherIcon);
        ImageLoader.display(context, data.getTeacherPhoto(), imageView);

        holder.setText(R.id.tvTeacherName, data.getTeacherName());
        // The same score appears as text and, cast to float, as the star rating.
        holder.setText(R.id.tvTeacherScore, "" + data.getScore());

        RatingStarView ratingStarView = (RatingStarView) holder.getView(R.id.rateTeacherScore);
        ratingStarView.setRating((float) data.getScore());
        // A negative distance hides the label, while zero or more shows the value followed by km,
        // so 2.5 becomes 2.5km. Both branches set visibility because row views are recycled.
        if (data.getDistance() < 0) {
            holder.setVisibility(R.id.tvDistance, View.GONE);
        } else {
            holder.setVisibility(R.id.tvDistance, View.VISIBLE);
            holder.setText(R.id.tvDistance, data.getDistance() + "km");
        }
    }

    // 点击条目进入老师详情
    @Override
    public void convertItemExtra(CommonViewHolder holder, final TeacherItemData item, int position) {
        holder.setViewClickListener(R.id.llTeacherItemBox, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getAdapterContext(), TeacherDetailActivity.class);
                intent.putExtra("teacherId", item.getTeacherId());
                intent.putExtra("subject", subject);
                // From this list, bind is always sent as 0, next to the tapped teacher's id and
                // distance.
                intent.putExtra("bind", 0);
                intent.putExtra("distance", item.getDistance());
                getAdapterContext().startActivity(intent);
            }
        });
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
