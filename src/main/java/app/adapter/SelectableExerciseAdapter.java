/*
 * Shows exercise books as a multi-select list, drawing a chosen or unchosen icon from each item's
 * own select flag. A tap flips that flag and keeps the selected list in step with it. It then
 * redraws that one row and hands the whole selected list to the listener.
 */
package app.adapter;

import android.content.Context;
import android.view.View;

import com.bralavio.fullparent.Master.Data.SchoolExerciseData;
import com.bralavio.fullparent.R;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师-拍搜答案适配器
 */
public class SelectableExerciseAdapter extends BaseRecyclerAdapter<SchoolExerciseData> {
    private Context context;//上下文
    /**
     * Starts empty and changes only through taps, in the order in which items were picked.
     */
    private List<SchoolExerciseData> selected = new ArrayList<>();//选中项数据
    private SelectListener listener;//选中监听器

    public SelectableExerciseAdapter(Context context, List<SchoolExerciseData> listData) {
        super(context, R.layout.layout_selectable_exercise_item, listData);
        this.context = context;
    }

    @Override
    public void convertItemExtra(CommonViewHolder holder, SchoolExerciseData data, int position) {
        holder.setText(R.id.exercise_name_txt, data.getBookName());//名称
        if (!data.isSelect()) {
            holder.setImageResource(R.id.select_img, R.mipmap.icon_course_choose);//未选中状态
        } else {
            holder.setImageResource(R.id.select_img, R.mipmap.icon_course_choosed);//选中状态
        }
    }

    @Override
    public void convertItem(CommonViewHolder holder, final SchoolExerciseData data, final int position) {
        //点击整个item-切换选中状态
        holder.setViewClickListener(R.id.prepare_root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item's flag decides the icon, and selected changes in the same step so that
                // both stay in agreement.
                if (data.isSelect()) {
                    //取消选中
                    data.setSelect(false);
                    selected.remove(data);//移除
                } else {
                    //选中
                    data.setSelect(true);
                    selected.add(data);//添加
                }
                // Only this row is redrawn, because no other row's state changed.
                notifyItemChanged(position);//更新数据
                if (listener != null) {
                    // The listener receives this adapter's own list, not a copy.
                    listener.onSelectionChanged(selected);
                }
            }
        });
    }

    /**
     * 选中监听
     * @param <T>
     */
    public interface SelectListener<T> {
        void onSelectionChanged(T selectedItems);
    }

    public void setListener(SelectListener listener) {
        this.listener = listener;
    }
}
