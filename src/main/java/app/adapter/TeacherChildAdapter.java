/*
 * Lists a teacher's children with avatar, student name and league name. Rows take no taps.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import com.bralavio.fullparent.Master.Data.SelfTeacherInfo;
import com.bralavio.fullparent.R;

import java.util.List;

public class TeacherChildAdapter extends BaseRecyclerAdapter<SelfTeacherInfo.ChildListBean> {

    private Context mContext;

    public TeacherChildAdapter(Context context, List<SelfTeacherInfo.ChildListBean> list) {
        super(context, R.layout.teacher_member_item, list);
        this.mContext = context;
    }

    @Override
    public void convertItem(CommonViewHolder holder, SelfTeacherInfo.ChildListBean item, int position) {

    }

    @Override
    public void convertItemExtra(CommonViewHolder holder, SelfTeacherInfo.ChildListBean item, int position) {

        // A null or empty URL falls back to the bundled child avatar.
        if (!TextUtils.isEmpty(item.getImgUrl())){
            holder.setImageUrlCircle(R.id.teacher_avatar, item.getImgUrl());
        }else{
            holder.setImageResource(R.id.teacher_avatar,R.drawable.child_avatar2);
        }

        holder.setText(R.id.teacher_name,item.getStudentName());
        // Concatenating "" turns a null league name into the text "null" instead of passing null
        // to setText.
        holder.setText(R.id.teacher_info,item.getLeagueName()+"");

    }
}
