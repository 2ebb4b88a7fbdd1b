/*
 * Binds a question-type mastery entry into a row with the type name, a status text and a
 * VerticalColorProgressBarNew. The mastery status sets the bar's fill amount, the fill colour and
 * the colour of the status text. The bar's track colour is #fff2dd in every case. No click
 * handling is attached.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Parent.Data.StudyReportData;
import com.bralavio.fullparent.View.VerticalColorProgressBarNew;

import java.util.List;

public class QuestionMasteryAdapter extends BaseRecyclerAdapter<StudyReportData.QuestionTypeMasteryListBean> {

    private int[] colors;

    public QuestionMasteryAdapter(Context context, List<StudyReportData.QuestionTypeMasteryListBean> datas) {
        super(context, R.layout.question_type_mastery_item, datas);
        colors = new int[]{
                context.getResources().getColor(R.color.yellow6),
                context.getResources().getColor(R.color.orange5),
                context.getResources().getColor(R.color.orange14)
        };
    }

    @Override
    public void convertItem(CommonViewHolder holder, final StudyReportData.QuestionTypeMasteryListBean item, final int position) {
        // A null item returns early, leaving the reused holder showing the previous row's values.
        if (item == null)
            return;
        if (!TextUtils.isEmpty(item.getQuestionType())) {
            holder.setText(R.id.question_type, item.getQuestionType());
        } else {
            holder.setText(R.id.question_type, "");
        }

        VerticalColorProgressBarNew progressBarNew = holder.getView(R.id.progress_view);
        String statusColor = "#ff6263";
        // Status 1, 2 and 3 fill the bar to 33, 66 and 100 in #ff6263, #ffb619 and #4b87ef, each
        // with a matching text colour resource. For example, status 2 gives progress 66 in #ffb619
        // with orange8 text. A status above 3 keeps progress 0 in #4b87ef and leaves the text
        // colour as it was.
        if (item.getMasteryStatus() > 0) {
            float progress = 0;
            switch (item.getMasteryStatus()) {
                case 1:
                    progress = 33;
                    statusColor = "#ff6263";
                    holder.setTextColorRes(R.id.status, getAdapterContext(), R.color.red8);
                    break;
                case 2:
                    progress = 66;
                    statusColor = "#ffb619";
                    holder.setTextColorRes(R.id.status, getAdapterContext(), R.color.orange8);
                    break;
                case 3:
                    progress = 100;
                    statusColor = "#4b87ef";
                    holder.setTextColorRes(R.id.status, getAdapterContext(), R.color.blue2);
                    break;
                default:
                    statusColor = "#4b87ef";
                    break;
            }
            Color.parseColor("#ffffff");
            progressBarNew.setColors(Color.parseColor("#fff2dd"), Color.parseColor(statusColor));
            progressBarNew.setProgress(progress);
        } else {
            // A status of zero or below draws a fill of 1 in #ff6263, so the bar never shows as
            // completely empty.
            holder.setTextColorRes(R.id.status, getAdapterContext(), R.color.red8);
            progressBarNew.setColors(Color.parseColor("#fff2dd"), Color.parseColor("#ff6263"));
            progressBarNew.setProgress(1);
        }
        // Empty status text clears the view so a recycled row does not keep its old text.
        if (!TextUtils.isEmpty(item.getStatusText())) {
            holder.setText(R.id.status, item.getStatusText());
        } else {
            holder.setText(R.id.status, "");
        }
    }

    @Override
    public void convertItemExtra(CommonViewHolder holder, final StudyReportData.QuestionTypeMasteryListBean item, final int position) {

    }

}
