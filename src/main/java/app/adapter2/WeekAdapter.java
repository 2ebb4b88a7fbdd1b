/*
 * Binds the days of one week to fixed-width calendar cells. The constructor works out a single
 * column width from the screen width, and convertItem applies it to every cell. Each cell gets a
 * weekday label, then either a highlighted "today" label in a circle or the plain day number.
 * Marker dots show whether the day has homework, problems, both or neither.
 */
package app.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bralavio.fullparent.Parent.Data.MainWeekData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DisplayUtils;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import java.util.List;

public class WeekAdapter extends BaseRecyclerAdapter<MainWeekData> {

    private int columnWidth;

    public WeekAdapter(Context context, List<MainWeekData> list) {
        super(context, R.layout.item_main_calendar_week, list);
        // Seven columns share 78% of the screen width, computed once; e.g. a 1080-pixel screen
        // gives 1080 × 0.78 / 7 ≈ 120.3, which the int cast truncates to 120.
        columnWidth = (int) (DisplayUtils.getScreenWidth(context) * 0.78 / 7.0);
    }


    @Override
    public void convertItem(CommonViewHolder holder, MainWeekData item, int position) {
        LinearLayout rl = holder.getView(R.id.ll);
        ViewGroup.LayoutParams params = rl.getLayoutParams();
        // The width is set on every bind because the cell may be a recycled one; the height wraps
        // its content.
        params.width = columnWidth;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        rl.setLayoutParams(params);
        holder.setText(R.id.uic_main_week_tv_week, item.getWeek());
        // Both branches set the colour, text and background so that a recycled cell loses the
        // today styling; other days clear the background with null and show the day number as
        // text.
        if (item.isToday()) {
            holder.setTextColorRes(R.id.uic_main_week_tv_day, getAdapterContext(), R.color.color5cc4c8);
            holder.setText(R.id.uic_main_week_tv_day, getAdapterContext().getString(R.string.today));
            holder.setBackground(R.id.uic_main_week_tv_day, getAdapterContext().getResources().getDrawable(R.drawable.shape_green_circle));
        } else {
            holder.setTextColorRes(R.id.uic_main_week_tv_day, getAdapterContext(), R.color.colorbdc4cd);
            holder.setText(R.id.uic_main_week_tv_day, item.getDay() + "");
            holder.setBackground(R.id.uic_main_week_tv_day, null);
        }
        // The four branches cover every homework and problem combination, and each sets all three
        // dots. Both shows the main and right dots, homework alone the main dot, problems alone
        // the bottom dot, and neither hides all three.
        if (item.isHasHomework() && item.isHasProblem()) {
            holder.setVisibility(R.id.uic_main_week_dot, View.VISIBLE);
            holder.setVisibility(R.id.uic_main_week_dot_right, View.VISIBLE);
            holder.setVisibility(R.id.uic_main_week_dot_bottom, View.GONE);
        } else if (!item.isHasHomework() && !item.isHasProblem()) {
            holder.setVisibility(R.id.uic_main_week_dot, View.GONE);
            holder.setVisibility(R.id.uic_main_week_dot_right, View.GONE);
            holder.setVisibility(R.id.uic_main_week_dot_bottom, View.GONE);
        } else if (item.isHasHomework() && !item.isHasProblem()) {
            holder.setVisibility(R.id.uic_main_week_dot, View.VISIBLE);
            holder.setVisibility(R.id.uic_main_week_dot_right, View.GONE);
            holder.setVisibility(R.id.uic_main_week_dot_bottom, View.GONE);
        } else if (!item.isHasHomework() && item.isHasProblem()) {
            holder.setVisibility(R.id.uic_main_week_dot_right, View.GONE);
            holder.setVisibility(R.id.uic_main_week_dot, View.GONE);
            holder.setVisibility(R.id.uic_main_week_dot_bottom, View.VISIBLE);
        }

    }

    @Override
    public void convertItemExtra(CommonViewHolder holder, MainWeekData item, int position) {

    }
}
