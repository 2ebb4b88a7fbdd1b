/*
 * Binds one accuracy entry per row. Each row shows the date, a bar whose colour reflects the rate,
 * and a one-second animation that grows the bar and counts the percentage up from zero. A negative
 * rate is a separate case: it shows a fixed string instead of a percentage and a zero-height bar.
 */
package app.adapter2;

import android.animation.ValueAnimator;
import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import com.bralavio.fullparent.Parent.Data.RecentData;
import com.bralavio.fullparent.R;

import java.util.List;

public class AccuracyAdapter extends BaseRecyclerAdapter<RecentData.Accuracy> {
    /**
     * Kept to resolve the fixed string shown when the rate is negative.
     */
    private Context context;

    public AccuracyAdapter( Context context, List<RecentData.Accuracy> dataList) {
        super(context, R.layout.item_accuracy_list, dataList);
        this.context = context;
    }

    @Override
    public void convertItem(CommonViewHolder holder, RecentData.Accuracy item, int position) {
    }

    @Override
    public void convertItemExtra(@NonNull CommonViewHolder holder, RecentData.Accuracy item, int position) {
        holder.setText(R.id.date, item.getDate());

        // 找打上方柱
        TextView topBar = (TextView) holder.getView(R.id.top_bar);
        // Colour bands: below 60 is red (negative rates included), 60 to 84 is yellow, and 85 or
        // more is green. For example, 72 picks yellow and 85 picks green.
        if (item.getRate() < 60) {
            topBar.setBackgroundResource(com.bralavio.fullparent.R.drawable.accuracy_red_bar);
        } else if (59 < item.getRate() && item.getRate() < 85) {
            topBar.setBackgroundResource(com.bralavio.fullparent.R.drawable.accuracy_yellow_bar);
        } else {
            topBar.setBackgroundResource(com.bralavio.fullparent.R.drawable.accuracy_green_bar);
        }

        TextView accuracyPercent = (TextView) holder.getView(R.id.rate);

        // Animates integers from 0 to the rate. For a negative rate the values run downward, but
        // the listener does not use them.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, item.getRate());
        valueAnimator.setDuration(1000);

        // 添加动画更新监听器
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                // A negative rate replaces the percentage with the fixed string and sets the bar
                // to zero height on every frame.
                if (item.getRate() < 0) {
                    accuracyPercent.setText(context.getString(com.bralavio.fullparent.R.string.rate_record));
                    topBar.getLayoutParams().height = 0;
                } else {
                    accuracyPercent.setText(animatedValue + "%");
                    // Height is in pixels, five per point, so a rate of 80 ends at 400 px.
                    topBar.getLayoutParams().height = animatedValue * 5;
                }
                // Changing the layout params alone does not re-measure the view, so requestLayout
                // is what applies the new height each frame.
                topBar.requestLayout();
            }
        });

        // 启动动画
        valueAnimator.start();
    }
}
