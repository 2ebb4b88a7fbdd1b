/*
 * Lists monthly reports, each as three formatted lines: the month title, the learning score and a
 * comparison with other students. Tapping a row opens a report detail screen. Which screen opens
 * depends on whether a vip id or a class id has been set, so one of the setters must be called
 * before rows are tapped. With neither set, taps do nothing.
 */
package app.adapter2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import com.bralavio.fullparent.Master.OrganYbDetailActivity;
import com.bralavio.fullparent.Master.TeacherClassYbHisDetailActivity;
import com.bralavio.fullparent.Parent.Data.YueBaoListData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DisplayUtils;

import java.util.List;

public class YueBaoListAdapter extends BaseRecyclerAdapter<YueBaoListData> {
    /**
     * Both ids start empty, which the click handler treats as not set.
     */
    private String vipId = "";
    private String classId = "";
    public YueBaoListAdapter( Context context,  List<YueBaoListData> dataList) {
        super(context, R.layout.item_yuebao_v2, dataList);
    }

    @Override
    public void convertItem(CommonViewHolder holder, YueBaoListData item, int position) {
        holder.setViewClickListener(R.id.daoyubao_layout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The vip id is checked first, so if both ids are set the organisation report
                // opens and the class id is ignored. Only this route also passes the isOld flag.
                if(!TextUtils.isEmpty(vipId)){
                    //跳学情月报
                    Intent reportIntent = new Intent(getAdapterContext(), OrganYbDetailActivity.class);
                    reportIntent.putExtra("year",item.getYear());
                    reportIntent.putExtra("month",item.getMonth());
                    reportIntent.putExtra("vipId",vipId);
                    reportIntent.putExtra("isOld",item.isOld());
                    getAdapterContext().startActivity(reportIntent);
                }else if(!TextUtils.isEmpty(classId)){
                    //跳学情月报
                    Intent reportIntent = new Intent(getAdapterContext(), TeacherClassYbHisDetailActivity.class);
                    reportIntent.putExtra("year",item.getYear());
                    reportIntent.putExtra("month",item.getMonth());
                    reportIntent.putExtra("classId",classId);
                    getAdapterContext().startActivity(reportIntent);
                }
            }
        });
    }

    @Override
    public void convertItemExtra(@NonNull CommonViewHolder holder, YueBaoListData item, int position) {
        // 第一行日期
        String yearMonthStr = String.format(getAdapterContext().getString(R.string.yuebao_title),
                item.getYear(), item.getMonth());
        holder.setText(R.id.yuebao_title, yearMonthStr);
        // 第二行学霸分
        String learnRankInfoStr = String.format(getAdapterContext().getString(R.string.learn_rate_info),
                item.getMonth(), DisplayUtils.trimTrailingZeros(item.getLearningScore() + ""));
        // The score goes through its string form into DisplayUtils.trimTrailingZeros before it is
        // placed into the template.
        holder.setText(R.id.learn_rank_info, learnRankInfoStr);
        // 第三行，分数差
        String blsStr = "";
        // A non-negative change uses the "more" word with the score as it is. A negative change
        // uses the "lose" word with its absolute value, so -3.5 is shown as lose with 3.5. The
        // proportion is a fraction truncated to a whole percent, so 0.375 gives 37%.
        if (item.getIncreasedScore() >= 0) {
            blsStr = String.format(getAdapterContext().getString(R.string.bls_text), item.getMonth(),
                    (int) (item.getTranscendedStudentProportion() * 100) + "%",
                    item.getMonth(), getAdapterContext().getString(R.string.more), DisplayUtils.trimTrailingZeros(item.getIncreasedScore() + ""));
        } else {
            blsStr = String.format(getAdapterContext().getString(R.string.bls_text), item.getMonth(),
                    (int) (item.getTranscendedStudentProportion() * 100) + "%",
                    item.getMonth(), getAdapterContext().getString(R.string.lose), DisplayUtils.trimTrailingZeros(Math.abs(item.getIncreasedScore()) + ""));
        }
        holder.setText(R.id.bls_tv, blsStr);
    }

    /**
     * A null or empty id counts as unset, because the click handler tests it with
     * TextUtils.isEmpty.
     */
    public void setVipId(String vipId) {
        this.vipId = vipId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }
}
