/*
 * Lists classmates with an avatar, a name, an optional failure message and a class | grade line;
 * the rows ignore taps. The item layout holds more views than this list shows, so each bind hides
 * the unused ones and sets the text colors.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bralavio.fullparent.Master.Data.StudentInfoData;
import com.bralavio.fullparent.R;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import java.util.List;

/**
 * 学生设置-同班学生
 */
public class StudentInfoAdapter extends BaseRecyclerAdapter<StudentInfoData> {
    /**
     * @param context 上下文
     * @param list    数据
     */
    public StudentInfoAdapter(Context context, List<StudentInfoData> list) {
        super(context, R.layout.layout_studentinfo_item, list);
    }

    @Override
    public void convertItemExtra(CommonViewHolder holder, StudentInfoData data, int position) {
        // Visibility and colors are set on every bind, so a recycled row always looks the same in
        // this list.
        holder.setVisibility(R.id.batch_pay_finish_txt, View.GONE);
        holder.setVisibility(R.id.resource_default_email, View.GONE);
        holder.setVisibility(R.id.select_iv, View.GONE);
        holder.setVisibility(R.id.fail_msg_txt, View.VISIBLE);
        holder.setVisibility(R.id.people_number_txt, View.GONE);
        holder.setVisibility(R.id.divide_line, View.VISIBLE);
        holder.setTextColorRes(R.id.studentinfo_name_txt, getAdapterContext(), R.color.text_color_add_black);
        holder.setTextColorRes(R.id.studentinfo_grade_txt, getAdapterContext(), R.color.text_color_add_black);
        holder.setText(R.id.studentinfo_name_txt, data.getChildName());
        //设置儿童头像
        holder.setImageUrlCircle(R.id.child_img,
                data.getImgUrl());
        //失败信息
        if (TextUtils.isEmpty(data.getFailMsg())) {
            // An empty or null message clears the text, so a recycled row does not show an earlier
            // student's message.
            holder.setText(R.id.fail_msg_txt, "");
        } else {
            holder.setText(R.id.fail_msg_txt, data.getFailMsg());
        }
        //班级 | 年级
        if (TextUtils.isEmpty(data.getClassName())) {
            // When the class name is missing, the line reads the 不详 string, then " | ", then the
            // grade.
            holder.setText(R.id.studentinfo_grade_txt, getAdapterContext().getString(R.string.教师端_不详) + " | " + data.getGrade());
        } else {
            holder.setText(R.id.studentinfo_grade_txt, data.getClassName() + " | " + data.getGrade());  //班级
        }
    }

    /**
     * Left empty because these rows take no click actions.
     */
    @Override
    public void convertItem(CommonViewHolder holder, StudentInfoData data, int position) {

    }
}
