/*
 * Shows a list of strings as a single-choice list and colors the selected entry differently from
 * the rest. A tap stores the position through setSelectedPosition, which clamps it and redraws all
 * rows. It then reports the string, the position and the current selectMode to the listener.
 */
package app.adapter;

import android.content.Context;
import android.view.View;

import com.bralavio.fullparent.R;

import java.util.ArrayList;
import java.util.List;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

/**
 * 单选框选中适配器
 */
public class SingleChoiceAdapter extends BaseRecyclerAdapter<String> {
    private List<String> items = new ArrayList<>();//数据
    private ItemSelectListener listener;//选中监听器
    /**
     * -1 means nothing is selected, since it matches no position.
     */
    private int selectedPosition = -1;//选中的位置
    private Context context;//上下文
    /**
     * Defaults to 1, changes only through setSelectMode, and is passed to the listener unchanged.
     */
    private int selectMode = 1;//模式

    public SingleChoiceAdapter(Context context, List<String> listData) {
        super(context, R.layout.layout_singlechoice_item, listData);
        this.context = context;
        this.items = listData;
    }

    @Override
    public void convertItemExtra(CommonViewHolder holder, String choice, int position) {
        holder.setText(R.id.region_txt, choice + "");
        if (getSelectedPosition() == position) {
            //选中状态
            holder.setTextColorRes(R.id.region_txt, context, R.color.text_color_add_grey);
        } else {
            //未选中状态
            holder.setTextColorRes(R.id.region_txt, context, R.color.text_color_add_black1);
        }
    }

    /**
     * 设置当前选中项
     *
     * @param position
     */
    public void setSelectedPosition(int position) {
        // A position past the end clamps to the last item, so 7 with 5 items becomes 4; an empty
        // list gives -1, meaning nothing is selected, and a negative position is kept as given.
        selectedPosition = position >= items.size() ? (items.size() - 1) : position;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public void convertItem(CommonViewHolder holder, final String choice, final int position) {
        holder.setViewClickListener(R.id.prepare_root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedPosition(position);
                if (listener != null) {
                    listener.onItemSelected(choice, position, selectMode);
                }
            }
        });
    }

    public interface ItemSelectListener {
        void onItemSelected(String choice, int position, int selectMode);
    }

    public void setListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
    }

}
