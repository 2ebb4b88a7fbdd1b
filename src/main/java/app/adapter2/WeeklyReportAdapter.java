/*
 * Lists weekly reports, each titled by its begin and end times, with up to three subject score
 * panels and a knowledge-mastery count line. Binding hides all three panels first, then shows the
 * panel whose localized math, English or Chinese name equals the entry's subject string, filling
 * in the score, label text, label color and label background. A tap on a row opens the detail
 * screen for that week and posts a user event on the default EventBus.
 */
package app.adapter2;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Activity.WeeklyReportDetailNewActivity;
import com.bralavio.fullparent.Parent.Data.ZhouBaoListData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.DataConvertUtil;
import com.bralavio.fullparent.Utils.DisplayUtils;

import app.model.BaseEvent;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class WeeklyReportAdapter extends BaseRecyclerAdapter<ZhouBaoListData> {
    private Context context;
    private String vipId;
    private String classId;
    private String childName;
    private String childImageUrl;

    public WeeklyReportAdapter(Context context, List<ZhouBaoListData> list) {
        super(context, R.layout.item_homework_zhoubao, list);
        this.context = context;
    }

    @Override
    public void convertItem(CommonViewHolder cvh, final ZhouBaoListData item, int pos) {
        // The listener captures this row's item, so the detail screen receives that week's begin
        // and end times.
        cvh.setViewClickListener(R.id.ll_homework_info, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent reportDetail = new Intent(getAdapterContext(), WeeklyReportDetailNewActivity.class);
                reportDetail.putExtra("beginTime", item.getBeginTime());
                reportDetail.putExtra("endTime", item.getEndTime());
                context.startActivity(reportDetail);
                BaseActivity baseActivity = (BaseActivity) getAdapterContext();
                // Posted after the detail activity is started, with the USER_EVENT type and the
                // codes P_53 and E_1.
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_53", "E_1")));

            }
        });
    }

    @Override
    public void convertItemExtra(CommonViewHolder cvh, ZhouBaoListData item, int pos) {
        cvh.setText(R.id.tv_report_title_data, item.getBeginTime() + "-" + item.getEndTime());

        // All three panels start hidden, so a recycled row shows only the subjects present in this
        // item.
        cvh.setVisibility(R.id.view_score_one, View.GONE);
        cvh.setVisibility(R.id.view_score_two, View.GONE);
        cvh.setVisibility(R.id.view_score_three, View.GONE);
        if (item.getLearningScoreList() != null && item.getLearningScoreList().size() > 0) {
            // Entries are matched by exact string equality with the localized names. A subject
            // that matches none shows nothing, and a later entry with the same subject overwrites
            // the earlier entry's panel.
            for (int i = 0; i < item.getLearningScoreList().size(); i++) {
                ZhouBaoListData.LearningScoreListBean learningScoreListBean = item.getLearningScoreList().get(i);
                if (learningScoreListBean != null) {
                    if (learningScoreListBean.getSubject().equals(context.getResources().getString(R.string.txt_math_subject))) {
                        cvh.setVisibility(R.id.view_score_one, View.VISIBLE);
                        // The score is turned into text and passed through
                        // DisplayUtils.trimTrailingZeros before display.
                        cvh.setText(R.id.tv_subject_fraction_one, DisplayUtils.trimTrailingZeros(learningScoreListBean.getLearningScore() + ""));
                        // A score below 60 gets the bg_learning_radius background and 60 or above
                        // gets bg_content_radius, so 59 takes the first and 60 the second.
                        if (learningScoreListBean.getLearningScore() < 60) {
                            cvh.setBackground(R.id.view_label_one, context.getResources().getDrawable(R.drawable.bg_learning_radius));
                        } else {
                            cvh.setBackground(R.id.view_label_one, context.getResources().getDrawable(R.drawable.bg_content_radius));
                        }
                        // Label color and label text both come from DataConvertUtil for the same
                        // score.
                        cvh.setTextColorRes(R.id.view_label_one, context, DataConvertUtil.getScoreLevelColor(learningScoreListBean.getLearningScore(), context));
                        cvh.setText(R.id.view_label_one, DataConvertUtil.getScoreLevelText(learningScoreListBean.getLearningScore(), context));
                    } else if (learningScoreListBean.getSubject().equals(context.getResources().getString(R.string.txt_english_subject))) {
                        // Same steps as the math panel, applied to the English panel.
                        cvh.setVisibility(R.id.view_score_two, View.VISIBLE);
                        cvh.setText(R.id.tv_subject_fraction_two, DisplayUtils.trimTrailingZeros(learningScoreListBean.getLearningScore() + ""));
                        if (learningScoreListBean.getLearningScore() < 60) {
                            cvh.setBackground(R.id.view_label_two, context.getResources().getDrawable(R.drawable.bg_learning_radius));
                        } else {
                            cvh.setBackground(R.id.view_label_two, context.getResources().getDrawable(R.drawable.bg_content_radius));
                        }
                        cvh.setTextColorRes(R.id.view_label_two, context, DataConvertUtil.getScoreLevelColor(learningScoreListBean.getLearningScore(), context));
                        cvh.setText(R.id.view_label_two, DataConvertUtil.getScoreLevelText(learningScoreListBean.getLearningScore(), context));
                    } else if (learningScoreListBean.getSubject().equals(context.getResources().getString(R.string.txt_chinese_subject))) {
                        // Same steps as the math panel, applied to the Chinese panel.
                        cvh.setVisibility(R.id.view_score_three, View.VISIBLE);
                        cvh.setText(R.id.tv_subject_fraction_three, DisplayUtils.trimTrailingZeros(learningScoreListBean.getLearningScore() + ""));
                        if (learningScoreListBean.getLearningScore() < 60) {
                            cvh.setBackground(R.id.view_label_three, context.getResources().getDrawable(R.drawable.bg_learning_radius));
                        } else {
                            cvh.setBackground(R.id.view_label_three, context.getResources().getDrawable(R.drawable.bg_content_radius));
                        }
                        cvh.setTextColorRes(R.id.view_label_three, context, DataConvertUtil.getScoreLevelColor(learningScoreListBean.getLearningScore(), context));
                        cvh.setText(R.id.view_label_three, DataConvertUtil.getScoreLevelText(learningScoreListBean.getLearningScore(), context));
                    }
                }
            }
        }

        // The format string takes the total, MasterWell, MasterInfirmly and NotMastered counts in
        // that order, and Html.fromHtml renders any markup the localized string contains.
        String strCountFormat = context.getResources().getString(R.string.txt_weekly_report_week_master_count_format, item.getTotalKnowledgeNum(), item.getMasterWellKnowledgeNum(), item.getMasterInfirmlyKnowledgeNum(), item.getNotMasteredKnowledgeNum());
        TextView tv_knowledge_count = (TextView) cvh.getView(R.id.tv_knowledge_count);
        tv_knowledge_count.setText(Html.fromHtml(strCountFormat));
    }

    public void setChildNameAndImageUrl(String childName, String childImageUrl) {
        this.childName = childName;
        this.childImageUrl = childImageUrl;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setVipId(String vipId) {
        this.vipId = vipId;
    }
}
