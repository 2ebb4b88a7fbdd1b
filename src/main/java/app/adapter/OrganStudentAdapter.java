/*
 * Lists an institution's students with a name, an avatar and a school-grade line. Tapping a row's
 * service area opens OrganStudentServiceActivity for that student.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.bralavio.fullparent.Master.Data.OrganStudentData;
import com.bralavio.fullparent.Master.OrganStudentServiceActivity;
import com.bralavio.fullparent.R;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import java.util.List;

/**
 * 机构端-学生列表
 */
public class OrganStudentAdapter extends BaseRecyclerAdapter<OrganStudentData> {

    public OrganStudentAdapter(Context context, List<OrganStudentData> listData) {
        super(context, R.layout.layout_organstudent_item, listData);
    }

    @Override
    public void convertItemExtra(CommonViewHolder holder, OrganStudentData data, int position) {
        holder.setText(R.id.student_name_txt, data.getName());//姓名
        // An empty or null photo falls back to the bundled img_16_9 image instead of loading a
        // URL.
        if (TextUtils.isEmpty(data.getPhoto())) {
            holder.setImageResource(R.id.student_img, R.mipmap.img_16_9);//头像
        } else {
            //头像
            holder.setImageUrlCircle(R.id.student_img,
                    data.getPhoto());
        }
        // Joined as school, then "-", then grade, so a null part appears as "null" within the
        // line.
        holder.setText(R.id.studentnamespace_txt, data.getSchool() + "-" + data.getGrade());//学校-学生所在年级
    }

    @Override
    public void convertItem(CommonViewHolder holder, final OrganStudentData student, int position) {
        //服务
        holder.setViewClickListener(R.id.serviceitem_linear, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getAdapterContext(), OrganStudentServiceActivity.class);
                // The student's vipId travels as the intent's type, while the name and the grade
                // go as extras.
                intent.setType(student.getVipId());//学生id
                intent.putExtra("studentName", student.getName());
                intent.putExtra("grade", student.getGrade());
                getAdapterContext().startActivity(intent);
            }
        });
    }


}
