/*
 * Lists unit reports with their names and update dates, and marks rows whose report exists. A tap
 * opens the report screen only for those rows, passing the sort id, the row's name, and the
 * subject and VIP id set by the host. After each such screen start, a usage event is posted.
 */
package app.adapter2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.model.BaseEvent;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import org.greenrobot.eventbus.EventBus;

import com.bralavio.fullparent.Parent.Activity.PUnitReportActivity;
import com.bralavio.fullparent.Parent.Data.UnitReportListData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.UserEvent.UserEventBase;

import java.util.List;

public class UnitReportListAdapter extends BaseRecyclerAdapter<UnitReportListData> {
    private Context context;
    /**
     * Empty by default; an empty VIP id is left out of the intent rather than sent as an empty
     * string.
     */
    private String vipId = "";
    private String subject = "";
    private String unitName = "";

    public UnitReportListAdapter(Context mContext, List<UnitReportListData> items) {
        super(mContext, R.layout.unit_report_item, items);
        this.context = mContext;
    }

    @Override
    public void convertItem(CommonViewHolder viewHolder, UnitReportListData item, int position) {
        viewHolder.setText(R.id.unit_name, "" + item.getName());
        // A null or empty update time shows the not-generated text in white. Otherwise the time is
        // shown with the weekly suffix in the date color.
        if (!TextUtils.isEmpty(item.getUpdateTime())) {
            viewHolder.setTextColorRes(R.id.unit_date, context, R.color.unit_date);
            viewHolder.setText(R.id.unit_date, item.getUpdateTime() + context.getString(R.string.unit_weekly));
        } else {
            viewHolder.setTextColorRes(R.id.unit_date, context, R.color.white);
            viewHolder.setText(R.id.unit_date, context.getResources().getString(R.string.no_generates));
        }

        // The marker image appears only for rows whose report exists, and the same flag controls
        // the tap.
        if (item.isExistUnitReport()) {
            viewHolder.setVisibility(R.id.unit_old_img, View.VISIBLE);

        } else {
            viewHolder.setVisibility(R.id.unit_old_img, View.GONE);
        }
    }

    @Override
    public void convertItemExtra(CommonViewHolder viewHolder, final UnitReportListData data, int position) {
        viewHolder.setViewClickListener(R.id.item_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Rows without a report ignore taps and post no event.
                if (data.isExistUnitReport()) {
                    Intent intent = new Intent(context, PUnitReportActivity.class);
                    intent.putExtra("knowHowDetailsSortId", data.getKnowHowDetailsSortId());
                    if (!TextUtils.isEmpty(vipId)) {
                        intent.putExtra("vipId", vipId);
                    }
                    intent.putExtra("unitName", data.getName());
                    // Always sent, as "" if setSubject was never called.
                    intent.putExtra("subject", subject);
                    context.startActivity(intent);
                    EventBus.getDefault().post(
                            new BaseEvent("USER_EVENT", new UserEventBase(
                                    "P_55", "T_3")));
                }
            }
        });
    }

    /**
     * Read at tap time, so the value also applies to rows that are already bound.
     */
    public void setVipId(String vipId) {
        this.vipId = vipId;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

}
