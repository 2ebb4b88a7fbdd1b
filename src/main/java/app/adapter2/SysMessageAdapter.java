/*
 * Lists system messages with title, text and display time, and sends a tap on a row to a detail
 * screen chosen by message type. Weekly reports get a range from seven days to one day before the
 * message time. Monthly reports get the calendar month before the message. Homework feedback gets
 * the message date, and the two problem types share one screen keyed by picture id. Each launched
 * intent also carries the whole message under "PSysMsgData". Types outside the switch start
 * nothing.
 */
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

public class SysMessageAdapter extends BaseRecyclerAdapter<PSysMsgData> {
    public SysMessageAdapter(Context context, List<PSysMsgData> data) {
        super(context, R.layout.messagecenter_item, data);
        this.context = context;
    }

    private Context context;

    @Override
    public void convertItemExtra(CommonViewHolder viewHolder, final PSysMsgData item, int position) {
        viewHolder.setText(R.id.sysmsg_type, item.getTitle());
        viewHolder.setText(R.id.message_text, item.getMessage());
        // createTime is treated as epoch milliseconds here and in the date arithmetic below.
        viewHolder.setText(R.id.sysmsg_time, DateUtils.formatDisplayTime(item.getCreateTime()));
    }

    @Override
    public void convertItem(CommonViewHolder viewHolder, final PSysMsgData item, int position) {
        viewHolder.setViewClickListener(R.id.message_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar;
                Intent intent = new Intent();
                // NEW_TASK lets startActivity work even when the context is not an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("PSysMsgData", item);
                switch (item.getType()) {
                    case PSysMsgData.ZHOU_BAO:
                        intent.putExtra("zyb_subject", context.getString(R.string.jxys_course_express));
                        intent.putExtra("vipId", item.getVipId());
                        // 3600 × 1000 × 24 × 7 = 604,800,000 fits in an int before being
                        // subtracted from the long time. A message created early on a Monday
                        // therefore covers the previous Monday through Sunday.
                        String beginTime = DateUtils.formatDate(item.getCreateTime() - 3600 * 1000 * 24 * 7);
                        intent.putExtra("beginTime", beginTime);
                        String endTime = DateUtils.formatDate
                                (item.getCreateTime() - 3600 * 1000 * 24);
                        intent.putExtra("endTime", endTime);
                        intent.setClass(context, PZbDetailActivity.class);
                        context.startActivity(intent);
                        break;
                    case PSysMsgData.YUE_BAO:
                        // Steps back one month from the message time. Calendar.MONTH is
                        // zero-based, hence the +1. A message sent in January yields the previous
                        // year and month 12.
                        calendar = Calendar.getInstance();
                        calendar.setTime(new Date(item.getCreateTime()));
                        calendar.add(Calendar.MONTH, -1);
                        int year = calendar.get(Calendar.YEAR);
                        int month = calendar.get(Calendar.MONTH) + 1;
                        intent.putExtra("year", "" + year);
                        intent.putExtra("month", "" + month);
                        intent.putExtra("vipId", item.getVipId());
                        // This screen always gets isOld set to false.
                        intent.putExtra("isOld", false);
                        intent.setClass(context, PYbDetailActivity.class);
                        context.startActivity(intent);
                        break;
                    case PSysMsgData.FEED_BACK:
                        intent.putExtra("date", item.getDate());
                        intent.putExtra("vipId", item.getVipId());
                        intent.setClass(context, PHwFeedbackActivity.class);
                        context.startActivity(intent);
                        break;
                    // Both problem types fall through to the same feedback screen, passing the
                    // picture id as problemId.
                    case PSysMsgData.NANTI_UPLOAD:
                    case PSysMsgData.NANTI_ANWSER:
                        intent.putExtra("problemId", item.getPictureId());
                        intent.setClass(context, PNantiFeedBackActivity.class);
                        context.startActivity(intent);
                        break;
                    // Unknown types are ignored and no screen opens.
                    default:
                        break;
                }
            }
        });
    }
}
