/*
 * Binds one grade row with its student and teacher counts and a nested vertical list of that
 * grade's cards, each card shown through MasterCoinAdapter.
 */
package app.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import com.bralavio.fullparent.Master.Data.MasterSchoolQueryData;
import com.bralavio.fullparent.R;

import java.util.List;

public class MasterSchoolQueryAdapter extends BaseRecyclerAdapter<MasterSchoolQueryData> {


    public MasterSchoolQueryAdapter(Context context, List<MasterSchoolQueryData> list) {
        super(context, R.layout.master_school_query_list_item, list);
    }

    @Override
    public void convertItemExtra(CommonViewHolder holder, MasterSchoolQueryData data, int position) {

        holder.setText(R.id.grade_text, data.getSubName());
        holder.setText(R.id.student_count_text, String.format(getAdapterContext().getString(R.string.class_students_num), data.getStudentNum()));
        holder.setText(R.id.teacher_count_text, String.format(getAdapterContext().getString(R.string.teacher_count_text), data.getTeacherNum()));

        RecyclerView listView = (RecyclerView) holder.getView(R.id.card_recycler_view);
        // A null or empty card list hides the nested list. Otherwise a new layout manager and
        // adapter are created on every bind, so the nested list always shows the cards of the row
        // just bound.
        if (data.getCardList() != null && data.getCardList().size() > 0) {
            listView.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getAdapterContext(), LinearLayoutManager.VERTICAL, false);
            listView.setLayoutManager(layoutManager);

            MasterCoinAdapter adapter = new MasterCoinAdapter(getAdapterContext(), data.getCardList());
            listView.setAdapter(adapter);
        } else {
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    public void convertItem(CommonViewHolder holder, final MasterSchoolQueryData data, int position) {

    }

}
