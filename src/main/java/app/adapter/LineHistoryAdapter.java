/*
 * Shows a two-level history list: each row is a date, with a nested vertical list of time entries
 * under it, each carrying a status text. Every bind builds a fresh inner adapter and layout
 * manager for that date's entries. The inner adapter borrows the outer adapter's context for
 * inflation and colors.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralavio.fullparent.Master.Data.LineHistoryData;
import com.bralavio.fullparent.R;

import java.util.List;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

public class LineHistoryAdapter extends RecyclerView.Adapter<LineHistoryAdapter.DateViewHolder> {
    private Context context;
    private List<LineHistoryData> lineData;
    public LineHistoryAdapter(Context context,List<LineHistoryData> data) {
        this.context = context;
        this.lineData = data;
    }

    class DateViewHolder extends RecyclerView.ViewHolder {
        public TextView dateView;
        public RecyclerView timesView;
        public DateViewHolder(View itemView) {
            super(itemView);
            dateView = (TextView) itemView.findViewById(R.id.item_date);
            timesView = (RecyclerView) itemView.findViewById(R.id.item_times);

        }
    }

    @Override
    public void onBindViewHolder(DateViewHolder holder, int position) {
        // getTimeList must not be null, since size() is called on it. A date with an empty time
        // list hides the nested list instead of attaching an empty adapter.
        LineHistoryData historyData = this.lineData.get(position);
        // Appending "" turns the date into a string whatever its type, so setText receives text
        // rather than an int that would be read as a resource id.
        holder.dateView.setText(historyData.getDate()+"");
        if (historyData.getTimeList().size() > 0) {
            holder.timesView.setVisibility(View.VISIBLE);
            TimeAdapter timeAdapter = new TimeAdapter(historyData.getTimeList());
            holder.timesView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
            holder.timesView.setAdapter(timeAdapter);
        } else {
            holder.timesView.setVisibility(View.GONE);
        }
    }

    @Override
    public DateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_line_history_item,parent,false);
        return new DateViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can exist before any data is set.
        return this.lineData == null ? 0 : this.lineData.size();
    }

    class TimeAdapter extends BaseRecyclerAdapter<LineHistoryData.TimeList> {

        public TimeAdapter(List<LineHistoryData.TimeList> data) {
            super(LineHistoryAdapter.this.context, R.layout.layout_line_history_time_item,data);
        }
        /**
         * Time rows need no click handling, so all binding happens in convertItemExtra.
         */
        @Override
        public void convertItem(CommonViewHolder holder, LineHistoryData.TimeList data, int position) {

        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, LineHistoryData.TimeList data, int position) {
            // The same "" append makes the time display as text.
            holder.setText(R.id.line_time,data.getTime()+"");
            holder.setText(R.id.line_status,data.getStatus());
            // A status containing the literal "上线" marker is colored blue. Any other status,
            // including a null or empty one, is red.
            if (!TextUtils.isEmpty(data.getStatus()) && data.getStatus().contains("上线")) {
                holder.setTextColorRes(R.id.line_status, LineHistoryAdapter.this.context, R.color.blue_emphasize_39E6FF);
            } else {
                holder.setTextColorRes(R.id.line_status, LineHistoryAdapter.this.context, R.color.red_FF6465);
            }
        }
    }
}
