/*
 * Lists the students of a group. Each row shows school and grade, name, avatar, a signed-in badge
 * and a waiting marker, and a tap opens that student's task history. Click wiring is in
 * convertItem and display in convertItemExtra.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import log.Logger;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import com.bralavio.fullparent.Master.Data.GroupStudentInfoData;
import com.bralavio.fullparent.Master.HouseHistoryTaskActivity;
import com.bralavio.fullparent.R;

import java.util.ArrayList;
import java.util.List;

public class HouseStudentAdapter extends BaseRecyclerAdapter<GroupStudentInfoData> {

    private List<GroupStudentInfoData> students = new ArrayList<>();

    public HouseStudentAdapter(Context context, List<GroupStudentInfoData> list) {
        super(context, R.layout.organ_group_item_task, list);
        this.students = list;
    }

    @Override
    public void convertItem(CommonViewHolder holder, final GroupStudentInfoData item, int position) {
        holder.setViewClickListener(R.id.item_parent, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getAdapterContext(), HouseHistoryTaskActivity.class);
                // The student's vipId travels in the intent's type field rather than as an extra,
                // so the opened screen can only read it through getType.
                intent.setType(item.getVipId());
                getAdapterContext().startActivity(intent);
            }
        });
    }


    @Override
    public void convertItemExtra(CommonViewHolder holder, GroupStudentInfoData item, int position) {

        Logger.i("HouseStudentAdapter","HouseStudentAdapter setContent item="+item);

        holder.setText(R.id.group_item_school, item.getSchool() + "-" + item.getGrade());
        holder.setText(R.id.name, item.getStudentName());
        // TextUtils.isEmpty covers both a null and an empty URL; both fall back to the bundled
        // avatar.
        if (!TextUtils.isEmpty(item.getImgUrl())){
            holder.setImageUrlCircle(R.id.title_icon, item.getImgUrl());
        }else{
            holder.setImageResource(R.id.title_icon,R.drawable.child_avatar2);
        }

        // Only a checkedIn of exactly 1 shows the badge, and any other value hides it. Each branch
        // sets the view, so the result never depends on what an earlier bind of this holder left
        // there.
        if (item.getCheckedIn() == 1) {
            holder.setVisibility(R.id.item_sign_in,View.VISIBLE);
        } else {
            holder.setVisibility(R.id.item_sign_in,View.GONE);
        }

        // Only a correctType of -1 shows the waiting marker.
        if (item.getCorrectType() == -1) {
            holder.setVisibility(R.id.item_waitting,View.VISIBLE);
        } else {
            holder.setVisibility(R.id.item_waitting,View.GONE);
        }

    }



}
