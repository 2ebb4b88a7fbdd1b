/*
 * Binds one subject row with an icon, a title and a nested list of that subject's exercises. The
 * nested list is shown through BookManagerAdapter, which receives the key and sort stored by
 * setExerciseKeys.
 */
package app.adapter;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import com.bralavio.fullparent.Master.Data.MasterComstumeData;
import com.bralavio.fullparent.R;

import java.util.List;

public class MasterSubjectAdapter extends BaseRecyclerAdapter<MasterComstumeData> {

    private Context context;

    /**
     * Empty until setExerciseKeys is called, then passed to every nested adapter built afterward.
     */
    private String exerciseKey = "";
    private String exerciseSort = "";

    public MasterSubjectAdapter(Context context, List<MasterComstumeData> list ) {
        super(context, R.layout.master_subject_list_item, list);
        this.context = context;

    }

    @Override
    public void convertItemExtra(CommonViewHolder holder, final MasterComstumeData data, int position) {
        // The subject is compared with the math and Chinese names from resources; any other value,
        // including null, gets the English icon.
        if (getAdapterContext().getString(R.string.type_math).equals(data.getSubject())) {
            //数学
            holder.setImageResource(R.id.subject_icon, R.drawable.custom_math_icon);

        } else if (getAdapterContext().getString(R.string.type_chinese).equals(data.getSubject())) {
            //语文
            holder.setImageResource(R.id.subject_icon, R.drawable.custom_chinese_icon);

        } else {
            //英语
            holder.setImageResource(R.id.subject_icon, R.drawable.custom_english_icon);
        }

        holder.setText(R.id.custom_title, data.getSubject());


        RecyclerView listView = (RecyclerView) holder.getView(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        listView.setLayoutManager(layoutManager);

        // A new nested adapter is built on every bind and receives the current key, sort and this
        // row's subject.
        BookManagerAdapter adapter = new BookManagerAdapter(context, data.getSchoolExerciseData());
        adapter.setQueryParams(exerciseKey, exerciseSort, data.getSubject());
        listView.setAdapter(adapter);
    }

    @Override
    public void convertItem(CommonViewHolder holder, final MasterComstumeData data, int position) {


    }

    /**
     * Changes only the stored values; rows already bound keep the values they were given until
     * they are bound again.
     */
    public void setExerciseKeys(String key, String sort) {
        exerciseKey = key;
        exerciseSort = sort;
    }
}
