/*
 * Lists listening exercises by name and hides the trailing icon on the last row. Tapping a name
 * opens PListenActivity for that exercise.
 */
package app.adapter2;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import com.bralavio.fullparent.Parent.Activity.PListenActivity;
import com.bralavio.fullparent.Parent.Data.ListenUnitData;
import com.bralavio.fullparent.R;

import java.util.List;

public class ListenUnitAdapter extends BaseRecyclerAdapter<ListenUnitData> {
    public ListenUnitAdapter(Context context, List<ListenUnitData> list) {
        super(context, R.layout.item_listen_shuji_new, list);
    }

    @Override
    public void convertItem(CommonViewHolder holder, ListenUnitData data, int position) {
        holder.setText(R.id.tv_listen,data.getExerciseName() );
        // Uses the base adapter's getItemCount, so with 5 items only position 4 hides
        // iv_book_listen.
        if(position==getItemCount()-1){
            holder.setVisibility(R.id.iv_book_listen,View.GONE);
        }else {
            holder.setVisibility(R.id.iv_book_listen,View.VISIBLE);
        }
    }

    @Override
    public void convertItemExtra(CommonViewHolder holder, ListenUnitData data, int position) {
        holder.setViewClickListener(R.id.tv_listen, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getAdapterContext(), PListenActivity.class);
                // The exercise id is passed as the intent's MIME type rather than as an extra, so
                // getType is the way to read it back.
                intent.setType(data.getExerciseId());
                getAdapterContext().startActivity(intent);
            }
        });
    }
}
