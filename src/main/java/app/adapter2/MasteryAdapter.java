/*
 * Binds one row per question type with its mastery. Outside edit mode, a row with a mastery status
 * above zero shows only the mastery text, colored by that status, and hides the progress bar.
 * Otherwise the bar is shown, the label becomes the mastery as a whole percentage, and the bar's
 * gradient and progress color follow three mastery bands. Edit mode, set through setEditMode,
 * sends every row down the percentage path.
 */
package app.adapter2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bralavio.fullparent.Parent.Data.YueBaoData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.View.PercentRoundRectView;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import java.util.List;

public class MasteryAdapter extends BaseRecyclerAdapter<YueBaoData.SubjectKnowledgeInfoListBean.QuestionTypeMasteryListBean> {
    /**
     * Progress colors by band: green for 0.85 and above, f5f6f9 for 0.6 up to 0.85, and f2F5173
     * below 0.6.
     */
    private int[] colors;
    private boolean editMode = false;

    public MasteryAdapter(Context context, List<YueBaoData.SubjectKnowledgeInfoListBean.QuestionTypeMasteryListBean> list) {
        super(context, R.layout.item_month_progress_mastery, list);
        colors = new int[]{context.getResources().getColor(R.color.green), context.getResources().getColor(R.color.f5f6f9), context.getResources().getColor(R.color.f2F5173)};
    }

    @Override
    public void convertItem(CommonViewHolder cvh, YueBaoData.SubjectKnowledgeInfoListBean.QuestionTypeMasteryListBean item, int pos) {

    }

    @Override
    public void convertItemExtra(CommonViewHolder cvh, YueBaoData.SubjectKnowledgeInfoListBean.QuestionTypeMasteryListBean item, int pos) {
        if (item != null) {
            // A null or empty type writes an empty string, so a recycled row does not keep the
            // previous type.
            if (!TextUtils.isEmpty(item.getQuestionType())) {
                cvh.setText(R.id.tv_state_type, item.getQuestionType());
            } else {
                cvh.setText(R.id.tv_state_type, "");
            }
            PercentRoundRectView prrv = (PercentRoundRectView) cvh.getView(R.id.prrv);
            if (!editMode && item.getMasteryStatus() > 0) {
                prrv.setGradientColors("#e6f4ff","#59DD7A");
                // Progress is reset to zero before the bar is hidden.
                prrv.setProgress(0f, colors[0]);
                prrv.setVisibility(View.GONE);
                // Status 1, 2 and 3 map to f2F5173, f5f6f9 and green; any other positive status
                // keeps white.
                int color = R.color.white;
                switch (item.getMasteryStatus()) {
                    case 1:
                        color = R.color.f2F5173;
                        break;
                    case 2:
                        color = R.color.f5f6f9;
                        break;
                    case 3:
                        color = R.color.green;
                        break;
                }
                cvh.setText(R.id.iv_appraise, item.getMasteryText() + "");
                cvh.setTextColorRes(R.id.iv_appraise, getAdapterContext(), color);
            } else {
                prrv.setVisibility(View.VISIBLE);
                // The mastery text and white color set here are replaced below by the percentage
                // and f07D46.
                cvh.setText(R.id.iv_appraise, item.getMasteryText() + "");
                cvh.setTextColorRes(R.id.iv_appraise, getAdapterContext(), R.color.white);
                if (item.getMastery() > 0) {
                    // Mastery is a fraction truncated to a whole percent: 0.456 gives 45.
                    int percent= (int)(item.getMastery()*100);
                    cvh.setText(R.id.iv_appraise, percent+"%");
                }else{
                    cvh.setText(R.id.iv_appraise, "0%");
                }
                cvh.setTextColorRes(R.id.iv_appraise, getAdapterContext(), R.color.f07D46);
                // A mastery of 0.9 falls in the top band, 0.7 in the middle band, and 0.3 or any
                // negative value in the bottom band.
                if (item.getMastery() >= 0.85) {
                    prrv.setGradientColors("#e6f4ff","#59DD7A");
                    prrv.setProgress((float) item.getMastery(), colors[0]);
                } else if (item.getMastery() >= 0.6 && item.getMastery() < 0.85) {
                    prrv.setGradientColors("#e6f4ff","#fdd763");
                    prrv.setProgress((float) item.getMastery(), colors[1]);
                } else {
                    prrv.setGradientColors("#e6f4ff","#FF6465");
                    prrv.setProgress((float) item.getMastery(), colors[2]);
                }
            }
        }
    }

    public void setEditMode(boolean flag) {
        editMode = flag;
    }
}
