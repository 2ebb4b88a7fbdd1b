/*
 * Shows student questions as cards with an avatar, a name, a class, a time, a question image, a
 * quality tag, a resolution label and a subject badge. convertItemExtra sizes and fills each card
 * from OrganNantiData. convertItem makes the question image open OrganProblemAnswerActivity with
 * the question picture id and path.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.makeramen.roundedimageview.RoundedImageView;
import com.bralavio.fullparent.Master.Data.OrganNantiData;
import com.bralavio.fullparent.Master.OrganProblemAnswerActivity;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DisplayUtils;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import java.util.List;

/**
 * 机构端-优质问题
 */
public class OrganProblemAdapter extends BaseRecyclerAdapter<OrganNantiData> {


    public OrganProblemAdapter(Context context, List<OrganNantiData> listData) {
        super(context, R.layout.layout_organproblem_item, listData);
    }

    @Override
    public void convertItemExtra(CommonViewHolder holder, OrganNantiData data, int position) {
        RoundedImageView contentImg = (RoundedImageView) holder.getView(R.id.content_img);
        // The image height is 46% of the screen width, so a width of 1080 gives 496 (the cast
        // truncates 496.8); requestLayout makes the new height take effect.
        contentImg.getLayoutParams().height = (int) (DisplayUtils.getScreenWidth(getAdapterContext()) * 0.46);
        contentImg.requestLayout();//刷新布局
        holder.setText(R.id.child_name1_txt, data.getChildName());//学生姓名
        holder.setText(R.id.teach_time_txt, data.getCreateTime());//老师回答问题时间
        holder.setText(R.id.problem_class_txt, data.getClassName());//学生年级
        //头像
        holder.setImageUrlCircle(R.id.head_picture1_img,
                data.getChildImg());
        //题目图片
        holder.setImageUrlCircle(R.id.content_img, data.getProblemPicturePath());
        //优质标签
        if (data.getType() == 1) {
            // The tag is shown only when the type is 1; any other type hides it.
            holder.setVisibility(R.id.high_mark_img, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.high_mark_img, View.GONE);
        }
        //0表示未解决 1表示已解决
        if (data.getResolutionStatus() == 1) {
            //已解决
            holder.setTextColorRes(R.id.doned_txt, getAdapterContext(), R.color.text_color_course_blue4);
            // Status 1 means resolved and 0 means unresolved; any other value, such as 2 or -1,
            // falls to the last branch and is shown as expired, and each branch sets both the
            // color and the text.
            holder.setText(R.id.doned_txt, getAdapterContext().getString(R.string.教师端_已解决));
        } else if (data.getResolutionStatus() == 0) {
            //未解决
            holder.setTextColorRes(R.id.doned_txt, getAdapterContext(), R.color.btn_color_unclickable1);
            holder.setText(R.id.doned_txt, getAdapterContext().getString(R.string.教师端_未解决));
        } else {
            //已过期
            holder.setTextColorRes(R.id.doned_txt, getAdapterContext(), R.color.text_color_add_grey);
            holder.setText(R.id.doned_txt, getAdapterContext().getString(R.string.教师端_已过期));
        }
        //处理学科相关-有的时候为空
        if (TextUtils.isEmpty(data.getSubject())) {
            // The subject is compared with the localized English and math strings, and an empty or
            // null subject hides the badge; any other non-empty value gets the 语文 label and icon,
            // so a subject outside these three still shows that badge.
            holder.setVisibility(R.id.subject_linear, View.GONE);
        } else if (getAdapterContext().getString(R.string.学生端_英语).equals(data.getSubject())) {
            holder.setVisibility(R.id.subject_linear, View.VISIBLE);
            holder.setText(R.id.subject_txt, getAdapterContext().getString(R.string.学生端_英语));
            holder.setImageResource(R.id.subject_img, R.mipmap.icon_yingyv);
        } else if (getAdapterContext().getString(R.string.学生端_数学).equals(data.getSubject())) {
            holder.setVisibility(R.id.subject_linear, View.VISIBLE);
            holder.setText(R.id.subject_txt, getAdapterContext().getString(R.string.学生端_数学));
            holder.setImageResource(R.id.subject_img, R.mipmap.icon_shuxue);
        } else {
            holder.setVisibility(R.id.subject_linear, View.VISIBLE);
            holder.setText(R.id.subject_txt, getAdapterContext().getString(R.string.热门搜索_语文));
            holder.setImageResource(R.id.subject_img, R.mipmap.icon_yuwen);
        }

    }

    @Override
    public void convertItem(CommonViewHolder holder, final OrganNantiData problem, int position) {
        //图像点击，跳转详情页面
        holder.setViewClickListener(R.id.content_img, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the question image opens the answer screen; the rest of the card does not
                // respond to taps.
                Intent intent = new Intent(getAdapterContext(), OrganProblemAnswerActivity.class);
                intent.putExtra("problemPictureId", problem.getProblemPictureId());//题目ID
                intent.putExtra("imagepath", problem.getProblemPicturePath());//题目图片path
                getAdapterContext().startActivity(intent);
            }
        });
    }


}
