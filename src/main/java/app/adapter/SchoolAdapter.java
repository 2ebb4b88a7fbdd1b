/*
 * Lists schools with name, address and distance, and forwards a row tap to an OnItemClickListener
 * set from outside.
 */
package app.adapter;

import android.content.Context;
import android.view.View;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import com.bralavio.fullparent.Master.Data.MasterSchoolData;
import com.bralavio.fullparent.R;

import java.util.List;

@SuppressWarnings("ALL")
public class SchoolAdapter extends BaseRecyclerAdapter<MasterSchoolData> {

    private Context mContext;
    private OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Generic callback. The adapter stores it raw and passes it the row position and that row's
     * MasterSchoolData.
     */
    public interface OnItemClickListener<T>{
        void onItemClick(int position,T t);
    }

    public SchoolAdapter(Context context, List<MasterSchoolData> list) {
        super(context, R.layout.item_select_school, list);
        this.mContext = context;
    }

    @Override
    public void convertItemExtra(CommonViewHolder holder, MasterSchoolData item, int position) {
        holder.setText(R.id.choose_class_name,""+item.getSchoolname());
        holder.setText(R.id.choose_class_info,""+item.getSchooladd());
        // The distance is shown raw with a "km" suffix and no rounding. Zero or a negative value
        // clears the text, so a holder never shows an old distance.
        if (item.getDistance()>0){
            holder.setText(R.id.choose_class_meter,item.getDistance()+"km");
        }else {
            holder.setText(R.id.choose_class_meter,"");
        }
    }

    @Override
    public void convertItem(CommonViewHolder holder, final MasterSchoolData item, final int position) {
        holder.setViewClickListener(R.id.choose_class_root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before setListener are ignored. The position reported is the one given at
                // bind time.
                if (listener!=null){
                    listener.onItemClick(position,item);
                }
            }
        });

    }

}
