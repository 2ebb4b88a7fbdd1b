/*
 * Lists submitted problem pictures with the child's avatar and name, the time, the picture, a
 * subject icon and a colored solve status. A tap opens the answer screen for that picture. The
 * type string given to the constructor is passed on to every screen opened from this list.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import com.bralavio.fullparent.Master.OrganProblemAnswerActivity;
import com.bralavio.fullparent.Parent.Data.ProblemData;
import com.bralavio.fullparent.R;

import java.util.List;

public class ProblemAdapter extends BaseRecyclerAdapter<ProblemData> {

    private Context mContext;
    private String type;

    public ProblemAdapter(Context context, List<ProblemData> list, String type) {
        super(context, R.layout.statics_item_student_problem, list);
        this.mContext = context;
        this.type = type;
    }

    @Override
    public void convertItem(CommonViewHolder holder, final ProblemData item, int position) {

        holder.setViewClickListener(R.id
                .layout_root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OrganProblemAnswerActivity.class);
                // type goes in the intent's type field. The picture id and path go as extras under
                // "problemPictureId" and "imagepath".
                intent.setType(type);
                intent.putExtra("problemPictureId", item.getProblemPictureId());
                intent.putExtra("imagepath", item.getProblemPicturePath());
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public void convertItemExtra(CommonViewHolder holder, ProblemData item, int position) {

        holder.setImageUrlCircle(R.id.photo, item.getChildImg());
        holder.setText(R.id.problem_name, item.getChildName());
        holder.setText(R.id.createTime, item.getCreateTime());
        holder.setRoundedImageUrl(R.id.image,item.getProblemPicturePath());

        // INVISIBLE rather than GONE keeps the badge's space, so the row layout does not shift.
        if (item.getType() == 1) {
            holder.setVisibility(R.id.check_fast,View.VISIBLE);
        } else {
            holder.setVisibility(R.id.check_fast,View.INVISIBLE);
        }

        // Status 1 and status 0 each get their own color and text. Every other value, negatives
        // included, falls to the third style.
        if (item.getResolutionStatus() == 1) {
            holder.setTextColorRes(R.id.status,getAdapterContext(),R.color.text_blue11);
            holder.setText(R.id.status,getAdapterContext().getString(R.string.solved2));
        } else if (item.getResolutionStatus() == 0){
            holder.setTextColorRes(R.id.status,getAdapterContext(),R.color.text_blue);
            holder.setText(R.id.status,getAdapterContext().getString(R.string.unsolve2));
        } else {
            holder.setTextColorRes(R.id.status,getAdapterContext(),R.color.t_orange);
            holder.setText(R.id.status,getAdapterContext().getString(R.string.befor_solve));
        }


        holder.setText(R.id.problem_subect,item.getSubject());
        // The subject is matched against localized resource strings, so it must equal that text in
        // the current language. A null or unmatched subject gets the math icon.
        if (mContext.getString(R.string.ssj_other).equals(item.getSubject())){
            holder.setImageResource(R.id.problem_icon,R.drawable.search_other);
        }else if (mContext.getString(R.string.ssj_fast_badge).equals(item.getSubject())){
            holder.setImageResource(R.id.problem_icon,R.drawable.quick_icon);
        }else{
            holder.setImageResource(R.id.problem_icon,R.drawable.search_math);
        }


    }
}
