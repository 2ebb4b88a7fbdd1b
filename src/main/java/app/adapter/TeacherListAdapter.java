/*
 * Binds each MasterTeacherData to an item_teacher2 row with name, avatar, subject tags and an
 * alphabetic section header, and opens the teacher detail screen on a tap. A header letter appears
 * only on the first row whose sort letter matches, so the list is expected to be sorted by sort
 * letters.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import com.bralavio.fullparent.Master.Data.MasterTeacherData;
import com.bralavio.fullparent.Master.MasterTeacherDetailActivity;
import com.bralavio.fullparent.R;

import java.util.List;

public class TeacherListAdapter extends BaseRecyclerAdapter<MasterTeacherData> {

    private List<MasterTeacherData> datas;

    public TeacherListAdapter(Context context, List<MasterTeacherData> datas) {
        super(context, R.layout.item_teacher2, datas);
        this.datas = datas;
    }

    /**
     * Linear scan that returns the first index whose upper-cased first sort character equals
     * section, or -1.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < datas.size(); i++) {
            String sortStr = datas.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public void convertItemExtra(CommonViewHolder holder, MasterTeacherData item, int position) {
        holder.setText(R.id.ryTeacherNameTv, item.getName());
        // An empty image URL falls back to the bundled default teacher icon.
        if (!TextUtils.isEmpty(item.getImgUrl())) {
            holder.setImageUrlCircle(R.id.ryTeacherIconIv, item.getImgUrl());
        } else {
            holder.setImageResource(R.id.ryTeacherIconIv, R.drawable.ic_default_teacher2);
        }

        // Each tag shows when the subject list holds the exact localized string: subject_ying for
        // Tv2, subject_yu for Tv4, subject_shu for Tv3. A null or empty list hides all three.
        if(item.getSubject()!=null && item.getSubject().size()>0) {
            if (item.getSubject().contains(getAdapterContext().getString(R.string.subject_ying)))
                holder.setVisibility(R.id.ryTeacherSubjectTv2, View.VISIBLE);
            else
                holder.setVisibility(R.id.ryTeacherSubjectTv2, View.GONE);
            if (item.getSubject().contains(getAdapterContext().getString(R.string.subject_yu)))
                holder.setVisibility(R.id.ryTeacherSubjectTv4, View.VISIBLE);
            else
                holder.setVisibility(R.id.ryTeacherSubjectTv4, View.GONE);
            if (item.getSubject().contains(getAdapterContext().getString(R.string.subject_shu)))
                holder.setVisibility(R.id.ryTeacherSubjectTv3, View.VISIBLE);
            else
                holder.setVisibility(R.id.ryTeacherSubjectTv3, View.GONE);
        }else{
            holder.setVisibility(R.id.ryTeacherSubjectTv2, View.GONE);
            holder.setVisibility(R.id.ryTeacherSubjectTv4, View.GONE);
            holder.setVisibility(R.id.ryTeacherSubjectTv3, View.GONE);
        }

        // 标题section
        if(TextUtils.isEmpty(item.getSortLetters())){
            holder.setVisibility(R.id.ryTeacherTitleTv, View.GONE);
        }else if (position == getPositionForSection(getSectionForPosition(position))) {
            holder.setVisibility(R.id.ryTeacherTitleTv, View.VISIBLE);
            holder.setText(R.id.ryTeacherTitleTv, item.getSortLetters());
        } else {
            holder.setVisibility(R.id.ryTeacherTitleTv, View.GONE);
        }
    }

    public int getSectionForPosition(int position) {
        return datas.get(position).getSortLetters().charAt(0);
    }


    @Override
    public void convertItem(CommonViewHolder holder, final MasterTeacherData data, int position) {
        holder.setViewClickListener(R.id.rlTeacher2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent detailIntent = new Intent(getAdapterContext(), MasterTeacherDetailActivity.class);
                // Only the teacher id is passed. The detail screen gets nothing else from here.
                detailIntent.putExtra("teacherId", data.getTeacherId());
                getAdapterContext().startActivity(detailIntent);
            }
        });
    }
}
