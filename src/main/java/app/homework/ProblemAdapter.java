/*
 * Shows homework problems as list rows. The feedback flag picks one of two arrow drawables.
 * Tapping a row copies the problem's fields into a HomeWorkReturnData and opens WorkDetailActivity
 * with it.
 */
package app.homework;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Parent.Data.HomeWorkReturnData;
import com.bralavio.fullparent.Parent.Data.ProblemData;
import com.bralavio.fullparent.Student.Activity.WorkDetailActivity;

import java.util.List;

public class ProblemAdapter extends BaseRecyclerAdapter<ProblemData> {


    public ProblemAdapter(Context context, List<ProblemData> datas) {
        super(context, R.layout.item_layout_homework, datas);
    }

    @Override
    public void convertItemExtra(CommonViewHolder holder, ProblemData data, int position) {
        holder.setImageUrlCircle(R.id.problem_head_icon,"https://img.app.example"+data.getFileKey());
        holder.setText(R.id.problem_content,data.getWeekday());
        holder.setText(R.id.problem_time,data.getCreateTime());
        // An isFeedback of 0 selects the plain drawable; any other value, not just 1, selects the
        // pressed one.
        if(data.getIsFeedback() == 0){
            holder.setImageResource(R.id.problem_answer,R.drawable.down_green_nor);
        }else{
            holder.setImageResource(R.id.problem_answer,R.drawable.down_green_press);
        }

    }

    @Override
    public void convertItem(CommonViewHolder holder, final ProblemData problem, int position) {


        // The whole row, found by the view id layout, reacts to the tap.
        holder.setViewClickListener(R.id.layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh HomeWorkReturnData is filled on each tap, reading the problem's fields
                // at that moment.
                HomeWorkReturnData homeWorkReturnData = new HomeWorkReturnData();
                homeWorkReturnData.setLikeNum(problem.getLikeNum());
                homeWorkReturnData.setIsFeedback(problem.getIsFeedback());
                homeWorkReturnData.setWeekday(problem.getWeekday());
                homeWorkReturnData.setCommentNum(problem.getCommentNum());
                homeWorkReturnData.setCreateTime(problem.getCreateTime());
                homeWorkReturnData.setFileKey(problem.getFileKey());
                // The problem's id goes into the homework id field, so the receiver sees it under
                // that name.
                homeWorkReturnData.setHomeworkId(problem.getProblemId());
                homeWorkReturnData.setParentId(problem.getParentId());
                Intent intent = new Intent(getAdapterContext(), WorkDetailActivity.class);
                intent.putExtra("intent_home_work_info", homeWorkReturnData);
                // The type extra is fixed at 2 for every launch from this adapter.
                intent.putExtra("type",2);
                getAdapterContext().startActivity(intent);

            }
        });

    }


}
