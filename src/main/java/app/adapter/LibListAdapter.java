/*
 * Shows a single-choice list of question libraries from CityLibData and draws a check icon on the
 * selected row. Tapping a row marks it through setSelectedPosition, which redraws all rows. It
 * then reports the position and the LibListBean to the listener, when one is set.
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
 * 机构端：题库管理选择版本
 */
public class LibListAdapter extends BaseRecyclerAdapter<CityLibData.LibListBean> {
    private Context context;//上下文
    /**
     * At -1 every row is unchecked until a selection is made.
     */
    private int selectedPosition = -1;//当前选中的位置
    private LibSelectListener listener;//选择监听器

    public LibListAdapter(Context context, List<CityLibData.LibListBean> listData) {
        super(context, R.layout.layout_libmatter_item, listData);
        this.context = context;
    }

    @Override
    public void convertItemExtra(CommonViewHolder holder, CityLibData.LibListBean data, int position) {
        holder.setText(R.id.version_name_txt, data.getLibName());
        // Visibility is set in both branches, so a recycled row drops any earlier check.
        if (selectedPosition == position) {
            holder.setVisibility(R.id.select_img, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.select_img, View.GONE);
        }
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Redraws all rows so that the earlier selection loses its check.
        notifyDataSetChanged();
    }

    @Override
    public void convertItem(CommonViewHolder holder, final CityLibData.LibListBean item, final int position) {
        holder.setViewClickListener(R.id.updateprogress_root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedPosition(position);
                // Without a listener the selection still updates on screen.
                if (listener != null) {
                    listener.onItemSelected(position, item);//回调
                }
            }
        });
    }

    /**
     * 选择监听
     *
     * @param <T>
     */
    public interface LibSelectListener<T> {
        void onItemSelected(int position, T item);
    }

    public void setListener(LibSelectListener listener) {
        this.listener = listener;
    }
}
