package app.adapter2;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import com.bralavio.fullparent.Parent.Activity.PHwFeedbackActivity;
import com.bralavio.fullparent.Parent.Activity.PNantiFeedBackActivity;
import com.bralavio.fullparent.Parent.Activity.PYbDetailActivity;
import com.bralavio.fullparent.Parent.Activity.PZbDetailActivity;
import com.bralavio.fullparent.Parent.Data.PSysMsgData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DateUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * This lists system messages. Tapping a row opens a detail screen chosen by the message type.
 */
public class SysMessageAdapter extends BaseRecyclerAdapter<PSysMsgData> {
    public SysMessageAdapter(Context context, List<PSysMsgData> data) {
        super(context, R.layout.messagecenter_item, data);
        this.context = context;
    }

    private Context context;

    @Override
    public void convertItemExtra(CommonViewHolder viewHolder, final PSysMsgData item, int position) {
        // Text fields are bound here. The click routing is set in convertItem.
        viewHolder.setText(R.id.sysmsg_type, item.getTitle());
        viewHolder.setText(R.id.message_text, item.getMessage());
        viewHolder.setText(R.id.sysmsg_time, DateUtils.formatDisplayTime(item.getCreateTime()));
    }

    @Override
    public void convertItem(CommonViewHolder viewHolder, final PSysMsgData item, int position) {
        viewHolder.setViewClickListener(R.id.message_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar;
                Intent inte = new Intent();
                // NEW_TASK is set because the context may not be an Activity, and starting an
                // activity from a non-Activity context requires it.
                inte.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                inte.putExtra("PSysMsgData", item);
                switch (item.getType()) {
                    case 1:
                        inte.putExtra("zyb_subject", context.getString(R.string.jxys_course_express));
                        inte.putExtra("vipId", item.getVipId());
                        // The window runs from 7 days to 1 day before createTime. 3600*1000*24*7 =
                        // 604,800,000 still fits in an int. A span of 30 days (2,592,000,000)
                        // would overflow before the long subtraction.
                        String beginTime1 = DateUtils.formatDate(item.getCreateTime() - 3600 * 1000 * 24 * 7);
                        inte.putExtra("beginTime", beginTime1);
                        String endTime = DateUtils.formatDate
                                (item.getCreateTime() - 3600 * 1000 * 24);
                        inte.putExtra("endTime", endTime);
                        inte.setClass(context, PZbDetailActivity.class);
                        context.startActivity(inte);
                        break;
                    case 2:
                        calendar = Calendar.getInstance();
                        calendar.setTime(new Date(item.getCreateTime()));
                        // This targets the month before the message. MONTH is zero-based, hence
                        // +1. A January message gives December of the previous year.
                        calendar.add(Calendar.MONTH, -1);
                        int year = calendar.get(Calendar.YEAR);
                        int month = calendar.get(Calendar.MONTH) + 1;
                        inte.putExtra("year", "" + year);
                        inte.putExtra("month", "" + month);
                        inte.putExtra("vipId", item.getVipId());
                        inte.putExtra("isOld", false);
                        inte.setClass(context, PYbDetailActivity.class);
                        context.startActivity(inte);
                        break;
                    case 3:
                        inte.putExtra("date", item.getDate());
                        inte.putExtra("vipId", item.getVipId());
                        inte.setClass(context, PHwFeedbackActivity.class);
                        context.startActivity(inte);
                        break;
                    // Types 6 and 7 open the same screen. Unlisted types do nothing on tap.
                    case 6:
                    case 7:
                        inte.putExtra("problemId", item.getPictureId());
                        inte.setClass(context, PNantiFeedBackActivity.class);
                        context.startActivity(inte);
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
