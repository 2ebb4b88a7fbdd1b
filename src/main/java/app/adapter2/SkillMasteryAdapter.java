/*
 * Binds each skill-mastery record to a row that shows the skill text and one of three icons chosen
 * by the mastery level.
 */
package app.adapter2;

import android.content.Context;

import com.bralavio.fullparent.Parent.Data.StudyReportData;
import com.bralavio.fullparent.R;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import java.util.List;

public class SkillMasteryAdapter extends BaseRecyclerAdapter<StudyReportData.SkillMasteryListBean> {

    public SkillMasteryAdapter(Context context, List<StudyReportData.SkillMasteryListBean> list) {
        super(context, R.layout.item_skill_mastery, list);
    }

    @Override
    public void convertItem(CommonViewHolder holder, StudyReportData.SkillMasteryListBean item, int position) {
        // Thresholds: 5 and above is strong, 3 up to below 5 is mid, and anything lower, including
        // zero or negative values, is weak; e.g. 4 shows the mid icon and 2 the weak one.
        if (item.getMastery() >= 5) {
            holder.setImageResource(R.id.item_skill_mastery_img, R.drawable.ic_skill_mastery_strong);
        } else if (item.getMastery() >= 3 && item.getMastery() < 5) {
            holder.setImageResource(R.id.item_skill_mastery_img, R.drawable.ic_skill_mastery_mid);
        } else {
            holder.setImageResource(R.id.item_skill_mastery_img, R.drawable.ic_skill_mastery_weak);
        }
        // Concatenating with an empty string turns whatever getSkill returns into text.
        holder.setText(R.id.item_skill_mastery_txt, item.getSkill() + "");
    }

    @Override
    public void convertItemExtra(CommonViewHolder holder, StudyReportData.SkillMasteryListBean item, int position) {

    }
}
