/*
 * Shows question-type mastery as cells with a title, a status text and a VerticalColorProgressBar
 * whose fill and end colour follow the masteryStatus level. The second constructor adds a
 * ScrollBarLinearLayoutManager and a column count. With those, each bind sizes the cell to an
 * equal share of the manager's width and sets the manager's fake scroll parameters. With the first
 * constructor the manager is null and cells keep their layout width.
 */
package app.adapter2;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import com.bralavio.fullparent.Parent.Data.StudyReportData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.ScrollBarLinearLayoutManager;
import com.bralavio.fullparent.View.VerticalColorProgressBar;

import java.util.List;

public class MasteryAdapter2 extends BaseRecyclerAdapter<StudyReportData.QuestionTypeMasteryListBean> {
    /**
     * Null when built with the short constructor, which switches off all sizing in
     * onBindViewHolder.
     */
    private ScrollBarLinearLayoutManager layoutManager;
    private int columnCount;


    private int[] colors;
    private boolean enabled=false;
    private Context context;
    public MasteryAdapter2(Context context, List<StudyReportData.QuestionTypeMasteryListBean> list) {
        super(context, R.layout.item_comment_manager_mastery_2, list);
        this.context = context;
        colors=new int[]{context.getResources().getColor(R.color.color_ff6263),
                context.getResources().getColor(R.color.color_ffb619),
                context.getResources().getColor(R.color.color_1bd79b)};
        layoutManager=null;
    }

    /**
     * A columnCount of zero or less leaves the cell width unchanged, but the fake scroll
     * parameters are still set.
     */
    public MasteryAdapter2(Context context, List<StudyReportData.QuestionTypeMasteryListBean> list,ScrollBarLinearLayoutManager layoutManager,int columnCount) {
        super(context, R.layout.item_comment_manager_mastery_2, list);
        this.context = context;
        colors=new int[]{context.getResources().getColor(R.color.color_ff6263),
                context.getResources().getColor(R.color.color_ffb619),
                context.getResources().getColor(R.color.color_1bd79b)};
        this.layoutManager=layoutManager;
        this.columnCount=columnCount;
    }
    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        // The base bind runs first; the cell's width is then adjusted on the same itemView.
        super.onBindViewHolder(holder, position);
        if(layoutManager!=null){
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            if(columnCount>0) {
                // Integer division drops the remainder: a width of 1000 px with 3 columns gives
                // 333 px per cell.
                params.width = layoutManager.getWidth()/columnCount;
            }
            // Called on every bind with the same values: the manager's width, plus 35 dp and 15 dp
            // converted to pixels.
            layoutManager.setFakeScrollParams(layoutManager.getWidth(), DisplayUtils.dp2px(context,35),DisplayUtils.dp2px(context,15));
        }
    }

    @Override
    public void convertItem(CommonViewHolder holder, StudyReportData.QuestionTypeMasteryListBean bean, int position) {
        // A null bean leaves the cell untouched, so a reused cell keeps its earlier content.
        if (bean != null) {
            if (!TextUtils.isEmpty(bean.getQuestionType())) {
                holder.setText(R.id.tv_title, bean.getQuestionType());
            } else {
                holder.setText(R.id.tv_title, "");
            }
            String end="#ff6263";
            VerticalColorProgressBar verticalSeekBar = (VerticalColorProgressBar) holder.getView(R.id.seek_bar);
            float progress=0;
            // Status 1, 2 and 3 give progress 33, 66 and 100, each with its own text colour
            // resource. Any other positive status keeps progress 0, leaves the text colour as it
            // was, and uses a separate end colour.
            if (bean.getMasteryStatus()>0){
                switch (bean.getMasteryStatus()) {
                    case 1:
                        progress=33;
                        end="#ff6263";
                        holder.setTextColorRes(R.id.tv_value,getAdapterContext(), R.color.mastery_red);
                        break;
                    case 2:
                        progress=66;
                        end="#ffb619";
                        holder.setTextColorRes(R.id.tv_value,getAdapterContext(), R.color.mastery_yellow);
                        break;
                    case 3:
                        progress=100;
                        end="#ff1bd79b";
                        holder.setTextColorRes(R.id.tv_value,getAdapterContext(), R.color.mastery_green);
                        break;
                    default:
                        end="#4b87ef";
                        break;
                }
                Color.parseColor("#ffffff");
                // The start colour is the same for every level; only the end colour changes.
                verticalSeekBar.setColors(Color.parseColor("#fff2dd"),  Color.parseColor(end));
                verticalSeekBar.setProgress(progress);
            }else {
                holder.setTextColorRes(R.id.tv_value,getAdapterContext(), R.color.mastery_red);
                verticalSeekBar.setColors(Color.parseColor("#fff2dd"),  Color.parseColor("#ff6263"));
                verticalSeekBar.setProgress(1);
            }
            // An empty or null status text clears tv_value instead of leaving text from a reused
            // cell.
            if (!TextUtils.isEmpty(bean.getStatusText())) {
                holder.setText(R.id.tv_value, bean.getStatusText());
            } else {
                holder.setText(R.id.tv_value, "");
            }



        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void convertItemExtra(CommonViewHolder holder, StudyReportData.QuestionTypeMasteryListBean bean, int position) {
    }
}
