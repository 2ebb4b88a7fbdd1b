/*
 * Lists the students of one printing batch with an avatar, a name and a claimed or unclaimed
 * label. setPrintingInfo stores the batch id and collection time that every row shares. Tapping a
 * row opens ExpandAnswerWebActivity with those two values, the student's vipId and a type flag
 * derived from isReclaimed.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bralavio.fullparent.Master.Data.ExpandStudentData;
import com.bralavio.fullparent.Master.ExpandAnswerWebActivity;
import com.bralavio.fullparent.R;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import java.util.List;

/**
 * 老师-拓展回答：学生列表
 */
public class ExpandStudentAdapter extends BaseRecyclerAdapter<ExpandStudentData> {
    /**
     * Empty until setPrintingInfo is called, so rows tapped before then send empty strings for the
     * batch id and the time.
     */
    private String printingId = "";//批次内部Id
    private String createTime = "";//回收时间
    private Context context;//上下文
    public ExpandStudentAdapter(Context context, List<ExpandStudentData> listData) {
        super(context, R.layout.layout_expandstudent_item, listData);
        this.context = context;
    }

    @Override
    public void convertItemExtra(CommonViewHolder holder, ExpandStudentData data, int position) {
        holder.setImageUrlCircle(R.id.expand_student_img, data.getImgUrl());//头像
        holder.setText(R.id.student_name1_txt, data.getStudentName() + "");//学生姓名
        // Each branch sets both the text and the color, so a recycled row never keeps the other
        // state's color.
        if (!data.isReclaimed()) {
            //未领取
            holder.setText(R.id.send_or_recollection_txt, getAdapterContext().getString(R.string.教师端_未领取));
            holder.setTextColorRes(R.id.send_or_recollection_txt, getAdapterContext(), R.color.text_color_add_grey);
        } else {
            //已领取
            holder.setText(R.id.send_or_recollection_txt, getAdapterContext().getString(R.string.教师端_已领取));
            holder.setTextColorRes(R.id.send_or_recollection_txt, getAdapterContext(), R.color.text_color_course_blue4);
        }
    }


    public void setPrintingInfo(String printingId, String createTime) {
        this.printingId = printingId;
        this.createTime = createTime;
    }

    @Override
    public void convertItem(CommonViewHolder holder, final ExpandStudentData student, int position) {
        /**
         * 查看学生回答
         */
        holder.setViewClickListener(R.id.student_content_rela, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getAdapterContext(), ExpandAnswerWebActivity.class);
                // A claimed student gives type 1 and an unclaimed student gives 0, which matches
                // the label drawn in convertItemExtra.
                intent.putExtra("type", student.isReclaimed() ? 1 : 0);//0表示未领取，1表示已领取
                intent.putExtra("printingId", printingId);//批次内部Id
                intent.putExtra("vipId", student.getVipId());//学生内部Id
                intent.putExtra("createTime", createTime);//回收时间
                getAdapterContext().startActivity(intent);
            }
        });
    }


}
