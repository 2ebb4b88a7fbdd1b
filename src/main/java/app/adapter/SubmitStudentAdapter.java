/*
 * Lists students who submitted, with photo, name and submit time. Rows take no taps, since
 * convertItem is empty.
 */
package app.adapter;

import android.content.Context;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.bralavio.fullparent.Parent.Data.SubmitStudentData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.ImageLoader;

import java.util.List;

public class SubmitStudentAdapter extends BaseRecyclerAdapter<SubmitStudentData> {


    public SubmitStudentAdapter(Context context, List<SubmitStudentData> list) {
        super(context, R.layout.statics_item_submit_student, list);
    }

    @Override
    public void convertItem(CommonViewHolder holder, SubmitStudentData item, int position) {

    }

    @Override
    public void convertItemExtra(CommonViewHolder holder, SubmitStudentData item, int position) {

        // The photo goes through ImageLoader into the layout's RoundedImageView. The time text is
        // the raw time followed by the submit_hum_ret string.
        RoundedImageView image = holder.getView(R.id.student_photo);
        ImageLoader.loadImage(getAdapterContext(), item.getPhoto(), image);
        holder.setText(R.id.problem_name, item.getName());
        holder.setText(R.id.submit_time, item.getTime() + getAdapterContext().getString(R.string.submit_hum_ret));

    }

}
