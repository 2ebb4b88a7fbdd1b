/*
 * Shows an alphabetical student list with a letter header over the first student of each letter
 * group. Each row also has an avatar, a name colored by sign-in state, an exited tag, and a tap
 * that opens the student's task history. getSortLetterCode and getPositionForLetter together
 * decide where headers go, and both read the list handed to the constructor.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import com.bralavio.fullparent.Master.Data.StudentInfoData;
import com.bralavio.fullparent.Master.HouseHistoryTaskActivity;
import com.bralavio.fullparent.R;

import java.util.List;

public class StudentInfoAdapter2 extends BaseRecyclerAdapter<StudentInfoData> {

    private List<StudentInfoData> students;

    public StudentInfoAdapter2(Context context, List<StudentInfoData> list) {
        super(context, R.layout.item_student_info2, list);
        this.students = list;
    }


    /**
     * 根据当前位置获取分类的首字母的Char ascii值
     */
    public int getSortLetterCode(int position) {
        // Returns the first character of the row's sort string as an int, without changing its
        // case. An empty string throws, so callers check for one first, as convertItemExtra does.
        return students.get(position).getSortLetters().charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForLetter(int letter) {
        // A linear scan from the top that returns the first index whose upper-cased first letter
        // matches, or -1. Every row scanned before a match needs a non-empty sort string.
        for (int i = 0; i < students.size(); i++) {
            char firstChar = students.get(i).getSortLetters().toUpperCase().charAt(0);
            if (firstChar == letter) {
                return i;
            }
        }

        return -1;
    }


    @Override
    public void convertItem(CommonViewHolder holder, final StudentInfoData item, int position) {

        holder.setViewClickListener(R.id.student_item_root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getAdapterContext(), HouseHistoryTaskActivity.class);
                // vipId travels in the intent's type field.
                intent.setType(item.getVipId());
                getAdapterContext().startActivity(intent);
            }
        });

    }

    @Override
    public void convertItemExtra(CommonViewHolder holder, StudentInfoData item, int position) {

        holder.setText(R.id.detailInfo, item.getSchool() + "-" + item.getGrade());
        holder.setText(R.id.studentName, item.getStudentName());
        if (!TextUtils.isEmpty(item.getImgUrl())){
            holder.setImageUrlCircle(R.id.studentIcon, item.getImgUrl());
        }else{
            holder.setImageResource(R.id.studentIcon,R.drawable.child_avatar2);
        }

        // Signed-in rows show the badge and use text_orange for the name; all other rows hide the
        // badge and use text_black4.
        if (item.getCheckedIn() == 1) {
            holder.setVisibility(R.id.signIn,View.VISIBLE);
            holder.setTextColorRes(R.id.studentName,getAdapterContext(),R.color.text_orange);
        } else {
            holder.setVisibility(R.id.signIn,View.GONE);
            holder.setTextColorRes(R.id.studentName,getAdapterContext(),R.color.text_black4);
        }

        // 离开班级标签
        if (item.getExited() == 1){
            holder.setVisibility(R.id.exited,View.VISIBLE);
        }else{
            holder.setVisibility(R.id.exited,View.GONE);
        }

        if (TextUtils.isEmpty(item.getSortLetters())){
            holder.setVisibility(R.id.catalog, View.GONE);
            holder.setVisibility(R.id.head,View.VISIBLE);
        }else{
            // With sort strings "A", "A" and "B" in the first three rows, the lookups give 0, 0
            // and 2, so only rows 0 and 2 show headers. A header appears only at a letter's first
            // row, so the list must be sorted for each group to sit together.
            int section = getPositionForLetter(getSortLetterCode(position));
            if(position == section){//当前位置等于同类首字母表的第一个值
                holder.setVisibility(R.id.catalog, View.VISIBLE);
                holder.setVisibility(R.id.head,View.GONE);
                holder.setText(R.id.catalog,item.getSortLetters());
            }else{
                holder.setVisibility(R.id.catalog,View.GONE);
                holder.setVisibility(R.id.head,View.VISIBLE);
            }
        }

    }



}
