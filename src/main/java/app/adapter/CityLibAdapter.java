/*
 * Shows a single-choice list of cities, where the selected row gets a check icon and a blue
 * background. A row tap stores its position through setSelectedPosition, which redraws every row.
 * It then passes the position and the CityLibData to the listener, if one is set.
 */
package app.adapter;

import android.content.Context;
import android.view.View;

import com.bralavio.fullparent.Master.Data.CityLibData;
import com.bralavio.fullparent.R;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import java.util.List;

/**
 * 机构端：题库管理-选择版本
 */
public class CityLibAdapter extends BaseRecyclerAdapter<CityLibData> {
    private Context context;//上下文
    /**
     * Starts at -1, which matches no position, so nothing is checked until a row is tapped or
     * setSelectedPosition is called.
     */
    private int selectedPosition = -1;//当前选中的位置
    private PositionSelectListener listener;//选中监听器

    public CityLibAdapter(Context context, List<CityLibData> listData) {
        super(context, R.layout.layout_citylib_item, listData);
        this.context = context;
    }

    @Override
    public void convertItemExtra(CommonViewHolder holder, CityLibData data, int position) {
        holder.setText(R.id.version_txt, data.getCity());
        // Both branches set the icon and the background, so a recycled row that was checked before
        // is reset.
        if (selectedPosition == position) {
            holder.setVisibility(R.id.city_check_img, View.VISIBLE);
            holder.setBackgroundRes(R.id.root, R.color.bg_color_course_blue1);
        } else {
            holder.setVisibility(R.id.city_check_img, View.GONE);
            holder.setBackgroundRes(R.id.root, R.color.material_f7f7f7);
        }
    }

    /**
     * 设置当前选中项
     *
     * @param position
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // A full redraw is needed because the previously checked row must lose its check as well.
        notifyDataSetChanged();
    }

    @Override
    public void convertItem(CommonViewHolder holder, final CityLibData city, final int position) {
        holder.setViewClickListener(R.id.root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedPosition(position);
                // The listener is optional; without one the selection still changes on screen.
                if (listener != null) {
                    listener.onItemSelected(position, city);
                }
            }
        });
    }

    /**
     * 选择监听器
     */
    public interface PositionSelectListener<T> {
        void onItemSelected(int position, T item);
    }

    public void setListener(PositionSelectListener listener) {
        this.listener = listener;
    }
}
